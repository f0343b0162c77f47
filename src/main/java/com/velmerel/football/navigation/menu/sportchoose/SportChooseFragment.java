/*
 * Hosts the sport grid behind a tappable overlay and links it to the host activity and to
 * SportOrderEvent posts on the EventBus. A cell tap goes to the host's onSportSelected and an
 * overlay tap to onEscape. Each order event refreshes the grid; when it comes from a checkbox,
 * enabling a sport saves its flag in the "sports_list" preferences right away, while disabling
 * first loads that sport's favourites through FavLoader. onSuccess then either saves the disabled
 * flag at once or shows a dialog that either deletes the favourites with the sport or re-enables
 * the sport and re-checks its box.
 */
package com.velmerel.football.Navigation.Menu.Sportchoose;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Bus.SportOrderEvent;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.Sports;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionData;
import com.velmerel.football.Webservices.Models.EventFav;
import com.velmerel.football.Webservices.Models.TeamFav;
import com.velmerel.football.Webservices.loaders.FavLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SportChooseFragment extends Fragment implements SportChooseAdapter.Listener, FavLoader.Listener {

	private SportChooseAdapter mSportChooseAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * The host activity, cast in onAttach.
	 */
	private Listener     mListener;
	private View         mOverlay;

	/**
	 * Checkbox from the last checkbox-driven event; it is re-checked when the user cancels the
	 * disable dialog.
	 */
	private CheckBox mSportCheckBox;
	/**
	 * Last order received; the dialog and onSuccess rebuild the grid from it. It is set before any
	 * FavLoader request, since requests only start from onSportOrderChange.
	 */
	private int[]    mSportOrder;

	public interface Listener {
		void onSportSelected(int sportType);

		void onEscape();
	}

	// -- Class
	// ----------------------------------------------------------------------------------------------------------------

	public SportChooseFragment() {
		Tracker.log("SportChooseFragment");
	}

	// -- Fragment
	// -------------------------------------------------------------------------------------------------

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// Fails with a ClassCastException naming the context when the host does not implement
		// Listener.
		try {
			mListener = (Listener) context;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement SportChooseFragment.Listener");
		}
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment in onCreate, so the same adapter and list are reattached if
		// the view is recreated.
		mSportChooseAdapter = new SportChooseAdapter(getActivity());
		mSportChooseAdapter.setListener(this);
		// Registration lasts from onCreate to onDestroy, so order events arrive even while no view
		// exists.
		EventBus.getDefault()
				.register(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sport_choose_fragment, container, false);

		mOverlay = view.findViewById(R.id.sport_choose_fragment_overlay);

		mRecyclerView = view.findViewById(R.id.sport_choose_fragment_recycler_view);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRecyclerView.setAdapter(mSportChooseAdapter);
		// Three cells per row.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
		mOverlay.setOnClickListener(v -> {
			if (mListener != null) mListener.onEscape();
		});
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault()
				.unregister(this);
		super.onDestroy();
	}

	// -- Events listeners
	// ----------------------------------------------------------------------------------------------

	@Subscribe
	public void onSportOrderChange(SportOrderEvent event) {
		// The grid follows the new order immediately, before the checkbox handling below.
		mSportChooseAdapter.setSportsList(event.sportOrder);
		mSportOrder = event.sportOrder;

		if (event.isFromCheckBoxListener) {
			mSportCheckBox = event.checkBox;

			// Disabling writes no preference yet; the decision waits for the favourites load to
			// reach onSuccess.
			if (!event.sportData.isIsEnabled()) {
				checkIfThereIsFavForSport(event.sportData.getSportId());
			}
			else {
				// Saves the enabled flag under "sportEnabled" plus the sport id, then refreshes
				// the grid again.
				getContext().getSharedPreferences("sports_list", Context.MODE_PRIVATE)
						.edit()
						.putBoolean("sportEnabled" + event.sportData.getSportId(), event.sportData.isIsEnabled())
						.apply();
				mSportChooseAdapter.setSportsList(event.sportOrder);
			}
		}
	}

	// -- SportChooseAdapter.Listener
	// ----------------------------------------------------------------------------------------

	private void checkIfThereIsFavForSport(int sportId) {
		// The sport id is passed both as the request id and as the sport, and onSuccess treats the
		// id it gets back as the sport to disable.
		FavLoader.getData(getContext(), sportId, sportId, this);
	}

	private void showWarning(FavLoader.FavContainer favContainer, int sportId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getString(R.string.SPORT_FAV_ALERTE_DELETE));
		builder.setMessage(getString(R.string.SPORT_FAV_ALERTE));
		// Confirming disables the sport and deletes its favourites: for each kind, ids are
		// collected, each id's entry is removed from a single-favourite preference store, and the
		// whole list goes to Favoris with the sport id.
		builder.setPositiveButton(getString(R.string.SPORT_FAV_ALERTE_DELETE), (dialogInterface, i) -> {
			getContext().getSharedPreferences("sports_list", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("sportEnabled" + sportId, false)
					.apply();
			mSportChooseAdapter.setSportsList(mSportOrder);

			// A null or empty list skips both the preference removals and the Favoris call for
			// that kind.
			if (favContainer.competitionList != null && favContainer.competitionList.size() > 0) {
				List<Integer> listToSend = new ArrayList<>();
				for (CompetitionData competitionData : favContainer.competitionList) {
					listToSend.add(competitionData.getCallID());
					getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
							.edit()
							.remove(String.valueOf(competitionData.getCallID()))
							.apply();
				}
				Favoris.removeCompetitions(getContext(), listToSend, null, sportId);
			}
			if (favContainer.teamList != null && favContainer.teamList.size() > 0) {
				List<Integer> listToSend = new ArrayList<>();
				for (TeamFav teamData : favContainer.teamList) {
					listToSend.add(teamData.getTeam()
							.getId());
					getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE)
							.edit()
							.remove(String.valueOf(teamData.getTeam()
									.getId()))
							.apply();
				}
				Favoris.removeTeams(getContext(), listToSend, null, sportId);
			}
			if (favContainer.eventList != null && favContainer.eventList.size() > 0) {
				List<Integer> listToSend = new ArrayList<>();
				for (EventFav eventData : favContainer.eventList) {
					listToSend.add(eventData.getEvent()
							.getId());
					getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
							.edit()
							.remove(String.valueOf(eventData.getEvent()
									.getId()))
							.apply();
				}
				Favoris.removeEvents(getContext(), listToSend, null, sportId);
			}
		});
		// Cancelling writes the flag back to enabled and re-checks the box, undoing the user's
		// uncheck.
		builder.setNegativeButton(getString(R.string.SEARCH_CANCEL), (dialogInterface, i) -> {
			getContext().getSharedPreferences("sports_list", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("sportEnabled" + sportId, true)
					.apply();
			mSportChooseAdapter.setSportsList(mSportOrder);
			if (mSportCheckBox != null) mSportCheckBox.setChecked(true);
			dialogInterface.dismiss();
		});
		builder.create()
				.show();
	}

	/**
	 * Returns the first enabled id in the order, or the first id when none is enabled; an empty
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	private int getIdFirstSportEnable(Context context, int[] sportOrderList) {
		for (int id : sportOrderList) {
			if (Sports.isSportEnabled(context, id)) return id;
		}
		return sportOrderList[0];
	}

	@Override
	public void onSportClicked(final int sportType) {
		if (mListener != null) {
			mListener.onSportSelected(sportType);
			// Rebinds all cells after the host handled the choice, so the highlight is recomputed
			// against ServiceConfig.sportId.
			mSportChooseAdapter.notifyDataSetChanged();
		}
	}

	// -- FavLoader.Listener
	// ---------------------------------------------------------------------------------------------

	@Override
	public void onSuccess(int id, FavLoader.FavContainer favContainer) {
		Log.i("", "onLoadFinished: ");
		// The dialog appears whenever any list is non-null, even if empty: an empty teamList with
		// the others null still shows it. Only a null container or three null lists disables the
		// sport with no prompt.
		if (favContainer != null &&
				(favContainer.eventList != null || favContainer.teamList != null || favContainer.competitionList != null)) {
			showWarning(favContainer, id);
		}
		else {
			Log.i("", "onLoadFinished: ");
			getContext().getSharedPreferences("sports_list", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("sportEnabled" + id, false)
					.apply();
			mSportChooseAdapter.setSportsList(mSportOrder);
		}
	}
}
