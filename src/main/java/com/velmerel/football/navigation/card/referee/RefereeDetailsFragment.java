/*
 * Builds the biography page for one referee from a Player passed in its arguments. onCreate turns
 * that Player into two data sets before any view exists: identity rows (name, birth date,
 * nationality) for a two-column RecyclerView, and one career row per statistics category found for
 * the referee's competitions. onCreateView then hands those prepared lists to IdentityAdapter and
 * RefereeCarreerAdapter, with a span lookup deciding how many columns each identity cell takes.
 * mShowFullName, set while building the identity rows, is read later by that lookup.
 */
package com.velmerel.football.Navigation.Card.Referee;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.ItemDecorationSpace;
import com.velmerel.football.Composants.ScrollDisabledListView;
import com.velmerel.football.Navigation.Card.Players.bio.BioPlayerFragment;
import com.velmerel.football.Navigation.Card.Players.bio.IdentityAdapter;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.Models.StatCats;
import com.velmerel.football.Webservices.Models.StatList;
import com.velmerel.football.Webservices.Models.StatRefereeCarreer;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class RefereeDetailsFragment extends Fragment {

    private static final String BIO_DATA = "bio_data";
    /**
     * RefereeFragment reads FIRST_POSITION and LAST_POSITION as page counts for its pager: one
     * page or two.
     */
    public static final int FIRST_POSITION = 1;
    public static final int LAST_POSITION = 2;
    private static final int HALF_SPAN = 1;
    private static final int FULL_SPAN = 2;


    private RecyclerView mIdentityRecyclerView;
    private IdentityAdapter mIdentityAdapter;
    private Player mBioData;
    private List<BioPlayerFragment.BioMap> mTopData;
    private ScrollDisabledListView listViewCarreer;
    private boolean mShowFullName;
    /**
     * Keyed by competition name with a competition detail id as value, in insertion order; the
     * season loop overwrites the entry, so each name keeps only the last detail id seen.
     */
    private Map<String, String> mMapSeasonIdCompetitionName;
    private List<StatRefereeCarreer> listStatRefereeCarreer;
    /**
     * Statistic codes matched against StatList.getCode() to pick out the four career figures; any
     * other code is ignored.
     */
    private static final String NB_MATCHS = "nb_matchs";
    private static final String NB_JAUNES = "nb_cartons_jaunes";
    private static final String NB_ROUGES = "nb_cartons_rouges";
    private static final String NB_JAUNES_ROUGES = "nb_cartons_jaunesrouges";

    public RefereeDetailsFragment() {
        // Required empty public constructor
        Tracker.log("RefereeDetailsFragment");

    }

    /**
     * The Player travels as a Parcelable argument so the framework can recreate the fragment with
     * the same data.
     */
    public static RefereeDetailsFragment newInstance(Player refereeData) {

        Bundle bundle = new Bundle();
        bundle.putParcelable(BIO_DATA, refereeData);
        RefereeDetailsFragment refereeDetailsFragment = new RefereeDetailsFragment();
        refereeDetailsFragment.setArguments(bundle);

        return refereeDetailsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both data sets are built here, once per fragment creation, so they exist by the time
        // onCreateView binds the adapters; without arguments or a Player the career list stays
        // null and onCreateView substitutes an empty one.
        if (getArguments() != null) {
            mBioData = getArguments().getParcelable(BIO_DATA);
            if (mBioData != null) {
                makeTopData(mBioData);
                makeCarreerData(mBioData);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.referee_details_fragment, container, false);

        mIdentityRecyclerView = view.findViewById(R.id.rv_identity);
        listViewCarreer = view.findViewById(R.id.carrer_referee_lv);
        mIdentityRecyclerView.setNestedScrollingEnabled(false);
        final GridLayoutManager gridLayoutManager= new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                // The grid has two columns, so a span of 2 fills the row. The lookup is installed
                // before mIdentityAdapter is assigned, so a missing or empty adapter yields a
                // full-width cell.
                if (mIdentityAdapter == null || mIdentityAdapter.getItemCount() <= 0)
                    return 2;
                // View type 1 takes the full row only when a name row was added, otherwise one
                // column.
                if (mIdentityAdapter.getItemViewType(position) == 1 && mShowFullName) {
                    return 2;

                } else if (mIdentityAdapter.getItemViewType(position) == 1) {
                    return 1;

                } else if (mIdentityAdapter.getItemViewType(position) == 2 && mShowFullName) {
                    if (mIdentityAdapter.getItemCount() % 2 == 0) {
                        return 2;
                    } else {
                        return 1;
                    }

                } else if (mIdentityAdapter.getItemViewType(position) == 2) {
                    if (mIdentityAdapter.getItemCount() % 2 == 0) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    return 1;
                }
            }
        });
        mIdentityRecyclerView.setLayoutManager(gridLayoutManager);

        if (getContext() != null)
            mIdentityRecyclerView.addItemDecoration(new ItemDecorationSpace(getContext()));
        // The span lookup reads this field during layout, which runs after onCreateView returns.
        mIdentityAdapter = new IdentityAdapter(mTopData);

        mIdentityRecyclerView.setAdapter(mIdentityAdapter);

        RefereeCarreerAdapter refereeCarreerAdapter = new RefereeCarreerAdapter(getContext(),R.layout.referee_carreer_cell, listStatRefereeCarreer != null ? listStatRefereeCarreer : new ArrayList<StatRefereeCarreer>());
        listViewCarreer.setAdapter(refereeCarreerAdapter);

        return view;

    }

    private void makeTopData(Player mBioData){

        mTopData = new ArrayList<>();

        // A name row is added whenever a last name exists, as "first last" or the last name alone;
        // a first name alone adds no row and leaves mShowFullName false.
        if (!Strings.isNullOrEmpty(mBioData.getFirstName()) && !Strings.isNullOrEmpty(mBioData.getLastName())) {

            mShowFullName = true;
            mTopData.add(new BioPlayerFragment.BioMap(
                    getString(R.string.TEAM_BIO_FULLNAME), mBioData.getFirstName()
                    + " " + mBioData.getLastName()));

        } else if (!Strings.isNullOrEmpty(mBioData.getLastName()) && Strings.isNullOrEmpty(mBioData.getFirstName())) {

            mShowFullName = true;
            mTopData.add(new BioPlayerFragment.BioMap(
                    getString(R.string.TEAM_BIO_FULLNAME), mBioData.getLastName()));

        }else{
            mShowFullName = false;
        }


        // The birth date is stored in seconds and multiplied by 1000 into milliseconds; LocalDate
        // keeps only the day, in the default time zone. A value of 0 or below adds no row.
        if (mBioData.getBirthDate() > 0){

            String birthDate = DateFormat.format("dd MMMM yyyy", new LocalDate(mBioData.getBirthDate() * DateUtils.SECOND_IN_MILLIS).toDate()).toString();
            if (!Strings.isNullOrEmpty(birthDate)) {

                mTopData.add(new BioPlayerFragment.BioMap(getString(R.string.BIO_PLAYER_IDENTITY_BIRTH), birthDate));

            }
        }

        if (mBioData.getCountry() != null && !Strings.isNullOrEmpty(mBioData.getCountry().getName())) {

            mTopData.add(new BioPlayerFragment.BioMap(getString(R.string.BIO_PLAYER_SPORT_NATIONALITY), mBioData.getCountry().getName()));
        }

    }

    private void makeCarreerData(Player mBioData) {

        // Only competitions with a positive id, across every country list in the Player, feed the
        // career table.
        List<Competition> listCompetitions = new ArrayList<>();
        List<Season> listSeason;
        mMapSeasonIdCompetitionName = new LinkedHashMap<>();
        if (mBioData.getCountryListPlayers() != null){
            for (Country countryListPlayer: mBioData.getCountryListPlayers()) {
                if (countryListPlayer.getCompetitions() != null){
                    for (Competition competition : countryListPlayer.getCompetitions()) {
                        if (competition.getId() > 0){
                            listCompetitions.add(competition);
                        }
                    }
                }
            }
        }

        if (listCompetitions.size() > 0){
            for (Competition competition: listCompetitions) {
                listSeason = competition.getSeasonList();

                if (listSeason != null){
                    for (Season season: listSeason) {
                        if (season.getCompetitionDetailList() != null){
                            for (CompetitionDetail competitionDetail : season.getCompetitionDetailList()) {
                                mMapSeasonIdCompetitionName.put(competition.getName(), String.valueOf(competitionDetail.getId()));
                            }
                        }

                    }
                }
            }
        }

        listStatRefereeCarreer  = new ArrayList<>();
        String nbMatchs = "";
        String nbJaunes = "";
        String nbRouges = "";
        String nbJaunesRouges = "";
        // Each competition's detail id is looked up in getMapStats(); every StatCats with a
        // non-empty stat list becomes one row, so one competition can give several rows.
        for (String seasonID  : mMapSeasonIdCompetitionName.values()) {
            if (mBioData.getMapStats() != null && mBioData.getMapStats().get(seasonID) != null) {
                List<StatCats> statCats = mBioData.getMapStats().get(seasonID);
                    for (StatCats statCats1 : statCats) {
                    if  (statCats1 != null && statCats1.getStatList() != null && statCats1.getStatList().size() > 0){
                        // Values are reset per category so a figure missing from this category
                        // shows as empty rather than carrying over the previous category's value.
                        nbMatchs = "";
                        nbJaunes = "";
                        nbRouges = "";
                        nbJaunesRouges = "";
                        for (StatList statList : statCats1.getStatList()) {
                            switch (statList.getCode()) {
                                case NB_MATCHS:
                                    // Matches and both red-card counts are rounded to whole
                                    // numbers, so a value of 12.0 becomes "12"; yellow cards pass
                                    // through unrounded for the per-match average.
                                    nbMatchs = String.valueOf(Math.round(Float.valueOf(statList.getValue())));
                                    break;
                                case NB_JAUNES:
                                    nbJaunes = String.valueOf(statList.getValue());
                                    break;
                                case NB_ROUGES:
                                    nbRouges = String.valueOf(Math.round(Float.valueOf(statList.getValue())));
                                    break;
                                case NB_JAUNES_ROUGES:
                                    nbJaunesRouges = String.valueOf(Math.round(Float.valueOf(statList.getValue())));
                                    break;
                            }
                        }
                        // The competition name is recovered from the detail id by reverse lookup
                        // in the same map.
                        String competitionName = (String) getKeyFromValue(mMapSeasonIdCompetitionName, seasonID);
                       StatRefereeCarreer statRefereeCarreer = new StatRefereeCarreer(competitionName,nbMatchs,nbJaunes,nbRouges,nbJaunesRouges);
                       listStatRefereeCarreer.add(statRefereeCarreer);
                    }
                }
            }
        }

    }

    /**
     * Scans keys in map order and returns the first whose value equals the given one, or null when
     * none matches; if two names share an id, the name inserted earlier wins.
     */
    public static Object getKeyFromValue(Map hm, Object value) {
        for (Object o : hm.keySet()) {
            if (hm.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }


}
