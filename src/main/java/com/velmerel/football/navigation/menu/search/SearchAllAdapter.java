/*
 * Shows one mixed, filtered list of team, player and competition search results in a RecyclerView.
 * setList and setSearch each store their input and call calculate, which rebuilds mDataToShowList
 * by case-insensitive name matching, expands matching competitions into one row per competition
 * detail, sorts by name and refreshes the view. getItemViewType turns each row's type into a view
 * type, onCreateViewHolder builds the matching cell with the single-type adapters' holders, and
 * onBindViewHolder hands it to one bind method per type, which bolds the first match of the search
 * text. Team and player clicks go to listeners set by the owner, competition clicks open a ranking
 * dialog, and favourite stars toggle through Favoris.
 */
package com.velmerel.football.Navigation.Menu.Search;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.LiveFootball;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Navigation.Card.Competition.RankingDialog;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Rows actually displayed; the same list object is cleared and refilled by calculate, and
     * every position used by the adapter indexes into it.
     */
    private final List<SearchData> mDataToShowList = new ArrayList<>();
    /**
     * Unfiltered source rows, kept as the reference passed to setList; later changes to that list
     * only show after the next setList or setSearch.
     */
    private List<SearchData> mDataList;
    /**
     * View type codes produced by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TEAM_DATA = 0;
    private static final int PLAYER_DATA = 1;
    private static final int COMPETITION_DATA = 2;
    private SearchPlayerAdapter.Listener mPlayerListener;
    private SearchTeamAdapter.Listener mTeamListener;
    /**
     * Current search text; while it is null calculate produces no rows.
     */
    private String mSearch;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than team or player, including the -1 that getItemViewType returns
        // for an unknown type, gets the competition cell.
        switch(viewType)
        {
            case TEAM_DATA:
                View teamView = inflater.inflate(R.layout.search_team_cell, parent, false);
                viewHolder = new SearchTeamAdapter.ViewHolder(teamView);
                break;
            case PLAYER_DATA:
                View playerView = inflater.inflate(R.layout.search_player_cell, parent, false);
                viewHolder = new SearchPlayerAdapter.ViewHolder(playerView);
                break;
            default:
                View competitionView = inflater.inflate(R.layout.seach_competition_cell, parent, false);
                viewHolder = new SearchCompetitionAdapter.ViewHolder(competitionView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Switching on the holder's own view type keeps each cast in line with the holder class
        // created for it in onCreateViewHolder.
        switch(holder.getItemViewType())
        {
            case TEAM_DATA:
                onBindViewTeamHolder((SearchTeamAdapter.ViewHolder) holder, position);
                break;
            case PLAYER_DATA:
                onBindViewPlayerHolder((SearchPlayerAdapter.ViewHolder) holder, position);
                break;
            default:
                onBindViewCompetitionHolder((SearchCompetitionAdapter.ViewHolder) holder, position);
                break;
        }
    }

    @Override
    public int getItemCount()
    {
        // Zero until setList has supplied a list; after that, the number of rows that passed the
        // filter.
        if(null == mDataList)
            return 0;
        return mDataToShowList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if(mDataToShowList.get(position).getType() == SearchAllFragment.Type.TEAM)
            return TEAM_DATA;
        else if(mDataToShowList.get(position).getType() == SearchAllFragment.Type.PLAYER)
            return PLAYER_DATA;
        else if(mDataToShowList.get(position).getType() == SearchAllFragment.Type.COMPETITION)
            return COMPETITION_DATA;
        else
            return -1;
    }

    /**
     * Bind team cell
     * @param holder holder
     * @param position position
     */
    private void onBindViewTeamHolder(SearchTeamAdapter.ViewHolder holder, int position)
    {
        // A team row with a null team leaves the holder as it was.
        final Team d = mDataToShowList.get(position).getTeam();

        if(d != null)
        {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText(holder.itemView.getContext().getResources().getString(R.string.SEARCH_TEAMS));
            holder.type.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_cell_search_green));
            if(d.getTranslatedName() != null)
            {
                // Lowercasing both sides makes the match case-insensitive; e.g. name "Real Madrid"
                // with search "mad" gives startPos 5 and bolds characters 5 to 8, "Mad". The
                // translated name, when present, is shown instead of the plain name.
                int startPos = d.getTranslatedName().toLowerCase().indexOf(mSearch.toLowerCase());
                SpannableString team = new SpannableString(d.getTranslatedName());
                if(startPos >= 0)
                    team.setSpan(new StyleSpan(Typeface.BOLD), startPos, startPos + mSearch.length(), 0);
                holder.name.setText(team);
            }
            else if(d.getName() != null)
            {
                int startPos = d.getName().toLowerCase().indexOf(mSearch.toLowerCase());
                SpannableString team = new SpannableString(d.getName());
                if(startPos >= 0)
                    team.setSpan(new StyleSpan(Typeface.BOLD), startPos, startPos + mSearch.length(), 0);
                holder.name.setText(team);
            }

            // Tennis rows show a separate image view and a nation flag; other sports show the logo
            // view. Each branch sets the visibility of all three views because holders are
            // recycled between rows.
            if(ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID)
            {
                holder.mCountryFlagTennis.setVisibility(View.VISIBLE);
                holder.logo.setVisibility(View.GONE);
                holder.mTennisImg.setVisibility(View.VISIBLE);

                // Uses the nation when it is non-empty, otherwise the country's name.
                holder.country.setText(TextUtils.isEmpty(d.getNation()) ? d.getCountry().getName() : d.getNation());
                if(d.getImageURL() != null) {
                    Picasso.get().load(ImageHelper.imageURL(d.getImageURL(), ServiceConfig.sportId))
                            .error(ImageHelper.defaultIconBySport())
                            .into(holder.mTennisImg);
                }
                else
                    holder.mTennisImg.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), ImageHelper.defaultIconBySport()));

                // The flag is fetched only for a non-empty flag code; otherwise the flag view is
                // hidden.
                if(!TextUtils.isEmpty(d.getNationFlag()))
                    Picasso.get().load("http://www.sportsapp.example/meas/logos/pays_rectangle/" + d.getNationFlag() + "_xxhdpi.png")
                            .into(holder.mCountryFlagTennis);
                else
                    holder.mCountryFlagTennis.setVisibility(View.GONE);
            }
            else
            {
                holder.mCountryFlagTennis.setVisibility(View.GONE);
                holder.logo.setVisibility(View.VISIBLE);
                holder.mTennisImg.setVisibility(View.GONE);

                holder.country.setText(d.getCountry().getName());
                if(d.getImageURL() != null) {
                    Picasso.get().load(ImageHelper.imageURL(d.getImageURL(), ServiceConfig.sportId))
                            .error(ImageHelper.defaultIconBySport())
                            .into(holder.logo);
                }
                else
                    holder.logo.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), ImageHelper.defaultIconBySport()));
            }

            // d is final and captured, so a click reports the team bound to this holder at bind
            // time.
            holder.itemView.setOnClickListener(view -> {
                if(mTeamListener != null)
                    mTeamListener.onTeamClicked(d);
            });

            // The star shows the favourite state stored at bind time; later toggles change it only
            // through the Favoris callbacks below.
            if(Favoris.isTeamFavoris(holder.itemView.getContext(), ServiceConfig.sportId, d.getId()))
                holder.fav.setImageResource(R.drawable.star_full);
            else
                holder.fav.setImageResource(R.drawable.ic_star_outline);

            holder.favContainer.setOnClickListener(view -> {
                // The callbacks update this holder's star to the new state, and an error shows its
                // message as a long toast.
                Favoris.toggleTeam(holder.itemView.getContext(), ServiceConfig.sportId, d.getId(), new Favoris.FavoriteListener()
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
                    public void error(String error)
                    {
                        Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                    }
                });
            });
        }
    }

    /**
     * Bind player cell
     * @param holder holder
     * @param position position
     */
    private void onBindViewPlayerHolder(SearchPlayerAdapter.ViewHolder holder, int position)
    {
        final Player d = mDataToShowList.get(position).getPlayer();
        if(d != null)
        {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText(holder.itemView.getContext().getResources().getString(R.string.SEARCH_PLAYER));
            holder.type.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_cell_search_blue));

            if(d.getNameFullName() != null && !d.getNameFullName().equals("")) // Set player full name, bolding the first match of the search
            {
                int startPos = d.getNameFullName().toLowerCase().indexOf(mSearch.toLowerCase());
                SpannableString teamNameFullName = new SpannableString(d.getNameFullName());
                if(startPos >= 0)
                    teamNameFullName.setSpan(new StyleSpan(Typeface.BOLD), startPos, startPos + mSearch.length(), 0);
                holder.name.setText(teamNameFullName);
            }
            else if(d.getName() != null) // Else set player name instead, bolding the first match of the search
            {
                int startPos = d.getName().toLowerCase().indexOf(mSearch.toLowerCase());
                SpannableString teamName = new SpannableString(d.getName());
                if(startPos >= 0)
                    teamName.setSpan(new StyleSpan(Typeface.BOLD), startPos, startPos + mSearch.length(), 0);
                holder.name.setText(teamName);
            }

            // Load image of player
            if(d.getImageName() != null && !Strings.isNullOrEmpty(d.getImageName()))
            {
                // The player image is made visible only here; otherwise the default player picture
                // is loaded into it.
                holder.playerImage.setVisibility(View.VISIBLE);
                Picasso.get().load(ImageHelper.createPlayerImage(d.getImageName())).fit().into(holder.playerImage);
            }
            else
                Picasso.get().load(R.drawable.default_player).fit().into(holder.playerImage);

            // Set country name and image
            if(d.getCountry() != null)
                holder.country.setText(d.getCountry().getName());
            else
                holder.country.setText("");
            // The default country icon is used when there is no country or no image URL, and also
            // when loading the flag fails.
            if(d.getCountry() != null && d.getCountry().getImageURL() != null)
                Picasso.get().load(ImageHelper.createCountryFlag(d.getCountry().getImageURL())).error(R.drawable.icon_country_default).into(holder.countryImage);
            else
                Picasso.get().load(R.drawable.icon_country_default).into(holder.countryImage);

            // Notify listener when the player is clicked
            holder.itemView.setOnClickListener(view -> {
                if(mPlayerListener != null)
                    mPlayerListener.onPlayerClicked(d);
            });
        }
    }

    /**
     * Bind competition cell
     * @param holder holder
     * @param position position
     */
    private void onBindViewCompetitionHolder(SearchCompetitionAdapter.ViewHolder holder, int position)
    {
        // calculate adds competition rows only as new SearchData that carry a competition detail,
        // so d comes from those rows.
        final CompetitionDetail d = mDataToShowList.get(position).getCompetitionDetail();
        holder.type.setVisibility(View.VISIBLE);
        holder.type.setText(holder.itemView.getContext().getResources().getString(R.string.SEARCH_COMPETITION));
        holder.type.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_cell_search_red));

        String text = "";
        String countryImage = "";
        String competitionName = "";
        // The label is built only when both names exist, otherwise it stays empty; e.g.
        // competition "Cup" with detail "Group A" gives "Cup - Group A", while equal names give
        // just one of them.
        if(d.getName() != null && d.getCompetitionName() != null)
        {
            if(d.getName().equals(d.getCompetitionName()))
                competitionName = d.getName(); // If competitionName is same like name in competitionDetail
            else
                competitionName = d.getCompetitionName() + " - " + d.getName(); // If competitionName is different from name in competitionDetail
        }

        // The bolded match may fall in either part of the combined label.
        int startPos = competitionName.toLowerCase().indexOf(mSearch.toLowerCase());
        SpannableString textSpan = new SpannableString(competitionName);
        if(startPos >= 0)
            textSpan.setSpan(new StyleSpan(Typeface.BOLD), startPos, startPos + mSearch.length(), 0);
        holder.competitionName.setText(textSpan);

        // The country name is bolded the same way, and the country's image URL becomes part of the
        // flag address; with no country both stay empty strings.
        if(d.getCountry() != null)
        {
            text = d.getCountry().getName();
            int cntPos = text.toLowerCase().indexOf(mSearch.toLowerCase());
            SpannableString countryName = new SpannableString(text);
            if(cntPos >= 0)
                countryName.setSpan(new StyleSpan(Typeface.BOLD), cntPos, cntPos + mSearch.length(), 0);
            holder.countryName.setText(countryName);
            countryImage = d.getCountry().getImageURL();
        }
        // The flag is scaled to 15 by 10 pixels, and the default team icon replaces it if loading
        // fails.
        Picasso.get().load("http://www.sportsapp.example/meas/logos/pays_rectangle/" + countryImage + LiveFootball.DENSITY + ".png")
                .resize(15, 10)
                .error(R.drawable.icon_team_default)
                .into(holder.countryLogo);

        // Dialog title is the country name, " - ", then the label, e.g. "France - Cup - Group A";
        // with no country it starts with " - ".
        final String finalText = text + " - " + competitionName;
        holder.itemView.setOnClickListener(view -> {
            // The cast requires the list's context to be an AppCompatActivity so its fragment
            // manager can show the dialog.
            RankingDialog.newInstance(finalText, d, 0)
                    .show(((AppCompatActivity)holder.itemView.getContext()).getSupportFragmentManager(), "ranking_dial_frag");
        });

        // Competition favourites are keyed by the detail's call id, not by its name.
        if(Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, d.getCallId()))
            holder.fav.setImageResource(R.drawable.star_full);
        else
            holder.fav.setImageResource(R.drawable.ic_star_outline);

        holder.favContainer.setOnClickListener(view -> {
            Favoris.toggleCompetition(holder.itemView.getContext(), ServiceConfig.sportId, d.getCallId(), new Favoris.FavoriteListener()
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
                public void error(String error)
                {
                    Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    public void setPlayerListener(SearchPlayerAdapter.Listener playerListener)
    {
        mPlayerListener = playerListener;
    }

    public void setTeamListener(SearchTeamAdapter.Listener teamListener)
    {
        mTeamListener = teamListener;
    }

    /**
     * Re-filters immediately with the new text against the current list.
     */
    public void setSearch(String search)
    {
        mSearch = search;
        calculate();
    }

    /**
     * Re-filters immediately with the current search text.
     */
    public void setList(List<SearchData> searchDataList)
    {
        mDataList = searchDataList;
        calculate();
    }

    /**
     * Collecting and sort data for display
     */
    private void calculate()
    {
        // Clearing first means a missing list or search still leaves an empty, refreshed list.
        mDataToShowList.clear();
        if(mDataList == null || mSearch == null)
        {
            notifyDataSetChanged();
            return;
        }

        for(SearchData data : mDataList)
        {
            if(data != null)
            {
                // A team passes if its name or translated name contains the search text, ignoring
                // case; a player passes on name or full name the same way. An empty search matches
                // every non-null name, since every string contains "".
                if(data.getType() == SearchAllFragment.Type.TEAM && data.getTeam() != null &&
                        (data.getTeam().getName() != null && data.getTeam().getName().toLowerCase().contains(mSearch.toLowerCase()) ||
                                data.getTeam().getTranslatedName() != null && data.getTeam().getTranslatedName().toLowerCase().contains(mSearch.toLowerCase())))
                    mDataToShowList.add(data);
                else if(data.getType() == SearchAllFragment.Type.PLAYER && data.getPlayer() != null &&
                        (data.getPlayer().getName() != null && data.getPlayer().getName().toLowerCase().contains(mSearch.toLowerCase()) ||
                                data.getPlayer().getFullName() != null && data.getPlayer().getFullName().toLowerCase().contains(mSearch.toLowerCase())))
                    mDataToShowList.add(data);
                else if(data.getType() == SearchAllFragment.Type.COMPETITION && data.getCountry() != null)
                {
                    for(Competition competition : data.getCountry().getCompetitions())
                    {
                        if(competition != null && competition.getName() != null && competition.getName().toLowerCase().contains(mSearch.toLowerCase()))
                        {
                            for(Season season : competition.getSeasonList())
                            {
                                for(CompetitionDetail competitionDetail : season.getCompetitionDetailList())
                                {
                                    // The country is stored on the detail object itself so the
                                    // competition bind can show its name and flag.
                                    competitionDetail.setCountry(data.getCountry());
                                    // The new row is named after the detail, so that name is what
                                    // the sort below uses.
                                    SearchData d = new SearchData(competitionDetail.getName(), SearchAllFragment.Type.COMPETITION);
                                    d.setCompetitionDetail(competitionDetail);
                                    mDataToShowList.add(d);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Sorts by name with String.compareTo, which is case-sensitive, so "Zenit" comes before
        // "ajax"; a null name goes after any non-null one, e.g. left null and right "A" returns 1,
        // while two nulls compare equal.
        Collections.sort(mDataToShowList, (left, right) -> {
            if(left.getName() != null && right.getName() != null)
                return left.getName().compareTo(right.getName());
            if(left.getName() == null)
                return right.getName() == null ? 0 : 1;
            return -1;
        });

        // A full refresh, since rows may have been added, removed or reordered anywhere.
        notifyDataSetChanged();
    }
}
