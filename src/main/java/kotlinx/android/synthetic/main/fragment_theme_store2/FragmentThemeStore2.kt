// The views of R.layout.fragment_theme_store2, as the kotlin-android-extensions plugin (no longer
// made) gave them to a Fragment showing that layout.
package kotlinx.android.synthetic.main.fragment_theme_store2

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.future.launcher.hacksystem.R

val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)
val Fragment.app_theme_rv: RecyclerView get() = requireView().findViewById(R.id.app_theme_rv)
val Fragment.campaign_cardview: ViewGroup get() = requireView().findViewById(R.id.campaign_cardview)
val Fragment.campaign_group: View get() = requireView().findViewById(R.id.campaign_group)
