/*
 * Shows a ranking in a dialog for the player, country and sport ids given to newInstance. The ids
 * travel in the arguments bundle and are read back in onCreate, where the permission launcher is
 * also registered. onCreateView builds the list, starts the shimmer placeholder and asks
 * RankingPlayerTennisLoader for data, passing this fragment as listener. onSuccess then stops the
 * shimmer, sets the title, hands the general list to RankingDialogAdapter and scrolls toward the
 * player's row. The adapter calls back into askNotificationPermission, and the permission result
 * redraws the rows through the same adapter.
 */
package com.velmerel.football.navigation.card.team.bioList

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RankingPlayerTennisLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingList
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class RankingDialogFragment: DialogFragment(), RankingPlayerTennisLoader.Listener, RankingDialogAdapter.Listener {

    /**
     * Id of the player whose row is searched for in the ranking; like the two ids below it stays 0
     * when the fragment has no arguments.
     */
    private var playerId: Int = 0
    private var countryId: Int = 0
    private var mSportId: Int = 0

    private var mTitleRanking: TextView? = null
    private var mRecyclerView: RecyclerView? = null

    private var mShimmerLayout: ShimmerFrameLayout? = null

    /**
     * Created in onCreateView; onSuccess and the permission callback both work through it, so the
     * loader's reply and the permission result reach the same list.
     */
    private var mAdapter: RankingDialogAdapter? = null

    private var requestPermissionLauncher: ActivityResultLauncher<String> ? = null

    init {
        Tracker.log("RankingDialogFragment")
    }

    companion object {
        /**
         * The values go into the arguments bundle because Android keeps fragment arguments when it
         * re-creates the fragment through the no-argument constructor.
         */
        fun newInstance(playerId: Int, countryId: Int, sportId: Int): RankingDialogFragment {
            val args = Bundle().apply {
                putInt("player_id", playerId)
                putInt("country_id", countryId)
                putInt("sport_id", sportId)
            }
            return RankingDialogFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            this.playerId = requireArguments().getInt("player_id")
            this.countryId = requireArguments().getInt("country_id")
            this.mSportId = requireArguments().getInt("sport_id")

        }

        // The launcher has to be registered while the fragment is being created, so it is done
        // here and not when permission is first asked. The favourite was already added, so the
        // rows are redrawn with its star once the request returns.
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Hides the dialog's title bar; a window feature has to be requested before the window
        // gets its content, so it is done here, before the layout is returned.
        dialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.ranking_dialog_fragment, container, false)

        val closeImg = root.findViewById<ImageButton>(R.id.close_full_table)

        mShimmerLayout = root.findViewById(R.id.shimmer_layout)

        closeImg.setOnClickListener {
            dismiss()
        }

        mTitleRanking = root.findViewById(R.id.title_ranking) as TextView?

        //init recycler ranking table
        mRecyclerView = root.findViewById(R.id.ranking_dialog_rv) as RecyclerView?
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.layoutManager = LinearLayoutManager(context)

        if (mShimmerLayout != null) {
            mShimmerLayout!!.visibility = View.VISIBLE
            mShimmerLayout!!.startShimmer()
        }

        //Load Ranking from Loader
        RankingPlayerTennisLoader.getData(0, countryId, this)

        mAdapter = RankingDialogAdapter(mSportId)
        mAdapter?.mListener = this
        //initialise adapter
        this.mRecyclerView?.adapter = mAdapter


        return root
    }

    //Listener Implementation from RankingPlayerTennisLoader (when result is ready from server)
    override fun onSuccess(id: Int, data: Country) {
        if(mShimmerLayout != null) {
            mShimmerLayout!!.stopShimmer()
            mShimmerLayout!!.visibility = View.GONE
        }

        mTitleRanking!!.text = data.name
        if(data.rankingCompetition != null && data.rankingCompetition!!.rankingList != null ) {
            var rankingList: RankingList
            var generalList: List<RankingTeam>
            rankingList = data.rankingCompetition!!.rankingList!!
            generalList = rankingList.generalList!!

            //Give the ranking list to the adapter and find the player's row
            var realPos: Int = 0
            var viewPosition: Int = 0
            this.mAdapter!!.setRankingList(generalList, this.playerId)
            for(i in 0 until generalList.size) {
                var pos: Int = i
                if(generalList[i].team!!.id == this.playerId){
                    realPos = pos
                    break
                }
            }

            // Backs off five rows so some rows above the player stay on screen, clamped at 0: a
            // player at index 12 gives position 7, one at index 3 gives -2 and so becomes 0.
            viewPosition = realPos - 5
            if(viewPosition <=0) {
                viewPosition = 0
            }

            //scroll recyclerview so the player's row is shown a few rows below the top
            this.mRecyclerView!!.scrollToPosition(viewPosition)
        }

    }

    override fun onTeamSelected(team: Team?) {

    }

    // Permission for notifications
    override fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API levels below 33 nothing is launched and no redraw happens from here;
            // otherwise the answer reaches the callback registered in onCreate.
            this.requestPermissionLauncher?.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
