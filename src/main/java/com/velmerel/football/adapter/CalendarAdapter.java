package com.velmerel.football.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velmerel.football.R;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Starts empty; entries appear only through setDate.
 */
public class CalendarAdapter extends AbstractWheelTextAdapter {
	/** La liste d'dates a afficher */
	 private ArrayList<String> date;
	 
	 public ArrayList<String> getDate() {
	 	return date;
	 }
	 
	 /**
	  * Instancie un nouveau CalendarAdapter
	  * 
	  * @param context
	  * 		Le context
	  * @param listDate
	  * 		La liste de dates (non utilisee, voir setDate)
	  */
	 public CalendarAdapter(Context context, ArrayList<String> listDate) {
		 // The 0 is the text view id; the text view id is set on the next line instead.
		 super(context, R.layout.calendrier_item, 0);
		 setItemTextResource(R.id.calendar_name);
		 this.date = new ArrayList<String>();
	 }

		/*
		 * (non-Javadoc)
		 * @see kankan.wheel.widget.adapters.AbstractWheelTextAdapter#getItem(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}

		/*
		 * (non-Javadoc)
		 * @see kankan.wheel.widget.adapters.AbstractWheelTextAdapter#getItemsCount()
		 */
		@Override
		public int getItemsCount() {
			return date.size();
		}

		/*
		 * (non-Javadoc)
		 * @see kankan.wheel.widget.adapters.AbstractWheelTextAdapter#getItemText(int)
		 */
		@Override
		public CharSequence getItemText(int index) {
			return date.get(index);
		}

	   /**
	    * Appends to the current entries rather than replacing them, so a second call with 3 dates
	    * after 5 gives 8 rows.
	    */
	   public void setDate(ArrayList<String> newDate){
		   for (String date2 : newDate) {
			    date.add(date2);
			}
	   }
}
