package com.velmerel.football.classement;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.velmerel.football.R;
import com.velmerel.football.adapter.ListeClassementTennisAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Sport;

/**
 * One page of the tennis rankings pager of ClassementActivity: page 0 the men's ranking (ATP), page
 * 1 the women's (WTA), from the lists that ClassementActivity has loaded into the tennis Sport.
 */
public class ClassementTennisFragment extends Fragment {

	private static final String POSITION = "position";

	public static ClassementTennisFragment newInstance(int position) {
		ClassementTennisFragment fragment = new ClassementTennisFragment();
		Bundle args = new Bundle();
		args.putInt(POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sport 2 is tennis.
		Sport sport = Cache.getInstance(getActivity().getApplicationContext()).getSportInstance(2);
		ExpandableListView listView = new ExpandableListView(getActivity());
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setGroupIndicator(null);
		listView.setCacheColorHint(0);
		listView.setAdapter(new ListeClassementTennisAdapter(getActivity(),
				getArguments().getInt(POSITION) == 0 ? sport.listeClassementTennisATP : sport.listeClassementTennisWTA));
		listView.expandGroup(0);
		return listView;
	}
}
