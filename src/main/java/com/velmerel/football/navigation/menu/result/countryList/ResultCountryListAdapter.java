/*
 * Feeds a RecyclerView on the results screen with a fixed "all matches" row at position 0,
 * followed by one row per country with its event and live counts. Data arrives either as
 * ready-made containers through setCountryList, or through setCompetitionDetailList, which merges
 * competitions by country id and skips disabled ones. Both paths then run calculateNbTotals to
 * fill the first row's totals. getItemViewType picks a card shape (solo, top, middle, bottom) so
 * the rows join visually into one card, and onCreateViewHolder places the shared country cell
 * inside that card shell. Bits in mType decide which counts show, and a tap on a row is tracked
 * and then reported to the Listener.
 */
package com.velmerel.football.Navigation.Menu.Result.countryList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Competitions;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.ResultCountryListLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ResultCountryListAdapter extends RecyclerView.Adapter<ResultCountryListAdapter.ViewHolder> {

    /**
     * Bit flags combined into mType through setType: 0x1 shows event counts and 0x2 shows live
     * counts.
     */
    public static final int TYPE_EVENT_FLAG = 0x1;
    public static final int TYPE_LIVE_FLAG = 0x2;

    /**
     * Card-shape view types returned by getItemViewType; each one selects a matching card layout
     * in onCreateViewHolder.
     */
    private static final int TYPE_SOLO     = 1;
    private static final int TYPE_TOP      = 2;
    private static final int TYPE_MIDDLE   = 3;
    private static final int TYPE_BOTTOM   = 4;
    /**
     * Default mask is both flags (value 3), so both counts show until setType changes it.
     */
    private static final int TYPE_ALL_FLAG = TYPE_EVENT_FLAG | TYPE_LIVE_FLAG;

    /**
     * The constructor looks the views up on the whole card, so the inner country cell must already
     * be inflated into the card container before this holder is built.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        final View      flagContainer;
        final ImageView flag;
        final TextView  countryName;
        final TextView  nbEvent;
        final TextView  nbLive;

        public ViewHolder(View itemView) {
            super(itemView);
            flagContainer = itemView.findViewById(R.id.result_country_list_cell_flag_container);
            flag = (ImageView) itemView.findViewById(R.id.result_country_list_cell_flag);
            countryName = (TextView) itemView.findViewById(R.id.result_country_list_cell_name);
            nbEvent = (TextView) itemView.findViewById(R.id.result_country_list_cell_nb_events);
            nbLive = (TextView) itemView.findViewById(R.id.result_country_list_cell_nb_lives);
        }
    }

    /**
     * Country rows in display order; adapter position p reads index p-1 because position 0 is the
     * totals row. While this is null, only the totals row exists.
     */
    private ArrayList<ResultCountryListLoader.Container>  mCountryList;
           /**
            * Package-visible sums shown on the totals row; calculateNbTotals recomputes them here,
            * and the tennis subclass writes them directly.
            */
           int                                            mNbTotalEvent = 0;
           int                                            mNbTotalLive = 0;
    /**
     * Stored together with mSelectedCompetitionDetail by setSelectedData, which also rebinds every
     * row.
     */
    Country mSelectedCountry = null;
    CompetitionDetail mSelectedCompetitionDetail = null;
           /**
            * Bitmask of TYPE_EVENT_FLAG and TYPE_LIVE_FLAG, read on every bind.
            */
           int                                            mType = TYPE_ALL_FLAG;

    Listener                                              mListener;

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cell = null;

        // getItemViewType only returns these four values, so each row gets one of the card shells.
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
            // Each shell layout provides a FrameLayout card_cell_container, and the same country
            // cell goes into it, so every card shape shows identical content.
            FrameLayout container = cell.findViewById(R.id.card_cell_container);
            container.addView(LayoutInflater.from(cell.getContext()).inflate(R.layout.result_country_list_cell, container, false));
        }

        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Position 0 is always the "all matches" row: it has no flag and shows the precomputed
        // totals.
        if (position == 0) {
            holder.flagContainer.setVisibility(View.GONE);
            holder.countryName.setText(holder.itemView.getContext().getString(R.string.COUNTRY_LIST_ALL_MATCHS));
            // Visibility is set on every bind because holders are recycled, and a view bound under
            // a different mType would otherwise keep its old state.
            holder.nbEvent.setVisibility((mType & TYPE_EVENT_FLAG) != 0 ? View.VISIBLE : View.GONE );
            holder.nbEvent.setText(String.valueOf(mNbTotalEvent));
            holder.nbLive.setVisibility((mType & TYPE_LIVE_FLAG) != 0 ? View.VISIBLE : View.GONE );
            if ((mType & TYPE_LIVE_FLAG) != 0) {
                holder.nbLive.setText(String.valueOf(mNbTotalLive));
                // A live count above zero is drawn green at full opacity, and zero is drawn in the
                // normal text colour at 0.7 alpha. Both branches set colour and alpha so a
                // recycled view does not keep the other look.
                if (mNbTotalLive > 0) {
                    holder.nbLive.setTextColor(Color.rgb(0, 178, 50));
                    holder.nbLive.setAlpha(1);
                } else {
                    holder.nbLive.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorText));
                    holder.nbLive.setAlpha(0.7f);
                }
            }

            // A new empty Country tells the listener that all countries are selected. The tap is
            // tracked only when a listener is set.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    TrackerManager.track(holder.itemView.getContext(), "results-all-country", ServiceConfig.sportId);
                    mListener.ResultCountryListAdapter_onCountrySelected(new Country());
                }
            });
        } else {
            // The index shifts past the totals row; for example, position 3 binds mCountryList
            // index 2.
            final ResultCountryListLoader.Container container = mCountryList.get(position - 1);

            // The flag URL is built from the country's image name plus the size string resource,
            // and Picasso shows the default flag if that load fails or if there is no image name.
            if (container.country.getImageURL() != null)
                Picasso.get().load("http://www.scores-app.example/meas/logos/pays_rectangle/" + container.country.getImageURL() + "_" + holder.itemView.getContext().getResources().getString(R.string.android_size) + ".png").error(R.drawable.default_flag_zalvotix).into(holder.flag);
            else
                Picasso.get().load(R.drawable.default_flag_zalvotix).into(holder.flag);

            holder.countryName.setText(container.country.getName());
            holder.nbEvent.setVisibility((mType & TYPE_EVENT_FLAG) != 0 ? View.VISIBLE : View.GONE );
            holder.nbEvent.setText(String.valueOf(container.nbEvents));
            holder.nbLive.setVisibility((mType & TYPE_LIVE_FLAG) != 0 ? View.VISIBLE : View.GONE );

            if ((mType & TYPE_LIVE_FLAG) != 0) {
                holder.nbLive.setText(String.valueOf(container.nbLives));
                if (container.nbLives > 0) {
                    holder.nbLive.setTextColor(Color.rgb(0, 178, 50));
                    holder.nbLive.setAlpha(1);
                } else {
                    holder.nbLive.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorText));
                    holder.nbLive.setAlpha(0.7f);
                }
            }

            // A country row passes its own Country object to the listener.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    TrackerManager.track(holder.itemView.getContext(), "results-country", ServiceConfig.sportId);
                    mListener.ResultCountryListAdapter_onCountrySelected(container.country);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count starts at 1 for the totals row, so an empty or unset list still shows one row.
        int size = 1;

        if (mCountryList != null)
            size += mCountryList.size();

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 countries, positions 0..3 map to solo, top, middle, bottom. With a single
        // country, position 1 is solo. Country positions run from 1 to size, so position == size
        // marks the last row.
        if (position == 0) //(ALL countries)
            return TYPE_SOLO;
        else if (mCountryList.size() == 1)
            return TYPE_SOLO;
        else if (position == 1)
            return TYPE_TOP;
        else if (mCountryList.size() == position)
            return TYPE_BOTTOM;

        return TYPE_MIDDLE;
    }

    /**
     * The caller's list is stored as the data source, and the totals are recomputed before the
     * notify so the totals row shows the new sums.
     */
    public void setCountryList(Context context, ArrayList<ResultCountryListLoader.Container> countryList) {
        mCountryList = countryList;

        calculateNbTotals();

        notifyDataSetChanged();
    }

    /**
     * A null list is ignored, which keeps the current rows and totals.
     */
    public void setCompetitionDetailList(Context context, List<CompetitionDetail> competitionList) {
        if (competitionList != null) {

            mCountryList = createCountryListWithCompetitionsEnabled(context, competitionList);

            calculateNbTotals();

            notifyDataSetChanged();
        }
    }

    /**
     * Groups enabled competitions by country id in order of first appearance. The first
     * competition for a country creates a container holding a copy of that country's name, image,
     * id and order; later competitions add their counts to it. Example: France A with 3 events (1
     * running) plus France B with 2 events (0 running) gives one France row with 5 events and 1
     * live.
     */
    private ArrayList<ResultCountryListLoader.Container> createCountryListWithCompetitionsEnabled(Context context, List<CompetitionDetail> competitionList){

        ArrayList<ResultCountryListLoader.Container> countryList = new ArrayList<>();
        // Country ids already added, kept alongside countryList and used for the duplicate check.
        ArrayList<Integer> countryIDList = new ArrayList<>();

        for (CompetitionDetail competitionDetail: competitionList) {
            // Competitions lacking a season, competition or country are skipped entirely.
            if (competitionDetail != null && competitionDetail.getSeason() != null &&
                    competitionDetail.getSeason().getCompetition() != null && competitionDetail.getSeason().getCompetition().getCountry() != null) {

                int countryId = competitionDetail.getSeason().getCompetition().getCountry().getId();

                // Competitions decides, per competition id and context, whether a competition is
                // left out.
                if (Competitions.getInstance().isCompetitionDisabled(context, competitionDetail.getId()) == false) { //check if competition is enable
                    if (countryIDList.contains(countryId) == false) { //check if country is not added yet
                        ResultCountryListLoader.Container container = new ResultCountryListLoader.Container();

                        Country country = new Country();
                        country.setName(competitionDetail.getSeason().getCompetition().getCountry().getName());
                        country.setImageURL(competitionDetail.getSeason().getCompetition().getCountry().getImageURL());
                        country.setId(competitionDetail.getSeason().getCompetition().getCountry().getId());
                        country.setOrder(competitionDetail.getSeason().getCompetition().getCountry().getOrder());

                        container.country = country;

                        if (competitionDetail.getEventList() != null) {
                            container.nbEvents = competitionDetail.getEventList().size();

                            for (Event event : competitionDetail.getEventList()) {
                                // Only events in the RUNNING state count as live; null events are
                                // skipped.
                                if (event != null && event.getState() == Event.State.RUNNING)
                                    container.nbLives++;
                            }
                        }

                        countryIDList.add(countryId);
                        countryList.add(container);
                    } else {
                        // Scans for the container with the same country id. Ids are unique in
                        // countryList, so at most one container is updated.
                        for (ResultCountryListLoader.Container container : countryList) {
                            if (competitionDetail.getEventList() != null && countryId == container.country.getId()) {
                                container.nbEvents += competitionDetail.getEventList().size();

                                for (Event event : competitionDetail.getEventList()) {
                                    if (event != null && event.getState() == Event.State.RUNNING) {
                                        container.nbLives++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return countryList;
    }

    /**
     * Resets both sums before adding, so repeated calls don't accumulate; a null list leaves both
     * at zero.
     */
    private void calculateNbTotals() {
        mNbTotalEvent = 0;
        mNbTotalLive = 0;

        if (mCountryList != null) {
            for (ResultCountryListLoader.Container container : mCountryList) {
                mNbTotalEvent += container.nbEvents;
                mNbTotalLive += container.nbLives;
            }
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Row-tap callbacks; this class only calls the country one, and the tennis subclass also calls
     * the competition one.
     */
    public interface Listener {
        void ResultCountryListAdapter_onCountrySelected(Country country);
        void ResultCountryListAdapter_onCompetitionDetailSelected(CompetitionDetail competitionDetail);
    }

    public void setSelectedData(Country country, CompetitionDetail competitionDetail) {
        mSelectedCountry = country;
        mSelectedCompetitionDetail = competitionDetail;

        notifyDataSetChanged();
    }

    /**
     * Expects a combination of TYPE_EVENT_FLAG and TYPE_LIVE_FLAG, and rebinds all rows so the
     * visibility updates.
     */
    public void setType(int type) {
        mType = type;
        notifyDataSetChanged();
    }
    public ResultCountryListAdapter() {
        Tracker.log("ResultCountryListAdapter");
    }
}
