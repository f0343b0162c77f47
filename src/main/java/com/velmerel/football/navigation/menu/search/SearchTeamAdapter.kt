/*
 * Shows a filtered list of teams as search results in a RecyclerView. Callers pass the full team
 * list through setTeamList and a query through setSearch. Each call reruns calculate, which
 * rebuilds mTeamToShowList from the teams whose name or translated name contains the query,
 * ignoring case, and then refreshes the view. onBindViewHolder draws each kept team with the
 * matching text in bold, an image layout chosen by ServiceConfig.sportId, and a favourite star
 * that toggles through Favoris. Row taps go to the Listener.
 */
package com.velmerel.football.navigation.menu.search

import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

import java.util.Locale

class SearchTeamAdapter : RecyclerView.Adapter<SearchTeamAdapter.ViewHolder>() {

	// FIELDS --------------------------------------------------------------------------------------

	var listener: Listener? = null
	/**
	 * Full, unfiltered list last given to setTeamList; it is null until then and again after
	 * clear.
	 */
	private var mTeamList: List<Team>? = null
	/**
	 * Query used both to filter in calculate and to place the bold span when binding; while it is
	 * null, no team is kept.
	 */
	private var mSearch: String? = null
	/**
	 * Filtered subset of mTeamList that backs every position; it is rebuilt from scratch on each
	 * calculate call and is not edited anywhere else.
	 */
	private val mTeamToShowList = mutableListOf<Team>() // calculated


	// LIFECYCLE -----------------------------------------------------------------------------------

	init {
		Tracker.log("SearchTeamAdapter")
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): ViewHolder = ViewHolder(
		LayoutInflater.from(parent.context).inflate(R.layout.search_team_cell, parent, false)
	)

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// Positions index the filtered list, not mTeamList. mSearch is non-null here, because
		// calculate keeps no team while it is null.
		val team = mTeamToShowList[position]
		team?.let {

			val teamName: String
			val index: Int
			// The shown name prefers the translated name, and the bold position is searched only
			// in that name, so a team kept because its other name matched gets no bold. For query
			// "PIQ" and name "Olympique" with no translated name, the lowercased search gives
			// index 4 and the span covers 4 to 7.
			if (!it.translatedName.isNullOrEmpty()) {
				teamName = it.translatedName!!
				index = it.translatedName!!.lowercase(Locale.getDefault()).indexOf(mSearch!!.lowercase(Locale.getDefault()), 0, false)
			} else {
				teamName = it.name ?: ""
				index = it.name!!.lowercase(Locale.getDefault()).indexOf(mSearch!!.lowercase(Locale.getDefault()), 0, false)
			}
			val styledName = SpannableString(teamName)
			if (index >= 0) {
				styledName.setSpan(StyleSpan(Typeface.BOLD), index, index + mSearch!!.length, 0)
			}
			holder.name?.text = styledName

			// sport id 2: tennis
			if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
				holder.mCountryFlagTennis?.visibility = View.VISIBLE
				holder.logo?.visibility = View.GONE
				holder.mTennisImg?.visibility = View.VISIBLE
				holder.country?.let { country ->
					country.text = if (TextUtils.isEmpty(it.nation)) {
						it.country?.name
					} else {
						it.nation
					}
				}
				if (it.imageURL != null) {
					Picasso.get()
						.load(ImageHelper.getTeamImageURL(it.imageURL, ServiceConfig.sportId))
						.error(ImageHelper.defaultIconBySport())
						.into(holder.mTennisImg)
				} else {
					Picasso.get()
						.load(ImageHelper.defaultIconBySport())
						.into(holder.mTennisImg)
				}
				// With no flag the flag view is hidden, rather than left showing the image of a
				// previous row.
				if (!TextUtils.isEmpty(it.nationFlag)) {
					Picasso.get()
						.load(ImageHelper.getCountryImageURL(it.nationFlag))
						.into(holder.mCountryFlagTennis)
				} else {
					holder.mCountryFlagTennis?.visibility = View.GONE
				}
			} else {
				holder.mCountryFlagTennis?.visibility = View.GONE
				holder.logo?.visibility = View.VISIBLE
				holder.mTennisImg?.visibility = View.GONE
				holder.country?.let { country -> country.text = it.country?.name }
				if (it.imageURL != null) {
					Picasso.get()
						.load(ImageHelper.getTeamImageURL(it.imageURL, ServiceConfig.sportId))
						.error(ImageHelper.defaultIconBySport())
						.into(holder.logo)
				} else {
					Picasso.get()
						.load(ImageHelper.defaultIconBySport())
						.into(holder.logo)
				}
			}

