/*
 * Shows a web page in a WebView, taking the URL and the action bar title from the "link" and
 * "title" intent extras. With JavaScript enabled, a script injected after each page load hides the
 * page's own toolbar and bottom navigation, and then the loading view is hidden. The up button
 * finishes the activity, and resume and pause are reported to ApplicationApp.
 */
package com.velmerel.football.navigation.menu.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.velmerel.football.ApplicationApp
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class WebviewAboutActivity : AppCompatActivity()
{
	init {
		Tracker.log("WebviewAboutActivity")
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_webview_about)

		val actionBar = supportActionBar
		// The activity theme must provide an action bar; otherwise this throws
		// NullPointerException.
		actionBar!!.setDisplayHomeAsUpEnabled(true)
		actionBar.setDisplayShowHomeEnabled(true)

		val intent = intent
		val url = intent.getStringExtra("link")
		val title = intent.getStringExtra("title")

		actionBar.title = title

		val loader: View
		loader = findViewById(R.id.loader)

		val webView = findViewById<WebView>(R.id.webview)

		webView.settings.javaScriptEnabled = true

		webView.webViewClient = object : WebViewClient() {
			// This runs after every page load in this view, so the hiding script is applied again
			// on each page.
			override fun onPageFinished(view: WebView, url: String) {
				// Hide the page's own toolbar and bottom navigation
				webView.loadUrl("javascript:(function() { var head = document.getElementsByClassName('white--text v-toolbar v-toolbar--clipped v-toolbar--fixed theme--light')[0].style.display='none'; " +
						"var head = document.getElementsByClassName('v-item-group v-bottom-nav bottom-nav theme--light v-bottom-nav--fixed v-bottom-nav--active white')[0].style.display='none'; " +

						"})()")
				loader.visibility = View.GONE
			}


		}
		// The "link" extra is required; without it this throws NullPointerException before
		// anything loads.
		webView.loadUrl(url!!)
	}

	override fun onResume()
	{
		super.onResume()
		ApplicationApp.activityResumed()
	}

	override fun onPause()
	{
		super.onPause()
		ApplicationApp.activityPaused()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean
	{
		if (item.itemId == android.R.id.home)
		{
			// The home item still reaches super, which receives the same item after finish.
			finish()
		}
		return super.onOptionsItemSelected(item)
	}
}
