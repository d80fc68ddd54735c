package features

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.berris.store.WallpaperStoreFragment
import com.ss.berris.themes.ThemeStoreFragment

/** The pro build's features. This is not the pro build: none is enabled. */
object ProFeatures {

    @JvmStatic
    fun isEnabled(): Boolean = false

    /** The app version a theme with these start-up items needs: none of them is a pro feature here. */
    @JvmStatic
    fun getMinVersion(context: Context, startUpItems: String): Int = 0

    /** The store's tabs: themes first, then wallpapers, each with the store's arguments. */
    fun createFragments(context: Context, args: Bundle?): List<Fragment> =
        listOf(ThemeStoreFragment(), WallpaperStoreFragment()).onEach { it.arguments = Bundle(args ?: Bundle()) }
}
