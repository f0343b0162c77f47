/*
 * Shows player search results in a RecyclerView with a loading view and a no-result message, and
 * forwards player selections to the host activity. The adapter is made in onCreate, so setSearch
 * and onSuccessPlayerLoader work before the view exists. setSearch shows the loading view and
 * refilters. display runs after onSuccessPlayerLoader, hides the loading view and updates the
 * message from the row count.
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
import com.velmerel.football.Webservices.Models.Player;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class SearchPlayerFragment extends MainFragment implements SearchPlayerAdapter.Listener
{
	private SearchPlayerAdapter mSearchAdapter;
	private RecyclerView        mRecyclerView;
	private TextView            mNoTeam;
	private String              mScheme;
	private View                mLoadingContainer;
	private SearchPlayerFragment.Listener mListener;

	@Override
	public void onPlayerClicked(Player player)
	{
		// Adapter callback that forwards the player to the host set in onAttach.
		if (mListener != null)
		{
			mListener.SearchFragment_onPlayerSelected(player);
		}
	}

	public interface Listener
	{
		void SearchFragment_onPlayerSelected(Player player);
	}

	public static SearchPlayerFragment newInstance()
	{
		return new SearchPlayerFragment();
	}

	public SearchPlayerFragment()
	{
		Tracker.log("SearchPlayerFragment");
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		try
		{
			// The host context must implement SearchPlayerFragment.Listener. A failed cast is sent
			// to Crashlytics and rethrown, so attaching fails.
			mListener = (SearchPlayerFragment.Listener) context;
		}
		catch (ClassCastException e)
		{
			FirebaseCrashlytics.getInstance().recordException(e);
			throw new RuntimeException("Activity must implements SearchPlayerFragment.Listener", e);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mSearchAdapter = new SearchPlayerAdapter();
		// Row clicks come back through onPlayerClicked.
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
		// The loading view starts hidden here, and only setSearch shows it again.
		mLoadingContainer.setVisibility(View.GONE);
	}

	public void setSearch(String search)
	{
		if (mLoadingContainer != null)
		{
			mLoadingContainer.setVisibility(View.VISIBLE);
		}
		mSearchAdapter.setSearch(search);
	}

	public void onSuccessPlayerLoader(List<Player> players)
	{
		// clear() empties the rows first. A null players list then leaves getItemCount() at 0.
		mSearchAdapter.clear();
		mSearchAdapter.setPlayerList(players);
		display();
	}

	public void display()
	{
		if (mLoadingContainer != null)
		{
			mLoadingContainer.setVisibility(View.GONE);
		}

		// Without a context, the no-result text is left unchanged.
		if (this.getContext() != null)
		{
			if (mNoTeam != null)
			{
				// Any row hides the message. With no rows, the SEARCH_NO_PLAYER text is shown.
				if (mSearchAdapter.getItemCount() != 0)
				{
					mNoTeam.setVisibility(View.GONE);
				}
				else
				{
					mNoTeam.setText(this.getContext().getString(R.string.SEARCH_NO_PLAYER));
					mNoTeam.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
