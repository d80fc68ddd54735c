/*
 * Shows one URL in a WebView with JavaScript turned on, and a header line that follows the page
 * actually loaded. Back walks the WebView history before it closes the screen. launch() is the way
 * in and works from any Context.
 */
package com.ss.berris.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.future.launcher.hacksystem.R

/** A web page in the app (the browser pipe and the homes' url starts). */
class WebviewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // A missing extra loads and shows an empty URL.
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        findViewById<TextView>(R.id.webview_url).text = url
        findViewById<android.view.View>(R.id.btn_close).setOnClickListener { finish() }
        val web = findViewById<WebView>(R.id.webview)
        web.settings.javaScriptEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, loaded: String) {
                // Replaces the requested URL with the one that finished loading, so links and
                // redirects show the current page.
                findViewById<TextView>(R.id.webview_url).text = loaded
            }
        }
        web.loadUrl(url)
    }

    override fun onBackPressed() {
        val web = findViewById<WebView>(R.id.webview)
        // Each back press goes one page back; the activity closes only when there is no history
        // left.
        if (web.canGoBack()) web.goBack() else super.onBackPressed()
    }

    companion object {
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun launch(context: Context, url: String) {
            val intent = Intent(context, WebviewActivity::class.java).putExtra(EXTRA_URL, url)
            // Starting an activity from a Context that isn't an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
