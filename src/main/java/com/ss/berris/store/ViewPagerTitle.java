/*
 * Builds the store's title row: a hidden back arrow followed by a row of tab labels made from the
 * attached pager's page titles. attachViewPager fills the tabs and follows page changes, drawing
 * the selected tab at full opacity and the others at half; clicking a tab moves the pager to its
 * page. enterPreview swaps the tabs for the back arrow, and pressing the arrow notifies the
 * listener, then swaps them back. setLightTheme recolors existing labels and, through the shared
 * textColor field, any labels made later.
 */
package com.ss.berris.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The store's title bar: one tab per page of the attached pager, or, in preview mode, a back
 * button in their place.
 */
public class ViewPagerTitle extends LinearLayout {

    public interface OnBackPressListener {
        void onBackPressed();
    }

    private final TextView back;
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private OnBackPressListener onBackPressListener;
    /**
     * Read by createText, so labels made after setLightTheme already get the chosen color.
     */
    private int textColor = Color.WHITE;

    public ViewPagerTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        back = createText("<");
        back.setVisibility(GONE);
        back.setOnClickListener(v -> {
            if (onBackPressListener != null) onBackPressListener.onBackPressed();
            exitPreview();
        });
        addView(back);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    private TextView createText(CharSequence text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 12dp of padding on each side, converted to pixels: at density 3.0 this is 36 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(textColor);
        return tv;
    }

    public void attachViewPager(ViewPager pager) {
        viewPager = pager;
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter leaves the tab row empty; tab i shows page title i.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = createText(adapter.getPageTitle(i));
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabs.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the current page at once, because onPageSelected fires only on later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Child index matches page index because tabs are added in page order; for example,
            // position 1 of 3 gives alphas 0.5, 1 and 0.5.
            tabs.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        onBackPressListener = listener;
    }

    public void enterPreview() {
        tabs.setVisibility(GONE);
        back.setVisibility(VISIBLE);
    }

    public void exitPreview() {
        back.setVisibility(GONE);
        tabs.setVisibility(VISIBLE);
    }

    /** A light theme is previewed on a light background, so the title turns dark. */
    public void setLightTheme(boolean light) {
        textColor = light ? Color.BLACK : Color.WHITE;
        back.setTextColor(textColor);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(textColor);
        }
    }
}
