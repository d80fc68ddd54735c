/*
 * Hosts the store screen. A static launcher packs the package name, current theme and test-server
 * flag into arguments and starts the fragment through TerminalActivity, and onViewCreated turns
 * those arguments into pager pages through ProFeatures. Points are read from AppPreferences at
 * start and then updated from RewardTask events, which arrive only between onViewCreated and
 * onDestroyView. Back presses go to the current page when it is a BaseStoreListFragment.
 * showPreview swaps a child fragment into a preview slot while the tab title is in preview mode.
 * Views are looked up through a per-id cache.
 */
package com.ss.berris.store;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.future.launcher.hacksystem.R;
import com.ss.berris.configs.StatsConfig;
import com.ss.berris.impl.AppPreferences;
import com.ss.berris.reward.RewardTask;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.base.BaseConfigFragment;

import features.ProFeatures;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

public final class StoreFragment extends BaseConfigFragment{

    /**
     * The shown code creates this single launcher, and factory points to the same object, so both
     * names behave the same.
     */
    public static final StoreLauncher launcher = new StoreLauncher();

    // the other names callers use for the launcher
    public static final StoreLauncher factory = launcher;

    public static void openWithOptions(Context context, String pkgName, String currentTheme, boolean isTestServer) {
        launcher.openWithOptions(context, pkgName, currentTheme, isTestServer);
    }

    /**
     * Opens the store for this app's own package, with no current theme and the test-server flag
     * off, because open supplies both defaults.
     */
    public static void openStore(Context context) {
        launcher.open(context, context.getPackageName());
    }

    /**
     * Pages of the pager, built in onViewCreated. The adapter, the title back button and
     * onBackPressed2 all index into it by pager position, so it must be set before any of them
     * run.
     */
    private List<? extends Fragment> fragments;

    /**
     * Last value written to points_tv, kept so getPoints can answer without reading the view.
     */
    private int points = 0;

    private AppPreferences prefs;

    @Override
    public void clearViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    /**
     * Stores the value and also writes it into points_tv, so it may run only while the view
     * exists, because the view lookup returns null otherwise.
     */
    private void setPoints(int points) {
        this.points = points;
        TextView pointsView = (TextView) _$_findCachedViewById(R.id.points_tv);
        pointsView.setText(String.valueOf(points));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so RewardTask events stop reaching setPoints
        // once the views are gone.
        EventBus.getDefault().unregister(this);
        clearViews();
    }

    /**
     * Called by EventBus for each posted RewardTask while registered, and shows that task's point
     * total.
     */
    @Subscribe
    public final void onPointsRefreshed(RewardTask task) {
        setPoints(task.getPoints());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens after the view exists, so even an early event can find points_tv.
        EventBus.getDefault().register(this);
        StatsConfig.INSTANCE.logEvent(getContext(), "store_show");

        logStat("display");
        prefs = new AppPreferences(getContext());
        // The launcher's arguments ("package", "wallpaper", "isTestServer") go to ProFeatures,
        // which decides which pages exist.
        fragments = ProFeatures.INSTANCE.createFragments(getContext(), getArguments());

        // Shows the stored balance first. Later changes arrive as RewardTask events.
        setPoints(prefs.getPoints());

        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            // Position 0 is titled as the theme tab and every other position as the wallpaper tab,
            // which matches the log names used in onPageSelected.
            public final CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.store_theme : R.string.store_wallpaper);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Logs "s_theme" for page 0 and "s_wpp" for any other page, so swiping to page 1
                // logs "s_wpp".
                logStat("s_" + (position == 0 ? "theme" : "wpp"));
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        // prefs was set above, and shouldHidePoints needs it. When points are hidden, the whole
        // points group is taken out of the layout with GONE.
        if (shouldHidePoints()) {
            LinearLayout pointsGroup = (LinearLayout) _$_findCachedViewById(R.id.points_group);
            pointsGroup.setVisibility(View.GONE);
        }

