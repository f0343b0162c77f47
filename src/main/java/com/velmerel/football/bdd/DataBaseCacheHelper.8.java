package com.velmerel.football.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import com.velmerel.football.ads.TypeAnnonceur;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Publicite;
import com.velmerel.football.entities.PubliciteDefilante;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;

/**
 * Classe représentant la base de données du cache
 */
public class DataBaseCacheHelper {
	
	private final Context context;
	private SQLiteDatabase db;	
	
	/**
	 * Permet de modifier les favoris sur le match
	 * @param _id
	 * @param favoris_match
	 */
    public void majFavorisMatch(long _id, boolean favoris_match) {

		// Mise a jour des EDITIONS
    	ContentValues valeurs = new ContentValues();

		// Favourite flags are stored as 1 or 0.
		valeurs.put("favoris_match", favoris_match ? 1 : 0);

		// Affichage lors d'une recherche
		db.update("res_liste_matchs", valeurs, "_id = " + _id, null);
		// Each cached list table keeps its own copy of the flag. A table left out here would show
		// a stale state.
		db.update("res_liste_all_matchs", valeurs, "_id = " + _id, null);

		//Affichage du matchs du direct
		db.update("dir_liste_matchs", valeurs, "_id = " + _id, null);

		//Affichage du matchs du programme
		db.update("pro_liste_matchs", valeurs, "_id = " + _id, null);

		//Affichage du matchs figurant dans le suivi
		db.update("fiche_match", valeurs, "_id = " + _id, null);
	}

	/**
     * Permet de modifier les favoris sur l'equipe
     * @param idCoteEquipe
     * @param equipe
     * @param favoris
     */
 	public void majFavorisEquipe(long idCoteEquipe, int equipe, boolean favoris) {

		// Suivi des FAVORIS
		try{
			// If any update throws, the exception is swallowed and setTransactionSuccessful is
			// skipped, so endTransaction rolls back every update made by this call. The caller is
			// not told.
			db.beginTransaction();

			// The value 1 selects the first team's columns, and -1 selects both teams. Any other
			// value falls into the first branch and updates the second team's columns, because the
			// ternaries only test for 1.
			if(equipe != -1) { // 1 = 1er equipe | 2 = 2eme equipe | -1 = les deux equipes
				ContentValues valeurs = new ContentValues();

				valeurs.put((equipe == 1 ? "eqp_1_favoris" : "eqp_2_favoris"), favoris ? 1 : 0);

				//Affichage du matchs figurant dans le suivi
				db.update("fiche_match", valeurs, (equipe == 1 ? "id_cote_eqp_1" : "id_cote_eqp_2") + " = " + idCoteEquipe, null);

				//Affichage du matchs du direct
 				db.update("dir_liste_matchs", valeurs, (equipe == 1 ? "id_cote_eqp_1" : "id_cote_eqp_2") + " = " + idCoteEquipe, null);

				//Affichage lors d'une recherche
 				db.update("res_liste_matchs", valeurs, (equipe == 1 ? "id_cote_eqp_1" : "id_cote_eqp_2") + " = " + idCoteEquipe, null);
				db.update("res_liste_all_matchs", valeurs, (equipe == 1 ? "id_cote_eqp_1" : "id_cote_eqp_2") + " = " + idCoteEquipe, null);

				//Affichage du matchs du programme
				db.update("pro_liste_matchs", valeurs, (equipe == 1 ? "id_cote_eqp_1" : "id_cote_eqp_2") + " = " + idCoteEquipe, null);

			} else {

				// A team can be the first side in some matches and the second in others, so both
				// columns are matched against the same idCoteEquipe.
				ContentValues valeursEquipe1 = new ContentValues();
				ContentValues valeursEquipe2 = new ContentValues();

				valeursEquipe1.put("eqp_1_favoris", favoris ? 1 : 0);
				valeursEquipe2.put("eqp_2_favoris", favoris ? 1 : 0);

				//Affichage du matchs figurant dans le suivi
				db.update("fiche_match", valeursEquipe1, "id_cote_eqp_1 = " + idCoteEquipe, null);

				//Affichage du matchs du direct
 				db.update("dir_liste_matchs", valeursEquipe1, "id_cote_eqp_1 = " + idCoteEquipe, null);

				//Affichage lors d'une recherche
 				db.update("res_liste_matchs", valeursEquipe1, "id_cote_eqp_1 = " + idCoteEquipe, null);
				db.update("res_liste_all_matchs", valeursEquipe1, "id_cote_eqp_1 = " + idCoteEquipe, null);

				//Affichage du matchs du programme
				db.update("pro_liste_matchs", valeursEquipe1, "id_cote_eqp_1 = " + idCoteEquipe, null);

				//Affichage du matchs figurant dans le suivi
				db.update("fiche_match", valeursEquipe2, "id_cote_eqp_2 = " + idCoteEquipe, null);

				//Affichage du matchs du direct
 				db.update("dir_liste_matchs", valeursEquipe2, "id_cote_eqp_2 = " + idCoteEquipe, null);

				//Affichage lors d'une recherche
 				db.update("res_liste_matchs", valeursEquipe2, "id_cote_eqp_2 = " + idCoteEquipe, null);
				db.update("res_liste_all_matchs", valeursEquipe2, "id_cote_eqp_2 = " + idCoteEquipe, null);

				//Affichage du matchs du programme
				db.update("pro_liste_matchs", valeursEquipe2, "id_cote_eqp_2 = " + idCoteEquipe, null);

			}

			// The standings flag is written whatever the value of equipe, including the -1 case.
			ContentValues valeurs = new ContentValues();
			valeurs.put("favorite_equipe", favoris ? 1 : 0);

			//CLASSEMENTS
			db.update("cla_liste_donnees", valeurs, "equipe_id_cote = " + idCoteEquipe, null);
			// Only this method sets the flag in cla_classement_tennis.
			db.update("cla_classement_tennis", valeurs, "equipe_id_cote = " + idCoteEquipe, null);

			db.setTransactionSuccessful();
		} catch (Exception e){

		} finally{
			db.endTransaction();
		}
	}

