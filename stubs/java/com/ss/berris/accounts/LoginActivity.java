/*
 * Stand-in for the app's sign-in screen: the sign-in service is not rebuilt. The user is signed in
 * on this device with the name and email typed here (the same email gives the same user id), kept
 * by UserManager, and UserLoginEvent is posted.
 */
package com.ss.berris.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.future.launcher.hacksystem.R;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserLoginEvent;
import indi.shinado.piping.account.UserManager;

public class LoginActivity extends Activity {
    public static final LoginLauncher launchTarget = new LoginLauncher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText name = findViewById(R.id.login_name);
        EditText email = findViewById(R.id.login_email);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            String n = name.getText().toString().trim();
            String e = email.getText().toString().trim().toLowerCase(Locale.ROOT);
            if (n.isEmpty()) {
                name.setError(getString(R.string.login_name_required));
                return;
            }
            String key = e.isEmpty() ? n : e;
            UserInfo user = new UserInfo("local-" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)), n, e);
            new UserManager(this).setUser(user);
            EventBus.getDefault().post(new UserLoginEvent(user));
            finish();
        });
    }

    public static final class LoginLauncher {
        /** newTask: start in a new task, for a context that is not an activity; animations 0 keep the default. */
        public void launch(Context context, boolean newTask, int enterAnim, int exitAnim) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (newTask || !(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (context instanceof Activity && (enterAnim != 0 || exitAnim != 0)) {
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
            }
        }

        /** Default-arguments form: mask bit 4 leaves enterAnim, bit 8 exitAnim at 0. */
        public static void launch(LoginLauncher target, Context context, boolean newTask, int enterAnim, int exitAnim, int mask, Object marker) {
            target.launch(context, newTask, (mask & 4) != 0 ? 0 : enterAnim, (mask & 8) != 0 ? 0 : exitAnim);
        }
    }
}
