/*
 * Shows a modal notice whose title, text and button label come from its arguments and which closes
 * only through its single button. The click sets MainActivity.UNDER18_POPUP_IS_VALIDATE to true
 * and stores the acceptance time through Parameters. onResume sizes the window like the other
 * popups, and onPause dismisses it.
 */
package com.velmerel.football.navigation.card.popupInfo

import android.app.Dialog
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
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class Under18Dialog : DialogFragment() {
    private var mUnderTitle: String? = null
    private var mUnderText: String? = null
    private var mUnderButton: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mUnderTitle = requireArguments().getString(KEY_UNDER_TITLE)
            mUnderText = requireArguments().getString(KEY_UNDER_TEXT)
            mUnderButton = requireArguments().getString(KEY_UNDER_BUTTON)
        }
    }

    override fun onResume() {
        // Size the dialog window relative to the screen width
        val dialog: Dialog? = getDialog()
        // dialog!! throws NullPointerException when no dialog exists, so this runs only while the
        // fragment is shown as a dialog.
        val window = dialog!!.window
        val size = Point()
        requireNotNull(window).windowManager.defaultDisplay.getSize(size)

        // Phones get 90% of the screen width and other devices 65%, for example 702 px on a 1080
        // px wide tablet.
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout to use as dialog or embedded fragment
        val view = inflater.inflate(R.layout.under18_dialog, container, false)
        val title = view.findViewById<TextView>(R.id.under_title)
        val text = view.findViewById<TextView>(R.id.under_text)
        val button = view.findViewById<Button>(R.id.under_button)
        title.text = mUnderTitle
        text.text = mUnderText
        button.text = mUnderButton
        // The flag is set even without a context, while the timestamp needs one; the time is
        // stored in whole seconds, so 12,345 ms becomes 12.
        button.setOnClickListener {
            MainActivity.UNDER18_POPUP_IS_VALIDATE = true
            if (context != null) {
                Parameters.setUnder18TimestampAccept(requireContext(), System.currentTimeMillis() / 1000)
            }
            dismiss()
        }
        return view
    }

    /**
     * A paused notice is dismissed without setting the flag or the timestamp.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    companion object {
        const val TAG = "Under18Dialog"
        private const val KEY_UNDER_TITLE = "title"
        private const val KEY_UNDER_TEXT = "text"
        private const val KEY_UNDER_BUTTON = "button"

        @JvmStatic
        fun newInstance(title: String?, text: String?, button: String?): Under18Dialog {
            val args = Bundle()
            args.putString(KEY_UNDER_TITLE, title)
            args.putString(KEY_UNDER_TEXT, text)
            args.putString(KEY_UNDER_BUTTON, button)
            val fragment = Under18Dialog()
            fragment.arguments = args
            // With cancelable set to false, a back press or an outside tap does not close the
            // dialog, so the button is the only way out.
            fragment.isCancelable = false
            return fragment
        }
    }
}