	/**
     * Permet de modifier les favoris sur le champ
     * @param idCoteChamp
     * @param favoris
     */
 	public void majFavorisChamp(long idCoteChamp, boolean favoris) {

		ContentValues valeurs = new ContentValues();

		valeurs.put("favoris_champ", favoris ? 1 : 0);

		//Affichage des pays (direct, programme)
		db.update("res_liste_pays", valeurs, "id_cote_champ = " + idCoteChamp, null);

		//Affichage du matchs en filtrant par pays
		db.update("res_liste_matchs", valeurs, "id_cote_champ = " + idCoteChamp, null);
		db.update("res_liste_all_matchs", valeurs, "id_cote_champ = " + idCoteChamp, null);

		//Affichage du matchs du direct
		db.update("dir_liste_matchs", valeurs, "id_cote_champ = " + idCoteChamp, null);

		//Affichage du matchs du programme
		db.update("pro_liste_matchs", valeurs, "id_cote_champ = " + idCoteChamp, null);

		//Calendrier des classements
		db.update("cla_calendrier", valeurs, "id_cote_champ = " + idCoteChamp, null);

		//Données des classements
		db.update("cla_liste_donnees", valeurs, "id_cote_champ = " + idCoteChamp, null);
	}

	/**
	 * Permet de supprimer tous les favoris pour un type donnée
	 * @param idSport
	 * @param matchs : suppression des favoris de match
	 * @param equipe : suppression des favoris d'équipe
	 * @param champs : suppression des favoris de championnat
	 */
	public void supprimerTousLesFavoris(long idSport, boolean matchs, boolean equipe, boolean champs) {

		// There is no catch here. An exception rolls back all three groups of resets together and
		// then propagates to the caller.
		db.beginTransaction();

		try {

			if(champs) {

				ContentValues valeurs = new ContentValues();
				// Clearing only ever writes 0, and rows of other sports are untouched.
				valeurs.put("favoris_champ", 0);

				//Affichage des pays (direct, programme)
				db.update("res_liste_pays", valeurs, "id_sport = " + idSport, null);

				//Affichage du matchs en filtrant par pays
				db.update("res_liste_matchs", valeurs, "id_sport = " + idSport, null);
				db.update("res_liste_all_matchs", valeurs, "id_sport = " + idSport, null);

				//Affichage du matchs du direct
				db.update("dir_liste_matchs", valeurs, "id_sport = " + idSport, null);

				//Affichage du matchs du programme
				db.update("pro_liste_matchs", valeurs, "id_sport = " + idSport, null);

				//Calendrier des classements
				db.update("cla_calendrier", valeurs, "id_sport = " + idSport, null);

				ContentValues valeurs2 = new ContentValues();
				valeurs2.put("favoris_champ", 0);

				//Données des classements
				db.update("cla_liste_donnees", valeurs2, "id_sport = " + idSport, null);
			}

			if(equipe) {

				ContentValues valeurs = new ContentValues();
				valeurs.put("eqp_1_favoris", 0);
				valeurs.put("eqp_2_favoris", 0);

				//Affichage du matchs figurant dans le suivi
				db.update("fiche_match", valeurs, "id_sport = " + idSport, null);

				//Affichage du matchs du direct
				db.update("dir_liste_matchs", valeurs, "id_sport = " + idSport, null);

				//Affichage lors d'une recherche
				db.update("res_liste_matchs", valeurs, "id_sport = " + idSport, null);
				db.update("res_liste_all_matchs", valeurs, "id_sport = " + idSport, null);

				//Affichage du matchs du programme
				db.update("pro_liste_matchs", valeurs, "id_sport = " + idSport, null);

				ContentValues valeurs2 = new ContentValues();
				valeurs2.put("favorite_equipe", 0);

				//Données des classements
				db.update("cla_liste_donnees", valeurs2, "id_sport = " + idSport, null);
			}

			// Match favourites are cleared in the same tables that majFavorisMatch sets.
			if(matchs) {

				// Mise a jour des EDITIONS
				ContentValues valeurs = new ContentValues();
				valeurs.put("favoris_match", 0);

				//Affichage lors d'une recherche
				db.update("res_liste_matchs", valeurs, "id_sport = " + idSport, null);
				db.update("res_liste_all_matchs", valeurs, "id_sport = " + idSport, null);

				//Affichage du matchs du direct
				db.update("dir_liste_matchs", valeurs, "id_sport = " + idSport, null);

				//Affichage du matchs du programme
				db.update("pro_liste_matchs", valeurs, "id_sport = " + idSport, null);

				//Affichage du matchs figurant dans le suivi
				db.update("fiche_match", valeurs, "id_sport = " + idSport, null);
			}

			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Mise à jour des matchs de la liste
	 * @param listeMatch
	 * @param idSport
	 * @param idPays
	 */
	public void majListeMatchs(ArrayList<Match> listeMatch, long idSport, long idPays, long idLangue, String date) {

		// ///////////////////
		// Mise à jour en base de données
		db.beginTransaction();
		try
		{
			// A null list still commits an empty transaction.
			if(listeMatch != null) {

				// Iterating a shallow copy keeps the loop unaffected by structural changes to
				// listeMatch. The Match objects themselves are still shared.
				ArrayList<Match> listeMatchCpy = (ArrayList<Match>) listeMatch.clone();
				ContentValues valeurs;

				for(Match match : listeMatchCpy) {

					// Mise à jour dans la base de données
					valeurs = getMatchRefreshContentValues(match, idSport, idPays, -1, idLangue, date, false);
					// The res_ tables are also filtered on id_sport, while dir_liste_matchs and
					// favoris match on _id alone.
					db.update("res_liste_matchs", valeurs, "_id = " + match.getId() +" AND id_sport = " + idSport, null);

					// Mise à jour dans la base de données
					db.update("res_liste_all_matchs", getMatchRefreshContentValues(match, idSport, -1, -1, idLangue, date, false), "_id = " + match.getId() +" AND id_sport = " + idSport, null);

					// Mise à jour dans la base de données
					db.update("dir_liste_matchs", valeurs, "_id = " + match.getId(), null);

					// Mise à jour dans la base de données
					db.update("favoris", valeurs, "_id = " + match.getId(), null);

					// Mise à jour dans la table fiche match
					db.update("fiche_match", getFicheMatchContentValues(match, idSport, idLangue, false), "_id = " + match.getId(), null);
				}
			}

			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}
	}

	
	/**
	 * This stores the number of rows in dir_liste_matchs for this sport and country as match_live,
	 * a string, on the country's rows.
	 */
	public void majNombreMatchsPays(long idSport, long idPays, long idLangue) {
		String nbMatch = "0";
		
		// ///////////////////
		// Comptage du nombre de matchs du sport et du pays
		Integer nombreMatchs = getCountLive(idPays, idSport);
		
		// A result of -1 means no count could be read, and res_liste_pays is then left as it was.
		if(nombreMatchs != -1) {
			nbMatch = nombreMatchs.toString();
			
			ContentValues valeurs = new ContentValues();
			valeurs.put("match_live", nbMatch);
			db.update("res_liste_pays", valeurs, "id_pays = " + idPays, null);
		}
	}
	
	/**
	 * Comptage du nombre de match en live
	 * @param idPays
	 * @param idSport
	 */
	private Integer getCountLive(long idPays, long idSport) {
		// COUNT(*) always yields exactly one row, 0 when nothing matches.
		String[] colonne = {"COUNT(*) AS NB_MATCH_LIVE"};
		Integer retour = -1;
		
		Cursor curseur = db.query(true, "dir_liste_matchs",
				colonne,
				"id_sport = "+ idSport +
				" and id_pays = "+ idPays,
				null,
				null,
				null,
				null,
				null);
		
		if (curseur != null) {
			curseur.moveToFirst();
		}
		
		// isFirst is only true when moveToFirst landed on a row.
		if (curseur!=null && curseur.isFirst()) {
			retour = curseur.getInt(curseur.getColumnIndex("NB_MATCH_LIVE"));
		}
		
		curseur.close();
		
		return retour;
	}


	/**
	 * Methode permettant de supprimer un classement
	 * @param sexe
	 * @return boolean
	 */
	public boolean deleteClassementTennis(int sexe)
	{
		// This returns true only when at least one ranking row of that sexe value was deleted.
		return db.delete( "cla_classement_tennis", "sexe=" + sexe, null ) > 0;
	}

	/**
	 * Lecture des paramètres en base de données
	 * @param idLangue
	 * @param currentTime
     * @return
     */
	public boolean getParametres(long idLangue, long currentTime) {
		boolean retour = true;

		// 30 * 60 * 1000 = 1800000 ms. A parameters row only counts if date_creation lies within
		// the 30 minutes before currentTime.
		long dateCreationPourCheck = currentTime - (30 * 60 * 1000); // 1800000 = 30min

		Cursor curseur = db.query(true, "parametres",
				new String[] { "*" }, 
				"id_langue = "+ idLangue + " and date_creation >= "+ dateCreationPourCheck, 
				null, null, null, null, null);

		if (curseur != null) {
			curseur.moveToFirst();
		}

		if (curseur != null)
		{
			if (curseur.isFirst())
			{
				Cache.getInstance(context).intervalMinimum = curseur.getInt(curseur.getColumnIndex("intervalle_min"));

				// interval is in milliseconds and intervalMinimum in seconds. For example,
				// interval 20000 with a minimum of 30 gives 20 < 30, so interval is raised to
				// 30000.
				if((Cache.getInstance(context).interval / 1000) < Cache.getInstance(context).intervalMinimum) {
					Cache.getInstance(context).interval = (Cache.getInstance(context).intervalMinimum * 1000);
				}

				Cache.getInstance(context).publiciteBandeau = new Publicite(	curseur.getString(curseur.getColumnIndex("bandeau_url_pub")),
						curseur.getInt(curseur.getColumnIndex("bandeau_delai")),
						curseur.getInt(curseur.getColumnIndex("bandeau_tps_affichage")),
						curseur.getString(curseur.getColumnIndex("bandeau_url_web")));

				Cache.getInstance(context).publiciteInterstitiel = new Publicite(	curseur.getString(curseur.getColumnIndex("interstitiel_url_pub")),
						curseur.getInt(curseur.getColumnIndex("interstitiel_delai")),
						curseur.getInt(curseur.getColumnIndex("interstitiel_tps_affichage")),
						curseur.getString(curseur.getColumnIndex("interstitiel_url_web")));


				// MAJ des ANNONCEURS
				Cache.getInstance(context).pileAnnonceurBandeau = new LinkedList<>();
				Cache.getInstance(context).pileAnnonceurInterstitiel = new LinkedList<>();

				// BANDEAU
				Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(curseur.getInt(curseur.getColumnIndex("bandeau_pile_1"))));
				Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(curseur.getInt(curseur.getColumnIndex("bandeau_pile_2"))));
				Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(curseur.getInt(curseur.getColumnIndex("bandeau_pile_3"))));
				Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(curseur.getInt(curseur.getColumnIndex("bandeau_pile_4"))));
				Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(curseur.getInt(curseur.getColumnIndex("bandeau_pile_5"))));

