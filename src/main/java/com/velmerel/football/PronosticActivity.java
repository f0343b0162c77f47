/*
 * Shows the predictions tab for one sport as an expandable list: a list of country categories for
 * most sports, or a list of matches for tennis. newInstance stores the sport id in the fragment
 * arguments. onCreate resolves that id to the cached sport, and onViewCreated builds the list, the
 * adapter and the click handlers for that sport. Each refresh posts to the UI handler to show the
 * loading view, runs a worker thread that downloads and sorts the data into the sport object, then
 * posts again to remove the loading view and redraw. The incomplet flag carries the download
 * outcome from the worker to that final UI step, which resets it after reporting an error.
 */
package com.velmerel.football;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.velmerel.football.adapter.ListePronoMatchTennisAdapter;
import com.velmerel.football.adapter.ListePronoPaysChampsAdapter;
import com.velmerel.football.adapter.MyExpandableListAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.comparator.ComparatorCategorieByOrdre;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Match;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.services.ProxyServices;
import com.velmerel.football.views.Vue;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class PronosticActivity extends CustomActivity {

    /* Attributs */
    private ExpandableListView     listView;
    /**
     * Built in onViewCreated as a tennis match adapter or a country/category adapter, depending on
     * idSport; startDrawView clears and refills it on each refresh.
     */
    private MyExpandableListAdapter adapter;

    /**
     * Set by the download worker thread when the service returns null, then read and cleared on
     * the UI thread by the end-of-refresh runnable.
     */
    private boolean incomplet;
    /**
     * Sport id taken from the fragment arguments, or -1 when absent; it selects the adapter type
     * in onViewCreated.
     */
    private int idSport;

    /**
     * A Handler built with no argument binds to the looper of the thread that constructs the
     * fragment; the refresh runnables use it to move work back onto that thread.
     */
    final Handler uiThreadCallback = new Handler();

    /**
     * Storing the id in the fragment arguments rather than in a field lets onCreate read it again
     * when the system recreates the fragment.
     */
    public static PronosticActivity newInstance( int idSport) {
        PronosticActivity pronosticActivity = new PronosticActivity();

        Bundle args = new Bundle();
        args.putInt( "idSport", idSport);
        pronosticActivity.setArguments( args);

        return pronosticActivity;
    }

    @Override
    public void onStart() {
        // Logs a page-display analytics event, tagged with the sport's name, each time the
        // fragment starts; it reads sport.id, so onCreate must already have resolved the sport.
        super.onStart();

        HashMap<String, String> parameterKey = new HashMap<String, String>();
        parameterKey.put( Constants.Flurry.Page, Constants.Flurry.ONGLET_PRONOSTICS + " - " + Constants.Flurry.LISTE_DES_PAYS);
        FlurryAgent.logEvent( Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " " + Constants.Flurry.getSport( sport.id), parameterKey);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        // On configure l'onglet et le sport
         idTab = 2;
         vue = Vue.TypeVue.PRONOSTICS;
         name = "Pronostic";
         message = getString( R.string.pas_matchs_prono);

         // A missing argument yields -1; sport is then left as the parent class holds it, and
         // later code that dereferences sport depends on it.
         idSport = getArguments().getInt( "idSport", -1);

         if ( idSport != -1) {
             sport = Cache.getInstance( context).getSportInstance( idSport);
         }

    }

    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState);

        // The list starts empty; data only reaches it through startDrawView after a refresh.
        listView = new ExpandableListView( context);

        listView.setCacheColorHint( 0);
        listView.setChildDivider( getResources().getDrawable( R.drawable.divider));
        listView.setGroupIndicator( getResources().getDrawable( R.drawable.vide));
        // Ceci permet de ne pas ouvrir la liste si on clique sur sa tête
        listView.setOnGroupClickListener(
            new ExpandableListView.OnGroupClickListener() {
                public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the click on a group header, so users can never
                    // collapse the expanded groups.
                    return true;
                }
            }
        );

        // On configure la liste
        switch ( idSport) {
            // Tennis switches to its own view type, which also changes the key used to read
            // sport.timeCacheByView during the download.
            case Constants.SportID.TENNIS:
                // Tennis
                vue = Vue.TypeVue.LISTE_MATCH_PRO;

                adapter = new ListePronoMatchTennisAdapter( getActivity(),
                                                          new ArrayList<>(),
                                                          new ArrayList<>(),
                                                          sport);

                listView.setOnChildClickListener(
                    new ExpandableListView.OnChildClickListener() {
                        public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            // The tennis adapter's children are matches, so a tap opens the match
                            // sheet directly.
                            startFicheMatchActivity( (Match)adapter.getChild( groupPosition, childPosition));
                            return true;
                        }
                    }
                );
                break;

            default:
                // Foot, basket, rugby
                adapter = new ListePronoPaysChampsAdapter( this,
                                                         new ArrayList<>(),
                                                         sport);

                listView.setOnChildClickListener(
                    new ExpandableListView.OnChildClickListener() {
                        public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            // The other adapters list categories, so a tap opens the match list
                            // for the tapped category id; this id is -1 for the 'all matches'
                            // entry built in startDrawView.
                            Intent intent = new Intent( context, ListeMatchsActivity.class);

                            intent.putExtra( "onglet", getOngletId());
                            intent.putExtra( "sport", sport.id);
                            // onViewCreated sets threadable to false further down, so this extra
                            // is false unless the flag changes again before the tap.
                            intent.putExtra( "isThreadable", refreshManager.isThreadable());
                            intent.putExtra( "categorieId", ( (Categorie)adapter.getChild( groupPosition, childPosition)).getId());
                            startActivity( intent);
                            return true;
                        }
                    }
                );
                break;
        }

        listView.setAdapter( adapter);

        // On ouvre tous les groupes
        for ( int i=0; i<adapter.getGroupCount(); i++) {
            listView.expandGroup( i);
        }

        // Marks this view as not threadable; this value is forwarded in the 'isThreadable' extra
        // on child clicks.
        refreshManager.setThreadable( false);

        navigationManager.setOnglet( idTab);
        globalContent.setBackgroundColor( Color.WHITE);
        navigationManager.setVisibility( View.VISIBLE);
        navigationManager.showBoutonCalendrier();
    }

    @Override
    public Thread getRefreshThreadCarrying() {
        // The returned thread is not started here; its run only posts the start runnable to the UI
        // handler, so the views are changed on that thread, and the download itself runs on a
        // further thread started from the runnable.
        Thread thread = new Thread() {
            /** Affiche la vue d'attente et lance le téléchargement des pronostics. */
            final Runnable runInUIThreadStartWS = new Runnable() {
                public void run() {
                    // Removing the loading view before adding it means repeated refreshes never
                    // add it twice.
                    if ( refreshManager.isVisible()) {
                        // On retire la vue courante et on en place une d'attente
                        content.removeView( chargement);
                        content.addView( chargement, params);
                        content.invalidate();
                    }

                    // On lance le processus
                    (new Thread() {
                        public void run() {
                            ArrayList<Match> liste;

                            // This branch tests sport.id rather than idSport; both come from the
                            // same argument when onCreate found a sport.
                            if ( sport.id == Constants.SportID.TENNIS) {
                                // Récupération des matchs favoris
                                Cache.getInstance( context).loadMyFavorites( application, sport);

                               // Passes -1L as the category (the same id as the 'all matches'
                               // entry) and the cache time stored for the tennis view type set in
                               // onViewCreated.
                               liste = ProxyServices.getListeDesMatchsPronostics( application,
                                                                                 sport.id,
                                                                                 -1L,
                                                                                 Cache.getInstance( context).idLangue,
                                                                                 sport.datePronosticCourante,
                                                                                 Cache.getInstance( context).interval,
                                                                                 sport.timeCacheByView.get( vue));
                                // On contrôle l'état de la récupération des données
                                if ( liste == null) {
                                    // On failure the previous sport.resultatMatchsPronostic is
                                    // kept, and only the error flag is raised.
                                    incomplet = true;
                                }
                                else {
                                    incomplet = false;
                                    // The fresh list replaces the cached one before sorting, so
                                    // the stored list is already in display order.
                                    sport.resultatMatchsPronostic = liste;

                                    // On trie les résultats en fonction du pays, du champ et du match
                                    Collections.sort( sport.resultatMatchsPronostic,
                                                      Match.Order.getComparator( Match.Order.ByPays,
                                                                                 Match.Order.ByChamp,
                                                                                 Match.Order.ByMatch));
                                }
                            }
                            else {

                                // Fetches the countries that have predictions for the current
                                // date, with a cache time keyed by the default view type.
                                ArrayList<Categorie> listeAjour = ProxyServices.getPronosticsPays( application,
                                                                                                   sport.id,
                                                                                                   Cache.getInstance( context).idLangue,
                                                                                                   sport.datePronosticCourante,
                                                                                                   Cache.getInstance( context).interval,
                                                                                                   sport.timeCacheByView.get( vue));

                                // A null list means the download failed; the older
                                // sport.listePronosticPays stays in place and is redrawn.
                                if ( listeAjour == null) {
                                    incomplet = true;
                                }
                                else if ( listeAjour != null) {
                                    incomplet = false;

                                    // On trie la liste
                                    sport.listePronosticPays = listeAjour;
                                    Collections.sort( sport.listePronosticPays, new ComparatorCategorieByOrdre());
                                }

                                // Message information
                                message = ( sport.datePronosticCourante == null) ? getString( R.string.pas_matchs_prono)
                                                                                : getString( R.string.pas_matchs_prono_date);
                            }

                            // Posted after both success and failure, so the loading view is
                            // removed and the screen redrawn in both cases.
                            uiThreadCallback.post( runInUIThread);
                        }
                    }).start();
                }
            };

            /** Actualise l'écran après le téléchargement. */
            final Runnable runInUIThread = new Runnable() {
                public void run() {
                    content.removeView( chargement);

                    // A failure is reported once and the flag is reset so the next refresh starts
                    // clean; the redraw below happens either way, using whatever data the sport
                    // holds.
                    if ( incomplet) {
                        incomplet = false;
                        notifyRefreshError();
                    }

                    startDrawView();

                    // Clearing visible stops later refreshes from swapping in the loading view
                    // until onResume sets it again; stopExecutant drops and interrupts the
                    // executant thread held by the manager.
                    refreshManager.setVisible( false);
                    refreshManager.stopExecutant();
                }
            };

            public void run() {
                // Le démarrage se fait sur le thread UI
                uiThreadCallback.post( runInUIThreadStartWS);
            }
        };

        return thread;
    }

    @Override
    public void onResume() {
        // Logs the tab selection before calling super, unlike the results tab, which logs
        // afterwards.
        HashMap<String, String> parameterKey = new HashMap<String, String>();
        parameterKey.put( Constants.Flurry.Onglet, Constants.Flurry.ONGLET_PRONOSTICS);
        FlurryAgent.logEvent(Constants.Flurry.SELECTION_D_UN_ONGLET + " " + "("+Constants.Flurry.getSport(sport.id) + ")", parameterKey);

        super.onResume();

        // On repositionne la date sur la date du jour si celle ci est aujourd'hui
        if ( DataHelper.isToday( sport.datePronosticCourante)) {
            sport.datePronosticCourante = DataHelper.getDateFormat().format( new Date());
        }

        // The header text is computed from the possibly rewritten date, so it always matches the
        // date the download uses.
        navigationManager.setText( DataHelper.getDateValue( context, sport.datePronosticCourante, idTab));
        // Set before the executant starts so the start runnable sees the view as visible and shows
        // the loading view.
        refreshManager.setVisible( true);
        // Interrupts any executant thread still held by the manager, then starts a new one.
        refreshManager.startThreadExecutant();
    }

    /** Dessine la vue. */
    private void startDrawView() {
        // Clearing first makes each redraw rebuild the list from the sport's current data instead
        // of appending to the previous entries.
        adapter.clear();

        if ( sport.id == Constants.SportID.TENNIS) {

            // A null or empty match list falls through to the empty view.
            if ( sport.resultatMatchsPronostic != null && sport.resultatMatchsPronostic.size() != 0) {
                // On ajoute les matchs
                ArrayList<Match> listeTennisAjour = DataHelper.getListeMatchForCategorie( -1L,
                                                                                         sport.resultatMatchsPronostic,
                                                                                         sport.id);

                for ( Match match : listeTennisAjour) {
                    adapter.addItem( match);
                }

                // On ouvre les matchs
                adapter.notifyDataSetChanged();
                // Only group 0 is expanded after a redraw; the loop in onViewCreated ran while the
                // adapter was still empty.
                listView.expandGroup( 0);

                setView( listView, false);
            }
            else
                setView( null, true);
        }
        else {
            if ( sport.listePronosticPays.size() != 0) {
                // Sorting again keeps the order given by ComparatorCategorieByOrdre, whichever
                // path stored the list.
                Collections.sort( sport.listePronosticPays, new ComparatorCategorieByOrdre());

                // A synthetic 'all matches' category with id -1 collects the counts of every
                // country; if a new Categorie starts at 0, countries with 3 and 5 matches give it
                // 8.
                Categorie tous = new Categorie();
                tous.setId( -1L);
                tous.setImg( sport.getData().getLibelleListItem());
                tous.setLibelle( getString( R.string.tous_les_matchs));
                tous.setIdSport( sport.id);

                // On dessine la liste de pays
                for ( Categorie cat : sport.listePronosticPays) {
                    tous.setMatchs( cat.getMatchs() + tous.getMatchs());
                    tous.setMatchsLive( cat.getMatchsLive() + tous.getMatchsLive());
                    adapter.addItem( cat);
                }

                // Added after the loop so it is the last entry and carries the full totals.
                adapter.addItem( tous);

                adapter.notifyDataSetChanged();
                listView.expandGroup( 0);

                setView( listView, false);
            }
            else
                setView( null, true);
        }
    }
}
