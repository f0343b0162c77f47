package com.velmerel.football.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.velmerel.football.R;
import com.velmerel.football.entities.Championnat;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.FicheJoueur;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.ListChampionnat;
import com.velmerel.football.entities.SearchResult;
import com.velmerel.football.entities.Stat;
import com.velmerel.football.exceptions.WebServiceFailureException;
import com.velmerel.football.helper.DataHelper;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices {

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
			// An empty response yields an empty list instead of a JSON parse error.
			if (retourWebservice.length() == 0) {
				return liste;
			}
			JSONArray array = new JSONArray(retourWebservice);

			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				// The request never sends idChamp, so the response can hold several championships;
				// only rows whose DC22 equals idChamp are kept, in response order.
				if (object.getLong("DC22") == idChamp) {
					equipe = new Equipe();
					equipe.setId(object.getInt("DC18"));
					equipe.setIdCotes(object.getInt("DC18"));
					equipe.setNom(object.getString("DC2"));
					equipe.setPlace(object.getInt("DC17"));
					equipe.setPoints(object.getInt("DC4"));
					// Each total is the sum of two response fields, e.g. 12 and 9 give 21.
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
	
	private static void getBiographieFicheJoueur(Context context, JSONObject biographie, FicheJoueur ficheJoueur) {
		Calendar now;
		Calendar dateNaissance = new GregorianCalendar();
		
		try {
			ficheJoueur.getInfosPersos().clear();
			
			if (!biographie.isNull("nomComplet")) {
				ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.nom), biographie.getString("nomComplet")));
			}
			
			if (!biographie.isNull("dateNaissance")) {
				// The timestamp is multiplied by 1000 as a long before building the Date, e.g.
				// 1000 becomes 1,000,000 ms.
				Date date = new Date(biographie.getLong("dateNaissance") * 1000);
				
				dateNaissance.setTime(date);
				
				now = new GregorianCalendar();
				// Age in years: one less while this year's birthday has not been reached yet
				int diff = now.get(Calendar.YEAR) - dateNaissance.get(Calendar.YEAR);
				// Example: born on day 15 of a month, checked on day 10 of that same month, so
				// diff drops by one.
				if ((now.get(Calendar.MONTH) < dateNaissance.get(Calendar.MONTH))
						|| ((now.get(Calendar.MONTH) == dateNaissance.get(Calendar.MONTH))
								&& (now.get(Calendar.DATE) < dateNaissance.get(Calendar.DATE)))) {
					diff--;
				}
				// %04d pads the year to four digits, e.g. 987 prints as 0987.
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
				// Divided as a float, e.g. 183 gives "1.83 m".
				ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.taille), biographie.getInt("taille") / 100f + " m"));
			}
			
			if (!biographie.isNull("poids")) {
				ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.poids), biographie.getInt("poids") + " kg"));
			}
			
			if (!biographie.isNull("pied")) {
				ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.pied_fort), biographie.getString("pied")));
			}
			
			ficheJoueur.getInfosPersos().add(new Stat(context.getString(R.string.poste), ficheJoueur.getJoueur().getPoste()));
			
			ficheJoueur.getInfosEquipes().clear();
			// Rebuilt from the header team set in getFicheJoueur, so this must run after
			// setEquipeHeader; the current team always sits at index 0, ahead of the national
			// team.
			ficheJoueur.getInfosEquipes().add(0, new Stat(context.getString(R.string.equipe_actuelle), ficheJoueur.getEquipeHeader().getNom(), ficheJoueur.getEquipeHeader().getLogoEquipe()));
			
			if (!biographie.isNull("equipeNationale")) {
				JSONObject equipe = biographie.getJSONObject("equipeNationale");
				ficheJoueur.getInfosEquipes().add(new Stat(context.getString(R.string.equipe_nationale), equipe.getString("nom"), equipe.getString("logoEquipe")));
			}

			// Past teams are replaced only when the key is present; otherwise earlier entries
			// stay.
			if (!biographie.isNull("historiqueEquipes")) {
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
				Stat newStat = new Stat(
						stat.getString("libelle"),
						new DecimalFormat("#.##").format(stat.getDouble("nb")),
						img,
						libelle
						);
				champ.getStats().add(newStat);
				// The same Stat instance goes into both lists, so a change to it shows in both.
				if (!stat.isNull("topstats") && (stat.getInt("topstats") == 1)) {
					champ.getTopStats().add(newStat);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static void getStatistiquesFicheJoueur(JSONObject statistiques, FicheJoueur ficheJoueur) {
		try {
			JSONArray championnats = statistiques.getJSONArray("championnats");
			// Cleared before refilling so a repeated load does not duplicate championships.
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
					// The version is added only when the package lookup succeeds; otherwise the
					// request goes out without it.
					PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					parametres += "&version=" + pinfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				retourWebservice = doGet(context, "ficheJoueur", parametres);

				JSONObject object = new JSONObject(retourWebservice);

				// Both parts joined by one space; when both are null, nom stays null.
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
				// A missing "numero" is stored as -1. When "poste" is missing, the previous player
				// object is kept.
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
				// The header team has no id, so -1 is used for both ids.
				ficheJoueur.setEquipeHeader(new Equipe(-1L, object.getString("equipe"), null, null, -1L));
				ficheJoueur.getEquipeHeader().setLogoEquipe(object.getString("logoEquipe"));

				JSONArray array = object.getJSONArray("onglets");
				ficheJoueur.getIdOnglets().clear();
				for (int i = 0; i < array.length(); i++) {
					ficheJoueur.getIdOnglets().add(array.getInt(i));
				}
				
				// -1 means no tab was requested; the first tab id from the response's "onglets"
				// array becomes the selected one, and that id then picks the parsed section below.
				if (ficheJoueur.getIdOnglet() == -1) {
					ficheJoueur.setIdOnglet(ficheJoueur.getIdOnglets().get(0));
				}
				
				// Only the selected tab's section is parsed; the other lists on ficheJoueur keep
				// their previous contents.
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
			// Only the team name is URL-encoded; the other values are numeric or come from
			// DataHelper. If encoding throws, parametres stays empty and the request is sent with
			// no parameters.
			parametres = "idLangue=" + idLangue
					+ "&idSport=" + idSport
					+ "&codePays=" + DataHelper.getCodePays(context)
					+ "&nomEquipe=" + URLEncoder.encode(nomEquipe, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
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
				// The team id arrives as a string and is parsed to Long.
				newSearchResult = new SearchResult(Long.valueOf(searchResultObject.getString("id_equipe")), searchResultObject.getString("equipe"), searchResultObject.getString("pays"), logo, equipeBis);
				searchResult.add(newSearchResult);
			}

		} catch(JSONException e) {
			// A JSON error discards partial results, so the caller gets either the full list or an
			// empty one; network errors also return an empty list because nothing was added yet.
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
