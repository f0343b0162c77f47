package com.velmerel.football.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.Forme;
import com.velmerel.football.entities.Historique;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Statistique;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.views.Onglet;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Fetches match data from the web service and fills match sheets:
 * form, statistics, head-to-head history and rankings.
 */
public class WebServices {

	/**
	 * Builds the query for "ficheMatchStats", then fills resultat's form, '#'-encoded stats and
	 * history, and the tab's refresh time. Every error is printed and swallowed, so fields set
	 * before a failure stay on resultat.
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

			if(jsonObj.getString("F1") != null && !jsonObj.isNull("F1")) { forme.setFormeEquipe1(jsonObj.getString("F1")); } 
			else { forme.setFormeEquipe1(null); }

			if(jsonObj.getString("F2") != null && !jsonObj.isNull("F2")) { forme.setFormeEquipe2(jsonObj.getString("F2")); } 
			else { forme.setFormeEquipe2(null); }

			forme.setNomEquipe1(resultat.getEquipe1().getNom());
			forme.setNomEquipe2(resultat.getEquipe2().getNom());
			resultat.setForme(forme);

			String[] stats_eq1, stats_eq2;

			// A JSON null reads back as the text "null" through getString, so that text is treated
			// like an empty field; stats are skipped entirely when getEtat() is 1.
			if(resultat.getEtat() != 1 && jsonObj.getString("F4").length() > 0 && !jsonObj.getString("F4").equals("null")) {
				stats_eq1 = jsonObj.getString("F4").split("#");
				// F4 and F5 are parallel '#'-separated lists read by the same index. If F5 is
				// shorter, the index error reaches the outer catch and F3 and F6 are never read.
				stats_eq2 = jsonObj.getString("F5").split("#");

				for (int i = 0; i < stats_eq1.length; i++){
					Statistique statistique = new Statistique(false);
					
					try {
						statistique.setStatsJ1(Integer.parseInt(stats_eq1[i]));
						statistique.setStatsJ2(Integer.parseInt(stats_eq2[i]));
					} catch (NumberFormatException e) {}
					
					// Entries are keyed by position, so a refresh overwrites the earlier entry at
					// the same index.
					resultat.getListeStats().put(i, statistique);
				}
			}
			
			if(jsonObj.getString("F3").length() > 0 && !jsonObj.getString("F3").equals("null")) {
				JSONArray jsonListHistrique = jsonObj.getJSONArray("F3");
				String[] eq1;
				Historique match;

				// Cleared before filling so a refresh replaces the history instead of appending to
				// it.
				resultat.getHistorique().clear();

				for (int i = 0; i < jsonListHistrique.length(); i++){

					eq1 = jsonListHistrique.getString(i).split("#");
					match = new Historique();

					// An entry without '#' splits to a single field and is skipped. Any other
					// entry needs five fields: flag, date, championship label, score 1 and score
					// 2, for example "1#date#label#2#1".
					if(eq1.length != 1) {
						// A flag of "0" swaps the order, putting the match's second team first, so
						// that score 1 belongs to equipe1 either way.
						if(eq1[0].equals("0")) {
							match.setEquipe1(resultat.getEquipe2());
							match.setEquipe2(resultat.getEquipe1());
						}
						else {
							match.setEquipe1(resultat.getEquipe1());
							match.setEquipe2(resultat.getEquipe2());
						}

						match.setDomicile(Integer.parseInt(eq1[0]));
						match.setDateDebut(eq1[1]);
						match.getScore().add(new Score(Integer.parseInt(eq1[3]), Integer.parseInt(eq1[4])));
						match.setLibelleChampionnat(eq1[2]);

						if(Integer.parseInt(eq1[3]) > Integer.parseInt(eq1[4])) { match.getEquipe1().setGagnant(true); }
						else { match.getEquipe2().setGagnant(true); }

						resultat.getHistorique().add(match);
					}
				}
			}

			// F6 is read last and multiplied by 1000, so 30 becomes 30000. Any exception earlier
			// in the method skips this line and leaves the tab's refresh time unchanged.
			onglet.setTimeRefresh(jsonObj.getInt("F6") * 1000);
		} catch (ClientProtocolException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Same request and parsing as getFicheMatchStats against "ficheMatchStats2", except stats come
	 * as an array of objects carrying both values and a label.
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

			// Stats are only read when getEtat() is not 1 and the field is not the text "null". A
			// missing "stats" key throws and ends the parsing before history and refresh time.
			if(resultat.getEtat() != 1 && !jsonObj.getString("stats").equals("null")) {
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
							match.setEquipe1(resultat.getEquipe2());
							match.setEquipe2(resultat.getEquipe1());
						}
						else {
							match.setEquipe1(resultat.getEquipe1());
							match.setEquipe2(resultat.getEquipe2());
						}

						match.setDomicile(Integer.parseInt(eq1[0]));
						match.setDateDebut(eq1[1]);
						match.getScore().add(new Score(Integer.parseInt(eq1[3]), Integer.parseInt(eq1[4])));
						match.setLibelleChampionnat(eq1[2]);

						if(Integer.parseInt(eq1[3]) > Integer.parseInt(eq1[4])) { match.getEquipe1().setGagnant(true); }
						else { match.getEquipe2().setGagnant(true); }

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
	 * Reads the "ficheMatchStatsNew" payload: form with each team's recent matches, stats,
	 * head-to-head and rankings. isFromStats adds fromstats=1 to the query.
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
				int scoreEq1, scoreEq2;
						
				forme.setNomEquipe1(resultat.getEquipe1().getNom());
				forme.setNomEquipe2(resultat.getEquipe2().getNom());
				forme.setFormeEquipe1(!formeJSON.isNull("formeEq1") ? formeJSON.getString("formeEq1") : null);
				forme.setFormeEquipe2(!formeJSON.isNull("formeEq2") ? formeJSON.getString("formeEq2") : null);
				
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
						
						// dateDebut is in seconds and Date expects milliseconds; getLong keeps the
						// product in long range, so 1000000 becomes 1000000000 ms.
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
							
							// Each entry is one set as "a#b". Sets are counted per side, so
							// ["6#4","3#6","6#2"] gives 2 to 1. Malformed sets are skipped, and
							// equal totals mark no winner.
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
						
						// Domicile 1 means the tracked team was at home and goes first. The
						// opponent takes the other side.
						if(historique.getDomicile() == 1) {
							historique.setEquipe1(new Equipe(resultat.getEquipe1()));
							historique.setEquipe2(equipeAdversaire);
						}
						else {
							historique.setEquipe1(equipeAdversaire);
							historique.setEquipe2(new Equipe(resultat.getEquipe1()));
						}
						
						forme.getDerniersMatchEq1().add(historique);
					}
				}					
				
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
							
							if(scoreEq1 > scoreEq2)
								historique.getEquipe1().setGagnant(true);
							else if (scoreEq1 < scoreEq2)
								historique.getEquipe2().setGagnant(true);
						}
						
						if(historique.getDomicile() == 1) {
							historique.setEquipe1(new Equipe(resultat.getEquipe2()));
							historique.setEquipe2(equipeAdversaire);
						}
						else {
							historique.setEquipe1(equipeAdversaire);
							historique.setEquipe2(new Equipe(resultat.getEquipe2()));
						}
						
						forme.getDerniersMatchEq2().add(historique);
					}		
				}
			}

			// Set even when "forme" is null, leaving resultat with an empty Forme that has no team
			// names.
			resultat.setForme(forme);
			
			// STATS
			if(resultat.getEtat() != 1 && !jsonObj.getString("stats").equals("null")) {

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
				JSONArray listeConfrontationsJSON = jsonObj.getJSONObject("confrontations").getJSONArray("confrontations");
				JSONObject dernierMatch;
				Historique historique;
				int scoreEq1, scoreEq2;
				
				resultat.setAfficherMatchsNuls(jsonObj.getJSONObject("confrontations").getInt("afficherMatchsNuls"));
				// Cleared before filling so a refresh does not duplicate head-to-head entries.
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
					// Head-to-head entries use the key "nequipe_dom", not "equipe_dom" as in the
					// recent-match lists.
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
				// Filled by addCategotrieClassement for each category present; categories that are
				// null are left out of the map.
				TreeMap<Integer, List<Equipe>> classementsParCategorie = new TreeMap<Integer, List<Equipe>>();
				JSONObject donneesClassement = jsonObj.getJSONObject("classement");
				JSONObject categoriesClassement = donneesClassement.getJSONObject("classements");
				
				
				// A null idClassement is passed as -1.
				resultat.setDonneePaysClassement(!donneesClassement.isNull("idClassement") ? donneesClassement.getLong("idClassement") : -1, donneesClassement.getString("label"));
				// pointsEnPourcentage equal to 1 is the only value that sets the flag.
				resultat.setNBA((donneesClassement.getInt("pointsEnPourcentage") == 1));
				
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

				// Replaced as a whole, so categories from an earlier call do not survive a
				// refresh.
				resultat.setClassementsParCategorie(classementsParCategorie);
			}

			onglet.setTimeRefresh(jsonObj.getInt("F6") * 1000);
		} catch (ClientProtocolException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		catch (Exception e) { e.printStackTrace(); }
	}

}
