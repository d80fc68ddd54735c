package com.ss.berris.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import indi.shinado.piping.pipes.R;

import j.w.d.g_2;
import j.w.d.j_2;

public final class DialogHelper {
    /**
     * A single shared instance. The factory has no fields, so each show call builds a fresh
     * dialog.
     */
    public static final ProgressDialogFactory factory = new ProgressDialogFactory(null);

    public static final class ProgressDialogFactory {
        private ProgressDialogFactory() {
        }

        /**
         * marker is ignored.
         */
        public ProgressDialogFactory(g_2 marker) {
            this();
        }

        /**
         * The returned dialog is already showing, and the caller must dismiss it.
         */
        public final Dialog show(Context context, String title, String content) {
            j_2.c(context, "context");
            j_2.c(title, "title");
            j_2.c(content, "content");
            Dialog dialog = new Dialog(context, R.style.MGDialog);
            dialog.setContentView(com.future.launcher.hacksystem.R.layout.dialog_progress);
            dialog.show();
            View titleView = dialog.findViewById(com.future.launcher.hacksystem.R.id.progress_title);
            j_2.b(titleView, "dialog.findViewById<TextView>(R.id.progress_title)");
            ((TextView) titleView).setText(title);
            View contentView = dialog.findViewById(com.future.launcher.hacksystem.R.id.progress_content);
            j_2.b(contentView, "dialog.findViewById<Text…w>(R.id.progress_content)");
            ((TextView) contentView).setText(content);
            return dialog;
        }
    }
}
