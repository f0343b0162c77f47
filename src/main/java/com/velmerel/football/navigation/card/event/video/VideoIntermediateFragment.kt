/*
 * Shows a dialog warning that the user is about to leave the app to watch a match video, then
 * opens that video's address outside the app. The companion show() packs the video, a source
 * string and a sport id into the fragment arguments, and onCreate reads them back into fields.
 * onViewCreated builds the external address from the video's host template and shows it
 * underlined. The main button and the address text both go to onClick, which logs a tracking
 * event, launches the address and dismisses. While attached to MainActivity the dialog is
 * registered as a close-popups listener, so the activity can dismiss it too.
 */
package com.velmerel.football.navigation.card.event.video

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.TrackerManager
import com.zalvotix.skorescoreandroid.utils.OnClosePopupsListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Video

class VideoIntermediateFragment : DialogFragment(), View.OnClickListener, OnClosePopupsListener {

    private var mButtonTV: TextView? = null
    private var mUrlTV: TextView? = null
    private var mCguUrl: TextView? = null
    private var mLeavingApp: TextView? = null
    private var mVideo: Video? = null
    private var mVideoType: String? = null
    /**
     * Stays 0 when the sport id argument is absent, and is passed to the tracking call in onClick.
     */
    private var mSportId: Int = 0

    init {
        Tracker.log("VideoIntermediateFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the fields read from the arguments, across
        // configuration changes instead of recreating the fragment.
        setRetainInstance(true)

        // With no arguments the fields stay null or 0, so the address text keeps its layout value
        // and onClick does nothing.
        arguments?.let {
            mVideo = it.getParcelable(VIDEO_ARGUMENT)
            mVideoType = it.getString(VIDEO_TYPE_ARGUMENT)
            mSportId = it.getInt(SPORT_ID_ARGUMENT)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The close-popups listener is registered only under MainActivity, on each attach. It is
        // removed again in onDismiss or onClosePopups.
        if(activity is MainActivity) {
            val activity = activity as MainActivity?
            activity!!.addOnClosePopupsListener(this)
        }
    }

    override fun onResume() {
        // Sizing runs before super.onResume. A 1080 px wide phone gets a 1026 px dialog (0.95),
        // and a 1600 px wide tablet gets 1040 px (0.65). Height always wraps the content.
        if (context != null) {
            val window = dialog!!.window
            val size = Point()

            val display = window!!.windowManager.defaultDisplay
            display.getSize(size)

            val width = size.x

            if (resources.getBoolean(R.bool.is_phone))
                window.setLayout((width * 0.95).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            else
                window.setLayout((width * 0.65).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
        }

        super.onResume()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.video_intermediary_page, container, false)

        mButtonTV = view!!.findViewById<View>(R.id.video_intermediate_page_button) as TextView
        mUrlTV = view.findViewById<View>(R.id.video_intermediate_page_url) as TextView
        mCguUrl = view.findViewById<View>(R.id.video_intermediate_page_cgu_url) as TextView
        mLeavingApp = view.findViewById<View>(R.id.leaving_app_close) as TextView

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mButtonTV!!.setOnClickListener(this)
        mUrlTV!!.setOnClickListener(this)

        // The host is found by the video's videoHoster, and every "{0}" in its videoUrl template
        // is replaced with urlParameter. For example, template "x/{0}/y" with parameter "42" gives
        // "x/42/y". urlParameter must be non-null here. If no host is found, the text stays
        // unchanged.
        if (mVideo != null) {
            val videoHost = Parameters.instance.getVideoHostById(mVideo!!.videoHoster)

            if (videoHost != null) {
                val removeStartUrl = videoHost.videoUrl
                val parameterizedUrl: String? = removeStartUrl?.replace("{0}", mVideo!!.urlParameter!!)
                val urlSpannable = SpannableString(parameterizedUrl)
                urlSpannable.setSpan(UnderlineSpan(), 0, urlSpannable.length, 0)

                mUrlTV!!.text = urlSpannable
            }
        }

        // Opens the terms page through ACTION_VIEW only while the fragment still has a context and
        // an activity.
        mCguUrl!!.setOnClickListener {
            if (context != null && activity != null) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.TERMS_AND_CONDITIONS_URL)))
                    startActivity(browserIntent)
                }
        }

        mLeavingApp!!.text = getString(R.string.VIDEO_INTERMEDIATE_PAGE_TITLE)
        mButtonTV!!.text = getString(R.string.VIDEO_INTERMEDIATE_PAGE_SEE)

        // This view shows the title text and also acts as the close control.
        mLeavingApp!!.setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * One handler serves both the button and the address text, and v is never checked. Tracking
     * runs before the host lookup, so the event is logged even when no host is found and nothing
     * opens. The video is launched before the dialog is dismissed.
     */
    override fun onClick(v: View) {
        if (mVideo != null) {
            TrackerManager.track(context, "match-video-exitapp", mSportId)

            val videoHost = Parameters.instance.getVideoHostById(mVideo!!.videoHoster)

            if (videoHost != null) {
                val removeStartUrl: String? = videoHost.videoUrl
                val parameterizedUrl: String? = removeStartUrl?.replace("{0}", mVideo!!.urlParameter!!)

                val videoIntent = Intent(Intent.ACTION_VIEW, Uri.parse(parameterizedUrl))
                startActivity(videoIntent)
                this.dismiss()
            }
        }
    }

    /**
     * Runs however the dialog is closed, so the listener registered in onAttach is removed on
     * every route.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (activity != null && activity is MainActivity) {
            (activity as MainActivity?)!!.removeOnClosePopupsListener(this)
        }
        super.onDismiss(dialog)
    }

    /**
     * Called by MainActivity when it closes its popups. It does nothing unless the fragment is
     * still attached to a MainActivity.
     */
    override fun onClosePopups() {
        if (activity != null && activity is MainActivity) {
            this.dismiss()
            (activity as MainActivity?)!!.removeOnClosePopupsListener(this)
        }
    }

    companion object {
        /**
         * The same tag is used for every instance shown through show().
         */
        private const val VIDEO_FRAGMENT_TAG = "videoFragment"
        private const val VIDEO_ARGUMENT = "video"
        private const val VIDEO_TYPE_ARGUMENT = "vidType"
        private const val SPORT_ID_ARGUMENT = "sportId"

        /**
         * If the fragment manager rejects the show with an IllegalStateException, the error is
         * logged and no dialog appears. source is stored under the video-type key.
         */
        fun show(fragmentManager: FragmentManager?, video: Video?, source: String?, sportId: Int) {
            try {
                val videoFragment: DialogFragment = VideoIntermediateFragment()
                val bundle = Bundle()
                bundle.putParcelable(VIDEO_ARGUMENT, video)
                bundle.putString(VIDEO_TYPE_ARGUMENT, source)
                bundle.putInt(SPORT_ID_ARGUMENT, sportId)
                videoFragment.arguments = bundle

                videoFragment.show(fragmentManager!!, VIDEO_FRAGMENT_TAG)
            } catch (exception: IllegalStateException) {
                Log.e("ZALVOTIX", "", exception)
            }
        }
    }
}
