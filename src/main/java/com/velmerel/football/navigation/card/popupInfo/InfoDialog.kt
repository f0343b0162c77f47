/*
 * Shows a centered popup with an information text, an optional image loaded by Picasso, an
 * optional ad label and an optional link button, all set from its arguments Bundle. A newInstance
 * factory fills the Bundle, and onCreate copies it into the fields. onCreateView then binds those
 * fields to the inflated views, so the fields must be set before the view is built. onResume sizes
 * the window each time the dialog comes back, and onPause dismisses it, so the popup never
 * outlives a pause.
 */
package com.velmerel.football.navigation.card.popupInfo

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.velmerel.football.R
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso

class InfoDialog : DialogFragment() {
    /**
     * Copied from the arguments in onCreate; each stays null (false for the ad flag) when its key
     * was not put into the Bundle.
     */
    private var mInformation: String? = null
    private var mInformationLink: String? = null
    private var mInformationUrl: String? = null
    private var mIsInformationAd = false

    init {
        Tracker.log("InfoDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            mInformation = requireArguments().getString(KEY_INFORMATION)
            mInformationLink = requireArguments().getString(KEY_INFORMATION_LINK)
            mInformationUrl = requireArguments().getString(KEY_INFORMATION_URL)
            mIsInformationAd = requireArguments().getBoolean(KEY_INFORMATION_IS_AD)
        }
    }

    // Override the Fragment.onResume() method
    override fun onResume() {
        // Size the dialog window relative to the screen width
        val dialog: Dialog? = getDialog()
        val window = dialog?.getWindow()
        val size = Point()
        // requireNotNull throws IllegalArgumentException when the dialog or its window is missing,
        // so this method expects to run while the dialog is showing.
        requireNotNull(window).windowManager.defaultDisplay.getSize(size)


        // The width is a fraction of the screen width and the height wraps the content; on a 1080
        // px wide screen a phone gets (1080 * 0.90).toInt() = 972 px and other devices get 702 px.
        if (resources.getBoolean(R.bool.is_phone)) // phone
            requireNotNull(window).setLayout(
                (size.x * 0.90).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        else
            requireNotNull(window).setLayout(
                (size.x * 0.65).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        // The transparent window background leaves only the layout's own background visible around
        // the content.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout to use as dialog or embedded fragment
        val view = inflater.inflate(R.layout.info_dialog, container, false)
        val text = view.findViewById<TextView>(R.id.information)
        val button = view.findViewById<Button>(R.id.information_link)
        val closeButton = view.findViewById<Button>(R.id.information_close)
        val adMessageBlock = view.findViewById<TextView>(R.id.information_ad)
        // Optional image loaded from a URL
        val imageUrlBlock = view.findViewById<ImageView>(R.id.information_url)

        text.text = mInformation
        // The image is requested only for a non-empty URL; INVISIBLE still reserves the view's
        // space in the layout, unlike the GONE used for the ad label below.
        if (this.mInformationUrl != null && mInformationUrl!!.length > 0) {
            imageUrlBlock.visibility = View.VISIBLE
            Picasso.get()
                .load(mInformationUrl)
                .into(imageUrlBlock)
        } else {
            imageUrlBlock.visibility = View.INVISIBLE
        }
        if (mIsInformationAd) {
            adMessageBlock.visibility = View.VISIBLE
        } else {
            adMessageBlock.visibility = View.GONE
        }


        // Without a link, the link button is removed and the close button takes the rounded
        // background and the colorBackground text color; the restyle is skipped when the fragment
        // has no context.
        if (Strings.isNullOrEmpty(mInformationLink)) {
            button.visibility = View.GONE
            if (context != null) {
                closeButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_rectangle_bg)
                closeButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBackground))
            }
        }
        // The listener is set even when the button is gone; a click opens the link first and then
        // dismisses.
        button.setOnClickListener {
            openLink()
            dismiss()
        }
        closeButton.setOnClickListener { dismiss() }
        return view
    }

    private fun openLink() {
        // Nothing is started when there is no context or when the information link is null or
        // empty.
        if (context != null && !Strings.isNullOrEmpty(mInformationLink)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mInformationLink))
            requireContext().startActivity(intent)
        }
    }

    /**
     * Dismissing on every pause also closes the popup when the link's activity comes to the front.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    companion object {
        const val TAG = "InfoDialog"
        const val INFO_DIALOG_FREQUENCY = "info_dialog_frequency"
        const val INFO_DIALOG_SEEN = "info_dialog_seen"
        private const val KEY_INFORMATION_URL = "informationUrl"
        private const val KEY_INFORMATION = "information"
        private const val KEY_INFORMATION_LINK = "informationLink"
        private const val KEY_INFORMATION_IS_AD = "informationIsAd"

        /**
         * Puts only the text and the link, so a dialog built here has no image and no ad label.
         */
        fun newInstance(info: String?, infoLink: String?): InfoDialog {
            val args = Bundle()
            args.putString(KEY_INFORMATION, info)
            args.putString(KEY_INFORMATION_LINK, infoLink)
            val fragment = InfoDialog()
            fragment.arguments = args
            return fragment
        }

        /**
         * Reads every value from the shared Parameters instance at call time, so later changes to
         * Parameters do not reach a dialog that already exists.
         */
        @JvmStatic
        fun newInstance(): InfoDialog {
            val args = Bundle()
            args.putString(KEY_INFORMATION, Parameters.getInstance().information)
            args.putString(KEY_INFORMATION_LINK, Parameters.getInstance().informationLink)
            args.putString(KEY_INFORMATION_URL, Parameters.getInstance().informationImageUrl)
            args.putBoolean(KEY_INFORMATION_IS_AD, Parameters.getInstance().isInformationIsAd)
            val fragment = InfoDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
