/*
 * Dialog that lets the user pick teams from a list and, on validation, passes each picked team id
 * to Favoris.toggleTeam. setTeamWCList must be called before the view is created, because
 * onCreateView hands teamWCList to the adapter only once. Star taps come back through onFavClick,
 * which adds or removes the id in listTeamId, repaints the tapped star and shares the list with
 * the adapter so rebound rows stay consistent. The close cross records a tracking event and
 * dismisses without applying anything.
 */
package com.velmerel.football.navigation.card.popupFavoritesTeamDialog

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
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class PopupFavoritesTeamDialog : DialogFragment(), PopupFavoritesTeamAdapter.IncitationMondialAdapterListener, PopupFavoritesTeamAdapter.FavListener {

    private var mPopupFavoritesTeamAdapter: PopupFavoritesTeamAdapter? = null

    /**
     * Ids starred during this dialog session; it starts empty, so every row first shows an empty
     * star, and after the first tap the adapter holds this same list object.
     */
    private val listTeamId: MutableList<Int> = ArrayList()

    private var closeButton: ImageView? = null
    private var validButton: Button? = null

    private var teamWCList: List<Team> = ArrayList()


    companion object {
        const val TAG = "IncitationMondialDialog"
        private const val FAVORITE_INCITATION_CLOSE = "favorite_incitation_close"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it exists before onCreateView dereferences it with !!.
        mPopupFavoritesTeamAdapter = PopupFavoritesTeamAdapter()
        mPopupFavoritesTeamAdapter!!.setFavListener(this)
        mPopupFavoritesTeamAdapter!!.setIncitationMondialListener(this)
    }


    override fun onResume() {
        val window = dialog!!.window!!

        val size = Point()
        val mDisplay = window.windowManager.defaultDisplay
        mDisplay.getSize(size)

        // phones use 90% of the screen width, tablets 65%
        if (resources.getBoolean(R.bool.is_phone)) {
            // Width is a fraction of the display width, e.g. 1080 px gives 972 on a phone and 702
            // on a tablet; height wraps the content.
            window.setLayout((size.x.toDouble() * 0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            window.setLayout((size.x.toDouble() * 0.65).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.CENTER)

        super.onResume()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.incitation_mondial_dialog, container, false)

        val rv = v.findViewById<RecyclerView>(R.id.recyclerView_incitation_mondial)

        validButton = v.findViewById(R.id.button_validate_incitation_mondial)

        closeButton = v.findViewById(R.id.close_cross_incitation_mondial)

        val titleTxt = v.findViewById<TextView>(R.id.title_textView_incitation_mondial)

        // When a Parameters value is null, the text from the layout is left in place.
        if (Parameters.getInstance().topCompetitionTitle != null) {
            titleTxt.text = Parameters.getInstance().topCompetitionTitle
        }

        val subTitleTxt = v.findViewById<TextView>(R.id.subTitle_textView_incitation_mondial)
        if (Parameters.getInstance().topCompetitionText != null) {
            subTitleTxt.text = Parameters.getInstance().topCompetitionText
        }

        // Read only here, so calling setTeamWCList after the view exists does not change the rows
        // shown.
        mPopupFavoritesTeamAdapter!!.setTeamList(teamWCList)
        rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv.adapter = mPopupFavoritesTeamAdapter

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton!!.setOnClickListener {
            // Selections in listTeamId are discarded on this path.
            TrackerManager.track(context, FAVORITE_INCITATION_CLOSE, ServiceConfig.sportId)

            dismiss()
        }
        validButton!!.setOnClickListener {
            // Each selected id gets its own toggleTeam call; only errors are surfaced, and
            // context?.let skips the toast when the fragment no longer has a context.
            if(!listTeamId.isEmpty()){
                for (teamIdElement in listTeamId){
                    Favoris.toggleTeam(context, ServiceConfig.sportId, teamIdElement, object : Favoris.FavoriteListener{
                        override fun add() {
                        }

                        override fun remove() {
                        }

                        override fun error(message: String) {
                            context?.let {
                                Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                }
            }
            // Runs right after the calls are issued, whether or not any id was selected.
            dismiss()
        }
    }

    override fun onTeamClick(teamId: Int) {}


    override fun onFavClick(teamId: Int, fav: ImageView) {
        // Example: with [5], tapping team 7 gives [5, 7] and a filled star; tapping 5 then gives
        // [7] and an empty star.
        if (!listTeamId.contains(teamId)) {
            listTeamId.add(teamId)
            fav.setImageResource(R.drawable.ic_star_inline)
        }
        // team already added to listTeamId
        else{
            // Holds the size, not a copy; ids are unique because they are only added when absent,
            // so breaking after the first removal keeps the index inside the shrinking list.
            val listTeamIdCopy = listTeamId.size
            // find and remove the entry whose id = teamId
            for (pos in 0 until listTeamIdCopy){
                if(listTeamId[pos] == teamId){
                    listTeamId.remove(listTeamId[pos])
                    break
                }
            }
            fav.setImageResource(R.drawable.star_empty_dark)
        }
        // The adapter does not refresh here; the tapped star was already repainted above.
        mPopupFavoritesTeamAdapter!!.setListTeamId(listTeamId)
    }

    /**
     * Must be called before the dialog's view is created to take effect.
     */
    fun setTeamWCList(list: List<Team>){
        teamWCList = list
    }
}
