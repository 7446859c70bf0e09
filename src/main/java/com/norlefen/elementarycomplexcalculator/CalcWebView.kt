/*
 * Reads the "title" extra, uses it as the screen title, picks a raw HTML page by it, and shows
 * that page in a WebView built in code. Any title other than "About", including a missing extra,
 * gets the instruction page.
 */
package com.norlefen.elementarycomplexcalculator

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Help and About screen: shows the title given in the "title" extra ("Instruction" or "About") and
 * its page, plain HTML shipped in res/raw.
 */
class CalcWebView : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title")
        setTitle(title)
        val page = if (title == "About") R.raw.about else R.raw.instruction
        // The whole resource is read into one string, and use closes the reader even if reading
        // fails.
        val html = resources.openRawResource(page).bufferedReader().use { it.readText() }
        val webView = WebView(this)
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        setContentView(webView)
    }
}
