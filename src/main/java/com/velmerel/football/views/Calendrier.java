/*
 * Provides a calendar button that lets the user pick a match date for the current navigation tab:
 * results (0), pronostics (2) or favourites (4). A click starts an AsyncTask that fetches the
 * tab's dates into listeDates and shows a progress bar while it runs. The dialog is then shown on
 * the UI thread. showDialog builds a label for each date and shows a wheel dialog positioned at a
 * remembered, today's or next upcoming entry. Validating calls reloadSectionCalendar, which writes
 * the chosen date into the Sport, updates the navigation text and restarts the refresh manager.
 * The active flag, listeDates, valeurCalendrier and dateCalendrierSelectionnee are shared across
 * these steps and across successive openings.
 */
package com.velmerel.football.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.comparator.ComparatorDateCalendriersByDate;
import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.services.ProxyServices;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class Calendrier implements View.OnClickListener
{

	private ImageView boutonCalendar;
	
	private WheelView calendar;

	private Activity context;
	
	/**
	 * Index of the wheel's selected entry, where -1 means none chosen yet. It persists between
	 * openings, so the wheel reopens on the previous choice.
	 */
	protected int valeurCalendrier = -1;
	
	/**
	 * Entry under the wheel when the dialog is validated, and the only input reloadSectionCalendar
	 * reads.
	 */
	protected DateCalendrier dateCalendrierSelectionnee = null;
		
	private NavigationView navigation;
	
	private Sport sport;
	
	/**
	 * Replaced by each successful load, then relabelled and possibly extended in place by
	 * showDialog.
	 */
	public ArrayList<DateCalendrier> listeDates;
	
	private static final int DIALOG_WHEEL_CALENDAR = 10;
	
	private volatile Handler handler;
	
	/** Handle to the AsyncTask loading the available dates. */
    private AsyncTask<Void, Void, Void> task;

    /** The progress bar to display during the load. */
    private ProgressBar progressBar;
	
    /**
     * Set on click and cleared only by the dialog's two buttons, so repeated clicks cannot start a
     * second load while one is pending or a dialog is open.
     */
    private boolean active;
    
	public ImageView getBoutonCalendar()
	{
		return boutonCalendar;
	}

	public void setBoutonCalendar(ImageView boutonCalendar)
	{
		this.boutonCalendar = boutonCalendar;
	}

	/**
	 * The button registers this object as its click listener. The progress bar starts hidden, and
	 * callers obtain it through getProgressBar to add it to their layout.
	 */
	public Calendrier(Activity context, NavigationView navigation, Sport sport)
	{
		super();
		boutonCalendar = new ImageView(context);
		boutonCalendar.setImageResource(R.drawable.calendrier);
		boutonCalendar.setId(Constants.Bouton.Calendrier);
		boutonCalendar.setOnClickListener(this);
		listeDates = new ArrayList<DateCalendrier>();
		this.sport = sport;
		this.context = context;
		this.navigation = navigation;	
		handler = new Handler();
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
	}
	
	
	public void onClick(View v){
		if(!active){
			active = true;
			
			  // onPreExecute and onPostExecute run on the UI thread, while doInBackground runs on
			  // a worker. The dialog is therefore built only after listeDates has been replaced.
			  task = new AsyncTask<Void, Void, Void>() {

				@Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		            progressBar.setVisibility(View.VISIBLE);
		        }
				
		        @Override
		        protected void onPostExecute(Void result) {
		            super.onPostExecute(result);
		            progressBar.setVisibility(View.GONE);
		            showDialog(DIALOG_WHEEL_CALENDAR);
		        }
		        
		        @Override
		        protected Void doInBackground(Void... arg0) {
		        	
		        	ArrayList<DateCalendrier> list = null;
		        	// Any tab other than 0, 2 or 4 leaves list null.
		        	switch(navigation.getOnglet()){
		        		case 0:{
		        			list =  ProxyServices.getDateMatchs((VelmeRelApplication)context.getApplication(), sport.id, Cache.getInstance(context).idLangue, sport.idPaysSelectionne, Cache.getInstance(context).interval , sport.timeCacheByView.get(Vue.TypeVue.DATES_MATCHS_RESULTAT));
		        			break;
		        		}
		        		case 2:{
		        			list = ProxyServices.getDateMatchsPronostics((VelmeRelApplication)context.getApplication(), sport.id, Cache.getInstance(context).idLangue, sport.idPaysSelectionne, Cache.getInstance(context).interval , sport.timeCacheByView.get(Vue.TypeVue.DATES_MATCHS_PRONOSTICS));
		        			break;
		        		}
		        		case 4:{
		        			list =  ProxyServices.getDateMatchsFavoris((VelmeRelApplication)context.getApplication(), sport.id, Cache.getInstance(context).idLangue, sport.idPaysSelectionne);
		        			break;
		        		}		        		
		        	}
		        	
		        	// A null result keeps the previous listeDates. A non-null one is copied into a
		        	// new list, so the entries showDialog adds later do not go into the list the
		        	// service returned.
		        	if(list!=null)
		        	listeDates = new ArrayList<DateCalendrier>(list);
		            return null;
		        }
		    };
		    
		    // From Honeycomb on, execute() runs tasks serially, so the thread-pool executor is
		    // requested explicitly to avoid queueing behind other tasks.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
		    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	   	 	}else{
	    		task.execute();
		    }
			
		}
	}
		
	
	/**
	 * Only DIALOG_WHEEL_CALENDAR builds a dialog; for any other id a toast reports that the
	 * calendar is unavailable.
	 */
	protected void showDialog(int id) 
	{
		AlertDialog dialog = null;
		switch(id) 
		{
			case DIALOG_WHEEL_CALENDAR:
				{
					boolean isTodayPresent = false;
					boolean indexAujourdhuiCalcule = false;
					if(listeDates!=null)
					{
						DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(context).helper.getLocale());
						Calendar c = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
						try
						{
							// On the favourites tab, today is added when it is missing and the
							// list is re-sorted. The wheel therefore always has a today entry, in
							// date order.
							if(navigation.getOnglet()==4 && !DataHelper.containsToday(listeDates)){
								listeDates.add(new DateCalendrier(DataHelper.getDateFormat().format(new Date()),null));
								Collections.sort(listeDates,new ComparatorDateCalendriersByDate());
							}
							for(DateCalendrier calendrier: listeDates)
							{					
								// Entries without a date, such as the "all pronostics" entry added
								// at index 0 on an earlier opening, keep their own text and are
								// not relabelled.
								if(calendrier.getDate() == null)
									continue;
								Date pickerDate = DataHelper.getDateFormat().parse(calendrier.getDate());
								c.setTime(pickerDate);
								int day = c.get(Calendar.DAY_OF_WEEK);
								int month = c.get(Calendar.MONTH);
								int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
								String item = "";
								if(DataHelper.isToday(pickerDate))
								{
									item = context.getString(R.string.aujourdhui);
									isTodayPresent = true;
									// Today is preselected only when no index is remembered.
									// indexAujourdhuiCalcule marks that this index came from this
									// pass, so a later insertion at index 0 can shift it.
									if(valeurCalendrier == -1){
										valeurCalendrier = listeDates.indexOf(calendrier);
										indexAujourdhuiCalcule = true;
									}
								}
								else
								{
									// The weekday is capitalised, and a name longer than three
									// letters is cut to three plus ". ", e.g. "lundi" gives "Lun.
									// ".
									char[] char_table = symbols.getWeekdays()[day].toCharArray();
									char_table[0] = Character.toUpperCase(char_table[0]);
									String libelleJour = new String(char_table);
									if(libelleJour.length()>3)
									{
										libelleJour = libelleJour.substring(0,3)+". ";
									}
									item = libelleJour+dayOfMonth+" "+symbols.getMonths()[month].toLowerCase()+" "+c.get(Calendar.YEAR);
								}
								// The results and pronostics tabs append the match count in
								// parentheses after each label.
								if(navigation.getOnglet()==0 || navigation.getOnglet()==2){
									item+="  ("+calendrier.getNbMatch()+")";
								}
								calendrier.setToString(item);
							}
							// The "all pronostics" entry is inserted at the top only when the list
							// is empty or still starts with a dated entry, so it is never added
							// twice. Because it shifts every index by one, a today index computed
							// in this pass is incremented to match.
							if(navigation.getOnglet()==2 && (listeDates.isEmpty() || listeDates.get(0).getDate() != null)){
								if(indexAujourdhuiCalcule)
									valeurCalendrier++;
								DateCalendrier calendrier = new DateCalendrier(context.getString(R.string.tous_les_pronos));
								listeDates.add(0,calendrier);	
							}							
						}
						catch(ParseException e)
						{
							e.printStackTrace();
						}
						View layout = LayoutInflater.from(context).inflate(R.layout.wheeldialog,null);
						calendar = (WheelView)layout.findViewById(R.id.calendar);
						DateCalendrier[] strArray = new DateCalendrier[listeDates.size()];
						listeDates.toArray(strArray);	
						
						ArrayWheelAdapter<DateCalendrier> adapter = new ArrayWheelAdapter<DateCalendrier>(context, strArray);
						adapter.setTextSize(DimensionHelper.getWheelTextSize(context));
						calendar.setViewAdapter(adapter);
						// Keeps the index and the selected entry in step with the wheel while the
						// user scrolls.
						calendar.addChangingListener(new OnWheelChangedListener()
						{
				 			public void onChanged(WheelView wheel, int oldValue, int newValue)
				 			{
				 				valeurCalendrier = newValue;
				 				dateCalendrierSelectionnee = ((ArrayWheelAdapter<DateCalendrier>)calendar.getViewAdapter()).getItem(newValue);
				 			}				
						});
						
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
				    	// Because the dialog cannot be cancelled, only the two buttons close it,
				    	// and both clear active.
				    	builder.setView(layout)
				    			.setCancelable(false)
				    	   		.setPositiveButton(context.getString(R.string.valider), new DialogInterface.OnClickListener() 
				    	   		{			    		   	
									public void onClick(DialogInterface dialog, int id) 
									{
										reloadSectionCalendar();
										
										dialog.cancel();
										active = false;
									}
				    	   		})
				    	   		.setNegativeButton(context.getString(R.string.fermer), new DialogInterface.OnClickListener() 
					    		{			    		   	
									public void onClick(DialogInterface dialog, int id) 
									{					
										dialog.cancel();
										active = false;
									}
					    		});
				    	// With no remembered index and no today entry, the wheel starts on the
				    	// first date after today. Otherwise a remembered index past the end of a
				    	// shorter list falls back to 0.
				    	if(valeurCalendrier==-1 && !isTodayPresent){			    		
				    		valeurCalendrier = findNextDay();			    		
				    	}else{
				    		if(valeurCalendrier >= listeDates.size()){
				    			valeurCalendrier = 0;
				    		}
				    	}
						calendar.setCurrentItem(valeurCalendrier);
						// The selection is set explicitly here, so validating without scrolling
						// still applies the entry shown.
						if(listeDates!=null && listeDates.size()>0){
							dateCalendrierSelectionnee = listeDates.get(valeurCalendrier);
						}
				    	dialog = builder.create();
				    	if(navigation.getOnglet()==4){			    	 
							dialog.setTitle(context.getString(R.string.date_matchs_favoris));
						}
						
					}
					break;
				}
		}
		
		// dialog stays null only when listeDates is null or the id is unknown, and then the toast
		// is shown.
		if(dialog!=null){		
			try{
				dialog.show();
			}catch(Exception ex){
				
			}
		}else{
			Toast.makeText(context, context.getString(R.string.calendrier_indisponible), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns the index of the first dated entry at least one whole day after today, or 0 when
	 * there is none or an exception occurs. The current time is formatted and parsed back, so it
	 * has the same precision as dates parsed from entries. Example: an entry 36 hours ahead gives
	 * (int)(36/24) = 1 and is chosen; one 20 hours ahead gives 0 and is skipped.
	 */
	private int findNextDay()
	{
		int valeur = 0;
		try
		{		
			String dateCouranteFormat = DataHelper.getDateFormat().format(new Date());
			long dateCourante = DataHelper.getDateFormat().parse(dateCouranteFormat).getTime();
			for(DateCalendrier calendrier: listeDates)
			{			
				if(calendrier.getDate() == null)
					continue;
				Date pickerDate = DataHelper.getDateFormat().parse(calendrier.getDate());
				if((int)((pickerDate.getTime()-dateCourante)/(3600*24*1000))>0)
				{
					valeur = listeDates.indexOf(calendrier);	
					break;
				}				
			}
		}
		catch(Exception ex)
		{
			
		}
		return valeur;
	}
	
	/**
	 * Does nothing when no entry is selected. Otherwise it sets the navigation label, stores the
	 * date in the Sport field for the current tab, and restarts refreshing.
	 */
	protected void reloadSectionCalendar() 
	{

		DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(context).helper.getLocale());	
		Calendar c = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
		if(dateCalendrierSelectionnee != null)
		{
			//Récupération de la date
			try
			{
				Date pickerDate = DataHelper.getDateFormat().parse(dateCalendrierSelectionnee.getDate());
				c.setTime(pickerDate);
				int day = c.get(Calendar.DAY_OF_WEEK);
				int month = c.get(Calendar.MONTH);
				int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
				int year = c.get(Calendar.YEAR);
				
				Date today = new Date();
				
				//Conversion de date
				char[] char_table = symbols.getWeekdays()[day].toCharArray();
				char_table[0] = Character.toUpperCase(char_table[0]);
				navigation.setText(new String(char_table)+" "+dayOfMonth+" "+symbols.getMonths()[month]+" "+year);
				// The full date label is replaced by "aujourdhui" when day, month and year all
				// match the current date.
				if(pickerDate.getDate() == today.getDate() && pickerDate.getMonth() == today.getMonth() && pickerDate.getYear() == today.getYear())
				{
					navigation.setText(context.getString(R.string.aujourdhui));
				}
				
				
			}
			catch(Exception e)
			{
				e.printStackTrace();			
			}
			
			switch(navigation.getOnglet()){
				case 0:{
					// The results tab keeps its previous date when the entry has none.
					if(dateCalendrierSelectionnee.getDate()!=null){
						this.sport.dateResultatCourante = new String(dateCalendrierSelectionnee.getDate());
						sport.todayResultat = DataHelper.isToday(sport.dateResultatCourante);
					}
					break;
				}
				case 2:{
					// An entry with no assigned date, the "all pronostics" one, sets
					// datePronosticCourante to null and the label to that entry's text.
					if(dateCalendrierSelectionnee!= null && !dateCalendrierSelectionnee.isNoDateAssigne()){
						this.sport.datePronosticCourante = new String(dateCalendrierSelectionnee.getDate());
					}else{
						sport.datePronosticCourante = null;
						navigation.setText(context.getString(R.string.tous_les_pronos));
					}
					break;
				}
				case 4:{
					this.sport.dateFavorisCourante = new String(dateCalendrierSelectionnee.getDate());
					this.sport.todayFavoris = DataHelper.isToday(this.sport.dateFavorisCourante );
					break;
				}
			}
			
			// The refresh manager's status is true only when the chosen date is today. The manager
			// is then made visible and its thread is started.
			if(navigation!=null && navigation.getRefreshManager()!=null){			
				navigation.getRefreshManager().changeStatus(dateCalendrierSelectionnee.getDate() != null && DataHelper.isToday(dateCalendrierSelectionnee.getDate()));
				navigation.getRefreshManager().setVisible(true);
				navigation.getRefreshManager().startThreadExecutant();
			}		
		}
	}
	
	public ProgressBar getProgressBar(){
    	return progressBar;    	
	 }
}
