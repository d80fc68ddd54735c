// The views of R.layout.fragment_configurations, as the kotlin-android-extensions plugin (no longer
// made) gave them to a Fragment showing that layout.
package kotlinx.android.synthetic.main.fragment_configurations

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.future.launcher.hacksystem.R

/**
 * Each property looks its view up again on every read. requireView throws IllegalStateException
 * while the fragment has no view, before onCreateView or after onDestroyView.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.themesRv: RecyclerView get() = requireView().findViewById(R.id.themesRv)
val Fragment.theme_preview: View get() = requireView().findViewById(R.id.theme_preview)
val Fragment.config_themes_group: View get() = requireView().findViewById(R.id.config_themes_group)
/**
 * The declared type is the cast applied to the found view: another view class under this id throws
 * ClassCastException, and a missing id throws NullPointerException because the type is non-null.
 */
val Fragment.agent_points_tv: TextView get() = requireView().findViewById(R.id.agent_points_tv)
val Fragment.agent_points_progressView: ProgressBar get() = requireView().findViewById(R.id.agent_points_progressView)
val Fragment.campaign_cardview: ViewGroup get() = requireView().findViewById(R.id.campaign_cardview)
