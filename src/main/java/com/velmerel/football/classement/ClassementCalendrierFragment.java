/*
 * Shows a sport's match calendar as an expandable list grouped by championship, and lets the user
 * switch one championship's group to another match day or date with a wheel picker. executeTask
 * starts a ControllerAsyncTask on this fragment. Its Controller callbacks fetch and merge the full
 * list through callWebService, then rebuild the adapter through callbackToView. A group's
 * loadCalendar call builds the picker's entries in AsyncCalendarTask and opens showWheelCalendar.
 * Validating the picker runs reloadSectionCalendar, which fetches that championship's section and
 * splices it into the group and into listeCalendrier. verrouCalendrier guards the match list and
 * the section map shared by these threads.
 */
package com.velmerel.football.classement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.Controller;
import com.velmerel.football.ControllerAsyncTask;
import com.velmerel.football.FicheMatchActivity;
import com.velmerel.football.R;
import com.velmerel.football.adapter.ListeCalendrierAdapter;
import com.velmerel.football.adapter.ListeCalendrierBasketAdapter;
import com.velmerel.football.adapter.ListeCalendrierFootAdapter;
import com.velmerel.football.adapter.ListeCalendrierSetAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.exceptions.WebServiceFailureException;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.services.ProxyServices;
import com.velmerel.football.services.WebServices;
import com.velmerel.football.views.Vue;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Acts as the Controller for the full list load, and as the CalendrierListener passed to each
 * adapter so a group can ask for its picker.
 */
public class ClassementCalendrierFragment extends CustomFragment implements Controller,CalendrierListener {

	
	/**
	 * Picker entries, rebuilt from scratch by each AsyncCalendarTask run.
	 */
	private ArrayList<DateCalendrier> listeDatesCalendrier;
	/**
	 * Flat list the adapter is rebuilt from; read and written only under verrouCalendrier.
	 */
	private ArrayList<Match> listeCalendrier;
	/**
	 * Per championship id, the matches fetched for a chosen day; a non-empty entry replaces that
	 * championship's matches in every later full load.
	 */
	protected HashMap<Long, List<Match>> mapSectionCalendrier;
	
	/**
	 * Set while a picker is loading or open, so only one can run at a time.
	 */
	private boolean active;
	
	private RelativeLayout content;
	private ProgressBar chargement;
	private WheelView calendar;
    private Handler uiThreadCallback;
    
    
	private Match match;
	private int idSport;
	/**
	 * Wheel index of the selected entry; during the US-date scan, -1 means no entry matched the
	 * match's start day.
	 */
	private int valeurCalendrier;
	/**
	 * One-based match-day number sent for non-US championships, kept equal to the wheel index plus
	 * one.
	 */
	private int journeeSelectionne;
	/**
	 * Date string sent for US championships in place of a match-day number.
	 */
	protected String datesNBA;
	protected boolean isNBA;
	protected boolean scrolling;
	
	/**
	 * Adapter group whose children reloadSectionCalendar replaces.
	 */
	private int groupeId;
	private ListeCalendrierAdapter adapterCalendrier;
	private ExpandableListView listView;

	private long idPays;
	private long idCompetition;
	private String imgPays;
	private String libellePays;
	
	private AsyncCalendarTask task;
	private Sport sport;
	
	private Vue.TypeVue vue;
	private Activity mActivity;

	private VelmeRelApplication application;
	/**
	 * Kept so callWebService, which takes no argument, can pass the refresh flag on, and so
	 * callbackToView knows whether to remove the progress bar.
	 */
	boolean isRefresh;
	private final Object verrouCalendrier = new Object();
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("idTab", idTab);
		outState.putLong("categorieId", idPays);
		outState.putLong("idCompetition", idCompetition);
		outState.putString("imgPays", imgPays);
		outState.putString("libellePays", libellePays);
		// The sport is saved under "idSport", while a first creation reads it from the "sport"
		// argument.
		outState.putInt("idSport",idSport);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.vue = Vue.TypeVue.CALENDRIER;
		
