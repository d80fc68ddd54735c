package app.res.ids;

import com.future.launcher.hacksystem.R;

/** View ids the store screens look up; they are R's ids. */
public class ViewIds {
    public static final int points_tv = R.id.points_tv;
    public static final int viewPager = R.id.viewPager;
    public static final int points_group = R.id.points_group;
    public static final int tabTitleContainer = R.id.tabTitleContainer;
    public static final int theme_screenshot = R.id.theme_screenshot;
    public static final int btn_go_premium = R.id.btn_go_premium;
    public static final int button_ctv = R.id.button_ctv;
    public static final int btn_earn_points = R.id.btn_earn_points;
}
