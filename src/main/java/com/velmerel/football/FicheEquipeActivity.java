/*
 * Shows one team's sheet: a header above a pager of tabs, filled by an asynchronous load. onCreate
 * reads the team id, the optional championship id and the origin from the intent, sets the title,
 * builds the header, pager and ad managers, and starts a ControllerAsyncTask. Through the
 * Controller methods, preExecute shows the loader, callWebService fetches the sheet for
 * ficheEquipe, and callbackToView fills the header and the tab order in listeOnglet. That tab list
 * sets the pager's page count, fragments and titles. isCanceled links cancellation in onStop to a
 * restart in onStart, and it suppresses both the fetch and the callback.
 */
package com.velmerel.football;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velmerel.football.ads.BandeauAnnonceurManager;
import com.velmerel.football.ads.InterstitielAnnonceurManager;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.FicheEquipe;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.WebServices;
import com.velmerel.football.views.HeaderFicheEquipe;
import com.velmerel.football.views.OngletFicheEquipeFragment;

import java.util.ArrayList;

public class FicheEquipeActivity extends FragmentActivity implements Controller{

	/**
	 * Origin codes read from the "from" extra; only FROM_MATCH and FROM_STATS change the title.
	 */
	public static final int FROM_MATCH = 0;
	public static final int FROM_STATS = 1;
	public static final int FROM_SEARCH = 2;
	
