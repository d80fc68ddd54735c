/*
 * Stand-in for the app's cloud store service: a row of a table kept on this machine (see LocalStore).
 */
package indi.shinado.piping.saas.local;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.UUID;

import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;

public final class LocalObject implements ISObject {
    static final String ID = "objectId";
    private final Context context;
    private final String table;
    final JSONObject data;

    public LocalObject(Context context, String table, JSONObject data) {
        this.context = context;
        this.table = table;
        this.data = data == null ? new JSONObject() : data;
    }

    @Override
    public String getObjectId() {
        return data.optString(ID, null);
    }

    @Override
    public String getString(String key) {
        Object value = data.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    @Override
    public boolean getBoolean(String key) {
        return data.optBoolean(key);
    }

    @Override
    public int getInt(String key) {
        return data.optInt(key);
    }

    /** Dates are kept as milliseconds; null when the row has none. */
    @Override
    public Date getDate(String key) {
        Object value = data.opt(key);
        return value instanceof Number ? new Date(((Number) value).longValue()) : null;
    }

    @Override
    public void put(String key, Object value) {
        try {
            data.put(key, value instanceof Date ? ((Date) value).getTime() : JSONObject.wrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** Inserts the row or replaces the stored row of the same id, and sets updatedAt. */
    @Override
    public void save(final ISucceedCallback callback) {
        String error = null;
        if (context == null) {
            error = "no context";
        } else synchronized (LocalStore.LOCK) {
            try {
                JSONArray rows = LocalStore.read(context, table);
                long now = System.currentTimeMillis();
                int index = rows.length();
                if (getObjectId() == null) {
                    data.put(ID, UUID.randomUUID().toString());
                    data.put("createdAt", now);
                } else {
                    for (int i = 0; i < rows.length(); i++) {
                        if (getObjectId().equals(rows.getJSONObject(i).optString(ID))) index = i;
                    }
                }
                data.put("updatedAt", now);
                rows.put(index, new JSONObject(data.toString()));
                LocalStore.write(context, table, rows);
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
        }
        if (callback == null) return;
        final String failure = error;
        final String id = getObjectId();
        LocalStore.onMain(() -> {
            if (failure == null) callback.onSucceed(id);
            else callback.onFail(failure);
        });
    }
}
