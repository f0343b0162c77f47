package com.velmerel.football.services;

import android.content.Context;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Buteur;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.JoueurTennis;
import com.velmerel.football.entities.Match;
import com.velmerel.football.exceptions.WebServiceFailureException;
import com.velmerel.football.helper.DataHelper;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Fetches league standings, scorers, assists, tennis rankings and country lists from the
 * web service, converts the JSON replies into entities, and marks favourites from the cache.
 */
public class WebServices {
	
		
	/**
	 * Same parsing as getListeDonneesClassement; the only difference is live=1 in the request. An
	 * empty reply gives an empty list, while a network or JSON error throws
	 * WebServiceFailureException instead of returning null.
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
					// Flags come as integers and only 1 counts as true, so any other value reads
					// as false.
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
					
					// DC33 is optional: when it is missing or JSON null the team has no sheet
					// (false). Any other required key that is missing throws JSONException and the
					// whole list is lost.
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
	 * Non-live standings (live=0). Unlike the other lookups, which return null on failure, this
	 * throws WebServiceFailureException.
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
		
		ArrayList<Buteur> liste = new ArrayList<Buteur>();
		Buteur buteurPasseur = null;
		Buteur.Type typeJoueur = Buteur.Type.BUTEUR;
		String requeteWS = null;
		String nomJSONPasseurButeur = null;
		
		if (typeWebservice == 1050) {
			requeteWS = "classementButeurs";
			nomJSONPasseurButeur = "buteurs";
		} else if (typeWebservice == 1070) {
			requeteWS = "classementPasseurs";
			nomJSONPasseurButeur = "passeurs";
			typeJoueur = Buteur.Type.PASSEUR;
		}
		
		try {
			
			// Returns null on a network or JSON error and an empty list on an empty reply, so
			// callers must check for both.
			String params = doGet(
					context,
					requeteWS,
					"idLangue=" + idLangue +
					"&idSport=" + idSport +
					"&idPays=" + idPays);
			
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
						// CB4 fills the same field for scorers and passers; typeJoueur alone tells
						// the two lists apart.
						buteurPasseur.setButsMarques(objetButeurPasseur.getInt("CB4"));
						buteurPasseur.setNom(objetButeurPasseur.getString("CB2"));
						buteurPasseur.setEquipe(objetButeurPasseur.getString("CB3"));
						// Position is the 1-based rank within the current championship and
						// restarts for each one, so the third entry of the second championship
						// gets 3.
						buteurPasseur.setPosition(i+1);
						
						buteurPasseur.setIdChampionnat(idChampionnat);
						buteurPasseur.setLibelleChampionnat(libelleChampionnat);
						
						// CB7 is optional: when it is missing or JSON null the id is -1.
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
	
	
	

	public static ArrayList<Categorie> getListePaysMatchs(Context context, int idSport, int codeLangue, String date, boolean isFutur) {
		

		String requestParams = "";
		ArrayList<Categorie> liste = new ArrayList<Categorie>();
		Categorie pays;
		long idCote = 0;

		try {

			
			
			requestParams = "idSport="+idSport + "&idLangue=" + codeLangue + "&date=" + date;
			
			// Future dates add refr=1 to the request.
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
					
					
					// Tennis favourites are always read from sport instance 2, whatever sport the
					// caller uses, while holding the lock on that sport's favourites list.
					synchronized(Cache.getInstance(context).getSportInstance(2).listeFavoris) {
						// A non-null result means the player's idCote is among the favourite
						// teams.
						if (Cache.getInstance(context).containsEquipeFavoris(joueur.getIdCote(), Cache.getInstance(context).getSportInstance(2)) != null)
							joueur.setFavoris(true);
					}
					
					liste.add(joueur);
				}
			} else {
				// An empty reply gives an empty list; null is kept for failures.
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
	 * A null date leaves the date parameter out of the request. Only network and JSON errors are
	 * caught here, so other runtime exceptions reach the caller.
	 */
	public static ArrayList<Categorie> getPronosticsPays(Context context, int idSport, int codeLangue, String date) {
		
		
		String requestParams = "";
		ArrayList<Categorie> liste = new ArrayList<Categorie>();
		Categorie pays;
		
		
		try {

			
			requestParams = "idSport="+idSport + "&idLangue=" + codeLangue;
			requestParams += "&codePays=" + DataHelper.getCodePays(context);
		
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
					// Unlike the overload without a date, each category carries idSport.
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
	 * Each setStatusFavoris overload only ever sets flags to true and never clears them, so it
	 * relies on freshly built entities that start unflagged. The sport's favourites list is locked
	 * so the checks see one consistent state.
	 */
	public static void setStatusFavoris(Buteur buteur, Cache c, int idSport) {
		
		synchronized(c.getSportInstance(idSport).listeFavoris) {
			if (c.containsChampionnatFavoris(buteur.getIdChampionnat(), c.getSportInstance(idSport)))
				buteur.setFavoritesChampionnat(true);
		}
	}
	
	public static void setStatusFavoris(Match match, Cache c, int idSport) {
		
		synchronized(c.getSportInstance(idSport).listeFavoris) {
			
			// A match is checked against three lists: its championship, each of the two teams, and
			// the match itself together with its start time.
			if (c.containsChampionnatFavoris(match.getIdCoteChampionnat(), c.getSportInstance(idSport)))
				match.setFavoritesChampionnat(true);
			
			if (c.containsEquipeFavoris(match.getEquipe1().getIdCotes(), c.getSportInstance(idSport)) != null)
				match.getEquipe1().setFavorites(true);
			if (c.containsEquipeFavoris(match.getEquipe2().getIdCotes(), c.getSportInstance(idSport)) != null)
				match.getEquipe2().setFavorites(true);
			
			if (c.containsMatchFavoris(match.getId(), c.getSportInstance(idSport), match.getDebut()))
				match.setFavorites(true);
		}
	}
	
	public static void setStatusFavoris(Categorie pays, Cache c, int idSport) {
		
		synchronized(c.getSportInstance(idSport).listeFavoris) {
			// For a category, the championship lookup uses its idCote.
			if (c.containsChampionnatFavoris(pays.getIdCote(), c.getSportInstance(idSport)))
				pays.setFavorites(true);
		}
	}

	public static void setStatusFavoris(Equipe equipe, Cache c, int idSport) {
		
		synchronized(c.getSportInstance(idSport).listeFavoris) {
			// containsEquipeFavoris signals a hit by returning non-null; the team and its
			// championship are flagged separately.
			if (c.containsEquipeFavoris(equipe.getIdCotes(), c.getSportInstance(idSport)) != null)
				equipe.setFavorites(true);
			
			if (c.containsChampionnatFavoris(equipe.getIdCoteChampionnat(), c.getSportInstance(idSport)))
				equipe.setFavoritesChampionnat(true);
		}
	}
	
}