	private ViewPager viewPager;
	private View chargement;
	private MyPagerAdapter	 	pagerAdapter;
	private FicheEquipe ficheEquipe;
	private HeaderFicheEquipe header;
	private Context context;
	private Sport sport;
	private int from;
	/**
	 * Tab ids in pager order: page i shows the tab listeOnglet.get(i).
	 */
	private ArrayList<Integer> listeOnglet;
	private PagerTabStrip sousOngletIndicator;
	private ViewGroup.LayoutParams params;
	private AsyncTask<Void, Void, Void> mAsyncTask;
	/**
	 * Set when a running load is cancelled in onStop or onDestroy; onStart then reloads, and
	 * callWebService and callbackToView do nothing while it is set.
	 */
	private boolean isCanceled;
	private BandeauAnnonceurManager bandeauManager;
	private InterstitielAnnonceurManager interstitielManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiche_equipe);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		
		this.context = this;
		
		this.sport = Cache.getInstance(getApplicationContext()).football;
		
        // On initialise le cache
		if(!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(this, (VelmeRelApplication) getApplication());
		}
		
        chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		((RelativeLayout)this.findViewById(R.id.root)).addView(chargement, params);
		// The loader is attached once and hidden, so preExecute and callbackToView only toggle its
		// visibility.
		chargement.setVisibility(View.GONE);
		
		this.ficheEquipe = new FicheEquipe();
		this.ficheEquipe.setId(this.getIntent().getExtras().getLong("idEquipe"));
		
		if(this.getIntent().hasExtra("idChamp")){
			// -1 stands for no championship when the extra is absent.
			this.ficheEquipe.setIdChamp(this.getIntent().getLongExtra("idChamp", -1L));
		} else {
			this.ficheEquipe.setIdChamp(-1L);
		}
		
		this.from = this.getIntent().getExtras().getInt("from");
		
		// FROM_SEARCH and any other value keep the default title.
		switch (this.from) {
			case FROM_MATCH:
				if(this.getIntent().hasExtra("nomMatch"))
					this.getActionBar().setTitle(this.getIntent().getStringExtra("nomMatch"));
				else
					this.getActionBar().setTitle(this.getString(R.string.matchs));
				break;
			case FROM_STATS:
				this.getActionBar().setTitle(this.getString(R.string.classement));
				break;

			default:
				break;
		}
		
		this.listeOnglet = new ArrayList<Integer>();
		// 16 : onglet saison
		this.ficheEquipe.setIdOnglet(Constants.TypeOnglet.saison);
		this.header = ((HeaderFicheEquipe) findViewById(R.id.Header));
		this.header.loadView();
		this.header.setSport(this.sport);
		this.header.setActivity(FicheEquipeActivity.this);
	
		// The adapter takes its count from the still empty listeOnglet, so it has zero pages until
		// callbackToView sets the count.
		this.pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		
        // initialize the pager
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
        
        this.sousOngletIndicator = (PagerTabStrip) findViewById(R.id.titlestrip);
        sousOngletIndicator.setTabIndicatorColor(getResources().getColor(R.color.Bleue));
        sousOngletIndicator.setDrawFullUnderline(true);
        
		// bandeau
		this.bandeauManager = new BandeauAnnonceurManager(this,
				(LinearLayout) findViewById(R.id.bandeaupub),
				BandeauAnnonceurManager.TypeActivite.FICHE);
		
		// interstitiel
		this.interstitielManager = new InterstitielAnnonceurManager(this, findViewById(R.id.root));
		
        interstitielManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteInterstitiel);
        interstitielManager.setPileAnnonceurs(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);
        
		this.mAsyncTask = new ControllerAsyncTask(this).execute(new Void[0]);
		
		isCanceled = false;

	}
	
	@Override
	protected void onStart(){
        super.onStart();
        
        this.bandeauManager.onStartActivity();
        
        // Starts the load again if it was cancelled when the screen stopped.
        if(isCanceled) {
        	isCanceled = false;
        	this.mAsyncTask = new ControllerAsyncTask(this).execute(new Void[0]);
        }
	}
	
	@Override
	protected void onStop(){
        super.onStop();
        
        // pub
        this.bandeauManager.onStopActivity();
        
        // Only a task still RUNNING is cancelled and flagged; after a finished load isCanceled
        // stays false, so onStart does not reload.
        if(mAsyncTask != null && mAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
        	isCanceled = true;
			mAsyncTask.cancel(true);
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		this.bandeauManager.onDestroyActivity();
		
		this.interstitielManager.destroy();
		
		if(mAsyncTask != null && mAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			isCanceled = true;
			mAsyncTask.cancel(true);
		}
	}
	@Override
	protected void onPause(){
        super.onPause();
        
        this.bandeauManager.onPauseActivity();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		this.bandeauManager.onResumeActivity();
		
		this.interstitielManager.process(MyLifeCycleHandler.isFromBackground());
	}
	private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Records the selected tab id on ficheEquipe, and writes it only when it changes.
			if(ficheEquipe.getIdOnglet() != listeOnglet.get(position).intValue())
				ficheEquipe.setIdOnglet(listeOnglet.get(position));
		}
	};
	@Override
	public void callWebService() {
		// Fetches the sheet for ficheEquipe using the cached language and the sport id; skipped
		// once the load has been cancelled.
		if(!isCanceled)
			WebServices.getFicheEquipe(this.context, Cache.getInstance(this.context).idLangue , this.sport.getId(), this.ficheEquipe);
	}
	@Override
	public void callbackToView() {
		if(!isCanceled && this.ficheEquipe != null && this.ficheEquipe.getEquipe() != null){
			// The favourite lookup holds the lock on sport.listeFavoris, the same list
			// FavorisActivity locks; a non-null result marks the team as a favourite.
			synchronized (this.sport.listeFavoris) {
				if(Cache.getInstance(this.context).containsEquipeFavoris(this.ficheEquipe.getId(), this.sport) != null)
					this.ficheEquipe.setFavorite(true);
				else
					this.ficheEquipe.setFavorite(false);
			}
			
			this.header.setFicheEquipe(this.ficheEquipe);
			
			this.header.initializeDataView();
			
			// The tab order is rebuilt only when the tab count changes, with saison moved to the
			// front. Example: [matchs, saison, effectif] adds matchs, then inserts saison at 0,
			// then appends effectif, giving [saison, matchs, effectif].
			if(this.listeOnglet.size() != this.ficheEquipe.getIdOnglets().size()){
				this.listeOnglet = new ArrayList<Integer>();
				
				// L'onglet saison (16) est placé en premier
				for(int i=0; i<this.ficheEquipe.getIdOnglets().size(); i++){
					if(this.ficheEquipe.getIdOnglets().get(i) == Constants.TypeOnglet.saison){
						this.listeOnglet.add(0, this.ficheEquipe.getIdOnglets().get(i));
					} else {
						this.listeOnglet.add(this.ficheEquipe.getIdOnglets().get(i));
					}
				}
			}
			
			
			// The pager's count is a stored field, so it must be set before notifyDataSetChanged
			// or the new tabs would not appear.
			this.pagerAdapter.setCount(this.listeOnglet.size());
			this.pagerAdapter.notifyDataSetChanged();
				
			chargement.setVisibility(View.GONE);
			
		} else if(!isCanceled && (this.ficheEquipe == null || this.ficheEquipe.getEquipe() == null)) {
			Toast.makeText(this.getApplicationContext(), getString(R.string.erreur_chargement_equipe), Toast.LENGTH_SHORT).show();
			this.onBackPressed();
		}
	}
	@Override
	public void preExecute() {
		chargement.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    
	    // The Up button finishes the activity; the item is still passed to super afterwards.
	    case android.R.id.home:
	        finish();
	    	break;

	    default:
	    	break;
	    }
	    
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Fragment pager over listeOnglet whose page count is stored separately and changed only
	 * through setCount.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
	
		private OngletFicheEquipeFragment mCurrentFragment;
	
		private int count;
	
		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			
			this.count = listeOnglet.size();
		}
	
		@Override
		public int getCount() {
			return count;
		}
	
		public OngletFicheEquipeFragment getCurrentFragment() {
			return mCurrentFragment;
		}
	
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// Keeps a reference to the fragment currently shown as the primary page.
			if (getCurrentFragment() != object) {
				mCurrentFragment = ((OngletFicheEquipeFragment) object);
			}
			super.setPrimaryItem(container, position, object);
		}
	
		@Override
		public Fragment getItem(int position) {
			// Builds a new tab fragment for the team, the tab id at this position and the sport
			// id.
			return OngletFicheEquipeFragment.newInstance(ficheEquipe,
					listeOnglet.get(position), sport.id);
		}
	
		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
	
			// Generate title based on item position
			switch (listeOnglet.get(position)) {
			case Constants.TypeOnglet.effectif:
				title = getString(R.string.effectif);
				break;
			case Constants.TypeOnglet.matchs:
				title = getString(R.string.matchs);
				break;
			case Constants.TypeOnglet.saison:
				title = getString(R.string.saison);
				break;
			default:
				break;
			}
			return title;
		}
	
		public void setCount(int size) {
			this.count = size;
		}
	}
}
