/*
 * Banner with close, Instagram, Facebook and YouTube buttons. It shows only while the version code
 * stored in Parameters is below the installed app's versionCode. Closing it stores the installed
 * code, which hides it until the installed code grows. For example, with stored 42 and installed
 * 42 it is hidden; after an install with code 43 it shows again. Each tap is tracked, and links
 * open through a view intent.
 */
package com.velmerel.football.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.velmerel.football.R
import com.velmerel.football.managers.TrackerManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class SocialNetworkCardView : RelativeLayout {

	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		init()
	}

	private fun init() {
		inflate(context, R.layout.social_network_view, this)
		val mainLayout = findViewById<RelativeLayout>(R.id.social_network_layout)
		val verCode = Parameters.getVersionCodeSocialNetwork(context)
		val packInfo = context.packageManager.getPackageInfo(context.packageName, 0)
		val actualCode = packInfo.versionCode
		// Hidden when the stored code is equal to or above the installed code.
		if (verCode >= actualCode) {
			mainLayout.visibility = View.GONE
		} else {
			mainLayout.visibility = View.VISIBLE
		}
		findViewById<ImageView>(R.id.social_network_close).setOnClickListener {
			TrackerManager.track(context, "social-closed", ServiceConfig.sportId)
			// Storing the current code keeps the banner hidden across later inflations and update
			// calls until the installed version code rises.
			Parameters.setVersionCodeSocialNetwork(context, actualCode)
			mainLayout.visibility = View.GONE
		}
		findViewById<ImageView>(R.id.social_network_instagram).setOnClickListener {
			TrackerManager.track(context, "social-insta", ServiceConfig.sportId)
			val link = resources.getString(R.string.LINK_INSTAGRAM)
			openSocialNetworkURL(link)
		}
		findViewById<ImageView>(R.id.social_network_facebook).setOnClickListener {
			TrackerManager.track(context, "social-facebook", ServiceConfig.sportId)
			val link = resources.getString(R.string.LINK_FB)
			openSocialNetworkURL(link)
		}
		findViewById<ImageView>(R.id.social_network_youtube).setOnClickListener {
			TrackerManager.track(context, "social-youtube", ServiceConfig.sportId)
			val link = resources.getString(R.string.LINK_YOUTUBE)
			openSocialNetworkURL(link)
		}
	}

	/**
	 * Repeats the visibility check from init so callers can refresh the banner after the stored
	 * code changes.
	 */
	fun update() {
		val mainLayout = findViewById<RelativeLayout>(R.id.social_network_layout)
		val verCode = Parameters.getVersionCodeSocialNetwork(context)
		val packInfo = context.packageManager.getPackageInfo(context.packageName, 0)
		val actualCode = packInfo.versionCode
		if (verCode >= actualCode) {
			mainLayout.visibility = View.GONE
		} else {
			mainLayout.visibility = View.VISIBLE
		}
	}

	/**
	 * The link is opened by whatever app handles a view intent for it. Any exception from starting
	 * the activity, such as no handler being found, is logged and reported rather than thrown.
	 */
	private fun openSocialNetworkURL(url: String) {
		val launchBrowser = Intent(Intent.ACTION_VIEW)
		launchBrowser.data = Uri.parse(url)
		try {
			context.startActivity(launchBrowser)
		} catch (e: Exception) {
			Log.e("ZALVOTIX", "", e)
			FirebaseCrashlytics.getInstance().recordException(e)
		}
	}
}
