/*
 * Shows a player's prizes as a flat list of season header rows and prize rows, built from
 * PrizePlayerFragment.Container items. A container without palmares is a header. getItemViewType
 * chooses the layout, ViewHolder looks up only that layout's views, and onBindViewHolder fills
 * them. A prize row's subtitle comes from the first of these that applies: extraText with HTML
 * stripped and no logo, then the team name with the team logo, then teamName with the player's
 * country image.
 */
package com.velmerel.football.navigation.card.players.prize

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import com.squareup.picasso.Picasso
import org.jsoup.Jsoup

class PrizeAdapter(player: Player?, sportId: Int) : RecyclerView.Adapter<PrizeAdapter.ViewHolder>() {
	/**
	 * Stays null until setPrizeList is called, so getItemCount returns 0 until then. setPrizeList
	 * does not notify observers, so the list must be set before the adapter is attached.
	 */
	private var mPrizeList: List<PrizePlayerFragment.Container>? = null
	private val mPlayer: Player?
	private val mSportId: Int
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val v: View
		v = if (viewType == TYPE_DATE) {
			LayoutInflater.from(parent.context).inflate(R.layout.player_bio_prize_date_cell,
				parent, false)
		} else {
			LayoutInflater.from(parent.context).inflate(R.layout.player_bio_prize_cell,
				parent, false)
		}
		return ViewHolder(v, viewType)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val p = mPrizeList!![position]
		// Only date holders have mDate, and only standard holders have the other views. The !!
		// calls hold because the holder's type came from getItemViewType for this same position.
		if (holder.viewType == TYPE_DATE) {
			holder.mDate!!.text = p.date
		} else {
			holder.mTitle!!.text = p.palmares!!.competitionName
			if (p.palmares!!.extraText != null) {
				// If Jsoup cannot parse it, the error is logged and sent to Crashlytics, and the
				// raw extraText is shown instead.
				try {
					holder.mSubTitle!!.text = Jsoup.parse(p.palmares!!.extraText!!).text()
				} catch (t: Throwable) {
					Log.e("ZALVOTIX", "", t)
					FirebaseCrashlytics.getInstance().recordException(t)
					holder.mSubTitle!!.text = p.palmares!!.extraText
				}
				// Visibility is set in every branch because recycled holders keep whatever the
				// previous bind left.
				holder.mTeamLogo!!.visibility = View.GONE
			} else if (p.palmares!!.team != null) {
				holder.mSubTitle!!.text = p.palmares!!.team!!.name
				holder.mTeamLogo!!.visibility = View.VISIBLE
				// A null or empty URL loads the default drawable straight away. A URL that fails
				// to load also falls back to icon_country_default through error().
				if (!Strings.isNullOrEmpty(p.palmares!!.team!!.imageURL)) {
					Picasso.get().load(ImageHelper.getTeamImageURL(p.palmares!!.team!!.imageURL, mSportId))
						.error(R.drawable.icon_country_default)
						.into(holder.mTeamLogo)
				} else {
					Picasso.get().load(R.drawable.icon_country_default).into(holder.mTeamLogo)
				}
			} else {
				holder.mSubTitle?.text = p.palmares!!.teamName
				// The player's country image stands in for the missing team logo. It is shown only
				// when the player, its country and teamName are all present; otherwise the logo is
				// hidden.
				if (holder.itemView.context != null && mPlayer != null && mPlayer!!.country != null && p.palmares!!.teamName != null) {
					holder.mTeamLogo!!.visibility = View.VISIBLE
					if (mPlayer!!.country!!.imageURL != null && mPlayer!!.country!!.imageURL!!.length > 0) {
						Picasso.get().load(ImageHelper.getTeamImageURL(mPlayer!!.country!!.imageURL, mSportId))
							.into(holder.mTeamLogo)
					} else {
						Picasso.get().load(R.drawable.icon_country_default).into(holder.mTeamLogo)
					}
				} else {
					holder.mTeamLogo!!.visibility = View.GONE
				}
			}
		}
	}

	override fun getItemCount(): Int {
		return if (mPrizeList != null) mPrizeList!!.size else 0
	}

	override fun getItemViewType(position: Int): Int {
		return if (mPrizeList!![position].palmares == null) TYPE_DATE else TYPE_STANDARD
	}

	fun setPrizeList(prizeList: List<PrizePlayerFragment.Container>?) {
		mPrizeList = prizeList
	}

	class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
		var mTitle: TextView? = null
		var mSubTitle: TextView? = null
		var mDate: TextView? = null
		var mTeamLogo: ImageView? = null

		init {
			if (viewType == TYPE_DATE) {
				mDate = itemView.findViewById(R.id.prize_date)
			} else {
				mTitle = itemView.findViewById(R.id.prize_title)
				mSubTitle = itemView.findViewById(R.id.prize_subtitle)
				mTeamLogo = itemView.findViewById(R.id.prize_team_logo)
			}
		}
	}

	companion object {
		private const val TYPE_STANDARD = 1
		private const val TYPE_DATE = 2
	}

	init {
		Tracker.log("PrizeAdapter")
		mPlayer = player
		mSportId = sportId
	}
}
