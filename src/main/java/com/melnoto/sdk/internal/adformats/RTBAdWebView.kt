/*
 * Hosts a WebView inside a FrameLayout to show ad HTML and to report clicks on it. All three
 * constructors set it up the same way. They turn off scrollbars and nested scrolling on both
 * views, clear the WebView's history and cache, enable JavaScript, block drag gestures and add the
 * WebView as a child. renderAd posts the HTML to the UI thread, patches it through
 * RTBHtmlHelper.addMissingTags and loads it. Any main-frame navigation counts as a click: the URL
 * opens through an ACTION_VIEW intent, and adInteractionDelegate, if set, is told through
 * didClick.
 */
package com.melnoto.sdk.internal.adformats

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.annotation.RequiresApi

import com.melnoto.sdk.internal.adformats.banners.RTBAdInteractionDelegate
import com.melnoto.sdk.internal.helpers.RTBHtmlHelper
import com.melnoto.sdk.internal.helpers.RTBLogger

internal class RTBAdWebView : FrameLayout {

    /**
     * When this is null, clicks still open the URL, but no one is notified.
     */
    var adInteractionDelegate: RTBAdInteractionDelegate? = null

    /**
     * Built by the property initializer, which runs after the super constructor and before any
     * constructor body, so context is already set and the constructors can configure this view
     * directly.
     */
    private var webView = WebView(context)

    constructor(context: Context) : super(context) {
        visibility = VISIBLE
        isHorizontalScrollBarEnabled = false
        isNestedScrollingEnabled = false
        isScrollContainer = false
        isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.isNestedScrollingEnabled = false
        webView.isScrollContainer = false
        webView.isVerticalScrollBarEnabled = false

        webView.webChromeClient = object : WebChromeClient() {}

        // Returns true for every request, so the WebView never navigates itself. Only main-frame
        // requests that have a URL are passed on and counted as a click; subframe navigations are
        // dropped silently.
        webView.webViewClient = object : WebViewClient() {
            // This overload takes a WebResourceRequest, which the framework provides from API 24
            // on.
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(webview: WebView?, request: WebResourceRequest?): Boolean {
                if (request != null && request.isForMainFrame && request.url != null) {
                    RTBLogger.d(RTBAdWebView::class.java, "Banner click")
                    val intent = Intent(Intent.ACTION_VIEW, request.url)
                    // Starts the activity from the WebView's context, which is the context this
                    // layout was created with.
                    webview?.context?.startActivity(intent)
                    adInteractionDelegate?.didClick()
                }
                return true
            }
        }
        // clearCache(true) also deletes the disk cache, which all WebViews in the app share.
        webView.clearHistory()
        webView.clearCache(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically=true
        // Consuming ACTION_MOVE stops the page from scrolling, while down and up events still
        // reach the WebView, so taps can trigger navigation.
        webView.setOnTouchListener{ view, event ->
            return@setOnTouchListener event.action == MotionEvent.ACTION_MOVE
        }

        // FrameLayout's default layout params make the WebView match the parent in both
        // directions.
        super.addView(webView)

    }

    /**
     * Repeats the single-argument setup and is used when the view is inflated from XML. Any change
     * to the setup must be made in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = VISIBLE
        isHorizontalScrollBarEnabled = false
        isNestedScrollingEnabled = false
        isScrollContainer = false
        isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.isNestedScrollingEnabled = false
        webView.isScrollContainer = false
        webView.isVerticalScrollBarEnabled = false
        webView.webChromeClient = object : WebChromeClient() {}
        webView.webViewClient = object : WebViewClient() {
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(webview: WebView?, request: WebResourceRequest?): Boolean {
                if (request != null && request.isForMainFrame && request.url != null) {
                    RTBLogger.d(RTBAdWebView::class.java, "Banner click")
                    val intent = Intent(Intent.ACTION_VIEW, request.url)
                    webview?.context?.startActivity(intent)
                    adInteractionDelegate?.didClick()
                }
                return true
            }
        }
        webView.clearHistory()
        webView.clearCache(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically=true
        webView.setOnTouchListener{ view, event ->
            return@setOnTouchListener event.action == MotionEvent.ACTION_MOVE
        }
        super.addView(webView)
    }

    /**
     * Same setup again, with a default style attribute also passed to the super constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        visibility = VISIBLE
        isHorizontalScrollBarEnabled = false
        isNestedScrollingEnabled = false
        isScrollContainer = false
        isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.isNestedScrollingEnabled = false
        webView.isScrollContainer = false
        webView.isVerticalScrollBarEnabled = false
        webView.webChromeClient = object : WebChromeClient() {}
        webView.webViewClient = object : WebViewClient() {
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(webview: WebView?, request: WebResourceRequest?): Boolean {
                if (request != null && request.isForMainFrame && request.url != null) {
                    RTBLogger.d(RTBAdWebView::class.java, "Banner click")
                    val intent = Intent(Intent.ACTION_VIEW, request.url)
                    webview?.context?.startActivity(intent)
                    adInteractionDelegate?.didClick()
                }
                return true
            }
        }
        webView.clearHistory()
        webView.clearCache(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically=true
        webView.setOnTouchListener{ view, event ->
            return@setOnTouchListener event.action == MotionEvent.ACTION_MOVE
        }
        super.addView(webView)
    }

    /**
     * The load is queued on the UI thread rather than run during this call, so this method can be
     * called from other threads.
     */
    fun renderAd(html: String) {
        this.post {
            val modifiedData = RTBHtmlHelper.addMissingTags(html)
            // A null base URL makes the page load as about:blank, so relative links in the
            // creative have nothing to resolve against. The last null leaves no history URL.
            webView.loadDataWithBaseURL(null, modifiedData, "text/html", "utf-8", null)
        }
    }

}
