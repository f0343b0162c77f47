/*
 * Flattens a tree of countries, competitions, seasons and competition details into RecyclerView
 * rows, keeping competitions whose name contains the search text. setCountryList, setSearch and
 * clear store their input and rebuild two parallel row lists through calculate. A bound row shows
 * a composed title and the country name with the match bolded, a flag, and a favourite star kept
 * through Favoris. Tapping a row opens a RankingDialog.
 */
package com.velmerel.football.Navigation.Menu.Search;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.LiveFootball;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Navigation.Card.Competition.RankingDialog;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.League;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.ServiceConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists competition details whose competition name contains the search text, with each hit bolded.
 * getItemCount() is 0 until a country list is set.
 */
public class SearchCompetitionAdapter extends RecyclerView.Adapter<SearchCompetitionAdapter.ViewHolder>
{
	/**
	 * Row details, index-aligned with mLeagueList, since calculate adds to both lists together.
	 * One detail object can fill several rows, once per league.
	 */
	private final List<CompetitionDetail> mCompetitionList;
	/**
	 * Per-row league, read by position because calculate calls setLeague on a shared detail for
	 * each of its leagues, which leaves that detail holding the last one. When a detail has no
	 * league list, the entry comes from its getLeague() and may be null.
	 */
	private final List<League>            mLeagueList;
	private List<Country>                 mCountryList;
	/**
	 * While this is null, calculate keeps no rows, so binding only runs once a search is set.
	 */
	private String                        mSearch;
	private Listener                      mListener;

	public SearchCompetitionAdapter()
	{
		Tracker.log("SearchCompetitionAdapter");
		mCompetitionList = new ArrayList<>();
		mLeagueList = new ArrayList<>();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seach_competition_cell, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		CompetitionDetail cc = mCompetitionList.get(position);
		League            league = mLeagueList.get(position);
		int               i;
		SpannableString   ss;
		String            fullname = "";
		String            countryName = "";
		String            imageName = "";

		// The title is the competition name alone when it equals the detail name; otherwise it is
		// "competition - detail", e.g. "Cup - Final". It is empty if either name is null.
		if (cc.getName() == null || cc.getCompetitionName() == null)
		{
			fullname = "";
		}
		else if (cc.getName().equals(cc.getCompetitionName()))
		{
			fullname = cc.getName();
		}
		else
		{
			fullname = cc.getCompetitionName() + " - " + cc.getName();
		}

		// With league "Group A", the title "Cup - Final" becomes "Cup - Final - Group A".
		if (league != null && !fullname.equals(league.getName()))
		{
			fullname += " - " + league.getName();
		}
		// Only the first case-insensitive occurrence is bolded. "Premier League" with search
		// "league" gives i = 8 and bolds characters 8 to 14. With no occurrence, i is -1 and
		// nothing is bolded.
		i = fullname.toLowerCase().indexOf(mSearch.toLowerCase());
		ss = new SpannableString(fullname);
		if (i >= 0)
		{
			ss.setSpan(new StyleSpan(Typeface.BOLD), i, i + mSearch.length(), 0);
		}
		holder.competitionName.setText(ss);

		// Without a country, countryName and imageName stay empty, and the dialog title then
		// starts with " - ".
		if (cc.getCountry() != null)
		{
			countryName = cc.getCountry().getName();
			i = countryName.toLowerCase().indexOf(mSearch.toLowerCase());
			ss = new SpannableString(countryName);
			if (i >= 0)
			{
				ss.setSpan(new StyleSpan(Typeface.BOLD), i, i + mSearch.length(), 0);
			}
			holder.countryName.setText(ss);

			imageName = cc.getCountry().getImageURL();
		}

		// The URL is the base path, then the image name, then the LiveFootball.DENSITY suffix. The
		// image is resized to 15 by 10, with the default team icon shown on a load error.
		Picasso.get().load("http://www.scores-images.example/meas/logos/pays_rectangle/" + imageName + LiveFootball.DENSITY + ".png").resize(15, 10).error(R.drawable.icon_team_default).into(holder.countryLogo);

		final String fullComp;
		String       fullCountry = countryName + " - " + fullname;

		// Both branches give the title "country - title", e.g. "France - Ligue 1". They differ
		// only in the league id passed, which is 0 when the row has no league.
		if (league != null)
		{
			fullComp = fullCountry;
			holder.itemView.setOnClickListener(v -> {
				AppCompatActivity activity = (AppCompatActivity) holder.itemView.getContext();
				RankingDialog.newInstance(fullComp, cc, league.getId()).show(activity.getSupportFragmentManager(), "ranking_dial_frag");
			});
		}
		else
		{
			fullComp = fullCountry;
			holder.itemView.setOnClickListener(v -> {
				AppCompatActivity activity = (AppCompatActivity) holder.itemView.getContext();
				RankingDialog.newInstance(fullComp, cc, 0).show(activity.getSupportFragmentManager(), "ranking_dial_frag");
			});
		}

		// The star is re-read from Favoris on every bind, which favChanged in the fragment relies
		// on.
		if (Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, cc.getCallId()))
		{
			holder.fav.setImageResource(R.drawable.star_full);
		}
		else
		{
			holder.fav.setImageResource(R.drawable.ic_star_outline);
		}

