/*
 * Hosts the pronostic country list for one date, choosing the tennis or standard adapter by sport
 * id and forwarding row clicks to the hosting activity. Data comes from PronoCountryListLoader,
 * first in onActivityCreated and then on each refresh; results arrive in onSuccess, which hands
 * them to the adapter and calls display. While no data is loaded, display shows a shimmer
 * placeholder. When no container exists, it shows an empty-state panel whose text and button
 * depend on whether a date is set. The date and the selected country or competition detail survive
 * recreation through the saved instance Bundle.
 */
package com.velmerel.football.Navigation.Menu.Prono.countryList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Managers.Competitions;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.PronoCountryListLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class PronoCountryListFragment extends Fragment implements PronoCountryListLoader.Listener,
		SwipeRefreshLayout.OnRefreshListener, PronoCountryListAdapter.Listener {
	public static final String TAG = "PronoCountryListFragment";

	public interface Listener {

		void PronoCountryListFragment_selectOtherDay();
		void PronoCountryListFragment_onCoutrySelected(Country country);
		void PronoCountryListFragment_onCompetitionDetailSelected(CompetitionDetail competitionDetail);
	}

	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String DATE_KEY = "date";
	private static final String SELECTED_COUNTRY_KEY = "selectedCountry";
	private static final String SELECTED_COMPETITION_KEY = "selectedCompetition";
	public static final int SELECTED_COUNTRY_NONE = -1;
	private static final int COUNTRY_LOADER_ID = 1;

	protected static final String DATE_ARGUMENT = "date";

	//Listener
	private Listener mListener;

	// Toresfresh flag
	private boolean toResfresh = false;

	// Date
	private org.joda.time.LocalDate mDate = null;

	//Containers list for datas
	private ArrayList<PronoCountryListLoader.Container> mContainers;

	// Selected country
	private Country mSelectedCountry = null;
	private CompetitionDetail mSelectedCompetitionDetail = null;

	//Views
	private SwipeRefreshLayout mRefreshLayout;
	private RecyclerView mCountryListRV;
	private PronoCountryListAdapter mPronoCountryListAdapter;
	private ShimmerFrameLayout mShimmerLayout;
	private View mNoneContainer;
	private View mNoneButton;
	private TextView mNoneText;
	private View mNoneSeparator;
	private View mNoneButtonContainer;

	//Constructor
	public PronoCountryListFragment() {
		Tracker.log("PronoCountryListFragment");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// The host activity must implement Listener; otherwise attaching fails with a
			// ClassCastException that names the context.
			mListener = (Listener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement PronoCountryListFragment.Listener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Restored before the adapter is built, so the adapter receives the restored selection
			// below.
			mSelectedCountry = savedInstanceState.getParcelable(SELECTED_COUNTRY_KEY);
			mSelectedCompetitionDetail = savedInstanceState.getParcelable(SELECTED_COMPETITION_KEY);
			mDate = (org.joda.time.LocalDate) savedInstanceState.getSerializable(DATE_KEY);
		}
		// tennis
		if(ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
			mPronoCountryListAdapter = new PronoCountryListAdapterTennis();
		} else {
			mPronoCountryListAdapter = new PronoCountryListAdapter();
		}
		mPronoCountryListAdapter.setListener(this);
		mPronoCountryListAdapter.setSelectedData(mSelectedCountry, mSelectedCompetitionDetail);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Initial load; results come back through onSuccess with COUNTRY_LOADER_ID.
		PronoCountryListLoader.getData(getContext(), COUNTRY_LOADER_ID, mDate, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.prono_country_list_fragment, container, false);

		// Shimmer
		mShimmerLayout = view.findViewById(R.id.shimmer_layout);

		// Views retrieving (countries list)
		mRefreshLayout = view.findViewById(R.id.prono_country_list_refresh);

		// None views
		mNoneContainer = view.findViewById(R.id.prono_country_list_none_container);
		mNoneButton = view.findViewById(R.id.prono_country_list_none_button);
		mNoneText = view.findViewById(R.id.prono_country_list_none_text);
		mNoneSeparator = view.findViewById(R.id.prono_country_list_none_separator);
		mNoneButtonContainer = view.findViewById(R.id.prono_country_list_none_button_container);

		// RecycleView
		mCountryListRV = view.findViewById(R.id.prono_country_list_recycler_view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set views
		mRefreshLayout.setOnRefreshListener(this);
		mCountryListRV.setLayoutManager(new LinearLayoutManager(getContext()));
		mCountryListRV.setAdapter(mPronoCountryListAdapter);
		mNoneButton.setOnClickListener(view1 -> {
			// Ask to select another day
			if (mListener != null) {
				mListener.PronoCountryListFragment_selectOtherDay();
			}
		});
		// Applies the current state at once: with no data yet, this starts the shimmer.
		display();
	}

	/**
	 * Display the countries list or show the NONE container
	 */
	private void display() {
		// Shimmer mode
		if(mShimmerLayout != null) {
			// The shimmer depends only on null, so an empty loaded list also stops it.
			if (mContainers == null) {
				mShimmerLayout.setVisibility(View.VISIBLE);
				mShimmerLayout.startShimmer();
			} else {
				mShimmerLayout.stopShimmer();
				mShimmerLayout.setVisibility(View.GONE);
			}
		}
		// getResources requires an attached fragment, hence this guard.
		if (isAdded() && getContext() != null) {

			// If mContainers is empty or null, show mNoneContainer
			// Else hide the mNoneContainer
			if (mNoneContainer != null) {

				// When mContainers is still null, the empty panel is made visible alongside the
				// shimmer.
				if (mContainers == null || mContainers.isEmpty()) {
					mNoneContainer.setVisibility(View.VISIBLE);
					// With no date, the sport-level message is shown and the button is hidden.
					// With a date, the button is shown, and pressing it calls
					// PronoCountryListFragment_selectOtherDay.
					if (mDate == null && getContext() != null) {
						mNoneText.setText(getResources().getString(R.string.PRONO_EVENT_LIST_NONE_FOR_SPORT));
						mNoneSeparator.setVisibility(View.GONE);
						mNoneButtonContainer.setVisibility(View.GONE);
					} else {
						mNoneText.setText(getResources().getString(R.string.PRONO_EVENT_LIST_NONE));
						mNoneSeparator.setVisibility(View.VISIBLE);
						mNoneButtonContainer.setVisibility(View.VISIBLE);
					}
				} else {
					mNoneContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	public void setDate(LocalDate date) {
		mDate = date;
		// Clearing the data makes display show the shimmer until onSuccess delivers the new date's
		// list; the scroll is reset so that list starts at the top.
		mContainers = null;
		if(mCountryListRV != null) {
			// The layout manager is set in onViewCreated, so it exists whenever mCountryListRV
			// does.
			mCountryListRV.getLayoutManager().scrollToPosition(0);
		}
		display();
		onRefresh();
	}


	/**
	 * Load data
	 */
	@Override
	public void onSuccess(int loaderId, ArrayList<PronoCountryListLoader.Container> containers) {
		// Results carrying any other loader id are ignored.
		if (loaderId == COUNTRY_LOADER_ID) {
			mContainers = containers;
			mPronoCountryListAdapter.setCountryList(mContainers);
			if (mRefreshLayout != null) {
				// Stops the swipe spinner; the field is null if the view has not been created yet.
				mRefreshLayout.setRefreshing(false);
			}
			display();
		}
	}

	// Create country list instead of competition
	private ArrayList<PronoCountryListLoader.Container> createCountryListWithCompetitionsEnabled(List<CompetitionDetail> competitionDetailList ) {

		// Groups competition details by country id, summing their event counts. For example,
		// details of country 5 with 3 and 2 events and one of country 7 with 4 events give
		// [country 5: 5, country 7: 4].
		ArrayList<PronoCountryListLoader.Container> listContainer = new ArrayList<>();
		ArrayList<Integer> listIdCountryAdded = new ArrayList<>();

		for (CompetitionDetail competitionDetail : competitionDetailList) {
			// Expects every detail to have a season, competition and country; a null anywhere in
			// that chain throws a NullPointerException.
			int countryId = competitionDetail.getSeason().getCompetition().getCountry().getId();
			// A disabled competition neither creates a country nor adds to an existing country's
			// count.
			if (!Competitions.getInstance().isCompetitionDisabled(getActivity(), competitionDetail.getId())) {
				if (!listIdCountryAdded.contains(countryId)) {
					Country tempCountry = new Country();
					tempCountry.setName(competitionDetail.getSeason().getCompetition().getCountry().getName());
					tempCountry.setImageURL(competitionDetail.getSeason().getCompetition().getCountry().getImageURL());
					tempCountry.setId(competitionDetail.getSeason().getCompetition().getCountry().getId());
					PronoCountryListLoader.Container container = new PronoCountryListLoader.Container(tempCountry);
					container.nbEventsPronostics = competitionDetail.getEventList().size();
					listIdCountryAdded.add(countryId);
					listContainer.add(container);
				} else {
					// Adds this detail's event count to the container already created for the same
					// country id.
					for (PronoCountryListLoader.Container container : listContainer) {
						if (countryId == container.country.getId()) {
							container.nbEventsPronostics = container.nbEventsPronostics + competitionDetail.getEventList().size();
						}
					}
				}
			}
		}

		return listContainer;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (toResfresh) {
			onRefresh();
		}
	}

	/**
	 * Refresh data
	 */
	@Override
	public void onRefresh() {
		// The flag is raised first, so a call made while the fragment is not added is retried in
		// onResume; it is cleared once the loader request has been made.
		toResfresh = true;
		if (isAdded()) {
			// Flag for refresh countries
			PronoCountryListLoader.getData(getContext(), COUNTRY_LOADER_ID, mDate, this);
			toResfresh = false;
		}
	}

	/**
	 * Country selected listener
	 */
	@Override
	public void onCountryClicked(Country country) {
		// Called by the adapter for a country row, including the "all" row, which passes a newly
		// built Country.
		if (mListener != null) {
			mListener.PronoCountryListFragment_onCoutrySelected(country);
		}
	}

	/**
	 * Competition detail selected
	 */
	@Override
	public void onCompetitionDetailSelected(CompetitionDetail competitionDetail)
	{
		if(mListener != null) {
			mListener.PronoCountryListFragment_onCompetitionDetailSelected(competitionDetail);
		}
	}

	/**
	 * Selected country Id and competition Id
	 */
	public void setSelectedCountryId(Country selectedCountry) {
		// A country selection and a competition selection exclude each other, so setting one
		// clears the other.
		mSelectedCountry = selectedCountry;
		mSelectedCompetitionDetail = null;

		if(mPronoCountryListAdapter != null) {
			mPronoCountryListAdapter.setSelectedData(mSelectedCountry, null);
		}
	}

	public void setSelectedCompetitionDetailId(CompetitionDetail competitionDetail) {

		mSelectedCountry = null;
		mSelectedCompetitionDetail = competitionDetail;

		if (mPronoCountryListAdapter != null) {
			mPronoCountryListAdapter.setSelectedData(null, mSelectedCompetitionDetail);
		}
	}


	/**
	 * Save instance
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// The selection is saved from the adapter, which holds the latest value passed to
		// setSelectedData; the adapter is created in onCreate, so it is non-null here.
		outState.putParcelable(SELECTED_COUNTRY_KEY, mPronoCountryListAdapter.getSelectedCountry());
		outState.putParcelable(SELECTED_COMPETITION_KEY, mPronoCountryListAdapter.getCompetitionDetail());
		outState.putSerializable(DATE_KEY, mDate);
		super.onSaveInstanceState(outState);
	}
}
