package indi.shinado.piping.saas;

import android.content.Context;

import indi.shinado.piping.saas.local.LocalFile;
import indi.shinado.piping.saas.local.LocalObject;
import indi.shinado.piping.saas.local.LocalQuery;

/**
 * Entry to the cloud store: queries, new rows and file uploads of a table.
 */
public final class SaasFactory {
    private SaasFactory() {
    }

    public static ISQuery getQuery(Context context, String table) {
        return new LocalQuery(context, table);
    }

    public static ISObject newObject(Context context, String table) {
        return new LocalObject(context, table, null);
    }

    public static ISFile newFile(Context context) {
        return new LocalFile(context);
    }
}
