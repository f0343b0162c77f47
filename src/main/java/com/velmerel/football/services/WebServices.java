/*
 * Builds query strings for the scores web service, sends each through doGet and performGet to one
 * shared HttpHelper, and turns the JSON replies into match, standings, scorer, country, team-sheet
 * and player-sheet entities. Public methods either return new lists or fill a caller-owned Match,
 * FicheEquipe or FicheJoueur in place. Most parsed items then pass through a setStatusFavoris
 * overload, which reads the Cache singleton under the lock of the sport's favourites list.
 * Failures surface differently per method: a null result, a true return, a field reset to null, a
 * WebServiceFailureException, or nothing. getParametres stores server settings in the Cache,
 * preferences and application object, and may reload favourites through getListeFavoris.
 */
package com.velmerel.football.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.velmerel.football.R;
import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.ads.DonneesParametre;
import com.velmerel.football.ads.TypeAnnonceur;
import com.velmerel.football.bdd.DataBaseFavoritesHelper;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.coteur.Coteur;
import com.velmerel.football.entities.ActionVideo;
import com.velmerel.football.entities.Alerte;
import com.velmerel.football.entities.Buteur;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Championnat;
import com.velmerel.football.entities.Commentaire;
import com.velmerel.football.entities.Composition;
import com.velmerel.football.entities.Cote;
import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.entities.Detail;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.FicheEquipe;
import com.velmerel.football.entities.FicheJoueur;
import com.velmerel.football.entities.Forme;
import com.velmerel.football.entities.Historique;
import com.velmerel.football.entities.ItemEquipe;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.JoueurTennis;
import com.velmerel.football.entities.ListChampionnat;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Pronostic;
import com.velmerel.football.entities.Publicite;
import com.velmerel.football.entities.PubliciteDefilante;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.SearchResult;
import com.velmerel.football.entities.Stat;
import com.velmerel.football.entities.Statistique;
import com.velmerel.football.exceptions.WebServiceFailureException;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.views.Onglet;
import com.velmerel.football.views.Vue;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the football web service calls.
 *
 * These are static helpers that query the server, parse the JSON reply and write the results into
 * the cache, preferences, the application object or the favourites tables. Failures are printed
 * and swallowed, so callers get no error signal.
 *
 * Fetches match data from the web service and fills match sheets:
 * form, statistics, head-to-head history and rankings.
 *
 * Fetches league standings, scorers, assists, tennis rankings and country lists from the
 * web service, converts the JSON replies into entities, and marks favourites from the cache.
 */
public class WebServices {
	private static final String DEVICE_ANDROID = "&device=a";

	public static final String ERR_BAD_RETURN = "-13";

	public static final String ERR_PARAM_INCORRECT = "-11";
	public static final String ERR_TOKEN_INCONNU = "-12";

	public static final String ERR_TYPE_ACTION_INCONNUE = "-2";
	public static final String ERR_TYPE_ACTION_MANQUANT = "-10";
	
	public static final String ERR_GEN = "-1";
	
	/**
	 * Shared by every request in this class. performGet creates it on first use and only assigns
	 * it while it is still null, so later calls all reuse the same HttpHelper instance.
	 */
	private static HttpHelper httpGet;
	private static final String PHP = ".php5?";

	public static final String URL_PROD = "http://www.scores-service.example/meas/";

	public static final String APPLI_ID = "&idApp=6";

