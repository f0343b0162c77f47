/*
 * Feeds a ranking list that shows favourite competitions first, followed by countries. Positions
 * from 0 to the favourite count minus 1 index mCompetitionDataFavList, and every later position
 * indexes mCountryList after subtracting that count. getItemViewType picks a card shape (top,
 * solo, middle or bottom) for each position. onCreateViewHolder inflates a card frame and puts a
 * country or competition cell into its card_cell_container, and ViewHolder looks up that cell's
 * views. Country taps go to OnCountryClickListener, while competition taps open a ranking dialog.
 * Only setCountrySelected refreshes the list; the other setters leave notifying to the caller.
 */
package com.velmerel.football.Navigation.Menu.Ranking.countryList;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.LiveFootball;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Competition.AllRankingDialog;
import com.velmerel.football.Navigation.Card.Competition.RankingDialog;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Utils.UIHelper;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionData;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.ServiceConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RankingCountryListAdapter extends RecyclerView.Adapter<RankingCountryListAdapter.ViewHolder> {

    /**
     * Country row types use 5 to 11 and competition row types use 1 to 4. onCreateViewHolder,
     * onBindViewHolder and ViewHolder each test these groups, so a new type must be added to all
     * three.
     */
    private static final int TYPE_COUNTRY_TOP_TOP_COUNTRY = 5;
    private static final int TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO = 6;
    private static final int TYPE_TOP_COUNTRY_CUSTOM = 7;
    private static final int TYPE_TOP_COUNTRY_CUSTOM_SOLO = 8;
    private static final int TYPE_COUNTRY_TOP_ALL_COMPETITIONS = 9;
    private static final int TYPE_COUNTRY_MIDDLE = 10;
    private static final int TYPE_COUNTRY_BOTTOM = 11;

    private static final int TYPE_COMPETITION_TOP = 1;
    private static final int TYPE_COMPETITION_TOP_SOLO = 2;
    private static final int TYPE_COMPETITION_MIDDLE = 3;
    private static final int TYPE_COMPETITION_BOTTOM = 4;

    private final Context mContext;

    /**
     * Package-private, so RankingCountryListAdapterTennis reads these fields directly.
     */
    List<Country> mCountryList = null;
    List<CompetitionData> mCompetitionDataFavList = null;

    /**
     * How many countries at the start of the country section form the top card. At 0, every
     * country row gets the bottom type.
     */
    int mTopCountry = 0;
    /**
     * Compared by reference in onBindViewHolder to mark the selected row.
     */
    Country mCountrySelected;
    OnCountryClickListener mOnCountryClickListener;

    public RankingCountryListAdapter(Context context) {
        Tracker.log("RankingCountryListAdapter");
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a viewType outside the switch, and then no cell is added.
        View v = null;

        switch (viewType) {
            case TYPE_COUNTRY_TOP_TOP_COUNTRY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_ranking_top_top_country, parent, false);
                break;
            case TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_ranking_top_top_country_solo, parent, false);
                break;
            case TYPE_TOP_COUNTRY_CUSTOM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top_country_custom, parent, false);
                break;
            case TYPE_TOP_COUNTRY_CUSTOM_SOLO:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top_country_custom_solo, parent, false);
                break;
            case TYPE_COUNTRY_TOP_ALL_COMPETITIONS:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_ranking_top_all_competitions, parent, false);
                break;
            case TYPE_COUNTRY_MIDDLE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                break;
            case TYPE_COUNTRY_BOTTOM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                break;
            case TYPE_COMPETITION_TOP:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_ranking_top_competition, parent, false);
                break;
            case TYPE_COMPETITION_TOP_SOLO:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_ranking_top_competition_solo, parent, false);
                break;
            case TYPE_COMPETITION_MIDDLE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                break;
            case TYPE_COMPETITION_BOTTOM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                break;

        }
        if (v != null) {
            // The card layout supplies the frame, and the matching country or competition cell is
            // inflated into its card_cell_container. Both middle types share card_cell_middle and
            // differ only in this inner cell.
            FrameLayout mCell = (FrameLayout) v.findViewById(R.id.card_cell_container);
            switch (viewType) {
                case TYPE_COUNTRY_TOP_TOP_COUNTRY:
                case TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO:
                case TYPE_TOP_COUNTRY_CUSTOM:
                case TYPE_TOP_COUNTRY_CUSTOM_SOLO:
                case TYPE_COUNTRY_TOP_ALL_COMPETITIONS:
                case TYPE_COUNTRY_MIDDLE:
                case TYPE_COUNTRY_BOTTOM:
                    mCell.addView(LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_country_list_cell, parent, false));
                    break;
                case TYPE_COMPETITION_TOP:
                case TYPE_COMPETITION_TOP_SOLO:
                case TYPE_COMPETITION_MIDDLE:
                case TYPE_COMPETITION_BOTTOM:
                    mCell.addView(LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_favorite_competition_list_cell, parent, false));
                    break;
            }
        }

        return new ViewHolder(v, viewType);
    }


    @Override
    public int getItemViewType(int position) {

        // Example with 2 favourites, mTopCountry 3 and 6 countries (size 8): positions 0 and 1 get
        // COMPETITION_TOP and COMPETITION_BOTTOM, 2 opens the top-country card, 3 is
        // COUNTRY_MIDDLE and 4 is COUNTRY_BOTTOM. Position 5 is COUNTRY_TOP_ALL_COMPETITIONS, 6 is
        // COUNTRY_MIDDLE and 7, the last, is COUNTRY_BOTTOM.
        int size = getItemCount();

        int sizeFav = 0;
        if (mCompetitionDataFavList != null) {
            sizeFav = mCompetitionDataFavList.size();
        }

        if (position < sizeFav) {
            if (position == 0) {
                // A single favourite gets the solo card, which opens and closes in one row.
                if (sizeFav == 1) {
                    return TYPE_COMPETITION_TOP_SOLO;
                } else {
                    return TYPE_COMPETITION_TOP;
                }
            } else if (position + 1 == sizeFav) {
                return TYPE_COMPETITION_BOTTOM;
            } else {
                return TYPE_COMPETITION_MIDDLE;
            }

        } else if (mTopCountry != 0) {
            int newPosition = position - sizeFav;
            if (newPosition < mTopCountry) {
                if (newPosition == 0) {
                    // Uses the custom header when a context exists and Parameters reports a
                    // non-empty custom country list; otherwise it uses the regular top-country
                    // header.
                    if (mContext != null && !Parameters.getMyCountryList(mContext).isEmpty() && Parameters.hasCustomCountryList(mContext)) {
                        if (mTopCountry == 1) {
                            return TYPE_TOP_COUNTRY_CUSTOM_SOLO;
                        }
                        return TYPE_TOP_COUNTRY_CUSTOM;
                    } else if (mTopCountry == 1) {
                        return TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO;
                    } else {
                        return TYPE_COUNTRY_TOP_TOP_COUNTRY;
                    }

                } else if (newPosition == mTopCountry - 1) {
                    return TYPE_COUNTRY_BOTTOM;
                } else {

                    return TYPE_COUNTRY_MIDDLE;
                }
            } else if (newPosition == mTopCountry) {
                return TYPE_COUNTRY_TOP_ALL_COMPETITIONS;
            } else if (position + 1 == size) {
                return TYPE_COUNTRY_BOTTOM;
            } else {
                return TYPE_COUNTRY_MIDDLE;
            }
        } else {
            // With mTopCountry at 0, every row after the favourites is COUNTRY_BOTTOM.
            return TYPE_COUNTRY_BOTTOM;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (holder.viewType == TYPE_COUNTRY_TOP_TOP_COUNTRY ||
                holder.viewType == TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO ||
                holder.viewType == TYPE_TOP_COUNTRY_CUSTOM ||
                holder.viewType == TYPE_TOP_COUNTRY_CUSTOM_SOLO ||
                holder.viewType == TYPE_COUNTRY_TOP_ALL_COMPETITIONS ||
                holder.viewType == TYPE_COUNTRY_MIDDLE ||
                holder.viewType == TYPE_COUNTRY_BOTTOM
        ) {

            int sizeFav = 0;
            if (mCompetitionDataFavList != null) {
                sizeFav = mCompetitionDataFavList.size();
            }

            int newPosition = position - sizeFav;
            // Country rows come after the favourites, so the favourite count is subtracted to get
            // the country index.
            Country country = mCountryList.get(newPosition);

            if (country.getImageURL() != null) {
                // The default flag is set first so that a recycled row does not keep showing its
                // previous flag while Picasso loads. The same default is used if loading fails.
                holder.countryFlag.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_country_default));
                Picasso.get()
                        .load("http://www.footballistic.net/meas/logos/pays_rectangle/" + country.getImageURL() + LiveFootball.DENSITY + ".png")
                        .error(R.drawable.icon_country_default)
                        .into(holder.countryFlag);
            } else {
                holder.countryFlag.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_country_default));
            }
            holder.countryName.setText(country.getName());


            // Builds a comma-separated subtitle. When isCompetition() is true, it joins every
            // named CompetitionDetail across all seasons; otherwise it joins the competition
            // names. For example, competitions A and B give "A, B".
            StringBuilder competitionsName = new StringBuilder();
            if(country.getCompetitions() != null) {
                for (Competition competition : country.getCompetitions()) {
                    // The null check comes first, so a null Boolean takes the competition-name
                    // branch instead of being unboxed.
                    if(country.isCompetition() != null && country.isCompetition()) {
                        if (competition.getSeasonList() != null) {
                            for (Season season : competition.getSeasonList()) {
                                if (season.getCompetitionDetailList() != null) {
                                    for (CompetitionDetail competitionDetail : season.getCompetitionDetailList()) {
                                        if (competitionDetail.getName() != null) {
                                            if (competitionsName.length() > 0) {
                                                competitionsName.append(", ");
                                            }
                                            competitionsName.append(competitionDetail.getName());
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        if (competitionsName.length() > 0) {
                            competitionsName.append(", ");
                        }
                        competitionsName.append(competition.getName());
                    }
                }

            }
            holder.countryCompetitionsNames.setText(competitionsName.toString());

            // Rebound on every bind so the click captures this row's country. Tracking happens
            // only when a listener is set.
            holder.itemView.setOnClickListener(v -> {
                if (mOnCountryClickListener != null) {
                    TrackerManager.track(holder.itemView.getContext(), "ranking-country", ServiceConfig.sportId);
                    mOnCountryClickListener.onCountryClicked(country);
                }
            });

            holder.itemView.setSelected(country == mCountrySelected);

        } else if (holder.viewType == TYPE_COMPETITION_TOP ||
                holder.viewType == TYPE_COMPETITION_TOP_SOLO ||
                holder.viewType == TYPE_COMPETITION_MIDDLE ||
                holder.viewType == TYPE_COMPETITION_BOTTOM) {
            // Favourites occupy the first positions, so the raw position indexes them directly.
            final CompetitionData competitionData = mCompetitionDataFavList.get(position);
            String competitionName = UIHelper.createCompetitionName(competitionData.getCompetitionName());
            String countryImageURL = competitionData.getCountryImageURL();
            holder.competitionFlag.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_team_default_grey));
            Picasso.get()
                    .load("http://www.footballistic.net/meas/logos/pays_rectangle/" + countryImageURL + LiveFootball.DENSITY + ".png")
                    .error(R.drawable.icon_team_default_grey)
                    .into(holder.competitionFlag);
            holder.competitionName.setText(competitionName);

            // The star is read from Favoris on every bind, so a recycled row shows the current
            // state.
            final boolean isFavoris = Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, competitionData.getCallID());
            if (isFavoris) {
                holder.competitionFavoris.setImageResource(R.drawable.star_full);
            } else {
                holder.competitionFavoris.setImageResource(R.drawable.star_empty_dark);
            }
            holder.competitionFavorisContainer.setOnClickListener(v -> {
                Favoris.toggleCompetition(v.getContext(), ServiceConfig.sportId, competitionData.getCallID(), new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.competitionFavoris.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.competitionFavoris.setImageResource(R.drawable.star_empty_dark);
                        // Removing a favourite also deletes the entry keyed by its callID from the
                        // pref_single_f_c preferences. It then drops the row from
                        // mCompetitionDataFavList, which is the caller's list held by reference,
                        // and refreshes the whole list.
                        SharedPreferences pref = holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE);
                        pref.edit().remove(String.valueOf(competitionData.getCallID())).apply();
                        mCompetitionDataFavList.remove(competitionData);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void error(String error) {
                        Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                    }
                });
            });

            holder.itemView.setOnClickListener(v -> {

                // Requires the row's context to be an AppCompatActivity, because the dialogs need
                // its support FragmentManager.
                FragmentManager supportFragmentManager = ((AppCompatActivity) holder.itemView.getContext()).getSupportFragmentManager();

                // One competition detail opens RankingDialog and several open AllRankingDialog,
                // while a null or empty list does nothing. The tag lookup keeps a quick second tap
                // from opening a second copy.
                if (competitionData.getCompetitionDetailList() != null && competitionData.getCompetitionDetailList().size() == 1) {
                    CompetitionDetail competitionDetail = competitionData.getCompetitionDetailList().get(0);
                    String title = competitionData.getCountryName() + " - " + competitionName;
                    if (supportFragmentManager != null && supportFragmentManager.findFragmentByTag("ranking_dial_frag") == null) {
                        RankingDialog rankingDialog = RankingDialog.newInstance(title, competitionDetail, 0);

                        rankingDialog.show(supportFragmentManager, "ranking_dial_frag");
                    }
                } else if (competitionData.getCompetitionDetailList() != null && competitionData.getCompetitionDetailList().size() > 1) {
                    ArrayList<CompetitionDetail> competitionDetailList = new ArrayList<>(competitionData.getCompetitionDetailList());
                    String title = competitionData.getCountryName() + " - " + competitionName;
                    if (supportFragmentManager != null && supportFragmentManager.findFragmentByTag(AllRankingDialog.TAG) == null) {

                        AllRankingDialog rankingDialog = AllRankingDialog.newInstance(title, competitionDetailList);
                        rankingDialog.show(supportFragmentManager, AllRankingDialog.TAG);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero, so the list is empty until a setter supplies data.
        int count = 0;

        if (mCountryList != null) {
            count += mCountryList.size();
        }

        if (mCompetitionDataFavList != null) {
            count += mCompetitionDataFavList.size();
        }
        return count;
    }

    /**
     * None of these setters except setCountrySelected calls notifyDataSetChanged, so the caller
     * must refresh the list after changing data.
     */
    public void setTopCountry(int top) {
        mTopCountry = top;
    }

    public void setCountryList(List<Country> countryList) {
        this.mCountryList = countryList;
    }

    public void setOnCountryClickListener(OnCountryClickListener onCountryClickListener) {
        this.mOnCountryClickListener = onCountryClickListener;
    }

    public void setCountrySelected(Country country) {
        this.mCountrySelected = country;
        notifyDataSetChanged();
    }

    public interface OnCountryClickListener {
        void onCountryClicked(Country country);
    }

    public void setCompetitionFavList(List<CompetitionData> competitionDataFavList) {
        this.mCompetitionDataFavList = competitionDataFavList;
    }

    /**
     * Fills only the fields for its own row group and leaves the others null, so binding code must
     * choose fields by viewType.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so that onBindViewHolder can tell country rows from competition rows.
         */
        final int viewType;
        ImageView countryFlag = null;
        TextView countryName = null;
        TextView countryCompetitionsNames = null;

        final Context context;

        ImageView competitionFlag = null;
        TextView competitionName = null;
        ImageView competitionFavoris;
        View competitionFavorisContainer;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            context = itemView.getContext();
            this.viewType = viewType;

            switch (viewType) {
                case TYPE_COUNTRY_TOP_TOP_COUNTRY:
                case TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO:
                case TYPE_TOP_COUNTRY_CUSTOM:
                case TYPE_TOP_COUNTRY_CUSTOM_SOLO:
                case TYPE_COUNTRY_TOP_ALL_COMPETITIONS:
                case TYPE_COUNTRY_MIDDLE:
                case TYPE_COUNTRY_BOTTOM:
                    countryFlag = itemView.findViewById(R.id.settings_country_list_cell_flag);
                    countryName = itemView.findViewById(R.id.settings_country_list_cell_country_name);
                    countryCompetitionsNames = itemView.findViewById(R.id.settings_country_list_cell_competitions);
                    break;
                case TYPE_COMPETITION_TOP:
                case TYPE_COMPETITION_TOP_SOLO:
                case TYPE_COMPETITION_MIDDLE:
                case TYPE_COMPETITION_BOTTOM:
                    competitionFlag = (ImageView) itemView.findViewById(R.id.ranking_favorite_competition_list_cell_flag);
                    competitionName = (TextView) itemView.findViewById(R.id.ranking_favorite_competition_list_cell_name);
                    competitionFavorisContainer = itemView.findViewById(R.id.ranking_favorite_competition_list_cell_favoris_container);
                    competitionFavoris = itemView.findViewById(R.id.ranking_favorite_competition_list_cell_favoris);
                    break;
            }
        }
    }
}
