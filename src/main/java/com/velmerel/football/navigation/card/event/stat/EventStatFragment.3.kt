package com.velmerel.football.navigation.card.event.stat

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.SocialNetworkCardView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.navigation.menu.search.SearchActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.utils.SimpleAnimationListener
import com.zalvotix.skorescoreandroid.utils.UIHelper
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Stat tab of an event card. It fills the last-confrontation row, the favourite prompt and the
 * form badges. It also serves as the event loader and swipe-refresh listener.
 */
open class EventStatFragment : Fragment() , EventUpdateListener,
        EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {

    private var mSportId: Int = 0
    private var mEvent: Event? = null
    private var mShimmerLayout: ShimmerFrameLayout? = null
    private var mNoData: TextView? = null
    private var mSocialNetwork: SocialNetworkCardView? = null
    var favIncitationContainer: LinearLayout? = null

    //show last match
    private var mCompetitionNameTV: TextView? = null
    private var mViewFirstMatch: View? = null
    private var mAwayNameSelectedTV: TextView? = null
    private var mAwayNameTV: TextView? = null
    private var mHomeNameSelectedTV: TextView? = null
    private var mHomeNameTV: TextView? = null
    private var mHomeScoreTV: TextView? = null
    private var mAwayScoreTV: TextView? = null

    //form
    private var mVDNs: List<TextView>? = null

    private fun showMatchFirst() {

        // Only the first entry of previousEventsList is shown. With no event, no view or an empty
        // list, the row is hidden.
        if (mEvent != null && mViewFirstMatch != null && mEvent!!.previousEventsList.isNotEmpty()) {
            val event = mEvent!!.previousEventsList[0]
            mViewFirstMatch!!.visibility = View.VISIBLE
            mViewFirstMatch!!.setOnClickListener {
                // Only MainActivity and SearchActivity can open the event; any other host ignores
                // the click.
                when (activity) {
                    is MainActivity -> (activity as MainActivity).openEvent(event, mSportId)
                    is SearchActivity -> (activity as SearchActivity).openEvent(event)
                }
            }
            var formatHour: SimpleDateFormat

            // Dates use the app's date language while a context is attached, and fall back to
            // English otherwise.
            formatHour = if (context != null) {
                SimpleDateFormat("dd/MM/yy", Locale( Parameters.getLanguageCodeForDate(context) ))
            } else {
                SimpleDateFormat("dd/MM/yy", Locale("en"))
            }

            mCompetitionNameTV?.let { tv ->
                if (mEvent!!.competitionDetail != null) {
                    val competitionName : String = UIHelper.createCompetitionName(mEvent!!.competitionDetail!!)
                    val text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION),
                            formatHour.format(event.dateTime.toDate()), competitionName)

                    tv.text = text
                }
            }

            val score : IScores.Score? = event.scores?.getScore(6)
            // Labels use the current event's team names, matched by id, so a side swap in the past
            // match still shows the right club. If there is no match, the name is null and the
            // label keeps its previous text.
            val nameHome = when {
                    mEvent!!.homeTeam != null && event.homeTeam!!.id == mEvent!!.homeTeam!!.id -> mEvent!!.homeTeam!!.name
                    mEvent!!.homeTeam != null && event.homeTeam!!.id == mEvent!!.awayTeam!!.id -> mEvent!!.awayTeam!!.name
                    else -> null
            }
            val nameAway = when {
                mEvent!!.awayTeam != null && event.awayTeam!!.id == mEvent!!.awayTeam!!.id -> mEvent!!.awayTeam!!.name
                mEvent!!.awayTeam != null && event.awayTeam!!.id == mEvent!!.homeTeam!!.id -> mEvent!!.homeTeam!!.name
                else -> null
            }
            if (score != null) {
                // The winner gets the "selected" label. On a draw, both strict comparisons fail,
                // so both sides show the plain label.
                if (score.home > score.away) {
                    mHomeNameSelectedTV!!.visibility = View.VISIBLE
                    mHomeNameTV!!.visibility = View.GONE
                    nameHome?.let{ mHomeNameSelectedTV!!.text = nameHome }
                } else {
                    mHomeNameSelectedTV!!.visibility = View.GONE
                    mHomeNameTV!!.visibility = View.VISIBLE
                    nameHome?.let{ mHomeNameTV!!.text = nameHome }
                }

                if (score.away > score.home) {
                    mAwayNameSelectedTV!!.visibility = View.VISIBLE
                    mAwayNameTV!!.visibility = View.GONE
                    nameAway?.let{ mAwayNameSelectedTV!!.text = nameAway }
                } else {
                    mAwayNameSelectedTV!!.visibility = View.GONE
                    mAwayNameTV!!.visibility = View.VISIBLE
                    nameAway?.let{ mAwayNameTV!!.text = nameAway }
                }

                mHomeScoreTV!!.text = score.home.toString()
                mAwayScoreTV!!.text = score.away.toString()
            } else {
                mHomeNameSelectedTV!!.visibility = View.GONE
                mHomeNameTV!!.visibility = View.VISIBLE
                nameHome?.let{ mHomeNameTV!!.text = nameHome }

                mAwayNameSelectedTV!!.visibility = View.GONE
                mAwayNameTV!!.visibility = View.VISIBLE
                nameAway?.let{ mAwayNameTV!!.text = nameAway }
            }
        } else {
            if (mViewFirstMatch != null) {
                mViewFirstMatch!!.visibility = View.GONE
            }
        }
    }

    fun updateViewSocialNetwork () {
        if (mSocialNetwork != null) {
            mSocialNetwork!!.update()
        }
    }

    fun updateFavorite() {
        // The prompt is shown whenever the event or either team is missing, or there is no
        // context.
        if (context != null && mEvent != null && mEvent!!.homeTeam != null && mEvent!!.awayTeam != null) {
            if (Favoris.isTeamFavoris(context, mSportId, mEvent!!.homeTeam!!.id) || Favoris.isTeamFavoris(context, mSportId, mEvent!!.awayTeam!!.id) || Favoris.isEventFavoris(context, mSportId, mEvent!!.id!!)) {
                val inAnimation = AlphaAnimation(1f, 0f)
                inAnimation.setAnimationListener(object : SimpleAnimationListener() {
                    // The alpha animation only fades the view and does not change its visibility,
                    // so GONE is set once the 1000 ms fade ends.
                    override fun onAnimationEnd(animation: Animation) {
                        super.onAnimationEnd(animation)
                        favIncitationContainer!!.visibility = View.GONE
                    }
                })
                inAnimation.duration = 1000
                favIncitationContainer!!.startAnimation(inAnimation)
            } else {
                favIncitationContainer!!.visibility = View.VISIBLE
            }
        } else {
            favIncitationContainer!!.visibility = View.VISIBLE
        }
    }

    private fun showError() {
        // This guards against a load result arriving after the fragment has been detached.
        if (isAdded) {
            if (mNoData != null && mShimmerLayout != null) {
                mNoData!!.visibility = View.VISIBLE
                mShimmerLayout!!.stopShimmer()
                mShimmerLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * value is a colour resource id, and pos indexes mVDNs. Any colour other than the three listed
     * leaves the background unchanged.
     */
    private fun setFormBackground(value: Int, pos: Int) {
        if (context!= null) {
            when (value) {
                R.color.colorDraw -> mVDNs!![pos].background = resources.getDrawable(R.drawable.form_rect_rounded_grey)
                R.color.colorLive -> mVDNs!![pos].background = resources.getDrawable(R.drawable.form_rect_rounded_green)
                R.color.colorRedDark -> mVDNs!![pos].background = resources.getDrawable(R.drawable.form_rect_rounded_red)
            }
        }
    }
}
