// Stand-in for Beloo ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager): lays the items in rows
// from the start edge, a new row when the next item no longer fits, and scrolls vertically. With the
// row strategy STRATEGY_FILL_VIEW the free space of each full row (not the last) goes between its
// items, so the row fills the width.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    public static final int STRATEGY_FILL_VIEW = 2;

    private int rowStrategy;
    private int scrolled;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public final class Builder {
        public Builder setRowStrategy(int strategy) {
            rowStrategy = strategy;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        // Unlike Beloo's manager, which attaches only the views in the visible area and recycles
        // the rest as the list scrolls, this attaches and lays out a view for every item on each
        // layout pass.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = widthOf(view);
            if (!row.isEmpty() && rowWidth + w > width) {
                y += layoutRow(row, width - rowWidth, y, rowStrategy == STRATEGY_FILL_VIEW);
                row.clear();
                rowWidth = 0;
            }
            row.add(view);
            rowWidth += w;
        }
        y += layoutRow(row, width - rowWidth, y, false);
        contentHeight = y + getPaddingBottom();
        scrolled = Math.max(0, Math.min(scrolled, contentHeight - getHeight()));
        offsetChildrenVertical(-scrolled);
    }

    // Lays out one row at top; returns its height.
    private int layoutRow(List<View> row, int free, int top, boolean fill) {
        int gap = fill && row.size() > 1 ? free / (row.size() - 1) : 0;
        int x = getPaddingLeft();
        int height = 0;
        for (View view : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            layoutDecoratedWithMargins(view, x, top, x + widthOf(view), top + h);
            x += widthOf(view) + gap;
            height = Math.max(height, h);
        }
        return height;
    }

    private int widthOf(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrolled + dy, contentHeight - getHeight()));
        int delta = target - scrolled;
        scrolled = target;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
