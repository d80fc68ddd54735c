/*
 * Shows the preview image of one Theme and toggles the store's screenshot and bottom bar as the
 * store is shown or hidden. The Theme arrives as the serializable argument "theme", and its image
 * source comes from ThemeConfigHolder.helper.getConfigs. onViewCreated leaves the fragment in the
 * hidden-store state.
 */
package com.ss.berris.themes

import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.future.launcher.hacksystem.R
import com.ss.common.WrapImageLoader
import com.ss.berris.store.BaseStoreFragment

class ThemePreviewFragment : BaseStoreFragment() {

    lateinit var theme: Theme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared-element transitions exist only from API 21, so older devices get no enter
            // transition.
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(R.transition.move)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_preview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The "theme" argument is required, because the !! throws when arguments are null. theme
        // is assigned here, so it may be read only after the view exists.
        theme = arguments!!.getSerializable("theme") as Theme
        WrapImageLoader.getInstance().displayImage(ThemeConfigHolder.helper.getConfigs(theme),
                requireView().findViewById<ImageView>(R.id.preview_image))

        // Sets the starting state so that the screenshot and the bar are visible before the store
        // opens.
        onStoreHidden()
    }


    override fun onStoreShown() {
        super.onStoreShown()
        requireView().findViewById<ImageView>(R.id.screenshot_image).visibility = View.GONE
        // Only the alpha is animated, so the bar stays VISIBLE while transparent. onStoreHidden
        // still sets VISIBLE explicitly before fading it back in.
        requireView().findViewById<LinearLayout>(R.id.store_bottom_bar).animate().alpha(0f).setDuration(300).start()
    }

    override fun onStoreHidden() {
        super.onStoreHidden()
        // Undoes onStoreShown: the screenshot comes back and the bar fades in again.
        requireView().findViewById<ImageView>(R.id.screenshot_image).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.store_bottom_bar).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.store_bottom_bar).animate().alpha(1f).setDuration(300).start()
    }
}
