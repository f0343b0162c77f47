/*
 * Feeds a RecyclerView with one synthetic "all matches" row followed by one row per loaded country
 * container, each drawn inside a card whose shape (solo, top, middle or bottom) depends on its
 * place in the list. setCountryList stores the containers, recomputes the overall pronostic total
 * shown on the first row and redraws. Binding reads list entry position - 1 for every row after
 * the first. Row clicks go to the registered Listener, and selections set through setSelectedData
 * are kept so the fragment can read them back when saving state.
 */
package com.velmerel.football.Navigation.Menu.Prono.countryList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.PronoCountryListLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PronoCountryListAdapter extends RecyclerView.Adapter<PronoCountryListAdapter.ViewHolder> {
	/**
	 * View type codes returned by getItemViewType and read by onCreateViewHolder to pick the card
	 * background layout.
	 */
	private static final int TYPE_SOLO = 1;
	private static final int TYPE_TOP = 2;
	private static final int TYPE_MIDDLE = 3;
	private static final int TYPE_BOTTOM = 4;

	public interface Listener {
		void onCountryClicked(Country country);
		void onCompetitionDetailSelected(CompetitionDetail competitionDetail);
	}

	// Data source
	private ArrayList<PronoCountryListLoader.Container> mCountryList;

	// Total number of pronostic of all countries
	int mNbTotalPronostic = 0;

	// Selection
	Country mSelectedCountry = null;
	CompetitionDetail mSelectedCompetitionDetail = null;

	// Listener
	Listener mListener;

	/**
	 * View Holder class that reference the views inside the list
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		final View flagContainer;
		final ImageView flag;
		final TextView countryName;
		final TextView nbPronostic;

		public ViewHolder(View view) {
			super(view);
			flagContainer = view.findViewById(R.id.prono_country_list_cell_flag_container);
			flag = view.findViewById(R.id.prono_country_list_cell_flag);
			countryName = view.findViewById(R.id.prono_country_list_cell_name);
			nbPronostic = view.findViewById(R.id.prono_country_list_cell_nb_pronostic);
		}
	}

	/**
	 * Constructor
	 */
	public PronoCountryListAdapter() {
		Tracker.log("PronoCountryListAdapter");
	}

	/**
	 * Create a new View Holder
	 */
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// Stays null for a view type other than the four handled below.
		View viewCard = null;

		switch (viewType) {
			case TYPE_SOLO:
				viewCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_solo, parent, false);
				break;
			case TYPE_BOTTOM:
				viewCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
				break;
			case TYPE_MIDDLE:
				viewCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
				break;
			case TYPE_TOP:
				viewCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
				break;
			default:
		}
		// Each card layout holds a card_cell_container FrameLayout, and the same country cell is
		// inflated into it, so all four card shapes show identical content.
		if (viewCard != null) {
			FrameLayout container = viewCard.findViewById(R.id.card_cell_container);
			View view = LayoutInflater.from(viewCard.getContext()).inflate(R.layout.prono_country_list_cell, container, false);
			container.addView(view);
		}
		return new ViewHolder(viewCard);
	}

	/**
	 * Display the viewHolder (country name and number of pronostic)
	 */
	@Override
	public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {

		// Row 0 is not backed by the list: it hides the flag and shows the total over all
		// countries.
		if(position == 0) {
			//Hidden layout
			viewHolder.flagContainer.setVisibility(View.GONE);
			viewHolder.countryName.setText(viewHolder.itemView.getContext().getString(R.string.COUNTRY_LIST_ALL_MATCHS));
			viewHolder.nbPronostic.setText(String.valueOf(mNbTotalPronostic));
			viewHolder.itemView.setOnClickListener(view -> {
				if(mListener != null) {
					TrackerManager.track(viewHolder.itemView.getContext(),"tips-all-country", ServiceConfig.sportId);

					// Passes a newly constructed Country rather than an entry from the list.
					mListener.onCountryClicked(new Country());
				}
			});
		} else {
			// Shifted by one because of the synthetic row 0, so row 3 shows mCountryList index 2.
			final PronoCountryListLoader.Container container = mCountryList.get(position - 1);
			viewHolder.flagContainer.setVisibility(View.VISIBLE);
			if(container.country.getImageURL() != null) {
				String urlBase = "http://www.logo-host.example/meas/logos/pays_rectangle/";
				// The URL is the base, the image name, "_", the density-dependent android_size
				// string and ".png"; if loading fails, Picasso shows the default flag instead.
				String url = urlBase + container.country.getImageURL() + "_" + viewHolder.itemView.getContext().getResources().getString(R.string.android_size) + ".png";
				Picasso.get().load(url).error(R.drawable.default_flag_zalvotix).into(viewHolder.flag);
			} else {
				Picasso.get().load(R.drawable.default_flag_zalvotix).into(viewHolder.flag);
			}
			viewHolder.countryName.setText(container.country.getName());
			viewHolder.nbPronostic.setText(String.valueOf(container.nbEventsPronostics));
			viewHolder.itemView.setOnClickListener(view -> {
				if(mListener != null) {
					TrackerManager.track(viewHolder.itemView.getContext(),"tips-country", ServiceConfig.sportId);

					mListener.onCountryClicked(container.country);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// For example, 4 countries give 5 rows, and a null list gives 1 row.
		return mCountryList != null ? mCountryList.size() +1: 1; // There is 1 element to display (not in list) because of special country "ALL"
	}

	// Get the type of view (top, middle, bottom...) according to the place of the view in the list.
	@Override
	public int getItemViewType(int position) {
		if(position == 0) {
			// This item is not in the list
			return TYPE_SOLO;
		}
		// A single country gets the solo card, so both rows are solo.
		if(mCountryList.size() == 1) {
			return TYPE_SOLO;
		}
		if(position == 1) {
			return TYPE_TOP;
		}
		// The last country sits at position mCountryList.size() because of the one-row shift; with
		// 3 countries, positions 1, 2 and 3 give top, middle and bottom.
		if(mCountryList.size() == position) {
			return TYPE_BOTTOM;
		}
		return TYPE_MIDDLE;
	}

	/**
	 * Set the country list and refresh views
	 */
	public void setCountryList(ArrayList<PronoCountryListLoader.Container> list) {
		// Keeps a reference to the caller's list rather than a copy.
		mCountryList = list;
		calculateNbTotalPronostic();
		notifyDataSetChanged();
	}

	/**
	 * Calculate total number of pronoStic for all countries
	 */
	private void calculateNbTotalPronostic() {
		// Reset first so repeated calls do not accumulate; a null list leaves the total at 0.
		mNbTotalPronostic = 0;

		if(mCountryList != null) {
			for (PronoCountryListLoader.Container container : mCountryList) {
				mNbTotalPronostic += container.nbEventsPronostics;
			}
		}
	}

	/**
	 * Selected data
	 */
	public void setSelectedData(Country selectedCountry, CompetitionDetail competitionDetail) {
		// Read back through the getters by the fragment in onSaveInstanceState.
		mSelectedCountry = selectedCountry;
		mSelectedCompetitionDetail = competitionDetail;
		notifyDataSetChanged();
	}

	public Country getSelectedCountry() {
		return mSelectedCountry;
	}

	public CompetitionDetail getCompetitionDetail() {
		return mSelectedCompetitionDetail;
	}

	/**
	 * Set an Listener
	 */
	public void setListener(Listener listener) {
		mListener = listener;
	}

}
