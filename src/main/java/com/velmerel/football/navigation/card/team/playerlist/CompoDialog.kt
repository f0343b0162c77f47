/*
 * Shows a team's last lineup in a dialog, either as players placed on a pitch or as a plain list.
 * newInstance stores the team name, formation and sport id in the arguments, and onCreate reads
 * them back. The lineup itself comes only through setPlayersList, which must run before the view
 * is created. onViewCreated picks the pitch when every player has a line number and builds one
 * CompoFieldLine row per line; otherwise a CompoPlayerAdapter fills the list. Both paths share
 * mListener, which opens a player's page or shows a toast.
 */
package com.velmerel.football.navigation.card.team.playerlist

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.card.players.PlayerFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.LastComposition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.ShirtColor

class CompoDialog : DialogFragment() {
    private var mFieldIV: ImageView? = null
    private var mFieldContainerV: View? = null
    private var mFieldPlayerContainerLL: LinearLayout? = null
    private var tvLastFormation: TextView? = null
    private var tvFormation: TextView? = null
    private var mListPlayersLv: ListView? = null
    /**
     * Holds the same list as lastComposition.playerList; createField groups it by line.
     */
    private var playersList: List<CompositionPlayer>? = null
    private var mTeamName: String? = null
    private var mTeamFormation: String? = null
    private var mSportId: Int = 0
    private var closeCrossButton: ImageView? = null
    private var viewSeparator: View? = null
    /**
     * Set only through setPlayersList; while it is null, onViewCreated fills neither the pitch nor
     * the list.
     */
    private var lastComposition: LastComposition? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mTeamName = requireArguments().getString(TEAM_NAME_KEY)
            mTeamFormation = requireArguments().getString(TEAM_FORMATION_KEY)
            mSportId = requireArguments().getInt(SPORT_ID_KEY)
        }
    }

    /**
     * Shared by the pitch rows and the list adapter. A click on a player with details opens
     * PlayerFragment through the fragment manager, and other clicks end in a short toast. Each
     * callback does nothing once fragmentManager or context is null after the dialog is detached.
     */
    private val mListener: PlayerClick = object : PlayerClick {
        override fun onPlayerClick(id: Int) {
            if (fragmentManager != null) {
                val playerFragment: PlayerFragment =
                    PlayerFragment.newInstance(id, mSportId)
                RecordDialogFragment.showFragment(fragmentManager!!, playerFragment)
            }
        }

        override fun onError() {
            if (context != null) {
                val message: String = context!!.getString(R.string.BIO_PLAYER_NO_INFO)
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    init {
        Tracker.log(TAG)
    }

    override fun onResume() {
        // Sizes the window before super.onResume: 90% of the display width on phones and 65%
        // otherwise, so a 1080-pixel-wide display gives 972 or 702 pixels, with the height
        // wrapping the content. The transparent background drops the default dialog frame, so only
        // the inflated layout shows.
        val dialog: Dialog? = getDialog()
        val window: Window? = dialog?.getWindow()
        val size: Point = Point()
        val display: Display =
            window!!.getWindowManager().getDefaultDisplay()
        display.getSize(size)
        if (resources.getBoolean(R.bool.is_phone)) {
            window.setLayout((size.x * .90).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            window.setLayout((size.x * .65).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog: View = inflater.inflate(R.layout.compo_dialog, container, false)
        // tvLastFormation is bound to the team-name view and shows mTeamName, while tvFormation
        // shows the formation string; showField sets both again.
        tvLastFormation =
            dialog.findViewById(R.id.compo_dialog_tv_team_name)
        closeCrossButton = dialog.findViewById(R.id.compo_dialog_close_cross_button)
        tvFormation = dialog.findViewById(R.id.compo_dialog_compo)
        mFieldPlayerContainerLL =
            dialog.findViewById(R.id.compo_dialog_compo_field_players_container)
        mFieldIV = dialog.findViewById(R.id.compo_dialog_compo_field)
        mFieldContainerV = dialog.findViewById(R.id.compo_dialog_field_container)
        mListPlayersLv = dialog.findViewById(R.id.compo_dialog_list_view)
        viewSeparator = dialog.findViewById(R.id.view_separator)
        if (tvLastFormation != null) {
            tvLastFormation!!.text = (mTeamName)
        }
        if (tvFormation != null) {
            tvFormation!!.text = (mTeamFormation)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeCrossButton!!.setOnClickListener(View.OnClickListener { v: View? -> dismiss() })
        // If setPlayersList was not called first, only the header texts and the close button are
        // set up.
        if (lastComposition != null) {
            // The pitch needs a line for each player, so a single missing line sends the whole
            // lineup to the list view and shows the separator.
            if (checkLines()) {
                mFieldContainerV!!.visibility = View.VISIBLE
                mListPlayersLv!!.visibility = View.GONE
                viewSeparator!!.visibility = View.GONE
                showField()
            } else {
                mFieldContainerV!!.visibility = View.GONE
                mListPlayersLv!!.visibility = View.VISIBLE
                viewSeparator!!.visibility = View.VISIBLE
                showPlayerList()
            }
        }
    }

    private fun showPlayerList() {
        val context: Context? = context
        val playerList = lastComposition!!.playerList
        val adapter = CompoPlayerAdapter(
            context!!,
            R.layout.compo_player_list_cell,
            playerList,
            mListener
        )
        mListPlayersLv!!.adapter = adapter
    }

    /**
     * Returns false as soon as one player has a null line. A null or empty list counts as true, so
     * an empty lineup takes the pitch path.
     */
    private fun checkLines(): Boolean {
        var res = true

        if (lastComposition!!.playerList != null && !lastComposition!!.playerList!!.isEmpty()) {
            for (o in lastComposition!!.playerList!!) {
                if (o.line == null) {
                    res = false
                    break
                }
            }
        }
        return res
    }

    /**
     * Groups players by line number in a SparseArray, then adds one weighted row for each index
     * from 0 up to the highest line, so rows stack in line order. Players without a line are
     * skipped.
     */
    private fun createField() {
        mFieldIV!!.height

        val mapLines = SparseArray<MutableList<CompositionPlayer>>()

        var maxLine = 0
        for (o in playersList.orEmpty()) {
            if (o.line != null) {
                val line = o.line!!
                if (mapLines[line] == null) {
                    mapLines.put(line, ArrayList())
                }
                if (line > maxLine) {
                    maxLine = line
                }
                mapLines[line]!!.add(o)
            }
        }

        // Uses integer division: four lines give 25 each and three give 33. With no lines the
        // weight is 0.
        val lineWeight = if (mapLines.size() != 0) 100 / mapLines.size() else 0

        var colorShirt: ShirtColor?
        for (i in 0..maxLine) {
            if (i == 0) {
                colorShirt = lastComposition!!.goalKeeperShirtColor
            } else {
                colorShirt = lastComposition!!.playerShirtColor
            }
            // getContext is null once the dialog is detached, and then no row is added for that
            // index.
            val compoFieldLine = getContext()?.let {
                CompoFieldLine(
                    it,
                    mapLines[i],
                    colorShirt,
                    mListener
                )
            }
            if (compoFieldLine != null) {
                // Every line gets the same weight, sharing a total of about 100
                val param = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    lineWeight.toFloat()
                )
                compoFieldLine.layoutParams = param
                mFieldPlayerContainerLL!!.addView(compoFieldLine)
            }
        }
    }

    private fun showField() {
        // Rows are built only when both the field container and the player container were found in
        // the inflated layout.
        if (mFieldContainerV != null) {
            mFieldContainerV!!.visibility = View.VISIBLE
            tvLastFormation!!.text = mTeamName
            tvFormation!!.text = mTeamFormation
            if (mFieldPlayerContainerLL != null) {
                this.createField()
            }
        }
    }


    /**
     * Must be called before the dialog's view is created. The lineup is kept in a field and not in
     * the arguments bundle.
     */
    fun setPlayersList(lastComposition: LastComposition) {
        this.lastComposition = lastComposition
        this.playersList = this.lastComposition!!.playerList
    }

    /**
     * Implemented by mListener and handed to each pitch row and to the list adapter.
     */
    interface PlayerClick {
        fun onPlayerClick(id: Int)
        fun onError()
    }

    companion object {
        const val TAG: String = "CompoDialog"
        private const val TEAM_NAME_KEY = "teamName"
        private const val TEAM_FORMATION_KEY = "teamFormationKey"
        private const val SPORT_ID_KEY = "sportIdKey"

        /**
         * Stores the values under the same keys that onCreate reads back. A null name or formation
         * leaves that text view empty.
         */
        fun newInstance(teamName: String?, formation: String?, sportId: Int): CompoDialog {
            val args: Bundle = Bundle()
            args.putString(TEAM_NAME_KEY, teamName)
            args.putString(TEAM_FORMATION_KEY, formation)
            args.putInt(SPORT_ID_KEY, sportId)

            val fragment: CompoDialog = CompoDialog()
            fragment.arguments = args

            return fragment
        }
    }
}
