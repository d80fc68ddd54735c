/*
 * Shows a progress dialog with a given title and content text through one static factory instance.
 * The factory builds a Dialog with the MGDialog style and the dialog_progress layout, shows it,
 * fills in both texts and returns the dialog. The caller then has to dismiss it.
 */
package com.ss.berris.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import indi.shinado.piping.pipes.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DialogHelper {
    /**
     * Built through the marker constructor because the no-argument one is private; the null marker
     * is only passed along.
     */
    public static final ProgressDialogFactory factory = new ProgressDialogFactory(null);

    public static Dialog show(Context context, String title, String content) {
        return factory.show(context, title, content);
    }

    public static final class ProgressDialogFactory {
        private ProgressDialogFactory() {
        }

        /**
         * The marker is never read; it only gives this constructor a signature separate from the
         * private one.
         */
        public ProgressDialogFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final Dialog show(Context context, String title, String content) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(content, "content");
            Dialog dialog = new Dialog(context, R.style.MGDialog);
            dialog.setContentView(com.future.launcher.hacksystem.R.layout.dialog_progress);
            // Shown before the texts are filled in; both lookups below use the content view set
            // just above.
            dialog.show();
            View titleView = dialog.findViewById(com.future.launcher.hacksystem.R.id.progress_title);
            // Throws NullPointerException if the layout has no such id, and the cast below throws
            // ClassCastException if the view is not a TextView.
            Intrinsics.checkNotNullExpressionValue(titleView, "dialog.findViewById<TextView>(R.id.progress_title)");
            ((TextView) titleView).setText(title);
            View contentView = dialog.findViewById(com.future.launcher.hacksystem.R.id.progress_content);
            Intrinsics.checkNotNullExpressionValue(contentView, "dialog.findViewById<Text…w>(R.id.progress_content)");
            ((TextView) contentView).setText(content);
            // Returned while still showing; nothing here dismisses it, so that is up to the
            // caller.
            return dialog;
        }
    }
}
