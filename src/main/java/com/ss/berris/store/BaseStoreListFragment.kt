/*
 * Shows a paged, pull-to-refresh list of store items that subclasses define by supplying the
 * adapter, query name, item conversion, local items and detail screen. When the view is created,
 * local items are shown first and then newer items are fetched from the server. Pull-to-refresh
 * asks for items updated after the first item's `price`, and load-more asks for items updated
 * before the last item's `price`. Tapping an item marks it in the adapter and, after a short
 * delay, opens a detail fragment inside the parent `StoreFragment`. Back presses close that detail
 * fragment.
 */
package com.ss.berris.store

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.future.launcher.hacksystem.R
import com.ss.common.base.BaseConfigFragment
import indi.shinado.piping.downloadable.Payable
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.SaasFactory
import java.util.Date
import java.util.TreeSet

abstract class BaseStoreListFragment<T : StoreItem> : BaseConfigFragment() {

    /**
     * Starts false, so the first load-more trigger only sets this flag. Later triggers read
     * `localItems` and fall back to the server when it is empty.
     */
    private var useLocalData = false

    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var adapter: StoreItemAdapter<T, BaseViewHolder>

    /**
     * While true, back presses are consumed and the detail fragment stays open.
     */
    private var backLocked: Boolean = false

    private val handler: Handler = Handler()

    /**
     * Non-null only while a detail preview is open. `onBackPressed` uses it to decide whether to
     * close the preview or pass the press on.
     */
    private var detailFragment: BaseStoreFragment? = null

    /**
     * Page size for each server query; subclasses may override the default of 20.
     */
    open val pageSize: Int
        get() = 20

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_theme_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        super.onViewCreated(view, savedInstanceState)

        context!!.getSharedPreferences("stores", Context.MODE_PRIVATE)

        // The adapter must exist before `setupLoadMore` and `setupRecyclerView`, because both use
        // it.
        adapter = createAdapter()

        setupLoadMore()
        setupRecyclerView()

