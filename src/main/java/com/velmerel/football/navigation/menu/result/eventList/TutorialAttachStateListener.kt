/*
 * As list rows attach, records the first competition favourite button found and the first visible
 * event favourite button with its container, then posts a task that captures each button's screen
 * centre after layout. Each view is searched for only until one is stored, so later rows never
 * replace it; the centre points stay null until the posted task runs.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.graphics.Point
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R

// Remembers the first competition and event favourite buttons laid out, with their on-screen centres.
class TutorialAttachStateListener : RecyclerView.OnChildAttachStateChangeListener {

    var mTargetEvent: Point? = null
    var mCompetitionView: View? = null
    var mEventView: View? = null
    var mEventViewContainer: View? = null
    var mTargetCompetition: Point? = null
    /**
     * Counts every attach call, whether or not a button was found in the row.
     */
    var mPass = 0

    /**
     * Detaching does not clear the stored views or points.
     */
    override fun onChildViewDetachedFromWindow(childView: View) {
    }

    override fun onChildViewAttachedToWindow(childView: View) {
        mPass++
        if (mCompetitionView == null) {
            val competitionFavoris: View? =
                childView.findViewById(R.id.result_event_list_competition_cell_favoris)
            if (competitionFavoris != null) {
                competitionFavoris.post {
                    val location = IntArray(2)
                    competitionFavoris.getLocationOnScreen(location)
                    // Centre in screen pixels, taken once after the cell is laid out and not updated on scroll; a
                    // 48x48 button at (100, 400) gives (124, 424).
                    mTargetCompetition = Point(
                        location[0] + competitionFavoris.width / 2,
                        location[1] + competitionFavoris.height / 2
                    )
                }
                // Stored at once, before the posted centre is computed, so another attach cannot
                // post a second lookup.
                mCompetitionView = competitionFavoris
            }
        }
        if (mEventView == null) {
            val eventFavoris: View? =
                childView.findViewById(R.id.event_list_event_cell_favoris)
            // Hidden or gone event buttons are skipped, leaving a later row to supply the target.
            if (eventFavoris != null && eventFavoris.visibility == View.VISIBLE) {
                eventFavoris.post {
                    val location = IntArray(2)
                    eventFavoris.getLocationOnScreen(location)
                    mTargetEvent = Point(
                        location[0] + eventFavoris.width / 2,
                        location[1] + eventFavoris.height / 2
                    )
                }
                mEventView = eventFavoris
                // Null if the row has no view with the container id.
                mEventViewContainer = childView.findViewById(R.id.event_list_event_cell_favoris_container)
            }
        }
    }
}
