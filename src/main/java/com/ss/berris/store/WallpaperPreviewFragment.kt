/*
 * Shows the wallpaper whose address comes in the "url" argument, loaded through WrapImageLoader
 * into the preview image. Tapping the set button stores that address as the wallpaper for this
 * app's package, posts a WallpaperEvent, and closes the hosting activity.
 */
package com.ss.berris.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.future.launcher.hacksystem.R
import com.ss.arison.events.WallpaperEvent
import com.ss.berris.impl.AppPreferences
import com.ss.common.WrapImageLoader
import org.greenrobot.eventbus.EventBus

/** A store wallpaper full size, with a button that sets it as the launcher's wallpaper. */
class WallpaperPreviewFragment : BaseStoreFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_wallpaper_preview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment has no arguments bundle; a missing "url" key
        // becomes an empty string.
        val url = requireArguments().getString("url") ?: ""
        WrapImageLoader.getInstance().displayImage(url, view.findViewById<ImageView>(R.id.wallpaper_preview_image))
        view.findViewById<View>(R.id.btn_set_wallpaper).setOnClickListener {
            AppPreferences(requireContext()).setWallpaper(requireContext().packageName, url)
            EventBus.getDefault().post(WallpaperEvent(url))
            activity?.finish()
        }
    }
}