        ((ViewPagerTitle) _$_findCachedViewById(R.id.tabTitleContainer)).attachViewPager(viewPager);
        ((ViewPagerTitle) _$_findCachedViewById(R.id.tabTitleContainer)).setOnBackPressListener(
                new ViewPagerTitle.OnBackPressListener() {
                    @Override
                    public void onBackPressed() {
                        // The title bar's back button forwards to the current list page but
                        // ignores its result, unlike onBackPressed2, which also leaves preview
                        // mode.
                        Fragment fragment = fragments.get(((ViewPager) _$_findCachedViewById(R.id.viewPager)).getCurrentItem());
                        if (fragment instanceof BaseStoreListFragment) {
                            ((BaseStoreListFragment) fragment).onBackPressed();
                        }
                    }
                }
        );
    }

    @Override
    public boolean onBackPressed2() {
        // Example: on page 0 holding a BaseStoreListFragment whose onBackPressed returns true, the
        // title leaves preview mode and the press is consumed. Any other page type, or a false
        // result, falls through to the parent handling.
        Fragment fragment = fragments.get(((ViewPager) _$_findCachedViewById(R.id.viewPager)).getCurrentItem());
        if (fragment instanceof BaseStoreListFragment) {
            if (((BaseStoreListFragment) fragment).onBackPressed()) {
                ((ViewPagerTitle) _$_findCachedViewById(R.id.tabTitleContainer)).exitPreview();
                return true;
            }
        }
        return super.onBackPressed2();
    }

    /**
     * Raw map from boxed view id to View, created lazily and emptied by clearViews when the view
     * is destroyed.
     */
    private HashMap viewCache;
    /**
     * Returns the cached view for id, or looks it up in the root view on a miss. It returns null
     * while no view exists, and the callers here cast and use the result directly, so they rely on
     * running between onViewCreated and onDestroyView.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A cached null counts as a miss, so an id absent from the layout is searched again on
        // every call.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final int getPoints() {
        return points;
    }

    /**
     * Switches the tab title into preview mode, light where isLightTheme is set, before showing the
     * fragment.
     */
    public final void showPreview(Fragment fragment, boolean isLightTheme) {
        ((ViewPagerTitle) _$_findCachedViewById(R.id.tabTitleContainer)).setLightTheme(isLightTheme);
        ((ViewPagerTitle) _$_findCachedViewById(R.id.tabTitleContainer)).enterPreview();
        // The title switches to preview mode before the transaction, so it is already in that mode
        // when the fragment appears. Adding the transaction to the back stack lets a pop remove
        // the preview again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.preview_place_holder, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Reads prefs, which is set only in onViewCreated, so this must not be called earlier.
     */
    public final boolean shouldHidePoints() {
        return prefs.isPointsHidden();
    }

    private final void logStat(String msg) {
        StoreLogger.INSTANCE.logEvent(getContext(), msg);
    }

    public static final class StoreLauncher {
        private StoreLauncher() {}

        /**
         * Bit 2 of the mask means pkgName was omitted; it then defaults to this app's package name.
         */
        public static void openDefault(StoreLauncher storeLauncher, Context context, String pkgName, int mask, Object marker) {
            // Example: mask 2 with a null pkgName opens the store for the context's package. With
            // mask 0 the given pkgName is kept, even when it is null.
            if ((mask & 2) != 0) {
                pkgName = context.getPackageName();
            }
            storeLauncher.open(context, pkgName);
        }

        /**
         * Bit 8 of the mask means isTestServer was omitted and becomes false.
         */
        public static void openWithOptionsDefault(StoreLauncher storeLauncher, Context context, String pkgName, String currentTheme, boolean isTestServer, int mask, Object marker) {
            // Only bit 8 is checked here, and currentTheme passes through unchanged whatever the
            // mask.
            if ((mask & 8) != 0) {
                isTestServer = false;
            }
            storeLauncher.openWithOptions(context, pkgName, currentTheme, isTestServer);
        }

        public final void open(Context context, String pkgName) {
            // Example: open(ctx, "p") ends in openWithOptions(ctx, "p", null, false). The
            // arguments then hold "package" = "p" and isTestServer false, with no "wallpaper" key.
            openWithOptionsDefault(this, context, pkgName, null, false, 8, null);
        }

        public final void openStore(Context context, String pkgName) {
            open(context, pkgName);
        }

        public final void openWithOptions(Context context, String pkgName, String currentTheme, boolean isTestServer) {
            Bundle args = new Bundle();
            // Null values are left out of the bundle rather than stored under their keys, while
            // isTestServer is always written.
            if (pkgName != null) {
                args.putString("package", pkgName);
            }
            if (currentTheme != null) {
                args.putString("wallpaper", currentTheme);
            }
            args.putBoolean("isTestServer", isTestServer);
            // Starts StoreFragment inside TerminalActivity with these arguments, and the integer
            // flag is passed on unchanged.
            TerminalActivity.launcher.start(context, StoreFragment.class, args, 1048592);
        }
    }
}
