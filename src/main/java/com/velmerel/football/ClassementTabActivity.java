/*
 * Shows the standings data for one country or category as tabs: onCreate reads the chosen sport,
 * country and competition from the launching intent, builds the fragment pager and binds the
 * sliding tab strip to it. Only the fragment of the selected tab is loaded, triggered by a tab
 * change, by the first resume after each start, and by a background loop that RefreshManager runs
 * between onResume and onPause. When a fragment reports which tabs exist, onListeOngletComplete
 * rebuilds the page list. The options menu leads to favorites, sharing, the store page, settings
 * and a bug report e-mail.
 */
package com.velmerel.football;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.velmerel.football.ads.BandeauAnnonceurManager;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.classement.ClassementPagerAdapter;
import com.velmerel.football.classement.CustomFragment;
import com.velmerel.football.classement.OnChangementOngletListener;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.views.SlidingTabLayout;
import com.velmerel.football.views.Vue;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class ClassementTabActivity extends FragmentActivity implements
		OnChangementOngletListener {

	public static final String TAG = "ClassementTabActivity";
	/**
	 * Read from the "fromstats" extra, -1 when the caller doesn't set it.
	 */
	protected int fromStats;
	protected int tabID;

	private Vue.TypeVue vue;

	private ClassementPagerAdapter mAppSectionsPagerAdapter;

	private ViewPager mViewPager;

	/**
	 * Index of the selected tab, set in onPageSelected; executeFragmentLoadingTask loads the
	 * fragment at this index.
	 */
	private int positionOnglet;
	/**
	 * True from onStart until the end of the next onResume, so the selected tab loads on the first
	 * resume after a start but not on a resume that follows only a pause.
	 */
	private boolean premierChargement;

	private SlidingTabLayout mSlidingTabLayout;

	private int sportId;
	private Sport sport;
	private String libellePays;
	public String imgPays;
	private long idPays;
	private long idCompetition;

	/**
	 * Last set of available tabs reported to onListeOngletComplete.
	 */
	private boolean isTouteRonde;
	private boolean isForme;
	private boolean isTempsReel;
	private boolean isCalendrier;
	private boolean isButeur;
	private boolean isPasseur;

	// Disposition des annonceurs
	private LinearLayout banniere;
	private BandeauAnnonceurManager annonceurManager;

	private RefreshManager refreshManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_pager);
		
		vue = Vue.TypeVue.DONNEES_CLASSEMENT;

		this.getActionBar().setTitle(getString(R.string.classement));
		this.getActionBar().setDisplayHomeAsUpEnabled(true);

		// The cache is created and favorites loaded when needed, before getSportInstance below
		// reads from it.
		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(this.getApplicationContext());
			Cache.loadAllFavorites(this, (VelmeRelApplication) this.getApplication());
		}
		
		// Keys match the extras ClassementActivity puts on a child tap; that caller sets no
		// idCompetition or fromstats, so both stay -1 from there.
		sportId = getIntent().getIntExtra("sport", -1);
		libellePays = getIntent().getStringExtra("libellePays");
		imgPays = getIntent().getStringExtra("imgPays");
		idPays = getIntent().getLongExtra("categorieId", -1);
		idCompetition = getIntent().getLongExtra("idCompetition", -1);
		fromStats = getIntent().getIntExtra("fromstats", -1);

		sport = Cache.getInstance(getApplicationContext()).getSportInstance(sportId);
		mAppSectionsPagerAdapter = new ClassementActivityPagerAdapter(
				getSupportFragmentManager(), this, sport, libellePays,
				imgPays, idPays, idCompetition);
		positionOnglet = 0;

		// initialize the App Pager ViewPager with the adapter.
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);

		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabs);
		mSlidingTabLayout.setViewPager(mViewPager);
		mSlidingTabLayout.setOnPageChangeListener(pageChangeListener);

		// GESTION PARTIE ANNONCE
		banniere = (LinearLayout) findViewById(R.id.bandeaupub);
		annonceurManager = new BandeauAnnonceurManager(this, banniere,
				BandeauAnnonceurManager.TypeActivite.AUTRE);
		
		// The periodic loop becomes the refresh manager's thread; onResume starts it and onPause
		// stops it.
		refreshManager = new RefreshManager(getRefreshThreadManager(), null);
	}

	/**
	 * Each pass sleeps for the refresh interval minus what getDeltaT reports for this view's cache
	 * timing, then reloads the selected tab as a refresh; with an interval of 60000 ms and a delta
	 * of 20000, it sleeps 40000 ms. Catching InterruptedException clears the interrupt flag, so
	 * interrupt() sets it again on this thread.
	 */
	private Runnable getRefreshThreadManager() {
		return new Thread() {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						Thread.sleep(getIntervalleRefresh()
								- sport.timeCacheByView.get(vue)
										.getDeltaT(getIntervalleRefresh()));
						if (!isInterrupted()) {
							executeFragmentLoadingTask(true);
						}
					}
				} catch (InterruptedException e) {
					interrupt();
				}
			}
		};
	}

	/**
	 * Loads the fragment of the selected tab: at once if it reports ready, otherwise when it
	 * completes, but only if the user is still on that tab. For example, if tab 0 isn't ready and
	 * the user moves to tab 2 before it completes, positionOnglet is 2, not 0, and the deferred
	 * load is skipped.
	 */
	protected void executeFragmentLoadingTask(final boolean isRefresh) {
		final CustomFragment fragment = (CustomFragment) mAppSectionsPagerAdapter
				.getItem(positionOnglet);
		final int positionFragment = positionOnglet;
		if (fragment.isReady()) {
			fragment.executeTask(isRefresh); // On exécute le chargement du
												// premier onglet
		} else {
			fragment.setOnFragmentComplet(new CustomActivity.OnCompleteListener() {
				@Override
				public void onComplete() {
					if (positionOnglet == positionFragment) {
						fragment.executeTask(isRefresh);
					}
				}
			});
		}
	}

	/**
	 * Returns the larger of interval and intervalMinimum scaled by 1000; with intervalMinimum 30
	 * and interval 20000 it returns 30000, with interval 60000 it returns 60000.
	 */
	private int getIntervalleRefresh() {
		return (Cache.getInstance(this).intervalMinimum * 1000 < Cache
				.getInstance(this).interval) ? Cache.getInstance(this).interval
				: Cache.getInstance(this).intervalMinimum * 1000; 
	}

	// On détecte le changement d'onglet pour déclencher le chargement sur
	// l'onglet
	private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Records the new tab before loading, since executeFragmentLoadingTask picks its
			// fragment by positionOnglet; onResume also calls this directly for the first load,
			// with isRefresh false.
			positionOnglet = position;
			mViewPager.setCurrentItem(position);
			executeFragmentLoadingTask(false);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE);
		
		annonceurManager.onResumeActivity();
		refreshManager.startThreadManager();

		if (premierChargement) {
			pageChangeListener.onPageSelected(positionOnglet); // On exécute le
																// chargement
																// du premier
																// onglet
		}
		premierChargement = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		annonceurManager.onPauseActivity();
		refreshManager.stopManager();
	}

	@Override
	protected void onStart() {
		super.onStart();
		premierChargement = true;
		annonceurManager.onStartActivity();

		// Counts each start in the "AVIS" preferences; commit writes synchronously on the main
		// thread.
		SharedPreferences prefAvis = getSharedPreferences("AVIS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefAvis.edit();
		editor.putInt("AVIS_NBRE_UTILISATION",
				prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
		editor.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();
		annonceurManager.onStopActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		annonceurManager.onDestroyActivity();
	}

	// GESTION MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The third argument sets order, so the items appear as modify, settings, invite, comment,
		// then bug report whatever order they are added in.
		boolean resu = super.onCreateOptionsMenu(menu);
		MenuItem inviter = menu.add(0, Constants.itemMenu.inviter, 3,
				R.string.menu_inviter);
		MenuItem commenter = menu.add(0, Constants.itemMenu.commenter, 4,
				R.string.menu_commenter);
		MenuItem parametre = menu.add(0, Constants.itemMenu.parametres, 2,
				R.string.menu_parametre);
		menu.add(0, Constants.itemMenu.modifier, 1,
				getString(R.string.modifier));
		MenuItem bug = menu.add(0, Constants.itemMenu.signalerBug, 7,
				getString(R.string.sujet_email_bug));
		bug.setIcon(android.R.drawable.ic_menu_help);

		inviter.setIcon(android.R.drawable.ic_menu_share);
		parametre.setIcon(android.R.drawable.ic_menu_preferences);
		commenter.setIcon(android.R.drawable.ic_menu_edit);
		return resu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resu = false;
		final HashMap<String, String> parameterKey = new HashMap<String, String>();
		switch (item.getItemId()) {

		case Constants.itemMenu.modifier: // modifier
			Intent gestion = new Intent(this, GestionFavoris.class);
			gestion.putExtra("sport", sport.id);
			startActivity(gestion);
			resu = true;
			break;

		case Constants.itemMenu.inviter: // inviter
			// A zero delay still posts the share chooser to run after this menu handling returns.
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							getString(R.string.sujet_email));
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							getString(R.string.text_facebook));
					startActivity(Intent.createChooser(shareIntent,
							getString(R.string.menu_inviter)));
				}
			}, 0);

			resu = true;
			break;

		case Constants.itemMenu.commenter: // commenter
			// Présentation de Google Play click sur le bouton commenter
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens this app's store details page, built from the package name.
			intent.setData(Uri.parse("http://market.android.com/details?id="
					+ getApplicationContext().getPackageName()));
			startActivity(intent);

			resu = true;
			break;

		case Constants.itemMenu.parametres: // paramètres
			parameterKey.put(Constants.Flurry.Sport,
					getString(R.string.football));
			FlurryAgent.logEvent(Constants.Flurry.PARAMETRES, parameterKey);

			Intent emailIntent = new Intent(this, Parametres.class);
			emailIntent.putExtra("sport", sport.id);
			startActivity(emailIntent);

			resu = true;
			break;

		case Constants.itemMenu.signalerBug: // signaler un bug
			parameterKey.put(Constants.Flurry.Action,
					Constants.Flurry.SIGNALER_UN_BUG);
			FlurryAgent.logEvent(
					Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT,
					parameterKey);
			// The subject gets bracketed version, device maker and model, Android release,
			// registration token and language id; the version is empty if the package lookup
			// fails.
			String sujetMail = "";
			PackageInfo pinfo = null;
			try {
				pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			sujetMail += ("[Version " + (pinfo != null ? pinfo.versionName : "")
					+ "]" + "[" + android.os.Build.MANUFACTURER + " "
					+ android.os.Build.MODEL + "]" + "[Android "
					+ android.os.Build.VERSION.RELEASE + "]" + "[Token "
					+ Cache.getRegistrationID(getApplicationContext()) + "]"
					+ "[Langue "
					+ Cache.getInstance(getApplicationContext()).idLangue
					+ "] ");
			
			String[] mail = new String[] { new String(
					"support@mail.example") };
			Intent Email = new Intent(Intent.ACTION_SEND);
			Email.setType("plain/text");

			Email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sujet_email_bug) + " " + sujetMail);
			Email.putExtra(android.content.Intent.EXTRA_EMAIL, mail);
			startActivity(Email);
			resu = true;
			break;

		case android.R.id.home:
			this.finish();
			resu = true;
			break;
		}
		// resu stays false for any other item id, so it is reported as not handled.
		return resu;
	}

	/**
	 * Stores which tabs exist, rebuilds the adapter's fragment list, then notifies the adapter
	 * through runOnUiThread so the change is published on the main thread whichever thread calls
	 * this.
	 */
	@Override
	public void onListeOngletComplete(boolean touteRonde, boolean forme,
			boolean tempsReel, boolean calendrier, boolean buteur,
			boolean passeur) {
		isTouteRonde = touteRonde;
		isForme = forme;
		isTempsReel = tempsReel;
		isCalendrier = calendrier;
		isButeur = buteur;
		isPasseur = passeur;

		mAppSectionsPagerAdapter.setListeFragments(isTouteRonde, isForme,
				isTempsReel, isCalendrier, isButeur, isPasseur);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAppSectionsPagerAdapter.notifyDataSetChanged();
			}
		});
	}

	public class ClassementActivityPagerAdapter extends ClassementPagerAdapter {

		public ClassementActivityPagerAdapter(FragmentManager fm,
				Context context, Sport sport, String libellePays,
				String imgPays, long idPays, long idCompetition) {
			super(fm, context, sport, libellePays, imgPays, idPays,
					idCompetition);
		}

		// Raffraichissement des onglets après leur création.
		// L'onglet en cours apparaissait vide sans cela jusqu'au changement
		// d'onglet.
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Rebinding the tab strip to the pager makes it pick up the rebuilt page list.
			mSlidingTabLayout.setViewPager(mViewPager);
		}
	}

}
