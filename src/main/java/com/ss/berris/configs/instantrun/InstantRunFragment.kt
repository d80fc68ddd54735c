/*
 * Shows two lists of InstantEntity items for a subclass to configure: a draggable list of selected
 * entries, and a list of unselected ones that ends in an add entry. The subclass supplies both
 * entity sets and handles the add entry through onAddItemClicked. Tapping an unselected row moves
 * it to the end of the selected list, and a selected row's delete button moves it back to the
 * front of the unselected list. InternalConfigs holds per-item "asDefault" keys that decide
 * whether a selected row shows its menu button. Each drag step is passed to saveItemOrder.
 */
package com.ss.berris.configs.instantrun

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.future.launcher.hacksystem.R
import com.ss.aris.open.pipes.pri.PRI
import com.ss.common.base.BaseConfigFragment
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import java.io.UnsupportedEncodingException

public abstract class InstantRunFragment : BaseConfigFragment() {
    /**
     * Set in setupSelectedList and read by the unselected list's click handler; this works because
     * clicks only arrive after onViewCreated has built both lists.
     */
    var mAdapterSelected: BaseItemDraggableAdapter<InstantRunItem, BaseViewHolder>? = null
    private var unselectedAdapter: BaseQuickAdapter<InstantRunItem, BaseViewHolder>? = null
    /**
     * Created in onViewCreated before either list is bound, because the selected rows' convert
     * reads it.
     */
    lateinit var configs: InternalConfigs

    abstract fun getSelectedEntities(): MutableList<InstantEntity>
    abstract fun getAllEntities(): MutableList<InstantEntity>
    abstract fun onAddItemClicked()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configs = InternalConfigs(context, context!!.packageName)

        val selected = getSelectedEntities()
        val unselected = ArrayList<InstantEntity>()

        try {
            var allEntities = getAllEntities()
            // removeAll matches by InstantEntity equality and changes the very list that
            // getAllEntities returned.
            allEntities.removeAll(selected)
            unselected.addAll(allEntities)
            val arguments = arguments
            // Entities passed in the "instantRuns" argument are appended as well, after those from
            // getAllEntities and again without the selected ones.
            if (arguments != null && arguments.containsKey("instantRuns")) {
                allEntities = arguments.getSerializable("instantRuns") as ArrayList<InstantEntity>
                allEntities.removeAll(selected)
                unselected.addAll(allEntities)
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val unselectedItems = toItems(unselected)
        // trailing entry that acts as the "add" button
        unselectedItems.add(InstantRunItem(0))
        setupUnselectedList(view, unselectedItems)

        // The selected list is built second, so mAdapterSelected is still null while
        // setupUnselectedList runs.
        setupSelectedList(view, toItems(selected))
    }

    private fun toItems(entities: List<InstantEntity>): MutableList<InstantRunItem> {
        val items = ArrayList<InstantRunItem>()
        entities.forEach { entity ->
            items.add(InstantRunItem(entity))
        }
        return items
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_config_instant_run, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupUnselectedList(view: View, unselectedItems: MutableList<InstantRunItem>) {
        val rv = view.findViewById<RecyclerView>(R.id.unselected)
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        unselectedAdapter = InstantRunAdapter(unselectedItems)

        rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = unselectedAdapter!!.getItem(position)
                // A null item is ignored; the add entry stays in place, and any other row is
                // marked selected, appended to the selected list and removed here.
                if (item != null) {
                    if (item.viewType == 0) {
                        onAddItemClicked()
                    } else {
                        item.select()
                        mAdapterSelected!!.addData(item)
                        unselectedAdapter!!.remove(position)
                    }
                }
            }

        })
        rv.adapter = unselectedAdapter
    }

    private fun setupSelectedList(view: View, selectItems: MutableList<InstantRunItem>) {

        val rv = view.findViewById<RecyclerView>(R.id.selected)
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mAdapterSelected = object :
            BaseItemDraggableAdapter<InstantRunItem, BaseViewHolder>(R.layout.item_config_instant_run, selectItems) {
            override fun convert(helper: BaseViewHolder, item: InstantRunItem) {
                helper.setText(R.id.title, item.title)
                helper.setText(R.id.type, item.typeName)
                val pri = PRI.parse(item.entity.executable)

                // The key is "asDefault$" followed by the host of the PRI's executable URI; for an
                // executable whose host is search, the key is asDefault$search.
                val asKey = "asDefault$${if (pri != null) Uri.parse(pri.executable).host else ""}"
                // Any stored value under that key makes btn_more visible.
                val hasDefault = configs.getString(asKey, null) != null

                helper.setVisible(R.id.btn_more, hasDefault)
                helper.setOnClickListener(R.id.btn_more) {
                    showItemMenu(asKey, helper.itemView)
                }

                helper.setVisible(R.id.btn_delete, true)
                helper.setOnClickListener(R.id.btn_delete) {
                    item.unselect()
                    remove(item)
                    // Inserting at index 0 keeps the add entry, appended last in onViewCreated, at
                    // the end of the unselected list.
                    unselectedAdapter!!.addData(0, item)
                }
            }
        }
        val dragCallback = DragCallback(mAdapterSelected!!)
        val touchHelper = ItemTouchHelper(dragCallback)
        touchHelper.attachToRecyclerView(rv)
        // With false, long-press dragging is off, so rows move only when dragged by btn_drag.
        mAdapterSelected!!.enableDragItem(touchHelper, R.id.btn_drag, false)
        mAdapterSelected!!.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
                // Called for each step of a drag, so one long drag can call saveItemOrder several
                // times, each with the titles found at the two positions.
                saveItemOrder("from: ${mAdapterSelected!!.getItem(from)!!.title} to ${mAdapterSelected!!.getItem(to)!!.title}")
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            }

            override fun onItemDragging(
                viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, isActive: Boolean
            ) {

            }
        })
        rv.adapter = mAdapterSelected
    }

    private fun showItemMenu(asKey: String, view: View): PopupMenu {
        val menu = PopupMenu(context!!, view.findViewById(R.id.btn_more))

        menu.menuInflater.inflate(R.menu.menu_instant_run_item, menu.menu)
        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                // Any menu entry clears the key and hides btn_more, matching the visibility rule
                // in convert; returning false reports the click as unhandled.
                configs.set(asKey, null)
                view.findViewById<View>(R.id.btn_more).visibility = View.GONE
                return false
            }
        })
        menu.show()
        return menu
    }

    inner class InstantRunAdapter(data: List<InstantRunItem>) :
        BaseMultiItemQuickAdapter<InstantRunItem, BaseViewHolder>(data) {
        init {
            addItemType(1, R.layout.item_config_instant_run)
            addItemType(0, R.layout.item_config_instant_run_add)

        }

        override fun convert(helper: BaseViewHolder, item: InstantRunItem) {
            // Type 1 rows reuse the selected-list layout, so its drag and delete buttons are
            // hidden; the add entry's layout is left as inflated.
            if (item.viewType == 1) {
                helper.setVisible(R.id.btn_drag, false)
                helper.setVisible(R.id.btn_delete, false)
                helper.setText(R.id.title, item.title)
                helper.setText(R.id.type, item.typeName)
            }
        }

    }
}