			holder.itemView.setOnClickListener { listener?.onTeamClicked(team) }

			// teamId is captured so that a star click toggles the team this holder showed when it
			// was bound.
			val teamId = it.id

			val isFavorite = Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, teamId)
			if (isFavorite) {
				holder.fav?.setImageResource(R.drawable.star_full)
			} else {
				holder.fav?.setImageResource(R.drawable.ic_star_outline)
			}
			// The star image changes only once Favoris reports the result through add or remove;
			// error shows a long toast and does not touch the star.
			holder.favContainer?.setOnClickListener { _ ->
				Favoris.toggleTeam(holder.itemView.context, ServiceConfig.sportId, teamId, object : Favoris.FavoriteListener {
					override fun add() {
						holder.fav?.setImageResource(R.drawable.star_full)
					}

					override fun remove() {
						holder.fav?.setImageResource(R.drawable.ic_star_outline)
					}

					override fun error(message: String) {
						Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
					}
				})
			}
		}
	}

	override fun getItemCount(): Int {
		return mTeamList?.let {
			// Before any list is set this returns 0.
			mTeamToShowList.size
		} ?: 0
	}

	fun setTeamList(teamList: List<Team>) {
		this.mTeamList = teamList
		calculate()
	}

	fun setSearch(search: String?) {
		this.mSearch = search
		calculate()
	}

	/**
	 * Runs after every setter and after clear, then notifies a full data change. A team is kept
	 * when its lowercased name or translated name contains the lowercased query. An empty query
	 * matches every team with a non-null name or translated name, and a team with both null never
	 * matches.
	 */
	private fun calculate(): Unit {
		mTeamToShowList.clear()
		if (mTeamList != null) {
			for (team in mTeamList!!) {
				team?.let {
					if (mSearch == null) return@let
					val containsName = it.name?.lowercase(Locale.getDefault())?.contains(mSearch?.lowercase(Locale.getDefault()) ?: "") ?: false
					val containsTranslated = it.translatedName?.lowercase(Locale.getDefault())?.contains(mSearch?.lowercase(Locale.getDefault()) ?: "") ?: false

					if (containsName || containsTranslated) {
						mTeamToShowList.add(it)
					}
				}
			}
		}
		notifyDataSetChanged()
	}

	/**
	 * Drops the full list, so the filtered list empties and getItemCount returns 0; the query is
	 * kept for the next setTeamList.
	 */
	fun clear() {
		this.mTeamList = null
		calculate()
	}

	/**
	 * Looks up each cell view once per holder; an id missing from the layout leaves its field
	 * null, which binding tolerates through safe calls.
	 */
	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var logo: ImageView? = itemView.findViewById(R.id.search_team_cell_team_logo)
		var mTennisImg: ImageView? = itemView.findViewById(R.id.search_team_cell_team_logo_tennis)
		var mCountryFlagTennis: ImageView? = itemView.findViewById(R.id.tennis_country_flag)
		var name: TextView? = itemView.findViewById(R.id.search_team_cell_team_name)
		var country: TextView? = itemView.findViewById(R.id.search_team_cell_team_country)
		var favContainer: FrameLayout? = itemView.findViewById(R.id.search_team_cell_fav_container)
		var fav: ImageView? = itemView.findViewById(R.id.search_team_cell_fav)
		var type: TextView? = itemView.findViewById(R.id.search_team_cell_type)
	}

	interface Listener {
		fun onTeamClicked(team: Team)
	}
}
