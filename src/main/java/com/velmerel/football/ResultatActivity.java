/*
 * Shows the results tab for one sport as an expandable list of country categories, followed by an
 * 'all matches' entry that sums their match counts. The sport id travels through the fragment
 * arguments to onCreate, which picks the cached sport; onViewCreated then builds the list from the
 * results the sport already caches. A refresh posts a start runnable to the UI handler. That
 * runnable shows the loading view and starts a worker that downloads the country list into
 * sport.listeResultatPays, then posts an end runnable that redraws and stops the executant.
 * onResume starts that refresh and also starts the manager thread when the displayed date is
 * today.
 */
package com.velmerel.football;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.velmerel.football.adapter.ListePaysChampsAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.comparator.ComparatorCategorieByOrdre;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.services.ProxyServices;
import com.velmerel.football.views.Vue;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class ResultatActivity extends CustomActivity {

	 /* Attributs */
    private ExpandableListView     listView;
    /**
     * Backed at creation by sport.listeResultatPays; startDrawView clears and refills it after
     * each download.
     */
    private ListePaysChampsAdapter adapter;

    /**
     * Written by the download worker and read then reset on the UI thread in the end runnable.
     */
    private boolean incomplet;

    /**
     * Bound to the looper of the thread that constructs the fragment; both refresh runnables are
     * posted through it.
     */
    private final Handler uiThreadCallback = new Handler();

    /**
     * Notre activité a besoin d'obtenir le sport pour lequel on va lancer la fiche. Il faut
     * donc utiliser les arguments de Fragment. Et comme nous l'initialisons dans le newInstance,
     * nous le récupérerons dans onCreate.
     */
    public static ResultatActivity newInstance( int idSport) {
    	ResultatActivity resultatActivity = new ResultatActivity();

        Bundle args = new Bundle();
        args.putInt( "idSport", idSport);
        resultatActivity.setArguments( args);

        return resultatActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        // On configure l'onglet et le sport
        name = "Résultat";
        idTitle = R.string.resultat;
        idTab = 0;
        message = getString( R.string.pas_matchs_resultat);

        coeffRefresh = 2;
        vue = Vue.TypeVue.RESULTAT;

        // A missing argument gives -1 and leaves sport as the parent class holds it; onViewCreated
        // dereferences sport, so a real id is expected.
        int idSport = getArguments().getInt("idSport", -1);

        if ( idSport != -1) {
            sport = Cache.getInstance( context).getSportInstance( idSport);
        }
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState);

		navigationManager.setOnglet( idTab);
		globalContent.setBackgroundColor( Color.WHITE);
		navigationManager.setVisibility( View.VISIBLE);
		navigationManager.showBoutonCalendrier();

        // Built right away from the country list the sport already caches, so earlier results are
        // visible before the refresh ends.
        listView = new ExpandableListView( context);
        adapter = new ListePaysChampsAdapter( sport,
                                              this,
                                              sport.listeResultatPays);

        Categorie tous = new Categorie();
        tous.setId( -1L);

        // Sports other than these four leave the aggregate's image unset.
        switch ( sport.id) {
	        case Constants.SportID.FOOTBALL:
	        	tous.setImg( "football_item");
	            break;
	
	        case Constants.SportID.TENNIS:
	        	tous.setImg( "tennis_item");
	            break;
	
	        case Constants.SportID.BASKET_BALL:
	        	tous.setImg( "basket_item");
	            break;

	        case Constants.SportID.RUGBY:
	        	tous.setImg( "rugby_item");
	            break;
        }

        tous.setLibelle( getString( R.string.tous_les_matchs));
        tous.setIdSport( sport.id);

        // Requires a non-null cached list; if a new Categorie starts at 0, countries with 2 and 4
        // matches give the aggregate 6.
        for ( Categorie cat : sport.listeResultatPays) {
            tous.setMatchs( cat.getMatchs() + tous.getMatchs());
            tous.setMatchsLive( cat.getMatchsLive() + tous.getMatchsLive());
        }

        // Only the aggregate entry is added explicitly here.
        adapter.addItem( tous);
        listView.setAdapter( adapter);
        listView.expandGroup( 0);
        listView.setChildDivider( getResources().getDrawable( R.drawable.divider));
        listView.setGroupIndicator( getResources().getDrawable( R.drawable.vide));
        // On enlève le rectangle noir lorsque l'utilisateur passe son doigt dessus
        listView.setCacheColorHint( 0);
        // Ceci permet de ne pas ouvrir la liste si on clique sur sa tête
        listView.setOnGroupClickListener(
        	new ExpandableListView.OnGroupClickListener() {
	        	public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id) {
	        		return true;
        		}
        	}
        );
        listView.setOnChildClickListener(
    		new ExpandableListView.OnChildClickListener() {
	        	public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
	        		// Categories without matches ignore the tap, but still consume it by returning
	        		// true.
	        		if ( adapter.getChild( groupPosition, childPosition).getMatchs() > 0) {
	        			Intent intent = new Intent( context, ListeMatchsActivity.class);

	        			intent.putExtra( "onglet", getOngletId());
	        			intent.putExtra( "sport", getSport().getId());
	        			intent.putExtra( "categorieId", adapter.getChild( groupPosition, childPosition).getId());
	        			startActivity( intent);
	        		}
	        		return true;
        		}
        	}
    	);

        // Attached to content directly here; later redraws go through setView.
        content.addView( listView);

        // Unlike the predictions tab, the results view is marked threadable.
        refreshManager.setThreadable( true);
    }

    @Override
    public Thread getRefreshThreadCarrying() {
        Thread thread = new Thread() {
            /** Affiche la liste des pays lorsqu'ils ont fini d'être téléchargés. */
            final Runnable runInUIThreadEndWS = new Runnable() {
                public void run() {
                    content.removeView( chargement);

                    // Every failure is reported, but the list is redrawn only when nothing is
                    // cached, so earlier results stay on screen instead of being replaced by the
                    // empty view.
                    if ( incomplet) {
                        incomplet = false;

                        notifyRefreshError();

                        if ( sport.listeResultatPays == null || sport.listeResultatPays.size() == 0) {
    	                   startDrawView();
                        }
                    }
                    else {
                        startDrawView();
                    }
                    
                    // Drops and interrupts the executant thread, then clears visible so later
                    // refreshes skip the loading view until onResume.
                    refreshManager.stopExecutant();
                    refreshManager.setVisible( false);
                }
            };

            /** Affiche la vue d'attente et lance le téléchargement des pays. */
            final Runnable runInUIThreadStartWS = new Runnable() {
                public void run() {

                    // Removing the loading view before adding it avoids adding it twice on
                    // back-to-back refreshes.
                    if ( refreshManager.isVisible()) {
                        // On retire la vue courante et on en place une d'attente
                        content.removeView( chargement);
                        content.addView( chargement, params);
                        content.invalidate();
                    }

                    // on démarre le processus
                    (new Thread() {
                        public void run() {
                            Cache.getInstance( context).loadMyFavorites( application, sport);

                            // The fifth argument is the inverse of visibility: the refresh started
                            // by onResume passes false, and refreshes after the end runnable
                            // cleared visible pass true.
                            ArrayList<Categorie> listePaysAjour = ProxyServices.getListePaysMatchs( application,
                                                                                                    sport.id,
                                                                                                    Cache.getInstance( context).idLangue,
                                                                                                    sport.dateResultatCourante,
                                                                                                    !refreshManager.isVisible(),
                                                                                                    getIntervalleRefresh());
                            // A null result keeps the previous list and only raises the failure
                            // flag.
                            if ( listePaysAjour == null) {
                                incomplet = true;
                            }
                            else {
                            	incomplet = false;
                            	sport.listeResultatPays = listePaysAjour;
                            }

                            // Posted in both outcomes so the loading view is always removed.
                            uiThreadCallback.post( runInUIThreadEndWS);
                        }
                    }).start();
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
		super.onResume();

        HashMap<String, String> parameterKey = new HashMap<String, String>();
        parameterKey.put( Constants.Flurry.Page, Constants.Flurry.ONGLET_RESULTATS + " - " + Constants.Flurry.LISTE_DES_PAYS);
        FlurryAgent.logEvent( Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " " + Constants.Flurry.getSport( sport.id), parameterKey);

        HashMap<String, String> parameterKey1= new HashMap<String, String>();
        parameterKey1.put( Constants.Flurry.Onglet, Constants.Flurry.ONGLET_RESULTATS);
        FlurryAgent.logEvent( Constants.Flurry.SELECTION_D_UN_ONGLET + " " + "("+Constants.Flurry.getSport( sport.id) + ")", parameterKey1);

        // Set before the executant starts so the start runnable shows the loading view.
        refreshManager.setVisible( true);
        refreshManager.startThreadExecutant();
        
        // When results follow today, the stored date moves to today's formatted date before it is
        // displayed.
        if ( sport.todayResultat) {
        	sport.dateResultatCourante = DataHelper.getDateFormat().format( new Date());
        }
        navigationManager.setText( DataHelper.getDateValue( context, sport.dateResultatCourante, idTab));

        if ( DataHelper.isToday( sport.dateResultatCourante)) {
        	// Started only for today's date; startThreadManager sets the manager active and
        	// creates a manager thread only if none is held.
        	refreshManager.startThreadManager();
        }
    }

	/** Dessine la liste des pays une fois les données reçues. */
	private void startDrawView() {
		// Clearing happens before the attachment check, so a detached fragment still ends with an
		// empty adapter.
		adapter.clear();

		// Si le fragment n'est plus attaché, on arrête le dessin.
		if ( !isAdded()) {
			return;
		}

		// Unlike the predictions tab, the list is null-checked here; both null and empty lists
		// lead to the empty view.
		if ( sport.listeResultatPays != null && sport.listeResultatPays.size() > 0) {
			// Sorted by ComparatorCategorieByOrdre on every redraw, since the worker stores the
			// downloaded list unsorted.
			Collections.sort( sport.listeResultatPays, new ComparatorCategorieByOrdre());

			Categorie tous = new Categorie();
			tous.setId( -1L);
			tous.setImg( sport.getData().getLibelleListItem());
			tous.setLibelle( getString( R.string.tous_les_matchs));
			tous.setIdSport( sport.id);

			// Adds each country and sums its counts into the aggregate; countries with 1 and 3
			// live matches give it 4 if it starts at 0.
			for ( Categorie cat : sport.listeResultatPays) {
				tous.setMatchs( cat.getMatchs() + tous.getMatchs());
				tous.setMatchsLive( cat.getMatchsLive() + tous.getMatchsLive());
				adapter.addItem( cat);
			}

			// Appended last so it follows every country and holds the complete totals.
			adapter.addItem( tous);
			adapter.notifyDataSetChanged();
			// Only the first group is expanded after a redraw.
			listView.expandGroup( 0);

			setView( listView, false);
		}
		else {
			setView( null, true);
		}
	}

}
