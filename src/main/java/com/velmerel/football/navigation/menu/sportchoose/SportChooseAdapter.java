/*
 * Shows the enabled sports as a grid of tappable cells, each with an icon and a localized name,
 * and highlights the cell whose id equals ServiceConfig.sportId. The constructor and setSportsList
 * both filter a sport id order through Sports.isSportEnabled into mSportsList, keeping the given
 * order, and onBindViewHolder reads that array by adapter position. A tap on a cell is passed to
 * the Listener registered with setListener, if there is one. setSportsList swaps in a new array
 * and makes the RecyclerView rebind every cell.
 */
package com.velmerel.football.Navigation.Menu.Sportchoose;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Sports;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.ServiceConfig;

import java.util.ArrayList;
import java.util.List;

public class SportChooseAdapter extends RecyclerView.Adapter<SportChooseAdapter.ViewHolder> {

	private final Context mContext;
	/**
	 * Enabled sport ids in display order; grid position n shows mSportsList[n].
	 */
	private int[] mSportsList;
	/**
	 * Null until setListener is called, and taps are dropped while it is null.
	 */
	private Listener  mListener;

	// -- Class
	// ----------------------------------------------------------------------------------------------------------------

	public SportChooseAdapter(final Context context) {
		mContext = context;

		Tracker.log("SportChooseAdapter");

		// Filtering keeps the stored order: an order {A, B, C} with only B disabled yields {A, C}.
		int[] sports = Sports.getOrderListSports(context);
		List<Integer> tempList = new ArrayList<>();
		for (int sport : sports) {
			if (Sports.isSportEnabled(context, sport)) {
				tempList.add(sport);
			}
		}

		// Copies the filtered ids into an array of exactly the kept size, in the same order.
		mSportsList = new int[tempList.size()];
		for (int i = 0; i < tempList.size(); i++) {
			mSportsList[i] = tempList.get(i);
		}

	}

	// -- ViewHolder
	// ----------------------------------------------------------------------------------------------------------------

	public static class ViewHolder extends RecyclerView.ViewHolder {
		final View      background;
		final ImageView logo;
		final TextView  name;

		ViewHolder(final View itemView) {
			super(itemView);
			background = itemView.findViewById(R.id.sport_choose_cell_background);
			logo = itemView.findViewById(R.id.sport_choose_cell_logo);
			name = itemView.findViewById(R.id.sport_choose_cell_name);
		}
	}

	// -- Listener
	// ----------------------------------------------------------------------------------------------------------------

	public interface Listener {
		void onSportClicked(int sportType);
	}

	// -- RecyclerView.Adapter
	// --------------------------------------------------------------------------------------------

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.sport_choose_cell, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final int sport = mSportsList[position];

		// Each known sport id picks its own drawable and string resource for the cell.
		switch (sport) {
			case ServiceConfig.SOCCER_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_soccer);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_SOCCER));
				break;
			case ServiceConfig.HOCKEY_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_hockey);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_HOCKEY));
				break;
			case ServiceConfig.TENNIS_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_tennis);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_TENNIS));
				break;
			case ServiceConfig.FOOTBALL_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_americain_football);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_FOOTBALL));
				break;
			case ServiceConfig.RUGBY_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_rugby);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_RUGBY));
				break;
			case ServiceConfig.PING_PONG_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_pingpong);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_PINGPONG));
				break;
			case ServiceConfig.HANDBALL_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_handball);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_HANDBALL));
				break;
			case ServiceConfig.VOLLEY_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_volleyball);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_VOLLEY));
				break;
			case ServiceConfig.BASEBALL_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_baseball);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_BASEBALL));
				break;
			case ServiceConfig.BASKETBALL_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_basketball);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_BASKETBALL));
				break;
			case ServiceConfig.BADMINTON_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_badminton);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_BADMINTON));
				break;
			case ServiceConfig.FUTSAL_SPORT_ID:
				holder.logo.setImageResource(R.drawable.icon_sport_futsal);
				holder.name.setText(mContext.getResources()
						.getString(R.string.SPORT_FUTSAL));
				break;
		}

		// The selected sport gets a green background with a white-tinted logo and white text.
		if (sport == ServiceConfig.sportId) {
			holder.background.setBackgroundColor(Color.rgb(0, 178, 50));
			holder.logo.setColorFilter(Color.WHITE);
			holder.name.setTextColor(Color.WHITE);
		}
		else {
			// All three properties are reset here because holders are recycled and may still carry
			// the highlight from another position.
			holder.background.setBackgroundColor(holder.itemView.getContext()
					.getResources()
					.getColor(R.color.colorBackground));
			holder.logo.setColorFilter(null);
			holder.name.setTextColor(holder.itemView.getContext()
					.getResources()
					.getColor(R.color.colorText));

		}

		// The lambda captures the sport bound now, but reads mListener only at tap time, so a
		// listener set after binding still gets the tap.
		holder.itemView.setOnClickListener(v -> {
			if (mListener != null) mListener.onSportClicked(sport);
		});
	}

	@Override
	public int getItemCount() {
		// Reports zero items while the array is null.
		return mSportsList == null ? 0 : mSportsList.length;
	}

	// -- Public methods
	// --------------------------------------------------------------------------------------------

	public void setSportsList(final int[] sportsOrder) {
		// Two passes over the order: the first counts enabled ids to size the array exactly, the
		// second fills it in order. An empty order gives an empty grid, and a null order throws
		// from the for-each.
		int compteur = 0;
		for (int item : sportsOrder) {
			if (Sports.isSportEnabled(mContext, item)) compteur++;
		}

		int[] tempList = new int[compteur];
		int   i        = 0;
		for (int item : sportsOrder) {
			if (Sports.isSportEnabled(mContext, item)) {
				tempList[i] = item;
				i++;
			}
		}

		mSportsList = tempList;

		// Rebinding every cell also recomputes the highlight for the new list.
		this.notifyDataSetChanged();
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}
}
