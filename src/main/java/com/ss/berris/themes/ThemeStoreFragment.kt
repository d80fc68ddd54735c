/*
 * Shows a three-column grid of themes, filled first from the local ActiveAndroid table and then
 * from a server query, with pull-to-refresh fetching newer rows and scrolling paging in older
 * ones. Paging keeps its place through the adapter's own list: the first or last item sets the
 * time boundary of the next query. A tap on a theme runs a chain of checks (minimum version,
 * reset, points, ad state, a remote strategy) that ends in applying directly, a purchase flow or a
 * preview dialog. onViewCreated must run first, since it assigns the preferences, config and view
 * wiring that every other method uses.
 */
package com.ss.berris.themes

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import billing.BillingHelper
import billing.FreeMethodDialog
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.future.launcher.hacksystem.R
import com.ss.berris.PurchaseFlow
import com.ss.berris.impl.AppPreferences
import com.ss.berris.impl.AppVersionProvider
import com.ss.berris.market.CampaignHelper
import com.ss.berris.store.ApplyForFreeDialog
import com.ss.berris.store.EarnPointsDialog
import com.ss.berris.store.StoreFragment
import com.ss.berris.store.StoreItemAdapter
import com.ss.berris.store.StoreLogger
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseConfigFragment
import app.config.RemoteConfigManager
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.SaasFactory
import kotlinx.android.synthetic.main.fragment_theme_store2.*
import java.util.Date
import java.util.TreeSet

class ThemeStoreFragment : BaseConfigFragment() {
    /**
     * Set from the "isTestServer" argument in onViewCreated; when true, server queries read the
     * "cThemes" table instead of "Theme2".
     */
    private var testServer = false
    /**
     * Both lateinit fields are assigned only in onViewCreated, so any method touching them before
     * that throws.
     */
    private lateinit var preferences: AppPreferences
    private lateinit var configs: InternalConfigs

