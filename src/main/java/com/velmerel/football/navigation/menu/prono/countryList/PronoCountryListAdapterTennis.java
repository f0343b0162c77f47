/*
 * Tennis variant of the country list that places each country's competition details in the rows
 * directly beneath it. setCountryList walks every country's competitions, seasons and competition
 * details and builds a TennisContainer list in which each country entry is followed by its detail
 * entries. getItemViewType derives card shapes from that order: a country opens a group with the
 * top shape and its details use middle or bottom. onCreateViewHolder inflates a competition header
 * layout only for the top shape. Binding fills either the header fields or the standard name field
 * and routes clicks to onCountryClicked or onCompetitionDetailSelected.
 */
package com.velmerel.football.Navigation.Menu.Prono.countryList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.loaders.PronoCountryListLoader;

import java.util.ArrayList;

public class PronoCountryListAdapterTennis extends PronoCountryListAdapter {
	private static final int TYPE_SOLO = 1;
	private static final int TYPE_TOP = 2;
	private static final int TYPE_MIDDLE = 3;
	private static final int TYPE_BOTTOM = 4;

	/**
	 * Rows after row 0. This subclass never fills the parent's mCountryList, so getItemCount and
	 * getItemViewType here read mList instead.
	 */
	private ArrayList<TennisContainer> mList;


	// Define a special container for tennis. Two type of TennisContainer can exist : TennisContainer with country or TennisContainer with competitionDetail
	static class TennisContainer {
		Country country;
		CompetitionDetail competitionDetail;
		/**
		 * Set only on country entries, from the loader's nbEventsPronostics.
		 */
		int nbEvent;

		TennisContainer() {
			country = null;
			competitionDetail = null;
			nbEvent = 0;
		}
	}

	/**
	 * View Holder class that reference the views inside the list
	 */
	static class ViewHolderTennis extends PronoCountryListAdapter.ViewHolder {
		// The viewHolder is based on normal ViewHolder, 2 differences:
		TextView competitionName;
		TextView nbCompetitionPronos;

		/**
		 * The header views exist only in the top layout, so for the other types both fields stay
		 * null.
		 */
		ViewHolderTennis(View view, int viewType) {
			super(view);

			// tennis
			if (viewType == TYPE_TOP) {
				competitionName = view.findViewById(R.id.result_country_list_cell_competition_name);
				nbCompetitionPronos = view.findViewById(R.id.result_country_list_cell_nb_pronostic);
			}
		}
	}

	/**
	 * Constructor
	 */
	public PronoCountryListAdapterTennis() {
		Tracker.log("PronoCountryListAdapterTennis");
	}

	// Create the viewHolder according to layout type. The TYPE_TOP is an exception
	@Override
	public PronoCountryListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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