		uiThreadCallback = new Handler();
		
		if(savedInstanceState != null)
		{
			idTab = savedInstanceState.getInt("idTab");
			idPays = savedInstanceState.getLong("categorieId");
			idCompetition = savedInstanceState.getLong("idCompetition");
			imgPays = savedInstanceState.getString("imgPays");
			libellePays=savedInstanceState.getString("libellePays");
			idSport = savedInstanceState.getInt("idSport");
		}
		else
		{
			// Each argument is read only if present; a missing one leaves its field at 0 or null.
			if(getArguments().containsKey("idTab"))
				idTab = getArguments().getInt("idTab");
			if(getArguments().containsKey("categorieId"))
				idPays = getArguments().getLong("categorieId");
			if(getArguments().containsKey("idCompetition"))
				idCompetition = getArguments().getLong("idCompetition");
			if(getArguments().containsKey("imgPays"))
				imgPays = getArguments().getString("imgPays");
			if(getArguments().containsKey("libellePays"))
				libellePays = getArguments().getString("libellePays");
			// -1 means no sport was given, and onCreateView then builds no list at all.
			idSport = getArguments().getInt("sport",-1);
		}
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
		  
		  View rootView = inflater.inflate(R.layout.view_classement, container, false);
		  content=(RelativeLayout)rootView.findViewById(R.id.Content);
		  chargement = (ProgressBar)rootView.findViewById(R.id.ProgressBar);
		 
