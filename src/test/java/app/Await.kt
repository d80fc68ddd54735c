package app

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until done holds, for work that other threads (Glide's loads) hand back to it; 5 s at most. */
fun await(done: () -> Boolean) {
    for (i in 0 until 200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}
