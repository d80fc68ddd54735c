package com.ss.berris.configs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import com.future.launcher.hacksystem.R
import com.ss.berris.IHomeCallback
import java.lang.ref.WeakReference

/**
 * The home's own settings, opened by a long press on the desktop: input alignment and enter mode,
 * handed straight to the home that opened it.
 */
class HomeConfigActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_config)
        findViewById<CheckBox>(R.id.home_config_align_left).setOnCheckedChangeListener { _, checked ->
            callback?.get()?.setAlignLeft(checked)
        }
        findViewById<CheckBox>(R.id.home_config_enter_mode).setOnCheckedChangeListener { _, checked ->
            callback?.get()?.setEnterMode(checked)
        }
    }

    companion object {
        private var callback: WeakReference<IHomeCallback>? = null

        @JvmStatic
        fun launch(context: Context, home: IHomeCallback, pkg: String) {
            callback = WeakReference(home)
            context.startActivity(Intent(context, HomeConfigActivity::class.java).putExtra("pkg", pkg))
        }
    }
}
