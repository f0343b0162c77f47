package com.velmerel.football;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmerel.football.ads.BandeauAnnonceurManager;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.classement.ClassementTennisFragment;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.views.MyTextSwitcher;
import com.velmerel.football.views.NavigationView;
import com.velmerel.football.views.Vue;
import com.flurry.android.FlurryAgent;
import com.velmerel.football.helper.Constants;

public abstract class CustomActivity extends Fragment implements RefreshActivity {

	public interface OnCompleteListener {
		public void onComplete();
	}
	
	protected OnCompleteListener mListener;

	protected class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Two pages, positions 0 and 1, each passed to ClassementTennisFragment.
			return ClassementTennisFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String s = null;

			// Positions other than 0 and 1 get a null title.
			switch (position) {
			case 0:
				s = "TPA";
				break;
			case 1:
				s = "WPA";
				break;
			}
			return s;
		}
	}

	/** Used for identifying this activity*/
	protected int idTab;

	/** The ressource id for the background of the Layout */
	protected int background;

	/** Used for identifying the view of the activity*/
	protected Vue.TypeVue vue;

	/** Name of the screen */
	protected String name;

	/**
	 * The content of the view, situated below the navigation, containing the
	 * list and the chart
	 */
	protected RelativeLayout content;

	/** The sport displayed by the activity*/
	public Sport sport;

	/**
	 *  The current message to display when there is nothing to show
	 */
	protected String message;

	/** The view to show when loading data*/
	protected View chargement;

	/** the the view to show when there are no data to display*/
	protected View empty;

	/** Used for layout*/
	protected RelativeLayout globalContent;

	/** Used for layout*/
	protected LinearLayout navigation;

	/** Used for layout*/
	protected RelativeLayout sousOnglet;

	/** Container receiving the list views*/
	protected RelativeLayout list;

	/** Used for layout*/
	private LinearLayout messageLayout;

	/** The TextView thing to show when there are no content to display*/
	protected TextView messageTextView;

	/** Layout params filling the parent, used for the loading and no data views*/
	protected RelativeLayout.LayoutParams params;

	/** Used for refresh where threads are taking place*/
	public RefreshManager refreshManager;

	protected int idTitle;

	protected NavigationView navigationManager;

	/** Modifiable refresh rate */
	private int intervallRefresh;

	protected int coeffRefresh;

	protected ViewPager mPager;
	protected ScreenSlidePagerAdapter mPagerAdapter;
	protected MyTextSwitcher pubDefilant;
	public VelmeRelApplication application;
	public Context context;
	protected BandeauAnnonceurManager annonceurManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (VelmeRelApplication) getActivity().getApplication();
		context = getActivity().getApplication().getApplicationContext();
		// Default sport with id 1; subclasses may replace it after this call.
		sport = Cache.getInstance(context).getSportInstance(1);
	}

	/**
	 * Default method called into onCreateView (List, Chart, TableauRang)
	 * getting the views and helpers ready for user interaction
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.view_simple, container,
				false);

		globalContent = (RelativeLayout) rootView.findViewById(R.id.root);
		content = (RelativeLayout) rootView.findViewById(R.id.Content);
		sousOnglet = (RelativeLayout) rootView.findViewById(R.id.SousOnglet);

		mPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		PagerTabStrip sousOngletIndicator = (PagerTabStrip) rootView
				.findViewById(R.id.titlestrip);
		sousOngletIndicator.setTabIndicatorColor(getResources().getColor(
				R.color.Bleue));
		sousOngletIndicator.setDrawFullUnderline(true);
		list = (RelativeLayout) rootView.findViewById(R.id.List);

		// Inflated without a parent so it can be added to a container later.
		empty = getActivity().getLayoutInflater().inflate(
						R.layout.liste_vide, null);

		messageTextView = (TextView) empty.findViewById(R.id.message);

		navigation = (LinearLayout) rootView
				.findViewById(R.id.Navigation);

		pubDefilant = (MyTextSwitcher) rootView
				.findViewById(R.id.pubDeroulant);
		pubDefilant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a web address, the click does nothing.
				if (Cache.getInstance(context).publiciteDefilante
						.getUrlWeb() != null) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(Cache.getInstance(context).publiciteDefilante
							.getUrlWeb()));
					startActivity(i);

				}
			}
		});
		annonceurManager = new BandeauAnnonceurManager(getActivity(), (LinearLayout)rootView.findViewById(R.id.bandeaupub), BandeauAnnonceurManager.TypeActivite.AUTRE);
		background = R.drawable.bg;
		globalContent.setBackgroundResource(background);
		
		chargement = inflater.inflate(R.layout.chargement, null);
		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// The refresh manager must exist before the NavigationView, which receives it. Both thread
		// factories are called here, so the subclass must be able to build its carrying thread at
		// this point.
		refreshManager = new RefreshManager(getRefreshThreadManager(),
				getRefreshThreadCarrying());
		// idTab is read here, so the subclass's onCreate must already have set it.
		navigationManager = new NavigationView(getActivity(), sport, refreshManager, idTab);
		navigation.addView(navigationManager);
		navigationManager.setVisibility(View.GONE);
		
		intervallRefresh = Cache.getInstance(context).interval;
		
		coeffRefresh = 1;
		return rootView;
	}

	/**
	 * On start Activity
	 * Counts the uses of the application and notifies the listener
	 */
	@Override public void onStart() {
		super.onStart();
		annonceurManager.onStartActivity();
		// Every start adds one to the AVIS_NBRE_UTILISATION counter. commit writes it
		// synchronously before the listener is notified.
		SharedPreferences prefAvis = getActivity().getSharedPreferences("AVIS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefAvis.edit();
		int nbreUtilisation = prefAvis.getInt("AVIS_NBRE_UTILISATION", 0);
		nbreUtilisation++;
		editor.putInt("AVIS_NBRE_UTILISATION", nbreUtilisation);
		editor.commit();
		// mListener is assigned in onAttach, which runs before onStart, so the hosting activity is
		// notified on every start.
		mListener.onComplete();
	}

	public int getOngletId() {
		return idTab;
	}

	public Sport getSport() {
		return sport;
	}

	public void setSport(Sport sport) {
		this.sport = sport;
	}

	void setSportBackground() {
		globalContent.setBackgroundResource(R.drawable.bg);
	}

	/**
	 * Shows a toast telling that the refresh failed.
	 */
	void notifyRefreshError() {
		// getString needs the fragment attached, so a refresh that finishes after detach shows no
		// toast.
		if (isAdded()) {
			Toast.makeText(context,
					getString(R.string.erreur_actualisation),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnCompleteListener) activity;
		} catch (ClassCastException e) {
			// Fails at attach time with a readable message when the hosting activity does not
			// implement OnCompleteListener.
			throw new ClassCastException(activity.toString()
					+ " must implement OnCompleteListener");
		}
	}

	@Override
	public Thread getRefreshThreadManager() {
		// Loops until interrupted. Whenever the carrying thread is idle, it sleeps for the refresh
		// period minus the view's cache delta, then starts the carrying thread unless it was
		// interrupted in the meantime.
		return new Thread() {
			@Override
			public void run() {

				try {
					while (!isInterrupted()) {

						if (!refreshManager.isExecuteCarryingThread()) {
							// vue keys sport.timeCacheByView, so the subclass must set it before
							// refreshing starts.
							Thread.sleep(getIntervalleRefresh()
									- (sport.timeCacheByView.get(vue).getDeltaT(getIntervalleRefresh())));

							if (!isInterrupted()) {
								refreshManager.startThreadExecutant();
							}
						}
					}
				} catch (InterruptedException e) {
					// An interrupt during sleep ends the loop. interrupt() sets the flag again
					// because catching InterruptedException clears it.
					interrupt();
				}
			}
		};
	}

	@Override
	public abstract Thread getRefreshThreadCarrying();

	/**
	 * get the refresh rate to apply on the thread
	 * 
	 * @return {@link #intervallRefresh} 
	 */
	public int getIntervalleRefresh() {
		// The refresh period in milliseconds is the larger of intervalMinimum * coeffRefresh *
		// 1000 and interval. For example, intervalMinimum 30, coeffRefresh 1 and interval 60000
		// give 60000, while interval 20000 gives 30000.
		intervallRefresh = Cache.getInstance(context).intervalMinimum
				* coeffRefresh * 1000 < Cache.getInstance(context).interval ? Cache.getInstance(context).interval
						: Cache.getInstance(context).intervalMinimum * coeffRefresh
						* 1000;
		return intervallRefresh;
	}

	@Override
	public void onResume() {
		annonceurManager.onResumeActivity();
		super.onResume();
		Cache.checkLocalApp(application);
		FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE);
		Cache.getInstance(context).publiciteDefilante.startDefilement(getActivity(), pubDefilant);
	}

	@Override 
	public void onStop(){
		super.onStop();
		// annonceurManager is only created in onCreateView, hence the null check.
		if(annonceurManager != null)
			annonceurManager.onStopActivity();
	}
	
	/**
	 * Resumes the advertising banner and starts the scrolling advertisement MyTextSwitcher.
	 */
	public void startRefresh() {
		if(annonceurManager != null)
			annonceurManager.onResumeActivity();
		FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE);
		// getActivity() returns null once the fragment is detached, hence the checks.
		if(getActivity() != null && getActivity().getApplicationContext() != null)
			Cache.getInstance(getActivity().getApplicationContext()).publiciteDefilante.startDefilement(getActivity(), pubDefilant);
	}

	/**
	 * Pauses the advertising banner, stops the Refresh Threads and the scrolling advertisement MyTextSwitcher.
	 */
	protected void stopRefresh() {
		if(annonceurManager != null)
			annonceurManager.onPauseActivity();
		if (refreshManager != null) {
			refreshManager.stopManager();
		}
		if(getActivity() != null && getActivity().getApplicationContext() != null)
			Cache.getInstance(getActivity().getApplicationContext()).publiciteDefilante.stopDefilement();
	} 

	@Override 
	public void onPause(){
		super.onPause();
		// Every pause stops the refresh threads and the scrolling advertisement; subclasses
		// restart them in onResume.
		stopRefresh();
	}
	/**
	 * Sets the View according to what have been computed before
	 * 
	 * @param view the View that we want to display
	 * @param isChart if you want to state if the view is a chart or not
	 */
	protected void setView(final View view, boolean isChart) {
		// Both containers are emptied first so at most one view shows. A null view with isChart
		// false leaves them empty and keeps the background. With isChart true, the no-data view
		// goes on a dark background.
		content.removeAllViews();
		list.removeAllViews();
		if (view != null) {
			globalContent.setBackgroundColor(Color.WHITE);
			if (isChart) {
				content.addView(view);
			} else {
				list.addView(view);
			}
		} else {
			if (isChart) {
				globalContent.setBackgroundColor(Color.parseColor("#20221f"));
				content.addView(getNoDataView(), params);
			}
		}
	}

	/**
	 * A new view is inflated on each call, so it never already has a parent when setView adds it.
	 */
	protected View getNoDataView() {
		View empty = getActivity().getLayoutInflater().inflate(
				R.layout.liste_vide, null);
		TextView tv = (TextView) empty.findViewById(R.id.message);
		tv.setText(message);
		return empty;
	}

	@Override
	public void onDestroy() {
		annonceurManager.onDestroyActivity();
		super.onDestroy();
	}
	
	/**
	 * Affiche ou masque le chargement
	 * 
	 * @param chargementEnCours
	 */
	protected void afficherChargement(boolean chargementEnCours) {
		// The loading view is removed before it is added so it is never added twice. A view that
		// already has a parent cannot be added again.
		if (chargementEnCours) {
			if (refreshManager.isVisible()) {
				content.removeView(chargement);
				content.addView(chargement, params);
				content.invalidate();
			}
			if (messageLayout != null)
				messageLayout.setVisibility(View.GONE);
		} else {
			content.removeView(chargement);
			if (messageLayout != null)
				messageLayout.setVisibility(View.VISIBLE);
		}
	}

	/***
	 * Starts the Activity to show a match in detail.
	 * 
	 * @param match a {@link Match} that will be sent through the intent. 
	 */
	public void startFicheMatchActivity(Match match) {
		Intent intent = new Intent(getActivity(), FicheMatchActivity.class);
		intent.putExtra("sport", sport.getId());
		intent.putExtra("match", match);
		startActivity(intent);
	}
}
