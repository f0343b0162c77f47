/*
 * Shows the sports as a drag-and-drop list that the user can reorder and switch on or off. When
 * the view is created, it reads the stored order from Sports and copies it into tLinkedList. It
 * then builds one SportData per id, with its icon, title and enabled state, and passes the list to
 * SettingsSportsItemAdapter inside a DragListView. When a drag ends at a new position, tLinkedList
 * is rearranged the same way and the whole order is saved again. In onDestroy, if
 * ServiceConfig.sportId is no longer enabled, a dialog offers to switch MainActivity to the first
 * enabled sport in the stored order.
 */
package com.velmerel.football.Navigation.Menu.Settings.sports;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.Sports;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.ServiceConfig;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.LinkedList;

public class SettingsSportsFragment extends Fragment
{
	public static final String TAG = "SettingsSportsFragment";
	public static final String PREFS_POPUP = "sports_popup";
	public static final String PREFS_BOOLEAN_KEY = "sports_boolean_key";

	private DragListView 				mDragListView;
	/**
	 * Row data for the adapter: each Pair holds the row's index at build time, used as its stable
	 * id, and its SportData.
	 */
	private ArrayList<Pair<Long, SportData>> 	mItemArray;
	/**
	 * Sport ids in the order shown on screen. It is kept in step with every completed drag and is
	 * the source of the order that gets saved.
	 */
	private LinkedList<Integer>			tLinkedList;

	
	public SettingsSportsFragment ()
	{
		Tracker.log("SettingsSportsFragment");
	}

	
	public static SettingsSportsFragment getInstance ()
	{
		return new SettingsSportsFragment();
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.settings_sports_fragment, container, false);
	}
	
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Rebuilt each time the view is created, so it always starts from the stored order rather
		// than from an earlier session's list.
		tLinkedList = new LinkedList<>();

		int[] sportsOrder = Sports.getOrderListSports(getActivity());

		for (int sportId : sportsOrder)
		{
			tLinkedList.add(sportId);
		}

		mDragListView = view.findViewById(R.id.settings_sports_drag_list_view);
		mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
		mDragListView.setDragListListener(new DragListView.DragListListenerAdapter()
		{
			@Override
			public void onItemDragStarted (int position)
			{
			}

			@Override
			public void onItemDragEnded (int fromPosition, int toPosition)
			{
				// A drop on the same position changes nothing, so nothing is saved.
				if (fromPosition != toPosition)
				{
					// Removing first and then inserting at toPosition reproduces the move. For
					// example, with [A,B,C,D] and a drag from 0 to 2, removing A gives [B,C,D] and
					// inserting at 2 gives [B,C,A,D].
					int tInteger = tLinkedList.get(fromPosition);
					
					tLinkedList.remove(fromPosition);
					
					tLinkedList.add(toPosition, tInteger);
					
					// The whole order is copied into an int array and written on each drop, not
					// just the item that moved.
					int tIntArray[] = new int[tLinkedList.size()];
					
					for (int i=0; i<tLinkedList.size(); i++)
					{
						tIntArray[i] = tLinkedList.get(i);
					}
					
					Sports.setOrderListSports(getActivity(), tIntArray);
				}
			}
		});
		mItemArray = new ArrayList<>();
		// Row i gets i as its id. The id stays with that sport after later moves, which keeps the
		// adapter's stable ids unique.
		for (int i = 0 ; i < tLinkedList.size() ; i++)
		{
			// An id that matches no case leaves sportData null, and that null entry is still added
			// to the list.
			SportData sportData = null;
			
			// Each case pairs the id with its icon, its title string and the enabled state
			// currently stored by Sports.
			switch (tLinkedList.get(i))
			{
				case ServiceConfig.SOCCER_SPORT_ID:
					sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_soccer), getResources().getString(R.string.SPORT_SOCCER), Sports.isSportEnabled(getActivity(), ServiceConfig.SOCCER_SPORT_ID));
					break;
				case ServiceConfig.TENNIS_SPORT_ID:
					sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_tennis), getResources().getString(R.string.SPORT_TENNIS), Sports.isSportEnabled(getActivity(), ServiceConfig.TENNIS_SPORT_ID));
					break;
				case ServiceConfig.BASKETBALL_SPORT_ID:
					sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_basketball), getResources().getString(R.string.SPORT_BASKETBALL), Sports.isSportEnabled(getActivity(), ServiceConfig.BASKETBALL_SPORT_ID));
					break;
                case ServiceConfig.RUGBY_SPORT_ID:
                    sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_rugby), getResources().getString(R.string.SPORT_RUGBY), Sports.isSportEnabled(getActivity(), ServiceConfig.RUGBY_SPORT_ID));
                    break;
				case ServiceConfig.FOOTBALL_SPORT_ID:
					sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_americain_football), getResources().getString(R.string.SPORT_FOOTBALL), Sports.isSportEnabled(getActivity(), ServiceConfig.FOOTBALL_SPORT_ID));
					break;
				case ServiceConfig.BASEBALL_SPORT_ID:
					sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_baseball), getResources().getString(R.string.SPORT_BASEBALL), Sports.isSportEnabled(getActivity(), ServiceConfig.BASEBALL_SPORT_ID));
					break;
                case ServiceConfig.HANDBALL_SPORT_ID:
                    sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_handball), getResources().getString(R.string.SPORT_HANDBALL), Sports.isSportEnabled(getActivity(), ServiceConfig.HANDBALL_SPORT_ID));
                    break;
                case ServiceConfig.VOLLEY_SPORT_ID:
                    sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_volleyball), getResources().getString(R.string.SPORT_VOLLEY), Sports.isSportEnabled(getActivity(), ServiceConfig.VOLLEY_SPORT_ID));
                    break;
				case ServiceConfig.HOCKEY_SPORT_ID:
					sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_hockey), getResources().getString(R.string.SPORT_HOCKEY), Sports.isSportEnabled(getActivity(), ServiceConfig.HOCKEY_SPORT_ID));
					break;
			case ServiceConfig.FUTSAL_SPORT_ID:
				sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_futsal), getResources().getString(R.string.SPORT_FUTSAL), Sports.isSportEnabled(getActivity(), ServiceConfig.FUTSAL_SPORT_ID));
				break;
				case ServiceConfig.PING_PONG_SPORT_ID:
					sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_pingpong), getResources().getString(R.string.SPORT_PINGPONG), Sports.isSportEnabled(getActivity(), ServiceConfig.PING_PONG_SPORT_ID));
					break;
				case ServiceConfig.BADMINTON_SPORT_ID:
					sportData = new SportData (tLinkedList.get(i), ContextCompat.getDrawable(getActivity(), R.drawable.icon_sport_badminton), getResources().getString(R.string.SPORT_BADMINTON), Sports.isSportEnabled(getActivity(), ServiceConfig.BADMINTON_SPORT_ID));
					break;
			}
			mItemArray.add(new Pair<>((long) i, sportData));
		}
		// Must run after mItemArray is filled, because the adapter receives that list when it is
		// built.
		setupListRecyclerView();
	}
	
	private void setupListRecyclerView ()
	{
		// Vertical linear layout. Passing false for dragOnLongPress turns off drag on long press,
		// and the drag handle id marks the view in each row that can be dragged. Horizontal
		// dragging is turned off, and the floating drag view reuses the row layout through
		// MyDragItem.
		mDragListView.setLayoutManager(new LinearLayoutManager(getContext()));
		SettingsSportsItemAdapter listAdapter = new SettingsSportsItemAdapter(mItemArray, R.layout.settings_sports_list_item, R.id.settings_sports_list_item_drag, false);
		mDragListView.setAdapter(listAdapter, true);
		mDragListView.setCanDragHorizontally(false);
		mDragListView.setCustomDragItem(new MyDragItem(getContext(), R.layout.settings_sports_list_item));
	}
	
	@Override
	public void onResume ()
	{
		// The host activity must implement EditableTitleDelegate, or this cast throws.
		super.onResume();
		
		((EditableTitleDelegate) getActivity()).setTitle(getResources().getString(R.string.SETTINGS_SPORT_TITLE));
	}

	@Override
	public void onDestroy ()
	{
		// The dialog is skipped while the activity is finishing, changing configuration or already
		// destroyed, so it only appears when the user leaves this screen inside a live activity.
		super.onDestroy();

		// The current sport was disabled: offer to switch to the first enabled one
		if (!getActivity().isFinishing() && !getActivity().isChangingConfigurations() && !getActivity().isDestroyed()
				&& !Sports.isSportEnabled(getActivity(), ServiceConfig.sportId))
		{
			int[] sportsOrder = Sports.getOrderListSports(getActivity());

			// Finds the first enabled sport in the stored order. For example, with order [3,1,2]
			// where 3 is disabled and 1 is enabled, j stops at 1 and id becomes 1. The adapter
			// refuses to uncheck the last enabled sport, so at least one is expected; with none, j
			// would end equal to sportsOrder.length.
			int j = 0;
			while (j < sportsOrder.length)
			{
				if (Sports.isSportEnabled(getActivity(), sportsOrder[j]))
				{
					break;
				}

				j++;
			}

			int id = sportsOrder[j];

			// The activity is captured now because the button lambda runs later. The host must be
			// a MainActivity.
			MainActivity activity = (MainActivity) getActivity();
			new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.PARAMETERS_SPORT_DISABLE_TITLE))
					.setMessage(getString(R.string.PARAMETERS_SPORT_DISABLE))
					.setPositiveButton(android.R.string.yes, (dialog, which) -> activity.onSportSelected(id))
					.show();
		}
	}
	
	/**
	 * Builds the floating view shown during a drag. It copies the title, icon and checkbox state
	 * of the row being dragged.
	 */
	static private class MyDragItem extends DragItem
	{
		MyDragItem (Context context, int layoutId)
		{
			super(context, layoutId);
		}

		@Override
		public void onStartDragAnimation (View dragView)
		{
			// Only the floating copy is unchecked. The row and the stored enabled state are left
			// unchanged.
			super.onStartDragAnimation(dragView);
			((CheckBox) dragView.findViewById(R.id.settings_sports_list_item_checkbox)).setChecked(false);
		}

		@Override
		public void onBindDragView (View clickedView, View dragView)
		{
			super.onBindDragView(clickedView, dragView);
			CharSequence text = ((TextView) clickedView.findViewById(R.id.settings_sports_list_item_title)).getText();
			((TextView) dragView.findViewById(R.id.settings_sports_list_item_title)).setText(text);
			Drawable drawable = ((ImageView) clickedView.findViewById(R.id.settings_sports_list_item_picture)).getDrawable();
			((ImageView) dragView.findViewById(R.id.settings_sports_list_item_picture)).setImageDrawable(drawable);
			boolean isChecked = ((CheckBox) clickedView.findViewById(R.id.settings_sports_list_item_checkbox)).isChecked();
			((CheckBox) dragView.findViewById(R.id.settings_sports_list_item_checkbox)).setChecked(isChecked);
		}
	}
}
