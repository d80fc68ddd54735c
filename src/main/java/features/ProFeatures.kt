package features

import android.content.Context

/** The pro build's features. This is not the pro build: none is enabled. */
object ProFeatures {

    @JvmStatic
    fun isEnabled(): Boolean = false

    /** The app version a theme with these start-up items needs: none of them is a pro feature here. */
    @JvmStatic
    fun getMinVersion(context: Context, startUpItems: String): Int = 0
}
