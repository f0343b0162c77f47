/*
 * Shows a sport's matches for one tab, either results (tab 0) or predictions (tab 2), in an
 * expandable list grouped by the adapter, and keeps that list refreshed. onCreate reads the intent
 * extras, picks the view type, the adapter and the navigation bar, and builds refreshManager from
 * the two threads returned by getRefreshThreadManager and getRefreshThreadCarrying. A refresh goes
 * from the carrying thread to runInUIThreadStartWS on the UI thread, which shows the loading view
 * and starts a worker thread that fills listeMatch. The worker then posts runInUIThread, which
 * either shows an error or redraws through startDrawView. listeMatch and incomplet are shared
 * between the worker and the UI thread, and onCreate must run before any refresh because it sets
 * sport, vue and adapter.
 */
package com.velmerel.football;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.velmerel.football.adapter.ListeMatchAdapter;
import com.velmerel.football.adapter.ListeMatchTennisAdapter;
import com.velmerel.football.adapter.ListePronoMatchFootAdapter;
import com.velmerel.football.adapter.ListePronoMatchTennisAdapter;
import com.velmerel.football.adapter.MyExpandableListAdapter;
import com.velmerel.football.ads.BandeauAnnonceurManager;
import com.velmerel.football.ads.InterstitielAnnonceurManager;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.comparator.ComparatorMatchByOrdreChamp;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.services.CacheServices;
import com.velmerel.football.services.ProxyServices;
import com.velmerel.football.services.WebServices;
import com.velmerel.football.views.MyTextSwitcher;
import com.velmerel.football.views.NavigationView;
import com.velmerel.football.views.Vue;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class ListeMatchsActivity extends FragmentActivity implements RefreshActivity
{

	/**
	 * Set by the worker thread to whether listeMatch ended up null after a fetch, then read and
	 * cleared on the UI thread by runInUIThread.
	 */
	private boolean incomplet;
	/**
	 * Chosen in onCreate from the tab and the category, and used as the key into
	 * sport.timeCacheByView for cache timing.
	 */
	private Vue.TypeVue vue;
	/**
	 * Holds -1 when the intent has no "categorieId" extra; on the results tab that value selects
	 * LISTE_MATCH_RES_ALL.
	 */
	private long categorieId;
	private String title;
	private String onglet;
	private int idSport;
	private Sport sport;
	/**
	 * One of four adapters, chosen in onCreate from the tab and the sport's type.
	 */
	private MyExpandableListAdapter<Match> adapter;
	private ExpandableListView listView;
	/**
	 * Created with the activity, which Android builds on the main thread, so the runnables posted
	 * to it run on the UI thread.
	 */
	private final Handler uiThreadCallback = new Handler();
	private RelativeLayout.LayoutParams params;
	/**
	 * Written by the worker thread and drawn by startDrawView. On the results tab a list that is
	 * already present is updated in place instead of being fetched again.
	 */
	private ArrayList<Match> listeMatch;
	/**
	 * 0 for results, 2 for predictions, and -1 when the "onglet" extra is absent.
	 */
	private int ongletId;
	private TextSwitcher pubDefilant;
	/**
	 * Loading view, inflated once in onCreate and laid over the list while a fetch runs.
	 */
	private View chargement;
	private RelativeLayout list;
	private LinearLayout navigation;
	private VelmeRelApplication application;

	private InterstitielAnnonceurManager interstitielManager;
	private BandeauAnnonceurManager bandeauManager;
	private RefreshManager refreshManager;
	private NavigationView navigationManager;


	/**
	 * Posted by the worker at the end of each fetch. It removes the loading view and then either
	 * shows the error toast once, clearing the flag, or redraws the list. In both cases it then
	 * stops and hides the refresh.
	 */
	Runnable runInUIThread = new Runnable()
	{

		public void run()
		{
			list.removeView(chargement);
			if (incomplet)
			{
				incomplet = false;
				notifyRefreshError();
			} else
				startDrawView();
			refreshManager.stopExecutant();
			refreshManager.setVisible(false);
		}
	};

	/**
	 * Posted by the carrying thread; it does the UI part of starting a refresh and hands the fetch
	 * to a new background thread.
	 */
	Runnable runInUIThreadStartWS = new Runnable()
	{
		public void run()
		{
			// The view is removed before it is added because addView rejects a child that already
			// has a parent; removing a view that is not attached has no effect.
			if (refreshManager.isVisible())
			{
				list.removeView(chargement);
				list.addView(chargement, params);
				list.invalidate();
			}

			new Thread()
			{
				public void run()
				{
					// Favorites are reloaded before every fetch.
					Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);
					// Only tabs 2 and 0 fetch, so any other ongletId leaves listeMatch as it was.
					switch (ongletId)
					{
					case 2:
						// The predictions are narrowed to the category by DataHelper and then
						// sorted by championship order. If the fetch returns null, listeMatch
						// keeps its previous value.
						ArrayList<Match> liste1 = ProxyServices.getListeDesMatchsPronostics(application, sport.id, categorieId, Cache.getInstance(getApplicationContext()).idLangue, sport.datePronosticCourante,
								Cache.getInstance(getApplicationContext()).interval, sport.timeCacheByView.get(vue));
						if (liste1 != null)
						{
							listeMatch = DataHelper.getListeMatchForCategorie(categorieId, liste1, sport.id);
							if (listeMatch != null)
							{
								Collections.sort(listeMatch, new ComparatorMatchByOrdreChamp());
							}
						}
						break;
					case 0:
						// A full fetch runs on the first load or while the refresh is visible, and
						// !isVisible() is passed to it. Otherwise WebServices updates the existing
						// list in place, the view's cache timer is reset, and the updated list is
						// written back through CacheServices.
						if (listeMatch == null || refreshManager.isVisible())
						{
							listeMatch = ProxyServices.getListeDesMatchs(application, sport.id, Cache.getInstance(getApplicationContext()).idLangue, '0', categorieId,
									sport.dateResultatCourante, !refreshManager.isVisible(), Cache.getInstance(getApplicationContext()).interval,
									sport.timeCacheByView.get(vue));
						} else
						{
							WebServices.refreshListeDesMatchs(getApplicationContext(), listeMatch, sport.id, Cache.getInstance(getApplicationContext()).idLangue, '0',
									categorieId, sport.timeCacheByView.get(vue));
							sport.resetTimeCache(vue);
							CacheServices.majListeMatchs(application, listeMatch, sport.id, Cache.getInstance(getApplicationContext()).idLangue, '0', categorieId,
									sport.dateResultatCourante, sport.timeCacheByView.get(vue));
						}
						break;
					}
					// A null list after either branch marks the refresh as failed for
					// runInUIThread.
					incomplet = listeMatch == null;
					uiThreadCallback.post(runInUIThread);
				}
			}.start();
		}
	};
	/**
	 * Opens the scrolling ad's web address in a browser with ACTION_VIEW, and only when an address
	 * is set.
	 */
	private View.OnClickListener clickPubDefilante = new View.OnClickListener() {

		@Override
		public void onClick(View view)
		{
			if (Cache.getInstance(getApplicationContext()).publiciteDefilante.getUrlWeb() != null)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Cache.getInstance(getApplicationContext()).publiciteDefilante.getUrlWeb()));
				startActivity(i);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_simple);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Builds the cache and loads the favorites when the process starts on this screen, before
		// any cache data has been loaded.
		if (!Cache.isApplicationLoaded())
		{
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(getApplicationContext(), (VelmeRelApplication)getApplication());
		}

		list = (RelativeLayout) findViewById(R.id.List);
		navigation = (LinearLayout) findViewById(R.id.Navigation);
		chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pubDefilant = (MyTextSwitcher) findViewById(R.id.pubDeroulant);
		pubDefilant.setOnClickListener(clickPubDefilante);
		refreshManager = new RefreshManager(getRefreshThreadManager(), getRefreshThreadCarrying());
		bandeauManager = new BandeauAnnonceurManager(this, (LinearLayout) findViewById(R.id.bandeaupub), BandeauAnnonceurManager.TypeActivite.AUTRE);

		// Each missing extra gives -1. sport is looked up only when an id is present, yet the code
		// below dereferences it on both tabs.
		ongletId = getIntent().getIntExtra("onglet", -1);
		categorieId = getIntent().getLongExtra("categorieId", -1);
		idSport = getIntent().getIntExtra("sport", -1);
		if (idSport != -1) sport = Cache.getInstance(getApplicationContext()).getSportInstance(idSport);

		application = (VelmeRelApplication)getApplication();

		if (ongletId != -1)
		{
			switch (ongletId)
			{
			case 0: // Resultat
				// For example, with categorieId -1 the view type is LISTE_MATCH_RES_ALL, and with
				// 12 it is LISTE_MATCH_RES.
				this.vue = (categorieId == -1) ? Vue.TypeVue.LISTE_MATCH_RES_ALL : Vue.TypeVue.LISTE_MATCH_RES;
				title = getString(R.string.resultat);
				onglet = Constants.Flurry.ONGLET_RESULTATS;

				// MANCHE sports get the tennis-style adapter, while PERIODE and SIMPLE share the
				// football-style one.
				switch (sport.getType())
				{
				case MANCHE:
					this.adapter = new ListeMatchTennisAdapter(ListeMatchsActivity.this, new ArrayList<>(), new ArrayList<>(), sport);
					break;
				case PERIODE:
				case SIMPLE:
					this.adapter = new ListeMatchAdapter(ListeMatchsActivity.this, new ArrayList<>(), new ArrayList<>(), sport);
					break;
				}
				// The selected category is stored on the shared sport object and is reset to -1 in
				// onDestroy.
				sport.idPaysSelectionne = categorieId;
				navigationManager = new NavigationView(this, sport, refreshManager, ongletId);
				navigation.addView(navigationManager);
				navigationManager.showBoutonCalendrier();
				navigationManager.setText(DataHelper.getDateValue(ListeMatchsActivity.this, sport.dateResultatCourante, ongletId));
				// The results tab marks the refresh manager threadable, while the predictions tab
				// below passes false.
				refreshManager.setThreadable(true);
				break;
			case 2: // Prono
				vue = Vue.TypeVue.LISTE_MATCH_PRO;
				title = getString(R.string.previsions);
				onglet = Constants.Flurry.ONGLET_PRONOSTICS;

				switch (sport.getType())
				{
				case MANCHE:
					this.adapter = new ListePronoMatchTennisAdapter(ListeMatchsActivity.this, new ArrayList<>(), new ArrayList<>(), sport);
					break;
				case PERIODE:
				case SIMPLE:
					this.adapter = new ListePronoMatchFootAdapter(ListeMatchsActivity.this, new ArrayList<>(), new ArrayList<>(), sport);
					break;
				}
				sport.idPaysSelectionne = categorieId;
				navigationManager = new NavigationView(this, sport, refreshManager, ongletId);
				navigation.addView(navigationManager);
				navigationManager.showBoutonCalendrier();
				navigationManager.setText(DataHelper.getDateValue(ListeMatchsActivity.this, sport.datePronosticCourante, ongletId));
				refreshManager.setThreadable(false);
				break;
			}
		}

		// The list view is built in code. Its group indicator is replaced by a drawable, and a
		// cache color hint of 0 makes the hint transparent.
		listView = new ExpandableListView(this);
		listView.setChildDivider(this.getResources().getDrawable(R.drawable.divider));
		listView.setGroupIndicator(this.getResources().getDrawable(R.drawable.vide));
		listView.setCacheColorHint(0);
		listView.setAdapter(this.adapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				// Opens the detail screen for the Match at the clicked position; returning true
				// marks the click as handled.
				startFicheMatchActivity((Match) adapter.getChild(groupPosition, childPosition));
				return true;
			}
		});
		list.addView(listView);

		getActionBar().setTitle(title);

		// The interstitial manager receives the advertiser stack and the ad held in the cache.
		interstitielManager = new InterstitielAnnonceurManager(this, findViewById(R.id.root));
		interstitielManager.setPileAnnonceurs(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);
		interstitielManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteInterstitiel);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		bandeauManager.onStartActivity();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		bandeauManager.onResumeActivity();
		// Runs before super.onResume, with a flag that tells whether the app came back from the
		// background.
		interstitielManager.process(MyLifeCycleHandler.isFromBackground());

		super.onResume();

		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Page, onglet + " - " + Constants.Flurry.LISTE_DES_MATCHS);
		FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " " + Constants.Flurry.getSport(sport.id), parameterKey);
		FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE);

		Cache.checkLocalApp((VelmeRelApplication)getApplication());

		// Visible is set before the refresh starts, so the first fetch shows the loading view and,
		// on tab 0, does a full fetch rather than an in-place update.
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();

		if (ongletId == 0)
		{
			// With todayResultat set, the results date is reset to today in DataHelper's format.
			// The periodic manager thread is started only when the shown date is today.
			if (sport.todayResultat) sport.dateResultatCourante = DataHelper.getDateFormat().format(new Date());
			navigationManager.setText(DataHelper.getDateValue(ListeMatchsActivity.this, sport.dateResultatCourante, ongletId));
			if (DataHelper.isToday(sport.dateResultatCourante)) refreshManager.startThreadManager();
		} else if (this.ongletId == 2)
		{
			// On the predictions tab, a date that DataHelper already sees as today is rewritten
			// with today's date in its format, and no periodic thread is started.
			if (DataHelper.isToday(sport.datePronosticCourante)) sport.datePronosticCourante = DataHelper.getDateFormat().format(new Date());
			navigationManager.setText(DataHelper.getDateValue(ListeMatchsActivity.this, sport.datePronosticCourante, ongletId));
		}

		Cache.getInstance(getApplicationContext()).publiciteDefilante.startDefilement(this, pubDefilant);
	}

	@Override
	protected void onDestroy()
	{
		// Undoes the category selection that onCreate wrote on the shared sport object.
		sport.idPaysSelectionne = -1;
		bandeauManager.onDestroyActivity();
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		bandeauManager.onStopActivity();
	}

	/**
	 * Loops until interrupted. While the carrying thread is not executing, it sleeps for the
	 * interval minus the view timer's delta and then starts another refresh. For example, an
	 * interval of 60000 and a delta of 15000 give a 45000 ms sleep. An interrupt during the sleep
	 * lands in the catch, which sets the flag again and ends the run.
	 */
	@Override
	public Thread getRefreshThreadManager()
	{
		return new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					while (!isInterrupted())
					{
						if (!refreshManager.isExecuteCarryingThread())
						{
							Thread.sleep(Cache.getInstance(getApplicationContext()).interval - sport.timeCacheByView.get(vue).getDeltaT(Cache.getInstance(getApplicationContext()).interval));
							if (!isInterrupted()) refreshManager.startThreadExecutant();
						}
					}
				} catch (InterruptedException e)
				{
					this.interrupt();
				}
			}
		};
	}

	/**
	 * Does no fetching itself: it only posts runInUIThreadStartWS to the UI thread, which starts
	 * the worker.
	 */
	@Override
	public Thread getRefreshThreadCarrying()
	{
		return new Thread()
		{
			@Override
			public void run()
			{
				uiThreadCallback.post(runInUIThreadStartWS);
			}
		};
	}

	/**
	 * A non-null, non-empty list replaces the adapter's contents, sorted by country, then
	 * championship, then match, and every group is expanded. An empty list closes the activity,
	 * and a null list leaves the screen unchanged.
	 */
	private void startDrawView()
	{
		if (listeMatch != null)
		{
			if (listeMatch.size() > 0)
			{
				adapter.clear();
				Collections.sort(listeMatch, Match.Order.getComparator(Match.Order.ByPays, Match.Order.ByChamp, Match.Order.ByMatch));
				for (Match match : listeMatch)
				{
					adapter.addItem(match);
				}
				
				if (adapter.getGroupCount() > 0)
				{
					for (int j = 0; j < adapter.getGroupCount(); j++)
						listView.expandGroup(j);
				}

				adapter.notifyDataSetChanged();
			} else
			{
				this.finish();
			}
		}
	}

	/**
	 * Passes the sport id and the Match as extras to the detail screen.
	 */
	public void startFicheMatchActivity(Match match)
	{
		Intent intent = new Intent(ListeMatchsActivity.this, FicheMatchActivity.class);
		intent.putExtra("sport", sport.getId());
		intent.putExtra("match", match);
		startActivity(intent);
	}

	/**
	 * Shows a short toast with the refresh-error text.
	 */
	public void notifyRefreshError()
	{
		Toast.makeText(this, this.getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		bandeauManager.onPauseActivity();
		// Counterpart to onResume: it stops the periodic manager thread and the scrolling ad.
		refreshManager.stopManager();
		Cache.getInstance(getApplicationContext()).publiciteDefilante.stopDefilement();
	}

	/**
	 * The order values place the items as modifier 1, parametres 2, inviter 3, commenter 4 and
	 * signalerBug 7; the method returns the superclass result.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean resu = super.onCreateOptionsMenu(menu);

		MenuItem inviter = menu.add(Menu.NONE, Constants.itemMenu.inviter, 3, R.string.menu_inviter);
		MenuItem commenter = menu.add(Menu.NONE, Constants.itemMenu.commenter, 4, R.string.menu_commenter);
		MenuItem parametre = menu.add(Menu.NONE, Constants.itemMenu.parametres, 2, R.string.menu_parametre);

		menu.add(Menu.NONE, Constants.itemMenu.modifier, 1, this.getString(R.string.modifier)).setIcon(R.drawable.onglet_favori);
		menu.add(Menu.NONE, Constants.itemMenu.signalerBug, 7, this.getString(R.string.sujet_email_bug)).setIcon(android.R.drawable.ic_menu_help);

		inviter.setIcon(android.R.drawable.ic_menu_share);
		parametre.setIcon(android.R.drawable.ic_menu_preferences);
		commenter.setIcon(android.R.drawable.ic_menu_edit);
		return resu;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		HashMap<String, String> parameterKey = new HashMap<String, String>();

		switch (item.getItemId())
		{
		// Opens the store page for this app's own package name.
		case Constants.itemMenu.commenter:
			final String MARKET = "http://market.android.com/details?id=";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(MARKET + this.getApplicationContext().getPackageName()));
			startActivity(intent);
			result = true;
			break;
		case Constants.itemMenu.inviter:
			// Posted with zero delay, so the share chooser opens on a later pass of the message
			// loop, after this callback has returned.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					Intent shareIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.text_twitter));
					startActivity(Intent.createChooser(shareIntent, getString(R.string.menu_inviter)));
				}
			}, 0);
			result = true;

			break;
		case Constants.itemMenu.parametres:
			parameterKey.put(Constants.Flurry.Sport, Constants.Flurry.getSport(sport.id));
			FlurryAgent.logEvent(Constants.Flurry.PARAMETRES, parameterKey);
			Intent x = new Intent(ListeMatchsActivity.this, Parametres.class);
			x.putExtra("sport", sport.id);
			startActivity(x);
			result = true;

			break;
		// Opens favorites management for a result, which onActivityResult handles.
		case Constants.itemMenu.modifier:
			Intent gestion = new Intent(this, GestionFavoris.class);
			gestion.putExtra("sport", sport.id);
			startActivityForResult(gestion, Constants.Action.GESTION_FAVORIS);
			result = true;
			break;
		case Constants.itemMenu.signalerBug:
			parameterKey.put(Constants.Flurry.Action, Constants.Flurry.SIGNALER_UN_BUG);
			FlurryAgent.logEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
			// Stays null when the package lookup fails, which leaves the version empty in the
			// subject.
			PackageInfo pinfo = null;
			try
			{
				pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e2)
			{
				e2.printStackTrace();
			}

			// The subject is tagged with the app version, the device maker and model, the Android
			// release, the registration token and the language id.
			String sujetMail = "[VelmeRel " + (pinfo != null ? pinfo.versionName : "") + "]" + "[" + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "]" + "[Android "
					+ android.os.Build.VERSION.RELEASE + "]" + "[Token " + Cache.getRegistrationID(getApplicationContext()) + "]" + "[Langue "
					+ Cache.getInstance(getApplicationContext()).idLangue + "] ";

			String mail[] = { new String("support@contact.example") };

			Intent Email = new Intent(Intent.ACTION_SEND);
			Email.setType("plain/text");
			Email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sujet_email_bug) + " " + sujetMail);
			Email.putExtra(android.content.Intent.EXTRA_EMAIL, mail);
			startActivity(Email);

			result = true;
			break;
		// The action bar's up button closes this screen.
		case android.R.id.home:
			this.finish();
			result = true;
			break;
		}
		// Returns false for unknown ids so that other handlers can process them.
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// When favorites management returns RESULT_OK, it shows the refresh-error string as a
		// toast.
		if (requestCode == Constants.Action.GESTION_FAVORIS && resultCode == RESULT_OK)
		{
			Toast.makeText(this, R.string.erreur_actualisation, Toast.LENGTH_SHORT).show();
		}
	}
}