		  listeCalendrier = new ArrayList<Match>();
		  mapSectionCalendrier = new HashMap<Long, List<Match>> ();
		  // With no sport, sport stays null and no list view is added.
		  if(idSport!=-1)
		  {
			  sport = Cache.getInstance(mActivity).getSportInstance(idSport);
			  
			  // Picks the adapter layout by sport id; any id not listed leaves adapterCalendrier
			  // null.
			  switch (idSport) {
			case Constants.SportID.FOOTBALL:
			case Constants.SportID.RUGBY:
			case Constants.SportID.HANDBALL:
				  adapterCalendrier = new ListeCalendrierFootAdapter(mActivity, this, new ArrayList<>(),new ArrayList<>(),imgPays,sport);
				break;
			case Constants.SportID.BASKET_BALL:
			case Constants.SportID.FOOTBALL_US:
			case Constants.SportID.BASE_BALL:
			case Constants.SportID.HOCKEY:
				  adapterCalendrier= new ListeCalendrierBasketAdapter(mActivity, this, new ArrayList<>(),new ArrayList<>(), sport);
				break;
			case Constants.SportID.VOLLEYBALL:
				 adapterCalendrier= new ListeCalendrierSetAdapter(mActivity, this, new ArrayList<>(),new ArrayList<>(), sport);	
				break;
			default:
				break;
			}
			 
			  listView = generateExpandableListView(adapterCalendrier);
				listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						Intent intent = new Intent(mActivity, FicheMatchActivity.class);
						intent.putExtra("sport", sport.id);

						// Opens the detail screen for the tapped match, passing the sport id with
						// it.
						intent.putExtra("match", adapterCalendrier.getChild(groupPosition, childPosition));

						startActivity(intent);

						return true;
					}
				});
			 content.addView(listView);
		  }
		 
		  	
		  return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate and onCreateView, so mActivity is set before the cache and
		// adapters use it.
		mActivity = activity;
		this.application =(VelmeRelApplication)mActivity.getApplication();
	}
	
	private ExpandableListView generateExpandableListView(ExpandableListAdapter adapter) {
		ExpandableListView rl = new ExpandableListView(mActivity);
		rl.setAdapter(adapter);
		rl.setChildDivider(getResources().getDrawable(R.drawable.divider));
		rl.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		rl.setCacheColorHint(0);
		return rl;
	}

	@Override
	public void executeTask(boolean isRefresh) {
		// Stored before the task starts, because callWebService reads it later.
		this.isRefresh = isRefresh;
		new ControllerAsyncTask(this).execute();
	}

	@Override
	public void callWebService() {
		getCalendrierProcess(isRefresh);
	}
	
	/**
	 * Fetches every championship (id -1, no day, no date), drops each championship that has a
	 * non-empty section in mapSectionCalendrier, and appends those sections instead. Example: the
	 * service returns A1 and A2 of championship 5 and B1 of championship 7, and the map holds
	 * 5→[A9]; the list becomes B1 and A9, sorted. A null result leaves the previous list as it is.
	 */
	private void getCalendrierProcess(boolean isRefresh)
	{
		ArrayList<Match> liste = new ArrayList<Match>();
		
		try {	
			liste = ProxyServices.getCalendrier(application, sport.id, Cache.getInstance(mActivity).idLangue, idPays, -1, "", "", false, Cache.getInstance(mActivity).interval, sport.timeCacheByView.get(vue), isRefresh);
			
			if(liste!=null) synchronized (verrouCalendrier)
			{
				listeCalendrier.clear();

				for(Match matchWS : liste)
				{
					if(mapSectionCalendrier.get(matchWS.getIdChampionnat()) == null || mapSectionCalendrier.get(matchWS.getIdChampionnat()).isEmpty())
						listeCalendrier.add(matchWS);
				}
				
				for (Map.Entry<Long, List<Match>> entry : mapSectionCalendrier.entrySet()) {
					// Null sections are skipped, and empty ones add nothing.
					if(entry.getValue() != null)
					{
						for(Match matchAutreDate : entry.getValue())
							listeCalendrier.add(matchAutreDate);
					}
				}
				Collections.sort(listeCalendrier, Match.Order.getComparator(Match.Order.ByPays,Match.Order.ByChamp,Match.Order.ByMatch));	
			}	
		} catch (WebServiceFailureException e) {
			notifyRefreshError();
			e.printStackTrace();
		}		
	}
	
	private void notifyRefreshError() {
		// Posted to the UI thread because reloadSectionCalendar calls this from its own worker
		// thread.
		this.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(application, getString(R.string.erreur_actualisation), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	public void callbackToView() {
		// The progress bar is removed only on a first load, not on a refresh.
		if(!this.isRefresh)
			this.content.removeView(chargement);
		dessinerTableau();
	}
	
	public void dessinerTableau()
	{
		// Favourites are reloaded first so udpateStateFavorites checks the current set.
		Cache.getInstance(mActivity).loadMyFavorites(application,this.sport);
		
		startDrawCalendrierView();
	}
	private void startDrawCalendrierView()
	{
		// Tennis (2) gets no calendar adapter in onCreateView, so there is nothing to draw.
		if(adapterCalendrier == null)
			return;
		// The adapter is cleared and refilled under the lock, so a concurrent merge cannot change
		// the list mid-loop; null matches are skipped.
		if(listeCalendrier != null) synchronized (verrouCalendrier)
		{
			adapterCalendrier.clear();
			for(Match matchRafraichi : listeCalendrier)
			{
				if(matchRafraichi != null)
				{		
					udpateStateFavorites(matchRafraichi);
					adapterCalendrier.addItem(matchRafraichi);
				}
			}
		}
		// Every group is expanded again after each rebuild.
		for(int i = 0; i < adapterCalendrier.getGroupCount(); i++)
			 listView.expandGroup(i);
		
		adapterCalendrier.notifyDataSetChanged();
	}
	
	private void udpateStateFavorites(Match matchATester)
	{
		// The sport's favourites list stays locked while all four lookups run, so the flags come
		// from one state. A team is a favourite when its lookup returns non-null.
		synchronized (sport.listeFavoris) 
		{
			matchATester.setFavoritesChampionnat(Cache.getInstance(mActivity).containsChampionnatFavoris(matchATester.getIdCoteChampionnat(),sport));
			matchATester.getEquipe1().setFavorites(Cache.getInstance(mActivity).containsEquipeFavoris(matchATester.getEquipe1().getIdCotes(),sport)!=null);
			matchATester.getEquipe2().setFavorites(Cache.getInstance(mActivity).containsEquipeFavoris(matchATester.getEquipe2().getIdCotes(),sport)!=null);
			matchATester.setFavorites(Cache.getInstance(mActivity).containsMatchFavoris(matchATester.getId(),sport,new Date(matchATester.getDate())));
		}	
	}
	
	@Override
	public void preExecute() {}

	/**
	 * Builds and shows the picker dialog from listeDatesCalendrier. Non-US entries already carry
	 * their labels from doInBackground. US dates are relabelled here, and the entry whose day
	 * equals the match's start day is selected.
	 */
	private void showWheelCalendar()
	{
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(mActivity).helper.getLocale());
		Calendar c = Calendar.getInstance();
		Date today = new Date();

		LayoutInflater inflator = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View layout = inflator.inflate(R.layout.wheeldialog, null);

		// Dates of the US championships: label each date and select the match day
		if(isNBA){
			valeurCalendrier=-1;
			for(int i=0;i<listeDatesCalendrier.size();i++)
			{
				try
				{
					DateCalendrier journee = listeDatesCalendrier.get(i);
					Date dateCategorie = match.getDebut();
					Date pickerDate = ft.parse(journee.getDate());
					c.setTime(pickerDate);
					int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
					int month= c.get(Calendar.MONTH);
					int dayOfMonth= c.get(Calendar.DAY_OF_MONTH);
					int year= c.get(Calendar.YEAR);

					String item;

					// Compares day, month and year only, so the time of day is ignored.
					if(pickerDate.getDate() == today.getDate() && pickerDate.getMonth() == today.getMonth() && pickerDate.getYear() == today.getYear() )
						item = getString(R.string.aujourdhui);
					else
					{	
						// The label is the localized weekday, capitalised and cut to three
						// letters, then ". ", the day of month, the lower-cased month name and the
						// year.
						char[] char_table = symbols.getWeekdays()[dayOfWeek].toCharArray();
						char_table[0] = Character.toUpperCase(char_table[0]);	
						item = String.valueOf(new String(char_table).substring(0,3))+". "+dayOfMonth+" "+symbols.getMonths()[month].toLowerCase()+" "+year;						
					}

					if(pickerDate.getDate() == dateCategorie.getDate() && pickerDate.getMonth() == dateCategorie.getMonth()  && pickerDate.getYear() == dateCategorie.getYear())
						valeurCalendrier = i;

					journee.setToString(item);

				}
				catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
			// With no exact day, the first date after the match start is chosen instead.
			if(valeurCalendrier==-1)
				valeurCalendrier=findNextDay(match.getDebut().getTime());
			else if (valeurCalendrier>=listeDatesCalendrier.size()) {
				valeurCalendrier=0;
			}
			// Preset so that validating without moving the wheel still sends the displayed date.
			datesNBA=listeDatesCalendrier.get(valeurCalendrier).getDate();
		}

		DateCalendrier[] strArray = new DateCalendrier[listeDatesCalendrier.size()];
		listeDatesCalendrier.toArray(strArray); 


		calendar = (WheelView) layout.findViewById(R.id.calendar);
		ArrayWheelAdapter<DateCalendrier> adapter = new ArrayWheelAdapter(mActivity, strArray);
		adapter.setTextSize(DimensionHelper.getWheelTextSize(mActivity));
		// Shows four rows of the wheel at once.
		calendar.setVisibleItems(4);
		calendar.setViewAdapter(adapter);
		calendar.setCurrentItem(valeurCalendrier);

		// Add changing listener
		calendar.addChangingListener(new OnWheelChangedListener() {
			// Keeps the field that reloadSectionCalendar sends in step with the wheel: the day
			// number for non-US entries, the date string for US ones.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				valeurCalendrier = newValue;
				if(!isNBA)
					journeeSelectionne = ((ArrayWheelAdapter<DateCalendrier>) calendar.getViewAdapter()).getItem(newValue).getJournee();
				else
					datesNBA=((ArrayWheelAdapter<DateCalendrier>) calendar.getViewAdapter()).getItem(newValue).getDate();	
			}
		});

		// Add scrolling listener
		calendar.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setView(layout)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.valider), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int valeurCalendrier) {

				// Starts the section fetch, then closes the dialog.
				reloadSectionCalendar();
				dialog.cancel();
				active = false;
			}
		})
		.setNegativeButton(getString(R.string.fermer), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int valeurCalendrier) {
				dialog.cancel();
				active = false;
			}
		});

		AlertDialog dialog = builder.create();
		try 
		{
			dialog.show();
		}
		catch(Exception e){ active = false; }
	}

	/**
	 * Returns the index of the first date at least one whole day after the given time; integer
	 * division drops partial days. Example: 36 h later gives diff 1 and is chosen, while 12 h
	 * later gives 0 and is skipped. Returns 0 when no date qualifies or parsing fails.
	 */
	private int findNextDay(long dateChampionnat)
	{
		int res =0;
		try
		{
			for(DateCalendrier day : listeDatesCalendrier)
			{
				Date d = DataHelper.getDateFormat().parse(day.getDate());
				int diff = (int)((d.getTime()-dateChampionnat) / (1000 * 60 * 60 * 24));

				if(diff > 0 )
				{
					res = listeDatesCalendrier.indexOf(day);
					break;
				}
			}
		}
		catch (Exception e) 
		{}
		return res;
	}

	
	@Override
	public void loadCalendar(View view, int groupActuel, Match m)
	{
		// Only one picker can load or show at a time. The flag is cleared when the picker closes
		// or cannot be shown.
		if(!active)
		{
			active=true;
			// Stores the group and match for the picker callbacks and for reloadSectionCalendar.
			groupeId=groupActuel;
			match = m;
		    task = new AsyncCalendarTask(view);
		    // The thread-pool executor runs this task in parallel with other AsyncTasks rather
		    // than queued behind them.
		    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	 
	/**
	 * On a worker thread, reloads favourites and fetches the chosen day's or date's matches for
	 * the selected championship. It stores them in mapSectionCalendrier, then posts the merge to
	 * the Handler created in onCreate.
	 */
	private void reloadSectionCalendar()
	{
		new Thread()
        {
			final Runnable runInUIThread = new Runnable()
	        {
	            public void run()
	            {
	            	synchronized (verrouCalendrier) {
	            	// A missing or empty section leaves the group unchanged.
	            	if(mapSectionCalendrier.get(match.getIdChampionnat())==null || mapSectionCalendrier.get(match.getIdChampionnat()).size() <= 0){
	            		return;
	            	}
	            	
	            	// Replaces the group's rows first, then rebuilds listeCalendrier so later
	            	// redraws keep the new section.
	            	adapterCalendrier.replaceChildrenForGroup(groupeId, mapSectionCalendrier.get(match.getIdChampionnat()));
					adapterCalendrier.notifyDataSetChanged();
					
					ArrayList<Match> tampon = new ArrayList<Match>();
					// Keeps matches of other championships; the chosen championship's old matches
					// are replaced by the section.
					for(Match m : listeCalendrier){
						if(m.getIdChampionnat() != match.getIdChampionnat())
							tampon.add(m);
					}
				
					listeCalendrier.clear();
					listeCalendrier.addAll(tampon);
					listeCalendrier.addAll(mapSectionCalendrier.get(match.getIdChampionnat()));

					Collections.sort(listeCalendrier, Match.Order.getComparator(Match.Order.ByPays,Match.Order.ByChamp,Match.Order.ByMatch));	
					tampon.clear();					
	            	}
	            }
	        };

	    	
            @Override
			public void run()
            {
            	Cache.getInstance(mActivity).loadMyFavorites(application,sport);	
            	try  
            	{
            		List<Match> section = WebServices.getCalendrier(application,sport.id,Cache.getInstance(mActivity).idLangue,idPays,match.getIdChampionnat(),Integer.toString(journeeSelectionne), datesNBA,match.isNBA());
            		synchronized (verrouCalendrier) { mapSectionCalendrier.put(match.getIdChampionnat(), section); }
            		uiThreadCallback.post(runInUIThread);
				} 
            	catch (WebServiceFailureException e) 
            	{
					notifyRefreshError();
            		e.printStackTrace();
				}
            }
        }.start();
	}

	/**
	 * Shows the caller's progress view, builds the picker entries in the background, then opens
	 * the picker or reports that there are no dates.
	 */
	public class AsyncCalendarTask extends AsyncTask<Void,Void,Void>{
		
		View progressView;
		
		public AsyncCalendarTask(View view){
			this.progressView=view;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressView!=null)
				progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			if(listeDatesCalendrier==null)
				listeDatesCalendrier = new ArrayList<DateCalendrier>();
			
			listeDatesCalendrier = new ArrayList<DateCalendrier>();
			valeurCalendrier=0;
			String debut = "";
			isNBA= match.isNBA();
			if(!isNBA)
			{
				// A maximum of 2 is treated as a two-leg tie, labelled first and second leg.
				// Otherwise entries 1..max are numbered. Example: max 38 and current day 12 give
				// 38 entries, index 11 and journeeSelectionne 12. A current day outside 1..max
				// leaves index 0.
				if(match.getJourneeMax()!=2)
				{
					debut=debut+getString(R.string.journee);
					for(int i=1;i<=match.getJourneeMax();i++)
					{
						DateCalendrier journee = new DateCalendrier(""+i,"",i);
						journee.setToString(debut+" "+i);
						if(match.getJournee()==i)
						{
							valeurCalendrier = match.getJournee()-1;
						}
						listeDatesCalendrier.add(journee);
					}
					journeeSelectionne=valeurCalendrier+1;
				}
				else
				{
					DateCalendrier journee = new DateCalendrier(null, "",1);
					journee.setToString(getString(R.string.match_aller));
					listeDatesCalendrier.add(journee);
					DateCalendrier journee2 = new DateCalendrier(null, "",2);
					journee2.setToString(getString(R.string.match_retour));
					listeDatesCalendrier.add(journee2);
					// Day 1 selects the first leg; any other value selects the second.
					valeurCalendrier = (match.getJournee()==1?0:1);
					journeeSelectionne=valeurCalendrier+1;
				}
			}
			else
			{
				// US championships get their dates from the service; the first one is preset as
				// datesNBA until showWheelCalendar picks the match's day.
				listeDatesCalendrier=ProxyServices.getDateMatchsUSA(application, sport.id, Cache.getInstance(mActivity).idLangue, match.getNBAParams(), Cache.getInstance(mActivity).interval, sport.timeCacheByView.get(Vue.TypeVue.DATES_MATCHS_CLASSEMENT));
				if(!listeDatesCalendrier.isEmpty())
					datesNBA=listeDatesCalendrier.get(0).getDate();
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if(!isCancelled())
			{
				if(progressView!=null)
					progressView.setVisibility(View.GONE);
				// With no entries, the flag is cleared and a toast replaces the picker.
				if(listeDatesCalendrier.size()>0){
					showWheelCalendar();
					//build calendar and show the popup
				}
				else
				{
					active = false;
					Toast.makeText(mActivity, "Aucune date pour ce championnat.", Toast.LENGTH_SHORT).show();
				}
			}
		}
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}
		
	}
}
