/*
 * Shows a small informational dialog whose only button closes it. onResume sizes the window to a
 * share of the screen width, makes its background transparent and centers it before the normal
 * resume runs. onPause dismisses the dialog, so it does not survive the host pausing.
 */
package com.velmerel.football.widget

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button

import androidx.fragment.app.DialogFragment

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class InfoDialogWidget : DialogFragment() {
    companion object {
        @kotlin.jvm.JvmField
        val TAG = "InfoDialogWidget"
    }

    /**
     * Logs once per instance, including instances the fragment manager recreates.
     */
    init {
        Tracker.log("InfoDialogWidget")
    }

    override fun onResume() {
        // The window exists only once the dialog is shown, which is why sizing happens here and
        // not in onCreateView.
        val window = dialog?.window
        val size = Point()
        // Store dimensions of the screen in `size`
        window!!.windowManager.defaultDisplay.getSize(size)
        // Set the width of the dialog to 90% of the screen width on phones, 65% otherwise
        if (resources.getBoolean(R.bool.is_phone)) {
            // For example, a 1080 px wide phone gives a 972 px dialog, while a 1600 px tablet
            // gives 1040 px.
            window.setLayout((size.x * 0.90).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            window.setLayout((size.x * 0.65).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }// Set the height wrap to content
        // Lets the inflated layout's own background and corners show instead of the default dialog
        // frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.info_dialog_widget, container, false)
        //get the views
        rootView.findViewById<Button>(R.id.valid_button).setOnClickListener { dismiss() }
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Closes the dialog on any pause, such as a rotation or the app going to the background.
        this.dismiss()
    }
}
