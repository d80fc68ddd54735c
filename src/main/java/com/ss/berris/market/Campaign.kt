package com.ss.berris.market

import android.content.Context
import app.config.RemoteConfigManager
import org.json.JSONArray
import java.io.Serializable

/**
 * A promotion from remote config: shown at most maxTries + 1 times, at least interval minutes
 * apart. title, content and cta may hold HTML.
 */
data class Campaign(
    val id: String,
    val title: String = "",
    val content: String = "",
    val banner: String = "",
    val cta: String = "",
    val url: String = "",
    val priority: Int = 0,
    val interval: Int = 0,
    val maxTries: Int = 0,
    val persistent: Boolean = false
) : Serializable {

    companion object {
        const val PRIORITY_TOP = 2
        const val PRIORITY_HIGH = 1

        /** The campaigns under remoteKey: a JSON array of objects with the fields above. */
        fun getCampaigns(context: Context, remoteKey: String): List<Campaign> {
            val list = ArrayList<Campaign>()
            try {
                val array = JSONArray(RemoteConfigManager().getStringConfig(remoteKey))
                for (i in 0 until array.length()) {
                    val o = array.getJSONObject(i)
                    list += Campaign(o.getString("id"), o.optString("title"), o.optString("content"),
                        o.optString("banner"), o.optString("cta"), o.optString("url"), o.optInt("priority"),
                        o.optInt("interval"), o.optInt("maxTries"), o.optBoolean("persistent"))
                }
            } catch (e: Exception) {
                // no campaigns, or not valid JSON
            }
            return list
        }
    }
}
