package com.velmerel.football.coteur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Odds data read from one JSON document: bookmakers keyed by id, plus a tree of odds categories
 * whose bookmaker values carry an id_bookmaker.
 */
public class Coteur {

	private HashMap<Integer,Bookmaker> listeDesBookmakers;
	private List<CategorieCote> listeDesCategoriesCote;
	
	/**
	 * JSON keys; "categories" is used both at the top level and for nested sub-categories.
	 */
	private static final String TAG_BOOKMAKERS = "bookmakers";
	private static final String TAG_ID = "id";
	private static final String TAG_NOM = "nom";
	private static final String TAG_URL = "url";
	private static final String TAG_NOM_IMAGE = "nom_image";
	private static final String TAG_CATEGORIES = "categories";
	private static final String TAG_LABEL = "label";
	private static final String TAG_COTES = "cotes";
	private static final String TAG_COLONNES = "colonnes";
	private static final String TAG_COTES_BOOKMAKERS = "cotes_bookmakers";
	private static final String TAG_ID_BOOKMAKER = "id_bookmaker";
	private static final String TAG_VALEURS = "valeurs";
	
	/**
	 * Crée un coteur vide.
	 */
	public Coteur() {
		listeDesBookmakers = new HashMap<Integer, Bookmaker>();
		listeDesCategoriesCote = new ArrayList<CategorieCote>();
	}
	
	/**
	 * Créee un coteurt à partir d'une chaine JSON cournie.
	 * @param fluxJSON Chaine JSON.
	 * @return Le coteur créé.
	 * @throws JSONException Si le chargement des données échoue.
	 */
	public static Coteur chargerDonneesCoteur(String fluxJSON) throws JSONException {
		// Any missing key or wrong type raises JSONException, so a partly filled coteur is never
		// returned.
		Coteur nouveauCoteur = new Coteur();
		
		JSONObject jsonCoteur = new JSONObject(fluxJSON);
		JSONArray bookmakers = jsonCoteur.getJSONArray(TAG_BOOKMAKERS);
		for(int index = 0; index < bookmakers.length(); index++){
			JSONObject jsonBookmaker = bookmakers.getJSONObject(index);
			Bookmaker bookmaker = new Bookmaker(jsonBookmaker.getInt(TAG_ID), jsonBookmaker.getString(TAG_NOM), jsonBookmaker.getString(TAG_NOM_IMAGE), jsonBookmaker.getString(TAG_URL));
			// A repeated id replaces the earlier bookmaker in the map.
			nouveauCoteur.listeDesBookmakers.put(bookmaker.getId(), bookmaker);
		}
		
		// Categories keep the order of the JSON array.
		nouveauCoteur.listeDesCategoriesCote.addAll(getCategories(jsonCoteur.getJSONArray(TAG_CATEGORIES)));
		
		return nouveauCoteur;
	}

	/**
	 * Charge les catégories à partir d'un tableau JSON
	 * @param categories Tableau JSON avec les catégories.
	 * @return Liste des catégories chargées.
	 * @throws JSONException
	 */
	private static List<CategorieCote> getCategories(JSONArray categories) throws JSONException {
		List<CategorieCote> resultat = new ArrayList<CategorieCote>();
		for(int index = 0; index < categories.length(); index++){
			CategorieCote categorieCote = new CategorieCote();
			JSONObject jsonCategorie = categories.getJSONObject(index);
			categorieCote.setLabel(jsonCategorie.getString(TAG_LABEL));
			// A category with "categories" recurses, and its "cotes" key, if any, is ignored; one
			// with neither key keeps empty lists.
			if(jsonCategorie.has(TAG_CATEGORIES)){
				categorieCote.setSousCategorie(getCategories(jsonCategorie.getJSONArray(TAG_CATEGORIES)));
			}else if(jsonCategorie.has(TAG_COTES)){
				JSONObject jsonCote = jsonCategorie.getJSONObject(TAG_COTES);
				JSONArray arrayColonnes = jsonCote.getJSONArray(TAG_COLONNES);
				JSONArray arrayCotesBookmakers = jsonCote.getJSONArray(TAG_COTES_BOOKMAKERS);
				// Column labels keep their JSON order, and getMeilleurCote reads value i of each
				// bookmaker for column i.
				for(int i = 0; i < arrayColonnes.length(); i++){
					categorieCote.getColonnes().add(arrayColonnes.getString(i));
				}
				for(int j = 0; j < arrayCotesBookmakers.length(); j++){
					JSONObject jsonCoteBookmaker = arrayCotesBookmakers.getJSONObject(j);
					List<Double> listeValeurs = new ArrayList<Double>();
					// Values keep their JSON order; an empty array gives an empty list.
					for(int indexValeur = 0; indexValeur < jsonCoteBookmaker.getJSONArray(TAG_VALEURS).length(); indexValeur++){
						listeValeurs.add(jsonCoteBookmaker.getJSONArray(TAG_VALEURS).getDouble(indexValeur));
					}
					// The id refers to an entry of listeDesBookmakers and is stored as read.
					categorieCote.getDonneesCote().add(new DonneesBookmaker(jsonCoteBookmaker.getInt(TAG_ID_BOOKMAKER), listeValeurs));
				}
			}
			resultat.add(categorieCote);
		}
		return resultat;
	}

	/**
	 * Retourne la liste des bookmakers du coteur.
	 * @return La liste des bookmakers.
	 */
	public HashMap<Integer, Bookmaker> getListeDesBookmakers() {
		// Returns the map itself, not a copy, so changes apply to this coteur.
		return listeDesBookmakers;
	}

	/**
	 * Définit la liste des bookmakers du coteur.
	 * @param listeDesBookmakers La liste des bookmakers.
	 */
	public void setListeDesBookmakers(HashMap<Integer, Bookmaker> listeDesBookmakers) {
		this.listeDesBookmakers = listeDesBookmakers;
	}

	/**
	 * Retourne la liste des catégorie de cotes.
	 * @return La liste des catégories de cotes.
	 */
	public List<CategorieCote> getListeDesCategoriesCote() {
		return listeDesCategoriesCote;
	}

	/**
	 * Définit la liste des catégories de cotes.
	 * @param listeDesCategoriesCote la liste des catégories de cotes.
	 */
	public void setListeDesCategoriesCote(List<CategorieCote> listeDesCategoriesCote) {
		this.listeDesCategoriesCote = listeDesCategoriesCote;
	}
}
