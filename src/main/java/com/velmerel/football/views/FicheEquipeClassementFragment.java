/*
 * Shows a team's league standings in an expandable list whose rows are loaded from the web service
 * after the view is built. newInstance stores the team sheet and sport id in the arguments bundle,
 * and onCreate reads them back. onCreateView creates the adapter and hands this fragment, with its
 * three Controller hooks, to ControllerAsyncTask. The hooks depend on each other in order:
 * callWebService fills listeClassement, and callbackToView copies that list into the adapter.
 */
package com.velmerel.football.views;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.velmerel.football.Controller;
import com.velmerel.football.ControllerAsyncTask;
import com.velmerel.football.R;
import com.velmerel.football.adapter.ListeFicheEquipeClassementAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.FicheEquipe;
import com.velmerel.football.exceptions.WebServiceFailureException;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.services.WebServices;

import java.util.ArrayList;

/**
 * Fragment d'affichage du classement de l'équipe
 */
public class FicheEquipeClassementFragment extends Fragment implements Controller {

    /**
     * Bundle keys shared by newInstance and onCreate. If one side is renamed alone, get returns
     * null for the sheet and getInt returns 0 for the sport.
     */
    private static final String FICHE_EQUIPE = "ficheEquipe";
    private static final String ID_SPORT = "idSport";

    private int idSport;
    private FicheEquipe ficheEquipe;
    private ExpandableListView classement;
    private ListeFicheEquipeClassementAdapter classementAdapter;
    private ArrayList<Equipe> listeClassement;

    public static FicheEquipeClassementFragment newInstance(FicheEquipe ficheEquipe, int idSport) {
        FicheEquipeClassementFragment fragment = new FicheEquipeClassementFragment();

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
        idSport = args.getInt(ID_SPORT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fiche_equipe_top_stats, null);

        classement = (ExpandableListView) v.findViewById(R.id.top_stats_list);
        classement.setGroupIndicator(null);

        classementAdapter = new ListeFicheEquipeClassementAdapter(getActivity(), this.ficheEquipe.getEquipe().getNom(), true);
        classement.setAdapter(classementAdapter);

        // Started last, after classementAdapter is assigned, because callbackToView adds rows to
        // it.
        new ControllerAsyncTask(this).execute();

        return v;
    }

    @Override
    public void preExecute() {

    }

    @Override
    public void callWebService() {
        try {
            // The standings are selected by the language id held in the shared cache, the
            // championship's country and id, and the sport id given to newInstance.
            listeClassement = WebServices.getFicheEquipeClassement(getActivity().getApplicationContext(), Cache.getInstance(getActivity().getApplicationContext()).idLangue, ficheEquipe.getChampionnat().getIdPays(), idSport, ficheEquipe.getChampionnat().getIdChamp());
        } catch (WebServiceFailureException e) {
            e.printStackTrace();

            // Reset to null so that callbackToView adds nothing, instead of adding a list left
            // from an earlier call.
            listeClassement = null;
        }
    }

    @Override
    public void callbackToView() {
        // listeClassement is null when the web service call failed
        if (listeClassement != null) {
            for (Equipe equipe : listeClassement) {
                classementAdapter.addItem(equipe);
            }
        }

        // The refresh and the expand of group 0 run even when the call failed, so they act on
        // whatever the adapter already holds.
        classementAdapter.notifyDataSetChanged();
        classement.expandGroup(0);

        // Runs last, once rows are added and group 0 is expanded, so the helper sees the final
        // list content.
        DimensionHelper.getListViewSize(classement);
    }
}
