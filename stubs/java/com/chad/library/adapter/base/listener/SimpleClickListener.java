// Stand-in for BaseRecyclerViewAdapterHelper 2.x: added to a RecyclerView with addOnItemTouchListener,
// it turns taps and long presses on the rows of a BaseQuickAdapter into item clicks, or into child
// clicks when the touch lands on a clickable view inside the row. It only watches: the views under
// the touch still get it.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector detector;

    public abstract void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    dispatch(event, false);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    dispatch(event, true);
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(row);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
        // Any clickable or long-clickable view under the touch counts as a child here; the library
        // reports child clicks only for view ids registered with addOnClickListener or
        // addOnLongClickListener on the BaseViewHolder, which this stub's holder lacks.
        View child = row instanceof ViewGroup
                ? clickableChild((ViewGroup) row, e.getX() - row.getLeft() - row.getTranslationX(), e.getY() - row.getTop() - row.getTranslationY())
                : null;
        if (child == null) {
            if (longPress) onItemLongClick(adapter, row, position); else onItemClick(adapter, row, position);
        } else {
            if (longPress) onItemChildLongClick(adapter, child, position); else onItemChildClick(adapter, child, position);
        }
    }

    // The innermost clickable view under (x, y), given in parent's coordinates.
    private static View clickableChild(ViewGroup parent, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            View inner = child instanceof ViewGroup
                    ? clickableChild((ViewGroup) child, x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())
                    : null;
            if (inner != null) {
                return inner;
            }
            if (child.isClickable() || child.isLongClickable()) {
                return child;
            }
        }
        return null;
    }
}
