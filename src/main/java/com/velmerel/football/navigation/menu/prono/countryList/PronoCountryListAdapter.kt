/*
 * Lists countries or competitions that have predictions, headed by one extra row that stands for
 * all matches and shows the summed prediction count. setCountryList stores the data, recomputes
 * that total and refreshes, and each position after the first maps to list index position - 1.
 * getItemViewType picks a card shape, and onCreateViewHolder inflates that shape with the country
 * cell placed inside it. onBindViewHolder fills the cell and wires a click that logs a tracking
 * event before calling the Listener.
 */
package com.velmerel.football.navigation.menu.prono.countryList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.PronoCountryListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.squareup.picasso.Picasso

import java.util.ArrayList

open class PronoCountryListAdapter : RecyclerView.Adapter<PronoCountryListAdapter.ViewHolder>()
{
	private var mCountryList: ArrayList<PronoCountryListLoader.Container>? = null
	var competitionDetail: CompetitionDetail? = null

	var selectedCountry: Country? = null

	/**
	 * Sum of nbEventsPronostics over the whole list, kept in step by setCountryList and shown on
	 * the first row.
	 */
	var mNbTotalPronostic: Int = 0

	/**
	 * Also set through setListener; clicks do nothing while it is null.
	 */
	var mListener: Listener? = null

	companion object
	{
		private const val TYPE_SOLO: Int = 1
		private const val TYPE_TOP: Int = 2
		private const val TYPE_MIDDLE: Int = 3
		private const val TYPE_BOTTOM: Int = 4
	}

	interface Listener
	{
		fun onCountryClicked(country: Country?)
		fun onCompetitionDetailSelected(competitionDetail: CompetitionDetail?)
	}

	init
	{
		Tracker.log("PronoCountryListAdapter")
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
	{
		val view = when (viewType)
		{
		TYPE_MIDDLE -> LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
		TYPE_TOP -> LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
		TYPE_BOTTOM -> LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
		TYPE_SOLO -> LayoutInflater.from(parent.context).inflate(R.layout.card_cell_solo, parent, false)
		else -> null
		}

		// Every card layout holds a FrameLayout container, and the country cell is added into it
		// so all four shapes share one content layout.
		if (view != null)
		{
			val container = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
			val childView = LayoutInflater.from(view.context).inflate(R.layout.prono_country_list_cell, container, false)
			container.addView(childView)
		}

		return ViewHolder(view!!)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int)
	{
		if (position == 0)
		{
			holder.flagContainer?.visibility = View.GONE
			holder.countryName?.text = holder.itemView.context.getString(R.string.COUNTRY_LIST_ALL_MATCHS)
			holder.nbPronostic?.text = mNbTotalPronostic.toString()
			holder.itemView.setOnClickListener {
				if (mListener != null)
				{
					TrackerManager.track(holder.itemView.context, "tips-all-country", ServiceConfig.sportId)
					// An empty Country is passed as the all-matches choice rather than a real
					// country.
					mListener?.onCountryClicked(Country())
				}
			}
		}
		else
		{
			val container = mCountryList!![position - 1]
			holder.flagContainer?.visibility = View.VISIBLE
			// Image choice: a null imageURL gives the default flag, isCompetition true loads a
			// competition image for the current sport, and false or null loads the country image.
			// Both remote loads fall back to the default country icon on error.
			container.country.imageURL?.let {
				container.country.isCompetition?.let {
					if (it)
						Picasso.get()
							.load(ImageHelper.getCompetitionImageURL(container.country.imageURL, ServiceConfig.sportId))
							.error(R.drawable.icon_country_default)
							.into(holder.flag)
					else
						Picasso.get()
							.load(ImageHelper.getCountryImageURL(container.country.imageURL))
							.error(R.drawable.icon_country_default)
							.into(holder.flag)
				} ?: run {
					Picasso.get()
						.load(ImageHelper.getCountryImageURL(container.country.imageURL))
						.error(R.drawable.icon_country_default)
						.into(holder.flag)
				}
			} ?: run {
				Picasso.get()
					.load(R.drawable.default_flag_zalvotix)
					.into(holder.flag)
			}
			holder.countryName?.text = container.country.name
			holder.nbPronostic?.text = container.nbEventsPronostics.toString()
			holder.itemView.setOnClickListener {
				if (mListener != null)
				{
					TrackerManager.track(holder.itemView.context, "tips-country", ServiceConfig.sportId)
					mListener?.onCountryClicked(container.country)
				}
			}
		}
	}

	override fun getItemCount(): Int
	{
		// One more than the list size for the all-matches row; with no list only that row exists.
		return if (mCountryList != null) mCountryList!!.size + 1
		else 1
	}

	override fun getItemViewType(position: Int): Int
	{
		// The first row is always a standalone card and the rest form one group: with three
		// countries, positions 1, 2 and 3 get TOP, MIDDLE and BOTTOM, while a single country is
		// SOLO. A null list is not dereferenced, because only position 0 exists then.
		return when
		{
		position == 0 -> TYPE_SOLO
		mCountryList!!.size == 1 -> TYPE_SOLO
		position == 1 -> TYPE_TOP
		mCountryList!!.size == position -> TYPE_BOTTOM
		else -> TYPE_MIDDLE
		}
	}

	//- UI -------------------------------------------------------------------------------------------

	open fun setCountryList(countryList: ArrayList<PronoCountryListLoader.Container>?)
	{
		mCountryList = countryList
		calculateNbTotalPronostic()
		notifyDataSetChanged()
	}

	private fun calculateNbTotalPronostic()
	{
		// Reset before summing so repeated calls do not accumulate; a null list leaves 0.
		mNbTotalPronostic = 0
		mCountryList?.forEach {
			mNbTotalPronostic += it.nbEventsPronostics
		}
	}

	fun setSelectedData(selectedCountryId: Country?, selectedCompetitionDetailId: CompetitionDetail?)
	{
		selectedCountry = selectedCountryId
		competitionDetail = selectedCompetitionDetailId
		notifyDataSetChanged()
	}

	//- LISTENER -------------------------------------------------------------------------------------

	fun setListener(listener: Listener?)
	{
		mListener = listener
	}

	//- CLASSES --------------------------------------------------------------------------------------

	open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
	{
		var flagContainer: View? = itemView.findViewById(R.id.prono_country_list_cell_flag_container)
		var flag: ImageView? = itemView.findViewById(R.id.prono_country_list_cell_flag)
		var countryName: TextView? = itemView.findViewById(R.id.prono_country_list_cell_name)
		var nbPronostic: TextView? = itemView.findViewById(R.id.prono_country_list_cell_nb_pronostic)
	}
}
