package com.velmerel.football.services;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.exceptions.WebServiceFailureException;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.views.Vue;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices {

	private static HttpHelper	httpGet;

	public static void refreshListeDesMatchs(Context context, ArrayList<Match> liste, long idSport, long idLangue, char direct, long idPaysChamp, Vue vue) {
		ArrayList<Score> listeDesScores = new ArrayList<Score>();
		ArrayList<Match> listeMatchs = null;
		long deltaT = vue.getDeltaT();

		try {
			// Integer division drops the remainder, so a deltaT of 90500 is sent as 90.
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct + "&deltaT=" + deltaT/1000;
			if (idPaysChamp != -1) {
				parametres = parametres + "&idPaysChamp=" + idPaysChamp;
			}

			parametres = parametres + "&decalHoraire=" + DataHelper.getOffset();

			String retourWebservice = doGet(context, "refreshListeDesMatchs", parametres);
			JSONArray array = new JSONArray(retourWebservice);
			// Every score flag is cleared before this response is applied, so only scores changed
			// by this refresh end up marked as new.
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
							// This buffer is shared across matches, so it is emptied before each
							// comparison. Otherwise sets from a previous match would be compared
							// against this one.
							listeDesScores.clear();
							if (match.getId() != object.getLong("RM1")) continue;

							match.setEtat(object.getInt("RM3"));
							match.setTempsEcoule(object.getString("RM2"));
							match.setVideosDisponibles(object.getInt("RM10") == 1);
							// An ArrayIndexOutOfBoundsException, such as a set string with no '#',
							// stops the score update for this match only. The winner and the
							// service below are still applied.
							try {
								if (match.getScore() == null) {
									match.setScore(new ArrayList<Score>());
								}

								JSONArray detailArray = new JSONArray(object.getString("RM4"));
								String[] scoreSet;
								scoreSet = detailArray.getString(0).split("#");

								for (int j=0; j < detailArray.length(); j++) {
									scoreSet = detailArray.getString(j).split("#");

									if (scoreSet[0].length() > 0) {
										// A set string such as "2#1" becomes Score(2, 1, j). j
										// counts every entry, including skipped ones, so set
										// numbers keep their position.
										listeDesScores.add(new Score(	Integer.parseInt(scoreSet[0]),	//Buts Joueur 1
												Integer.parseInt(scoreSet[1]),			//Buts Joueur 2
												j));									//NumSet
									}
								}

								// les scores qui ont change sont marques comme nouveaux
								for (int index = 0; index < listeDesScores.size(); index++) {
									// Positions already held are replaced, and flagged new if
									// either side differs. Extra positions are appended. Positions
									// beyond the new list's length are kept as they were.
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

							// Winner flags are only ever set to true here, never reset to false.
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
						// An id that is not in liste is added only when RM3 is 2. The full list is
						// fetched at most once per refresh, with -1 so it is not filtered by
						// country or championship. An id that is absent there too is ignored.
						if (!found) {
							if (object.getInt("RM3") == 2) {
								if (listeMatchs == null) {
									listeMatchs = getListeDesMatchs(context, idSport, idLangue, direct, -1, null, true);
								}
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
			// Failures are only printed. liste keeps whatever updates were applied before the
			// failure.
			cpe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		

		System.gc();
	}

	

	private static BufferedInputStream doGetTest(String methode, String parametres) throws ClientProtocolException, IOException {
		URL fileURL = new URL("http://www.scores.example/meas/" + methode + ".php5" + "?" + parametres);
		URLConnection urlConnection = fileURL.openConnection();
		// The read timeout is 8 seconds. No connect timeout is set, and the caller owns the
		// returned stream.
		urlConnection.setReadTimeout(8000);
		urlConnection.setDoOutput(true);
		urlConnection.setDoInput(true);
		InputStream httpStream = null;
		httpStream = urlConnection.getInputStream();
		BufferedInputStream bis = new BufferedInputStream(httpStream);

		return bis;
	}
	
	public static Match getInfoMatch(Context context, long idSport, long idMatch, long idLangue, char direct, String date, boolean isRefresh) {
		Match match = null;
		try {
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct + "&idMatch=" + idMatch;
			if (isRefresh) {
				parametres = parametres + "&refr=1";
			}

			parametres = parametres + "&decalHoraire=" + DataHelper.getOffset();
			String retourWebservice = doGet(context, "listeDesMatchs", parametres);
			// An empty response "[]" returns null without parsing, the same result as a failure.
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
	
	public static ArrayList<Match> getCalendrier(Context context, long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA) throws WebServiceFailureException {
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&idPays=" + idPays;
			// datesNBA takes priority over journees, and both require a league id. For idLigue 12
			// and journees "3", this sends "&journees=12_3".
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
				// M3 is compared as text with the league id. ordre is the index in the full
				// response, so a filtered list can have gaps in its order values.
				if (idLigue == -1 || object.getString("M3").equals(Long.toString(idLigue))) {
					listeMatch.add(getMatchCalendrierFromJSON(context, object, idSport, i));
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

	private static Match getMatchCalendrierFromJSON(Context context, JSONObject object, long idSport, int ordre) {
		Match match = null;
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
			// M10 must be yyyy-MM-dd. It is re-rendered in the short date style of the cached
			// locale.
			match.setDateJournee(DateFormat.getDateInstance(DateFormat.SHORT, Cache.getInstance(context).helper.getLocale()).format(df.parse(object.getString("M10"))));
			// The server sends seconds, while Date takes milliseconds: 1700000000 becomes
			// 1700000000000.
			match.setDebut(new Date(object.getLong("M24") * 1000));
			match.setTempsEcoule(object.getString("M25"));
			match.setIdChampionnat(object.getLong("M3"));
			match.setIdCoteChampionnat(object.getLong("M4"));
			match.setEtat(object.getInt("M5"));
			match.setNBA(object.getInt("M19") == 1);
			match.setNBAParams(object.getString("M20"));
			match.setJournee(object.getInt("M21"));
			match.setJourneeMax(object.getInt("M13"));
			int idCoteE1 = 0, idCoteE2 = 0;
			// An empty M22 or M23 leaves the team's id at 0.
			if (object.getString("M22") != null && !object.getString("M22").equals("")) {
				idCoteE1 = Integer.parseInt(object.getString("M22"));
			}
			if (object.getString("M23") != null && !object.getString("M23").equals("")) {
				idCoteE2 = Integer.parseInt(object.getString("M23"));
			}
			match.setEquipe1(new Equipe(-1, object.getString("M6"), "", null, idCoteE1));
			match.getEquipe1().setImg(object.getString("M17"));
			match.getEquipe1().setCartons(object.getInt("M26"));
			match.setEquipe2(new Equipe(-1, object.getString("M7"), "", null, idCoteE2));
			match.getEquipe2().setImg(object.getString("M18"));
			match.getEquipe2().setCartons(object.getInt("M27"));

			// States 1 and 4 carry no score, so the score list is set to null instead of being
			// parsed.
			if ( match.getEtat() == 1 || match.getEtat() == 4 ) {
				match.setScore(null);
			} 
			else {
				JSONArray detailArray = new JSONArray(object.getString("M8"));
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

			setStatusFavoris(match, Cache.getInstance(context), (int) idSport);
			// M11 supplies both the championship order and the country order.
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
		}

		return match;
	}
	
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
			match.setDebut(new Date(object.getLong("M7") * 1000));
			match.setEquipe1(new Equipe(object.getLong("M8"), object.getString("M10"), "", null, object.getLong("M9")));
			match.getEquipe1().setImg(object.getString("M22"));
			match.getEquipe1().setImgJoueur(object.getString("M28"));
			match.getEquipe1().setCartons(object.getInt("M30"));
			match.setEquipe2(new Equipe(object.getLong("M11"), object.getString("M13"), "", null, object.getLong("M12")));
			match.getEquipe2().setImg(object.getString("M23"));
			match.getEquipe2().setImgJoueur(object.getString("M29"));
			match.getEquipe2().setCartons(object.getInt("M31"));
			// States 1 and 4 get a null score list. For other states, existing entries are cleared
			// before M14 is parsed.
			if ( match.getEtat() == 1 || match.getEtat() == 4 ) {
				match.setScore(null);
			} 
			else {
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
			// Double match and service fields are read only for sport 2. For other sports, those
			// keys are not required.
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
			
			setStatusFavoris(match, Cache.getInstance(context), (int) idSport);
		} catch (Exception e) {
			e.printStackTrace();
			match = null;
		}

		return match;
	}
	
	public static String performGet(Context context, String uri) throws ClientProtocolException, IOException {
		// idApp is appended last, so uri must already contain a query string.
		uri = uri + "&idApp=6";
		
		// One HttpHelper is created lazily and reused for every request.
		if (httpGet == null) {
			httpGet = new HttpHelper();
		}

		return httpGet.performGet(uri);
	}

	/**
	 * The version is added when the package lookup succeeds, and device=a is always added. For
	 * example, methode "calendrier" requests calendrier.php5?...&version=...&device=a&idApp=6.
	 */
	private static String doGet(Context context, String methode, String parametres) throws ClientProtocolException, IOException {
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			parametres += "&version=" + pinfo.versionName;
		}
		catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}

		return performGet(context, "http://www.scores.example/meas/" + methode + ".php5" + "?" + parametres + "&device=a");
	}
	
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
				// Every match from this service is created with state 1.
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
				// get().toString() accepts P14 whatever its JSON type.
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
}
