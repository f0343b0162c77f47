package com.velmerel.football.services;
import android.content.Context;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.entities.Match;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the football web service calls.
 */
public class WebServices {

	private static final String DEVICE_ANDROID = "&device=a";

	public static final String ERR_BAD_RETURN = "-13";

	public static final String ERR_PARAM_INCORRECT = "-11";
	public static final String ERR_TOKEN_INCONNU = "-12";

	public static final String ERR_TYPE_ACTION_INCONNUE = "-2";
	public static final String ERR_TYPE_ACTION_MANQUANT = "-10";
	
	public static final String ERR_GEN = "-1";
	
	private static HttpHelper httpGet;
	private static final String PHP = ".php5?";

	public static final String URL_PROD = "http://www.scores-service.example/meas/";

	public static final String APPLI_ID = "&idApp=6";

	public static ArrayList<Match> getListeDesMatchs(Context ctx, long idSport, long idLangue, char direct,
			long idPaysChamps, String date, boolean refresh) {

		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {
			String methode = "listeDesMatchs";
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct;

			if (date != null) {
				parametres += "&date=" + date;
			}

			if (idPaysChamps != -1) {
				parametres += "&idPaysChamp=" + idPaysChamps;
			}

			if (refresh) {
				parametres += "&refr=1";
			}
			parametres += "&decalHoraire=" + DataHelper.getOffset();
			parametres += "&codePays=" + DataHelper.getCodePays(ctx);
			String retourWebservice = doGet(ctx, methode, parametres);
			JSONArray tmpJsonArray = new JSONArray(retourWebservice);
			if (tmpJsonArray.length() > 0) {
				for (int i = 0; i < tmpJsonArray.length(); i++) {
					JSONObject json = tmpJsonArray.getJSONObject(i);
					Match match = getMatchFromJSON(ctx, json, idSport, i);

					listeMatch.add(match);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		System.gc();

		return listeMatch;
	}

	public static ArrayList<Match> getListeDesMatchsFavoris(Context ctx, long idSport, long idLangue, char direct,
			long idPaysChamps, String date, boolean refresh) {

		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {
			String methode = "favoris";
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct;
			parametres += "&u=" + Constants.Notification.UDID;
			if (date != null) {
				parametres += "&date=" + date;
			}

			if (idPaysChamps != -1) {
				parametres += "&idPaysChamp=" + idPaysChamps;
			}

			if (refresh) {
				parametres += "&refr=1";
			}

			parametres += "&token=" + Cache.getRegistrationID(ctx);

			parametres += "&decalHoraire=" + DataHelper.getOffset();
			parametres += "&codePays=" + DataHelper.getCodePays(ctx);
			String retourWebservice = doGet(ctx, methode, parametres);
			JSONArray tmpJsonArray = new JSONArray(retourWebservice);

			if (tmpJsonArray.length() > 0) {
				for (int i = 0; i < tmpJsonArray.length(); i++) {
					Match match = getMatchFromJSON(ctx, tmpJsonArray.getJSONObject(i), idSport, i);
					if (match != null) {
						listeMatch.add(match);
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		System.gc();

		return listeMatch;
	}

	public static ArrayList<DateCalendrier> getDateMatchs(Context ctx, long idSport, long idLangue, long idPays) {

		ArrayList<DateCalendrier> listeMatch = new ArrayList<DateCalendrier>();
		try {
			String methode = "datesMatchs";
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue;

			if (idPays != -1) {
				parametres += "&idPaysChamp=" + idPays;
			}

			parametres += "&decalHoraire=" + DataHelper.getOffset();
			String retourWebservice = doGet(ctx, methode, parametres);
			JSONArray tmpJsonArray = new JSONArray(retourWebservice);
			JSONObject jsonDates = tmpJsonArray.getJSONObject(0);
			JSONArray jsonM1 = jsonDates.getJSONArray("M1");
			JSONArray jsonM2 = jsonDates.getJSONArray("M2");
			for (int i = 0; i < jsonM1.length(); i++) {
				listeMatch.add(new DateCalendrier(jsonM1.getString(i), jsonM2.getString(i)));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		System.gc();

		return listeMatch;
	}

	public static ArrayList<DateCalendrier> getDateMatchsFavoris(Context ctx, long idSport, long idLangue, long idPays) {

		ArrayList<DateCalendrier> listeMatch = new ArrayList<DateCalendrier>();
		try {
			String methode = "datesMatchsFavoris";
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue;

			if (idPays != -1) {
				parametres += "&idPaysChamp=" + idPays;
			}
			parametres += "&token=" + Cache.getRegistrationID(ctx);
			parametres += "&decalHoraire=" + DataHelper.getOffset();
			String retourWebservice = doGet(ctx, methode, parametres);
			JSONArray tmpJsonArray = new JSONArray(retourWebservice);
			JSONObject jsonDates = tmpJsonArray.getJSONObject(0);
			JSONArray jsonM1 = jsonDates.getJSONArray("M1");
			JSONArray jsonM2 = jsonDates.getJSONArray("M2");
			for (int i = 0; i < jsonM1.length(); i++) {
				listeMatch.add(new DateCalendrier(jsonM1.getString(i), jsonM2.getString(i)));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		System.gc();

		return listeMatch;
	}

	public static ArrayList<DateCalendrier> getDateMatchsPronostics(Context ctx, long idSport, long idLangue, long idPays) {

		ArrayList<DateCalendrier> listeMatch = new ArrayList<DateCalendrier>();
		try {
			String methode = "datesPronostics";
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue;

			if (idPays != -1) {
				parametres += "&idPaysChamp=" + idPays;
			}

			parametres += "&decalHoraire=" + DataHelper.getOffset();
			String retourWebservice = doGet(ctx, methode, parametres);
			JSONArray tmpJsonArray = new JSONArray(retourWebservice);
			JSONObject jsonDates = tmpJsonArray.getJSONObject(0);
			JSONArray jsonM1 = jsonDates.getJSONArray("M1");
			JSONArray jsonM2 = jsonDates.getJSONArray("M2");
			for (int i = 0; i < jsonM1.length(); i++) {
				listeMatch.add(new DateCalendrier(jsonM1.getString(i), jsonM2.getString(i)));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		System.gc();

		return listeMatch;
	}

	public static ArrayList<DateCalendrier> getDateMatchsUSA(Context ctx, long idSport, long idLangue, String idLigues) {

		ArrayList<DateCalendrier> listeMatch = new ArrayList<DateCalendrier>();
		try {
			String methode = "datesMatchsUSA";
			String parametres = new String("idSport=" + idSport + "&idLangue=" + idLangue + "&idLigues=" + idLigues)
					.replace(" ", "%20");

			parametres += "&decalHoraire=" + DataHelper.getOffset();
			String retourWebservice = doGet(ctx, methode, parametres);
			JSONArray tmpJsonArray = new JSONArray(retourWebservice);
			JSONObject jsonDates = tmpJsonArray.getJSONObject(0);
			JSONArray jsonM1 = jsonDates.getJSONArray("M1");
			JSONArray jsonM1First = jsonM1.getJSONArray(0);
			for (int i = 0; i < jsonM1First.length(); i++) {
				listeMatch.add(new DateCalendrier(jsonM1First.getString(i), ""));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		System.gc();

		return listeMatch;
	}

}
