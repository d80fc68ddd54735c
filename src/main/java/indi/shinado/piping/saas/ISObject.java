package indi.shinado.piping.saas;

import java.util.Date;

/**
 * A row of a cloud table. Every row carries "objectId", "createdAt" and "updatedAt", the last set
 * on each save.
 */
public interface ISObject {
    String getObjectId();

    String getString(String key);

    boolean getBoolean(String key);

    int getInt(String key);

    Date getDate(String key);

    void put(String key, Object value);

    void save(ISucceedCallback callback);
}