        val local = localItems
        log("local: ${local.size}")
        // Local items are prepended as a refresh, then the server query runs in refresh mode, so
        // the spinner shows and newer items arrive at the top.
        onItemsLoaded(local, true)
        loadFromServer(true)
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = createLayoutManager()
        recyclerView.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val id = view.id
                // The fragment's typed adapter is read instead of the callback's wildcard
                // parameter, so the item comes back as `T`.
                val item = this@BaseStoreListFragment.adapter.getItem(position)
                // The clicked child view's id is passed in the parameter named `position`.
                onChildClick(id, item!!)
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = this@BaseStoreListFragment.adapter.getItem(position)
                onItemClicked(position, item!!, view)
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

        })
        swipeRefreshLayout.setOnRefreshListener {
            loadFromServer(true)
        }
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
    }

    abstract fun createAdapter(): StoreItemAdapter<T, BaseViewHolder>

    open fun onChildClick(position: Int, item: T) {}

    open fun onItemClicked(position: Int, item: T, view: View) {
        // Marks the tapped position in the adapter, then opens the detail 60 ms later via the
        // handler.
        adapter.setItemScope(position)
        handler.postDelayed({
            showDetail(item, view)
        }, 60)
    }

    abstract fun createDetailFragment(item: T, view: View): BaseStoreFragment

    private fun showDetail(item: T, view: View) {
        detailFragment = createDetailFragment(item, view)
        (parentFragment as StoreFragment).showPreview(detailFragment!!, item.isLightTheme)
    }

    private fun setupLoadMore() {
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener({
            log("trigger load more")
            if (!isUseLocalData()) {
                useLocalData = true
            } else {
                val local = localItems
                if (local.isEmpty()) {

                    log("load more, local is empty. load from server")
                    loadFromServer(false)
                    return@setOnLoadMoreListener
                } else {
                    log("load more, local is not empty. load more complete")
                    adapter.addData(local)
                }
            }

            // Reached on the first trigger and when local items were appended. The server branch
            // returns early and lets its callback finish load-more.
            adapter.loadMoreComplete()
        }, recyclerView)
    }

    open fun loadFromServer(refresh: Boolean) {
        if (refresh) swipeRefreshLayout.isRefreshing = true
        // The boundary comes from item `price`: the first item on refresh, the last item when
        // paging, or 0 when the list is empty. For example, an empty list with refresh=true asks
        // for all items with `updatedAt` after Date(0), newest first, at most `pageSize` of them.
        val last: Long = if (adapter.data.isEmpty()) 0 else {
            if (refresh) adapter.data[0].price else adapter.data[adapter.data.size - 1].price
        }

        log("loadFromServer: $last, $refresh")

        val query = SaasFactory.getQuery(context, queryName)
            .let { if (refresh) it.greaterThan("updatedAt", Date(last)) else it.lessThan("updatedAt", Date(last)) }
            .let { it.orderByDescending("updatedAt") }
            .let { it.limit(pageSize) }
        // The query is changed in place by the subclass; the returned value is not used.
        customizeQuery(query)
        query.find(object : IFoundCallback {
                override fun found(list: List<ISObject>?) {
                    // The response may arrive after the view is gone, so nothing touches the views
                    // then.
                    if(isViewDestroyed()) return

                    if (refresh) swipeRefreshLayout.isRefreshing = false

                    if (list.isNullOrEmpty()) {
                        log("not found")
                        // An empty page while paging ends load-more; an empty refresh only stops
                        // the spinner.
                        if (!refresh) adapter.loadMoreEnd()
                    } else {
                        log("found: ${list!!.size}")

                        // Orders new items by `T`'s natural ordering and drops items that compare
                        // equal within this batch.
                        val new = TreeSet<T>()

                        for (obj in list) {
                            val item = toItem(obj)
                            // Items outside the default scope are skipped.
                            if (item.isDefaultScope) {
                                // An item already in the list is merged into the existing entry
                                // via `matches` and rebound at the same index. Only unseen items
                                // are saved and collected.
                                if(adapter.data.contains(item)) {
                                    val i = adapter.data.indexOf(item)
                                    val existing = adapter.data[i]
                                    existing.matches(item)

                                    adapter.setData(i, existing)
                                }else {
                                    item.save()
                                    new.add(item)
                                }
                            }
                        }

                        onItemsLoaded(new, refresh)
                    }

                    onListUpdated(adapter.data)
                }

                override fun onFailed() {
                    log("failed")
                    if(isViewDestroyed()) return
                    // On failure, load-more is marked complete so it can be retried, or the
                    // refresh spinner stops.
                    if (!refresh) adapter.loadMoreComplete() else swipeRefreshLayout.isRefreshing = false
                    onListUpdated(adapter.data)
                }
            })
    }

    private fun onListUpdated(list: List<Payable>) {
    }

    open fun customizeQuery(query: ISQuery): ISQuery {
        return query
    }

    abstract val queryName: String

    abstract fun toItem(obj: ISObject): T

    open fun onItemsLoaded(data: Collection<T>, refreshed: Boolean) {

        log("size: ${data.size}")

        if (refreshed) {
            // Refreshed items are prepended and the list scrolls to the top. Paged items are
            // appended, and an empty page ends load-more.
            adapter.addData(0, data)
            (recyclerView.layoutManager)?.scrollToPosition(0)
        } else {
            adapter.addData(data)
            if (data.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    abstract val localItems: List<T>

    protected fun isUseLocalData(): Boolean = useLocalData

    protected fun setUseLocalData(useLocalData: Boolean) {
        this.useLocalData = useLocalData
    }

    override fun onBackPressed(): Boolean {
        with(detailFragment) {
            // With a preview open and back not locked, the store is shown again, the adapter is
            // told it is attached, the detail fragment is removed in a transaction and the
            // reference is cleared. The press is consumed.
            return if (this != null) {
                if (backLocked) return true
                onStoreShown()
                this@BaseStoreListFragment.adapter.onAdapterAttached()
                this@BaseStoreListFragment.fragmentManager?.beginTransaction()?.run {
                    remove(this@with)
                    commit()
                }
                detailFragment = null
                true
            } else {
                if (backLocked) true else super.onBackPressed()
            }
        }
    }
}
