// Stand-in for BaseRecyclerViewAdapterHelper 2.x: told by BaseItemDraggableAdapter how a row drag goes.
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragging(RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isActive);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
