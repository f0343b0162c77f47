package com.velmerel.football.services;
import android.content.Context;
import com.velmerel.football.R;
import com.velmerel.football.entities.Buteur;
import com.velmerel.football.entities.Championnat;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.FicheEquipe;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.ListChampionnat;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Stat;
import com.velmerel.football.helper.DataHelper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices {
	
	/**
	 * Builds one match of the team's fixtures. The sheet's team and the championship fill the
	 * fields that the JSON entry does not carry. Returns null if a required key is missing.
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
			// The server sends seconds and Match stores milliseconds, so 1500000000 becomes
			// 1500000000000.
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
			
			// When equipeDom is 0, the opponent is Equipe1 and the sheet's team is Equipe2. Any
			// other value puts the sheet's team first.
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
			// A null Match goes back to the caller, and the loop in getFicheEquipeMatchs adds it
			// to the championship as it is.
			match = null;
		}
		
		return match;
	}
	
	private static void getFicheEquipeMatchs(JSONObject matchsJson, FicheEquipe ficheEquipe) {
		
		try {
			ficheEquipe.setForme(matchsJson.getString("forme"));
			// The list is cleared before parsing, so a reload replaces the matches instead of
			// appending to them. If parsing fails midway, the championships read so far stay in
			// the list.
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
			
			// This shares the try block with the championship loop, so any parse error there also
			// leaves the liste unfilled.
			getFicheEquipeListeChamp(matchsJson.getJSONArray("liste"), ficheEquipe.getListeChampionnatsMatchs());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static void getFicheEquipeEffectif(JSONObject effectifJson, FicheEquipe ficheEquipe) {
		
		try {
			if (!effectifJson.isNull("entraineur")) {
				ficheEquipe.setEntraineur(effectifJson.getString("entraineur"));
			}
			
			if (!effectifJson.isNull("maillotDom")) {
				ficheEquipe.setMaillot(effectifJson.getInt("maillotDom"));
			}
			else {
				// -1 marks a missing home shirt. A missing away shirt leaves the earlier value
				// untouched.
				ficheEquipe.setMaillot(-1);
			}
			if (!effectifJson.isNull("maillotExt")) {
				ficheEquipe.setMaillotExt(effectifJson.getInt("maillotExt"));
			}
			
			JSONArray arrayEquipe = effectifJson.getJSONArray("effectif");
			// The list is cleared only after "effectif" has been found. If the key is missing,
			// getJSONArray throws first and the old squad is kept.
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
					
					// -1 marks a player without a shirt number.
					int numero = -1;
					if (!objectJoueur.isNull("numero")) {
						numero = objectJoueur.getInt("numero");
					}
					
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
	 * Builds a knockout match of the season tab. Returns null on any missing required key.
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
				// Here a missing phaseJeu gives an empty string, while
				// getFicheEquipeMatchChampionnat stores null.
				match.setTempsEcoule("");
			}
			if (!matchJson.isNull("jour")) {
				match.setPhaseCompetition(matchJson.getString("jour"));
			}
			else {
				match.setPhaseCompetition(null);
			}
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
	 * Builds one standings row. Returns null on any missing required key.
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
				// When diff is present, BPD holds the goal difference and BCD is set to -1 to mark
				// that goals against are unknown.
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
				
				// A top stat is the same Stat instance as the one added to the full list.
				if (object.getInt("topstats") == 1) {
					championnat.addTopStat(stat);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static void getFicheEquipeTopJoueurs(JSONArray arrayJoueurs, String typeStat, ArrayList<Buteur> joueurs) {
		try {
			
			Buteur.Type type = Buteur.Type.BUTEUR;
			// Any typeStat other than "buts" counts as an assist. The same string is also the key
			// read for the count below.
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
	
	private static void getFicheEquipeListeChamp(JSONArray listeJson, ArrayList<ListChampionnat> liste) {
		
		// The list is cleared outside the try, so after a parse error it holds only the entries
		// read before the failure.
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
			
			if (!objectChamp.isNull("eliminatoire")) {
				JSONArray arrayMatch = objectChamp.getJSONObject("eliminatoire").getJSONArray("matchs");
				for (int j = 0; j < arrayMatch.length(); j++) {
					championnat.addMatch(getFicheEquipeMatchSaison(arrayMatch.getJSONObject(j)));
				}
			}
			else {
				// null means the season has no knockout matches, which is different from an empty
				// list.
				championnat.setMatchs(null);
			}
			
			if (!objectChamp.isNull("classement")) {
				JSONArray arrayClassement = objectChamp.getJSONArray("classement");
				for(int j = 0; j < arrayClassement.length(); j++) {
					championnat.addEquipeClassement(getFicheEquipeClassement(arrayClassement.getJSONObject(j)));
				}
				if (!objectChamp.isNull("classementComplet")) {
					// Only the presence of the key counts, not its value.
					championnat.setClassementComplet(true);
				}
				else {
					championnat.setClassementComplet(false);
				}
			}
			else {
				championnat.setClassement(null);
			}
			// "stats" is required. If it is missing, the exception skips setChampionnat, so the
			// sheet keeps its previous championship.
			getFicheEquipeStats(objectChamp.getJSONObject("stats"), championnat);
			
			ficheEquipe.setChampionnat(championnat);
			getFicheEquipeListeChamp(saisonJson.getJSONArray("liste"), ficheEquipe.getListeChampionnatsSaison());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills ficheEquipe in place from the ficheEquipe web service and does nothing when it is
	 * null. Only the data of one tab is parsed per call.
	 */
	public static void getFicheEquipe(Context context, long idLangue, long idSport, FicheEquipe ficheEquipe) {
		
		if (ficheEquipe != null) {
			try {
				
				String parametres = "idLangue=" + idLangue + "&idSport=" + idSport;
				parametres += "&codePays=" + DataHelper.getCodePays(context);
				parametres += "&idEquipe=" + ficheEquipe.getId();
				
				// -1 means no tab was requested, and the server then decides which tabs to send.
				if (ficheEquipe.getIdOnglet() != -1) {
					parametres += "&idOnglet=" + ficheEquipe.getIdOnglet();
				}
				
				// idChamp is only sent for the season tab, and only when a championship was
				// chosen.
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
				if (null != array) {
					ficheEquipe.getIdOnglets().clear();
					for(int i = 0; i < array.length(); i++) {
						ficheEquipe.getIdOnglets().add(array.getInt(i));
					}
				}
				// infos equipe
				if (ficheEquipe.getIdOnglets().size() > 0) {
					// The requested tab is parsed if there is one, otherwise the first tab the
					// server lists.
					int onglet = -1;
					if (ficheEquipe.getIdOnglet() != -1) {
						onglet = ficheEquipe.getIdOnglet();
					}
					else {
						onglet = (Integer) ficheEquipe.getIdOnglets().get(0);
					}
					switch (onglet) {
					case 14: // effectif
						getFicheEquipeEffectif(object.getJSONObject("effectif"), ficheEquipe);
						break;
					case 15: // matchs
						// This relies on the Equipe built from nomEquipe above, because every
						// match copies the sheet team's id, name and logo from it. The Equipe must
						// be set before this call.
						getFicheEquipeMatchs(object.getJSONObject("matchs"), ficheEquipe);
						ListChampionnat listeChamp = new ListChampionnat();
						listeChamp.id = -1;
						listeChamp.nom = context.getString(R.string.tous_les_championnats);
						// getFicheEquipeMatchs has just cleared and refilled this list, so the
						// "all championships" entry with id -1 always ends up at index 0.
						ficheEquipe.getListeChampionnatsMatchs().add(0, listeChamp);
						break;
					case 16: // saison
						if (!object.getJSONObject("saison").isNull("champ")){
							ficheEquipe.setIdChamp(object.getJSONObject("saison").getJSONObject("champ").getLong("idChamp"));
							getFicheEquipeSaison(object.getJSONObject("saison"), ficheEquipe);
						}
						else {
							if (!object.getJSONObject("saison").isNull("liste")) {
								if (object.getJSONObject("saison").getJSONArray("liste").length() > 0 ) {
									ficheEquipe.setIdChamp(-1);
									// The retry keeps idOnglet 16 but sends no idChamp, because
									// idChamp is now -1. It runs again each time a response has a
									// null champ and a non-empty liste, so it only ends once the
									// server returns a champ or an empty or null liste.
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
				// A null Equipe tells callers the load failed. Fields already set from this
				// response, such as the stadium, remain.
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
}
