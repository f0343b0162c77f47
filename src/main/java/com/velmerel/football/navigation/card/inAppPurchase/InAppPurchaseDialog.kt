/*
 * Offers the ad-free purchase in a centered dialog. onCreateView builds an InAppConnection from
 * the host activity. The buy button dismisses the dialog and then starts the purchase through that
 * connection. The refuse button stores the current time through Parameters and dismisses. onPause
 * always dismisses, so the dialog never outlives a pause of its host.
 */
package com.velmerel.football.navigation.card.inAppPurchase

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.velmerel.football.R
import com.velmerel.football.managers.InAppConnection
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.joda.time.LocalDateTime

class InAppPurchaseDialog : DialogFragment() {
    private var mInAppConnection: InAppConnection? = null

    init {
        Tracker.log("InAppPurchaseDialog")
    }

    /**
     * The width is 0.9 of the display on phones and 0.65 on tablets, so a 1080 px phone gives 972
     * px. The height wraps the content.
     */
    override fun onResume() {
        val window = dialog!!.window
        val size = Point()

        val display = window!!.windowManager.defaultDisplay
        display.getSize(size)

        val width = size.x

        if (resources.getBoolean(R.bool.is_phone))
            window.setLayout((width * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        else
            window.setLayout((width * 0.65).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.CENTER);

        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.achat_inapp_dialog, container, false)
        val buttonBuy = view.findViewById<Button>(R.id.achat_inapp_button)
        val buttonRefuse : LinearLayout = view.findViewById(R.id.achat_inapp_button_refuse)
        
        if(activity != null)
        {
            // The connection exists only if an activity was present here, and the buy listener's
            // !! depends on that.
            mInAppConnection = InAppConnection(requireActivity(), null)
        }

        // The dialog closes before buy() is called, so the purchase flow is not shown beneath it.
        buttonBuy.setOnClickListener {
            this.dismiss()
            mInAppConnection!!.buy()
        }

        buttonRefuse.setOnClickListener {
            // Stores the refusal moment as epoch milliseconds, taken from the local time in the
            // default time zone.
            Parameters.setDateIncitationInApp(requireActivity(), LocalDateTime.now().toDate().time)
            this.dismiss()
        }

        return view
    }

    /**
     * Dismissing on every pause means the dialog is not restored when the host resumes.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    companion object {
        const val TAG = "InAppPurchaseDialog"
    }
}
