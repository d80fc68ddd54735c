/*
 * Supplies the store's wallpaper tab to BaseStoreListFragment. It shows a three-column grid of
 * preview images, builds items from cloud rows of the "Wallpaper" table, and reads local pages
 * from the ActiveAndroid Wallpaper table. Selecting an item opens WallpaperPreviewFragment with
 * the item's url as its argument.
 */
package com.ss.berris.store

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseViewHolder
import com.future.launcher.hacksystem.R
import com.ss.berris.themes.Wallpaper
import com.ss.common.WrapImageLoader
import indi.shinado.piping.saas.ISObject

/** The store's wallpaper tab: local rows first, then the cloud table "Wallpaper". */
class WallpaperStoreFragment : BaseStoreListFragment<Wallpaper>() {

    override val queryName: String
        get() = "Wallpaper"

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 3)

    override fun createAdapter(): StoreItemAdapter<Wallpaper, BaseViewHolder> =
        object : StoreItemAdapter<Wallpaper, BaseViewHolder>() {
            init {
                addItemType(0, R.layout.item_theme)
            }

            override fun convertItem(helper: BaseViewHolder, item: Wallpaper) {
                helper.setVisible(R.id.new_theme_tag, false)
                // Each bind hides the new tag and shows a placeholder drawable while the preview
                // loads.
                WrapImageLoader.getInstance().displayImage(item.preview, R.drawable.theme_placeholder, helper.getView(R.id.screenshot))
            }
        }

    override fun createDetailFragment(item: Wallpaper, view: View): BaseStoreFragment =
        WallpaperPreviewFragment().apply { arguments = Bundle().apply { putString("url", item.url) } }

    /**
     * Null string columns become empty strings; the last argument is the updatedAt date in
     * milliseconds.
     */
    override fun toItem(obj: ISObject): Wallpaper = Wallpaper(obj.getInt("sId"), obj.getString("preview") ?: "",
        obj.getString("url") ?: "", obj.getString("author") ?: "", obj.getString("authorImg") ?: "",
        obj.getString("authorLink") ?: "", obj.getBoolean("isLightTheme"), obj.getDate("updatedAt").time)

    /** The next page of stored wallpapers, older than the last one listed. */
    override val localItems: List<Wallpaper>
        get() {
            // An empty list uses Long.MAX_VALUE as the cutoff, so the first page is the pageSize
            // rows with the highest updateTime. Later pages take their cutoff from the last item
            // listed.
            val before = if (adapter.data.isEmpty()) Long.MAX_VALUE else adapter.data[adapter.data.size - 1].price
            return Select().from(Wallpaper::class.java).where("updateTime < ?", before)
                .orderBy("updateTime DESC").limit(pageSize).execute()
        }
}
