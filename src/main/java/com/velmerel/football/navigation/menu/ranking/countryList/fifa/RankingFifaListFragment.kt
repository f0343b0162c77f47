/*
 * Shows the FIFA ranking as a dialog: frameless on phones, and on tablets a transparent window of
 * 70% width and 92% height anchored to the bottom. Once the view is created it asks
 * RankingFifaListLoader for the data. onSuccess fills the RankingFifaAdapter, hides the loading
 * view and scrolls to the entry whose rank equals the position passed to newInstance. Row taps
 * come back through onTeamClick and open the team card, while onFavClick toggles a team favourite
 * and updates the star it is given.
 */
package com.velmerel.football.navigation.menu.ranking.countryList.fifa

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.card.team.TeamFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RankingFifaListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamFifa

class RankingFifaListFragment : DialogFragment(), RankingFifaListLoader.Listener, RankingFifaAdapter.RankingFifaAdapterListener, RankingFifaAdapter.FavListener {

    private var mSportId: Int = 0
    private var mTeamPosition: Int = 0
    private var mLayoutManager: LinearLayoutManager? = null
    private var mRankingFifaListRV: RecyclerView? = null
    private var mLoading: View? = null
    private var mClose: View? = null
    private var mAdapter: RankingFifaAdapter? = null

    companion object {
        const val TAG = "RankingFifaListFragment"
        private const val SPORT_ID = "sportIdKey"
        /**
         * Optional; when it is absent, getInt yields 0, so no entry matches unless one has rank 0,
         * and the list opens at the top.
         */
        private const val KEY_RANKING_POSITION = "kayRankingPosition"
        /**
         * Passed to RankingFifaListLoader.getData to identify this load.
         */
        private const val LOADER_ID = 655671
        fun newInstance(sportId:Int): RankingFifaListFragment{
            val fragment = RankingFifaListFragment()
            val args = Bundle()
            args.putInt(SPORT_ID, sportId)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(sportId:Int, position:Int): RankingFifaListFragment{
            val fragment = RankingFifaListFragment()
            val args = Bundle()
            args.putInt(SPORT_ID, sportId)
            args.putInt(KEY_RANKING_POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }

    init {
        Tracker.log(TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // KEY_RANKING_POSITION defaults to 0 when the one-argument newInstance was used.
        if (arguments != null) {
            mSportId = requireArguments().getInt(SPORT_ID)
            mTeamPosition = requireArguments().getInt(KEY_RANKING_POSITION)
        }


        if (resources.getBoolean(R.bool.is_phone)) {
            this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Ranking)
        } else {
            this.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_News_Tablet)
        }

        setHasOptionsMenu(false)

        mAdapter = RankingFifaAdapter(mSportId)

        mAdapter!!.setFavListener(this)
        mAdapter!!.setListener(this)
    }

    override fun onResume() {
        // Applied on each resume, which reads the display size again every time.
        updateSize()
        super.onResume()
    }

    private fun updateSize() {
        if (!resources.getBoolean(R.bool.is_phone)) {
            val window: Window? = dialog?.window
            val size = Point()
            window!!.windowManager.defaultDisplay.getSize(size)
            // Example: a 1200×1920 display gives an 840×1766 window, since 1920 × 0.92 = 1766.4 is
            // truncated.
            val width = (size.x * 0.7f).toInt()
            val height = (size.y * 0.92f).toInt()
            window.setLayout(width, height)
            // The transparent background and bottom gravity leave the remaining 8% of the height
            // at the top showing the screen behind the dialog.
            val d = ColorDrawable(Color.TRANSPARENT)
            window.setBackgroundDrawable(d)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.ranking_fifa_list_fragment, container, false)

        mRankingFifaListRV = v.findViewById(R.id.ranking_fifa_List_fragment_list)
        mLoading = v.findViewById(R.id.ranking_fifa_List_fragment_loading_container)
        mClose = v.findViewById(R.id.ranking_fifa_list_fragment_close)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            // Starts the load with the Favoris token; results come back in onSuccess, which needs
            // mAdapter and mLayoutManager to be set by then.
            RankingFifaListLoader.getData(it, LOADER_ID, Favoris.getToken(it), this)
        }

        mLayoutManager = LinearLayoutManager(activity)
        mRankingFifaListRV!!.layoutManager = mLayoutManager
        mRankingFifaListRV!!.adapter = mAdapter
        mClose!!.setOnClickListener {
            dismiss()
        }
    }

    override fun onSuccess(id: Int, data: List<TeamFifa>) {
        // Clears the previous list before handing over a fresh copy of the data, so the loader's
        // own list is never the one that gets cleared later.
        mAdapter!!.clearList()
        mAdapter!!.setTeamFifaList(data.toMutableList())
        mLoading!!.setVisibility(View.GONE)
        if (!data.isEmpty()) {
            // Scroll to the team at the requested ranking position, or to the top when not found
            var i = 0
            // The loop stops at the first match or at the last index, and the check after it tells
            // the two cases apart. Example: with ranks 1, 2, 3 and mTeamPosition 2 it stops at i =
            // 1 and scrolls there; with mTeamPosition 7 it stops at i = 2, rank 3 does not match,
            // and it scrolls to 0.
            while (data.get(i).position != mTeamPosition && i < data.size - 1) {
                i++
            }
            mLayoutManager!!.scrollToPosition(if (data.get(i).position == mTeamPosition) i else 0)
        }
    }

    override fun onTeamClick(team: Team?) {
        if (fragmentManager != null) {
            // The team may be null, because the adapter passes the entry's team on unchanged.
            val fragment = TeamFragment.getInstance(team, 1)
            RecordDialogFragment.showFragment(requireFragmentManager(), fragment)
        }
    }

    override fun onFavClick(teamId: Int, fav: ImageView) {
        Favoris.toggleTeam(context, mSportId, teamId, object : Favoris.FavoriteListener {
            override fun add() {
                fav.setImageResource(R.drawable.ic_star_inline)
            }

            override fun remove() {
                // Only while the fragment still has a context is the star reset and the team id
                // key removed from the pref_single_f_t preferences.
                if (context != null) {
                    fav.setImageResource(R.drawable.ic_star_outline)
                    context!!.getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(teamId.toString()).apply()
                }
            }

            override fun error(message: String) {
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        })

    }

}
