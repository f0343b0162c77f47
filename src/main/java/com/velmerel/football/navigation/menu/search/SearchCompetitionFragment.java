/*
 * Shows competition search results in a RecyclerView with a loading view and a no-result message,
 * and forwards competition selections to the host activity. The adapter is built in onCreate, so
 * setSearch and onSuccessCompetitionLoader work before the view exists. The view fields stay null
 * until onCreateView, which the null checks cover. setSearch shows the loading view and refilters,
 * and the loading view stays visible until display hides it. display runs after
 * onSuccessCompetitionLoader and shows the message when no rows remain.
 */
package com.velmerel.football.Navigation.Menu.Search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.Country;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class SearchCompetitionFragment extends MainFragment implements SearchCompetitionAdapter.Listener
{
	public final static String                    TAG            = "searchFragment";
	private             SearchCompetitionAdapter mSearchAdapter;
	private             RecyclerView             mRecyclerView;
	private             TextView                 mNoTeam;
	private             View                     mLoadingContainer;
	private             Listener                 mListener;

	/**
	 * Adapter callback that passes the competition on to the host activity once attached.
	 */
	@Override
	public void onCompetitionClicked(Competition competition)
	{
		if (mListener != null)
		{
			mListener.SearchFragment_onCompetitionSelected(competition);
		}
	}

	public interface Listener
	{
		void SearchFragment_onCompetitionSelected(Competition competition);
	}

	public static SearchCompetitionFragment getInstance()
	{
		return new SearchCompetitionFragment();
	}

	public SearchCompetitionFragment()
	{
		Tracker.log("SearchCompetitionFragment");
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		try
		{
			// The host context must implement Listener. Otherwise the cast failure is sent to
			// Crashlytics and rethrown, so attaching fails.
			mListener = (Listener) context;
		}
		catch (ClassCastException e)
		{
			FirebaseCrashlytics.getInstance().recordException(e);
			throw new RuntimeException("Activity must implements SearchCompetitionFragment.Listener", e);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mSearchAdapter = new SearchCompetitionAdapter();
		// Row clicks come back through onCompetitionClicked, which relays them to mListener.
		mSearchAdapter.setListener(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view;

		view = inflater.inflate(R.layout.search_fragment, container, false);

		mLoadingContainer = view.findViewById(R.id.search_fragment_loading_container);
		mNoTeam = (TextView) view.findViewById(R.id.search_fragment_no_team);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.search_fragment_recycler_view);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(mSearchAdapter);
	}

	public void setSearch(String search)
	{
		if (mLoadingContainer != null)
		{
			mLoadingContainer.setVisibility(View.VISIBLE);
		}
		mSearchAdapter.setSearch(search);
	}

	public void onSuccessCompetitionLoader(List<Country> competition)
	{
		// clear() empties the rows before the new list is set, so a null list leaves
		// getItemCount() at 0.
		mSearchAdapter.clear();
		mSearchAdapter.setCountryList(competition);
		display();
	}

	/**
	 * Hides the loading view and updates the no-result text from the adapter's current row count.
	 */
	public void display()
	{
		if (mLoadingContainer != null)
		{
			mLoadingContainer.setVisibility(View.GONE);
		}
		if (mNoTeam != null)
		{
			// With no context, or any count other than 0, the no-result text is hidden.
			if (getContext() == null || mSearchAdapter.getItemCount() != 0)
			{
				mNoTeam.setVisibility(View.GONE);
			}
			else
			{
				mNoTeam.setText(getContext().getString(R.string.SEARCH_NO_COMPETITION));
				mNoTeam.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Rebinds every row so each star is re-read from Favoris after a favourite change.
	 */
	public void favChanged()
	{
		mSearchAdapter.notifyDataSetChanged();
	}
}
