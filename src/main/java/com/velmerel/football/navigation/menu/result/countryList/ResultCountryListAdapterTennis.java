/*
 * Tennis variant of the country list: after the totals row, a country header row appears the first
 * time each country is seen, followed by one row per competition in input order, each with its own
 * event and live counts. setCompetitionDetailList builds the flat mList of TennisContainer entries
 * and the totals. getItemViewType makes each header a top card, inner competition rows middle
 * cards and the last row of a run a bottom card. onCreateViewHolder puts a competition-name layout
 * into top cards and the standard cell into all others, and onBindViewHolder fills whichever field
 * the entry carries. Taps report either a country or a competition to the listener.
 */
package com.velmerel.football.Navigation.Menu.Result.countryList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Event;

import java.util.ArrayList;
import java.util.List;

public class ResultCountryListAdapterTennis extends ResultCountryListAdapter {

    /**
     * Same values as the parent's constants, redeclared here because those are private.
     */
    private static final int TYPE_SOLO     = 1;
    private static final int TYPE_TOP      = 2;
    private static final int TYPE_MIDDLE   = 3;
    private static final int TYPE_BOTTOM   = 4;

    private static final int TYPE_EVENT_FLAG = 0x1;
    private static final int TYPE_LIVE_FLAG = 0x2;
    private static final int TYPE_ALL_FLAG = TYPE_EVENT_FLAG | TYPE_LIVE_FLAG;

    /**
     * Flat rows after the totals row; each entry is either a country header (country set) or a
     * competition row (competitionDetail set). Position p reads index p-1.
     */
    private ArrayList<TennisContainer> mList;

    /**
     * setCompetitionDetailList sets exactly one of country or competitionDetail in each instance.
     */
    static class TennisContainer {
        Country country = null;
        CompetitionDetail competitionDetail = null;
        int nbEvent = 0;
        int nbLiveEvent = 0;
    }

    /**
     * competitionName is looked up only for top cards, which hold the competition-name layout; in
     * other card types it stays null.
     */
    static class ViewHolderTennis extends ResultCountryListAdapter.ViewHolder {
        TextView competitionName;

        ViewHolderTennis(View itemView, int type) {
            super(itemView);
            if (type == TYPE_TOP)
                competitionName = itemView.findViewById(R.id.result_country_list_cell_competition_name);
        }
    }

    public ResultCountryListAdapterTennis() {
        Tracker.log("ResultCountryListAdapterTennis");
    }

    @Override
    public ResultCountryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = null;