		// add and remove set the star to the new state. error shows the message as a long toast
		// and leaves the star unchanged.
		holder.favContainer.setOnClickListener(v -> Favoris.toggleCompetition(
				holder.itemView.getContext(),
				ServiceConfig.sportId,
				cc.getCallId(),
				new Favoris.FavoriteListener()
				{
					@Override
					public void add()
					{
						holder.fav.setImageResource(R.drawable.star_full);
					}

					@Override
					public void remove()
					{
						holder.fav.setImageResource(R.drawable.ic_star_outline);
					}

					@Override
					public void error(String message)
					{
						Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
					}
				}
		));
	}

	@Override
	public int getItemCount()
	{
		if (mCountryList == null)
		{
			return 0;
		}
		else
		{
			return mCompetitionList.size();
		}
	}

	public void setCountryList(List<Country> countryList)
	{
		mCountryList = countryList;
		calculate();
	}

	public void setSearch(String search)
	{
		mSearch = search;
		calculate();
	}

	/**
	 * Only the Competition name is matched. Each match yields one row per league of every detail
	 * in every season, or one row for a detail without a league list. For example, search "cup" on
	 * "FA Cup" with one detail holding two leagues gives two rows sharing that detail. Details are
	 * modified in place with their country and competition name.
	 */
	private void calculate()
	{
		mCompetitionList.clear();
		mLeagueList.clear();
		if (mCountryList != null && !mCountryList.isEmpty())
		{
			for (Country c : mCountryList)
			{
				for (Competition cc : c.getCompetitions())
				{
					if (cc != null && mSearch != null && cc.getName() != null && cc.getName().toLowerCase().contains(mSearch.toLowerCase()))
					{
						for (Season s : cc.getSeasonList())
						{
							for (CompetitionDetail ccc : s.getCompetitionDetailList())
							{
								if (ccc.getLeagues() != null)
								{
									for (League l : ccc.getLeagues())
									{
										ccc.setCountry(c);
										ccc.setLeague(l);
										ccc.setCompetitionName(cc.getName());
										mCompetitionList.add(ccc);
										mLeagueList.add(l);
									}
								}
								else
								{
									ccc.setCountry(c);
									ccc.setCompetitionName(cc.getName());
									mCompetitionList.add(ccc);
									mLeagueList.add(ccc.getLeague());
								}
							}
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Drops the country list, so getItemCount() returns 0 until a new list is set.
	 */
	public void clear()
	{
		mCountryList = null;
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
		final ImageView     countryLogo;
		final TextView      competitionName;
		final TextView      countryName;
		final FrameLayout   favContainer;
		final ImageView     fav;
		final TextView      type;

		ViewHolder(View itemView)
		{
			super(itemView);
			countryLogo = (ImageView) itemView.findViewById(R.id.search_competition_cell_country_flag);
			competitionName = (TextView) itemView.findViewById(R.id.search_competition_cell_competition_name);
			countryName = (TextView) itemView.findViewById(R.id.search_competition_cell_country_name);
			favContainer = (FrameLayout) itemView.findViewById(R.id.search_competition_cell_fav_container);
			fav = (ImageView) itemView.findViewById(R.id.search_competition_cell_fav);
			type = (TextView) itemView.findViewById(R.id.search_competition_cell_type);
		}
	}

	public interface Listener
	{
		void onCompetitionClicked(Competition competition);
	}
}
