package com.velmerel.football.comparator;

import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.helper.DataHelper;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

/**
 * Permet de classer 2 calendrier par leur date.
 * 
 *
 */
public class ComparatorDateCalendriersByDate implements Comparator<DateCalendrier>{

	/**
	 * Converti en Date et les compare.
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(DateCalendrier object1, DateCalendrier object2) {
		Date d1 = null;
		Date d2 = null;
		try {
			// Both strings are parsed with the shared DataHelper format, so getDate() must match
			// it; a parse failure is only printed.
			d1 = DataHelper.getDateFormat().parse(object1.getDate());
			d2 = DataHelper.getDateFormat().parse(object2.getDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Earlier dates sort first. When either string does not parse, the two strings are
		// compared as they are, which for this format is the same order.
		return d1 != null && d2 != null ? d1.compareTo(d2) : object1.getDate().compareTo(object2.getDate());
	}

}
