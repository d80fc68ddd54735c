package com.ss.common

import android.graphics.Bitmap
import android.widget.ImageView
import app.await
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WrapImageLoaderTest {

    // J30: a gif that can't be loaded tells the caller's callback, as a still image does.
    @Test
    fun aGifThatFailsToLoadReportsTheFailure() {
        val app = RuntimeEnvironment.getApplication()
        var failed = false
        WrapImageLoader.getInstance().displayImage("file://${app.cacheDir}/missing.gif", ImageView(app),
            object : WrapImageLoader.OnImageLoadCallback {
                override fun onImageLoaded(bitmap: Bitmap?) {}
                override fun onFailed() { failed = true }
            })
        await { failed }
    }
}