				// INTERSTITIEL
				Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(curseur.getInt(curseur.getColumnIndex("interstitiel_pile_1"))));
				Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(curseur.getInt(curseur.getColumnIndex("interstitiel_pile_2"))));
				Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(curseur.getInt(curseur.getColumnIndex("interstitiel_pile_3"))));
				Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(curseur.getInt(curseur.getColumnIndex("interstitiel_pile_4"))));
				Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(curseur.getInt(curseur.getColumnIndex("interstitiel_pile_5"))));

				// BANNIERE
				Cache.getInstance(context).publiciteBandeau.setSmartAdConfig(curseur.getString(curseur.getColumnIndex("smart_ad_banniere_config")));
				Cache.getInstance(context).publiciteBandeau.setMadvertiseToken(curseur.getString(curseur.getColumnIndex("madvertise_banniere_token")));
				Cache.getInstance(context).publiciteBandeau.setAdMarvelConfig(	curseur.getString(curseur.getColumnIndex("admarvel_banniere_site_id")), curseur.getString(curseur.getColumnIndex("admarvel_banniere_partner_id")));

				// INTERSTITIEL
				Cache.getInstance(context).publiciteInterstitiel.setSmartAdConfig(curseur.getString(curseur.getColumnIndex("smart_ad_interstitiel_config")));
				Cache.getInstance(context).publiciteInterstitiel.setMadvertiseToken(curseur.getString(curseur.getColumnIndex("madvertise_interstitiel_token")));
				Cache.getInstance(context).publiciteInterstitiel.setAdMarvelConfig(	curseur.getString(curseur.getColumnIndex("admarvel_interstitiel_site_id")), curseur.getString(curseur.getColumnIndex("admarvel_interstitiel_partner_id")));

				Cache.getInstance(context).listeSportsJSON = curseur.getString(curseur.getColumnIndex("list_sport"));
				Cache.getInstance(context).textesDefilantsJSON = curseur.getString(curseur.getColumnIndex("textes_defilants"));

				if(Cache.getInstance(context).publiciteDefilante == null) {
					Cache.getInstance(context).publiciteDefilante = new PubliciteDefilante();
				}

				// The messages are cleared before parsing. If the JSON is empty, malformed or
				// null, the list stays empty while the URL is still updated.
				Cache.getInstance(context).publiciteDefilante.getListeMessages().clear();
				Cache.getInstance(context).publiciteDefilante.setUrlWeb(curseur.getString(curseur.getColumnIndex("pub_defilante")));

				// The sports list in Cache is only replaced when the column holds a value, so a
				// null column keeps the previous list.
				if(curseur.getString(curseur.getColumnIndex("list_sport")) != null) {
					Cache.setListeDesSports(context, curseur.getString(curseur.getColumnIndex("list_sport")));
				}

				try {

					//Gestion des textes défilants
					if(Cache.getInstance(context).textesDefilantsJSON != null) {

						// An invalid JSON string throws here and lands in the empty catch below.
						JSONArray jsonArray = new JSONArray(Cache.getInstance(context).textesDefilantsJSON);

						if(jsonArray.length() > 0) {
							Cache.getInstance(context).publiciteDefilante.getListeMessages().clear();

							for (int i = 0; i < jsonArray.length(); i++) {
								Cache.getInstance(context).publiciteDefilante.getListeMessages().add(jsonArray.getString(i));
							}
						}
					}
				} catch (Exception e) {}
			} else {
				// No row for this language within the window. Cache is left untouched and the
				// caller gets false.
				retour = false;
			}
		}

		curseur.close();

		return retour;
	}

	/**
	 * This maps stored codes 1 to 6 to advertisers. Any other code, including 0, yields null.
	 */
	private TypeAnnonceur getAnnonceur(int annonceur) {

		TypeAnnonceur typeAnnonceur = null;

		switch (annonceur) {
			case 1:
				typeAnnonceur = TypeAnnonceur.ADMOB;
				break;

			case 2:
				typeAnnonceur = TypeAnnonceur.MBRAND;
				break;

			case 3:
				typeAnnonceur = TypeAnnonceur.INTERNE;
				break;

			case 4:
				typeAnnonceur = TypeAnnonceur.MADVERTISE;
				break;

			case 5:
				typeAnnonceur = TypeAnnonceur.ADTRIPLE;
				break;
				
			case 6:
				typeAnnonceur = TypeAnnonceur.ADMARVEL;
				break;
			
			default:
				break;
		}

		return typeAnnonceur;
	}

	/**
	 * Insertion des paramètres en base de données
	 * @param idLangue
	 */
	public void insertParametres(long idLangue)
	{
		// A constraint failure is swallowed and leaves the previous parameters row in place.
		try
		{		
			// Nothing is written unless both ad objects exist in Cache.
			if(Cache.getInstance(context).publiciteBandeau != null &&
			   Cache.getInstance(context).publiciteInterstitiel != null) {
			
				ContentValues initialValues = new ContentValues();
				// The _id is fixed at 1, and replace removes any row conflicting on a unique key
				// before inserting. The new row therefore replaces the previous one rather than
				// adding to it.
				initialValues.put("_id", 1);
				initialValues.put("intervalle_min", Cache.getInstance(context).intervalMinimum);
				initialValues.put("bandeau_delai", Cache.getInstance(context).publiciteBandeau.getDelaiAvantAffichage());
				initialValues.put("bandeau_tps_affichage", Cache.getInstance(context).publiciteBandeau.getTempsAffichage());
				initialValues.put("bandeau_url_pub", Cache.getInstance(context).publiciteBandeau.getUrlImage());
				initialValues.put("bandeau_url_web", Cache.getInstance(context).publiciteBandeau.getUrlWeb());
				initialValues.put("interstitiel_delai", Cache.getInstance(context).publiciteInterstitiel.getDelaiAvantAffichage());
				initialValues.put("interstitiel_tps_affichage", Cache.getInstance(context).publiciteInterstitiel.getTempsAffichage());
				initialValues.put("interstitiel_url_pub", Cache.getInstance(context).publiciteInterstitiel.getUrlImage());
				initialValues.put("interstitiel_url_web", Cache.getInstance(context).publiciteInterstitiel.getUrlWeb());

				// MAJ des ANNONCEURS
				int cpt = 1;

				// INTERSTITIEL
				for (TypeAnnonceur annonceur : Cache.getInstance(context).pileAnnonceurInterstitiel) {
					// Null entries are skipped without advancing cpt, so later entries shift down.
					// For example, [ADMOB, null, INTERNE] writes pile_1 = 1 and pile_2 = 3, and
					// leaves pile_3 out of the row.
					if(annonceur != null)
						initialValues.put("interstitiel_pile_"+cpt++, annonceur.value);
				}

				cpt = 1;

				// BANDEAU
				for (TypeAnnonceur annonceur : Cache.getInstance(context).pileAnnonceurBandeau) {
					if(annonceur != null)
					initialValues.put("bandeau_pile_"+cpt++, annonceur.value);
				}

				// BANNIERE (Bandeau)
				if(Cache.getInstance(context).publiciteBandeau != null && Cache.getInstance(context).publiciteBandeau.getSmartAdConfig() != null) {
					// The stored form is "siteId;pageId;formatId", with a null pageId written as
					// empty. For example, site 12, no page and format 7 give "12;;7".
					initialValues.put("smart_ad_banniere_config", Cache.getInstance(context).publiciteBandeau.getSmartAdConfig().siteId +";"+ (Cache.getInstance(context).publiciteBandeau.getSmartAdConfig().pageId != null ? Cache.getInstance(context).publiciteBandeau.getSmartAdConfig().pageId : "") +";"+ Cache.getInstance(context).publiciteBandeau.getSmartAdConfig().formatId);
				}

				// INTERSTITIEL
				if(Cache.getInstance(context).publiciteInterstitiel != null && Cache.getInstance(context).publiciteInterstitiel.getSmartAdConfig() != null) {
					initialValues.put("smart_ad_interstitiel_config", Cache.getInstance(context).publiciteInterstitiel.getSmartAdConfig().siteId +";"+ (Cache.getInstance(context).publiciteInterstitiel.getSmartAdConfig().pageId != null ? Cache.getInstance(context).publiciteInterstitiel.getSmartAdConfig().pageId : "") +";"+ Cache.getInstance(context).publiciteInterstitiel.getSmartAdConfig().formatId);
				}

				// BANNIERE (Bandeau)
				initialValues.put("madvertise_banniere_token", Cache.getInstance(context).publiciteBandeau.getMadvertiseToken());

				// INTERSTITIEL
				initialValues.put("madvertise_interstitiel_token", Cache.getInstance(context).publiciteInterstitiel.getMadvertiseToken());

				// BANNIERE (Bandeau)
				initialValues.put("admarvel_banniere_partner_id", Cache.getInstance(context).publiciteBandeau.getAdMarvelPartnerId());
				initialValues.put("admarvel_banniere_site_id", Cache.getInstance(context).publiciteBandeau.getAdMarvelSiteId());

				// INTERSTITIEL
				initialValues.put("admarvel_interstitiel_partner_id", Cache.getInstance(context).publiciteInterstitiel.getAdMarvelPartnerId());
				initialValues.put("admarvel_interstitiel_site_id", Cache.getInstance(context).publiciteInterstitiel.getAdMarvelSiteId());

				initialValues.put("list_sport", Cache.getInstance(context).listeSportsJSON);
				initialValues.put("textes_defilants", Cache.getInstance(context).textesDefilantsJSON);

				initialValues.put("pub_defilante" , Cache.getInstance(context).publiciteDefilante.getUrlWeb());

				initialValues.put("id_langue", idLangue);
				// getParametres compares this timestamp against its currentTime argument, so the
				// row expires 30 minutes after this write.
				initialValues.put("date_creation", System.currentTimeMillis());

				db.replace("parametres", null, initialValues);
			}

		} catch (SQLiteConstraintException f) {}
	}
}
