/*
 * Stand-in for the app's cloud store service: a query over a table kept on this machine (see
 * LocalStore), with the filters, order and limit done here.
 */
package indi.shinado.piping.saas.local;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISQuery;

public final class LocalQuery implements ISQuery {
    private final Context context;
    private final String table;
    private final List<Object[]> conditions = new ArrayList<>();
    private String order;
    private int limit = -1;

    public LocalQuery(Context context, String table) {
        this.context = context;
        this.table = table;
    }

    @Override
    public ISQuery equalTo(String key, Object value) {
        conditions.add(new Object[]{key, 0, value});
        return this;
    }

    @Override
    public ISQuery greaterThan(String key, Date date) {
        conditions.add(new Object[]{key, 1, date});
        return this;
    }

    @Override
    public ISQuery lessThan(String key, Date date) {
        conditions.add(new Object[]{key, -1, date});
        return this;
    }

    @Override
    public ISQuery orderByDescending(String key) {
        order = key;
        return this;
    }

    @Override
    public ISQuery limit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public void find(final IFoundCallback callback) {
        final List<ISObject> found = new ArrayList<>();
        boolean failed = context == null;
        if (!failed) synchronized (LocalStore.LOCK) {
            try {
                JSONArray rows = LocalStore.read(context, table);
                List<JSONObject> matched = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    if (matches(rows.getJSONObject(i))) matched.add(rows.getJSONObject(i));
                }
                if (order != null) {
                    Collections.sort(matched, (a, b) -> compare(b.opt(order), a.opt(order)));
                }
                for (JSONObject row : matched) {
                    if (limit >= 0 && found.size() >= limit) break;
                    found.add(new LocalObject(context, table, row));
                }
            } catch (Exception e) {
                failed = true;
            }
        }
        final boolean failure = failed;
        LocalStore.onMain(() -> {
            if (failure) callback.onFailed();
            else callback.found(found);
        });
    }

    private boolean matches(JSONObject row) {
        for (Object[] c : conditions) {
            Object value = row.opt((String) c[0]);
            int op = (Integer) c[1];
            if (op == 0) {
                if (value == null || !normalize(value).equals(normalize(c[2]))) return false;
            } else if (!(value instanceof Number) || Integer.signum(compare(value, c[2])) != op) {
                return false;
            }
        }
        return true;
    }

    /** Dates and numbers compare as numbers, anything else as text. */
    private static Object normalize(Object value) {
        if (value instanceof Date) return (double) ((Date) value).getTime();
        if (value instanceof Number) return ((Number) value).doubleValue();
        return String.valueOf(value);
    }

    /** Missing values sort below any value. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        Object x = normalize(a), y = normalize(b);
        if (x instanceof Double && y instanceof Double) return Double.compare((Double) x, (Double) y);
        return x.toString().compareTo(y.toString());
    }
}
