/*
 * Lets the rows of a BaseItemDraggableAdapter be reordered by vertical drags only, with no
 * long-press start and no swipe, which means a drag begins only when ItemTouchHelper.startDrag is
 * called. ItemTouchHelper calls this class at each stage of a drag, and it forwards each stage to
 * the adapter: the start, every move, the drawing while dragging and the end. saveItemOrder only
 * logs a move.
 */
package com.ss.berris.configs.instantrun

import android.graphics.Canvas
import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter

/** Lets the rows of the adapter be dragged up and down; the adapter moves the items and tells its listener. */
class DragCallback(private val adapter: BaseItemDraggableAdapter<*, *>) : ItemTouchHelper.Callback() {

    /**
     * false: a long press doesn't start a drag, so a drag needs an explicit
     * ItemTouchHelper.startDrag.
     */
    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    /**
     * Drag flags are up and down and the swipe flags are 0, so rows can't be moved sideways or
     * swiped away.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        adapter.onItemDragMoving(source, target)
        // true tells ItemTouchHelper the move was taken, so it keeps tracking the drag from the
        // target's position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // The viewHolder is null when the drag is released, so only the start of a drag reaches
        // the adapter here.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) adapter.onItemDragStart(viewHolder)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Called once the drop animation is over, after super has reset the row's translation.
        adapter.onItemDragEnd(viewHolder)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // super moves the row by dX and dY; the adapter hears this only for drags, not for other
        // action states.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) adapter.onItemDragging(viewHolder, dX, dY, isCurrentlyActive)
    }
}

/** A move while dragging; the order itself is stored when the screen closes. */
internal fun InstantRunFragment.saveItemOrder(move: String) {
    Log.d("InstantRun", move)
}
