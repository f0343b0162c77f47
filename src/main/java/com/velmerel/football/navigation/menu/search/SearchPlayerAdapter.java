/*
 * Filters a player list by search text for a RecyclerView and binds each kept player to a row.
 * setPlayerList, setSearch and clear store their input and rebuild the shown list through
 * calculate. A row shows the player name with the first match bolded, a photo, and the country
 * name and flag, each with a default when missing. Tapping a row calls the listener.
 */
package com.velmerel.football.Navigation.Menu.Search;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Player;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists players whose name or full name contains the search text. getItemCount() is 0 until a
 * player list is set.
 */
public class SearchPlayerAdapter extends RecyclerView.Adapter<SearchPlayerAdapter.ViewHolder>
{

	/**
	 * Players kept by the last calculate, rebuilt on each setter call. calculate skips null
	 * players, so entries are never null.
	 */
	private final List<Player> mPlayerToShowList;
	private       List<Player> mPlayerList;
	private       String       mSearch;
	private       Listener     mListener;

	public SearchPlayerAdapter()
	{
		Tracker.log("SearchPlayerAdapter");
		mPlayerToShowList = new ArrayList<>();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_player_cell, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		final Player p = mPlayerToShowList.get(position);
		int           i;
		SpannableString ss;

		if (p != null)
		{
			// The displayed name prefers getNameFullName and falls back to getName, while
			// calculate matched getName or getFullName. The bold index can therefore be -1, and
			// then nothing is bolded. For example, "Ab Cdes" with search "cd" gives i = 3 and
			// bolds characters 3 to 5.
			if (p.getNameFullName() != null && !p.getNameFullName().equals(""))
			{
				i = p.getNameFullName().toLowerCase().indexOf(mSearch.toLowerCase());
				ss = new SpannableString(p.getNameFullName());
				if (i >= 0)
				{
					ss.setSpan(new StyleSpan(Typeface.BOLD), i, i + mSearch.length(), 0);
				}
				holder.name.setText(ss);
			}
			else if (p.getName() != null)
			{
				i = p.getName().toLowerCase().indexOf(mSearch.toLowerCase());
				ss = new SpannableString(p.getName());
				if (i >= 0)
				{
					ss.setSpan(new StyleSpan(Typeface.BOLD), i, i + mSearch.length(), 0);
				}
				holder.name.setText(ss);
			}

			// The photo URL comes from ImageHelper.createPlayerImage. Without an image name, the
			// default player drawable is loaded.
			if (p.getImageName() != null && !Strings.isNullOrEmpty(p.getImageName()))
			{
				holder.playerImage.setVisibility(View.VISIBLE);
				Picasso.get().load(ImageHelper.createPlayerImage(p.getImageName())).fit().into(holder.playerImage);
			}
			else
			{
				Picasso.get().load(R.drawable.default_player).fit().into(holder.playerImage);
			}

			// The country text is cleared when there is no country, so a recycled row drops the
			// previous player's country.
			if (p.getCountry() != null)
			{
				holder.country.setText(p.getCountry().getName());
			}
			else
			{
				holder.country.setText("");
			}

			// The flag needs both a country and its image URL. Missing data or a failed load shows
			// the default country icon.
			if (p.getCountry() != null && p.getCountry().getImageURL() != null)
			{
				Picasso.get().load(ImageHelper.createCountryFlag(p.getCountry().getImageURL())).error(R.drawable.icon_country_default).into(holder.countryImage);
			}
			else
			{
				Picasso.get().load(R.drawable.icon_country_default).into(holder.countryImage);
			}

			// mListener is read at click time, so a listener set after binding is still used.
			holder.itemView.setOnClickListener(v -> {
				if (mListener != null)
				{
					mListener.onPlayerClicked(p);
				}
			});
		}
	}

	@Override
	public int getItemCount()
	{
		if (mPlayerList == null)
		{
			return 0;
		}
		else
		{
			return mPlayerToShowList.size();
		}
	}

	public void setPlayerList(List<Player> playerList)
	{
		mPlayerList = playerList;
		calculate();
	}

	public void setSearch(String search)
	{
		mSearch = search;
		calculate();
	}

	private void calculate()
	{
		mPlayerToShowList.clear();
		// Rows need both a player list and a search. A player matches when its name or full name
		// contains the search, ignoring case. Null players, and players with both names null, are
		// skipped.
		if (mPlayerList != null && mSearch != null)
		{
			for (Player p : mPlayerList)
			{
				if (p != null && ((p.getName() != null && p.getName().toLowerCase().contains(mSearch.toLowerCase())) || (p.getFullName() != null && p.getFullName().toLowerCase().contains(mSearch.toLowerCase()))))
				{
					mPlayerToShowList.add(p);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Drops the player list, so getItemCount() returns 0 until a new list is set.
	 */
	public void clear()
	{
		mPlayerList = null;
		calculate();
	}

	public Listener getListener()
	{
		return mListener;
	}

	public void setListener(Listener listener)
	{
		mListener = listener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public final TextView  name;
		public final TextView  country;
		public final ImageView countryImage;
		public final ImageView playerImage;
		public final TextView  type;

		public ViewHolder(View itemView)
		{
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.player_name_search);
			country = (TextView) itemView.findViewById(R.id.player_country_search);
			countryImage = (ImageView) itemView.findViewById(R.id.player_country_img);
			playerImage = (ImageView) itemView.findViewById(R.id.player_image);
			type = (TextView) itemView.findViewById(R.id.search_player_cell_type);
		}
	}

	public interface Listener
	{
		void onPlayerClicked(Player player);
	}
}
