/*
 * Shows a championship's top statistics for a team in an expandable list. It is built entirely
 * from data already held in the team sheet given to newInstance, with no network call. onCreate
 * restores the sheet and resolves the sport through the cache. onCreateView fills the adapter with
 * every stat, attaches it, and expands each group so that none starts collapsed.
 */
package com.velmerel.football.views;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.velmerel.football.R;
import com.velmerel.football.adapter.ListeFicheEquipeTopStatsAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.FicheEquipe;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.entities.Stat;

/**
 * Fragment d'affichage des top stats de l'équipe
 */
public class FicheEquipeTopStatsFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * strings.
     */
    private static final String FICHE_EQUIPE = "ficheEquipe";
    private static final String ID_SPORT = "idSport";

    private FicheEquipe ficheEquipe;
    private ExpandableListView listeTopStats;
    private ListeFicheEquipeTopStatsAdapter listeTopStatsAdapter;
    private Sport sport;

    public static FicheEquipeTopStatsFragment newInstance(FicheEquipe ficheEquipe, int idSport) {
        FicheEquipeTopStatsFragment fragment = new FicheEquipeTopStatsFragment();

        Bundle arg = new Bundle();
        arg.putSerializable(FICHE_EQUIPE, ficheEquipe);
        arg.putInt(ID_SPORT, idSport);

        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        ficheEquipe = (FicheEquipe) args.get(FICHE_EQUIPE);

        // If the bundle has no ID_SPORT entry, sport 1 is looked up instead.
        sport = Cache.getInstance(getActivity().getApplicationContext()).getSportInstance(args.getInt(ID_SPORT, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fiche_equipe_top_stats, null);

        listeTopStats = (ExpandableListView) v.findViewById(R.id.top_stats_list);
        listeTopStats.setGroupIndicator(null);

        // Built with the application context, so the adapter does not receive the activity itself.
        listeTopStatsAdapter = new ListeFicheEquipeTopStatsAdapter(getActivity().getApplicationContext(), sport);

        // The stats list is fetched again from the championship on every pass, and each entry is
        // added in list order.
        for (int i = 0; i < ficheEquipe.getChampionnat().getStats().size(); i++) {
            // An element that is not a Stat throws ClassCastException.
            listeTopStatsAdapter.addItem(ficheEquipe.getChampionnat().getStats().get(i));
        }

        listeTopStatsAdapter.notifyDataSetChanged();

        // Rows are added and notified before the adapter is attached, so the list receives it
        // already filled.
        listeTopStats.setAdapter(listeTopStatsAdapter);

        // getGroupCount is read after filling, so every group the adapter built from the stats is
        // expanded; with no stats the loop does nothing.
        for (int i = 0; i < listeTopStatsAdapter.getGroupCount(); i++) {
            listeTopStats.expandGroup(i);
        }

        return v;
    }
}