	/**
	 * Returns the parsed matches in reply order, or null on any network, JSON or runtime failure.
	 * An empty list means the server answered with an empty array, which callers must tell apart
	 * from the null failure case. Entries that getMatchFromJSON cannot map are dropped one by one
	 * instead of failing the whole list. Example: sport 1, language 2, direct '0', no country, no
	 * date and no refresh give idSport=1&idLangue=2&direct=0&decalHoraire=..&codePays=.., and
	 * doGet then adds the version and device parameters.
	 */
	public static ArrayList<Match> getListeDesMatchs(Context ctx, long idSport, long idLangue, char direct,
			long idPaysChamps, String date, boolean refresh) {

		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {
			String methode = "listeDesMatchs";
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct;

			// A null date leaves the date parameter out of the query entirely rather than sending
			// an empty value.
			if (date != null) {
				parametres += "&date=" + date;
			}

			// -1 is the sentinel for no country or championship filter; any other value, including
			// 0, is sent as idPaysChamp.
			if (idPaysChamps != -1) {
				parametres += "&idPaysChamp=" + idPaysChamps;
			}

			// refr=1 is only added when refresh is true; a false refresh sends no refr parameter
			// at all.
			if (refresh) {
				parametres += "&refr=1";
			}
			parametres += "&decalHoraire=" + DataHelper.getOffset();
			parametres += "&codePays=" + DataHelper.getCodePays(ctx);
			String retourWebservice = doGet(ctx, methode, parametres);
			// The reply must be a JSON array. An object, an empty body or plain text throws
			// JSONException here, which the catch blocks below turn into a null return.
			JSONArray tmpJsonArray = new JSONArray(retourWebservice);
			if (tmpJsonArray.length() > 0) {
				for (int i = 0; i < tmpJsonArray.length(); i++) {
					JSONObject json = tmpJsonArray.getJSONObject(i);
					// The reply index i becomes the match order, so ordering follows the reply
					// even when entries are dropped. With three entries where the second fails to
					// parse, the two kept matches have orders 0 and 2, not 0 and 1.
					Match match = getMatchFromJSON(ctx, json, idSport, i);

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

		// Only a hint to the VM to collect garbage after the parse; it does not change the
		// returned list.
		System.gc();

		return listeMatch;
	}

	/**
	 * Same request shape, parsing and failure rules as getListeDesMatchs, but calls the favoris
	 * method and also sends the u identifier from Constants.Notification and the registration id
	 * held by Cache. A null return again means failure, while an empty list means the reply array
	 * was empty.
	 */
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

			// The registration id is concatenated as is, with no URL encoding, like every other
			// parameter built in this class.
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

	/**
	 * Reads only element 0 of the reply array, which must hold two parallel arrays M1 and M2;
	 * entry i of each forms one DateCalendrier. For M1 ["a","b"] and M2 ["x","y"] the result is
	 * (a,x) then (b,y). M2 must be at least as long as M1, otherwise getString throws and the
	 * whole method returns null.
	 */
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
			// An empty reply array throws here, so an empty answer yields null rather than an
			// empty list.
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

	/**
	 * Favourites variant of getDateMatchs: identical M1 and M2 pairing and null-on-failure rule, a
	 * different method name, and the Cache registration id added as token.
	 */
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

	/**
	 * Same M1 and M2 pairing as getDateMatchs. Its catch list ends with JSONException rather than
	 * Exception, so a runtime exception raised while building or parsing the request reaches the
	 * caller instead of producing null.
	 */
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
			// Spaces anywhere in the assembled string become %20 before the offset is appended, so
			// a league list such as "12 14" is sent as idLigues=12%2014. Other characters are not
			// encoded.
			String parametres = new String("idSport=" + idSport + "&idLangue=" + idLangue + "&idLigues=" + idLigues)
					.replace(" ", "%20");

			parametres += "&decalHoraire=" + DataHelper.getOffset();
			String retourWebservice = doGet(ctx, methode, parametres);
			JSONArray tmpJsonArray = new JSONArray(retourWebservice);
			JSONObject jsonDates = tmpJsonArray.getJSONObject(0);
			JSONArray jsonM1 = jsonDates.getJSONArray("M1");
			// Here M1 is an array of arrays; only its first inner array is read, and each date
			// gets an empty string as its second value because no M2 is used.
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

	// execute le webservice parametres permettant de recuperer les donnees de parametrage de l'application
	public static void getParametres(Activity context, long idLangue){
		// Every value below lands in shared state: the Cache singleton reached through the
		// application context, the app's SharedPreferences file and the VelmeRelApplication
		// object. Each block runs in order, so an exception part way leaves the earlier fields
		// already replaced and the later ones as they were, and the failure is only printed.
		try {
			String parametres = "idLangue=" + idLangue;
			parametres += "&token=" + Cache.getRegistrationID(context.getApplicationContext());
			parametres += "&u=" + Constants.Notification.UDID;
			parametres += "&codePays=" + DataHelper.getCodePays(context.getApplicationContext());
			String retourWebservice = doGet(context.getApplicationContext(),"parametres",parametres);
			// Unlike the list methods, this reply is a single JSON object whose settings sit under
			// keys M1 to M35.
			JSONObject retourWS = new JSONObject(retourWebservice);
			// parametres par defaut
			Cache.getInstance(context.getApplicationContext()).parametreApplication = new DonneesParametre(context.getApplicationContext());
			
			// parametre nombre de secondes entre deux rafraichissement arriere-plan
            if(retourWS.getInt("M1")!=0 && retourWS.getInt("M1")<=120){
            	// M1 is taken when it is non-zero and at most 120, so negative values also pass.
            	// The cached interval is in milliseconds and only raised, never lowered: with M1
            	// 30 and interval 15000, 15000/1000 = 15 is below 30, so interval becomes 30000;
            	// with interval 60000 it stays 60000.
            	Cache.getInstance(context.getApplicationContext()).intervalMinimum = retourWS.getInt("M1");
            	// si nombre de secondes dans le cache est inferieur a celui du webservice modifier
            	if(Cache.getInstance(context.getApplicationContext()).interval/1000<Cache.getInstance(context.getApplicationContext()).intervalMinimum){
            		// envoyer en milliseconde
            		Cache.getInstance(context.getApplicationContext()).interval = Cache.getInstance(context.getApplicationContext()).intervalMinimum*1000;    
            	}
            }
            
            // recuperer les parametres de la banniere
            Cache.getInstance(context.getApplicationContext()).publiciteBandeau = new Publicite(retourWS.getString("M2"), retourWS.getInt("M3"), retourWS.getInt("M4"), retourWS.getString("M5"));
           
            // recuperer les parametres de l'interstitiel
            Cache.getInstance(context.getApplicationContext()).publiciteInterstitiel = new Publicite(retourWS.getString("M6"),0, retourWS.getInt("M7"), retourWS.getString("M8"));
            
            // annonceurs banniere et interstitiel
            Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau = new LinkedList<TypeAnnonceur>();
            // Both advertiser queues are replaced by fresh empty lists before refilling, so codes
            // from an earlier call never survive into the new configuration.
            Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel = new LinkedList<TypeAnnonceur>();
            
            // si presence du code annonceurs B
            if( !retourWS.getString("M10").equals("[\"\"]")){
            	// recuperer la liste des annonceurs disponibles
            	JSONArray listeAnnonceurs = retourWS.getJSONArray("M10");
            	// s'il y a de publicites
            	if(listeAnnonceurs.length()>0){
            		// Reached only when the raw text of M10 is not exactly [""]. Codes are mapped
            		// in reply order and appended to the banner queue; 7 and any unknown code are
            		// skipped without error. Example: M10 [3,1,9] queues INTERNE then ADMOB.
            		for(int a=0; a<listeAnnonceurs.length(); a++){
            			switch(listeAnnonceurs.getInt(a)){ 
            				case 1 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.ADMOB); break;}
            				case 2 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.MBRAND);; break;}
            				case 3 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.INTERNE); break;}
            				case 4 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.MADVERTISE); break;}
            				case 5 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.ADTRIPLE); break;}
            				case 6 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.ADMARVEL); break;}
            				case 8 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.MNG); break;}
            			} 
            		}
            	}   	            	
            }	
            
            // si presence du code annonceurs I et s'il y a de publicites
            JSONArray listeAnnonceurs;
            // The assignment inside the condition both checks that M11 is present and non-empty
            // and keeps the array for the loop; a null or empty M11 goes to the else branch. Code
            // mapping matches the banner switch above.
            if(!retourWS.isNull("M11") && (listeAnnonceurs = retourWS.getJSONArray("M11")).length()>0){
            	Log.d("Interstitiel", "OK");
            	for(int a=0; a<listeAnnonceurs.length(); a++){
            		switch(listeAnnonceurs.getInt(a)){ 
            			case 1 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.ADMOB); break;}
            			case 2 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.MBRAND);; break;}
            			case 3 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.INTERNE); break;}
            			case 4 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.MADVERTISE); break;}
            			case 5 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.ADTRIPLE); break;}
            			case 6 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.ADMARVEL); break;}
            			case 8 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.MNG); break;}
            		} 
            	}
            }
            else {
            	Log.d("Interstitiel", "Pas pr\u00e9sent");
            	// The queue was just created empty above, so after this branch the interstitial
            	// queue is empty whenever M11 is absent or has no entries.
            	Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.clear();
            }
            // Si cette application possede un identifiant Smart AD
            if(retourWS.getString("M12")!=null && !retourWS.getString("M12").equals("")){
            	// M12 is tested as text but passed as an int, so it must be a numeric string or
            	// getInt throws and stops the rest of the settings. M13 and M16 go to the banner.
            	Cache.getInstance(context.getApplicationContext()).publiciteBandeau.setSmartAdConfig(retourWS.getInt("M12"), retourWS.getString("M13"),retourWS.getInt("M16"));
            }
            
            // Si cette application possede un identifiant Smart AD
            if(retourWS.getString("M12")!=null && !retourWS.getString("M12").equals("")){
            	// Same M12 test as the banner, with M15 and M18 configuring the interstitial
            	// instead of M13 and M16.
            	Cache.getInstance(context.getApplicationContext()).publiciteInterstitiel.setSmartAdConfig(retourWS.getInt("M12"), retourWS.getString("M15"),retourWS.getInt("M18"));
            }
            
            // recuperer le token MADVERTISE
            if(retourWS.getString("M25")!=null){
            	// Banner and interstitial receive the same M25 token.
            	Cache.getInstance(context.getApplicationContext()).publiciteBandeau.setMadvertiseToken(retourWS.getString("M25"));
            	Cache.getInstance(context.getApplicationContext()).publiciteInterstitiel.setMadvertiseToken(retourWS.getString("M25"));
            }
            
            // recuperer les identifiants Ad Marvel
            if(retourWS.getString("M26")!=null){
            	// M26 is passed to both; M27 goes to the banner and M28 to the interstitial.
            	Cache.getInstance(context.getApplicationContext()).publiciteBandeau.setAdMarvelConfig(retourWS.getString("M27"), retourWS.getString("M26"));
            	Cache.getInstance(context.getApplicationContext()).publiciteInterstitiel.setAdMarvelConfig(retourWS.getString("M28"), retourWS.getString("M26"));
            }
            
            // parametre de mise en cache
            if(retourWS.getString("M19")!=null)
            	Cache.getInstance(context.getApplicationContext()).parametreApplication.setParametreEnCache(retourWS.getString("M19").equals("1"));

            // recuperer la valeur des sports
            if(retourWS.getString("M20")!=null && retourWS.getString("M20").length()>0){
            	// The raw M20 text is stored only when non-empty, so an empty value keeps whatever
            	// sports list the Cache already had.
            	Cache.setListeDesSports( context.getApplicationContext(),retourWS.getString("M20").toString());
            } 

            // recuperer le message d'alerte
            if(retourWS.getString("M21")!=null && !retourWS.isNull("M21")){
            	// M21 carries a JSON object encoded as a string, so it is parsed a second time; it
            	// must contain id, message, lien and action or the remaining settings are skipped
            	// by the exception.
            	JSONObject texteAlerte = new JSONObject(retourWS.getString("M21"));
            	//mettre en cache l'alerte
            	Cache.getInstance(context.getApplicationContext()).alerte = new Alerte();
            	Cache.getInstance(context.getApplicationContext()).alerte.setId(texteAlerte.getLong("id"));
            	Cache.getInstance(context.getApplicationContext()).alerte.setMessage(texteAlerte.getString("message"));
            	Cache.getInstance(context.getApplicationContext()).alerte.setUrl(texteAlerte.getString("lien"));
            	Cache.getInstance(context.getApplicationContext()).alerte.setAction(texteAlerte.getString("action"));
            }
            
            // textes defilants
            if(Cache.getInstance(context.getApplicationContext()).publiciteDefilante==null)
            	Cache.getInstance(context.getApplicationContext()).publiciteDefilante = new PubliciteDefilante();
            // traiter la liste des textes renvoyee par le web service
            if(retourWS.getString("M22")!=null && !retourWS.isNull("M22")){
            	// The message list is emptied and refilled only when M22 is present, so a missing
            	// M22 keeps earlier messages. The raw array text is also kept in
            	// textesDefilantsJSON and reparsed from there.
            	Cache.getInstance(context.getApplicationContext()).publiciteDefilante.getListeMessages().clear();
            	Cache.getInstance(context.getApplicationContext()).textesDefilantsJSON = retourWS.getJSONArray("M22").toString();
            	JSONArray listeMessages = new JSONArray(Cache.getInstance(context.getApplicationContext()).textesDefilantsJSON);
            	// s'il y a au moins un message a afficher
            	if(listeMessages.length()>0)
            		for(int i=0; i<listeMessages.length(); i++){
            			Cache.getInstance(context.getApplicationContext()).publiciteDefilante.getListeMessages().add(listeMessages.getString(i));
            		}
            }
            // recuperer l'adresse web de la publicite defilante
            if(retourWS.getString("M23")!=null && !retourWS.isNull("M23")){
            	// When M23 is absent the previous web address of the scrolling text is kept.
            	Cache.getInstance(context.getApplicationContext()).publiciteDefilante.setUrlWeb(retourWS.getString("M23"));
            }
            
            // recuperer la carence des interstitiels
            if(retourWS.getString("M29")!=null && !retourWS.isNull("M29")){
            	// The value is written only when it differs from the stored one or was never
            	// stored. The first write also records dateCarenceInterstitiel as the current time
            	// in milliseconds; later changes keep that original date. Example: stored 3 and
            	// M29 3 writes nothing; M29 5 writes 5 and leaves the existing date.
            	SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("com.velmerel.football_preferences", Context.MODE_APPEND);
            	// si la valeur dans les preferences « carenceInterstitiel » a ete modifiee
				if(! ( preferences.contains("carenceInterstitiel") && preferences.getInt("carenceInterstitiel", -1)== retourWS.getInt("M29") ) ){
					// creer un editeur de preferences
					SharedPreferences.Editor editeur = preferences.edit();
					// mettre a jour la carence
					editeur.putInt("carenceInterstitiel",retourWS.getInt("M29"));
					// commit writes synchronously and returns after the file is saved; the date
					// below is persisted by a second commit on the same editor.
					editeur.commit();
					// si la date de carence n'existe pas
					if(!preferences.contains("dateCarenceInterstitiel")){
						// enregistrer la date courante
						editeur.putLong("dateCarenceInterstitiel",(new Date()).getTime());
						editeur.commit();
					}
				}
            }
            
            // recuperer l'identifiant de l'application MNG
            if(!retourWS.isNull("M32")){
            	// An empty string is turned into null so the application sees null for an unset
            	// id; an absent M32 leaves the application's previous value in place. M33 and M34
            	// below follow the same rule.
            	String svalue = retourWS.getString("M32");
            	// si l'identifiant n'est pas renseigné
            	if(svalue.equals(""))
            		((VelmeRelApplication) context.getApplication()).setMNGIdApp(null);
            	// autrement (valeur a été renseignée)
            	else 
            		((VelmeRelApplication) context.getApplication()).setMNGIdApp(svalue);
            }
            
            // recuperer du placement banniere
            if(!retourWS.isNull("M33")){
            	// Same empty-to-null rule as M32, applied to the banner placement.
            	String svalue = retourWS.getString("M33");
            	// si l'identifiant n'est pas renseigné
            	if(svalue.equals(""))
            		((VelmeRelApplication) context.getApplication()).setMNGPlacementIdBanniere(null);
            	// autrement (valeur a été renseignée)
            	else 
            		((VelmeRelApplication) context.getApplication()).setMNGPlacementIdBanniere(svalue);
            }
            
            // recuperer du placement interstitiel
            if(!retourWS.isNull("M34")){
            	// Same empty-to-null rule as M32, applied to the interstitial placement.
            	String svalue = retourWS.getString("M34");
            	// si l'identifiant n'est pas renseigné
            	if(svalue.equals(""))
            		((VelmeRelApplication) context.getApplication()).setMNGPlacementIdInterstitiel(null);
            	// autrement (valeur a été renseignée)
            	else 
            		((VelmeRelApplication) context.getApplication()).setMNGPlacementIdInterstitiel(svalue);
            }
            
            // vider la liste de favoris et recuperer de nouveau les favoris en appelant le web service
            if(!retourWS.isNull("M35")){
            	// Each listed sport id runs its own listeFavoris request, one after another on the
            	// calling thread, and each clears that sport's favourite tables before refilling
            	// them.
            	JSONArray lSports = retourWS.getJSONArray("M35");
            	for(int i=0; i<lSports.length(); i++){
            		getListeFavoris(context, idLangue, lSports.getInt(i));
            	}
            }
            
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	// charger les favoris depuis le web service
	public static void getListeFavoris(Activity context, long idLangue, int idSport){
		// Replaces one sport's local favourites with the server copy. The tables are emptied only
		// after the reply has parsed as a JSON object, so a malformed reply leaves them untouched;
		// a failure after the clears leaves them partly filled. The Cache is reloaded from the
		// database at the end, and only when every entry went in.
		Cache cache = Cache.getInstance(context.getApplicationContext());
		DataBaseFavoritesHelper dbFavHelper = ((VelmeRelApplication)context.getApplication()).getDataFavoritesHelper();
		String parametres;
		try {
			parametres = "idLangue="+idLangue+"&idSport="+idSport+"&token="+Cache.getRegistrationID(context);
			String retourWebservice = doGet(context,"listeFavoris",parametres);
			JSONObject retourWS = new JSONObject(retourWebservice);
			String key="";
			// vider la table des favoris
			dbFavHelper.viderTable(idSport);
			// vider la table des matchs
			dbFavHelper.viderTableMatch(idSport);
			JSONObject jsonObject;
			// Keys only lead to their arrays; the kind of each favourite is decided per entry from
			// its fields, not from the key it sits under.
			for (Iterator<?> iter = retourWS.keys(); iter.hasNext();) {
				key = (String)iter.next();
				// recuperer la liste des favoris associee a chaque champs
				JSONArray listeFavoris = retourWS.getJSONArray(key);
				// s'il y a de favoris pour ce champs
				if(listeFavoris.length()>0){
					for(int i=0; i<listeFavoris.length(); i++){
						jsonObject = listeFavoris.getJSONObject(i);
						// s'il s'agit d'un match
						if(!jsonObject.isNull("libelle1")){
							// An entry with libelle1 is stored as a match with its id, start time
							// and both labels. Otherwise a champ entry is stored with 1102 as
							// second argument, and anything else with 1100 and its libelle; both
							// use 0 as third argument.
							dbFavHelper.addMatchFavoris(String.valueOf(jsonObject.getLong("id")), jsonObject.getLong("debut"), jsonObject.getString("libelle1"), jsonObject.getString("libelle2"), idSport);
						}
						else if(!jsonObject.isNull("champ")){
							// creer le favoris de type champ
							dbFavHelper.addFavoris(String.valueOf(jsonObject.getLong("id")), String.valueOf(1102), 0L, jsonObject.getString("champ"), idSport);
						}
						else{
							// creer le favoris de type libelle
							dbFavHelper.addFavoris(String.valueOf(jsonObject.getLong("id")), String.valueOf(1100), 0L, jsonObject.getString("libelle"), idSport);
						}
					}
				}
			}
			// charger les favoris du Cache pour les mettre auy courant
			cache.loadMyFavorites((VelmeRelApplication)context.getApplication(), cache.getSportInstance(idSport));
							
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// rafraichir la liste des matchs favoris dans l'arriere-plan depuis l'affichage des matchs
	public static void refreshListeDesMatchsFavoris(Context context, List<Match> liste, long idSport, long idLangue, Vue vue){
		// Updates the caller's list in place from the refreshFavoris reply. Matches already
		// present get new state, elapsed time, video flag, scores, winner and, for sport 2,
		// service. Unknown entries in state 2 are looked up in a full listing and appended, so the
		// list must accept additions. Nothing is returned; a failure prints and keeps whatever was
		// updated before it.
		String retourWebservice;
		String parametres;
		JSONArray listeProgramme;
		JSONObject programme;
		ArrayList<Score> listeDesScores = new ArrayList<Score>();
		ArrayList<Match> listeMatchs=null;
		
		try {
			// creer les parametres de la requete GET
			parametres = "idSport="+idSport+"&idLangue="+idLangue+"&deltaT="+(vue.getDeltaT()/1000L);
			parametres += "&token="+Cache.getRegistrationID(context);
			parametres += "&u="+ Constants.Notification.UDID;
			parametres += "&decalHoraire="+DataHelper.getOffset();
			retourWebservice = doGet(context,"refreshFavoris",parametres);
			listeProgramme = new JSONArray(retourWebservice);
			// vider tous les scores pour verifier si on a eu de nouveaux scores apres le rafraichissement
			for( Match m: liste)
				if(m.getScore()!=null)
					for(Score s: m.getScore())
						s.setNouveauScore(false);
			
			// Scores were reset to not-new above, so after this loop only sets that changed in
			// this reply stay flagged.
			if(listeProgramme.length()>0){
				int i=0,j=0,n=0;
				boolean ok=false;
				// traitement de la reponse du webservice
				for(i=0; i<listeProgramme.length();i++){
					// ok records whether this reply entry matched a listed match; it is reset for
					// every entry before the search.
					ok=false;
					// recuperer le match courant
					programme = listeProgramme.getJSONObject(i);
					if(programme!=null){
						// recherche dans la liste du programme du match a rafrachir
						for(Match m: liste){
							// vider la liste des scores
							listeDesScores.clear();
							// si l'id de ce rancontre est identique a l'id de la reponse du webservice
							if(m.getId()==programme.getLong("RM1")){
									// mettre a jour l'etat, le temps ecoule et la disponibilite de videos
									m.setEtat(programme.getInt("RM3"));
									m.setTempsEcoule(programme.getString("RM2"));
									m.setVideosDisponibles(programme.getInt("RM10")==1);
								
										// Score parsing has its own ArrayIndexOutOfBoundsException
										// catch. An entry such as "3" with no '#' abandons the
										// score merge for this match, but the winner, service and
										// ok flag below are still applied.
										try{
											if(m.getScore()==null){
												m.setScore(new ArrayList<Score>());
											}
											// si la fiche contient un score
											JSONArray listeDesScoresJSON = new JSONArray(programme.getString("RM4"));
											// echoue si la liste des scores est vide
											listeDesScoresJSON.getString(0).split("#");
											String s[];
											for(j=0; j<listeDesScoresJSON.length(); j++){
												s=listeDesScoresJSON.getString(j).split("#");
												if(s[0].length()>0){
													// Entries whose first part is empty, such as "" or
													// "#2", are skipped without shifting later sets,
													// because j is still passed as the set index.
													listeDesScores.add(new Score(Integer.parseInt(s[0]), Integer.parseInt(s[1]), j));
												}
											}
									
											// ajouter les scores dans la liste des scores
											for(n=0; n<listeDesScores.size(); n++){
												// si ce score est a mettre a jour
												if(m.getScore().size()>n){
													// si ce score a change
													if(m.getScore().get(n).getScoreJ1()!=listeDesScores.get(n).getScoreJ1() || m.getScore().get(n).getScoreJ2()!=listeDesScores.get(n).getScoreJ2()){
														// A set is flagged new only when it already existed
														// and either side changed; sets beyond the old size
														// are appended unflagged. Example: old [2-1], reply
														// [2-2, 0-0] flags set 0 and appends 0-0 unflagged.
														// Old sets beyond the reply's count stay in place.
														listeDesScores.get(n).setNouveauScore(true);
													}
													// mise a jour du score
													m.getScore().set(n, listeDesScores.get(n));
												}
												// ajouter le nouveau score non existant dans la liste
												else{
													m.getScore().add(listeDesScores.get(n));
												}
											}
										}catch(ArrayIndexOutOfBoundsException e){}
									// si le match est fini et qu'il y a un gagnant
									switch(programme.getInt("RM5")){
										// Only 1 and 2 raise a winner flag; nothing here clears a
										// flag, so a winner set by an earlier refresh stays set.
										case 1 : m.getEquipe1().setGagnant(true); break;
										case 2 : m.getEquipe2().setGagnant(true); break;
									}
									
									// pour le sport 2, recuperer et mettre a jour l'etat du service
									if(idSport==2l){                                                                                                                                              
										// RM7 is only read for sport 2; other sports never need
										// that key in the reply.
										m.setService(programme.getInt("RM7"));
									}
									
									// The search stops at the first listed match with this id, so
									// duplicate ids in the list are not all updated.
									ok=true;
									break;
							}
						}
						// si le match n'a pas ete ajoute mais il est en cours
						if(!ok && programme.getInt("RM3")==2){
							// recuperer la liste des matchs en cours apres le rafraichissement
							if(listeMatchs==null)
								listeMatchs = WebServices.getListeDesMatchs(context, idSport, idLangue, '0', -1, null, true);
							// The full listing is fetched at most once per refresh, with direct
							// '0', no country filter and refresh on. A null result, meaning that
							// fetch failed, simply means the new match is not added.
							if(listeMatchs!=null)
							for(Match m : listeMatchs)
								// si c'est le match nouvellement ajoute
								if(m.getId()==programme.getLong("RM1")){
									// ajouter le match dans la liste
									liste.add(m);
									break;
								}
						}
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	public static void refreshListeDesMatchs(Context context, ArrayList<Match> liste, long idSport, long idLangue, char direct, long idPaysChamp, Vue vue) {
		// Same in-place merge as refreshListeDesMatchsFavoris, but against refreshListeDesMatchs,
		// with the caller's direct flag and optional championship filter and without token or
		// device id. When a live entry matches nothing in the list, the full listing is fetched
		// once with this same direct flag and no country filter.
		ArrayList<Score> listeDesScores = new ArrayList<Score>();
		ArrayList<Match> listeMatchs = null;
		long deltaT = vue.getDeltaT();

		try {
			// deltaT/1000 is integer division on a long, so 1999 ms is sent as 1 and anything
			// below 1000 as 0.
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct + "&deltaT=" + deltaT/1000;
			if (idPaysChamp != -1) {
				parametres = parametres + "&idPaysChamp=" + idPaysChamp;
			}

			parametres = parametres + "&decalHoraire=" + DataHelper.getOffset();

			String retourWebservice = doGet(context, "refreshListeDesMatchs", parametres);
			JSONArray array = new JSONArray(retourWebservice);
			// Clearing every nouveauScore first means a set stays flagged only if this reply
			// changed it.
			for (Match match : liste) {
				if (match.getScore() != null) {
					for (Score score : match.getScore()) {
						score.setNouveauScore(false);
					}
				}
			}

			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					boolean found = false;
					JSONObject object = array.getJSONObject(i);
					if (object != null) {

						for (Match match : liste) {
							listeDesScores.clear();
							if (match.getId() != object.getLong("RM1")) continue;

							match.setEtat(object.getInt("RM3"));
							match.setTempsEcoule(object.getString("RM2"));
							match.setVideosDisponibles(object.getInt("RM10") == 1);
							try {
								if (match.getScore() == null) {
									match.setScore(new ArrayList<Score>());
								}

								JSONArray detailArray = new JSONArray(object.getString("RM4"));
								String[] scoreSet;
								// Reading entry 0 first makes an empty RM4 array throw
								// JSONException. The inner catch covers only
								// ArrayIndexOutOfBoundsException, so that exception reaches the
								// outer handler and ends the whole refresh.
								scoreSet = detailArray.getString(0).split("#");

								for (int j=0; j < detailArray.length(); j++) {
									scoreSet = detailArray.getString(j).split("#");

									if (scoreSet[0].length() > 0) {
										listeDesScores.add(new Score(	Integer.parseInt(scoreSet[0]),	//Buts Joueur 1
												Integer.parseInt(scoreSet[1]),			//Buts Joueur 2
												j));									//NumSet
									}
								}

								// les scores qui ont change sont marques comme nouveaux
								for (int index = 0; index < listeDesScores.size(); index++) {
									// An index beyond the current size appends; otherwise the set
									// is replaced and flagged when either side differs. Old [1-0],
									// reply [1-0, 3-2] keeps set 0 unflagged and appends 3-2
									// unflagged.
									if (match.getScore().size() > index) {
										if ( ( match.getScore().get(index).getScoreJ1() != listeDesScores.get(index).getScoreJ1() ) || ( match.getScore().get(index).getScoreJ2() != listeDesScores.get(index).getScoreJ2() ) ) {
											listeDesScores.get(index).setNouveauScore(true);
										}
										match.getScore().set(index, listeDesScores.get(index));
									}
									else {
										match.getScore().add(listeDesScores.get(index));
									}
								}
							}
							catch (ArrayIndexOutOfBoundsException aobe) {
							}

							switch (object.getInt("RM5")) {
							case 1:
								match.getEquipe1().setGagnant(true);
								break;
							case 2:
								match.getEquipe2().setGagnant(true);
								break;
							default:
								break;
							}
							if (idSport == 2L){
								match.setService(object.getInt("RM7"));
							}
							found = true;
							break;
						}
						if (!found) {
							// Only an entry in state 2 that matched no listed match triggers the
							// extra listing request.
							if (object.getInt("RM3") == 2) {
								if (listeMatchs == null) {
									listeMatchs = getListeDesMatchs(context, idSport, idLangue, direct, -1, null, true);
								}
								if (listeMatchs != null)
								for (Match match : listeMatchs) {
									if (match.getId() == object.getLong("RM1")) {
										liste.add(match);	
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		catch (ClientProtocolException cpe) {
			cpe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		

		System.gc();
	}

	

	/**
	 * Opens a raw connection to the service with an 8 second read timeout and returns it buffered.
	 * Unlike doGet it adds no version, device or application id, and the caller owns the returned
	 * stream and must close it.
	 */
	private static BufferedInputStream doGetTest(String methode, String parametres) throws ClientProtocolException, IOException {
		URL fileURL = new URL("http://www.scores.example/meas/" + methode + ".php5" + "?" + parametres);
		URLConnection urlConnection = fileURL.openConnection();
		urlConnection.setReadTimeout(8000);
		urlConnection.setDoOutput(true);
		urlConnection.setDoInput(true);
		InputStream httpStream = null;
		httpStream = urlConnection.getInputStream();
		return new BufferedInputStream(httpStream);
	}
	
	/**
	 * Fetches one match through the listing method filtered by idMatch, with refr=1 when
	 * refreshing. Returns null for a reply of exactly "[]", for an empty array and for any
	 * failure; otherwise only element 0 is mapped, with order 0.
	 */
	public static Match getInfoMatch(Context context, long idSport, long idMatch, long idLangue, char direct, String date, boolean isRefresh) {
		Match match = null;
		try {
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct + "&idMatch=" + idMatch;
			if (isRefresh) {
				parametres = parametres + "&refr=1";
			}

			parametres = parametres + "&decalHoraire=" + DataHelper.getOffset();
			String retourWebservice = doGet(context, "listeDesMatchs", parametres);
			// The text comparison avoids building a JSONArray for the common empty reply; an empty
			// array in any other spelling, such as "[ ]", is caught by the length test below.
			if (!retourWebservice.equals("[]")) {
				JSONArray array = new JSONArray(retourWebservice);
				if (array.length() > 0) {
					JSONObject object = array.getJSONObject(0);
					match = getMatchFromJSON(context, object, idSport, 0);
				}
			}
		}
		catch (ClientProtocolException cpe) {
			cpe.printStackTrace();
			match = null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			match = null;
		} catch (Exception e) {
			e.printStackTrace();
			match = null;
		}

		return match;
	}
	
	/**
	 * Unlike most methods here, network and JSON failures are rethrown as
	 * WebServiceFailureException, while runtime exceptions are not caught. For NBA with a league,
	 * datesNBA=<idLigue>_<dateNBA> is sent; otherwise a league with journees other than "-1" sends
	 * journees=<idLigue>_<journees>, so league 7 and journees "12" give journees=7_12.
	 */
	public static ArrayList<Match> getCalendrier(Context context, long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA) throws WebServiceFailureException {
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&idPays=" + idPays;
			// journees is dereferenced whenever this NBA branch is not taken, so it must be
			// non-null in that case.
			if (idLigue != -1 && isNBA) {
				parametres = parametres + "&datesNBA=" + idLigue + "_" + dateNBA;
			}
			else 	if (!journees.equals("-1") && idLigue != -1) {
				parametres = parametres + "&journees=" + idLigue + "_" + journees;
			}

			try {
				PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				parametres += "&version=" + pinfo.versionName;
			}
			catch (PackageManager.NameNotFoundException nnfe) {
				nnfe.printStackTrace();
			}

			parametres = parametres + "&decalHoraire=" + DataHelper.getOffset();
			String retourWebservice = doGet(context, "calendrier", parametres);
			JSONArray array = new JSONArray(retourWebservice);

			for (int i=0; i<array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				// With a league given, entries whose M3 text differs from its decimal form are
				// dropped on the client; -1 keeps every entry. Entries that fail to map come back
				// null and are skipped.
				if (idLigue == -1 || object.getString("M3").equals(Long.toString(idLigue))) {
					Match match = getMatchCalendrierFromJSON(context, object, idSport, i);
					if (match != null) {
						listeMatch.add(match);
					}
				}
			}
		}
		catch (ClientProtocolException cpe) {
			cpe.printStackTrace();
			throw new WebServiceFailureException(cpe.getMessage());
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new WebServiceFailureException(ioe.getMessage());
		}
		catch (JSONException je) {
			je.printStackTrace();
			throw new WebServiceFailureException(je.getMessage());
		}
		System.gc();
		return listeMatch;
	}

	/**
	 * Maps one calendar entry using its own key layout, which differs from getMatchFromJSON. Any
	 * exception, including a bad date or number, is caught and yields null so getCalendrier drops
	 * that entry.
	 */
	private static Match getMatchCalendrierFromJSON(Context context, JSONObject object, long idSport, int ordre) {
		Match match = null;
		// M10 must be in yyyy-MM-dd form; it is parsed with this pattern and rewritten as a short
		// date in the locale held by the Cache helper.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			match = new Match();
			match.setId(object.getLong("M1"));
			match.setIdPays(object.getLong("M2"));
			match.setImgPays(object.getString("M14"));
			match.setLibellePays(object.getString("M15"));
			match.setLibelleChampionnat(object.getString("M16"));
			match.setNomGroup(object.getString("M9"));
			match.setPhaseCompetition(object.getString("M9"));
			match.setDateJournee(DateFormat.getDateInstance(DateFormat.SHORT, Cache.getInstance(context).helper.getLocale()).format(df.parse(object.getString("M10"))));
			// M24 is in seconds; Date expects milliseconds, so 90 becomes 90000.
			match.setDebut(new Date(object.getLong("M24") * 1000));
			match.setTempsEcoule(object.getString("M25"));
			match.setIdChampionnat(object.getLong("M3"));
			match.setIdCoteChampionnat(object.getLong("M4"));
			match.setEtat(object.getInt("M5"));
			match.setNBA(object.getInt("M19") == 1);
			match.setNBAParams(object.getString("M20"));
			match.setJournee(object.getInt("M21"));
			match.setJourneeMax(object.getInt("M13"));
			// Team cote ids default to 0 when M22 or M23 is empty. A non-numeric value throws
			// NumberFormatException, caught below, and the whole match is discarded.
			int idCoteE1 = 0, idCoteE2 = 0;
			if (object.getString("M22") != null && !object.getString("M22").equals("")) {
				idCoteE1 = Integer.parseInt(object.getString("M22"));
			}
			if (object.getString("M23") != null && !object.getString("M23").equals("")) {
				idCoteE2 = Integer.parseInt(object.getString("M23"));
			}
			// Calendar teams get id -1 with the name from M6 or M7 and the cote id parsed above;
			// the matching image and card count follow.
			match.setEquipe1(new Equipe(-1, object.getString("M6"), "", null, idCoteE1));
			match.getEquipe1().setImg(object.getString("M17"));
			match.getEquipe1().setCartons(object.getInt("M26"));
			match.setEquipe2(new Equipe(-1, object.getString("M7"), "", null, idCoteE2));
			match.getEquipe2().setImg(object.getString("M18"));
			match.getEquipe2().setCartons(object.getInt("M27"));

			// States 1 and 4 keep no score list at all (null), so readers of these matches must
			// null-check getScore.
			if ( match.getEtat() == 1 || match.getEtat() == 4 ) {
				match.setScore(null);
			} 
			else {
				JSONArray detailArray = new JSONArray(object.getString("M8"));
				for (int j=0; j < detailArray.length(); j++) {
					String[] scoreSet = detailArray.getString(j).split("#");
					// A malformed set such as "x#1" or "3" is skipped on its own; the remaining
					// sets keep their original index j, so the set numbers can have gaps.
					try {
						match.getScore().add(new Score(Integer.parseInt(scoreSet[0]), Integer.parseInt(scoreSet[1]),j));
					}
					catch (NumberFormatException nfe) {

					}
					catch (ArrayIndexOutOfBoundsException aioobe) {

					}
				}
			}

			setStatusFavoris(match, Cache.getInstance(context), (int) idSport);
			// M11 serves as both the championship order and the country order.
			match.setOrdreChampionnat(object.getInt("M11"));
			match.setOrdrePays(object.getInt("M11"));
			match.setOrdreMatch(ordre);
			match.setVideosDisponibles(object.getInt("M28") == 1);

			switch (object.getInt("M12")) {
			case 0:
				break;
			case 1:
				match.getEquipe1().setGagnant(true);
				break;
			case 2:
				match.getEquipe2().setGagnant(true);
				break;
			default:
				break;
			}

		} catch (JSONException je) {
			je.printStackTrace();
			match = null;
		} catch (Exception e) {
			e.printStackTrace();
			match = null;
		}

		return match;
	}
	
	/**
	 * Maps one listing entry by fixed M keys. Any missing key or parse error anywhere is caught
	 * and yields null, so the listing skips only that entry.
	 */
	private static Match getMatchFromJSON(Context context, JSONObject object, long idSport, int ordre) {
		Match match;
		try {
			match = new Match();
			match.setId(object.getLong("M1"));
			match.setIdPays(object.getLong("M2"));
			match.setIdChampionnat(object.getLong("M3"));
			match.setIdCoteChampionnat(object.getLong("M4"));
			match.setTempsEcoule(object.getString("M5"));
			match.setEtat(object.getInt("M6"));
			// M7 is in seconds; multiplying by 1000 gives the milliseconds Date expects.
			match.setDebut(new Date(object.getLong("M7") * 1000));
			match.setEquipe1(new Equipe(object.getLong("M8"), object.getString("M10"), "", null, object.getLong("M9")));
			match.getEquipe1().setImg(object.getString("M22"));
			match.getEquipe1().setImgJoueur(object.getString("M28"));
			match.getEquipe1().setCartons(object.getInt("M30"));
			match.setEquipe2(new Equipe(object.getLong("M11"), object.getString("M13"), "", null, object.getLong("M12")));
			match.getEquipe2().setImg(object.getString("M23"));
			match.getEquipe2().setImgJoueur(object.getString("M29"));
			match.getEquipe2().setCartons(object.getInt("M31"));
			if ( match.getEtat() == 1 || match.getEtat() == 4 ) {
				match.setScore(null);
			} 
			else {
				// M14 is a JSON array encoded as text with one "home#away" string per set.
				// ["2#1","x#0","1#1"] gives 2-1 at index 0 and 1-1 at index 2; the bad middle set
				// is skipped.
				JSONArray detailArray = new JSONArray(object.getString("M14"));
				match.getScore().clear();
				for (int j=0; j < detailArray.length(); j++) {
					String[] scoreSet = detailArray.getString(j).split("#");
					try {
						match.getScore().add(new Score(Integer.parseInt(scoreSet[0]), Integer.parseInt(scoreSet[1]),j));
					}
					catch (NumberFormatException nfe) {

					}
					catch (ArrayIndexOutOfBoundsException aioobe) {

					}
				}
			}
			match.setPhaseCompetition(object.getString("M15"));
			match.setOrdreChampionnat(object.getInt("M16"));
			match.setVideosDisponibles(object.getInt("M32") == 1);

			switch (object.getInt("M17")) {
			case 1:
				match.getEquipe1().setGagnant(true);
				break;
			case 2:
				match.getEquipe2().setGagnant(true);
				break;
			default:
				break;
			}
			// M18 and M26 are only read for sport 2, so other sports' replies do not need those
			// keys.
			if (idSport == 2L){
				match.setDoubleMatch(object.getInt("M18"));
				match.setService(object.getInt("M26"));
			}
			match.setImgPays(object.getString("M19"));
			match.setLibellePays(object.getString("M20"));
			
			match.setLibelleChampionnat(object.getString("M21"));
			match.setOrdrePays(object.getInt("M24"));
			match.setOrdreMatch(ordre);
			match.setNomGroup(object.getString("M25"));
			
			// Favourite flags are set last because setStatusFavoris reads the championship cote
			// id, both teams and the match id and start assigned above.
			setStatusFavoris(match, Cache.getInstance(context), (int) idSport);
		} catch (Exception e) {
			e.printStackTrace();
			match = null;
		}

		return match;
	}
	
	/**
	 * Appends the application id and sends the GET through the shared HttpHelper, returning its
	 * text. The context argument is passed along by callers but the request depends only on the
	 * uri.
	 */
	public static String performGet(Context context, String uri) throws ClientProtocolException, IOException {
		uri = uri + "&idApp=6";
		
		if (httpGet == null) {
			httpGet = new HttpHelper();
		}

		return httpGet.performGet(uri);
	}

	/**
	 * Every request in this class goes through here. The app version is added when the package
	 * lookup succeeds, then the path becomes <base>/<methode>.php5?<params>&device=a and
	 * performGet adds idApp=6. Parameter values are not URL-encoded, so callers must encode free
	 * text themselves, as getChercheEquipe does.
	 */
	private static String doGet(Context context, String methode, String parametres) throws ClientProtocolException, IOException {
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			parametres += "&version=" + pinfo.versionName;
		}
		catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}

		// Example: methode calendrier with idSport=1 yields
		// calendrier.php5?idSport=1&version=<name>&device=a&idApp=6 after the base path.
		return performGet(context, "http://www.scores.example/meas/" + methode + ".php5" + "?" + parametres + "&device=a");
	}
	
	/**
	 * Builds prediction matches from P keys, with state forced to 1 and the order set to the reply
	 * index. Any failure, even a missing key in a single entry, discards the whole list and
	 * returns null, unlike the listing methods that drop only the bad entry.
	 */
	public static ArrayList<Match> getListeDesMatchsPronostics(Context context, long idSport, long idPaysChamps, long idLangue) {
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue;
			if (idPaysChamps != -1) {
				parametres = parametres + "&idPaysChamp=" + idPaysChamps;
			}

			parametres = parametres + "&codePays=" + DataHelper.getCodePays(context);
			String retourWebservice = doGet(context, "Pronostics", parametres);
			JSONArray array = new JSONArray(retourWebservice);

			@SuppressWarnings("unused")
			Match dernierMatch = new Match();
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Match match = new Match();
				// State is fixed at 1 here, the value for which other parsers in this class keep
				// no score list.
				match.setEtat(1);
				match.setId(object.getLong("P1"));
				match.setIdPays(object.getLong("P2"));
				match.setIdChampionnat(object.getLong("P3"));
				match.setIdCoteChampionnat(object.getLong("P5"));
				match.setTempsEcoule(object.getString("P4"));
				match.setPhaseCompetition(object.getString("P13"));
				match.setImgPays(object.getString("P16"));
				match.setLibellePays(object.getString("P17"));
				match.setDebut(new Date(object.getLong("P6") * 1000));
				match.setLibelleChampionnat(object.getString("P18"));
				match.setEquipe1(new Equipe(object.getLong("P7"), object.getString("P9"), "", null, object.getLong("P8")));
				match.getEquipe1().setImg(object.getString("P19"));
				match.getEquipe1().setImgJoueur(object.getString("P23"));
				match.setEquipe2(new Equipe(object.getLong("P10"), object.getString("P12"), "", null, object.getLong("P11")));
				match.getEquipe2().setImg(object.getString("P20"));
				match.getEquipe2().setImgJoueur(object.getString("P24"));
				match.setNomGroup(object.getString("P21"));
				// P14 is read with get().toString(), so a number or a string in the reply both
				// become text.
				match.setPronostiqueSportrend(object.get("P14").toString());
				match.setOrdreChampionnat(object.getInt("P15"));
				match.setOrdreMatch(i);
				setStatusFavoris(match, Cache.getInstance(context), (int) idSport);
				listeMatch.add(match);
			}
		}
		catch (ClientProtocolException cpe) {
			cpe.printStackTrace();
			listeMatch = null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			listeMatch = null;
		} catch (Exception e) {
			e.printStackTrace();
			listeMatch = null;
		}

		return listeMatch;
	}

	/**
	 * Same P-key mapping as the other overload, plus an optional date. Its catches cover network
	 * and JSON exceptions only, so a runtime exception reaches the caller.
	 */
	public static ArrayList<Match> getListeDesMatchsPronostics(Context context, long idSport, long idPaysChampionnat, long idLangue, String date) {
		String parametres;
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {	

			parametres = "idSport="+idSport+"&idLangue="+idLangue;
			if(idPaysChampionnat!=-1)
				parametres = parametres +"&idPaysChamp="+idPaysChampionnat;
			if(date!=null)
				parametres= parametres + "&date=" + date;
			parametres = parametres + "&codePays="+DataHelper.getCodePays(context);


			String retourWebservice = doGet(context, "Pronostics", parametres);

			// Analyse du JSON :
			JSONArray TabJSON = new JSONArray(retourWebservice);			
			Match res = new Match();			


			for(int i = 0; i < TabJSON.length(); i++)
			{

				JSONObject obj = TabJSON.getJSONObject(i);
				res = new Match();	
				res.setEtat(1);
				res.setId(obj.getLong("P1"));
				res.setIdPays(obj.getLong("P2"));
				res.setIdChampionnat(obj.getLong("P3"));
				res.setIdCoteChampionnat(obj.getLong("P5"));
				res.setTempsEcoule(obj.getString("P4"));
				res.setPhaseCompetition(obj.getString("P13"));
				res.setImgPays(obj.getString("P16"));
				res.setLibellePays(obj.getString("P17"));
				res.setDebut(new Date(obj.getLong("P6")*1000));
				res.setLibelleChampionnat(obj.getString("P18"));
				res.setEquipe1(new Equipe(obj.getLong("P7"), obj.getString("P9"), "", null, obj.getLong("P8")));
				res.getEquipe1().setImg(obj.getString("P19"));
				res.getEquipe1().setImgJoueur(obj.getString("P23"));
				res.setEquipe2(new Equipe(obj.getLong("P10"), obj.getString("P12"), "", null, obj.getLong("P11")));
				res.getEquipe2().setImg(obj.getString("P20"));
				res.getEquipe2().setImgJoueur(obj.getString("P24"));
				res.setNomGroup(obj.getString("P21"));
				res.setPronostiqueSportrend(obj.get("P14").toString());
				res.setOrdreChampionnat(obj.getInt("P15"));
				res.setOrdreMatch(i);

				WebServices.setStatusFavoris(res, Cache.getInstance(context), (int) idSport);				
				listeMatch.add(res);
			}

		} catch (ClientProtocolException ex) {
			ex.printStackTrace();
			listeMatch = null;
		} catch (IOException ex) {ex.printStackTrace();
		listeMatch = null;
		}catch (JSONException e) {
			e.printStackTrace();
			listeMatch = null;
		}

		return listeMatch;
	}

	/**
	 * Fills the prediction tab of the given match in place and sets the tab's refresh period. A
	 * failure stops at the failing field: values set before it remain, later ones and the refresh
	 * period keep their previous values.
	 */
	public static void getFicheMatchProno(Context context, long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport)
	{
		String parametres;			
		JSONObject obj = new JSONObject();

		try {

			parametres = "idLangue="+idLangue+"&idMatch="+resultat.getId()+"&idSport="+idSport;
			if(isRefresh)
				parametres+="&refr=1";		
			parametres = parametres + "&codePays="+DataHelper.getCodePays(context);

			String retourWebservice = doGet(context, "ficheMatchProno", parametres);

			// Analyse du JSON :
			JSONArray TabJSON = new JSONArray(retourWebservice);		
			obj = TabJSON.getJSONObject(0);

			if(obj.getString("F1").length()>0)
			{
				// F1 is a flat '#' list read in pairs, second item first. "a#b#c#d#e#f" gives
				// cote1 (b,a), coteN (d,c) and cote2 (f,e). Only complete pairs are used, so four
				// items leave cote2 as it was.
				String[] param = obj.getString("F1").split("#");

				if(param.length>=2)						
					resultat.setCote1(new Pronostic(param[1], param[0], "", ""));
				if(param.length>=4)
					resultat.setCoteN(new Pronostic(param[3], param[2], "", ""));
				if(param.length>=6)
					resultat.setCote2(new Pronostic(param[5], param[4], "", ""));
			}

			// F5 is in seconds; the tab takes milliseconds, so 30 becomes 30000.
			onglet.setTimeRefresh(1000*obj.getInt("F5"));
			resultat.setJustification(obj.getString("F3"));
			resultat.setConseil(obj.getString("F4"));				
			resultat.setPronostiqueSportrend(obj.getString("F2"));

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();

		} catch (IOException e1) {
			e1.printStackTrace();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the bookmaker odds list and stores the highest 1, N and 2 odds across all rows. The
	 * list is cleared only when F1 is non-empty, so an empty F1 keeps the earlier rows but still
	 * stores maxima of 0.
	 */
	public static void getFicheMatchCotes(Context context,long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport)
	{
		String parametres;			
		JSONObject obj = new JSONObject();

		try {

			parametres = "idLangue="+idLangue+"&idMatch="+resultat.getId()+"&idSport="+idSport;
			if(isRefresh)
				parametres+="&refr=1";		
			parametres = parametres + "&codePays="+DataHelper.getCodePays(context);

			String retourWebservice = doGet(context, "ficheMatchCotes", parametres);

			// Analyse du JSON :

			JSONArray TabJSON = new JSONArray(retourWebservice);		
			obj = TabJSON.getJSONObject(0);

			// Maxima start at 0, so with no valid rows the best odds stored are 0.
			float maxCote1 = 0, maxCoteN = 0,maxCote2 = 0;

			if(obj.getString("F1").length()>0)
			{
				JSONArray objDetail = new JSONArray(obj.getString("F1"));
				resultat.getListeCotes().clear();

				for(int y=0; y < objDetail.length(); y++)
				{
					// Rows with fewer than six parts are ignored; parts 3, 4 and 5 are parsed as
					// floats for the maxima. Rows 1.5/3.2/4.0 and 1.6/3.1/4.2 give best odds 1.6,
					// 3.2 and 4.2. A non-numeric odd ends parsing through the generic catch before
					// the maxima are stored.
					String[] param = objDetail.getString(y).split("#");

					if(param.length>=6)
					{
						if(maxCote1<Float.parseFloat(param[3]))
							maxCote1 = Float.parseFloat(param[3]);

						if(maxCoteN<Float.parseFloat(param[4]))
							maxCoteN = Float.parseFloat(param[4]);

						if(maxCote2<Float.parseFloat(param[5]))
							maxCote2 = Float.parseFloat(param[5]);

						resultat.getListeCotes().add(new Cote(param[2], param[0], param[3], param[4], param[5],param[1]));	
					}

				}
			}

			onglet.setTimeRefresh(1000*obj.getInt("F2"));
			resultat.setMeilleurCote1(maxCote1);
			resultat.setMeilleurCoteN(maxCoteN);
			resultat.setMeilleurCote2(maxCote2);

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();

		} catch (IOException e1) {
			e1.printStackTrace();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void getFicheMatchCotes2(Context context,long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport)
	{
		String parametres;			

		try {

			parametres = "idLangue="+idLangue+"&idMatch="+resultat.getId()+"&idSport="+idSport;
			if(isRefresh)
				parametres+="&refr=1";		
			parametres = parametres + "&codePays="+DataHelper.getCodePays(context);

			// The whole reply text is handed to Coteur.chargerDonneesCoteur; this method sets no
			// refresh period on the tab.
			String retourWebservice = doGet(context, "ficheMatchCotes2", parametres);


			// Construction de l'objet Coteur
			resultat.setCoteur(Coteur.chargerDonneesCoteur(retourWebservice));

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();

		} catch (IOException e1) {
			e1.printStackTrace();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pairs the two line-ups row by row into ItemEquipe entries. The shorter side is padded with a
	 * default player, so the row count equals the longer list: with 11 and 9 entries, rows 9 and
	 * 10 have a padded right-hand player.
	 */
	public static void getFicheMatchCompo(Context context,long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport)
	{
		String parametres;			
		JSONObject obj = new JSONObject();

		try {

			parametres = "idLangue="+idLangue+"&idMatch="+resultat.getId()+"&idSport="+idSport;
			if(isRefresh)
				parametres+="&refr=1";		
			parametres = parametres + "&codePays="+DataHelper.getCodePays(context);

			String retourWebservice = doGet(context, "ficheMatchCompo", parametres);

			// Analyse du JSON :

			JSONArray TabJSON = new JSONArray(retourWebservice);		
			obj = TabJSON.getJSONObject(0);

			if(obj.getString("F1").length()>0)
			{
				// The list is cleared only when F1 is non-empty, so an empty F1 keeps the earlier
				// line-up.
				resultat.getListeJoueurs().clear();

				JSONArray objDetailEq1 = new JSONArray(obj.getString("F1"));
				JSONArray objDetailEq2 = new JSONArray(obj.getString("F2"));

				int maxSize;

				if(objDetailEq1.length()>objDetailEq2.length())
					maxSize = objDetailEq1.length(); 
				else
					maxSize = objDetailEq2.length();

				for(int y=0; y < maxSize; y++)
				{
					// The defaults hold five parts, so a padded player gets id 0 from the fifth
					// part rather than -1, with an empty name and zero numbers.
					String[] param1 = {new String(""), new String("0"), new String("0"), new String("0"), new String("0")};							
					String[] param2 = {new String(""), new String("0"), new String("0"), new String("0"), new String("0")};

					if(objDetailEq1.length()>y)
					{
						// Each entry is name#number#a#b[#id]. An empty number becomes 0, but the
						// third and fourth parts must be numeric; a NumberFormatException is not
						// among the caught types and reaches the caller.
						param1 = objDetailEq1.getString(y).split("#");

						// Contrôle pour eviter un plantage
						if(param1[1].equals(""))					
							param1[1]="0";									
					}

					if(objDetailEq2.length()>y)
					{
						param2 = objDetailEq2.getString(y).split("#");

						// Contrôle pour eviter un plantage
						if(param2[1].equals(""))					
							param2[1]="0";
					}

					JoueurFoot newJoueur1 = new JoueurFoot(param1[0], Integer.parseInt(param1[1]),  Integer.parseInt(param1[2]), Integer.parseInt(param1[3]));
					if(param1.length>4)
						newJoueur1.setIdJoueur(Long.parseLong(param1[4]));
					else
						newJoueur1.setIdJoueur(-1);

					JoueurFoot newJoueur2 = new JoueurFoot(param2[0], Integer.parseInt(param2[1]),  Integer.parseInt(param2[2]), Integer.parseInt(param2[3]));
					if(param2.length>4)
						newJoueur2.setIdJoueur(Long.parseLong(param2[4]));
					else
						newJoueur2.setIdJoueur(-1);

					resultat.getListeJoueurs().add(new ItemEquipe(newJoueur1, newJoueur2));								
				}

			}

			onglet.setTimeRefresh(1000*obj.getInt("F3"));

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();

		} catch (IOException e1) {
			e1.printStackTrace();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh Composition on each call, then fills referee, coaches, goalkeepers, formation
	 * lines, substitutes and shirt colours. Any failure is printed through the generic catch and
	 * leaves the partly filled Composition on the match.
	 */
	public static void getFicheMatchCompoTerrain(Context context,long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport)
	{
		String parametres;			
		JSONObject obj = new JSONObject();

		try {

			parametres = "idLangue="+idLangue+"&idMatch="+resultat.getId()+"&idSport="+idSport;
			if(isRefresh)
				parametres+="&refr=1";		
			parametres = parametres + "&codePays="+DataHelper.getCodePays(context);

			String retourWebservice = doGet(context, "ficheMatchCompoTerrain", parametres);
			obj = new JSONObject(retourWebservice);		


			resultat.setComposition(new Composition());

			resultat.getComposition().setArbitre(obj.getString("arbitre"));
			resultat.getComposition().setEntraineurEquipe1(obj.getString("entraineur1"));
			resultat.getComposition().setEntraineurEquipe2(obj.getString("entraineur2"));

			// GARDIEN EQUIPE 1
			String[] gard1 = obj.getString("goalkeeper1").split("#");
			// Goalkeeper strings are name#a#b#c[#id] with no fallback for an empty field; fewer
			// than four parts throws and ends parsing.
			JoueurFoot joueur =  new JoueurFoot(gard1[0], Integer.parseInt(gard1[1]),  Integer.parseInt(gard1[2]), Integer.parseInt(gard1[3]));

			if(gard1.length>4)
				joueur.setIdJoueur(Long.parseLong(gard1[4]));
			else
				joueur.setIdJoueur(-1);
			resultat.getComposition().setGardienEquipe1(joueur);

			// GARDIEN EQUIPE 2
			String[] gard2 = obj.getString("goalkeeper2").split("#");
			joueur =  new JoueurFoot(gard2[0], Integer.parseInt(gard2[1]),  Integer.parseInt(gard2[2]), Integer.parseInt(gard2[3]));
			if(gard2.length>4)
				joueur.setIdJoueur(Long.parseLong(gard2[4]));
			else
				joueur.setIdJoueur(-1);			
			resultat.getComposition().setGardienEquipe2(joueur);

			JSONObject joueurEq1 = obj.getJSONObject("joueurs1");			

			// joueurs1 is an object keyed "1", "2" and so on; line y reads key y+1, so the keys
			// must run consecutively from 1, while the formation map is indexed from 0.
			for(int y=0; y < joueurEq1.length(); y++)
			{
				if(resultat.getComposition().getFormationEquipe1().get(y)==null)
					resultat.getComposition().getFormationEquipe1().put(y, new ArrayList<JoueurFoot>());					

				JSONArray ligneEquipe1 = joueurEq1.getJSONArray(Integer.toString(y+1));

				for(int z =0 ; z < ligneEquipe1.length(); z++)
				{
					String[] joueurEquipe1 = ligneEquipe1.getString(z).split("#");

					// Contrôle pour eviter un plantage
					if(joueurEquipe1[1].equals(""))					
						joueurEquipe1[1]="0";					


					// Parts are passed in the order 0, 1, 2, 4, 3, so the fifth text part comes
					// before the fourth in the constructor, and a sixth part holds the player id.
					JoueurFoot newJoueur = new JoueurFoot(joueurEquipe1[0], Integer.parseInt(joueurEquipe1[1]),  Integer.parseInt(joueurEquipe1[2]), Integer.parseInt (joueurEquipe1[4]),  Integer.parseInt(joueurEquipe1[3]));

					if(joueurEquipe1.length>5)
						newJoueur.setIdJoueur(Long.parseLong(joueurEquipe1[5]));
					else
						newJoueur.setIdJoueur(-1);

					resultat.getComposition().getFormationEquipe1().get(y).add(newJoueur);

				}				
			}

			JSONObject joueurEq2 = obj.getJSONObject("joueurs2");

			for(int y=0; y < joueurEq2.length(); y++)
			{
				if(resultat.getComposition().getFormationEquipe2().get(y)==null)
					resultat.getComposition().getFormationEquipe2().put(y, new ArrayList<JoueurFoot>());					

				JSONArray ligneEquipe2 = joueurEq2.getJSONArray(Integer.toString(y+1));

				for(int z =0 ; z < ligneEquipe2.length(); z++)
				{
					String[] joueurEquipe2 = ligneEquipe2.getString(z).split("#");

					// Contrôle pour eviter un plantage
					if(joueurEquipe2[1].equals(""))					
						joueurEquipe2[1]="0";					


					JoueurFoot newJoueur = new JoueurFoot(joueurEquipe2[0], Integer.parseInt(joueurEquipe2[1]),  Integer.parseInt(joueurEquipe2[2]), Integer.parseInt (joueurEquipe2[4]),  Integer.parseInt(joueurEquipe2[3]));

					if(joueurEquipe2.length>5)
						newJoueur.setIdJoueur(Long.parseLong(joueurEquipe2[5]));
					else
						newJoueur.setIdJoueur(-1);

					resultat.getComposition().getFormationEquipe2().get(y).add(newJoueur);

				}				
			}


			// Substitutes are rebuilt only when remplacants1 is non-empty; otherwise earlier
			// substitutes remain in the Composition.
			if(obj.getString("remplacants1").length()>0)
			{
				resultat.getComposition().getRemplacants().clear();

				JSONArray objDetailEq1 = new JSONArray(obj.getString("remplacants1"));
				JSONArray objDetailEq2 = new JSONArray(obj.getString("remplacants2"));

				int maxSize;

				if(objDetailEq1.length()>objDetailEq2.length())
					maxSize = objDetailEq1.length(); 
				else
					maxSize = objDetailEq2.length();

				for(int u=0; u < maxSize; u++)
				{
					String[] param1 = {new String(""), new String("0"), new String("0"), new String("0"), new String("0")};							
					String[] param2 = {new String(""), new String("0"), new String("0"), new String("0"), new String("0")};

					if(objDetailEq1.length()>u)
					{
						param1 = objDetailEq1.getString(u).split("#");

						// Contrôle pour eviter un plantage
						if(param1[1].equals(""))					
							param1[1]="0";									
					}

					if(objDetailEq2.length()>u)
					{
						param2 = objDetailEq2.getString(u).split("#");

						// Contrôle pour eviter un plantage
						if(param2[1].equals(""))					
							param2[1]="0";
					}

					// Substitutes use only the second and third parts as numbers, and the
					// constructor's third value is fixed at 0; padded rows again get id 0.
					JoueurFoot newJoueur1 = new JoueurFoot(param1[0], Integer.parseInt(param1[1]),  0, Integer.parseInt(param1[2]));
					if(param1.length>4)
						newJoueur1.setIdJoueur(Long.parseLong(param1[4]));
					else
						newJoueur1.setIdJoueur(-1);

					JoueurFoot newJoueur2 = new JoueurFoot(param2[0], Integer.parseInt(param2[1]),  0, Integer.parseInt(param2[2]));
					if(param2.length>4)
						newJoueur2.setIdJoueur(Long.parseLong(param2[4]));
					else
						newJoueur2.setIdJoueur(-1);

					resultat.getComposition().getRemplacants().add(new ItemEquipe(newJoueur1, newJoueur2));								
				}			
			}

			// refreshTime is in seconds; the tab takes milliseconds.
			onglet.setTimeRefresh(1000*obj.getInt("refreshTime"));
			resultat.getComposition().setMaillotEquipe1(obj.getInt("couleurEq1"));
			resultat.getComposition().setMaillotEquipe2(obj.getInt("couleurEq2"));

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();

		} catch (IOException e1) {
			e1.printStackTrace();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills form strings, numbered statistics and head-to-head history on the given match, then
	 * sets the tab's refresh period from F6. Failures are printed and stop at the failing step,
	 * keeping what was set before it.
	 */
	public static void getFicheMatchStats(Context context, int idSport, long idLangue, Match resultat, boolean isRefresh, Onglet onglet) {
		JSONObject jsonObj = new JSONObject();
		Forme forme = new Forme();

		try {
			String parametres;

			parametres = "idLangue=" + idLangue
						+ "&idMatch=" + resultat.getId()
						+ "&idSport=" + idSport;

			if(isRefresh) { parametres += "&refr=1";}

			parametres += "&codePays=" + DataHelper.getCodePays(context);
			
			/* VERSION */
			PackageInfo	pinfo;
			try {
				pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				parametres += "&version=" + pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			String retourWebservice = doGet(context, "ficheMatchStats", parametres);		
			JSONArray arrayRetour = new JSONArray(retourWebservice);
			jsonObj = arrayRetour.getJSONObject(0);

			// isNull is what detects a JSON null here; a missing F1 key makes getString throw and
			// ends the method before anything is stored.
			if(jsonObj.getString("F1") != null && !jsonObj.isNull("F1")) { forme.setFormeEquipe1(jsonObj.getString("F1")); } 
			else { forme.setFormeEquipe1(null); }

			if(jsonObj.getString("F2") != null && !jsonObj.isNull("F2")) { forme.setFormeEquipe2(jsonObj.getString("F2")); } 
			else { forme.setFormeEquipe2(null); }

			forme.setNomEquipe1(resultat.getEquipe1().getNom());
			forme.setNomEquipe2(resultat.getEquipe2().getNom());
			resultat.setForme(forme);

			String[] stats_eq1, stats_eq2;

			// Statistics are skipped for state 1 and for an empty or "null" F4. F4 and F5 are
			// parallel '#' lists: item i of each forms statistic i. With F4 "5#2" and F5 "3#x",
			// stat 0 is 5/3 and stat 1 keeps only its first side. A shorter F5 throws and ends the
			// method.
			if(resultat.getEtat() != 1 && jsonObj.getString("F4").length() > 0 && !jsonObj.getString("F4").equals("null")) {
				stats_eq1 = jsonObj.getString("F4").split("#");
				stats_eq2 = jsonObj.getString("F5").split("#");

				for (int i = 0; i < stats_eq1.length; i++){
					Statistique statistique = new Statistique(false);
					
					try {
						statistique.setStatsJ1(Integer.parseInt(stats_eq1[i]));
						statistique.setStatsJ2(Integer.parseInt(stats_eq2[i]));
					} catch (NumberFormatException e) {}
					
					// put with the same index replaces the earlier entry; the collection is not
					// cleared first, so higher indices from a longer earlier reply remain.
					resultat.getListeStats().put(i, statistique);
				}
			}
			
			if(jsonObj.getString("F3").length() > 0 && !jsonObj.getString("F3").equals("null")) {
				JSONArray jsonListHistrique = jsonObj.getJSONArray("F3");
				String[] eq1;
				Historique match;

				resultat.getHistorique().clear();

				for (int i = 0; i < jsonListHistrique.length(); i++){

					// Each entry is dom#date#championship#score1#score2; single-part entries are
					// skipped. A dom of "0" swaps the match's teams, and the side with more goals
					// is marked winner, none on a draw. "1#d#L#2#0" keeps the order and marks team
					// 1.
					eq1 = jsonListHistrique.getString(i).split("#");
					match = new Historique();

					if(eq1.length != 1) {
						if(eq1[0].equals("0")) {
							match.setEquipe1(new Equipe(resultat.getEquipe2()));
							match.setEquipe2(new Equipe(resultat.getEquipe1()));
						}
						else {
							match.setEquipe1(new Equipe(resultat.getEquipe1()));
							match.setEquipe2(new Equipe(resultat.getEquipe2()));
						}

						match.setDomicile(Integer.parseInt(eq1[0]));
						match.setDateDebut(eq1[1]);
						match.getScore().add(new Score(Integer.parseInt(eq1[3]), Integer.parseInt(eq1[4])));
						match.setLibelleChampionnat(eq1[2]);

						if(Integer.parseInt(eq1[3]) > Integer.parseInt(eq1[4])) { match.getEquipe1().setGagnant(true); }
						else if(Integer.parseInt(eq1[3]) < Integer.parseInt(eq1[4])) { match.getEquipe2().setGagnant(true); }

						resultat.getHistorique().add(match);
					}
				}
			}

			// F6 is in seconds and is only applied when every step above succeeded.
			onglet.setTimeRefresh(jsonObj.getInt("F6") * 1000);
		} catch (ClientProtocolException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Same flow as getFicheMatchStats, but statistics arrive as objects carrying valeurEq1,
	 * valeurEq2 and intitule, so each statistic also gets a label.
	 */
	public static void getFicheMatchStats2(Context context, int idSport, long idLangue, Match resultat, boolean isRefresh, Onglet onglet) {
		JSONObject jsonObj = new JSONObject();
		Forme forme = new Forme();
		JSONArray arrayRetour;

		try {
			String parametres;

			parametres = "idLangue=" + idLangue
					+ "&idMatch=" + resultat.getId()
					+ "&idSport=" + idSport;

			if(isRefresh) { parametres += "&refr=1";}

			parametres += "&codePays=" + DataHelper.getCodePays(context);

			/* VERSION */
			PackageInfo	pinfo;
			try {
				pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				parametres += "&version="+pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			String retourWebservice = doGet(context, "ficheMatchStats2", parametres);		
			arrayRetour = new JSONArray(retourWebservice);
			jsonObj = arrayRetour.getJSONObject(0);

			if(jsonObj.getString("F1") != null && !jsonObj.isNull("F1")) { forme.setFormeEquipe1(jsonObj.getString("F1")); } 
			else { forme.setFormeEquipe1(null); }

			if(jsonObj.getString("F2") != null && !jsonObj.isNull("F2")) { forme.setFormeEquipe2(jsonObj.getString("F2")); } 
			else { forme.setFormeEquipe2(null); }

			forme.setNomEquipe1(resultat.getEquipe1().getNom());
			forme.setNomEquipe2(resultat.getEquipe2().getNom());
			resultat.setForme(forme);

			// stats is compared with the text "null"; a missing stats key throws and ends the
			// method before the history is read.
			if(resultat.getEtat() != 1 && !jsonObj.getString("stats").equals("null")) {
				arrayRetour = jsonObj.getJSONArray("stats");
				
				if(arrayRetour.length() > 0) {
					JSONObject object;
					Statistique statistique;
					
					// Every object must carry all three keys; one missing key ends the method
					// through the generic catch, keeping the statistics stored so far.
					for (int i = 0; i < arrayRetour.length(); i++){
						object = arrayRetour.getJSONObject(i);
						statistique = new Statistique(false);

						statistique.setStatsJ1(object.getInt("valeurEq1"));
						statistique.setStatsJ2(object.getInt("valeurEq2"));
						statistique.setIntitule(object.getString("intitule"));

						resultat.getListeStats().put(i, statistique);
					}
				}
			}

			if(jsonObj.getString("F3").length() > 0 && !jsonObj.getString("F3").equals("null")) {
				JSONArray jsonListHistrique = jsonObj.getJSONArray("F3");
				String[] eq1;
				Historique match;

				resultat.getHistorique().clear();

				for (int i = 0; i < jsonListHistrique.length(); i++){

					eq1 = jsonListHistrique.getString(i).split("#");
					match = new Historique();

					if(eq1.length != 1) {
						if(eq1[0].equals("0")) {
							match.setEquipe1(new Equipe(resultat.getEquipe2()));
							match.setEquipe2(new Equipe(resultat.getEquipe1()));
						}
						else {
							match.setEquipe1(new Equipe(resultat.getEquipe1()));
							match.setEquipe2(new Equipe(resultat.getEquipe2()));
						}

						match.setDomicile(Integer.parseInt(eq1[0]));
						match.setDateDebut(eq1[1]);
						match.getScore().add(new Score(Integer.parseInt(eq1[3]), Integer.parseInt(eq1[4])));
						match.setLibelleChampionnat(eq1[2]);

						if(Integer.parseInt(eq1[3]) > Integer.parseInt(eq1[4])) { match.getEquipe1().setGagnant(true); }
						else if(Integer.parseInt(eq1[3]) < Integer.parseInt(eq1[4])) { match.getEquipe2().setGagnant(true); }

						resultat.getHistorique().add(match);
					}
				}
			}

			onglet.setTimeRefresh(jsonObj.getInt("F6") * 1000);
		} catch (ClientProtocolException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Fills form with recent matches per team, statistics, head-to-head history and standings from
	 * one request. Each block is optional, but a parse error in one block stops all later blocks
	 * and the refresh period. resultat.setForme runs only after the form block succeeds.
	 */
	public static void getFicheMatchStatsNew(Context context, int idSport, long idLangue, Match resultat, boolean isRefresh, Onglet onglet, boolean isFromStats) {
		JSONObject jsonObj = new JSONObject();
		Forme forme = new Forme();
		JSONArray arrayRetour;

		try {
			String parametres;

			parametres = "idLangue=" + idLangue
					+ "&idMatch=" + resultat.getId()
					+ "&idSport=" + idSport;

			if(isRefresh) { parametres += "&refr=1";}
			if(isFromStats) { parametres += "&fromstats=1";}

			parametres += "&codePays=" + DataHelper.getCodePays(context);

			/* VERSION */
			PackageInfo	pinfo;
			try {
				pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				parametres += "&version="+pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			String retourWebservice = doGet(context, "ficheMatchStatsNew", parametres);
			arrayRetour = new JSONArray(retourWebservice);
			jsonObj = arrayRetour.getJSONObject(0);
			
			// FORME EQUIPE
			if(!jsonObj.isNull("forme")) {
				JSONArray listeConfrontationsJSON;
				JSONObject formeJSON = jsonObj.getJSONObject("forme"), dernierMatch;
				Historique historique;
				Equipe equipeAdversaire;
				// scoreEq1 and scoreEq2 count sets won per side of a past match. A set counts for
				// side 2 whenever side 1 did not score more, so score_old ["2#1","1#1"] gives 1
				// and 1, and no winner is marked.
				int scoreEq1 = 0, scoreEq2 = 0;
						
				forme.setNomEquipe1(resultat.getEquipe1().getNom());
				forme.setNomEquipe2(resultat.getEquipe2().getNom());
				forme.setFormeEquipe1(!formeJSON.isNull("formeEq1") ? formeJSON.getString("formeEq1") : null);
				forme.setFormeEquipe2(!formeJSON.isNull("formeEq2") ? formeJSON.getString("formeEq2") : null);
				
				// Each recent match needs idPays, idChampionnat, labelChampionnat, dateDebut,
				// equipe_dom, the four opponent keys and score_old; idMatch alone is optional.
				if(!formeJSON.isNull("derniersMatchsEq1")) {
					listeConfrontationsJSON = formeJSON.getJSONArray("derniersMatchsEq1");
					
					for (int i = 0; i < listeConfrontationsJSON.length(); i++){
						dernierMatch = listeConfrontationsJSON.getJSONObject(i);
						historique = new Historique(1, resultat.getEquipe1().getNom());
						
						historique.setIdPays(dernierMatch.getInt("idPays"));
						historique.setIdChampionnat(dernierMatch.getInt("idChampionnat"));
						historique.setLibelleChampionnat(dernierMatch.getString("labelChampionnat"));
						
						if(!dernierMatch.isNull("idMatch"))
							historique.setId(dernierMatch.getInt("idMatch"));
						
						historique.setDebut(new Date(dernierMatch.getLong("dateDebut")*1000));
						historique.setDomicile(dernierMatch.getInt("equipe_dom"));
						
						equipeAdversaire = new Equipe();
						equipeAdversaire.setNom(dernierMatch.getString("nomEqAdverse"));
						equipeAdversaire.setId(dernierMatch.getInt("idEqAdverse"));
						equipeAdversaire.setIdCotes(dernierMatch.getInt("idComEqAdverse"));
						equipeAdversaire.setImg(dernierMatch.getString("nomLogoEqAdverse"));
						
						// Unparsable sets are skipped without counting for either side, and their
						// index j is still used for the next set.
						if(dernierMatch.getJSONArray("score_old") != null) {
							JSONArray dernierMatchScoreArray;
							scoreEq1 = 0; scoreEq2 = 0;
							String[] score;
							historique.getScore().clear();
							dernierMatchScoreArray = dernierMatch.getJSONArray("score_old");
							
							for (int j = 0; j < dernierMatchScoreArray.length(); j++){
								score = dernierMatchScoreArray.getString(j).split("#");
								
								try {
									historique.getScore().add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), j));
									if(Integer.parseInt(score[0]) > Integer.parseInt(score[1]))
										scoreEq1++;
									else
										scoreEq2++;
								} catch (NumberFormatException e) {
								} catch (ArrayIndexOutOfBoundsException e) {}
							}
							
						}
						
						// equipe_dom 1 puts the viewed team first and the opponent second; any
						// other value reverses them. The winner flag then goes to the side that
						// won more sets.
						if(historique.getDomicile() == 1) {
							historique.setEquipe1(new Equipe(resultat.getEquipe1()));
							historique.setEquipe2(equipeAdversaire);
						}
						else {
							historique.setEquipe1(equipeAdversaire);
							historique.setEquipe2(new Equipe(resultat.getEquipe1()));
						}
						
						if(scoreEq1 > scoreEq2)
							historique.getEquipe1().setGagnant(true);
						else if (scoreEq1 < scoreEq2)
							historique.getEquipe2().setGagnant(true);
						
						forme.getDerniersMatchEq1().add(historique);
					}
				}					
				
				// Mirror of the team 1 block, using team 2 of the viewed match as the fixed side.
				if(!formeJSON.isNull("derniersMatchsEq2")) {
					listeConfrontationsJSON = formeJSON.getJSONArray("derniersMatchsEq2");
					
					for (int i = 0; i < listeConfrontationsJSON.length(); i++){
						dernierMatch = listeConfrontationsJSON.getJSONObject(i);
						historique = new Historique(2, resultat.getEquipe2().getNom());
						
						historique.setIdPays(dernierMatch.getInt("idPays"));
						historique.setIdChampionnat(dernierMatch.getInt("idChampionnat"));
						historique.setLibelleChampionnat(dernierMatch.getString("labelChampionnat"));
						
						if(!dernierMatch.isNull("idMatch"))
							historique.setId(dernierMatch.getInt("idMatch"));
						
						historique.setDebut(new Date(dernierMatch.getLong("dateDebut")*1000));
						historique.setDomicile(dernierMatch.getInt("equipe_dom"));
						
						equipeAdversaire = new Equipe();
						equipeAdversaire.setNom(dernierMatch.getString("nomEqAdverse"));
						equipeAdversaire.setId(dernierMatch.getInt("idEqAdverse"));
						equipeAdversaire.setIdCotes(dernierMatch.getInt("idComEqAdverse"));
						equipeAdversaire.setImg(dernierMatch.getString("nomLogoEqAdverse"));
						
						if(dernierMatch.getJSONArray("score_old") != null) {
							JSONArray dernierMatchScoreArray;
							scoreEq1 = 0; scoreEq2 = 0;
							String[] score;
							historique.getScore().clear();
							dernierMatchScoreArray = dernierMatch.getJSONArray("score_old");
							
							for (int j = 0; j < dernierMatchScoreArray.length(); j++){
								score = dernierMatchScoreArray.getString(j).split("#");
								
								try {
									historique.getScore().add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), j));
									if(Integer.parseInt(score[0]) > Integer.parseInt(score[1]))
										scoreEq1++;
									else
										scoreEq2++;
								} catch (NumberFormatException e) {
								} catch (ArrayIndexOutOfBoundsException e) {}
							}
							
						}
						
						if(historique.getDomicile() == 1) {
							historique.setEquipe1(new Equipe(resultat.getEquipe2()));
							historique.setEquipe2(equipeAdversaire);
						}
						else {
							historique.setEquipe1(equipeAdversaire);
							historique.setEquipe2(new Equipe(resultat.getEquipe2()));
						}
						
						if(scoreEq1 > scoreEq2)
							historique.getEquipe1().setGagnant(true);
						else if (scoreEq1 < scoreEq2)
							historique.getEquipe2().setGagnant(true);
						
						forme.getDerniersMatchEq2().add(historique);
					}		
				}
			}

			// Runs even when forme was absent, storing a Forme with no names, form strings or
			// recent matches.
			resultat.setForme(forme);
			
			// STATS
			if(resultat.getEtat() != 1 && !jsonObj.getString("stats").equals("null")) {

				// Same object layout as getFicheMatchStats2: valeurEq1, valeurEq2 and intitule per
				// statistic.
				arrayRetour = jsonObj.getJSONArray("stats");
				
				if(arrayRetour.length() > 0) {
					JSONObject object;
					Statistique statistique;
					
					for (int i = 0; i < arrayRetour.length(); i++){
						object = arrayRetour.getJSONObject(i);
						statistique = new Statistique(false);

						statistique.setStatsJ1(object.getInt("valeurEq1"));
						statistique.setStatsJ2(object.getInt("valeurEq2"));
						statistique.setIntitule(object.getString("intitule"));

						resultat.getListeStats().put(i, statistique);
					}
				}
			}
			
			// CONFRONTATIONS
			if(!jsonObj.isNull("confrontations") && jsonObj.getString("confrontations").length() > 0 && !jsonObj.getString("confrontations").equals("null")) {
				// confrontations holds an object whose own confrontations key holds the array;
				// afficherMatchsNuls is stored on the match as given.
				JSONArray listeConfrontationsJSON = jsonObj.getJSONObject("confrontations").getJSONArray("confrontations");
				JSONObject dernierMatch;
				Historique historique;
				int scoreEq1, scoreEq2;
				
				resultat.setAfficherMatchsNuls(jsonObj.getJSONObject("confrontations").getInt("afficherMatchsNuls"));
				resultat.getHistorique().clear();

				for (int i = 0; i < listeConfrontationsJSON.length(); i++){
					dernierMatch = listeConfrontationsJSON.getJSONObject(i);
					historique = new Historique();

					historique.setIdPays(dernierMatch.getInt("idPays"));
					historique.setIdChampionnat(dernierMatch.getInt("idChampionnat"));
					historique.setLibelleChampionnat(dernierMatch.getString("labelChampionnat"));
					
					if(!dernierMatch.isNull("idMatch"))
						historique.setId(dernierMatch.getInt("idMatch"));
					
					historique.setDebut(new Date(dernierMatch.getLong("dateDebut")*1000));
					// Here the key is nequipe_dom: 1 keeps the viewed match's team order, any
					// other value swaps both teams.
					historique.setDomicile(dernierMatch.getInt("nequipe_dom"));
					
					// SI LA PREMIERE EQUIPE DU MATCH A DOM
					if(historique.getDomicile() == 1) {
						historique.setEquipe1(new Equipe(resultat.getEquipe1()));
						historique.setEquipe2(new Equipe(resultat.getEquipe2()));
					}
					// SINON
					else {
						historique.setEquipe1(new Equipe(resultat.getEquipe2()));
						historique.setEquipe2(new Equipe(resultat.getEquipe1()));
					}

					if(dernierMatch.getJSONArray("score_old") != null) {
						JSONArray dernierMatchScoreArray;
						scoreEq1 = 0; scoreEq2 = 0;
						String[] score;
						historique.getScore().clear();
						dernierMatchScoreArray = dernierMatch.getJSONArray("score_old");
						
						for (int j = 0; j < dernierMatchScoreArray.length(); j++){
							score = dernierMatchScoreArray.getString(j).split("#");
							
							try {
								historique.getScore().add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), j));
								if(Integer.parseInt(score[0]) > Integer.parseInt(score[1]))
									scoreEq1++;
								else
									scoreEq2++;
							} catch (NumberFormatException e) {
							} catch (ArrayIndexOutOfBoundsException e) {}
						}
						
						if(scoreEq1 > scoreEq2)
							historique.getEquipe1().setGagnant(true);
						else if (scoreEq1 < scoreEq2)
							historique.getEquipe2().setGagnant(true);
					}

					resultat.getHistorique().add(historique);
				}
			}
			
			// CLASSEMENT
			if(!jsonObj.isNull("classement") && jsonObj.getString("classement").length() > 0 && !jsonObj.getString("classement").equals("null")) {
				// TreeMap keeps categories sorted by id, so they come out as 1000, 1010, 1020,
				// 1060 whatever order they were inserted in.
				TreeMap<Integer, List<Equipe>> classementsParCategorie = new TreeMap<Integer, List<Equipe>>();
				JSONObject donneesClassement = jsonObj.getJSONObject("classement");
				JSONObject categoriesClassement = donneesClassement.getJSONObject("classements");
				
				
				// A missing idClassement is stored as -1; pointsEnPourcentage equal to 1 sets the
				// NBA flag on the match.
				resultat.setDonneePaysClassement(!donneesClassement.isNull("idClassement") ? donneesClassement.getLong("idClassement") : -1, donneesClassement.getString("label"));
				resultat.setNBA((donneesClassement.getInt("pointsEnPourcentage") == 1));
				
				// Each category is added only when its key is present and non-null; the helper
				// repeats the check and leaves out any category that fails to parse.
				if(categoriesClassement != null) {
					// GENERAL
					if(!categoriesClassement.isNull("general"))
						addCategotrieClassement(categoriesClassement, 1000, "general", resultat, classementsParCategorie);
					
					// TEMPS REEL
					if(!categoriesClassement.isNull("tempsReel"))
						addCategotrieClassement(categoriesClassement, 1060, "tempsReel", resultat, classementsParCategorie);
					
					// DOMICILE
					if(!categoriesClassement.isNull("domicile"))
						addCategotrieClassement(categoriesClassement, 1010, "domicile", resultat, classementsParCategorie);
					
					// EXTERIEUR
					if(!categoriesClassement.isNull("exterieur"))
						addCategotrieClassement(categoriesClassement, 1020, "exterieur",resultat, classementsParCategorie);
				}

				resultat.setClassementsParCategorie(classementsParCategorie);
			}

			onglet.setTimeRefresh(jsonObj.getInt("F6") * 1000);
		} catch (ClientProtocolException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Builds a two-entry list, team 1 then team 2 of the match, from the category's equipe1 and
	 * equipe2 objects and stores it under id. Names come from the match, not the reply. A JSON
	 * error is printed and the category is simply left out of the map.
	 */
	private static void addCategotrieClassement(JSONObject classement, int id, String cleJSON, Match match,
			TreeMap<Integer, List<Equipe>> classementsParCategorie) {

		try {
			if (!classement.isNull(cleJSON)) {

				List<Equipe> listeDonneesClassement = new ArrayList<Equipe>();

				// Both team objects must carry place, points, joues, victoires, nuls, defaites and
				// differenceButs; evolution is optional.
				JSONObject donnees = classement.getJSONObject(cleJSON);
				JSONObject equipeJSON = donnees.getJSONObject("equipe1");
				Equipe equipe = new Equipe();
				equipe.setPlace(equipeJSON.getInt("place"));
				equipe.setPoints(equipeJSON.getInt("points"));
				equipe.setJ(equipeJSON.getInt("joues"));
				equipe.setVD(equipeJSON.getInt("victoires"));
				equipe.setND(equipeJSON.getInt("nuls"));
				equipe.setDD(equipeJSON.getInt("defaites"));
				equipe.setBPD(equipeJSON.getInt("differenceButs"));
				if (!equipeJSON.isNull("evolution")) {
					equipe.setEvolution(equipeJSON.getInt("evolution"));
				}
				equipe.setNom(match.getEquipe1().getNom());
				listeDonneesClassement.add(equipe);

				equipeJSON = donnees.getJSONObject("equipe2");
				Equipe equipe2 = new Equipe();
				equipe2.setPlace(equipeJSON.getInt("place"));
				equipe2.setPoints(equipeJSON.getInt("points"));
				equipe2.setJ(equipeJSON.getInt("joues"));
				equipe2.setVD(equipeJSON.getInt("victoires"));
				equipe2.setND(equipeJSON.getInt("nuls"));
				equipe2.setDD(equipeJSON.getInt("defaites"));
				equipe2.setBPD(equipeJSON.getInt("differenceButs"));
				if (!equipeJSON.isNull("evolution")) {
					equipe2.setEvolution(equipeJSON.getInt("evolution"));
				}
				equipe2.setNom(match.getEquipe2().getNom());
				listeDonneesClassement.add(equipe2);

				classementsParCategorie.put(id, listeDonneesClassement);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds key events from every element of the reply. F1 entries become details of kind 1 and
	 * F2 entries kind 2. Entries of four parts pass the fourth as a number, three parts omit it,
	 * and other lengths are skipped. The details reach the match only if parsing completes.
	 */
	@Deprecated
	public static void getFicheMatchTpsForts(Context context, long idLangue, Match resultat, boolean isRefresh,
			Onglet onglet, int idSport) {
		String retourWebservice = "";
		ArrayList<Detail> details = new ArrayList<Detail>();
		JSONObject object = new JSONObject();
		try {
			String methode = "ficheMatchTpsForts";
			String params = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			if (isRefresh) {
				params += "&refr=1";
			}
			params += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet(context, methode, params);
			JSONArray valeurWebservice = new JSONArray(retourWebservice);
			object = valeurWebservice.getJSONObject(0);
			for (int i = 0; i < valeurWebservice.length(); i++) {
				JSONObject temp = valeurWebservice.getJSONObject(i);
				if (temp.getString("F1").length() > 0) {
					JSONArray entries = new JSONArray(temp.getString("F1"));
					String[] fields;
					for (int j = 0; j < entries.length(); j++) {
						fields = entries.getString(j).split("#");
						// F1 entries whose first part is the text null are skipped; F2 entries
						// have no such check.
						if (!fields[0].equals("null")) {
							if (fields.length == 4) {
								details.add(new Detail(Integer.parseInt(fields[0]), fields[1], fields[2], 1,
										idSport, Integer.parseInt(fields[3])));
							} else if (fields.length == 3) {
								details.add(new Detail(Integer.parseInt(fields[0]), fields[1], fields[2], 1,
										idSport));
							}
						}
					}
				}
				if (temp.getString("F2").length() > 0) {
					JSONArray championnat = new JSONArray(temp.getString("F2"));
					String[] jour;

					for (int j = 0; j < championnat.length(); j++) {
						jour = championnat.getString(j).split("#");
						if (jour.length == 4) {
							details.add(new Detail(Integer.parseInt(jour[0]), jour[1], jour[2], 2, idSport, Integer
									.parseInt(jour[3])));
						} else if (jour.length == 3) {
							details.add(new Detail(Integer.parseInt(jour[0]), jour[1], jour[2], 2, idSport));
						}
					}
				}
				// Set once per reply element, so with several elements the last F3 wins.
				onglet.setTimeRefresh(temp.getInt("F3") * 1000);
			}
			resultat.setListeDetails(details);
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Like the older events parser, with six-part entries carrying player and passer ids. A
	 * four-part entry whose last part parses as a long stores a player id; otherwise that text
	 * goes to the text constructor. "23#x#y#1052" stores player id 1052, while "23#x#y#pen" stores
	 * the text pen.
	 */
	public static void getFicheMatchTpsFortsNew(Context context, long idLangue, Match resultat, boolean isRefresh,
			Onglet onglet, int idSport) {
		String retourWebservice = "";
		ArrayList<Detail> details = new ArrayList<Detail>();
		JSONObject object = new JSONObject();
		try {
			String methode = "ficheMatchTpsFortsNew";
			String params = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			if (isRefresh) {
				params += "&refr=1";
			}
			params += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet(context, methode, params);
			JSONArray valeurWebservice = new JSONArray(retourWebservice);
			object = valeurWebservice.getJSONObject(0);
			for (int i = 0; i < valeurWebservice.length(); i++) {
				JSONObject temp = valeurWebservice.getJSONObject(i);
				if (temp.getString("F1").length() > 0) {
					JSONArray entries = new JSONArray(temp.getString("F1"));
					String[] fields;
					for (int j = 0; j < entries.length(); j++) {
						fields = entries.getString(j).split("#");
						if (!fields[0].equals("null")) {
							// Three parts give a plain detail; lengths other than three, four and
							// six are skipped.
							if (fields.length == 3) {
								details.add(new Detail(Integer.parseInt(fields[0]), fields[1], fields[2], 1,
										idSport));
							} else if (fields.length == 4) {
								// the fourth field is either a player id or a plain text
								try {
									long idJoueur = Long.parseLong(fields[3]);
									Detail detailjoueurId = new Detail(Integer.parseInt(fields[0]), fields[1], fields[2], 1, idSport);
									detailjoueurId.setIdJoueur(idJoueur);
									details.add(detailjoueurId);
								} catch (NumberFormatException e) {
									details.add(new Detail(Integer.parseInt(fields[0]), fields[1], fields[2], 1,
											idSport, fields[3]));
								}
							} else if (fields.length == 6) {
								// Six parts: the fourth stays text, the fifth and sixth are player
								// and passer ids. A non-numeric id ends parsing through the
								// generic catch and no details are stored.
								Detail detailAssistence = new Detail(Integer.parseInt(fields[0]), fields[1], fields[2], 1,
										idSport, fields[3]);
								detailAssistence.setIdJoueur(Long.parseLong(fields[4]));
								detailAssistence.setIdPasseur(Long.parseLong(fields[5]));
								details.add(detailAssistence);
							}
						}
					}
				}
				if (temp.getString("F2").length() > 0) {
					JSONArray championnat = new JSONArray(temp.getString("F2"));
					String[] jour;

					for (int j = 0; j < championnat.length(); j++) {
						jour = championnat.getString(j).split("#");
						// F2 entries follow the same three, four and six part rules as F1, with
						// kind 2 and no check on the text null.
						if (jour.length == 3) {
							details.add(new Detail(Integer.parseInt(jour[0]), jour[1], jour[2], 2, idSport));
						} else if (jour.length == 4) {
							try {
								long idJoueur = Long.parseLong(jour[3]);
								Detail detailjoueurId = new Detail(Integer.parseInt(jour[0]), jour[1], jour[2], 2, idSport);
								detailjoueurId.setIdJoueur(idJoueur);
								details.add(detailjoueurId);
							} catch (NumberFormatException e) {
								details.add(new Detail(Integer.parseInt(jour[0]), jour[1], jour[2], 2,
										idSport, jour[3]));
							}
						} else if (jour.length == 6) {
							Detail detailAssistence = new Detail(Integer.parseInt(jour[0]), jour[1], jour[2], 2,
									idSport, jour[3]);
							detailAssistence.setIdJoueur(Long.parseLong(jour[4]));
							detailAssistence.setIdPasseur(Long.parseLong(jour[5]));
							details.add(detailAssistence);
						}
					}
				}
				onglet.setTimeRefresh(temp.getInt("F3") * 1000);
			}
			resultat.setListeDetails(details);
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the comment list from F1 entries shaped img#text[#time[#url]]; single-part entries
	 * are skipped. "ico#Goal#12" gives image ico, text Goal and time 12, with no URL.
	 */
	public static void getFicheMatchResume(Context context, long idLangue, Match resultat, boolean isRefresh,
			Onglet onglet, int idSport) {
		String retourWebservice = "";
		JSONObject object = new JSONObject();
		try {
			String methode = "ficheMatchResume";
			String params = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			if (isRefresh) {
				params += "&refr=1";
			}
			params += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet(context, methode, params);
			JSONArray valeurWebservice = new JSONArray(retourWebservice);
			object = valeurWebservice.getJSONObject(0);
			if (object.getString("F1").length() > 0) {

				// Cleared only when F1 is non-empty, so an empty F1 keeps earlier comments while
				// still updating the refresh period.
				resultat.getCommentaire().clear();
				JSONArray identifiant = new JSONArray(object.getString("F1"));
				String[] commentaires;
				for (int j = 0; j < identifiant.length(); j++) {
					commentaires = identifiant.getString(j).split("#");
					Commentaire com = new Commentaire();
					if (commentaires.length != 1) {
						com.setTexte(commentaires[1]);
						com.setImg(commentaires[0]);
						if (commentaires.length > 3) {
							com.setUrl(commentaires[3]);
						}
						if (commentaires.length > 2) {
							com.setTempsDeJeu(commentaires[2]);
						}
						resultat.getCommentaire().add(com);
					}
				}

			}

			// F2 is in seconds; the tab takes milliseconds.
			onglet.setTimeRefresh(object.getInt("F2") * 1000);

		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * The reply here is a JSON object. Every F1 item needs all seven keys, otherwise JSONException
	 * stops parsing and the match keeps its previous videos, because setListeVideos runs last.
	 */
	public static void getFicheMatchVideo(Context context, long idLangue, Match resultat, boolean isRefresh,
			Onglet onglet, int idSport) {
		String retourWebservice = "";
		JSONObject valeurWebservice = new JSONObject();
		ArrayList<ActionVideo> listeVideos = new ArrayList<ActionVideo>();
		try {
			String methode = "ficheMatchVideo";
			String params = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			if (isRefresh) {
				params += "&refr=1";
			}

			params += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet(context, methode, params);
			valeurWebservice = new JSONObject(retourWebservice);
			JSONArray tableauVideos = valeurWebservice.getJSONArray("F1");

			for (int i = 0; i < tableauVideos.length(); i++) {
				JSONObject videosJSON = tableauVideos.getJSONObject(i);
				ActionVideo videos = new ActionVideo();
				videos.setId(videosJSON.getInt("id"));
				videos.setButeur(videosJSON.getString("buteur"));
				videos.setUrl(videosJSON.getString("url"));
				videos.setHighlights(videosJSON.getInt("highlights") == 1 ? true : false);
				videos.setScore(videosJSON.getString("score"));
				videos.setMinute(videosJSON.getString("minute"));
				videos.setHebergeur(videosJSON.getString("source"));
				listeVideos.add(videos);
			}

			onglet.setTimeRefresh(valeurWebservice.getInt("F2") * 1000);
			resultat.setListeVideos(listeVideos);
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (JSONException e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Returns true on failure and false on success. On failure resultat may already be partly
	 * updated, since fields are written as they are parsed.
	 */
	public static boolean getFicheDeMatch(Context context, long idSport, long idLangue, Match resultat, boolean isRefresh, boolean isFromStats) {
		String methode;
		String params;
		String retourWebservice = "";
		JSONArray valeurWebservice = new JSONArray();
		JSONObject object = new JSONObject();
		String[] fields;
		ArrayList<Score> listeDesScores = new ArrayList<Score>();
		try {

			methode = "ficheMatch";
			params = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			PackageInfo pinfo = null;
			try {
				pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				params += "&version=" + pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			if (isRefresh) {
				params += "&refr=1";
			}
			if (isFromStats) {
				params += "&fromstats=1";
			}
			params += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet(context, methode, params);
			valeurWebservice = new JSONArray(retourWebservice);
			object = valeurWebservice.getJSONObject(0);
			// scores come as "score1#score2" entries; dashes are stripped before parsing
			JSONArray tableauScore = new JSONArray(object.getString("F1").replace("-", ""));
			// An empty score array leaves the existing scores and their new flags untouched.
			if (tableauScore.length() > 0) {

				if (resultat.getScore() == null) {
					resultat.setScore(new ArrayList<Score>());
				}

				for (Score score : resultat.getScore()) {
					score.setNouveauScore(false);
				}

				for (int i = 0; i < tableauScore.length(); i++) {
					fields = tableauScore.getString(i).split("#");
					// Entries with an empty first part are skipped; a part without '#', such as
					// "3", throws when reading fields[1] and makes the method return true.
					if (fields.length > 0 && fields[0].length() > 0) {
						listeDesScores.add(new Score(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), i));
					}
				}
				// a score that differs from the previous one is flagged as new
				for (int i = 0; i < listeDesScores.size(); i++) {
					// New sets beyond the current size are appended unflagged; existing ones are
					// replaced. Old [6-4], reply [6-4, 2-3] keeps set 0 unflagged and appends 2-3.
					if (resultat.getScore().size() < i + 1) {
						resultat.getScore().add(listeDesScores.get(i));
					} else {

						if (resultat.getScore().get(i).getScoreJ1() != listeDesScores.get(i).getScoreJ1()
								|| resultat.getScore().get(i).getScoreJ2() != listeDesScores.get(i).getScoreJ2()) {
							listeDesScores.get(i).setNouveauScore(true);
						}

						resultat.getScore().set(i, listeDesScores.get(i));
					}
				}

			}

			resultat.setTempsEcoule(object.getString("F2"));
			resultat.setEtat(object.getInt("F3"));
			resultat.setPub(new Publicite(object.getString("F6"), 0, 0, object.getString("F7")));

			// The tab map is cleared even when F8 is absent or "null", leaving the match with no
			// tabs. Position k maps to the tab id at index k.
			resultat.getOnglets().clear();
			if (object.getString("F8").length() > 0 && !object.getString("F8").equals("null")) {

				JSONArray tableauonglet = object.getJSONArray("F8");
				for (int k = 0; k < tableauonglet.length(); k++) {
					resultat.getOnglets().put(k, tableauonglet.getInt(k));
				}

			}
			
			// A missing or null F21 or F22 means no team sheet for that side.
			if(!object.isNull("F21")){
				resultat.getEquipe1().setFicheEquipe(object.getBoolean("F21"));
			} else {
				resultat.getEquipe1().setFicheEquipe(false);
			}
			if(!object.isNull("F22")){
				resultat.getEquipe2().setFicheEquipe(object.getBoolean("F22"));
			} else {
				resultat.getEquipe2().setFicheEquipe(false);
			}


			// Sport 2 overwrites both names and reads service and surface; sport 3 reads a playoff
			// score unless F9 is exactly '#'; sport 6 reads the period count and two-item arrays
			// F16 and F17, where an empty item becomes -1.
			if (idSport == 2) {
				resultat.getEquipe1().setNom(object.getString("F10"));
				resultat.getEquipe2().setNom(object.getString("F11"));

				resultat.setService(object.getInt("F13"));
				resultat.setSurface(object.getInt("F14"));

			} else if (idSport == 3) {

				if (!object.getString("F9").equals("#")) {

					// For F9 "3#2" the playoff score is 3-2.
					String[] playOff = object.getString("F9").split("#");
					resultat.setScorePlayoffs(new Score(Integer.parseInt(playOff[0]), Integer.parseInt(playOff[1])));
					resultat.setPlayoffs(true);

				} else {
					resultat.setPlayoffs(false);
				}

			} else if (idSport == 6) {

				resultat.setNbPeriodes(object.getInt("F15"));
				JSONArray shoot1 = new JSONArray(object.getString("F16"));
				// Non-empty arrays must hold at least two items, since index 1 is read
				// unconditionally.
				if (shoot1.length() > 0) {
					resultat.getEquipe1().setHits(shoot1.getString(0).length() > 0 ? shoot1.getInt(0) : -1);
					resultat.getEquipe1().setErreurs(shoot1.getString(1).length() > 0 ? shoot1.getInt(1) : -1);
				}
				JSONArray shoot2 = new JSONArray(object.getString("F17"));
				if (shoot2.length() > 0) {
					resultat.getEquipe2().setHits(shoot2.getString(0).length() > 0 ? shoot2.getInt(0) : -1);
					resultat.getEquipe2().setErreurs(shoot2.getString(1).length() > 0 ? shoot2.getInt(1) : -1);
				}

			}

			// Asterisks are stripped after the sport blocks, so names set from F10 and F11 are
			// cleaned too.
			resultat.getEquipe1().setNom(resultat.getEquipe1().getNom().replace("*", ""));
			resultat.getEquipe2().setNom(resultat.getEquipe2().getNom().replace("*", ""));

			Cache instanceCache = Cache.getInstance(context);
			// Runs after names and ids are final, because the favourite checks read them.
			setStatusFavoris(resultat, instanceCache, (int) idSport);
			
			resultat.setTypeCompo(object.getInt("F18"));

			// F12 is in seconds; 30 becomes 30000, and 0 stays 0.
			if (object.getInt("F12") != 0) {
				resultat.setTimeRefresh(object.getInt("F12") * 1000);
			} else {
				resultat.setTimeRefresh(0);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return true;

		} catch (IOException e) {
			e.printStackTrace();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return true;

		}

		return false;

	}
	
	/**
	 * Returns countries with their optional sub-categories, or null on any failure. PC2 and PC6
	 * are parallel arrays of sub-category ids and labels, so PC6 must have at least as many items
	 * as PC2.
	 */
	public static ArrayList<Categorie> getListePaysClassement(Context context, long idLangue, long idSport) {
		String methode;
		String params;
		String retourWebservice = "";
		ArrayList<Categorie> listeCategorie = new ArrayList<Categorie>();
		JSONArray valeurWebservice = new JSONArray();
		Categorie categorie = new Categorie();
		JSONObject object = new JSONObject();
		try {
			methode = "listePaysClassement";
			params = "idLangue=" + idLangue + "&idSport=" + idSport;
			params += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet(context, methode, params);
			valeurWebservice = new JSONArray(retourWebservice);

			for (int i = 0; i < valeurWebservice.length(); i++) {
				object = valeurWebservice.getJSONObject(i);
				categorie = new Categorie();
				categorie.setId(object.getLong("PC1"));
				categorie.setLibelle(object.getString("PC5"));
				categorie.setImg(object.getString("PC4"));
				// An empty PC2 leaves the country without sub-categories, and PC6 is then not
				// read.
				if (object.getString("PC2").length() > 0) {
					JSONArray idSousCategories = new JSONArray(object.getString("PC2"));
					JSONArray libellesSousCategories = new JSONArray(object.getString("PC6"));
					for (int k = 0; k < idSousCategories.length(); k++) {

						Categorie sousCategorie = new Categorie();
						sousCategorie.setId(idSousCategories.getLong(k));
						sousCategorie.setLibelle(libellesSousCategories.getString(k));

						categorie.getSousCategorie().add(sousCategorie);
					}
				}
				categorie.setOrdre(object.getInt("PC3"));
				listeCategorie.add(categorie);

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

		return listeCategorie;

	}

	/**
	 * Same parsing as getListeDonneesClassement but sent with live=1. An empty body gives an empty
	 * list; network and JSON failures are rethrown as WebServiceFailureException.
	 */
	public static ArrayList<Equipe> getListeDonneesLiveClassement(Context context, long idLangue, long idPays, long idSport, long forme) throws WebServiceFailureException {
		
		ArrayList<Equipe> liste = new ArrayList<Equipe>();
		Equipe equipe = new Equipe();
		
		try {
			
			String params = doGet(
					context,
					"listeDonneesClassement",
					"idLangue=" + idLangue +
					"&idSport=" + idSport +
					"&idPays=" + idPays +
					"&forme=" + forme +
					"&live=1");
			
			// Only an empty body short-circuits; whitespace or any other non-JSON text goes to the
			// parser and ends up as WebServiceFailureException.
			if(params.length() != 0) {
				
				JSONArray parentArray = new JSONArray(params);
				
				
				for (int i = 0; i < parentArray.length(); i++) {
					
					JSONObject objet = parentArray.getJSONObject(i);
					
					equipe = new Equipe();
					equipe.setId(objet.getLong("DC1"));
					equipe.setNom(objet.getString("DC2"));
					equipe.setIdChampionnat(objet.getLong("DC3"));
					equipe.setPoints(objet.getInt("DC4"));
					equipe.setVD(objet.getInt("DC5"));
					equipe.setND(objet.getInt("DC6"));
					equipe.setDD(objet.getInt("DC7"));
					equipe.setBPD(objet.getInt("DC8"));
					equipe.setBCD(objet.getInt("DC9"));
					equipe.setVE(objet.getInt("DC10"));
					equipe.setNE(objet.getInt("DC11"));
					equipe.setDE(objet.getInt("DC12"));
					equipe.setBPE(objet.getInt("DC13"));
					equipe.setBCE(objet.getInt("DC14"));
					equipe.setJ(objet.getInt("DC15"));
					equipe.setPlace(objet.getInt("DC17"));
					
					equipe.setIdCotes(objet.getInt("DC18"));
					equipe.setOrdreChampionnat(objet.getInt("DC19"));
					equipe.setLibelleChampionnat(objet.getString("DC20"));
					equipe.setNBA(objet.getInt("DC21")==1);
					
					
					equipe.setIdCoteChampionnat(objet.getLong("DC22"));
					equipe.setPointsDom(objet.getInt("DC23"));
					equipe.setPointsExt(objet.getInt("DC24"));
					equipe.setCouleurClassement(objet.getInt("DC26"));
					equipe.setToutesRondes(objet.getInt("DC27")==1);
					equipe.setForme(objet.getInt("DC28")==1);
					equipe.setDirect(objet.getInt("DC29")==1);
					equipe.setEvolution(objet.getInt("DC30"));
					
					equipe.setClassementJoueurs(objet.getInt("DC31")==1);
					equipe.setClassementPasseurs(objet.getInt("DC32")==1);
					
					if (!objet.isNull("DC33"))
						equipe.setFicheEquipe(objet.getBoolean("DC33"));
					else
						equipe.setFicheEquipe(false);
					
					setStatusFavoris(equipe, Cache.getInstance(context), (int)idSport);
					
					liste.add(equipe);
				}
				
				return liste;
				
			} else {
				return liste;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new WebServiceFailureException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new WebServiceFailureException(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WebServiceFailureException(e.getMessage());
		}
		
	}
	
	/**
	 * Maps each standings row to an Equipe, reading the home and away columns separately and flags
	 * stored as 1 or 0. Sent with live=0; an empty body gives an empty list, and network or JSON
	 * failures are rethrown as WebServiceFailureException.
	 */
	public static ArrayList<Equipe> getListeDonneesClassement(Context context, long idLangue, long idPays, long idSport, long forme) throws WebServiceFailureException {
		
		ArrayList<Equipe> liste = new ArrayList<Equipe>();
		Equipe equipe = new Equipe();
		
		try {
			
			String params = doGet(
					context,
					"listeDonneesClassement",
					"idLangue=" + idLangue +
					"&idSport=" + idSport +
					"&idPays=" + idPays +
					"&forme=" + forme +
					"&live=0");
			
			if(params.length() != 0) {
				
				JSONArray parentArray = new JSONArray(params);
				
				
				for (int i = 0; i < parentArray.length(); i++) {
					
					JSONObject objet = parentArray.getJSONObject(i);
					
					equipe = new Equipe();
					equipe.setId(objet.getLong("DC1"));
					equipe.setNom(objet.getString("DC2"));
					equipe.setIdChampionnat(objet.getLong("DC3"));
					equipe.setPoints(objet.getInt("DC4"));
					equipe.setVD(objet.getInt("DC5"));
					equipe.setND(objet.getInt("DC6"));
					equipe.setDD(objet.getInt("DC7"));
					equipe.setBPD(objet.getInt("DC8"));
					equipe.setBCD(objet.getInt("DC9"));
					equipe.setVE(objet.getInt("DC10"));
					equipe.setNE(objet.getInt("DC11"));
					equipe.setDE(objet.getInt("DC12"));
					equipe.setBPE(objet.getInt("DC13"));
					equipe.setBCE(objet.getInt("DC14"));
					equipe.setJ(objet.getInt("DC15"));
					equipe.setPlace(objet.getInt("DC17"));
					
					equipe.setIdCotes(objet.getInt("DC18"));
					equipe.setOrdreChampionnat(objet.getInt("DC19"));
					equipe.setLibelleChampionnat(objet.getString("DC20"));
					equipe.setNBA(objet.getInt("DC21")==1);
					
					
					equipe.setIdCoteChampionnat(objet.getLong("DC22"));
					equipe.setPointsDom(objet.getInt("DC23"));
					equipe.setPointsExt(objet.getInt("DC24"));
					equipe.setCouleurClassement(objet.getInt("DC26"));
					equipe.setToutesRondes(objet.getInt("DC27")==1);
					equipe.setForme(objet.getInt("DC28")==1);
					equipe.setDirect(objet.getInt("DC29")==1);
					equipe.setEvolution(objet.getInt("DC30"));
					
					equipe.setClassementJoueurs(objet.getInt("DC31")==1);
					equipe.setClassementPasseurs(objet.getInt("DC32")==1);
					
					if (!objet.isNull("DC33"))
						equipe.setFicheEquipe(objet.getBoolean("DC33"));
					else
						equipe.setFicheEquipe(false);
					
					
					setStatusFavoris(equipe, Cache.getInstance(context), (int)idSport);
					
					liste.add(equipe);
				}
				
				return liste;
				
			} else {
				return liste;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new WebServiceFailureException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new WebServiceFailureException(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WebServiceFailureException(e.getMessage());
		}
		
	}
	
	
	
	// typeWebservice: 1050 for scorers, 1070 for assists
	private static ArrayList<Buteur> getClassementButeursPasseursTraitementRetourWS(Context context, int typeWebservice, long idLangue, long idPays, long idSport) {
		
		// The reply is an array of championships, each with CB1 id, CB5 label and an array of
		// players under buteurs or passeurs. Returns null on network or JSON failure and an empty
		// list for an empty body.
		ArrayList<Buteur> liste = new ArrayList<Buteur>();
		Buteur buteurPasseur = null;
		Buteur.Type typeJoueur = Buteur.Type.BUTEUR;
		String requeteWS = null;
		String nomJSONPasseurButeur = null;
		
		// 1050 selects the scorers method and key with type BUTEUR; 1070 selects the assists
		// method and key and switches the type to PASSEUR.
		if (typeWebservice == 1050) {
			requeteWS = "classementButeurs";
			nomJSONPasseurButeur = "buteurs";
		} else if (typeWebservice == 1070) {
			requeteWS = "classementPasseurs";
			nomJSONPasseurButeur = "passeurs";
			typeJoueur = Buteur.Type.PASSEUR;
		}
		
		try {
			
			String params = doGet(
					context,
					requeteWS,
					"idLangue=" + idLangue +
					"&idSport=" + idSport +
					"&idPays=" + idPays);
			
			// An empty body returns the empty list straight away, without parsing.
			if(params.length() != 0) {
				
				JSONArray arrayRetourChampionnat = new JSONArray(params);
				JSONArray arrayRetourButeursPasseurs;
				JSONObject objetButeurPasseur;
				String libelleChampionnat;
				long idChampionnat;
				
				for (int j = 0; j < arrayRetourChampionnat.length(); j++) {
					JSONObject objetChampionnat = arrayRetourChampionnat.getJSONObject(j);
					arrayRetourButeursPasseurs = objetChampionnat.getJSONArray(nomJSONPasseurButeur);
					libelleChampionnat = objetChampionnat.getString("CB5");
					idChampionnat = objetChampionnat.getInt("CB1");
					for (int i = 0; i < arrayRetourButeursPasseurs.length(); i++) {
						objetButeurPasseur = arrayRetourButeursPasseurs.getJSONObject(i);
						buteurPasseur = new Buteur(typeJoueur);
						buteurPasseur.setButsMarques(objetButeurPasseur.getInt("CB4"));
						buteurPasseur.setNom(objetButeurPasseur.getString("CB2"));
						buteurPasseur.setEquipe(objetButeurPasseur.getString("CB3"));
						// Position is the index within its championship plus one, so rankings
						// restart at 1 for each championship and follow the reply order.
						buteurPasseur.setPosition(i+1);
						
						buteurPasseur.setIdChampionnat(idChampionnat);
						buteurPasseur.setLibelleChampionnat(libelleChampionnat);
						
						// A missing CB7 gives id -1.
						if (!objetButeurPasseur.isNull("CB7"))
							buteurPasseur.setId(objetButeurPasseur.getLong("CB7"));
						else
							buteurPasseur.setId(-1);

						setStatusFavoris(buteurPasseur, Cache.getInstance(context), (int)idSport);
						
						liste.add(buteurPasseur);
					}
				}
				
				return liste;
				
			} else {
				return liste;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			liste = null;
		} catch (IOException e) {
			e.printStackTrace();
			liste = null;
		} catch (JSONException e) {
			e.printStackTrace();
			liste = null;
		}
		
		return liste;
	}
	
	
	/**
	 * 
	 * @param idLangue
	 * @param idPays
	 * @param idSport
	 * @return null si connexion impossible
	 */
	public static ArrayList<Buteur> getClassementButeurs(Context context, long idLangue, long idPays, long idSport) {
		return getClassementButeursPasseursTraitementRetourWS(context, 1050, idLangue, idPays, idSport);
	}
	
	
	/**
	 * 
	 * @param idLangue
	 * @param idPays
	 * @param idSport
	 * @return null si connexion impossible
	 */
	public static ArrayList<Buteur> getClassementPasseurs(Context context, long idLangue, long idPays, long idSport) {
		return getClassementButeursPasseursTraitementRetourWS(context, 1070, idLangue, idPays, idSport);
	}
	
	
	

	/**
	 * Returns countries having matches on the given date, with favourite flags, or null on any
	 * failure. isFutur adds refr=1.
	 */
	public static ArrayList<Categorie> getListePaysMatchs(Context context, int idSport, int codeLangue, String date, boolean isFutur) {
		

		String requestParams = "";
		ArrayList<Categorie> liste = new ArrayList<Categorie>();
		Categorie pays;
		long idCote = 0;

		try {

			
			
			requestParams = "idSport="+idSport + "&idLangue=" + codeLangue + "&date=" + date;
			
			// The offset and country code are always sent, after the optional refresh flag.
			if (isFutur)
				requestParams += "&refr=1";
			
			requestParams += "&decalHoraire=" + DataHelper.getOffset();
			requestParams += "&codePays=" + DataHelper.getCodePays(context);

			
			
			String params = doGet(
					context,
					"listePaysMatchs",
					requestParams);
			
			if(params.length() != 0) {
				
				JSONArray parentArray = new JSONArray(params);
				
				
				for (int i = 0; i < parentArray.length(); i++) {
					
					JSONObject objet = parentArray.getJSONObject(i);
					
					pays = new Categorie();
					
					pays.setId(objet.getLong("M1"));
					
					pays.setIdSport(idSport);
					
					//TENNIS
					if (idSport==2)
						idCote = Long.parseLong(objet.getString("M2"));
					// idCote is parsed from M2 only for sport 2 and stays 0 for other sports. A
					// non-numeric M2 makes the whole method return null.
					pays.setIdCote(idCote);
					
					pays.setImg(objet.getString("M3"));
					pays.setLibelle(objet.getString("M4"));
					pays.setMatchs(objet.getInt("M5"));
					pays.setMatchsLive(objet.getInt("M6"));
					pays.setOrdre(objet.getInt("M7"));
					
					setStatusFavoris(pays, Cache.getInstance(context), idSport);
					
					liste.add(pays);
				}
				
				return liste;
				
			} else {
				return liste;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			liste = null;
		} catch (IOException e) {
			e.printStackTrace();
			liste = null;
		} catch (Exception e) {
			e.printStackTrace();
			liste = null;
		}
		
		
		return liste;
	}
	
	/**
	 * Returns ranked tennis players for the given sex, or null on failure. An empty body gives a
	 * new empty list.
	 */
	public static ArrayList<JoueurTennis> getClassementTennis(Context context, int sexe) {
		
		ArrayList<JoueurTennis> liste = new ArrayList<JoueurTennis>();
		JoueurTennis joueur;
		try {
			
			String params = doGet(
					context,
					"classementTennis",
					"sexe="+sexe);
			
			if(params.length() != 0) {
				
				JSONArray parentArray = new JSONArray(params);
				
				for (int i = 0; i < parentArray.length(); i++) {
					JSONObject objet = parentArray.getJSONObject(i);
					
					joueur = new JoueurTennis();
					joueur.setIdCote(objet.getLong("M1"));
					joueur.setPosition(objet.getInt("M2"));
					joueur.setNom(objet.getString("M3"));
					joueur.setPoints(objet.getLong("M4"));
					joueur.setEvolution(objet.getInt("M5"));
					
					joueur.setSexe(sexe);
					
					
					// Favourites are checked against sport 2's list under that list's lock,
					// comparing the player's cote id from M1.
					synchronized(Cache.getInstance(context).getSportInstance(2).listeFavoris) {
						if (Cache.getInstance(context).containsEquipeFavoris(joueur.getIdCote(), Cache.getInstance(context).getSportInstance(2)) != null)
							joueur.setFavoris(true);
					}
					
					liste.add(joueur);
				}
			} else {
				// Replaces the list with a fresh empty one; the result is empty either way.
				liste = new ArrayList<JoueurTennis>();
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			liste = null;
		} catch (IOException e) {
			e.printStackTrace();
			liste = null;
		} catch (Exception e) {
			e.printStackTrace();
			liste = null;
		}
		
		return liste;
	}
	
	
	/**
	 * 
	 * @param idSport
	 * @param codeLangue
	 * @return null si connexion impossible
	 */
	public static ArrayList<Categorie> getPronosticsPays(Context context, int idSport, int codeLangue) {
		
		
		// Unlike the dated overload, countries get no sport id and, like it, no favourite flags.
		String requestParams = "";
		ArrayList<Categorie> liste = new ArrayList<Categorie>();
		Categorie pays;
		
		
		try {

			
			requestParams = "idSport="+idSport + "&idLangue=" + codeLangue;
			requestParams += "&codePays=" + DataHelper.getCodePays(context);
			
			
			String params = doGet(
					context,
					"PronosticsPays",
					requestParams);
			
			if(params.length() != 0) {
				
				JSONArray parentArray = new JSONArray(params);
				
				
				for (int i = 0; i < parentArray.length(); i++) {
					
					JSONObject objet = parentArray.getJSONObject(i);
					
					pays = new Categorie();
					
					// Country id comes from M1; M2 is not read here.
					pays.setId(objet.getLong("M1"));
					
					pays.setImg(objet.getString("M3"));
					pays.setLibelle(objet.getString("M4"));
					pays.setMatchs(objet.getInt("M5"));
					pays.setOrdre(objet.getInt("M6"));
					
					liste.add(pays);
				}
				
			} else {
				return liste;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			liste = null;
		} catch (IOException e) {
			e.printStackTrace();
			liste = null;
		} catch (Exception e) {
			e.printStackTrace();
			liste = null;
		}
		
		
		return liste;
	}
	
	
	
	/**
	 * Same mapping as the undated overload, plus an optional date and the sport id on each
	 * country. Its catches cover network and JSON exceptions only, so runtime exceptions reach the
	 * caller.
	 */
	public static ArrayList<Categorie> getPronosticsPays(Context context, int idSport, int codeLangue, String date) {
		
		
		String requestParams = "";
		ArrayList<Categorie> liste = new ArrayList<Categorie>();
		Categorie pays;
		
		
		try {

			
			requestParams = "idSport="+idSport + "&idLangue=" + codeLangue;
			requestParams += "&codePays=" + DataHelper.getCodePays(context);
		
			// A null date sends no date parameter.
			if (date!=null)
				requestParams += "&date="+date;
			
			String params = doGet(
					context,
					"PronosticsPays",
					requestParams);
			
			if(params.length() != 0) {
				
				JSONArray parentArray = new JSONArray(params);
				
				
				for (int i = 0; i < parentArray.length(); i++) {
					
					JSONObject objet = parentArray.getJSONObject(i);
					
					pays = new Categorie();
					
					pays.setId(objet.getLong("M1"));
					
					pays.setImg(objet.getString("M3"));
					pays.setLibelle(objet.getString("M4"));
					pays.setMatchs(objet.getInt("M5"));
					pays.setOrdre(objet.getInt("M6"));
					pays.setIdSport(idSport);
					
					
					liste.add(pays);
				}
				
			} else {
				return liste;
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			liste = null;
		} catch (IOException e) {
			e.printStackTrace();
			liste = null;
		} catch (JSONException e) {
			e.printStackTrace();
			liste = null;
		}
		
		
		return liste;
	}
	


	
	
	
	
	/**
	 * Only ever raises the flag; a failed check leaves the current value as it was.
	 */
	public static void setStatusFavoris(Buteur buteur, Cache c, int idSport) {
		
		// Locking the sport's listeFavoris keeps these checks from interleaving with other code
		// that synchronizes on the same list.
		synchronized(c.getSportInstance(idSport).listeFavoris) {
			if (c.containsChampionnatFavoris(buteur.getIdChampionnat(), c.getSportInstance(idSport)))
				buteur.setFavoritesChampionnat(true);
		}
	}
	
	/**
	 * Sets up to four flags, each only to true: championship by cote id, each team by cote id, and
	 * the match by id and start time.
	 */
	public static void setStatusFavoris(Match match, Cache c, int idSport) {
		
		synchronized(c.getSportInstance(idSport).listeFavoris) {
			
			if (c.containsChampionnatFavoris(match.getIdCoteChampionnat(), c.getSportInstance(idSport)))
				match.setFavoritesChampionnat(true);
			
			if (c.containsEquipeFavoris(match.getEquipe1().getIdCotes(), c.getSportInstance(idSport)) != null)
				match.getEquipe1().setFavorites(true);
			if (c.containsEquipeFavoris(match.getEquipe2().getIdCotes(), c.getSportInstance(idSport)) != null)
				match.getEquipe2().setFavorites(true);
			
			// The start time is passed along with the id, so the match must have its debut set
			// before this runs.
			if (c.containsMatchFavoris(match.getId(), c.getSportInstance(idSport), match.getDebut()))
				match.setFavorites(true);
		}
	}
	
	/**
	 * A country is marked by its cote id against the championship favourites.
	 */
	public static void setStatusFavoris(Categorie pays, Cache c, int idSport) {
		
		synchronized(c.getSportInstance(idSport).listeFavoris) {
			if (c.containsChampionnatFavoris(pays.getIdCote(), c.getSportInstance(idSport)))
				pays.setFavorites(true);
		}
	}

	/**
	 * A team is marked by its cote id and its championship by the championship cote id.
	 */
	public static void setStatusFavoris(Equipe equipe, Cache c, int idSport) {
		
		synchronized(c.getSportInstance(idSport).listeFavoris) {
			if (c.containsEquipeFavoris(equipe.getIdCotes(), c.getSportInstance(idSport)) != null)
				equipe.setFavorites(true);
			
			if (c.containsChampionnatFavoris(equipe.getIdCoteChampionnat(), c.getSportInstance(idSport)))
				equipe.setFavoritesChampionnat(true);
		}
	}

	/**
	 * Builds one team-sheet match. equipeDom 0 puts the opponent first and the viewed team second;
	 * any other value reverses them. Cote ids equal ids, missing card counts become 0 and a
	 * missing idMatch gives -1. A JSON error returns null.
	 */
	private static Match getFicheEquipeMatchChampionnat(JSONObject objectMatch, Equipe equipe, Championnat championnat) {
		
		Match match = new Match();
		
		try {
			if (!objectMatch.isNull("idMatch")) {
				match.setId(objectMatch.getLong("idMatch"));
			}
			else {
				match.setId(-1l);
			}
			// date is in seconds; it is stored in milliseconds and reused for debut.
			match.setDate(objectMatch.getLong("date") * 1000);
			match.setDebut(new Date(match.getDate()));
			match.setEtat(objectMatch.getInt("etat"));
			if (!objectMatch.isNull("phaseJeu")) {
				match.setTempsEcoule(objectMatch.getString("phaseJeu"));
			}
			else {
				match.setTempsEcoule(null);
			}
			if (!objectMatch.isNull("video")) {
				match.setVideosDisponibles(objectMatch.getBoolean("video"));
			}
			else {
				match.setVideosDisponibles(false);
			}
			match.setIdChampionnat(championnat.getIdChamp());
			match.setLibelleChampionnat(championnat.getNomChamp());
			match.setImgPays(championnat.getImgPays());
			
			if (!objectMatch.isNull("scores")) {
				JSONArray arrayScore = objectMatch.getJSONArray("scores");
				for (int i = 0; i < arrayScore.length(); i++) {
					JSONObject objectScore = arrayScore.getJSONObject(i);
					Score score = new Score(objectScore.getInt("sc1"), objectScore.getInt("sc2"));
					match.getScore().add(score);
				}
			}
			
			// Only the opponent's id, name and logo come from the reply; the viewed team's come
			// from the equipe argument.
			if (objectMatch.getInt("equipeDom") == 0) {
				match.getEquipe1().setId(objectMatch.getLong("idEqAdverse"));
				match.getEquipe1().setIdCotes(match.getEquipe1().getId());
				match.getEquipe1().setNom(objectMatch.getString("nomEqAdverse"));
				match.getEquipe1().setLogoEquipe(objectMatch.getString("nomLogoEqAdverse"));
				if (!objectMatch.isNull("crEq1")) {
					match.getEquipe1().setCartons(objectMatch.getInt("crEq1"));
				}
				else {
					match.getEquipe1().setCartons(0);
				}
				match.getEquipe2().setId(equipe.getId());
				match.getEquipe2().setIdCotes(equipe.getId());
				match.getEquipe2().setNom(equipe.getNom());
				match.getEquipe2().setLogoEquipe(equipe.getLogoEquipe());
				if (!objectMatch.isNull("crEq2")) {
					match.getEquipe2().setCartons(objectMatch.getInt("crEq2"));
				}
				else {
					match.getEquipe2().setCartons(0);
				}
			}
			else {
				match.getEquipe1().setId(equipe.getId());
				match.getEquipe1().setIdCotes(equipe.getId());
				match.getEquipe1().setNom(equipe.getNom());
				match.getEquipe1().setLogoEquipe(equipe.getLogoEquipe());
				if (!objectMatch.isNull("crEq1")) {
					match.getEquipe1().setCartons(objectMatch.getInt("crEq1"));
				}
				else {
					match.getEquipe1().setCartons(0);
				}
				match.getEquipe2().setId(objectMatch.getLong("idEqAdverse"));
				match.getEquipe2().setIdCotes(match.getEquipe2().getId());
				match.getEquipe2().setNom(objectMatch.getString("nomEqAdverse"));
				match.getEquipe2().setLogoEquipe(objectMatch.getString("nomLogoEqAdverse"));
				if (!objectMatch.isNull("crEq2")) {
					match.getEquipe2().setCartons(objectMatch.getInt("crEq2"));
				}
				else {
					match.getEquipe2().setCartons(0);
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			match = null;
		}
		
		return match;
	}
	
	/**
	 * Each championship entry becomes a Championnat with its matches; a match that fails to parse
	 * is passed to addMatch as null. The championship list is cleared first, so a failure leaves a
	 * partial list.
	 */
	private static void getFicheEquipeMatchs(JSONObject matchsJson, FicheEquipe ficheEquipe) {
		
		try {
			ficheEquipe.setForme(matchsJson.getString("forme"));
			ficheEquipe.clearChampionnatsMatchsListe();
			JSONArray arrayChamps = matchsJson.getJSONArray("champ");
			for (int i = 0; i < arrayChamps.length(); i++) {
				JSONObject objectChamp  = arrayChamps.getJSONObject(i);
				Championnat championnat = new Championnat();
				
				championnat.setIdChamp(objectChamp.getLong("idChamp"));
				championnat.setIdPays(objectChamp.getLong("idPays"));
				championnat.setNomChamp(objectChamp.getString("labelChamp"));
				championnat.setForme(objectChamp.getString("forme"));
				if (!objectChamp.isNull("imgPays")) {
					championnat.setImgPays(objectChamp.getString("imgPays"));
				}
				else {
					championnat.setImgPays(null);
				}
				
				JSONArray arrayMatchs  = objectChamp.getJSONArray("matchs");
				for (int j = 0; j < arrayMatchs.length(); j++) {
					JSONObject objectMatch = arrayMatchs.getJSONObject(j);
					championnat.addMatch(getFicheEquipeMatchChampionnat(objectMatch, ficheEquipe.getEquipe(), championnat));
				}
				ficheEquipe.addChampionnatMatchs(championnat);
			}
			
			// The selector list is refilled afterwards; getFicheEquipe then inserts the
			// all-championships entry at position 0.
			getFicheEquipeListeChamp(matchsJson.getJSONArray("liste"), ficheEquipe.getListeChampionnatsMatchs());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Players are grouped by position label, each taking that label as its post; a missing number
	 * gives -1.
	 */
	private static void getFicheEquipeEffectif(JSONObject effectifJson, FicheEquipe ficheEquipe) {
		
		try {
			if (!effectifJson.isNull("entraineur")) {
				ficheEquipe.setEntraineur(effectifJson.getString("entraineur"));
			}
			
			// maillotDom falls back to -1, while a missing maillotExt keeps the earlier value.
			if (!effectifJson.isNull("maillotDom")) {
				ficheEquipe.setMaillot(effectifJson.getInt("maillotDom"));
			}
			else {
				ficheEquipe.setMaillot(-1);
			}
			if (!effectifJson.isNull("maillotExt")) {
				ficheEquipe.setMaillotExt(effectifJson.getInt("maillotExt"));
			}
			
			JSONArray arrayEquipe = effectifJson.getJSONArray("effectif");
			ficheEquipe.getEffectif().clear();
			for (int i = 0; i < arrayEquipe.length(); i++) {
				JSONObject groupePoste = arrayEquipe.getJSONObject(i);
				String poste = groupePoste.getString("libelle");
				JSONArray arrayEffectif = groupePoste.getJSONArray("joueurs");
				for (int j = 0; j < arrayEffectif.length(); j++) {
					JSONObject objectJoueur = arrayEffectif.getJSONObject(j);
					
					String nationalite = null;
					if (!objectJoueur.isNull("nationalite")) {
						nationalite = objectJoueur.getString("nationalite");
					}
					
					String portrait = null;
					if (!objectJoueur.isNull("portrait")) {
						portrait = objectJoueur.getString("portrait");
					}
					
					String imgPays = null;
					if (!objectJoueur.isNull("drapeau")) {
						imgPays = objectJoueur.getString("drapeau");
					}
					
					int numero = -1;
					if (!objectJoueur.isNull("numero")) {
						numero = objectJoueur.getInt("numero");
					}
					
					// idJoueur and nomJoueur are required; nationality, portrait and flag may be
					// null.
					JoueurFoot joueur = new JoueurFoot(objectJoueur.getLong("idJoueur"), objectJoueur.getString("nomJoueur"), numero, portrait, poste, nationalite);
					joueur.setImgPays(imgPays);
					ficheEquipe.addJoueur(joueur);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one season match with cote ids equal to team ids. A missing etat keeps the Match
	 * default, a missing phaseJeu gives an empty string, and a JSON error returns null.
	 */
	private static Match getFicheEquipeMatchSaison(JSONObject matchJson) {
		Match match = null;
		
		try {
			match = new Match();
			
			match.getEquipe1().setId(matchJson.getLong("idEq1"));
			match.getEquipe1().setIdCotes(match.getEquipe1().getId());
			match.getEquipe1().setNom(matchJson.getString("nomEq1"));
			
			match.getEquipe2().setId(matchJson.getLong("idEq2"));
			match.getEquipe2().setIdCotes(match.getEquipe2().getId());
			match.getEquipe2().setNom(matchJson.getString("nomEq2"));
			
			if (!matchJson.isNull("etat")) {
				match.setEtat(matchJson.getInt("etat"));
			}
			if (!matchJson.isNull("phaseJeu")) {
				match.setTempsEcoule(matchJson.getString("phaseJeu"));
			}
			else {
				match.setTempsEcoule("");
			}
			if (!matchJson.isNull("jour")) {
				match.setPhaseCompetition(matchJson.getString("jour"));
			}
			else {
				match.setPhaseCompetition(null);
			}
			// date is in seconds; multiplied by 1000 for milliseconds and reused for debut.
			match.setDate(matchJson.getLong("date") * 1000);
			match.setDebut(new Date(match.getDate()));
			if (!matchJson.isNull("score")) {
				JSONArray arrayScore = matchJson.getJSONArray("score");
				for (int j = 0; j < arrayScore.length(); j++) {
					JSONObject objectScore = arrayScore.getJSONObject(j);
					Score score = new Score(objectScore.getInt("sc1"), objectScore.getInt("sc2"));
					match.getScore().add(score);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			match = null;
		}
		
		return match;
	}
	
	/**
	 * With diff present BPD holds the goal difference and BCD is -1; otherwise BPD and BCD hold
	 * goals for and against. diff 7 gives 7 and -1; bp 20 and bc 13 give 20 and 13. A JSON error
	 * returns null.
	 */
	private static Equipe getFicheEquipeClassement(JSONObject objectEquipe) {
		
		Equipe equipe = new Equipe();
		try {
			equipe.setId(objectEquipe.getLong("id"));
			equipe.setIdCotes(equipe.getId());
			equipe.setNom(objectEquipe.getString("nom"));
			equipe.setPlace(objectEquipe.getInt("place"));
			equipe.setPoints(objectEquipe.getInt("pts"));
			
			equipe.setJ(objectEquipe.getInt("j"));
			equipe.setVD(objectEquipe.getInt("v"));
			equipe.setND(objectEquipe.getInt("n"));
			equipe.setDD(objectEquipe.getInt("d"));
			
			if (!objectEquipe.isNull("diff")) {
				equipe.setBPD(objectEquipe.getInt("diff"));
				equipe.setBCD(-1);
			}
			else {
				equipe.setBPD(objectEquipe.getInt("bp"));
				equipe.setBCD(objectEquipe.getInt("bc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			equipe = null;
		}
		
		return equipe;
	}
	
	/**
	 * Every stat gets the category label and its optional image; stats with topstats 1 are added
	 * to both the full list and the top list.
	 */
	private static void getFicheEquipeStatsChamp(JSONObject objectStats, Championnat championnat) {
		try {
			
			String categorie = objectStats.getString("libelle");
			String img = null;
			if (!objectStats.isNull("img")) {
				img = objectStats.getString("img");
			}
			
			JSONArray array = objectStats.getJSONArray("stats");
			for (int i = 0; i < array.length(); i++) {
				
				JSONObject object = array.getJSONObject(i);
				
				Stat stat = new Stat(object.getString("libelle"), object.getString("nb"), img, categorie);
				championnat.addStat(stat);
				
				if (object.getInt("topstats") == 1) {
					championnat.addTopStat(stat);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * typeStat is both the type selector and the JSON key of the count: buts gives BUTEUR reading
	 * buts, anything else gives PASSEUR reading that key.
	 */
	private static void getFicheEquipeTopJoueurs(JSONArray arrayJoueurs, String typeStat, ArrayList<Buteur> joueurs) {
		try {
			
			Buteur.Type type = Buteur.Type.BUTEUR;
			if (!typeStat.equals("buts")) {
				type = Buteur.Type.PASSEUR;
			}
			
			for (int i = 0; i < arrayJoueurs.length(); i++) {
				
				JSONObject object = arrayJoueurs.getJSONObject(i);
				
				Buteur buteur = new Buteur(type);
				buteur.setId(object.getLong("id"));
				buteur.setNom(object.getString("nom"));
				buteur.setButsMarques(object.getInt(typeStat));
				buteur.setMatchsJoues(object.getInt("nbMatchs"));
				if (!object.isNull("portrait")) {
					buteur.setPortrait(object.getString("portrait"));
				}
				else {
					buteur.setPortrait(null);					
				}
				
				joueurs.add(buteur);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * V, N and D are required; the key stat, full stats and top players are each optional.
	 */
	private static void getFicheEquipeStats(JSONObject statsJson, Championnat championnat) {
		
		try {
			championnat.setVictoires(statsJson.getInt("V"));
			championnat.setNuls(statsJson.getInt("N"));
			championnat.setDefaites(statsJson.getInt("D"));
			
			if (!statsJson.isNull("statCle")) {
				JSONObject object = statsJson.getJSONObject("statCle");
				championnat.setStatMarquante(new Stat(object.getString("libelle"), object.getString("nb")));
			}
			
			if (!statsJson.isNull("statsCompletes")) {
				JSONArray statsCompletes = statsJson.getJSONArray("statsCompletes");
				for (int i = 0; i < statsCompletes.length(); i++) {
					getFicheEquipeStatsChamp(statsCompletes.getJSONObject(i), championnat);
				}
			}
			
			if (!statsJson.isNull("topJoueurs")) {
				JSONObject object = statsJson.getJSONObject("topJoueurs");
				if (!object.isNull("topButeurs")) {
					getFicheEquipeTopJoueurs(object.getJSONArray("topButeurs"), "buts", championnat.getTopButeurs());
				}
				if (!object.isNull("topPasseurs")) {
					getFicheEquipeTopJoueurs(object.getJSONArray("topPasseurs"), "passes", championnat.getTopPasseurs());
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The list is cleared before parsing, so a failure leaves a partial list rather than the old
	 * one.
	 */
	private static void getFicheEquipeListeChamp(JSONArray listeJson, ArrayList<ListChampionnat> liste) {
		
		liste.clear();
		
		try {
			for (int i = 0; i < listeJson.length(); i++) {
				
				JSONObject object = listeJson.getJSONObject(i);
				ListChampionnat listeChamp = new ListChampionnat();
				
				listeChamp.id   = object.getLong("id");
				listeChamp.nom = object.getString("nom");
				
				liste.add(listeChamp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * eliminatoire and classement are optional, and a missing one is stored as null; stats and
	 * liste are required.
	 */
	private static void getFicheEquipeSaison(JSONObject saisonJson, FicheEquipe ficheEquipe) {
		
		try {
			JSONObject objectChamp  = saisonJson.getJSONObject("champ");
			Championnat championnat = new Championnat();
			
			championnat.setIdChamp(objectChamp.getLong("idChamp"));
			championnat.setIdPays(objectChamp.getLong("idPays"));
			championnat.setNomChamp(objectChamp.getString("labelChamp"));
			if (!objectChamp.isNull("imgPays")) {
				championnat.setImgPays(objectChamp.getString("imgPays"));
			}
			else {
				championnat.setImgPays(null);
			}
			
			// Each match goes through getFicheEquipeMatchSaison, so one that fails to parse is
			// passed to addMatch as null.
			if (!objectChamp.isNull("eliminatoire")) {
				JSONArray arrayMatch = objectChamp.getJSONObject("eliminatoire").getJSONArray("matchs");
				for (int j = 0; j < arrayMatch.length(); j++) {
					championnat.addMatch(getFicheEquipeMatchSaison(arrayMatch.getJSONObject(j)));
				}
			}
			else {
				championnat.setMatchs(null);
			}
			
			// classementComplet only matters by presence: any non-null value sets the flag.
			if (!objectChamp.isNull("classement")) {
				JSONArray arrayClassement = objectChamp.getJSONArray("classement");
				for(int j = 0; j < arrayClassement.length(); j++) {
					championnat.addEquipeClassement(getFicheEquipeClassement(arrayClassement.getJSONObject(j)));
				}
				if (!objectChamp.isNull("classementComplet")) {
					championnat.setClassementComplet(true);
				}
				else {
					championnat.setClassementComplet(false);
				}
			}
			else {
				championnat.setClassement(null);
			}
			getFicheEquipeStats(objectChamp.getJSONObject("stats"), championnat);
			
			ficheEquipe.setChampionnat(championnat);
			getFicheEquipeListeChamp(saisonJson.getJSONArray("liste"), ficheEquipe.getListeChampionnatsSaison());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills ficheEquipe in place for the requested tab, or for the reply's first tab when idOnglet
	 * is -1. Network and JSON failures set its team to null, and a null ficheEquipe does nothing.
	 */
	public static void getFicheEquipe(Context context, long idLangue, long idSport, FicheEquipe ficheEquipe) {
		
		if (ficheEquipe != null) {
			try {
				
				String parametres = "idLangue=" + idLangue + "&idSport=" + idSport;
				parametres += "&codePays=" + DataHelper.getCodePays(context);
				parametres += "&idEquipe=" + ficheEquipe.getId();
				
				// -1 means no tab was chosen, so no idOnglet parameter is sent.
				if (ficheEquipe.getIdOnglet() != -1) {
					parametres += "&idOnglet=" + ficheEquipe.getIdOnglet();
				}
				
				// idChamp is sent only for tab 16 and only when a championship was chosen.
				if (ficheEquipe.getIdOnglet() == 16) {
					if (ficheEquipe.getIdChamp() != -1) {
						parametres += "&idChamp=" + ficheEquipe.getIdChamp();
					}
				}
				
				String retourWebservice = doGet(context, "ficheEquipe", parametres);
				JSONObject object = new JSONObject(retourWebservice);
				// nom equipe
				ficheEquipe.setEquipe(new Equipe (ficheEquipe.getId(), object.getString("nomEquipe"), null, null, ficheEquipe.getId()));
				// logo equipe
				ficheEquipe.getEquipe().setLogoEquipe(object.getString("logo"));
				if (!object.isNull("couleurMaillot")) {
					ficheEquipe.getEquipe().setCouleur(object.getString("couleurMaillot"));
				}
				else {
					ficheEquipe.getEquipe().setCouleur(null);
				}
				// infos stade
				if (!object.isNull("stade")) {
					JSONObject objectStade = object.getJSONObject("stade");
					ficheEquipe.setNomStade(objectStade.getString("nom"));
					ficheEquipe.setSpectateursStade(objectStade.getInt("spectateurs"));
					ficheEquipe.setVilleStade(objectStade.getString("ville"));
				}
				else {
					ficheEquipe.setNomStade(null);
					ficheEquipe.setSpectateursStade(-1);
					ficheEquipe.setVilleStade(null);
				}
				// onglets
				JSONArray array = object.getJSONArray("onglets");
				// onglets is required: a missing key throws JSONException and the sheet's team is
				// set to null. The tab list is refilled from scratch.
				if (null != array) {
					ficheEquipe.getIdOnglets().clear();
					for(int i = 0; i < array.length(); i++) {
						ficheEquipe.getIdOnglets().add(array.getInt(i));
					}
				}
				// infos equipe
				if (ficheEquipe.getIdOnglets().size() > 0) {
					// A chosen tab wins; otherwise the first tab of the reply is parsed.
					int onglet = -1;
					if (ficheEquipe.getIdOnglet() != -1) {
						onglet = ficheEquipe.getIdOnglet();
					}
					else {
						onglet = ficheEquipe.getIdOnglets().get(0);
					}
					switch (onglet) {
					case 14: // effectif
						getFicheEquipeEffectif(object.getJSONObject("effectif"), ficheEquipe);
						break;
					case 15: // matchs
						getFicheEquipeMatchs(object.getJSONObject("matchs"), ficheEquipe);
						// Added after getFicheEquipeMatchs refills the list, so the
						// all-championships entry with id -1 always comes first.
						ListChampionnat listeChamp = new ListChampionnat();
						listeChamp.id = -1;
						listeChamp.nom = context.getString(R.string.tous_les_championnats);
						ficheEquipe.getListeChampionnatsMatchs().add(0, listeChamp);
						break;
					case 16: // saison
						if (!object.getJSONObject("saison").isNull("champ")){
							// The championship id is stored on the sheet before parsing, so later
							// tab 16 requests send it.
							ficheEquipe.setIdChamp(object.getJSONObject("saison").getJSONObject("champ").getLong("idChamp"));
							getFicheEquipeSaison(object.getJSONObject("saison"), ficheEquipe);
						}
						else {
							if (!object.getJSONObject("saison").isNull("liste")) {
								if (object.getJSONObject("saison").getJSONArray("liste").length() > 0 && ficheEquipe.getIdChamp() != -1) {
									ficheEquipe.setIdChamp(-1);
									// The retry keeps idOnglet 16 but sends no idChamp, because
									// idChamp is now -1. It runs only when a championship had been
									// chosen, so a reply to a request without one is not retried.
									getFicheEquipe(context, idLangue, idSport, ficheEquipe);
								}
							}
						}
						break;
					default:
						break;
					}
				}
				
			} catch (ClientProtocolException e) {
				// Clearing the team is the failure signal of this method.
				ficheEquipe.setEquipe(null);
				e.printStackTrace();
			} catch (IOException e) {
				ficheEquipe.setEquipe(null);
				e.printStackTrace();
			} catch (JSONException e) {
				ficheEquipe.setEquipe(null);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reuses the standings method with forme=0 and live=0, keeps only rows whose DC22 equals
	 * idChamp, and merges home and away columns: 6 home wins and 4 away wins give 10. Team id and
	 * cote id come from DC18, not DC1.
	 */
	public static ArrayList<Equipe> getFicheEquipeClassement (Context context, long idLangue, long idPays, long idSport, long idChamp) throws WebServiceFailureException {
		ArrayList<Equipe> liste = new ArrayList<Equipe>();

		Equipe equipe = new Equipe();
		String retourWebservice;

		try {
			String parametres = "idLangue=" + idLangue
					+ "&idSport=" + idSport
					+ "&idPays=" + idPays
					+ "&forme=0"
					+ "&live=0";

			retourWebservice = doGet(context, "listeDonneesClassement", parametres);
			if (retourWebservice.length() == 0) {
				return liste;
			}
			JSONArray array = new JSONArray(retourWebservice);

			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				// Filtering happens on the client, so the reply can hold several championships.
				if (object.getLong("DC22") == idChamp) {
					equipe = new Equipe();
					equipe.setId(object.getInt("DC18"));
					equipe.setIdCotes(object.getInt("DC18"));
					equipe.setNom(object.getString("DC2"));
					equipe.setPlace(object.getInt("DC17"));
					equipe.setPoints(object.getInt("DC4"));
					equipe.setBPD(object.getInt("DC8") + object.getInt("DC13"));
					equipe.setBCD(object.getInt("DC9") + object.getInt("DC14"));
					equipe.setVD(object.getInt("DC5") + object.getInt("DC10"));
					equipe.setND(object.getInt("DC6") + object.getInt("DC11"));
					equipe.setDD(object.getInt("DC7") + object.getInt("DC12"));
					equipe.setJ(object.getInt("DC15"));
					equipe.setIdChampionnat(object.getLong("DC22"));
					equipe.setLibelleChampionnat(object.getString("DC20"));
					equipe.setIdCoteChampionnat(object.getLong("DC22"));
					liste.add(equipe);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new WebServiceFailureException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new WebServiceFailureException(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WebServiceFailureException(e.getMessage());
		}

		return liste;
	}
	
	/**
	 * Rebuilds personal and team info rows. It reads the player and header team set earlier by
	 * getFicheJoueur, so it relies on that call order.
	 */
	private static void getBiographieFicheJoueur(Context context, JSONObject biographie, FicheJoueur ficheJoueur) {
		Calendar now;
		Calendar dateNaissance = new GregorianCalendar();
		
		try {
			ficheJoueur.getInfosPersos().clear();
			
			if (!biographie.isNull("nomComplet")) {
				ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.nom), biographie.getString("nomComplet")));
			}
			
			if (!biographie.isNull("dateNaissance")) {
				Date date = new Date(biographie.getLong("dateNaissance") * 1000);
				
				dateNaissance.setTime(date);
				
				now = new GregorianCalendar();
				// Age in years: one less while this year's birthday has not been reached yet
				int diff = now.get(Calendar.YEAR) - dateNaissance.get(Calendar.YEAR);
				// Example: born in month 5 on day 20 and checked on month 5 day 19 thirty years
				// later gives 30, minus 1, so 29.
				if ((now.get(Calendar.MONTH) < dateNaissance.get(Calendar.MONTH))
						|| ((now.get(Calendar.MONTH) == dateNaissance.get(Calendar.MONTH))
								&& (now.get(Calendar.DATE) < dateNaissance.get(Calendar.DATE)))) {
					diff--;
				}
				// The text is the age, its unit, then day, localized month name and four-digit
				// year in parentheses.
				String libelleStat = String.format("%d %s (%d %s %04d)", diff, context.getString(R.string.ans), dateNaissance.get(Calendar.DAY_OF_MONTH), dateNaissance.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), dateNaissance.get(Calendar.YEAR));
				ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.age), libelleStat));
			}
			
			if (!biographie.isNull("nationalite")) {
				String imgPays = null;
				if (!biographie.isNull("imgPays")) {
					imgPays = biographie.getString("imgPays");
				}
				ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.nationalite), biographie.getString("nationalite"), imgPays));
			}
			
			if (!biographie.isNull("taille")) {
				// 183 gives 183/100f = 1.83, then "1.83 m".
				ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.taille), biographie.getInt("taille") / 100f + " m"));
			}
			
			if (!biographie.isNull("poids")) {
				ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.poids), biographie.getInt("poids") + " kg"));
			}
			
			if (!biographie.isNull("pied")) {
				ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.pied_fort), biographie.getString("pied")));
			}
			
			// Always added, using the post of the player built by getFicheJoueur.
			ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.poste), ficheJoueur.getJoueur().getPoste()));
			
			ficheJoueur.getInfosEquipes().clear();
			// The current team is always row 0, before any national team row.
			ficheJoueur.getInfosEquipes().add(0, new Stat(context.getString(R.string.equipe_actuelle), ficheJoueur.getEquipeHeader().getNom(), ficheJoueur.getEquipeHeader().getLogoEquipe()));
			
			if (!biographie.isNull("equipeNationale")) {
				JSONObject equipe = biographie.getJSONObject("equipeNationale");
				ficheJoueur.getInfosEquipes().add(new Stat(context.getString(R.string.equipe_nationale), equipe.getString("nom"), equipe.getString("logoEquipe")));
			}

			if (!biographie.isNull("historiqueEquipes")) {
				// Earlier teams are cleared only when a new history is present.
				if (ficheJoueur.getEquipes().size() > 0) {
					ficheJoueur.getEquipes().clear();
				}
				JSONArray equipesTab = biographie.getJSONArray("historiqueEquipes");
				for (int i = 0; i < equipesTab.length(); i++) {
					JSONObject equipe = equipesTab.getJSONObject(i);
					Equipe histoEquipe = new Equipe(equipe.getLong("id"), equipe.getString("nom"), null, null, equipe.getLong("id"));
					if (!equipe.isNull("logoEquipe")) {
						histoEquipe.setLogoEquipe(equipe.getString("logoEquipe"));
					} else {
						histoEquipe.setLogoEquipe(null);
					}
					if (!equipe.isNull("depart")) {
						histoEquipe.setDateDepart(new Date(equipe.getLong("depart") * 1000));
					} else {
						histoEquipe.setDateDepart(null);
					}
					if (!equipe.isNull("arrivee")) {
						histoEquipe.setDateArrivee(new Date(equipe.getLong("arrivee") * 1000));
					} else {
						histoEquipe.setDateArrivee(null);
					}
					ficheJoueur.getEquipes().add(histoEquipe);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each stat takes the category label and optional image; stats with topstats 1 also go to the
	 * top list.
	 */
	private static void getStatsChampFicheJoueur(JSONObject stats, Championnat champ) {
		try {
			String libelle = stats.getString("libelle");
			String img = null;
			if (!stats.isNull("img")) {
				img = stats.getString("img");
			}
			JSONArray arrayStats = stats.getJSONArray("stats");

			for (int i = 0; i < arrayStats.length(); i++) {
				JSONObject stat = arrayStats.getJSONObject(i);
				// #.## keeps at most two decimals, so 2.5 stays 2.5 and 1.666 becomes 1.67, with
				// the default locale's separator.
				Stat newStat = new Stat(
						stat.getString("libelle"),
						new DecimalFormat("#.##").format(stat.getDouble("nb")),
						img,
						libelle
						);
				champ.getStats().add(newStat);
				if (!stat.isNull("topstats") && (stat.getInt("topstats") == 1)) {
					champ.getTopStats().add(newStat);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both the per-championship stats and the selector list are cleared before refilling.
	 */
	private static void getStatistiquesFicheJoueur(JSONObject statistiques, FicheJoueur ficheJoueur) {
		try {
			JSONArray championnats = statistiques.getJSONArray("championnats");
			ficheJoueur.getStatsChamps().clear();
			for (int i = 0; i < championnats.length(); i++) {
				JSONObject championnat = championnats.getJSONObject(i);
				Championnat newChamp = new Championnat();
				newChamp.setIdChamp(championnat.getLong("idChamp"));
				newChamp.setNomChamp(championnat.getString("labelChamp"));
				if (!championnat.isNull("stats")) {
					JSONArray stats = championnat.getJSONArray("stats");
					for (int j = 0; j < stats.length(); j++) {
						getStatsChampFicheJoueur(stats.getJSONObject(j), newChamp);
					}
				}
				ficheJoueur.getStatsChamps().add(newChamp);
			}

			championnats = statistiques.getJSONArray("championnats_liste");
			ficheJoueur.getListChamps().clear();
			for (int i = 0; i < championnats.length(); i++) {
				JSONObject championnat = championnats.getJSONObject(i);
				ficheJoueur.getListChamps().add(new ListChampionnat(championnat.getLong("id"), championnat.getString("nom")));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills ficheJoueur in place; network or JSON failures set its player to null. A missing
	 * equipe, logoEquipe or onglets key counts as such a failure.
	 */
	public static void getFicheJoueur (Context context, long idLangue, long idSport, FicheJoueur ficheJoueur) {
		String retourWebservice;
		String nom = null;

		try {
			if (ficheJoueur != null) {
				String parametres = "idLangue=" + idLangue
						+ "&idSport=" + idSport
						+ "&codePays=" + DataHelper.getCodePays(context)
						+ "&idJoueur=" + ficheJoueur.getIdJoueur();
				if (ficheJoueur.getIdOnglet() != -1) {
					parametres += "&idOnglet=" + ficheJoueur.getIdOnglet(); 
				}
				try {
					PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					parametres += "&version=" + pinfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				retourWebservice = doGet(context, "ficheJoueur", parametres);

				JSONObject object = new JSONObject(retourWebservice);

				// The name is prenom plus nom when both exist, otherwise whichever exists, else
				// null.
				if (!object.isNull("prenom") && !object.isNull("nom")) {
					nom = object.getString("prenom") + " " + object.getString("nom");
				} else if (object.isNull("prenom") && !object.isNull("nom")) {
					nom = object.getString("nom");
				} else if (!object.isNull("prenom") && object.isNull("nom")) {
					nom = object.getString("prenom");
				}
				String portrait = null;
				if (!object.isNull("portrait")) {
					portrait = object.getString("portrait");
				}
				// The player is replaced only when poste is present; a missing number gives -1.
				if (!object.isNull("numero") && !object.isNull("poste")) {
					ficheJoueur.setJoueur(new JoueurFoot(ficheJoueur.getIdJoueur(), nom, object.getInt("numero"), portrait, object.getString("poste"), null));
				} else if (!object.isNull("poste")) {
					ficheJoueur.setJoueur(new JoueurFoot(ficheJoueur.getIdJoueur(), nom, -1, portrait, object.getString("poste"), null));
				}
				if (!object.isNull("maillot")) {
					ficheJoueur.setMaillot(object.getInt("maillot"));
				} else {
					ficheJoueur.setMaillot(-1);
				}
				if (!object.isNull("couleurMaillot")) {
					ficheJoueur.setCouleurMaillot(object.getString("couleurMaillot"));
				} else {
					ficheJoueur.setCouleurMaillot(null);
				}
				ficheJoueur.setEquipeHeader(new Equipe(-1L, object.getString("equipe"), null, null, -1L));
				ficheJoueur.getEquipeHeader().setLogoEquipe(object.getString("logoEquipe"));

				JSONArray array = object.getJSONArray("onglets");
				ficheJoueur.getIdOnglets().clear();
				for (int i = 0; i < array.length(); i++) {
					ficheJoueur.getIdOnglets().add(array.getInt(i));
				}
				
				// With no tab chosen the reply's first tab becomes the current one and is stored,
				// so an empty onglets array fails here.
				if (ficheJoueur.getIdOnglet() == -1) {
					ficheJoueur.setIdOnglet(ficheJoueur.getIdOnglets().get(0));
				}
				
				// 17 and 18 are parsed from this same reply object; other tab ids store only the
				// header data above.
				switch (ficheJoueur.getIdOnglet()) {
				// biography tab
				case 17 :
					getBiographieFicheJoueur(context, object, ficheJoueur);
					break;
					
				// statistics tab
				case 18 :
					getStatistiquesFicheJoueur(object, ficheJoueur);
					break;

				default:
					break;
				}
			}
		} catch (ClientProtocolException e) {
			// The null player is the failure signal.
			ficheJoueur.setJoueur(null);
			e.printStackTrace();
		} catch (IOException e) {
			ficheJoueur.setJoueur(null);
			e.printStackTrace();
		} catch (JSONException e) {
			ficheJoueur.setJoueur(null);
			e.printStackTrace();
		}
	}

	/**
	 * Returns search results; a JSON error returns an empty list, and a network error returns the
	 * empty list it started with.
	 */
	public static List<SearchResult> getChercheEquipe(Context context, long idLangue, long idSport, String nomEquipe) {
		String retourWebservice;
		SearchResult newSearchResult;
		JSONObject searchResultObject;
		JSONArray retourChercheEquipe;
		List<SearchResult> searchResult = new ArrayList<SearchResult>();

		String parametres = "";
		String equipeBis;
		String logo;
		try {
			// The name is URL-encoded as UTF-8 because doGet adds no encoding.
			parametres = "idLangue=" + idLangue
					+ "&idSport=" + idSport
					+ "&codePays=" + DataHelper.getCodePays(context)
					+ "&nomEquipe=" + URLEncoder.encode(nomEquipe, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			// UTF-8 is always present on the platform, so this branch is not reached.
			e1.printStackTrace();
		}

		try {
			retourWebservice = doGet(context, "chercheEquipe", parametres);
			retourChercheEquipe = new JSONArray(retourWebservice);

			for(int i=0; i < retourChercheEquipe.length(); i++){
				searchResultObject = retourChercheEquipe.getJSONObject(i);
				if (!searchResultObject.isNull("equipe_bis")) {
					equipeBis = searchResultObject.getString("equipe_bis");
				} else {
					equipeBis = null;
				}
				if (!searchResultObject.isNull("logo")) {
					logo = searchResultObject.getString("logo");
				} else {
					logo = null;
				}
				// id_equipe is read as text and converted with Long.valueOf, so a non-numeric id
				// throws NumberFormatException, which is not caught here.
				newSearchResult = new SearchResult(Long.valueOf(searchResultObject.getString("id_equipe")), searchResultObject.getString("equipe"), searchResultObject.getString("pays"), logo, equipeBis);
				searchResult.add(newSearchResult);
			}

		} catch(JSONException e) {
			// Entries parsed before the error are discarded as well.
			searchResult.clear();
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return searchResult;
	}
}
