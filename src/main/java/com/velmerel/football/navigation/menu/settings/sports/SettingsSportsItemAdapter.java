/*
 * Binds each SportData to a draggable row with an icon, a title and a checkbox that switches the
 * sport on or off. Row ids come from the Pair's first value, which gives the list stable ids while
 * items move. A checkbox change updates the SportData and saves it through Sports. An attempt to
 * uncheck a sport while at most one sport is enabled is undone, and a toast is shown.
 */
package com.velmerel.football.Navigation.Menu.Settings.sports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.velmerel.football.Managers.Sports;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class SettingsSportsItemAdapter extends DragItemAdapter<Pair<Long, SportData>, SettingsSportsItemAdapter.ViewHolder>
{
	private final int mLayoutId;
	private final int mGrabHandleId;

	public SettingsSportsItemAdapter (ArrayList<Pair<Long, SportData>> list, int layoutId, int grabHandleId, boolean dragOnLongPress)
	{
		super(dragOnLongPress);
		
		Tracker.log("SettingsSportsItemAdapter");
		
		mLayoutId = layoutId;
		mGrabHandleId = grabHandleId;
		// Works with getItemId, so RecyclerView keeps track of each row by its Pair id rather than
		// its position.
		setHasStableIds(true);
		setItemList(list);
	}

	@Override
	public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder (final ViewHolder holder, int position)
	{
		super.onBindViewHolder(holder, position);

		// On the first row, the drag handle is enabled only if the second row's sport id is
		// nonzero, so this branch needs at least two items. Every other row keeps its handle
		// enabled.
		if (position == 0)
		{
			holder.mItemDragIv.setEnabled(mItemList.get(position+1).second.getSportId() == 0 ? false : true);
		}
		else
		{
			holder.mItemDragIv.setEnabled(true);
		}

		final SportData sportData = mItemList.get(position).second;

		holder.mSportIv.setImageDrawable(sportData.getDrawableId());
		holder.mText.setText(sportData.getTitle());
		holder.itemView.setTag(sportData.getTitle());
		// Clearing the old listener first stops a recycled holder's previous listener from firing
		// on setChecked and saving the wrong sport.
		holder.mEnabledCb.setOnCheckedChangeListener(null);
		holder.mEnabledCb.setChecked(sportData.isIsEnabled());
		holder.mEnabledCb.setOnCheckedChangeListener((buttonView, isChecked)
				->
				{
					Context context = holder.itemView.getContext();

					// Refuse to uncheck the last enabled sport
					if (isChecked == false && oneSportEnabled(context))
					{
						holder.mEnabledCb.setChecked(true);
						Toast.makeText(context, context.getString(R.string.SETTINGS_SPORT_ERROR_DISABLE_ALL), Toast.LENGTH_SHORT).show();
					}
					else
					{
						sportData.setIsEnabled(isChecked);
						Sports.setSportEnabled(context, sportData, holder.mEnabledCb);
					}
				});
	}

	/**
	 * Counts the enabled sports across the stored order. It returns true for a count of 0 or 1;
	 * for example, three sports with only one enabled gives 1, so it returns true.
	 */
	private boolean oneSportEnabled(Context context)
	{
		int nbSportEnabled = 0;
		int[] sportsOrder = Sports.getOrderListSports(context);

		for (int sportId : sportsOrder)
		{
			if (Sports.isSportEnabled(context, sportId))
			{
				nbSportEnabled++;
			}
		}

		if (nbSportEnabled <= 1)
		{
			return true;
		}

		return false;
	}

	@Override
	public long getItemId (int position)
	{
		// Returns the index the fragment assigned when building the list, not the current
		// position.
		return mItemList.get(position).first;
	}


	public class ViewHolder extends DragItemAdapter<Pair<Long, SportData>, ViewHolder>.ViewHolder
	{
		final TextView mText;
		final ImageView mSportIv;
		final ImageView mItemDragIv;
		final CheckBox mEnabledCb;

		ViewHolder (final View itemView)
		{
			// Passing mGrabHandleId to the superclass registers that view as the row's drag
			// handle.
			super(itemView, mGrabHandleId);
			mText = itemView.findViewById(R.id.settings_sports_list_item_title);
			mSportIv = itemView.findViewById(R.id.settings_sports_list_item_picture);
			mItemDragIv = itemView.findViewById(R.id.settings_sports_list_item_drag);
			mEnabledCb = itemView.findViewById(R.id.settings_sports_list_item_checkbox);
		}

		@Override
		public void onItemClicked (View view)
		{

		}

		@Override
		public boolean onItemLongClicked (View view)
		{
			// Returning true consumes the long press.
			return true;
		}
	}
}
