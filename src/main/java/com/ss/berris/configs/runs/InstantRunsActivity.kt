/*
 * Opens the instant-run screen by handing the list it is given to
 * InstantRunWebsiteFragment.openInstantRunList.
 */
package com.ss.berris.configs.runs

import android.content.Context
import com.ss.berris.configs.instantrun.InstantRunWebsiteFragment
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import java.util.ArrayList

/** The instant-run screen: InstantRunWebsiteFragment in the TerminalActivity host. */
object InstantRunsActivity {

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun start(context: Context, instantRuns: ArrayList<*>?) {
        // The cast doesn't check the elements, so a list holding anything but InstantEntity fails
        // later, where an element is read. A null list passes on as null.
        InstantRunWebsiteFragment.openInstantRunList(context, instantRuns as ArrayList<InstantEntity>?)
    }
}
