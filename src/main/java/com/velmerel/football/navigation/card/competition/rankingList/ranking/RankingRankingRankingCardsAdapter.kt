/*
 * Shows a team ranking by cards in a RecyclerView: an optional competition title row, then one row
 * per team with match, yellow and red card counts, a logo and a favourite star. addRankingList
 * turns a list of teams into Container rows sorted by yellow cards, getItemViewType maps each row
 * to a layout, and onCreateViewHolder and onBindViewHolder inflate and fill it. Favourite changes
 * go through Favoris, may ask the Listener for notification permission, and then refresh the rows.
 * An optional scroll listener calls OnLoadMoreListener near the end of the list, and the host must
 * call setLoaded before another load can fire.
 */
package com.velmerel.football.navigation.card.competition.rankingList.ranking

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.menu.ranking.OnLoadMoreListener
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso
import java.util.Collections

/**
 * Only the Context constructor sets mContext, and only the Boolean constructor can hide the team
 * star icons.
 */
class RankingRankingRankingCardsAdapter : RecyclerView.Adapter<RankingRankingRankingCardsAdapter.ViewHolder> {

    /**
     * When false, team rows hide their star image; it stays true with the Context constructor.
     */
    private var mShowFav: Boolean = true
    /**
     * Backing list for every row; getContainerRankingList returns this same instance, so outside
     * changes to it must be followed by a notify call.
     */
    val mContainerRankingList: MutableList<Container> = mutableListOf()
    private var mListenerFav: FavListener? = null
    var mListener: Listener? = null
    /**
     * Set through setOnLoadMoreListener; when null, the scroll listener still sets loading but
     * nothing is loaded.
     */
    private var onLoadMoreListener: OnLoadMoreListener? = null

    /**
     * TITLE containers use the title layout, while TEAM and LEGEND both fall through to the
     * standard team row in getItemViewType.
     */
    enum class TypeCell {
        TITLE,
        TEAM,
        LEGEND
    }

