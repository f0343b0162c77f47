/*
 * Shows the detail screen of one football match: a header plus a ViewPager whose pages are tabs
 * built from the match's tab-id map. Each tab wires three callbacks: one builds its view, one
 * refills that view from the shared Match, and one calls the matching web service. For periodic
 * refresh, a manager thread sleeps for a computed interval and then starts a carrier thread. The
 * carrier posts to the UI handler, which shows the loading view and fetches data on a worker
 * thread. The worker then posts back either a redraw of the header and tabs or a close of the
 * screen when no match came back. The Match, the refresh manager's visible flag and the incomplete
 * flag are shared between these threads and the UI, and refreshing stops on pause or once the
 * match state reaches 3.
 */
package com.velmerel.football;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmerel.football.adapter.ListeCommentaireAdapter;
import com.velmerel.football.adapter.ListeCompoAdapter;
import com.velmerel.football.adapter.ListePronosticAdapter;
import com.velmerel.football.adapter.ListeTempsFortsAdapter;
import com.velmerel.football.adapter.ListeVideosAdapter;
import com.velmerel.football.adapter.MyExpandableListAdapter;
import com.velmerel.football.adapter.MySimpleListAdapter;
import com.velmerel.football.ads.BandeauAnnonceurManager;
import com.velmerel.football.ads.InterstitielAnnonceurManager;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.comparator.ComparatorDetailsByTime;
import com.velmerel.football.entities.ActionVideo;
import com.velmerel.football.entities.Commentaire;
import com.velmerel.football.entities.ConseilParis;
import com.velmerel.football.entities.Detail;
import com.velmerel.football.entities.ItemEquipe;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.PronosticAvantMatch;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.services.WebServices;
import com.velmerel.football.views.CompositionLayout;
import com.velmerel.football.views.CoteurLayout;
import com.velmerel.football.views.HeaderFicheMatch;
import com.velmerel.football.views.Onglet;
import com.velmerel.football.views.OngletFicheMatchFragment;
import com.velmerel.football.views.StatistiqueLayout;
import com.velmerel.football.views.Vue;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Activity whose header, pager and refresh cycle all read and replace the single match field.
 */
public class FicheMatchActivity extends FragmentActivity {

    private HeaderFicheMatch header;
    private ViewPager mViewPager;
    /**
     * Index of the selected page; -1 until the first tab map arrives, which makes
     * MyPagerAdapter.checkNotify rebuild the pages and select page 0.
     */
    protected int positionOnglet;
    /**
     * Tab id of the selected page, read from the adapter's map by refreshCurrentOnglet; -1 before
     * any page is selected.
     */
    protected int ongletId;

    private MyPagerAdapter pagerStripeAdapter;
    private PagerTabStrip sousOngletIndicator;
    private Vue.TypeVue vue;
    private Sport sport;
    private Match match;
    /**
     * True when only a match id is known (notification or team-sheet launch), so the first load
     * fetches the full match info before the detail; cleared at the end of the first load round.
     */
    private boolean donneeMatchVide;
    private boolean isFromFicheEquipe;
    /**
     * 1 or 2 when opened from the team sheet; picks which team's name becomes the action bar
     * title.
     */
    private int equipe;
    private View chargement;
    /**
     * Created during construction on the UI thread, so runnables posted to it from worker threads
     * run on the UI thread.
     */
    private volatile Handler uiThreadCallback = new Handler();
    /**
     * Value stored in sport.currentTab for notification launches; the title switch maps it to the
     * app name.
     */
    private final static int CONTEXT_NOTIFICATION = 10;
    private VelmeRelApplication application;
    private boolean isFromStats;
    private BandeauAnnonceurManager bandeauManager;
    private InterstitielAnnonceurManager interstitielManager;

    private RefreshManager refreshManager;
    /**
     * Written by the worker thread from getFicheDeMatch and read in runInUIThreadEndWS; true means
     * show the refresh error instead of redrawing.
     */
    private boolean incomplet;