       switch (viewType) {
                case TYPE_SOLO:
                    cell =  LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_solo, parent, false);
                    break;
                case TYPE_TOP:
                    cell =  LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                    break;
                case TYPE_MIDDLE:
                    cell =  LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                    break;
                case TYPE_BOTTOM:
                    cell =  LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                    break;
            }

        if (cell != null){
            // Apart from position 0, top cards are exactly the country headers, so they receive
            // the header layout.
            if (viewType == TYPE_TOP) {
                FrameLayout container = cell.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(cell.getContext()).inflate(R.layout.result_country_list_cell_competition, container, false));
            } else {
                FrameLayout container = cell.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(cell.getContext()).inflate(R.layout.result_country_list_cell, container, false));
            }
        }

        // The view type is passed to the holder so that it looks up competitionName only where the
        // layout contains it.
        return new ViewHolderTennis(cell, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultCountryListAdapter.ViewHolder holder, final int position) {
        // Same totals row as the parent's: no flag, the "all matches" label and the totals from
        // setCompetitionDetailList; a tap sends an empty Country.
        if (position == 0) {
            holder.flagContainer.setVisibility(View.GONE);
            holder.countryName.setText(holder.itemView.getContext().getString(R.string.COUNTRY_LIST_ALL_MATCHS));
            holder.nbEvent.setVisibility((mType & TYPE_EVENT_FLAG) != 0 ? View.VISIBLE : View.GONE );
            holder.nbEvent.setText(String.valueOf(mNbTotalEvent));
            if ((mType & TYPE_LIVE_FLAG) != 0) {
                holder.nbLive.setText(String.valueOf(mNbTotalLive));
                if (mNbTotalLive > 0) {
                    holder.nbLive.setTextColor(Color.rgb(0, 178, 50));
                    holder.nbLive.setAlpha(1);
                } else {
                    holder.nbLive.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorText));
                    holder.nbLive.setAlpha(0.7f);
                }
            }

            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.ResultCountryListAdapter_onCountrySelected(new Country());
                }
            });
        } else {
            // The index shifts past the totals row.
            final TennisContainer container = mList.get(position - 1);

            // Header rows are top cards built as ViewHolderTennis, so the cast holds and
            // competitionName exists. The country name goes into that view.
            if (container.country != null) {
                holder.itemView.setSelected(false);
                ViewHolderTennis tennisHolder = (ViewHolderTennis)holder;

                tennisHolder.competitionName.setText(container.country.getName());

                tennisHolder.itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.ResultCountryListAdapter_onCountrySelected(container.country);
                    }
                });
            }

            // For competition rows, the name comes from the detail, then from its season's
            // competition, and falls back to an empty string.
            if (container.competitionDetail != null) {
                holder.flagContainer.setVisibility(View.GONE);

                String competitionName = "";

                if (container.competitionDetail.getName() != null)
                    competitionName = container.competitionDetail.getName();
                else if (container.competitionDetail.getSeason() != null && container.competitionDetail.getSeason().getCompetition() != null)
                    competitionName = container.competitionDetail.getSeason().getCompetition().getName();

                holder.countryName.setText(competitionName);
                holder.nbEvent.setVisibility((mType & TYPE_EVENT_FLAG) != 0 ? View.VISIBLE : View.GONE );
                holder.nbEvent.setText(String.valueOf(container.nbEvent));
                // Same live-count colouring rule as the totals row: green at full opacity above
                // zero, otherwise the normal colour at 0.7 alpha.
                if ((mType & TYPE_LIVE_FLAG) != 0) {
                    holder.nbLive.setText(String.valueOf(container.nbLiveEvent));
                    if (container.nbLiveEvent > 0) {
                        holder.nbLive.setTextColor(Color.rgb(0, 178, 50));
                        holder.nbLive.setAlpha(1);
                    } else {
                        holder.nbLive.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorText));
                        holder.nbLive.setAlpha(0.7f);
                    }
                }

                holder.itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.ResultCountryListAdapter_onCompetitionDetailSelected(container.competitionDetail);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for totals, so a null mList still yields a count of 1.
        int size = 1;

        if (mList != null)
            size += mList.size();

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: the list [France header, A, B, Spain header, C] gives positions 1 top, 2
        // middle, 3 bottom, 4 top, 5 bottom.
        if (position == 0) //(ALL countries)
            return TYPE_SOLO;

        if (mList != null) {
            TennisContainer currentItem = mList.get(position-1);
            TennisContainer nextItem = null;

            // The current item is at position-1, so position itself indexes the next item; the
            // last row has none and ends its run as a bottom card.
            if (position < mList.size())
                nextItem = mList.get(position);

            if (currentItem.country != null) {
                return TYPE_TOP;
            } else {
                if (nextItem != null && nextItem.country == null)
                    return TYPE_MIDDLE;
                else
                    return TYPE_BOTTOM;
            }
        }

        // Reached only when mList is null, in which case position 0 is the only row.
        return TYPE_SOLO;
    }

    @Override
    public void setCompetitionDetailList(Context context, List<CompetitionDetail> competitionList) {
        mNbTotalEvent = 0;
        mNbTotalLive = 0;
        mList = new ArrayList<>();

        if (competitionList != null) {
            for (CompetitionDetail competitionDetail: competitionList) {
                // A header is added only the first time a country id appears. A competition whose
                // country was seen earlier is appended at the end without a new header.
                if (!listContainsCountry(mList, competitionDetail.getSeason().getCompetition().getCountry())) {
                    TennisContainer container = new TennisContainer();
                    container.country = competitionDetail.getSeason().getCompetition().getCountry();
                    mList.add(container);
                }

                TennisContainer container = new TennisContainer();
                // This changes the passed detail itself: it fills a missing name from its
                // competition and sets the competition id, so the listener later receives the
                // filled-in object.
                if (competitionDetail.getName() == null)
                    competitionDetail.setName(competitionDetail.getSeason().getCompetition().getName());
                competitionDetail.setIdCompetition(competitionDetail.getSeason().getCompetition().getId());
                container.competitionDetail = competitionDetail;
                container.nbEvent = competitionDetail.getEventList().size();
                // Totals are summed here because calculateNbTotals reads the parent's
                // mCountryList, which this class leaves unset.
                mNbTotalEvent += container.nbEvent;
                for (Event event : competitionDetail.getEventList()) {
                    if (event != null && event.getState() == Event.State.RUNNING)
                        container.nbLiveEvent++;
                }
                mNbTotalLive += container.nbLiveEvent;

                mList.add(container);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Matches by country id and skips competition rows, whose country is null.
     */
    private boolean listContainsCountry(ArrayList<TennisContainer> list, Country country) {
        for (TennisContainer container : list) {
            if (container.country == null)
                continue;
            if (container.country.getId() == country.getId())
                return true;
        }

        return false;
    }
}
