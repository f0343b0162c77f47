/*
 * Asks the server for the countries that have tips for the current sport, optionally on one date,
 * and hands them back as Container objects. getData builds a query string from ServiceConfig's
 * shared parameters plus SportID and an optional Date, and passes the URL to loadUrl. The success
 * callback parses a JSON array of Country, wraps each non-null entry with its tip count, and calls
 * the listener once with the list.
 */
package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

public class PronoCountryListLoader extends ServiceLoader {

	private static final String OPERATION = "CountriesWithTipsList";
	
	public interface Listener {
		void onSuccess(int id, ArrayList<PronoCountryListLoader.Container> countries);
	}
	
	/**
	 * Pairs a Country with its number of tipped events; getData copies the count from
	 * Country.getNbTips().
	 */
	public static class Container {
		public Country country = null;
		public int nbEventsPronostics = 0;
		
		public Container(Country pcountry) {
			country = pcountry;
		}
	}
	
	public static void getData(Context context, int id, LocalDate mDate, final PronoCountryListLoader.Listener listener) {

		String dateString = null;
		if(mDate != null){
			// The date is formatted in a locale taken from the app's date language setting.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale(Parameters.getLanguageCodeForDate(context)));
			dateString  = dateFormat.format(mDate.toDate());
		}

		// Entries are appended to the list that ServiceConfig.getParams() returns, after its own
		// entries.
		List<String> params = ServiceConfig.getParams();
		params.add("SportID=" + ServiceConfig.sportId);

		// The Date parameter is added only when a date was given. Its value is mDate's own string
		// form, which Joda's LocalDate prints as yyyy-MM-dd; dateString only decides whether the
		// parameter is present.
		if(!Strings.isNullOrEmpty(dateString)){
			params.add("Date=" + mDate);
		}

		// The URL is the base URL, the operation name, then every parameter, each joined to the
		// next by "&" through StringUtils.join.
		String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);

		loadUrl(context, url, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				ArrayList<PronoCountryListLoader.Container> items = new ArrayList<>();
				try {
					Country[] countriesArr = new Gson().fromJson(data, Country[].class);
					List<Country> countryList = Arrays.asList(countriesArr);
					items.clear();
					for (Country country : countryList) {
						// Null array entries are skipped, so the list can be shorter than the JSON
						// array.
						if( country != null ){
							PronoCountryListLoader.Container container = new PronoCountryListLoader.Container(country);
							container.nbEventsPronostics = country.getNbTips();
							items.add(container);
						}
					}
				} catch (Exception e) {
					// The raw reply is logged to Crashlytics with the exception, so the payload
					// that failed is in the crash report.
					FirebaseCrashlytics.getInstance().log("WS CountriesWithTipsList : " + data);
					FirebaseCrashlytics.getInstance().recordException(e);
					Log.e("ZALVOTIX", "", e);
				}
				// Reached on success and on failure alike: if parsing throws, the listener gets
				// whatever was added before the failure, which is an empty list when the JSON
				// itself did not parse.
				listener.onSuccess(id, items);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}
}
