/*
 * Counts down to an event's start in the fragment's mCountTextView, ticking every 1000 ms from the
 * given millis. Each tick rewrites the text as hours, minutes and seconds. onFinish shows the
 * match-begin string only if the fragment is still added and the event is still INCOMMING with
 * coverage other than 1.
 */
package com.velmerel.football.navigation.card.event

import android.os.CountDownTimer
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import java.text.DecimalFormat
import java.text.NumberFormat

class EventFragmentCountDownTimer(
    millis: Long,
    private val fragment: EventFragment
) : CountDownTimer(millis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val f: NumberFormat = DecimalFormat("00")
        // Example: 3,725,000 ms gives second 5, minute 2, hour 1, shown as "01:02:05'". Hours wrap
        // at 24, so 90,000,000 ms (25 h) shows hour 1.
        val second = millisUntilFinished / 1000 % 60
        val minute = millisUntilFinished / (60 * 1000) % 60
        val hour = millisUntilFinished / (60 * 60 * 1000) % 24
        // Size 18 is reapplied on every tick; onFinish drops it to 14 for the begin message.
        fragment.mCountTextView!!.setTextSize(18f)

        // Leading zero units are dropped: 65,000 ms shows "01:05'", and 5,000 ms shows "05'".
        val msg = if (hour > 0) {
            f.format(hour) + ":" + f.format(minute) + ":" + f.format(second) + "'"
        } else if (minute > 0) {
            f.format(minute) + ":" + f.format(second) + "'"
        } else {
            f.format(second) + "'"
        }
        fragment.mCountTextView!!.text = msg
    }

    override fun onFinish() {
        if (fragment.context != null && fragment.isAdded) {
            if (fragment.mEvent!!.state === Event.State.INCOMMING && fragment.mEvent!!.coverage != 1) {
                fragment.mCountTextView!!.text =
                    fragment.context!!.resources.getString(R.string.MATCH_BEGIN_WORD)
                fragment.mCountTextView!!.setTextSize(14f)
            }
        }
    }
}