    /**
     * Records the selected page and runs that tab's task without forcing a refresh;
     * MyPagerAdapter.checkNotify also calls it directly after a rebuild to load page 0.
     */
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            positionOnglet = position;
            refreshCurrentOnglet(positionOnglet, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fiche_match);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Each getter returns a new, unstarted thread; their bodies read match, sport and vue only
        // when they run, and these fields are set further down in onCreate.
        refreshManager = new RefreshManager(getRefreshThreadManager(), getRefreshThreadCarrying());
        application = (VelmeRelApplication) getApplication();
        vue = Vue.TypeVue.FICHE_MATCH;
        // -1 means the intent has no sport extra, in which case sport is left null.
        int sportId = getIntent().getIntExtra("sport", -1);
        if (sportId != -1) {
            sport = Cache.getInstance(getApplicationContext()).getSportInstance(sportId);
        }
        // When the cache is not loaded yet, it is created and the favourites are loaded into it.
        if (!Cache.isApplicationLoaded()) {
            Cache.newInstance(getApplicationContext());
            Cache.loadAllFavorites(this, (VelmeRelApplication) getApplication());
        }
        // Inflated without a parent; the rest of the class only toggles its visibility.
        chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);

        // Notification launch: only the id is known, so an empty Match carries it (-1 if absent),
        // the full fetch is forced, and the sport's current tab is set to the notification context
        // for the title.
        if(getIntent().getExtras().containsKey("isNotif")){
            match = new Match();
            match.setId(getIntent().getExtras().getInt("matchId", -1));
            donneeMatchVide = true;
            sport.currentTab = CONTEXT_NOTIFICATION;
            ((VelmeRelApplication) getApplication()).setSport(sport.id);
        }
        else{
            // Normal launch: the whole Match arrives serialized in the intent.
            match = (Match) getIntent().getSerializableExtra("match");
        }

        // Passed on to getFicheDeMatch and to the stats tab's web service.
        if(getIntent().getExtras().containsKey("fromstats")){
            isFromStats = true;
        }
        if(getIntent().getExtras().containsKey("fromficheequipe")){
            // Opening from the team sheet also forces the full match fetch on the first load.
            donneeMatchVide = true;
            isFromFicheEquipe = true;
            equipe = getIntent().getExtras().getInt("equipe");
        }
        else{
            isFromFicheEquipe = false;
        }

        header = (HeaderFicheMatch) findViewById(R.id.Header);
        header.setSport(sport);
        header.setMatch(match);
        if(isFromFicheEquipe){
            header.isFromFicheEquipe(true);
        }
        else{
            header.isFromFicheEquipe(false);
        }
        header.setActivity(this);
        // Sport, match, mode and activity are all given to the header before it builds its view
        // and fills its data.
        header.loadView();
        header.initializeDataView();

        ongletId = -1;
        positionOnglet = -1;

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter starts with an empty map, so the pager shows no page until the first load
        // calls checkNotify.
        pagerStripeAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(pagerStripeAdapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);

        sousOngletIndicator = (PagerTabStrip) findViewById(R.id.titlestrip);
        sousOngletIndicator.setTabIndicatorColor(getResources().getColor(R.color.Bleue));
        sousOngletIndicator.setDrawFullUnderline(true);
        // Title priority: team name when coming from the team sheet, then an explicit nomMatch
        // extra, then the label of the sport's current tab.
        if(isFromFicheEquipe){
            if(equipe == 1){
                getActionBar().setTitle(match.getEquipe1().getNom());
            }
            else if (equipe == 2){
                getActionBar().setTitle(match.getEquipe2().getNom());
            }
        }
        else if(getIntent().hasExtra("nomMatch")){
            getActionBar().setTitle(getIntent().getStringExtra("nomMatch"));
        }
        else{
            switch (sport.currentTab) {
                case 0:
                    getActionBar().setTitle(getString(R.string.resultat));
                    break;
                case 1:
                    getActionBar().setTitle(getString(R.string.direct));
                    break;
                case 2:
                    getActionBar().setTitle(getString(R.string.classement));
                    break;
                case 3:
                    getActionBar().setTitle(getString(R.string.previsions));
                    break;
                case 4:
                    getActionBar().setTitle(getString(R.string.favoris));
                    break;
                // Notification context shows the application name.
                case CONTEXT_NOTIFICATION:
                    getActionBar().setTitle(getString(R.string.app_name));
                default:
                    break;
            }
        }

        // Banner ads go into the bandeaupub layout and interstitials are laid over the root view,
        // using the announcer stack and ad stored in the cache.
        bandeauManager = new BandeauAnnonceurManager(this, (LinearLayout)findViewById(R.id.bandeaupub), BandeauAnnonceurManager.TypeActivite.FICHE);
        interstitielManager = new InterstitielAnnonceurManager(this, findViewById(R.id.root));
        interstitielManager.setPileAnnonceurs(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);
        interstitielManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteInterstitiel);
        
    }

    @Override
    protected void onStart() {
        super.onStart();
        bandeauManager.onStartActivity();
        // The page-view event is tagged with the sport id turned into a sport label.
        HashMap<String, String> parameterKey = new HashMap<String, String>();
        parameterKey.put(Constants.Flurry.Page, Constants.Flurry.FICHE_MATCH);
        FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " " + Constants.Flurry.getSport(sport.id), parameterKey);
        
        // Usage counter kept in private "AVIS" preferences, written with commit so the write is
        // finished before onStart returns; a first visit stores 0 + 1 = 1, and a stored 4 becomes
        // 5.
        SharedPreferences prefAvis = getSharedPreferences("AVIS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefAvis.edit();
        int nbreUtilisation = prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1;
        editor.putInt("AVIS_NBRE_UTILISATION", nbreUtilisation);
        editor.commit();
    }

    @Override
    protected void onResume(){
        super.onResume();
        FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE);
        Cache.checkLocalApp((VelmeRelApplication) getApplication());
        bandeauManager.onResumeActivity();
        // The interstitial manager is told whether the app has just come back from the background.
        interstitielManager.process(MyLifeCycleHandler.isFromBackground());

        // Visible is set before the refresh manager's executing thread starts, so the first load
        // shows the loading view and the web services receive false for their last flag.
        refreshManager.setVisible(true);
        refreshManager.startThreadExecutant();
    }

    @Override
    protected void onPause(){
        bandeauManager.onPauseActivity();
        super.onPause();
        // Refreshing stops whenever the screen leaves the foreground.
        refreshManager.stopManager();
        // A screen opened from a notification finishes as soon as it is paused.
        if(getIntent().getExtras().containsKey("isNotif")){
            this.finish();
        }
    }
    
    @Override
    protected void onDestroy() {
    	interstitielManager.destroy();
    	bandeauManager.onDestroyActivity();
    	super.onDestroy();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	bandeauManager.onStopActivity();
    }
    
    /**
     * Decides whether the timed refresh goes on after a complete load: for example, state 2 keeps
     * or starts the manager thread, while state 3 or above stops the refresh manager.
     */
    private void checkRefreshState(){
        if (match.getEtat() >= 3) {
            refreshManager.stopManager();
        } else {
            startLoading();
        }
    }

    /**
     * Only starts the manager thread when it is not already alive, so a second timer is never
     * started beside the first.
     */
    private void startLoading(){
        if(!refreshManager.isThreadManagerAlive()){
            refreshManager.startThreadManager();
        }
    }

     /**
     * Retourne le thread gérant le décompte du timer.
     * Reveille le thread des services web au bout d'un interval de temps
     */
    public Thread getRefreshThreadManager(){
        // A new thread object is built on every call, because a Java Thread can be started only
        // once.
        return new Thread(){
                public void run(){
                    try{
                        while(!isInterrupted()) {
                            int interval;

                            //si le timeRefresh est suerieur à l'interval de temps de refresh defini global, prendre en compte ce temps
                            if(match.getTimeRefresh() <= Cache.getInstance(getApplicationContext()).interval)
                                interval = Cache.getInstance(getApplicationContext()).interval;
                            else
                                interval = match.getTimeRefresh();

                            // Sleep takes milliseconds: the interval minus the delta from the
                            // cache timing of the FICHE_MATCH view; if getDeltaT returns 5000 for
                            // 30000, the thread sleeps 25000 ms.
                            sleep(interval - sport.timeCacheByView.get(vue).getDeltaT(interval));
                            // Checked again after waking, so an interrupt that lands just after
                            // the sleep does not start another load.
                            if(!isInterrupted()){
                                // Each cycle starts a fresh carrier thread, which only posts the
                                // load to the UI thread.
                                getRefreshThreadCarrying().start();
                            }
                        }
                    }
                    catch(Exception e){
                        // Any exception, including the InterruptedException thrown when the thread
                        // is interrupted during sleep, leaves the loop and ends the thread.
                        interrupt();
                    }
                }
        };
    }

    /**
     * Runs only on the UI thread, from runInUIThreadEndWS.
     */
    private void notifyRefreshError(){
        Toast.makeText(FicheMatchActivity.this, getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
    }

    /**
     * Retourne le thread porteur des appel Web Service toutes les x secondes
     */
    public Thread getRefreshThreadCarrying(){
        return new Thread(){
            public void run(){
                // The carrier does no work itself; it hands runInUIThreadStartWS to the UI
                // handler.
                uiThreadCallback.post(runInUIThreadStartWS);
            }
        };
    }

    /**
     * Runs on the UI thread and moves the network calls to a new worker thread. The visible flag
     * is true only on the first load after onResume, so later timed loads run without the overlay
     * and tell the web services they are background calls.
     */
    private final Runnable runInUIThreadStartWS = new Runnable() {
        @Override
        public void run() {
            if (refreshManager.isVisible())
                chargement.setVisibility(View.VISIBLE);
            new Thread() {
                public void run() {
                    // Favourites for the sport are reloaded at the start of every round, before
                    // the match is fetched.
                    Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);
                    if(donneeMatchVide){
                        // The fetched match replaces the shared field and the header's match; a
                        // null result sends the round to the closing branch.
                        match = WebServices.getInfoMatch(getApplicationContext(), sport.id, match.getId(), Cache.getInstance(getApplicationContext()).idLangue, '0',null, !refreshManager.isVisible());
                        header.setMatch(match);
                    }
                    if(match != null){
                        // The match is passed to the detail service, and the boolean it returns is
                        // kept in incomplet for the UI-thread callback.
                        incomplet = WebServices.getFicheDeMatch(application, sport.id, Cache.getInstance(getApplicationContext()).idLangue, match, !refreshManager.isVisible(), isFromStats);
                        uiThreadCallback.post(runInUIThreadEndWS);
                    }
                    else{
                        // No match could be obtained, so the screen is closed from the UI thread.
                        uiThreadCallback.post(runInUIThreadGoToMainActivity);
                    }
                }
            }.start();
        }
    };

    /**
     * Hides the loading view, stops all refreshing and finishes this activity.
     */
    private final Runnable runInUIThreadGoToMainActivity = new Runnable() {
        @Override
        public void run() {
            chargement.setVisibility(View.GONE);
            refreshManager.setVisible(false);
            refreshManager.stopManager();
            finish();
        }
    };

    /**
     * Runs on the UI thread after each worker round and applies the result to the header and tabs.
     */
    private final Runnable runInUIThreadEndWS = new Runnable() {
        @Override
        public void run() {
            chargement.setVisibility(View.GONE);
            refreshManager.setVisible(false);
            if(!incomplet){
                // A match that started from an id only needs its header data filled in before the
                // first redraw.
                if(donneeMatchVide)
                    header.initializeDataView();
                header.redrawViewEntete();
                // Syncs the pager with the match's tab map: either it rebuilds the pages, or it
                // re-runs the current tab's task with refresh.
                pagerStripeAdapter.checkNotify(match.getOnglets());
                checkRefreshState();
            }
            else{
                // The flag is reset here so the next round starts clean; the tabs and header are
                // left as they were.
                incomplet = false;
                notifyRefreshError();
            }
            // Cleared even after a failed round, so later rounds skip getInfoMatch and reuse the
            // match already held.
            donneeMatchVide = false;
            // Posted rather than run inline, so it runs after this runnable has finished.
            uiThreadCallback.post(runInUIThread);
        }
    };

    /**
     * Final step of each round: hides the loading view, stops the executing thread and clears the
     * visible flag, so later timed rounds are background ones.
     */
    Runnable runInUIThread = new Runnable()  {
        @Override
        public void run()  {
            chargement.setVisibility(View.GONE);
            refreshManager.stopExecutant();
            refreshManager.setVisible(false);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar up button just closes this screen.
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Fragment-based pager adapter that maps page positions to tab ids and creates one
     * OngletFicheMatchFragment per tab.
     */
    public class OngletPagerAdapter extends FragmentStatePagerAdapter {

        private List<OngletFicheMatchFragment> _pages = new ArrayList<OngletFicheMatchFragment>();
        /**
         * Keys are looked up as page positions by getItem and getPageTitle, so they are expected
         * to run from 0 to size - 1.
         */
        private TreeMap<Integer, Integer> liste = new TreeMap<Integer, Integer>();

        public OngletPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Fragments are built on first request and cached by index in _pages.
            if(_pages.size() <= index || _pages.get(index) == null){
                _pages.add(index, newFragmentInstance(index));
            }
            return _pages.get(index);
        }

        /**
         * Returns the live cached list itself, not a copy.
         */
        public List<OngletFicheMatchFragment> exportList(){
            return _pages;
        }

        public void importList(List<OngletFicheMatchFragment> listToImport){
            // Replaces the cache reference, so later getItem calls reuse the imported fragments.
            _pages = listToImport;
        }

        private OngletFicheMatchFragment newFragmentInstance(int i) {
            return new OngletFicheMatchFragment(liste.get(i));
        }

        @Override
        public int getCount() {
            return liste.size();
        }

        @Override
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return getTitreOnglet(liste.get(i));
        }
        
        /**
         * Only the tab ids are compared: with a current map of {0:1, 1:2}, an incoming {0:2}
         * changes nothing because 2 is already present, while {0:1, 1:3} triggers a full copy and
         * notify. Removed or reordered ids alone do not trigger a change.
         */
        public void checkNotify(TreeMap<Integer, Integer> liste){
        	boolean changement = false;
            if(this.liste.values().containsAll(liste.values())){
                changement = false;
            }
            else{
                changement = true;
            }
            
            if(changement) {
                this.liste.clear();
                for (Map.Entry<Integer, Integer> entry : liste.entrySet()) {
                	this.liste.put(entry.getKey(), entry.getValue());
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * View-based pager adapter that the activity installs; it maps page positions to tab ids and
     * caches one Onglet per page in _pages.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private TreeMap<Integer, Integer> liste = new TreeMap<Integer, Integer>();
        private List<Onglet> _pages = new ArrayList<Onglet>();

        @Override
        public int getCount() {
            return liste.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The view returned by instantiateItem is itself the key object for its page.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // add appends to the end of the list, so the new Onglet matches its position only when
            // every earlier position is already cached.
            if (_pages.size() <= position || _pages.get(position) == null) {
                _pages.add(createOnglet(liste.get(position)));
            }
            // loadData runs on every instantiation, before the page's view is read and attached to
            // the container.
            _pages.get(position).loadData();

            View view = _pages.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	// Only the view is detached; the Onglet stays cached in _pages.
        	container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitreOnglet(liste.get(position));
        }

        /**
         * Compares whole maps, so any difference in keys or ids counts as a change. The first call
         * (positionOnglet still -1) and every change rebuild the pages and select page 0. An
         * unchanged map only re-runs the current tab's task with refresh set to true.
         */
        public void checkNotify(TreeMap<Integer, Integer> liste) {
        	boolean changement = false;
            if (this.liste.equals(liste)) {
                changement = false;
            } else {
                changement = true;
            }

            if (positionOnglet == -1 || changement) {
                this.liste.clear();
                for (Map.Entry<Integer, Integer> entry : liste.entrySet()) {
                    this.liste.put(entry.getKey(), entry.getValue());
                }
                // After the copy, the cached Onglets are dropped and the adapter is set again so
                // the pager recreates its pages. Then page 0 is selected and its task is run
                // through the listener.
                notifyDataSetChanged();
                _pages.clear();
                mViewPager.setAdapter(this);
                positionOnglet = 0;
                pageChangeListener.onPageSelected(positionOnglet);
            } else {
                // Requires an Onglet cached at the current position.
                _pages.get(positionOnglet).executeTask(true);
            }
        }
    }

    /**
     * Does nothing while the pager has no tabs; otherwise it records the tab id and runs that
     * page's task. The refresh flag is passed on unchanged, and page selection passes false.
     */
    protected void  refreshCurrentOnglet(int position, boolean refresh) {
        if (pagerStripeAdapter.getCount() > 0) {
            ongletId = pagerStripeAdapter.liste.get(position);
            pagerStripeAdapter._pages.get(position).executeTask(refresh);
        }
    }

    /**
     * Maps a tab id to its localized label; an unknown id gives an empty title.
     */
    private CharSequence getTitreOnglet(int ongletId){
        String titre;
        switch(ongletId){
            case Constants.TypeOnglet.tempsFort:
                titre = getString(R.string.temps_forts);
                break;
            case Constants.TypeOnglet.resume:
                titre = getString(R.string.resume);
                break;
            case Constants.TypeOnglet.stats:
                titre = getString(R.string.stats);
                break;
            case Constants.TypeOnglet.compo:
                titre = getString(R.string.compo);
                break;
            case Constants.TypeOnglet.prono:
                titre = getString(R.string.prono);
                break;
            case Constants.TypeOnglet.cotes:
                titre = getString(R.string.cotes);
                break;
            case Constants.TypeOnglet.videos:
                titre = getString(R.string.onglet_videos);
                break;
            default:
                titre = "";
                break;
        }
    	return titre;
    }
    
    /**
     * Builds the Onglet for one tab id and sets three callbacks on it. The loader creates the view
     * (and adapter for lists), the controller refills the view from the shared match, and the WS
     * loader calls the tab's service with the onglet and a background flag equal to !isVisible. An
     * unknown id returns null.
     */
    public Onglet createOnglet(int idOnglet){
    	Onglet onglet = null;
    	switch(idOnglet){
        case Constants.TypeOnglet.tempsFort :
        	onglet = new Onglet(Constants.TypeOnglet.tempsFort, getString(R.string.temps_forts), idOnglet);
        	onglet.setLoader(new Onglet.ViewLoader() {
    			 public void loadData(final Onglet onglet) {
    				// Highlights list; the adapter also gets the match's championship odds id and
    				// a "team1 - team2" label.
    				ListView timeForts = new ListView(getApplicationContext());
    				timeForts.setDividerHeight(0);
    				MySimpleListAdapter<Detail> adapterTpsFort = new ListeTempsFortsAdapter(FicheMatchActivity.this, new ArrayList<Detail>(), match.getIdCoteChampionnat(), match.getEquipe1().getNom() + " - " + match.getEquipe2().getNom());
    				timeForts.setAdapter(adapterTpsFort);
    				timeForts.setCacheColorHint(0);
    				onglet.setView(timeForts);
    				onglet.setAdapter(adapterTpsFort);
    			}
    		});
        	onglet.setViewController(new Onglet.ViewController() {
    			 public void refreshView(final Onglet onglet, boolean refresh) {
	    				// Every refill clears the adapter first, so repeated refreshes do not
	    				// duplicate rows.
	    				onglet.getAdapter().clear();
	
	    				if(match.getListeDetails() != null) {
	    					// Sorts the match's own detail list in place by time before copying it
	    					// into the adapter.
	    					Collections.sort(match.getListeDetails(), new ComparatorDetailsByTime());
	    					for (Detail det : match.getListeDetails()) {
	    					 onglet.getAdapter().addItem(det);
	    					}
	    				}
	    				((MySimpleListAdapter)onglet.getAdapter()).notifyDataSetChanged();
    			}
    		});
        	onglet.setWsLoader(new Onglet.WSLoader() {
    			public void callWS(Onglet onglet) {
    				WebServices.getFicheMatchTpsFortsNew(application, Cache.getInstance(getApplicationContext()).idLangue, match, !refreshManager.isVisible() , onglet, sport.id);
    			}
    		});
        	break;
        case Constants.TypeOnglet.resume :
        	onglet = new Onglet(Constants.TypeOnglet.resume, getString(R.string.resume), idOnglet);
        	onglet.setLoader(new Onglet.ViewLoader() {
    			 public void loadData(final Onglet onglet) {
    				// Commentary list with a one-pixel drawable divider; it is filled in the order
    				// the match holds the comments.
    				ListView listView = new ListView(getApplicationContext());
    	         	listView.setDivider(getResources().getDrawable(R.drawable.divider));
    	         	listView.setDividerHeight(1);
    	         	MySimpleListAdapter<Commentaire> adapter = new ListeCommentaireAdapter(getApplicationContext(), new ArrayList<Commentaire>());
    	         	listView.setAdapter(adapter);
    	         	listView.setCacheColorHint(0);
    	         	onglet.setView(listView);
    				onglet.setAdapter(adapter);
    			}
    		});
        	onglet.setViewController(new Onglet.ViewController() {
    			 public void refreshView(final Onglet onglet, boolean refresh) {

    				onglet.getAdapter().clear();

    				if (match.getCommentaire() != null) {
    					for (Commentaire comm : match.getCommentaire()) {
                            onglet.getAdapter().addItem(comm);
    					}
    				}
    				((MySimpleListAdapter)onglet.getAdapter()).notifyDataSetChanged();
    			}
    		});
        	onglet.setWsLoader(new Onglet.WSLoader() {
    			public void callWS(Onglet onglet) {
    				WebServices.getFicheMatchResume(application, Cache.getInstance(getApplicationContext()).idLangue, match, !refreshManager.isVisible() , onglet, sport.id);
    			}
    		});
        	break;
        case Constants.TypeOnglet.stats :
        	onglet = new Onglet(Constants.TypeOnglet.stats, getString(R.string.stats), idOnglet);
        	onglet.setLoader(new Onglet.ViewLoader() {
    			 public void loadData(final Onglet onglet) {
    				// The stats view is told whether the screen came from the team sheet, and each
    				// refresh redraws it from the match and sport.
    				onglet.setView(new StatistiqueLayout(FicheMatchActivity.this, isFromFicheEquipe));
    				
    			}
    		});
        	onglet.setViewController(new Onglet.ViewController() {
    			 public void refreshView(final Onglet onglet, boolean refresh) {
	                 ((StatistiqueLayout)onglet.getView()).dessinerOnglet(match, sport);
    			}
    		});
        	onglet.setWsLoader(new Onglet.WSLoader() {
    			public void callWS(Onglet onglet) {
    				WebServices.getFicheMatchStatsNew(application,sport.id, Cache.getInstance(getApplicationContext()).idLangue, match, !refreshManager.isVisible(), onglet, isFromStats);
    			}
    		});
        	break;
        case Constants.TypeOnglet.compo :
        	onglet = new Onglet(Constants.TypeOnglet.compo, getString(R.string.compo), idOnglet);
        	onglet.setLoader(new Onglet.ViewLoader() {
    			 public void loadData(final Onglet onglet) {
    	        	 // Low-density screens and a typeCompo of 2 get a plain player list; otherwise
    	        	 // a drawn pitch is used. The loader, controller and WS loader each repeat
    	        	 // this test, so a change must be made in all three to keep view, refill and
    	        	 // service consistent.
    	        	 if (getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW || match.getTypeCompo() == 2) {
	         	    	ListView compo = new ListView(getApplicationContext());
	     				compo.setDividerHeight(0);
	     				MySimpleListAdapter<ItemEquipe> adapterCompo = new ListeCompoAdapter(getApplicationContext(), new ArrayList<ItemEquipe>(), match.getIdCoteChampionnat(), match.getEquipe1() + " - " + match.getEquipe2());
	     				compo.setAdapter(adapterCompo);
	     				compo.setCacheColorHint(0);
	     				onglet.setView(compo);
	     				onglet.setAdapter(adapterCompo);
 	         		}
        			else {
    	         		CompositionLayout compoLayout = new CompositionLayout(FicheMatchActivity.this);
		             	onglet.setView(compoLayout);
        			}
    			}
    		});
        	onglet.setViewController(new Onglet.ViewController() {
    			 public void refreshView(final Onglet onglet, boolean refresh) {

                     if (getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW || match.getTypeCompo() == 2) {
                         onglet.getAdapter().clear();

                         if (match.getListeJoueurs() != null) {
                             for (ItemEquipe comm : match.getListeJoueurs()) {
                                 onglet.getAdapter().addItem(comm);
                             }
                         }
                         ((MySimpleListAdapter) onglet.getAdapter()).notifyDataSetChanged();
                     } else {
                         CompositionLayout compoLayout = (CompositionLayout) onglet.getView();
                         // The pitch is given the composition and both team names before
                         // dessinerTerrain draws it with the championship odds id.
                         compoLayout.setComposition(match.getComposition());
                         compoLayout.setLibelleEquipe1(match.getEquipe1().getNom());
                         compoLayout.setLibelleEquipe2(match.getEquipe2().getNom());
                         compoLayout.dessinerTerrain(match.getIdCoteChampionnat());
                     }
     			}
    		});
        	onglet.setWsLoader(new Onglet.WSLoader() {
    			public void callWS(Onglet onglet) {
    	 			if (getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW || match.getTypeCompo() == 2) {
    	 				WebServices.getFicheMatchCompo(application, Cache.getInstance(getApplicationContext()).idLangue, match, !refreshManager.isVisible(), onglet, sport.id);
    	 			}
    	 			else {
    			     	WebServices.getFicheMatchCompoTerrain(application, Cache.getInstance(getApplicationContext()).idLangue, match, !refreshManager.isVisible(), onglet, sport.id);
    	 			}
    			}
    		});
        	break;
        case Constants.TypeOnglet.prono :
        	onglet = new Onglet(Constants.TypeOnglet.prono, getString(R.string.prono), idOnglet);
        	onglet.setLoader(new Onglet.ViewLoader() {
    			 public void loadData(final Onglet onglet) {
	    			 ExpandableListView prono = new ExpandableListView(getApplicationContext());
		         	prono.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[3]));
		         	onglet.setAdapter(new ListePronosticAdapter(getApplicationContext(), new ArrayList<>(), new ArrayList<>(), match, sport));
		         	prono.setAdapter((MyExpandableListAdapter)onglet.getAdapter());
		         	prono.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		         	prono.setCacheColorHint(0);
		         	// Returning true consumes group clicks, so tapping a header never collapses
		         	// its group.
		         	prono.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						
						@Override
						public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
							return true;
						}
					});
		         	onglet.setView(prono);
    			}
    		});
        	onglet.setViewController(new Onglet.ViewController() {
    			 public void refreshView(final Onglet onglet, boolean refresh) {
    				 //effacement de la liste
    				 onglet.getAdapter().clear();
	     			
	     			// An advice group is added only when the match has non-empty advice, and a
	     			// pre-match forecast group is always added, so one or two groups end up
	     			// expanded.
	     			if(match != null && match.getConseil() != null && !match.getConseil().equals("")){
	     				onglet.getAdapter().addItem(new ConseilParis());
	     			}
	     			 
	     			onglet.getAdapter().addItem(new PronosticAvantMatch());
	     			 
	     			if(((MyExpandableListAdapter)onglet.getAdapter()).getGroupCount() > 0) {
		                 int j;
		                 // Each group is expanded explicitly because the list does not open groups
		                 // on its own.
		                 for (j = 0; j < ((MyExpandableListAdapter) onglet.getAdapter()).getGroupCount(); j++) {
                             ((ExpandableListView)onglet.getView()).expandGroup(j);
		                 }
	     			}
	         	
	    		 	((MyExpandableListAdapter)onglet.getAdapter()).notifyDataSetChanged();
    			}
    		});
        	onglet.setWsLoader(new Onglet.WSLoader() {
    			public void callWS(Onglet onglet) {
    				WebServices.getFicheMatchProno(application, Cache.getInstance(getApplicationContext()).idLangue, match, !refreshManager.isVisible(), onglet, sport.id);
    			}
    		});
        	break;
        case Constants.TypeOnglet.cotes :
        	onglet = new Onglet(Constants.TypeOnglet.cotes, getString(R.string.cotes), idOnglet);
        	onglet.setLoader(new Onglet.ViewLoader() {
    			 public void loadData(final Onglet onglet) {
    				CoteurLayout coteurLayout = new CoteurLayout(getApplicationContext());
    				onglet.setView(coteurLayout);
    			}
    		});
        	onglet.setViewController(new Onglet.ViewController() {
    			 public void refreshView(final Onglet onglet, boolean refresh) {
	     			CoteurLayout coteurLayout = (CoteurLayout) onglet.getView();
			        // The odds view is refreshed directly from the match's bookmaker data; it has
			        // no adapter.
			        coteurLayout.notify(match.getCoteur());
    			}
    		});
        	onglet.setWsLoader(new Onglet.WSLoader() {
    			public void callWS(Onglet onglet) {
    				WebServices.getFicheMatchCotes2(application, Cache.getInstance(getApplicationContext()).idLangue, match, !refreshManager.isVisible(), onglet, sport.id);
    			}
    		});
        	break;
        case Constants.TypeOnglet.videos :
        	onglet = new Onglet(Constants.TypeOnglet.videos, getString(R.string.onglet_videos), idOnglet);
        	onglet.setLoader(new Onglet.ViewLoader() {
    			 public void loadData(final Onglet onglet) {
    	 			final ListView timeForts = new ListView(getApplicationContext());
    	            timeForts.setDivider(getResources().getDrawable(R.drawable.divider_video));
    	            timeForts.setDividerHeight(3);
    	            
    	            // The videos adapter receives both team names; its rows are ActionVideo items
    	            // filled by the controller below.
    	            MySimpleListAdapter<ActionVideo> VideosAdapter = new ListeVideosAdapter(getApplicationContext(), match.getEquipe1().getNom(), match.getEquipe2().getNom());
    	            timeForts.setAdapter(VideosAdapter);
    	            timeForts.setCacheColorHint(0);
    	            onglet.setView(timeForts);
    	            onglet.setAdapter(VideosAdapter);
    			    
    	            timeForts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			    	
    			    	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    			    		// The clicked video's URL is shown in a confirmation dialog before
    			    		// anything is opened.
    			    		final String uri = ((ActionVideo) timeForts.getItemAtPosition(position)).getUrl();

    			    		final Dialog mDialog = new Dialog(FicheMatchActivity.this, DimensionHelper.getAvertissementVideoTheme(getApplicationContext()));
    			    		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    			            View content = LayoutInflater.from(getApplicationContext()).inflate(R.layout.avertissement_video, null);
                            ((TextView)content.findViewById(R.id.urlAvertissement)).setText(uri);
                            ((TextView)content.findViewById(R.id.conditionAvertissement)).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The conditions link opens a URL from the string resources
                                    // through ACTION_VIEW.
                                    Intent i = new Intent("android.intent.action.VIEW");
                                    i.setData(Uri.parse(getApplicationContext().
                                            getString(R.string.avertissement_video_condition_url)));
                                    startActivity(i);
                                }
                            });
                            ((Button)content.findViewById(R.id.voirVideo)).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    // Confirming closes the dialog, then opens the video URL with
                                    // ACTION_VIEW.
                                    Intent i = new Intent("android.intent.action.VIEW");
                                    i.setData(Uri.parse(uri));
                                    startActivity(i);
                                }
                            });
                            ((ImageView)content.findViewById(R.id.close_popup)).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.setContentView(content);
                            // A transparent window background leaves only the inflated layout's
                            // own background visible.
                            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            mDialog.show();
    			    	}
    			    });
    			}
    		});
        	onglet.setViewController(new Onglet.ViewController() {
    			 public void refreshView(final Onglet onglet, boolean refresh) {

    				onglet.getAdapter().clear();

    				if (match.getListeVideos() != null) {
    					for (ActionVideo video : match.getListeVideos()) {
                            onglet.getAdapter().addItem(video);
    					}
    				}
    				((MySimpleListAdapter)onglet.getAdapter()).notifyDataSetChanged();
    			}
    		});
        	onglet.setWsLoader(new Onglet.WSLoader() {
    			public void callWS(Onglet onglet) {
    				WebServices.getFicheMatchVideo(application, Cache.getInstance(getApplicationContext()).idLangue, match, !refreshManager.isVisible(), onglet, sport.id);
    			}
    		});
        	break;
        default :
        	break;
        }
    	return onglet;
    }
}