    /**
     * The adapter's data list is shared state: paging, duplicate checks and in-place updates all
     * read and change it.
     */
    private val adapter = object : StoreItemAdapter<Theme2, BaseViewHolder>() {
        init {
            addItemType(0, R.layout.item_theme)
        }

        override fun convertItem(helper: BaseViewHolder, item: Theme2) {
            val screenShot = helper.getView<ImageView>(R.id.screenshot)

            // Test and debug builds label every cell with the theme's sId; other builds show the
            // editor's-choice label only on positions 0 to 5, the first two rows of the
            // three-column grid.
            if (AppVersionProvider.isTestVersion() || AppVersionProvider.isDebugVersion()) {
                helper.setVisible(R.id.new_theme_tag,true)
                helper.setText(R.id.new_theme_tag, item.sId.toString())
            } else {
                val show = helper.adapterPosition < 6
                helper.setVisible(R.id.new_theme_tag, show)
                helper.setText(R.id.new_theme_tag, R.string.editor_choice)
            }

            //load image
            val url = item.previewImage
            log("themeurl: $url")

            // A bundled drawable for the sId takes priority; a result of 0 means none exists, so
            // the preview URL is loaded with a placeholder.
            val res = ThemeDrawables.lookup(item.sId)
            if (res != 0)
                screenShot.setImageResource(res)
            else WrapImageLoader.getInstance().displayImage(url, R.drawable.theme_placeholder, screenShot)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_store2, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to false both when the argument is absent and when there are no arguments at
        // all.
        testServer = arguments?.getBoolean("isTestServer", false) ?: false

        preferences = AppPreferences(context)
        configs = InternalConfigs(context)

        configs.clearNewThemes()

        setupCampaignCard()

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadThemes(true)
            }
        })

        // With a 6dp margin each cell gets 3dp on each side, so two neighbours are 6dp apart (3 +
        // 3) while the outer edges keep 3dp; every cell also gets 6dp above it.
        val decoration = object : RecyclerView.ItemDecoration() {
            private val margin = DisplayUtil.dip2px(context, 6f).toFloat()

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = margin.toInt()
                outRect.left = (margin / 2).toInt()
                outRect.right = (margin / 2).toInt()
            }
        }
        app_theme_rv.addItemDecoration(decoration)
        app_theme_rv.setLayoutManager(GridLayoutManager(context, 3))
        app_theme_rv.adapter = adapter

        app_theme_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The outer adapter is named explicitly because the callback's parameter shadows
                // it; getItem can return null, which processThemeSelection handles.
                processThemeSelection(this@ThemeStoreFragment.adapter.getItem(position))
            }
        })

        // Local rows go in first so a later refresh has a first item to use as its boundary and
        // paging has a last item to continue from.
        addLocalThemes()
        setupLoadMore()
        refreshThemesIfStale()
    }

    /**
     * If resetTheme returns true the activity just closes. Otherwise the parent must be a
     * StoreFragment, or the cast throws. Example with 20 points: strategy 0 goes to purchase,
     * strategy 1 goes to preview, and with 0 points strategy 1 goes to purchase instead. Fifty
     * points or hidden points skip all of this and apply at once.
     */
    private fun tryApplyTheme(theme: Theme2) {
        if (ThemeActions.resetTheme(context, theme)) {
            activity?.finish()
        } else {
            val fragment = parentFragment as StoreFragment
            val points = fragment.getPoints()
            if (fragment.shouldHidePoints() || points >= 50) {
                applyThemeAndFinish(theme)
            } else {
                if (AppVersionProvider.isAdFree() || configs.hasAdBeenFailing()) {
                    log("had been failing")
                    checkPurchaseAndApply(theme)
                } else {
                    //ad seems working well, check if we should preview it before allow further usage.
                    val strageyId = RemoteConfigManager().getLongConfig(RemoteConfigManager.applyThemeStrategyKey)
                    when (strageyId) {
                        0 -> checkPurchaseAndApply(theme)
                        1 -> if (points <= 0) checkPurchaseAndApply(theme)
                        else applyWithPreview(theme)
                        else -> applyWithPreview(theme)
                    }
                }
            }
        }
    }

    /**
     * Integer division truncates, so 59.9 elapsed minutes count as 59. Example: last load 90
     * minutes ago with a configured 60 reloads, and with 120 it returns. An empty table always
     * loads.
     */
    private fun refreshThemesIfStale() {
        //check if load themes needed.
        if (Select().from(Theme2::class.java).exists()) {
            //there are themes. check loaded time
            val lastLoadTime = preferences.getLastThemeLoadTime()
            val minute = (System.currentTimeMillis() - lastLoadTime) / (60 * 1000)
            val reloadAfterMinutes = RemoteConfigManager().getLongConfig(RemoteConfigManager.checkThemesTimeMinKey)
            log("should load: ${minute}, $reloadAfterMinutes")
            if (minute < reloadAfterMinutes)
                return
            log("load themes")
        } else
            log("no themes. load themes")

        swipeRefreshLayout.isRefreshing = true
        loadThemes(true)
    }

    private fun applyThemeAndFinish(theme: Theme2) {
        ThemeActions.applyTheme(context, theme)
        activity?.finish()
    }

    private fun setupLoadMore() {
        log("enableLoadMore")
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                log("load more")
                loadThemes(false)
            }
        }, app_theme_rv)
    }

    /**
     * Returns the price field of the first item for a refresh and of the last item for load more,
     * or 0 when the list is empty. A value of 0 becomes Date(0), so a first refresh asks for every
     * row updated after the epoch.
     */
    private fun getBoundaryUpdateTime(adapter: BaseQuickAdapter<Theme2, *>, isRefresh: Boolean): Long {
        return if (adapter.data.isEmpty()){
            0
        } else {
            if (isRefresh)
                adapter.data[0].price
            else
                adapter.data[adapter.data.size-1].price
        }
    }

    /**
     * Single, VIP and earn-points results apply the theme. For any other result, FreeMethodDialog
     * opens only on builds that are not ad-free and only when this call did not come from a failed
     * earn-points attempt, so that path does not offer the free methods a second time.
     */
    private fun checkPurchaseAndApply(theme: Theme2, isEarnPointFailed: Boolean = false) {
        BillingHelper
                .requestPurchase(activity!!, "applyTheme") {
                    if (it == PurchaseFlow.PurchaseStatus.PURCHASED_SINGLE || it == PurchaseFlow.PurchaseStatus.PURCHASED_VIP || it == PurchaseFlow.PurchaseStatus.EARN_POINTS) {
                        applyThemeAndFinish(theme)
                    } else if (!AppVersionProvider.isAdFree() && !isEarnPointFailed) {
                        FreeMethodDialog(
                            activity ?: throw NullPointerException(),
                            "applyTheme",
                            FreeMethodDialog.defaultMode()
                        ).show()
                    }
                }
    }

    /**
     * The campaign group becomes visible only through the first callback; the second callback does
     * nothing.
     */
    private fun setupCampaignCard() {
        CampaignHelper(activity?:throw NullPointerException(), preferences, null).showBanner(activity?:throw NullPointerException(), RemoteConfigManager.campaignStoreKey, campaign_cardview,
                true,
                "store",
                { campaign_group.visibility = View.VISIBLE },
                { })
    }

    private fun addLocalThemes() {
        val localThemes = loadLocalThemes()
        adapter.addData(localThemes)
    }

    private fun queryThemesFromServer(isRefresh: Boolean, adapter: BaseQuickAdapter<Theme2, *>, addConditions: ISQuery.() -> ISQuery) {
        // Called from refresh, load more and async paths, so it stops once the view is gone; the
        // synthetic view references would not be usable after that.
        if (isViewDestroyed()) return

        if (isRefresh) swipeRefreshLayout.isRefreshing = true

        //check load more; paging goes on to the server only when load_more_enabled
        if (!isRefresh) {
            // This remote flag defaults to false, so unless it is set, scrolling past the local
            // rows ends paging for good through loadMoreEnd.
            val loadMoreEnabled = RemoteConfigManager().getSuffixedBoolean(context, "load_more_enabled", false)
            if (!loadMoreEnabled) {
                log("load more disabled")
                adapter.loadMoreEnd()
                return
            }
        }

        val since = getBoundaryUpdateTime(adapter, isRefresh)
        log("loadFromServer: ${Date(since)}, $isRefresh")
        val table = if (testServer) "cThemes" else "Theme2"
        // A refresh asks for rows newer than the first item, and load more asks for rows older
        // than the last, newest first, 20 per page, before the caller's extra conditions are
        // added.
        SaasFactory.getQuery(context, table)
            .let {
                if (isRefresh)
                    it.greaterThan("updatedAt", Date(since))
                else
                    it.lessThan("updatedAt", Date(since))
            }
            .orderByDescending("updatedAt")
            .limit(pageSize).apply {
                ThemeLogger.log(context, "store_${if (isRefresh) "r" else "m"}")
            }.addConditions()
            .find(object : IFoundCallback {
                override fun found(list: List<out ISObject>?) {
                    if (isViewDestroyed()) return

                    if (isRefresh) swipeRefreshLayout.isRefreshing = false
                    // The load time is saved only on a successful response, even an empty one; a
                    // failure leaves it unchanged, so the next staleness check tries again.
                    if (isRefresh) preferences.setLastThemeLoadTime(System.currentTimeMillis())
                    if (!list.isNullOrEmpty()) {
                        log("found: ${list.size}")

                        // TreeSet requires Theme2 to be Comparable; its compareTo sets both the
                        // insertion order and which entries count as duplicates.
                        val unique = TreeSet<Theme2>()
                        for (t in list) {
                            log("has next")
                            val theme = Theme2(t)
                            // Rows outside the default scope are logged and dropped without being
                            // saved.
                            if (theme.isDefaultScope) {
                                // contains and indexOf rely on Theme2's equals. A match already
                                // shown is merged through matches and rebound in place, not saved
                                // again; only new themes are saved with saveReplacing and
                                // collected.
                                if (adapter.data.contains(theme)) {
                                    log("update: ${theme.sId}")
                                    val index = adapter.data.indexOf(theme)
                                    val exists = adapter.data[index]
                                    exists.matches(theme)
                                    adapter.setData(index, exists)
                                } else {
                                    theme.saveReplacing()
                                    log("save: ${theme.sId}")
                                    unique.add(theme)
                                }
                            } else {
                                log("not valid: ${theme.sId}")
                            }
                        }

                        // If every row was an update, the set is empty. A refresh then just
                        // scrolls to the top, and load more ends paging.
                        addThemesToAdapter(unique, isRefresh, adapter)
                    } else {
                        log("not found")
                        if (!isRefresh) adapter.loadMoreEnd()
                    }
                }

                override fun onFailed() {
                    log("failed")
                    if (isViewDestroyed()) {
                        return
                    }

                    // A failed page request ends paging rather than leaving it open for a retry.
                    if (!isRefresh) {// load more
                        adapter.loadMoreEnd()
                    } else
                        swipeRefreshLayout.isRefreshing = false
                }
            })
    }

    /**
     * Paging uses the last shown item's lastUpdateTime as the cursor, or the current time when the
     * grid is empty. It returns up to 20 rows strictly older than that, matching the default
     * package, newest first.
     */
    private fun loadLocalThemes(): List<Theme2> {
        var queryBefore = System.currentTimeMillis()
        val size = adapter.data.size
        if (size > 0) {
            val previous = adapter.data[size - 1]
            queryBefore = previous.lastUpdateTime
        }
        return Select().from(Theme2::class.java)
                .where("lastUpdateTime < ? and packageName = ?", queryBefore, ThemeJson.helper.getDefaultPackage(requireContext().packageName))
                .limit(pageSize).orderBy("lastUpdateTime DESC").execute()
    }

    /**
     * Load more drains local rows before asking the server, and reaches the server only when the
     * local query returns nothing. A refresh always goes to the server, filtered on cPackageName.
     */
    private fun loadThemes(isRefresh: Boolean) {
        log("loadThemesFromServer: $isRefresh")

        if (!isRefresh) {
            val localThemes = loadLocalThemes()
            log("load from local: ${localThemes.size}")
            if (localThemes.isNotEmpty()) {
                addThemesToAdapter(localThemes, isRefresh, adapter)
                return
            }
        }

        queryThemesFromServer(isRefresh, adapter) {
            equalTo("cPackageName", ThemeJson.helper.getDefaultPackage(requireContext().packageName))
        }
    }

    private fun addThemesToAdapter(collection: Collection<Theme2>, isRefresh: Boolean, adapter: BaseQuickAdapter<Theme2, *>) {
        log("size: ${collection.size}")

        // A refresh puts rows at the top and scrolls there. Load more appends them and closes
        // paging when the page is empty, or marks the page complete when it is not.
        if (isRefresh) {// refresh
            adapter.addData(0, collection)
            app_theme_rv.layoutManager?.scrollToPosition(0)
        } else {// load more
            adapter.addData(collection)
            if (collection.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    private fun processThemeSelection(item: Theme2?) {
        if (item == null) {
            log("item is null")
            return
        }
        // The click is logged before the version check, so taps on themes that need a newer
        // version are counted too.
        StoreLogger.logClick(context, item.sId.toString())

        if (ThemeActions.checkMinVersion(context, item))
            tryApplyTheme(item)
    }

    /**
     * The same page size limits both the local query and the server query.
     */
    private val pageSize: Int
        get() = 20

    private fun applyWithPreview(theme: Theme2) {
        // When the remote flag is true, only an APPLIED result from ApplyForFreeDialog applies the
        // theme. In the earn-points path, FAILED falls back to purchase with the flag that
        // suppresses FreeMethodDialog, and any other status does nothing.
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.rewardedNotEnabledKey)) {
            ApplyForFreeDialog(
                activity ?: throw NullPointerException(), "themes",
                theme.preview
            )
                .showDialog {
                    if (it == IConfigBridge.Status.APPLIED) {
                        applyThemeAndFinish(theme)
                    }
                }
        } else {
            EarnPointsDialog(activity ?: throw NullPointerException(), "themes", theme.preview)
                .setCallbackAndShow {
                    log("ep -> $it")
                    if (it == IConfigBridge.Status.APPLIED) {
                        applyThemeAndFinish(theme)
                    } else if (it == IConfigBridge.Status.FAILED) {
                        checkPurchaseAndApply(theme, true)
                    }
                }
        }
    }
}
