/*
 * Stores one wallpaper as a database row in table "Wallpaper" and serves it as a store item that
 * is always free and has an empty SKU. Identity and hashing come from url. Default scope depends
 * on whether the file name in url is a plain number. matches refreshes the display fields from a
 * newer Wallpaper, then saves.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.ss.berris.io.FileUtil
import com.ss.berris.store.StoreItem

@Table(name = "Wallpaper")
class Wallpaper(
        @Column(name = "serverId")
        private var sId: Int = 0,

        @Column(name = "preview")
        var preview: String = "",

        @Column(name = "url")
        var url: String = "",

        @Column(name = "author")
        private var author: String = "",

        @Column(name = "authorImg")
        private var authorImg: String = "",

        @Column(name = "authorLink")
        private var authorLink: String = "",

        @Column(name = "isLightTheme")
        private var lightTheme: Boolean = true,

        @Column(name = "updateTime")
        private var updateTimestamp: Long = 0
) : StoreItem() {
    /**
     * Returns the update timestamp instead of any price.
     */
    override fun getPrice(): Long = updateTimestamp

    override val itemType: Int
        get() = 0

    override fun isFree(): Boolean {
        return true
    }

    override fun pricing(): String {
        return ""
    }

    /**
     * Left empty because a wallpaper is always free and has no price to clear or set.
     */
    override fun purchased() {
    }

    override fun setPrice(price: String?) {
    }

    override fun isLightTheme(): Boolean = lightTheme

    override val serverId: Int
        get() = sId

    override val sku: String
        get() = ""

    /**
     * Copies preview, url, author, authorImg and lightTheme, but not sId, authorLink or
     * updateTimestamp. save() runs whatever the type of item.
     */
    override fun matches(item: Any): Boolean {
        if (item is Wallpaper) {
            preview = item.preview
            url = item.url
            author = item.author
            authorImg = item.authorImg
            lightTheme = item.lightTheme
        }

        save()
        return isDefaultScope
    }

    /**
     * Equality uses url alone, and hashCode uses the same field, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other != null
                && other is Wallpaper
                && other.url == url
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun isDefaultScope(): Boolean {
            try {
                val filename = FileUtil.getName(url)
                // Strips ".png", ".jpg" and ".jpeg" from the name FileUtil.getName gives, then
                // requires an integer. For example, "123.jpg" gives true, while "sunset.jpg"
                // throws and gives false.
                filename.replace(".png", "").replace(".jpg", "").replace(".jpeg", "").toInt()

                return true
            } catch (e: Exception) {
                return false
            }
    }
}