		if (viewCard != null) {
			// TYPE_TOP is returned only for country entries, so country rows get the competition
			// header layout, while detail rows and row 0 get the regular country cell.
			if (viewType == TYPE_TOP) {
				// tennis
				FrameLayout container = viewCard.findViewById(R.id.card_cell_container);
				View view = LayoutInflater.from(viewCard.getContext()).inflate(R.layout.result_country_list_cell_competition, container, false);
				container.addView(view);
			} else {
				FrameLayout container = viewCard.findViewById(R.id.card_cell_container);
				View view = LayoutInflater.from(viewCard.getContext()).inflate(R.layout.prono_country_list_cell, container, false);
				container.addView(view);
			}
		}
		return new PronoCountryListAdapterTennis.ViewHolderTennis(viewCard, viewType);

	}

	/**
	 * Display the viewHolder (country name and number of pronostic)
	 */
	@Override
	public void onBindViewHolder(@NonNull final PronoCountryListAdapter.ViewHolder viewHolder, int position) {

		if (position == 0) {
			//Hidden layout
			viewHolder.flagContainer.setVisibility(View.GONE);
			viewHolder.countryName.setText(viewHolder.itemView.getContext().getString(R.string.COUNTRY_LIST_ALL_MATCHS));
			viewHolder.nbPronostic.setText(String.valueOf(mNbTotalPronostic));
			viewHolder.itemView.setOnClickListener(view -> {
				if (mListener != null) {
					mListener.onCountryClicked(new Country());
				}
			});
		} else {
			// Offset by one for the synthetic row 0.
			final TennisContainer container = mList.get(position - 1);

			// A country entry always has TYPE_TOP, so its holder is a ViewHolderTennis whose
			// header fields were found at creation.
			if (container.country != null) {
				//tennis
				ViewHolderTennis tennisHolder = (ViewHolderTennis) viewHolder;
				((ViewHolderTennis) viewHolder).competitionName.setText(container.country.getName());
				tennisHolder.nbCompetitionPronos.setText(String.valueOf(container.nbEvent));

				viewHolder.itemView.setOnClickListener(view -> {
					if (mListener != null) {
						mListener.onCountryClicked(container.country);
					}
				});
			}
				// Competition (Tennis)
			if (container.competitionDetail != null) {
				viewHolder.flagContainer.setVisibility(View.GONE);

				// Name fallback order: the detail's own name, then its season's competition name,
				// then an empty string. setCountryList already copies the competition name into
				// unnamed details.
				String competitionName ="";
				if(container.competitionDetail.getName()!= null) {
					competitionName = container.competitionDetail.getName();
				} else if( (container.competitionDetail.getSeason() != null) && (container.competitionDetail.getSeason().getCompetition() != null) ) {
					competitionName = container.competitionDetail.getSeason().getCompetition().getName();
				}
				viewHolder.countryName.setText(competitionName);

				viewHolder.itemView.setOnClickListener(view -> {
					if (mListener != null) {
						mListener.onCompetitionDetailSelected(container.competitionDetail);
					}
				});
			}
		}

	}


	@Override
	public int getItemCount() {
		// With a country that has two details, mList holds 3 entries and the adapter shows 4 rows.
		return mList != null ? mList.size() + 1 : 1; // There is 1 element to display (not in list) because of special country "ALL"
	}


	// Get the type of view (top, middle, bottom...) according to the place of the view in the list. Tennis country has special layout
	@Override
	public int getItemViewType(int position) {

		if (position == 0) {
			// This item is not in the list
			return TYPE_SOLO;
		}
		if (mList != null) {

			TennisContainer currentContainer = mList.get(position - 1);
			// The current entry is at index position - 1, so index position is the following
			// entry; this is null for the last row.
			TennisContainer nextContainer = (position < mList.size()) ? mList.get(position) : null;

			// For example, [FR, d1, d2, ES, d3] gives positions 1 to 5 as top, middle, bottom,
			// top, bottom; a detail is bottom when it is last or the next entry is a country.
			if (currentContainer.country != null) {
				return TYPE_TOP;
			} else if ((nextContainer != null) && (nextContainer.country == null)) {
				return TYPE_MIDDLE;
			} else {
				return TYPE_BOTTOM;
			}
		}
		return TYPE_SOLO;
	}


	/**
	 * Tennis: Create a list of containers with country or competition.
	 */
	@Override
	public void setCountryList(ArrayList<PronoCountryListLoader.Container> list) {
		// The total counts every loader container, including countries dropped below for having no
		// details.
		mNbTotalPronostic = 0;
		mList = new ArrayList<>();

		if (list != null) {

			ArrayList<TennisContainer> listTemp = new ArrayList<>();

			for (PronoCountryListLoader.Container container : list) {

				// The buffer is reused for each country; clearing it does not affect mList,
				// because addAll copied the entries across.
				listTemp.clear();

				mNbTotalPronostic += container.nbEventsPronostics;

				if (container.country != null) {
					// List all competition
					if (container.country.getCompetitions() != null) {
						for (Competition competition : container.country.getCompetitions()) {
							if (competition != null) {
								if (competition.getSeasonList() != null) {
									for (Season season : competition.getSeasonList()) {
										if (season != null) {
											if (season.getCompetitionDetailList() != null) {
												for (CompetitionDetail competitionDetail : season.getCompetitionDetailList()) {
													if (competitionDetail != null) {
														TennisContainer tennisContainer = new TennisContainer();
														if (competitionDetail.getName() == null) {
															// Writes into the shared CompetitionDetail, so the
															// name remains on the object handed to
															// onCompetitionDetailSelected.
															competitionDetail.setName(competition.getName());
														}
														tennisContainer.competitionDetail = competitionDetail;
														listTemp.add(tennisContainer);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// Countries with a null country or without any non-null detail get no rows at all;
				// list.size() > 0 always holds inside this loop.
				if (list.size() > 0 && listTemp.size() > 0) {

					// Case of a country without competition would be a problem => check if list empty
					TennisContainer tennisContainerCountry = new TennisContainer();
					tennisContainerCountry.country = container.country;
					tennisContainerCountry.nbEvent = container.nbEventsPronostics;
					mList.add(tennisContainerCountry);

					// Add list of correspondent competition
					mList.addAll(listTemp);
				}
			}
		}
		// Redraws even when list is null, leaving only row 0.
		notifyDataSetChanged();
	}
}
