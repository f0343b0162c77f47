package com.velmerel.football.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.ActionVideo;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Commentaire;
import com.velmerel.football.entities.Detail;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Publicite;
import com.velmerel.football.entities.Score;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.views.Onglet;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices {

	/**
	 * Stores the two teams' table rows for one category under id, equipe1 first and then equipe2.
	 * Nothing is stored when the key is null, and an existing entry for the same id is replaced.
	 */
	private static void addCategotrieClassement(JSONObject classement, int id, String cleJSON, Match match,
			TreeMap<Integer, List<Equipe>> classementsParCategorie) {

		try {
			if (!classement.isNull(cleJSON)) {

				List<Equipe> listeDonneesClassement = new ArrayList<Equipe>();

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
				// Evolution is optional; when it is null, the setter is not called.
				if (!equipeJSON.isNull("evolution")) {
					equipe.setEvolution(equipeJSON.getInt("evolution"));
				}
				// Names come from the match, not from the JSON row.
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

				// The put comes last, so a JSON error partway through stores no partial list.
				classementsParCategorie.put(id, listeDonneesClassement);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as getFicheMatchTpsFortsNew, except that a four-field entry's last field must
	 * parse as an int.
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
					JSONArray identifiant = new JSONArray(temp.getString("F1"));
					String[] securite;
					for (int j = 0; j < identifiant.length(); j++) {
						securite = identifiant.getString(j).split("#");
						if (!securite[0].equals("null")) {
							if (securite.length == 4) {
								details.add(new Detail(Integer.parseInt(securite[0]), securite[1], securite[2], 1,
										idSport, Integer.parseInt(securite[3])));
							} else if (securite.length == 3) {
								details.add(new Detail(Integer.parseInt(securite[0]), securite[1], securite[2], 1,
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
	 * Each F1/F2 entry is a "#"-separated string, and its field count picks the shape: 3 is the
	 * base detail, 4 adds a player id or a text, 6 adds a text, a player id and a passer id.
	 * Entries with any other count are dropped.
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
			// An empty response array throws here and is caught below, leaving the match's details
			// unchanged.
			object = valeurWebservice.getJSONObject(0);
			for (int i = 0; i < valeurWebservice.length(); i++) {
				JSONObject temp = valeurWebservice.getJSONObject(i);
				if (temp.getString("F1").length() > 0) {
					JSONArray identifiant = new JSONArray(temp.getString("F1"));
					String[] securite;
					for (int j = 0; j < identifiant.length(); j++) {
						securite = identifiant.getString(j).split("#");
						// Entries whose first field is the literal "null" are skipped in F1 only;
						// F2 has no such check.
						if (!securite[0].equals("null")) {
							if (securite.length == 3) {
								details.add(new Detail(Integer.parseInt(securite[0]), securite[1], securite[2], 1,
										idSport));
							} else if (securite.length == 4) {
								// the fourth field is either a player id or a plain text
								try {
									// A numeric fourth field is stored as the player id; anything
									// else falls through to the catch and is kept as text.
									long idJoueur = Long.parseLong(securite[3]);
									Detail detailjoueurId = new Detail(Integer.parseInt(securite[0]), securite[1], securite[2], 1, idSport);
									detailjoueurId.setIdJoueur(idJoueur);
									details.add(detailjoueurId);
								} catch (NumberFormatException e) {
									details.add(new Detail(Integer.parseInt(securite[0]), securite[1], securite[2], 1,
											idSport, securite[3]));
								}
							} else if (securite.length == 6) {
								Detail detailAssistence = new Detail(Integer.parseInt(securite[0]), securite[1], securite[2], 1,
										idSport, securite[3]);
								// Fields 5 and 6 must be numeric. If they are not, the
								// NumberFormatException escapes to the outer catch and the whole
								// call ends without setting details.
								detailAssistence.setIdJoueur(Long.parseLong(securite[4]));
								detailAssistence.setIdPasseur(Long.parseLong(securite[5]));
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
				// F3 is in seconds and is applied once per array element, so the last element's
				// value wins. For example, 30 becomes 30000 ms.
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
	 * Comment fields are img#texte#temps#url, where the last two are optional. Entries with a
	 * single field are skipped.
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

				// The list is cleared only when F1 is non-empty, so an empty F1 keeps the previous
				// comments.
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

			// F2 is in seconds; for example, 60 becomes 60000 ms.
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
	 * This response is a JSON object with F1 as the video array, unlike the array responses above.
	 * Only JSON and I/O exceptions are caught here.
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
				// Only the value 1 counts as highlights.
				videos.setHighlights(videosJSON.getInt("highlights") == 1 ? true : false);
				videos.setScore(videosJSON.getString("score"));
				videos.setMinute(videosJSON.getString("minute"));
				videos.setHebergeur(videosJSON.getString("source"));
				listeVideos.add(videos);
			}

			onglet.setTimeRefresh(valeurWebservice.getInt("F2") * 1000);
			// Set only after every video parsed, so a bad entry leaves the previous list in place.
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
	 * Returns true when the request or any parsing step failed, and false only when every field
	 * was read.
	 */
	public static boolean getFicheDeMatch(Context context, long idSport, long idLangue, Match resultat, boolean isRefresh, boolean isFromStats) {
		String methode;
		String params;
		String retourWebservice = "";
		JSONArray valeurWebservice = new JSONArray();
		JSONObject object = new JSONObject();
		String[] securite;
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
			if (tableauScore.length() > 0) {

				if (resultat.getScore() == null) {
					resultat.setScore(new ArrayList<Score>());
				}

				// All previous flags are cleared first, so after this call only scores that
				// changed in this response are marked new.
				for (Score score : resultat.getScore()) {
					score.setNouveauScore(false);
				}

				for (int i = 0; i < tableauScore.length(); i++) {
					securite = tableauScore.getString(i).split("#");
					if (securite.length > 0 && securite[0].length() > 0) {
						// An entry with a non-empty first field must also have a second field.
						// Otherwise the exception is caught below and the method returns true.
						listeDesScores.add(new Score(Integer.parseInt(securite[0]), Integer.parseInt(securite[1]), i));
					}
				}
				// a score that differs from the previous one is flagged as new
				for (int i = 0; i < listeDesScores.size(); i++) {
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

			// Cleared before the F8 check, so a missing or "null" F8 leaves no tabs. Keys are the
			// array positions 0..n-1.
			resultat.getOnglets().clear();
			if (object.getString("F8").length() > 0 && !object.getString("F8").equals("null")) {

				JSONArray tableauonglet = object.getJSONArray("F8");
				for (int k = 0; k < tableauonglet.length(); k++) {
					resultat.getOnglets().put(k, tableauonglet.getInt(k));
				}

			}
			
			// A null or absent flag counts as false.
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


			// For sport 2, the team names come from F10/F11 and overwrite the existing ones.
			if (idSport == 2) {
				resultat.getEquipe1().setNom(object.getString("F10"));
				resultat.getEquipe2().setNom(object.getString("F11"));

				resultat.setService(object.getInt("F13"));
				resultat.setSurface(object.getInt("F14"));

			} else if (idSport == 3) {

				// A lone "#" means no playoff score. Any other value must be two integers joined
				// by "#".
				if (!object.getString("F9").equals("#")) {

					String[] playOff = object.getString("F9").split("#");
					resultat.setScorePlayoffs(new Score(Integer.parseInt(playOff[0]), Integer.parseInt(playOff[1])));
					resultat.setPlayoffs(true);

				} else {
					resultat.setPlayoffs(false);
				}

			} else if (idSport == 6) {

				resultat.setNbPeriodes(object.getInt("F15"));
				JSONArray shoot1 = new JSONArray(object.getString("F16"));
				if (shoot1.length() > 0) {
					// A non-empty F16/F17 array must hold at least two entries. An empty string in
					// either slot is stored as -1.
					resultat.getEquipe1().setHits(shoot1.getString(0).length() > 0 ? shoot1.getInt(0) : -1);
					resultat.getEquipe1().setErreurs(shoot1.getString(1).length() > 0 ? shoot1.getInt(1) : -1);
				}
				JSONArray shoot2 = new JSONArray(object.getString("F17"));
				if (shoot2.length() > 0) {
					resultat.getEquipe2().setHits(shoot2.getString(0).length() > 0 ? shoot2.getInt(0) : -1);
					resultat.getEquipe2().setErreurs(shoot2.getString(1).length() > 0 ? shoot2.getInt(1) : -1);
				}

			}

			// Runs after the sport-specific block, so names set from F10/F11 are stripped of "*"
			// too.
			resultat.getEquipe1().setNom(resultat.getEquipe1().getNom().replace("*", ""));
			resultat.getEquipe2().setNom(resultat.getEquipe2().getNom().replace("*", ""));

			Cache instanceCache = Cache.getInstance(context);
			// Called after the names are cleaned and the data is parsed, so it sees the final
			// values.
			setStatusFavoris(resultat, instanceCache, (int) idSport);
			
			resultat.setTypeCompo(object.getInt("F18"));

			// A zero F12 keeps the refresh time at 0; any other value is converted from seconds to
			// ms.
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
	 * Returns null on any request or parsing failure, and an empty list when the server sends an
	 * empty array.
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
				if (object.getString("PC2").length() > 0) {
					JSONArray idSousCategories = new JSONArray(object.getString("PC2"));
					// PC2 (ids) and PC6 (labels) are parallel arrays, so PC6 must have at least as
					// many entries as PC2.
					JSONArray libellesSousCategories = new JSONArray(object.getString("PC6"));
					for (int k = 0; k < idSousCategories.length(); k++) {

						Categorie sousCategorie = new Categorie();
						sousCategorie.setId(idSousCategories.getLong(k));
						sousCategorie.setLibelle(libellesSousCategories.getString(k));

						categorie.getSousCategorie().add(sousCategorie);
					}
				}
				// Read after the sub-categories, so a missing PC3 discards the whole result
				// through the catch below.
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

}
