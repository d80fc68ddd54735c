/*
 * Redeems a premium code, either typed into a dialog or passed in directly. It queries the remote
 * Premium collection for the code and makes sure a user is logged in; if none is, it opens the
 * login screen and resumes on a UserLoginEvent from EventBus. It then checks the record's stored
 * owner and package, or claims an unclaimed record for the user. On success it saves the code in
 * AppPreferences, posts a FlagPair and shows a premium dialog; each failure path goes through
 * showRedeemError. The caller's then action runs on success, when the entry dialog is cancelled,
 * or after an error dialog is dismissed.
 */
package com.ss.berris.accounts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ss.berris.analytics.Analytics;
import com.ss.berris.flags.FlagPair;
import com.ss.berris.impl.AppPreferences;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserLoginEvent;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;
import indi.shinado.piping.saas.SaasFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class RedeemPremium {

    public static final Companion companion = new Companion(null);
    private final Context context;
    /**
     * Work to run on the next UserLoginEvent: IgnoreUserCallback at first, a LoginCallback while a
     * redeem waits for login, and ResetUserCallback after a login has been handled.
     */
    private Function1<? super UserInfo, Unit> loginCallback;
    private final UserManager userManager;
    /**
     * Set by showLoading and cleared by dismissLoading; it is null while no loading dialog is
     * tracked.
     */
    private AlertDialog loadingDialog;

    private final void dismissLoading() {
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Clearing the reference makes a repeated dismissLoading call do nothing.
        this.loadingDialog = null;
    }

    private final void showLoading(int i) {
        // The context is wrapped in an AppCompat dialog theme because the androidx AlertDialog
        // needs an AppCompat theme. Each call replaces the stored reference with the new dialog.
        loadingDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, indi.shinado.piping.pipes.R.style.Theme_AppCompat_Dialog))
                .setTitle(i)
                .setView(com.future.launcher.hacksystem.R.layout.dialog_loading)
                .show();
    }

    private final void showPremiumDialog() {
        final Dialog dialog = new Dialog(context, indi.shinado.piping.pipes.R.style.MGDialog);
        dialog.setContentView(com.future.launcher.hacksystem.R.layout.dialog_become_premium);
        dialog.show();
        View okButton = dialog.findViewById(com.future.launcher.hacksystem.R.id.btn_ok);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    public final Context getContext() {
        return context;
    }

    /**
     * With a logged-in user this goes straight to verifyAndRedeem. Otherwise it stores a
     * LoginCallback that captures code, premium and then, and opens the login screen, so
     * onUserLogin resumes the redeem with the new user. Both paths pass an empty platform string.
     */
    private final void redeemOrLogin(final String code, final ISObject premium, final Function0<Unit> then) {
        UserInfo user = userManager.getUser();
        if (user != null) {
            verifyAndRedeem(user, code, premium, "", then);
            return;
        }
        companion.logEvent(context, "login");
        // Continue the redeem once the user has logged in
        final class LoginCallback extends Lambda<Unit> implements Function1<UserInfo, Unit> {
            LoginCallback() {
                super(1);
            }

            @Override
            public Unit invoke(UserInfo userInfo) {
                handleUser(userInfo);
                return Unit.INSTANCE;
            }

            public final void handleUser(UserInfo userInfo) {
                verifyAndRedeem(userInfo, code, premium, "", then);
            }
        }
        loginCallback = new LoginCallback();
        // Nothing here waits for the login; its result arrives later as a UserLoginEvent on the
        // bus.
        LoginActivity.LoginLauncher.launch(LoginActivity.launchTarget, context, true, 0, 0, 12, null);
    }

    /**
     * Shows a loading dialog and asynchronously finds Premium records whose code field equals the
     * code. If there are several matches, only the first is used. A null or empty result is
     * reported as a code that was not found.
     */
    private final void searchRedeemCode(final String code, final Function0<Unit> then) {
        companion.logEvent(context, "redeem");
        showLoading(com.future.launcher.hacksystem.R.string.loading);
        SaasFactory.getQuery(context, "Premium").equalTo("code", code).find(new IFoundCallback() {
            @Override
            public void found(List<? extends ISObject> list) {
                if (list != null && !list.isEmpty()) {
                    redeemOrLogin(code, list.get(0), then);
                } else {
                    RedeemPremium.companion.logEvent(getContext(), "notFound");
                    showRedeemError(com.future.launcher.hacksystem.R.string.redeem_code_not_found, then);
                }
            }

            @Override
            public void onFailed() {
                RedeemPremium.companion.logEvent(getContext(), "failed3");
                showRedeemError(com.future.launcher.hacksystem.R.string.failed, then);
            }
        });
    }

    /**
     * Closes the loading dialog, then shows the failure title with the string i formatted into the
     * hint. The positive button has no listener of its own and just dismisses the dialog, so then
     * runs on any dismissal through the dismiss listener.
     */
    private final void showRedeemError(int i, final Function0<Unit> then) {
        dismissLoading();
        new AlertDialog.Builder(context).setTitle(com.future.launcher.hacksystem.R.string.redeem_premium_failed)
                .setMessage(context.getString(com.future.launcher.hacksystem.R.string.redeem_premium_failed_hint, new Object[]{this.context.getString(i)}))
                .setPositiveButton(com.future.launcher.hacksystem.R.string.ok, null)        .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                then.invoke();
            }
        }).show();
    }

    /**
     * Registers this object on the default EventBus before showing the entry dialog; unregisterBus
     * is the matching call that removes the registration.
     */
    public final void showRedeemDialog(final Function0<Unit> then) {
        // Receive UserLoginEvent while a redeem may be waiting for a login
        EventBus.getDefault().register(this);
        final Dialog dialog = new Dialog(context, indi.shinado.piping.pipes.R.style.MGDialog);
        dialog.setContentView(com.future.launcher.hacksystem.R.layout.dialog_enter_redeem_code);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                then.invoke();
            }
        });
        dialog.show();
        final EditText editText = (EditText) dialog.findViewById(com.future.launcher.hacksystem.R.id.redeem_code_input);
        dialog.findViewById(com.future.launcher.hacksystem.R.id.btn_go_redeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The text is passed exactly as typed, without trimming.
                String code = editText.getText().toString();
                RedeemPremium.this.searchRedeemCode(code, then);
                // The query is asynchronous, so the dialog closes before any result arrives;
                // dismiss, unlike cancel, does not fire the cancel listener, so then is left for
                // the redeem flow to run.
                dialog.dismiss();
            }
        });
        dialog.findViewById(com.future.launcher.hacksystem.R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The Cancel button runs then itself, because dismiss does not reach the cancel
                // listener that handles back presses.
                then.invoke();
                dialog.dismiss();
            }
        });
    }

    public final void unregisterBus() {
        try {
            // Any exception from unregistering is swallowed, so callers can use this without
            // checking the registration first.
            EventBus.getDefault().unregister(this);
        } catch (Exception unused) {
        }
    }

    public RedeemPremium(Context activity) {
        this.context = activity;
        this.userManager = new UserManager(activity);
        // Starting with a callback that ignores the user means a login before any redeem has
        // nothing to resume.
        this.loginCallback = IgnoreUserCallback.INSTANCE;
    }

    public final void redeem(String code) {
        // Receive UserLoginEvent, as showRedeemDialog does, so a redeem waiting for a login goes on
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // NoOpAction as then means nothing extra runs after the error dialog or after success.
        searchRedeemCode(code, NoOpAction.INSTANCE);
    }

    @Subscribe
    public final void onUserLogin(UserLoginEvent userLoginEvent) {
        companion.logEvent(context, "logged_in");
        // Runs the pending callback with the logged-in user, then swaps in ResetUserCallback so
        // later logins do not repeat the same redeem.
        loginCallback.invoke(userLoginEvent.user);
        loginCallback = ResetUserCallback.INSTANCE;
    }

    /**
     * Stores the code, posts a FlagPair on the default bus, closes the loading dialog and shows
     * the premium dialog. It runs then at once, while that dialog is still open.
     */
    private final void grantPremium(String code, Function0<Unit> then) {
        companion.logEvent(context, "succeed");
        new AppPreferences(context).setPremiumCode(code);
        EventBus.getDefault().post(new FlagPair(true, false, 2, null));
        dismissLoading();
        showPremiumDialog();
        then.invoke();
    }

    /**
     * Decides by the record's userId. A non-empty userId must equal the user's id, and then either
     * isVIP is true or packageName equals this app's package. A null or empty userId means the
     * record is claimed for this user. Example: userId "u1", user id "u1", isVIP false and a
     * packageName of another app gives the package error; the same record with isVIP true stores
     * the VIP flag and grants premium.
     */
    private final void verifyAndRedeem(UserInfo userInfo, final String code, ISObject premium, String platform, final Function0<Unit> then) {
        companion.logEvent(context, "logged_in");
        boolean isVip = premium.getBoolean("isVIP");
        String packageName = premium.getString("packageName");
        String userId = premium.getString("userId");
        if (userId != null && userId.length() > 0) {
            // areEqual compares null-safely, so a user with a null id never matches a non-empty
            // userId.
            if (Intrinsics.areEqual(userId, userInfo.id)) {
                companion.logEvent(context, "userIdMatched");
                if (isVip || Intrinsics.areEqual(packageName, context.getPackageName())) {
                    new AppPreferences(context).setVip(isVip);
                    grantPremium(code, then);
                    return;
                }
                companion.logEvent(context, "packageNotMatched");
                showRedeemError(com.future.launcher.hacksystem.R.string.redeem_package_not_matched, then);
                return;
            }
            companion.logEvent(context, "notMatch");
            showRedeemError(com.future.launcher.hacksystem.R.string.redeem_user_not_matched, then);
            return;
        }
        // The code has not been claimed yet: bind it to this user
        companion.logEvent(context, "id_nil");
        premium.put("userId", userInfo.id);
        premium.put("nickname", userInfo.nickName);
        premium.put("email", userInfo.email);
        premium.put("platform", platform);
        // Non-VIP records get this app's package, so a later redeem of the same code from another
        // package fails the package check; VIP records keep their packageName, since the check
        // above ignores it for them.
        if (!isVip) {
            premium.put("packageName", this.context.getPackageName());
        }
        // The save is asynchronous. Success stores the record's VIP flag and grants premium;
        // failure shows the generic error.
        premium.save(new ISucceedCallback() {
            @Override
            public void onSucceed(String result) {
                RedeemPremium.companion.logEvent(getContext(), "redeem1stSucceed");
                new AppPreferences(context).setVip(isVip);
                grantPremium(code, then);
            }

            @Override
            public void onFail(String error) {
                RedeemPremium.companion.logEvent(getContext(), "failed2");
                showRedeemError(com.future.launcher.hacksystem.R.string.failed, then);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every event is logged under the RedeemPremium category, with value naming the step
         * reached.
         */
        public final void logEvent(Context context, String value) {
            Analytics.logEvent(context, "RedeemPremium", value);
        }
    }
}
