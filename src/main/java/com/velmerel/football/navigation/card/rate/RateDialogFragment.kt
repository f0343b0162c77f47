/*
 * Shows the rating prompt with three choices: rate, not now and never. Rate opens RateActivity,
 * not now only closes, and never closes and calls Rate.never so that Rate.showRate stops offering
 * the prompt; onResume sizes and centres the window.
 */
package com.velmerel.football.navigation.card.rate

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.velmerel.football.R
import com.velmerel.football.navigation.menu.settings.rate.RateActivity
import com.zalvotix.skorescoreandroid.utils.Tracker

class RateDialogFragment : DialogFragment() {
    init {
        Tracker.log("RateDialogFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout to use as dialog or embedded fragment
        val view = inflater.inflate(R.layout.rate_fragment, container, false)
        val buttonRate = view.findViewById<View>(R.id.rate_fragment_button_rate)
        buttonRate.setOnClickListener {
            // The activity is started only while the fragment has a context; the dialog is
            // dismissed in either case.
            if (context != null) startActivity(
                Intent(
                    context,
                    RateActivity::class.java
                )
            )
            dismiss()
        }
        val buttonNotNow = view.findViewById<View>(R.id.rate_fragment_button_not_now)
        // Closing here leaves the preferences untouched; when the prompt came from Rate.showRate
        // the counters are already cleared, so it returns only after they reach the thresholds
        // again.
        buttonNotNow.setOnClickListener { dismiss() }
        val buttonNever = view.findViewById<View>(R.id.rate_fragment_button_never)
        buttonNever.setOnClickListener {
            dismiss()
            // The context is checked after dismiss, so Rate.never, which requires a non-null
            // context, is called only while the fragment is still attached.
            if (context != null) {
                Rate.never(context)
            }
        }
        return view
    }

    // Override the Fragment.onResume() method
    override fun onResume() {
        // Size the dialog window relative to the screen width
        val dialog: Dialog? = getDialog()
        val window = dialog?.getWindow()
        val size = Point()
        requireNotNull(window).windowManager.defaultDisplay.getSize(size)


        // Same sizing as the other popups: 90% of the screen width on phones, 65% elsewhere, with
        // the height wrapping the content.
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
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    companion object {
        const val TAG = "RateDialogFragment"
        /**
         * Returns a new fragment on every call, with no arguments.
         */
        fun getInstance(): RateDialogFragment {
            return RateDialogFragment()
        }
    }
}
