/*
 * Stores one theme as a database row in table "Theme" and is Serializable, so it can also be
 * passed whole through a Bundle. Price is held as a string, and an empty string means free.
 * purchased() clears the price, and setPrice cannot make a theme paid again. matches copies the
 * fields of a newer Theme into this row, saves it, and reports whether the theme is in default
 * scope. That scope also requires the running app version to reach targetVersion. Equality and
 * hashing use only the server id.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.ss.berris.impl.AppVersionProvider
import com.ss.berris.store.StoreItem
import org.json.JSONObject
import java.io.Serializable

@Table(name = "Theme")
class Theme : StoreItem(), Serializable {

    @Column(name = "versionCode")
    private var versionCode = 0

    @Column(name = "name")
    private var name = ""

    @Column(name = "description")
    private var description = ""

    @Column(name = "preview")
    private var preview = ""

    @Column(name = "background")
    var background = ""
        private set

    @Column(name = "configs")
    private var configs = ""

    @Column(name = "packageName")
    var packageName = ""

    @Column(name = "className")
    var className = ""

    @Column(name = "strPrice")
    private var strPrice = ""

    @Column(name = "lastUpdateTime")
    private var lastUpdateTime = 0L

    @Column(name = "targetVersion")
    private var targetVersion = 0

    @Column(name = "url")
    private var url = ""

    @Column(name = "serverId")
    private var sId = 0

    override val itemType: Int
        get() = 0

    override val serverId: Int
        get() = sId

    /**
     * Built from the lowercased name and the server id; for example, name "Matrix" with serverId
     * 12 gives "theme_matrix_12".
     */
    override val sku: String
        get() = "theme_${name.lowercase()}_$serverId"

    override fun isFree(): Boolean {
        return strPrice.isEmpty()
    }

    override fun pricing(): String {
        return strPrice
    }

    override fun purchased() {
        strPrice = ""
    }

    /**
     * A new price is taken only while strPrice is non-empty, so a free or purchased theme stays
     * free; a null price is ignored.
     */
    override fun setPrice(price: String?) {
        if (price != null && !isFree()) {
            strPrice = price
        }
    }

    /**
     * configs is parsed as JSON on every call; malformed JSON, a missing key or a non-boolean
     * value all yield false.
     */
    override fun isLightTheme(): Boolean {
            try {
                val configs = JSONObject(this.configs)
                return if (configs.has("isLightTheme")) configs.getBoolean("isLightTheme") else false
            } catch (ignore: Exception) {
            }

            return false
    }

    override fun getPrice(): Long = lastUpdateTime

    /**
     * Every persisted field except sId and lastUpdateTime is overwritten from item before save().
     * Any argument that is not a Theme is left alone and returns true.
     */
    override fun matches(item: Any): Boolean {
        if (item is Theme) {
            this.name = item.name
            this.description = item.description
            this.packageName = item.packageName
            this.className = item.className
            this.configs = item.configs
            this.preview = item.preview
            this.background = item.background
            this.strPrice = item.strPrice
            this.url = item.url
            this.versionCode = item.versionCode
            this.targetVersion = item.targetVersion
            this.scope = item.scope

            save()
            return isDefaultScope
        }

        return true
    }

    /**
     * Two Themes are equal when their server ids match, whatever their other fields; hashCode
     * returns that same id to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other != null
                && other is Theme
                && other.sId == sId
    }

    override fun hashCode(): Int {
        return sId
    }

    /**
     * For example, targetVersion 436 with app version 430 gives false even when the inherited
     * scope check passes.
     */
    override fun isDefaultScope(): Boolean =
        super.isDefaultScope() && AppVersionProvider.getVersionCode() >= targetVersion
}
