/*
 * Runs a player's honours tab. newInstance packs the Player as a Parcelable and the sport id into
 * the arguments, and onCreate reads them back. onCreateView finds the main list and the
 * top-honours card, and onViewCreated fills both. The palmares list is flattened with a season
 * header inserted whenever the season differs from the previous entry. Separately, entries flagged
 * as top are grouped into one TopPalmares per competition name, each with a count and comma-joined
 * seasons, and the top card is shown only when that grouping is not empty.
 */
package com.velmerel.football.Navigation.Card.Players.prize;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.ScrollDisabledListView;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Palmares;
import com.velmerel.football.Webservices.Models.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe qui gère l'onglet palmares d'un joueur
 */
public class PrizePlayerFragment extends Fragment {
    /**
     * These keys are shared by newInstance and onCreate, and they must match for the values to
     * come back out of the arguments.
     */
    private static final String PRIZE_DATA = "bio_data";
    private static final String SPORT_ID_DATA = "sport_id_data";

    private RecyclerView mPrizeRV;
    private ScrollDisabledListView mTopPrizeLV;
    private View mTopPrizeCV;

    /**
     * This stays null when there are no arguments, and then onViewCreated fills neither list.
     */
    private Player mPrizeData;

    private int mSportId;

    public PrizePlayerFragment() {
        Tracker.log("PrizePlayerFragment");
    }

    public static PrizePlayerFragment newInstance(Player prizeData, int sportId) {
        Bundle args = new Bundle();
        args.putParcelable(PRIZE_DATA, prizeData);
        args.putInt(SPORT_ID_DATA, sportId);
        PrizePlayerFragment fragment = new PrizePlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mPrizeData stays null and mSportId keeps its default of 0.
        if (getArguments() != null) {
            mPrizeData = getArguments().getParcelable(PRIZE_DATA);
            mSportId = getArguments().getInt(SPORT_ID_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_player_prize, container, false);
        mPrizeRV = rootView.findViewById(R.id.prize_list_rv);
        mTopPrizeCV = rootView.findViewById(R.id.player_top_palmares_cardview);
        mTopPrizeLV = rootView.findViewById(R.id.player_top_palmares_list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPrizeRV.setNestedScrollingEnabled(false);
        mPrizeRV.setLayoutManager(new LinearLayoutManager(getContext()));

        if (mPrizeData != null) {
            PrizeAdapter prizeAdapter = new PrizeAdapter(mPrizeData, mSportId);

            List<Container> containers = new ArrayList<>();
            // Only neighbouring entries are compared. Seasons S1, S1, S2 give [S1 header, trophy,
            // trophy, S2 header, trophy], while S1, S2, S1 give three headers because S1 comes
            // back after S2.
            for (int i = 0; i < mPrizeData.getPalmares().size(); i++) {
                if (i == 0 || !mPrizeData.getPalmares().get(i - 1).getSeason().equals(mPrizeData.getPalmares().get(i).getSeason()))
                    containers.add(new Container(mPrizeData.getPalmares().get(i).getSeason()));
                containers.add(new Container(mPrizeData.getPalmares().get(i)));
            }
            // The list is set before setAdapter because setPrizeList does not notify the adapter.
            prizeAdapter.setPrizeList(containers);
            mPrizeRV.setAdapter(prizeAdapter);

            //liste des  top palmarès départ
            List<TopPalmares> listTopPalmares = new ArrayList<>();
            // Groups keep the order in which each competition name is first read. Top entries
            // Cup/S1, League/S1, Cup/S2 give Cup with total 2 and years "S1, S2", and League with
            // total 1 and years "S1".
            for (Palmares palmares : mPrizeData.getPalmares()) { // on ajoute ou on met à jour la liste des top palmarès au fur et à mesure de leur lecture
                if (palmares.isTopPalmares()) {
                    if (isListContainsName(listTopPalmares, palmares.getCompetitionName())) {
                        // The index lookup finds the existing group to extend, and seasons are
                        // appended with ", " in reading order.
                        int casePalmares = getListIndexName(listTopPalmares, palmares.getCompetitionName());

                        if (casePalmares != -1) {
                            TopPalmares topPalmares = listTopPalmares.get(casePalmares);
                            topPalmares.setYears(topPalmares.getYears() + ", " + palmares.getSeason());
                            topPalmares.setTotal(topPalmares.getTotal() + 1);
                        }
                    } else {
                        TopPalmares topPalmares = new TopPalmares(palmares.getCompetitionName());
                        topPalmares.setTotal(1);
                        topPalmares.setYears(palmares.getSeason());
                        listTopPalmares.add(topPalmares);
                    }
                }
            }

            // The whole top-honours card is shown only when at least one entry was flagged as top.
            if (!listTopPalmares.isEmpty()) {
                mTopPrizeCV.setVisibility(View.VISIBLE); //affichage de toute la section top Palmarès
                TopPrizeAdapter adapter = new TopPrizeAdapter(getActivity(), R.layout.top_palmares_cell, listTopPalmares);
                mTopPrizeLV.setAdapter(adapter);
            } else mTopPrizeCV.setVisibility(View.GONE);
        }
    }

    /**
     * Names are matched exactly with equals, so names that differ only in case form separate
     * groups.
     */
    private boolean isListContainsName(List<TopPalmares> listTopPalmares, String competitionName) { // fonction qui permet de vérifier si un trophée a déjà été ajouté dans la liste
        for (TopPalmares palmares : listTopPalmares) {
            if (palmares.getName().equals(competitionName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * This returns the first index whose name equals the competition name, or -1 when none does.
     */
    private int getListIndexName(List<TopPalmares> listTopPalmares, String competitionName) { // permet d'avoir la case où doit être placé le nouveau trophés

        int i = 0;
        for (i = 0; i < listTopPalmares.size(); i++) {
            if (listTopPalmares.get(i).getName().equals(competitionName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A Container is either a trophy row, with palmares set and date null, or a season header,
     * with date set and palmares null. PrizeAdapter relies on that null to choose the row type.
     */
    class Container {
        Palmares palmares;
        String date;

        Container(Palmares palmares) {
            this.palmares = palmares;
        }

        Container(String date) {
            this.date = date;
        }
    }
}
