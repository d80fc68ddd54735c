/*
 * Launches and hosts a single fragment chosen by class name. Starter builds the intent from the
 * class name, the argument bundle and an id, and adds FLAG_ACTIVITY_NEW_TASK when the caller is
 * not an activity. onCreate creates the named class through the fragment factory and adds it over
 * android.R.id.content. Back presses go to a hosted BaseConfigFragment first and reach the default
 * handling only when it returns false.
 */
package com.ss.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ss.common.base.BaseConfigFragment;

/**
 * Hosts one fragment, named by the "name" extra, with the "args" bundle as its arguments, and
 * forwards back presses to it.
 */
public class FragmentContainerActivity extends AppCompatActivity {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ARGS = "args";
    public static final String EXTRA_ID = "id";

    /**
     * Subclasses may override this to choose the fragment; a missing extra becomes an empty name,
     * which makes onCreate close the activity.
     */
    protected String resolveFragmentName(Intent intent) {
        String name = intent.getStringExtra(EXTRA_NAME);
        return name == null ? "" : name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState != null) return;
        String name = resolveFragmentName(getIntent());
        if (name == null || name.isEmpty()) {
            finish();
            return;
        }
        // instantiate throws if the name is not a loadable Fragment class with a public
        // no-argument constructor.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
        Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
        fragment.setArguments(args == null ? new Bundle() : args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BaseConfigFragment && ((BaseConfigFragment) fragment).onBackPressed()) return;
        super.onBackPressed();
    }

    public static final class Starter {
        private Starter() {
        }

        public final void startFragment(Context context, Class<? extends Fragment> cls, Bundle bundle, int id) {
            startFragmentIn(context, FragmentContainerActivity.class, cls, bundle, id);
        }

        public final void startFragmentIn(Context context, Class<? extends Activity> host, Class<? extends Fragment> cls, Bundle bundle, int id) {
            Intent intent = new Intent(context, host)
                    .putExtra(EXTRA_NAME, cls.getName())
                    .putExtra(EXTRA_ARGS, bundle)
                    .putExtra(EXTRA_ID, id);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static final Starter starter = new Starter();
}
