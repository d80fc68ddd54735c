package com.ss.common.base

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Base of the screens a FragmentContainerActivity hosts: back presses come through onBackPressed
 * (true when consumed; by default it asks onBackPressed2), and the view cache is cleared with the
 * view.
 */
abstract class BaseConfigFragment : Fragment() {

    private var viewDestroyed = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDestroyed = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDestroyed = true
        clearCache()
    }

    open fun clearViews() {}

    open fun clearCache() = clearViews()

    open fun onBackPressed(): Boolean = onBackPressed2()

    open fun onBackPressed2(): Boolean = false

    fun isViewDestroyed(): Boolean = viewDestroyed

    fun log(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }
}
