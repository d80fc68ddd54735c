/*
 * A dialog built on the dialog_general layout whose setters fill in the title, content text, icon
 * and a single button, each returning the same dialog so the calls can be chained before show().
 * The layout is set in the constructor, so every setter can look up its view by id straight away.
 * The button runs the caller's action and then dismisses the dialog. A static helper takes a bit
 * mask and, when the action bit is set, puts in an action that does nothing.
 */
package com.ss.berris.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import indi.shinado.piping.pipes.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActionDialog extends Dialog {

    public ActionDialog(Context context) {
        super(context, R.style.MGDialog);
        Intrinsics.checkNotNullParameter(context, "context");
        // Set here, before any setter can run, so that each findViewById below finds its view in
        // this layout.
        setContentView(com.future.launcher.hacksystem.R.layout.dialog_general);
    }

    /**
     * description is a string resource id, not text; e.g. new
     * ActionDialog(ctx).setDialogTitle(t).setContent(c).setButton(b, action).show() chains on the
     * returned instance.
     */
    public final ActionDialog setContent(int description) {
        TextView textView = findViewById(com.future.launcher.hacksystem.R.id.dialog_content);
        // TextView.setText(int) resolves the id as a string resource and throws
        // Resources.NotFoundException when no such resource exists.
        textView.setText(description);
        return this;
    }

    public final ActionDialog setIcon(int res) {
        ImageView imageView = findViewById(com.future.launcher.hacksystem.R.id.dialog_icon);
        // res is a drawable resource id that is resolved and shown in the icon view.
        imageView.setImageResource(res);
        return this;
    }

    public final ActionDialog setDialogTitle(int title) {
        TextView textView = findViewById(com.future.launcher.hacksystem.R.id.dialog_title);
        textView.setText(title);
        return this;
    }

    public final ActionDialog setButton(int btnText, final kotlin.jvm.functions.Function0<Unit> then) {
        Intrinsics.checkNotNullParameter(then, "then");
        TextView textView = findViewById(com.future.launcher.hacksystem.R.id.dialog_btn);
        textView.setText(btnText);
        // Setting a listener replaces the earlier one, so if setButton is called twice only the
        // last action runs.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The action runs before dismiss, so if it throws, the dialog stays open.
                then.invoke();
                ActionDialog.this.dismiss();
            }
        });
        return this;
    }

    public static ActionDialog setButton$default(ActionDialog actionDialog, int btnText, kotlin.jvm.functions.Function0 then, int mask, Object unused) {
        // Bit value 2 marks the action argument as omitted: a mask of 2 uses NoOpAction, while a
        // mask of 0 keeps the passed action; btnText is always used.
        if ((mask & 2) != 0) {
            then = NoOpAction.INSTANCE;
        }
        return actionDialog.setButton(btnText, then);
    }

    // Default button action: does nothing besides dismissing the dialog.
    static final class NoOpAction extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
        /**
         * One shared instance serves every default button; it holds no state.
         */
        public static final NoOpAction INSTANCE = new NoOpAction();

        NoOpAction() {
            // 0 is the arity, since invoke takes no arguments.
            super(0);
        }

        @Override
        public Unit invoke() {
            doNothing();
            // Unit.INSTANCE is returned to meet the Function0<Unit> contract.
            return Unit.INSTANCE;
        }

        public final void doNothing() {
        }
    }
}