    /**
     * Attaches the load-more trigger only if the RecyclerView already has a LinearLayoutManager,
     * so call it after setting the layout manager; otherwise it does nothing.
     */
    fun addScrollListener(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // Fires once the last visible position is within visibleThreshold of the end:
                    // with 40 rows and row 35 visible, 40 <= 35 + 5 triggers. loading then stays
                    // true, which blocks further calls on every later scroll until setLoaded
                    // resets it.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        loading = true
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener!!.onLoadMore()
                        }
                    }
                }
            })
        }
    }

    /**
     * One row of the list. TEAM rows use the first constructor and carry a Team, and TITLE rows
     * use the second and carry the competition name and its id for the favourite star.
     */
    class Container {
        var typeCell: TypeCell
        var team: Team? = null
        var competitionName: String? = null
        /**
         * Competition id used as the Favoris key and as the preference key removed on unfavourite.
         */
        var commonId: Int? = null


        constructor(typeCell: TypeCell, team: Team?) {
            this.typeCell = typeCell
            this.team = team
        }

        constructor(typeCell: TypeCell, competitionName: String?, commonId: Int?) {
            this.typeCell = typeCell
            this.competitionName = competitionName
            this.commonId = commonId
        }
    }

    /**
     * Number of rows before the end at which loading more is triggered.
     */
    private val visibleThreshold = 5
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    private var loading: Boolean = false

    /**
     * Set only by the Context constructor; when null, favourite adds skip the first-click flag.
     */
    var mContext: Context? = null

    /**
     * Looks up only the views of the layout matching viewType, and the rest stay null, so
     * onBindViewHolder must read the fields for the same type.
     */
    class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        var name: TextView? = null
        var logo: ImageView? = null
        var matches: TextView? = null
        var yellow: TextView? = null
        var red: TextView? = null
        var yellowPlayers: TextView? = null
        var redPlayers: TextView? = null
        var mFav: ImageView? = null
        var mImageFavContainer: View? = null
        var mTitle: TextView? = null
        var mFavorite: ImageView? = null
        var progressBar: ProgressBar? = null

        init {
            when (viewType) {
                TYPE_LOADER -> progressBar = itemView.findViewById(R.id.progressBar1)
                TYPE_TITLE -> {
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }
                else -> {
                    name = itemView.findViewById(R.id.ranking_ranking_ranking_cards_cell_name)
                    logo = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_logo)
                    matches = itemView.findViewById(R.id.ranking_ranking_ranking_cards_cell_matches)
                    yellow = itemView.findViewById(R.id.ranking_ranking_ranking_cards_cell_yellow)
                    red = itemView.findViewById(R.id.ranking_ranking_ranking_cards_cell_red)
                    yellowPlayers = itemView.findViewById(R.id.ranking_ranking_ranking_cards_cell_yellow_players)
                    redPlayers = itemView.findViewById(R.id.ranking_ranking_ranking_cards_cell_red_players)
                    mFav = itemView.findViewById(R.id.image_fav)
                    mImageFavContainer = itemView.findViewById(R.id.image_fav_container)
                }
            }
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingRankingRankingCardsAdapter.ViewHolder {

        val itemView: View?
        when (viewType) {
            // The layout follows the type from getItemViewType; anything other than title or
            // loader gets the team row layout.
            TYPE_TITLE -> itemView = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
            TYPE_LOADER -> itemView = LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
            else -> itemView = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_cards_cell, parent, false)
        }

        return RankingRankingRankingCardsAdapter.ViewHolder(itemView, viewType)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: RankingRankingRankingCardsAdapter.ViewHolder, position: Int) {
        when (holder.viewType) {
            TYPE_TITLE -> {
                // drawable for the favorites icon
                var favDrawable: Drawable? = null
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorBackground))

                if (mContainerRankingList[position].competitionName != null) {
                    holder.mTitle!!.text = mContainerRankingList[position].competitionName
                }

                // The star is shown and wired only when the title carries a competition id.
                if (mContainerRankingList[position].commonId != null) {
                    if (holder.itemView.context != null) {
                        val isFav = Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, mContainerRankingList[position].commonId!!)
                        // star_full marks a favourite competition and star_empty_dark one that is
                        // not; bounds come from the title_star dimensions.
                        favDrawable = if (isFav) ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full) else ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)
                        if (favDrawable != null) {
                            favDrawable.setBounds(0, 0, holder.itemView.context.resources.getDimension(R.dimen.title_star_width).toInt(), holder.itemView.context.resources.getDimension(R.dimen.title_star_height).toInt())
                        }
                    }

                    // setting listener on favorites icon and set the drawable
                    if (holder.mFavorite != null) {
                        holder.mFavorite!!.visibility = View.VISIBLE
                        holder.mFavorite!!.setImageDrawable(favDrawable)

                        // A long press can only add: if the competition is already a favourite,
                        // nothing happens. The position is read at click time through
                        // adapterPosition, and NO_POSITION returns early while still consuming the
                        // event.
                        holder.mFavorite!!.setOnLongClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                            val name = mContainerRankingList[holder.adapterPosition].competitionName
                            if (!Favoris.isCompetitionFavoris(v.context, ServiceConfig.sportId, mContainerRankingList[holder.adapterPosition].commonId!!)) {
                                Favoris.toggleCompetition(v.context, ServiceConfig.sportId, mContainerRankingList[holder.adapterPosition].commonId!!, object : Favoris.FavoriteListener {
                                    override fun add() {
                                        // On Android 13 and later without notification permission,
                                        // the host is asked for it and the method returns before
                                        // the first-click flag and the refresh, so the star is not
                                        // redrawn.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            if (ContextCompat.checkSelfPermission(v.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                                mListener?.askNotificationPermission()
                                                return
                                            }
                                        }

                                        if (mContext != null) {
                                            // Records the first favourite click once; later adds
                                            // find the flag already set and skip this.
                                            if (Parameters.isFirstClickOnFav(mContext!!)) {
                                                Parameters.setFirstClickOnFav(mContext!!)
                                            }
                                        }

                                        notifyDataSetChanged()
                                    }

                                    override fun remove() {
                                        // Drops the competition's entry, keyed by its id as text,
                                        // from the pref_single_f_c preferences before redrawing
                                        // all rows.
                                        val sharedPreferences = holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                        sharedPreferences.edit().remove(mContainerRankingList[holder.adapterPosition].commonId.toString()).apply()
                                        notifyDataSetChanged()
                                    }

                                    override fun error(message: String) {
                                        Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                    }
                                })
                            }
                            // Returning true consumes the long press so that the click listener
                            // does not also run.
                            true
                        }

                        // Passes the id to Favoris.toggleCompetition and handles whichever of add,
                        // remove or error it calls back, in the same way as the long-press
                        // handler.
                        holder.mFavorite!!.setOnClickListener { v ->
                            // set competition on favorites icon or not
                            if (v.context != null && holder.adapterPosition != RecyclerView.NO_POSITION) {
                                Favoris.toggleCompetition(v.context, ServiceConfig.sportId, mContainerRankingList[holder.adapterPosition].commonId!!, object : Favoris.FavoriteListener {
                                    override fun add() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            if (ContextCompat.checkSelfPermission(v.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                                mListener?.askNotificationPermission()
                                                return
                                            }
                                        }

                                        if (mContext != null) {
                                            if (Parameters.isFirstClickOnFav(mContext!!)) {
                                                Parameters.setFirstClickOnFav(mContext!!)
                                            }
                                        }

                                        notifyDataSetChanged()
                                    }

                                    override fun remove() {
                                        // Reads the position again at callback time and skips the
                                        // preference removal and refresh when the row has no
                                        // position.
                                        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                                            val sharedPreferences = holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                            sharedPreferences.edit().remove(mContainerRankingList[holder.adapterPosition].commonId.toString()).apply()
                                            notifyDataSetChanged()
                                        }
                                    }

                                    override fun error(message: String) {
                                        Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                    }
                                })
                            }
                        }
                    }
                }
            }
            // Loader rows only show an indeterminate progress bar.
            TYPE_LOADER -> holder.progressBar!!.isIndeterminate = true
            else -> {
                // Rows whose container has no team are left unbound.
                val container = mContainerRankingList[position]
                container.team?.let { team ->
                    holder.name!!.text = team.name

                    if (holder.logo != null && holder.itemView.context != null) {
                        if (team.imageURL != null) {
                            // The logo loads from the URL that ImageHelper builds with size
                            // argument 1 and falls back to the sport's default icon on error; with
                            // no URL, the default icon is loaded directly.
                            val teamImageURL = ImageHelper.getTeamImageURL(team.imageURL, 1)
                            Picasso.get()
                                    .load(teamImageURL)
                                    .error(ImageHelper.defaultIconBySport())
                                    .into(holder.logo)
                        } else {
                            Picasso.get()
                                    .load(ImageHelper.defaultIconBySport())
                                    .into(holder.logo)
                        }
                    }

                    // A missing statistic or count shows empty text instead of zero.
                    holder.matches!!.text = team.statistic?.nbMatchs?.toString() ?: ""
                    holder.yellow!!.text = team.statistic?.nbYellowCards?.toString() ?: ""
                    holder.red!!.text = team.statistic?.nbRedCards?.toString() ?: ""
                    holder.yellowPlayers!!.text = team.statistic?.nbPlayersYellowCards?.toString() ?: ""
                    holder.redPlayers!!.text = team.statistic?.nbPlayersRedCards?.toString() ?: ""

                    // The star hides when mShowFav is false, but its container keeps its click
                    // listeners.
                    holder.mFav!!.visibility = if (mShowFav) View.VISIBLE else View.GONE

                    val isFav: Boolean = Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, team.id)
                    if (isFav) {
                        holder.mFav!!.setImageResource(R.drawable.star_full)
                    } else {
                        holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                    }

                    holder.itemView.setOnClickListener {
                        mListener?.onTeamSelected(team)
                    }

                    // A short click hands the team id and the star view to the FavListener, so the
                    // host updates the icon; nothing happens if no FavListener is set.
                    holder.mImageFavContainer!!.setOnClickListener {
                        mListenerFav?.onFavClick(team.id, holder.mFav)
                    }

                    // A long press adds the team only when it is not already a favourite, and it
                    // updates this star in place instead of refreshing the whole list. remove
                    // clears the team's entry in pref_single_f_t.
                    holder.mImageFavContainer!!.setOnLongClickListener { v ->
                        val id = team.id
                        val name = team.name

                        if (!Favoris.isTeamFavoris(v.context, ServiceConfig.sportId, id)) {
                            Favoris.toggleTeam(v.context, ServiceConfig.sportId, id, object : Favoris.FavoriteListener {
                                override fun add() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        if (ContextCompat.checkSelfPermission(v.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                            mListener?.askNotificationPermission()
                                            return
                                        }
                                    }

                                    if (mContext != null) {
                                        if (Parameters.isFirstClickOnFav(mContext!!)) {
                                            Parameters.setFirstClickOnFav(mContext!!)
                                        }
                                    }

                                    holder.mFav!!.setImageResource(R.drawable.star_full)
                                }

                                override fun remove() {
                                    holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                                    val sharedPreferences = holder.itemView.context.getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE)
                                    sharedPreferences.edit().remove(id.toString()).apply()
                                }

                                override fun error(message: String) {
                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                }
                            })
                        }
                        true
                    }
                }
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        return mContainerRankingList.size
    }

    /**
     * Replaces all rows with the given teams. A null list leaves the current rows untouched, and
     * an empty one clears them without adding a title.
     */
    fun addRankingList(rankingList: List<Team?>?, competitionName: String?, commonId: Int?, displayTitle: Boolean) {
        rankingList?.let {
            mContainerRankingList.clear()

            // sorted by yellow cards, most first
            try {
                // Sorts the caller's list in place, most yellow cards first: rhs minus lhs puts a
                // team with 7 before one with 3. A null team or statistic throws, which is caught
                // and logged, and the rows are still built.
                Collections.sort(it) { lhs, rhs -> rhs!!.statistic!!.nbYellowCards - lhs!!.statistic!!.nbYellowCards }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
            }

            if (rankingList.isNotEmpty()) {
                // The title row goes first, so it sits at position 0 above the teams.
                if (displayTitle) {
                    mContainerRankingList.add(Container(TypeCell.TITLE, competitionName, commonId))
                }
                for (i in 0 until rankingList.size) {
                    mContainerRankingList.add(Container(TypeCell.TEAM, rankingList[i]))
                }
            }

            notifyDataSetChanged()
        }
    }

    /**
     * Empties all rows; the loading flag is not reset here.
     */
    fun clearList() {
        mContainerRankingList.clear()
        notifyDataSetChanged()
    }

    /**
     * Called by the host when a load finishes so the scroll listener can trigger again.
     */
    fun setLoaded() {
        loading = false
    }

    /**
     * Only TITLE containers get the title layout; every other container gets the standard team
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mContainerRankingList == null) {
            TYPE_STANDARD
        } else if (mContainerRankingList[position] == null) {
            TYPE_LOADER
        } else if (mContainerRankingList[position] != null && mContainerRankingList[position].typeCell == TypeCell.TITLE) {
            TYPE_TITLE
        } else TYPE_STANDARD
    }

    fun getContainerRankingList(): List<Container> {
        return mContainerRankingList
    }

    fun setFavListener(listener: FavListener?) {
        mListenerFav = listener
    }

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    /**
     * Receives short clicks on a team's star together with its ImageView.
     */
    interface FavListener {
        fun onFavClick(teamId: Int, fav: ImageView?)
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    /**
     * onTeamSelected fires on a tap anywhere on a team row, and askNotificationPermission fires
     * when a favourite is added on Android 13 or later without notification permission.
     */
    interface Listener {
        fun onTeamSelected(team: Team?)
        fun askNotificationPermission()
    }

    // constructor

    constructor(context: Context?) {
        // Both constructors log the adapter's name through Tracker.
        Tracker.log("RankingRankingRankingCardsAdapter")
        mContext = context
    }

    /**
     * Leaves mContext null, so adapters made this way never set the first-click flag.
     */
    constructor(showFav: Boolean) {
        Tracker.log("RankingRankingRankingCardsAdapter")
        this.mShowFav = showFav
    }

    /**
     * View type ids returned by getItemViewType and passed to ViewHolder: loader is 0, standard is
     * 1 and title is 2.
     */
    companion object {
        private val TYPE_STANDARD = 1
        private val TYPE_LOADER = 0
        private val TYPE_TITLE = 2
    }

}
