package indi.shinado.piping.pipes.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppManager {

    /** Asks the system to uninstall the app of {@code "package,class"}. */
    public static void uninstall(Context context, String app) {
        String pkg = app.split(",")[0];
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
