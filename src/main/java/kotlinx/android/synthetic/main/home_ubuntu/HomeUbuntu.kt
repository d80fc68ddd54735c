// The views of R.layout.home_ubuntu, as the kotlin-android-extensions plugin (no longer made) gave
// them to the home showing that layout.
package kotlinx.android.synthetic.main.home_ubuntu

import android.view.View
import android.view.ViewGroup
import com.future.launcher.hacksystem.R
import com.ss.aris.open.console.impl.AdvanceConsole

val AdvanceConsole.swipe_view: View get() = findViewById(R.id.swipe_view)
val AdvanceConsole.btn_apps: ViewGroup get() = findViewById(R.id.btn_apps)
val AdvanceConsole.btn_terminal: ViewGroup get() = findViewById(R.id.btn_terminal)
