package com.velmerel.football.bdd;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Commentaire;
import com.velmerel.football.entities.Composition;
import com.velmerel.football.entities.Detail;
import com.velmerel.football.entities.Historique;
import com.velmerel.football.entities.ItemEquipe;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.views.Onglet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes downloaded data into cache tables and clears it again. Every method works on db, which
 * must be an open, writable database before any call.
 */
public class DataBaseCacheHelper {
	
	
	private SQLiteDatabase db;

	/**
	 * Insertion de la liste des pays pour les pronos
	 */
	
	public long insertListePaysPronostic(ArrayList<Categorie> liste,long idSport,int idLangue,String date) {
		// Holds the row id of the last insert, or -1. db.insert reports a failure by returning -1
		// rather than throwing, so a failed row in the middle of the list does not stop the loop.
		long retour = -1;
		if(liste != null)
		{
			db.beginTransaction();
			try {			
				// The loop runs over a shallow copy, so the original list can be changed during
				// the loop without disturbing it.
				@SuppressWarnings("unchecked")
				ArrayList<Categorie> datas = (ArrayList<Categorie>) liste.clone();
	
				for (Categorie cat : datas) {
				
					ContentValues initialValues = new ContentValues();
					initialValues.put("id_langue", idLangue);
					initialValues.put("id_pays", cat.getId());
					initialValues.put("img", cat.getImg());
					initialValues.put("libelle", cat.getLibelle());
					initialValues.put("match", cat.getMatchs());
					initialValues.put("id_sport", idSport);
					initialValues.put("date", date);
					initialValues.put("ordre", cat.getOrdre());
					initialValues.put("date_creation", System.currentTimeMillis());
						
					retour = db.insert("pro_liste_pays", null, initialValues);
				
				}
				db.setTransactionSuccessful();
			}
			catch(SQLiteConstraintException e){
				// Returning here skips setTransactionSuccessful, so the finally block rolls back
				// every row of this batch.
				return -1;
			}
			finally{
				 db.endTransaction();
			}
		}
		return retour;
	}
	/**
	 * Insertion de la fiche match pronostique
	 */
	public long insertFicheMatchProno(Match match, int idSport, Onglet onglet) {
		long retour = -1;
		if(match != null)
		{
			try {			
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", match.getId());
				initialValues.put("id_sport", idSport);
				if(match.getCote1() != null)
				{
					initialValues.put("cote_1", match.getCote1().getCote());
					initialValues.put("cote_1_url", match.getCote1().getUrlSiteBookMaker());
				}
				if(match.getCoteN() != null)
				{
					initialValues.put("cote_n", match.getCoteN().getCote());
					initialValues.put("cote_n_url", match.getCoteN().getUrlSiteBookMaker());
				}
				if(match.getCote2() != null)
				{
					initialValues.put("cote_2", match.getCote2().getCote());
					initialValues.put("cote_2_url", match.getCote2().getUrlSiteBookMaker());
				}
				initialValues.put("justification", match.getJustification());
				initialValues.put("conseil", match.getConseil());
				initialValues.put("prono_st", match.getPronostiqueSportrend());
				initialValues.put("time_refresh", onglet.getTimeRefresh());
				initialValues.put("date_creation", System.currentTimeMillis());
				// replace keys on _id, so fetching the same match again overwrites its row. Odds
				// that were null are stored as NULL, because the whole row is rewritten.
				retour = db.replace("fm_prono", null, initialValues);
			}
			catch(SQLiteConstraintException e){
				return -1;
			}

		}
		return retour;
	}
	
	/**
	 * Insertion compos des équipes
	 */
	public long insertFicheMatchCompo(Match match, int idSport, Onglet onglet) {
		long retour = -1;
		if(match.getListeJoueurs() != null)
		{
			db.beginTransaction();
			try {			
				@SuppressWarnings("unchecked")
				ArrayList<ItemEquipe> datas = (ArrayList<ItemEquipe>) match.getListeJoueurs().clone();
	
				for (ItemEquipe item : datas) {
				
					ContentValues initialValues = new ContentValues();
					initialValues.put("id_sport", idSport);
					initialValues.put("id_match", match.getId());
					initialValues.put("j1_nom", item.getJ1().getNom());
					initialValues.put("j1_num", item.getJ1().getNumMaillot());
					initialValues.put("j1_action", item.getJ1().getAction());
					initialValues.put("j1_terrain", item.getJ1().getTerrain());
					initialValues.put("j2_num", item.getJ2().getNumMaillot());
					initialValues.put("j2_nom", item.getJ2().getNom());
					initialValues.put("j2_action", item.getJ2().getAction());
					initialValues.put("j2_terrain", item.getJ2().getTerrain());
					initialValues.put("time_refresh", onglet.getTimeRefresh());
					initialValues.put("date_creation", System.currentTimeMillis());
						
					retour = db.insert("fm_compo", null, initialValues);
				
				}
				db.setTransactionSuccessful();
			}
			catch(SQLiteConstraintException e){
				return -1;
			}
			finally{
				 db.endTransaction();
			}
		}
		return retour;
	}
	
	/**
	 * Opens no transaction of its own. When called from insertFicheMatchCompoTerrain, its rows
	 * commit or roll back with that transaction.
	 */
	public long insertRemplacants(Match match, int idSport, Onglet onglet)
	
	{
		long retour = -1;
		if(match.getComposition() != null)
		{
			ArrayList<ItemEquipe> listRemplacants=match.getComposition().getRemplacants();
		
			try {		
				if(listRemplacants!=null)
   				{
					@SuppressWarnings({ "unchecked" })
					ArrayList<ItemEquipe> datas = (ArrayList<ItemEquipe>) match.getComposition()
							  .getRemplacants().clone();
		
					for (ItemEquipe item : datas) {
				    
						ContentValues initialValues = new ContentValues();
						initialValues.put("id_sport", idSport);
						initialValues.put("id_match", match.getId());
						initialValues.put("j1_nom", item.getJ1().getNom());
						initialValues.put("j1_num", item.getJ1().getNumMaillot());
						initialValues.put("j1_action", item.getJ1().getAction());
						initialValues.put("j1_terrain", item.getJ1().getTerrain());
						initialValues.put("j2_num", item.getJ2().getNumMaillot());
						initialValues.put("j2_nom", item.getJ2().getNom());
						initialValues.put("j2_action", item.getJ2().getAction());
						initialValues.put("j2_terrain", item.getJ2().getTerrain());
						initialValues.put("time_refresh", onglet.getTimeRefresh());
						initialValues.put("date_creation", System.currentTimeMillis());
							
						retour = db.insert("fm_remplacants", null, initialValues);
				
					}
			
				}
			}
		
			catch(SQLiteConstraintException e){
				return -1;
			}			
		}
		return retour;
	}
	
	
	
	/**
	 * Writes one row per player for each line of each team's formation. For example, {1:[a,b],
	 * 2:[c]} for team 1 gives three rows, with ligne 1, 1, 2 and equipe 1. Like insertRemplacants,
	 * it relies on the caller's transaction.
	 */
	public long insertJoueurs(Match match, int idSport, Onglet onglet) 
	
	{ 
		long retour = -1;
		Composition compo=match.getComposition();
		
		try{
		 if(compo!=null)
		   {
			
		if (match.getComposition().getFormationEquipe1() != null)
		{
			for(Map.Entry<Integer, ArrayList<JoueurFoot>> entry1 : match.getComposition().getFormationEquipe1().entrySet())
			{
				Integer key = entry1.getKey();		
				for(int j=0 ; j<entry1.getValue().size();j++)
				{
			// Ajout des joueurs
				ContentValues initialValues = new ContentValues();
				initialValues.put("id_sport", idSport);
				initialValues.put("id_match", match.getId());
				// The map key is the formation line, so its order fixes how players are grouped
				// when read back.
				initialValues.put("ligne", key);//LIGNE DE LA COMPOSITION
				initialValues.put("equipe", 1);//EQUIPE 1
				initialValues.put("nom_joueur", entry1.getValue().get(j).getNom());
				initialValues.put("num_joueur", entry1.getValue().get(j).getNumMaillot());
				initialValues.put("remplacement", entry1.getValue().get(j).getRemplacant());
				initialValues.put("carton", entry1.getValue().get(j).getCarton());
				initialValues.put("ordre", entry1.getValue().get(j).getOrdre());
		
				retour = db.insert("fm_joueurs", null, initialValues);
				}
			}
		}
		if (match.getComposition().getFormationEquipe2() != null)
		{
			for(Map.Entry<Integer, ArrayList<JoueurFoot>> entry2 : match.getComposition().getFormationEquipe2().entrySet())
			{
				Integer key = entry2.getKey();		
				for(int j=0 ; j<entry2.getValue().size();j++)
				{
			// Ajout des joueurs
				ContentValues initialValues = new ContentValues();
				initialValues.put("id_sport", idSport);
				initialValues.put("id_match", match.getId());
				initialValues.put("ligne", key);//LIGNE DE LA COMPOSITION
				initialValues.put("equipe", 2);//EQUIPE 2
				initialValues.put("nom_joueur", entry2.getValue().get(j).getNom());
				initialValues.put("num_joueur", entry2.getValue().get(j).getNumMaillot());
				initialValues.put("remplacement", entry2.getValue().get(j).getRemplacant());
				initialValues.put("carton", entry2.getValue().get(j).getCarton());
				initialValues.put("ordre", entry2.getValue().get(j).getOrdre());
		
				retour = db.insert("fm_joueurs", null, initialValues);
				}
			}
		}
		
		
	  }	
	}
		catch(SQLiteConstraintException e){
			return -1;
		}
     	    
	return retour;		
	}
	
	
	/**
	 * Insertion compos du terrain
	 */
	public long insertFicheMatchCompoTerrain(Match match, int idSport, Onglet onglet) {
		long retour = -1;
		db.beginTransaction();
			try {			
	
					ContentValues initialValues = new ContentValues();
					initialValues.put("_id", match.getId());
					initialValues.put("id_sport", idSport);
					if(match.getComposition() != null)
					{
						initialValues.put("arbitre", match.getComposition().getArbitre());
						initialValues.put("entraineur_e1", match.getComposition().getEntraineurEquipe1());
						initialValues.put("entraineur_e2", match.getComposition().getEntraineurEquipe2());
						initialValues.put("maillot_e1", match.getComposition().getMaillotEquipe1());
						initialValues.put("maillot_e2", match.getComposition().getMaillotEquipe2());
						
						if(match.getComposition().getGardienEquipe1() != null)
						{
							initialValues.put("goal_nom_e1", match.getComposition().getGardienEquipe1().getNom());
							initialValues.put("goal_num_e1", match.getComposition().getGardienEquipe1().getNumMaillot());
							initialValues.put("goal_remplacement_e1", match.getComposition().getGardienEquipe1().getRemplacant());
							initialValues.put("goal_carton_e1", match.getComposition().getGardienEquipe1().getCarton());
						}
						if(match.getComposition().getGardienEquipe2() != null)
						{
							initialValues.put("goal_nom_e2", match.getComposition().getGardienEquipe2().getNom());
							initialValues.put("goal_num_e2", match.getComposition().getGardienEquipe2().getNumMaillot());
							initialValues.put("goal_remplacement_e2", match.getComposition().getGardienEquipe2().getRemplacant());
							initialValues.put("goal_carton_e2", match.getComposition().getGardienEquipe2().getCarton());
						}
						
						
					}
					initialValues.put("time_refresh", onglet.getTimeRefresh());
					initialValues.put("date_creation", System.currentTimeMillis());
					// If a row with this _id already exists, insert returns -1 without throwing.
					// The substitutes and players below are still written and committed.
					retour = db.insert("fm_compo_terrain", null, initialValues);
					
					// Both calls run inside the transaction opened above, and their results are
					// ignored. Only the result of the fm_compo_terrain insert is returned.
					insertRemplacants(match, idSport, onglet);
					insertJoueurs(match, idSport, onglet);
					
					
					db.setTransactionSuccessful();
	
			}
			catch(SQLiteConstraintException e){
				return -1;
			}
			finally{
				 db.endTransaction();
			}
		return retour;
	}
	
	/**
	 * Insertion commentaires de la fiche match
	 */
	public long insertFicheMatchCommentaires(Match match, int idSport, Onglet onglet) {
		long retour = -1;
		if(match.getCommentaire() != null)
		{
			db.beginTransaction();
			try {			
				@SuppressWarnings("unchecked")
				ArrayList<Commentaire> datas = (ArrayList<Commentaire>)match.getCommentaire().clone();
	
				for (Commentaire item : datas) {
				
					ContentValues initialValues = new ContentValues();
					initialValues.put("id_sport", idSport);
					initialValues.put("id_match", match.getId());
					initialValues.put("comm_img", item.getImg());
					initialValues.put("comm_tps", item.getTempsDeJeu());
					initialValues.put("comm_texte", item.getTexte());
					initialValues.put("comm_url", item.getUrl());
					initialValues.put("time_refresh", onglet.getTimeRefresh());
					initialValues.put("date_creation", System.currentTimeMillis());
						
					retour = db.insert("fm_comm", null, initialValues);
				}
				db.setTransactionSuccessful();
			}
			catch(SQLiteConstraintException e){
				return -1;
			}
			finally{
				 db.endTransaction();
			}
		}
		return retour;
	}
	/**
	 * Insertion de l'historique des rencontres
	 */
	public long insertFicheMatchHisto(Match match, int idSport) {
		deleteFicheMatchHisto(match, idSport);
		long retour = -1;
		if(match.getHistorique() != null)
		{
			db.beginTransaction();
			try {		
					
				@SuppressWarnings("unchecked")
				ArrayList<Historique> datas = (ArrayList<Historique>)match.getHistorique().clone();
	
				for (Historique item : datas) {
					
					ContentValues initialValues = new ContentValues();

					initialValues.put("id_sport", idSport);
					initialValues.put("id_match", match.getId());
					initialValues.put("date", item.getDateDebut());
					initialValues.put("libelle_champ", item.getLibelleChampionnat());
					initialValues.put("visitor", item.getDomicile());
					// Only the first score of each entry is stored. An empty score list throws
					// IndexOutOfBoundsException, which this method does not catch.
					initialValues.put("score_j1", ((Score) item.getScore().get(0)).getScoreJ1());
					initialValues.put("score_j2", ((Score) item.getScore().get(0)).getScoreJ2());
												
					retour = db.insert("histo", null, initialValues);
				}
				db.setTransactionSuccessful();
				
			}
			catch(SQLiteConstraintException e){
				return -1;
			}
			finally{
				 db.endTransaction();
			}
		}
		return retour;
	}
	/**
	 * Insertion des temps forts
	 */
	public long insertFicheMatchTpsForts(Match match, int idSport, Onglet onglet) {
		// This delete runs on the histo table for this match before the fm_tps_fort rows are
		// written.
		deleteFicheMatchHisto(match, idSport);
		long retour = -1;
		if(match.getListeDetails() != null)
		{
			db.beginTransaction();
			try {		
				
				@SuppressWarnings("unchecked")
				ArrayList<Detail> datas = (ArrayList<Detail>)match.getListeDetails().clone();
				
				for (Detail item : datas) {
					
					ContentValues initialValues = new ContentValues();

					initialValues.put("id_sport", idSport);
					initialValues.put("id_match", match.getId());
					initialValues.put("tfr_equipe", item.getEquipe());
					initialValues.put("tfr_texte", item.getTexte());
					initialValues.put("tfr_tps", item.getTempsDeJeu());
					initialValues.put("tfr_type", item.getType());
					initialValues.put("tfr_passeur", item.getPasseur());
					initialValues.put("periode", item.getPeriode());
					initialValues.put("time_refresh", onglet.getTimeRefresh());
					initialValues.put("date_creation", System.currentTimeMillis());

					retour = db.insert("fm_tps_fort", null, initialValues);
				}
				db.setTransactionSuccessful();
			}
			catch(SQLiteConstraintException e){
				return -1;
			}
			finally{
				 db.endTransaction();
			}
		}
		return retour;
	}

	/**
	 * Builds the filter on a key of the form league_value. For example, idLigue 12 with journees
	 * "5" deletes rows whose journee_param is "12_5". When isNBA is true, dateNBA must not be
	 * null, and journees is not read.
	 */
	public boolean deleteCalendrier(long idSport,long idPays,long idLigue,String journees,String dateNBA,boolean isNBA) {
		String requeteWhere="";
		// Valeurs liées aux paramètres "?" de la clause where
		String[] whereArgs = null;
		if(isNBA)
		{
			if(!dateNBA.equals(""))
			{
				requeteWhere+= " and date_nba = ?";
				whereArgs = new String[] { idLigue +"_"+ dateNBA };
			}else
			{
				requeteWhere+= " and date_nba = 'ALL'";
			}
		}else
		{
			// An empty journees or "-1" selects the rows stored under 'ALL', and that case binds
			// no arguments.
			if(journees.equals("") || journees.equals("-1"))
			{
				requeteWhere+= " and journee_param = 'ALL'";
			}else
			{
				requeteWhere+= " and journee_param = ?";
				whereArgs = new String[] { idLigue +"_"+ journees };
			}
		}
		// Returns true only if at least one row was deleted. idSport and idPays are long values
		// concatenated into the clause. Only the league part is bound as an argument.
		return db.delete("cla_calendrier","id_sport=" + idSport +" and id_pays = "+idPays+requeteWhere , whereArgs) > 0;

	}

	public boolean deleteFicheMatchTpsForts(Match resultat,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("fm_tps_fort","id_sport = "+idSport+" and id_match = " + resultat.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}
	public boolean deleteListeDonneesClassement(long idSport, long idPays,
			long forme) {
		boolean retour = false;
		try{
			retour = db.delete("cla_liste_donnees","id_sport = "+idSport+" and id_pays = "+idPays+" and forme = "+forme, null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;	
	}

	public boolean deleteFicheMatchHisto(Match resultat,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("histo","id_sport = " + idSport + " and id_match = " +  resultat.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}
	
	
	/**
	 * Private and not called from the methods shown here. It follows the same rule as the other
	 * deletes: true only if rows were removed.
	 */
	private boolean deleteStatistiquesMatch(Match match,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("fm_stats","id_sport = "+idSport+" and id_match = "+match.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}
	/**
	 * Sub-categories are deleted first. The boolean result reflects only the cla_liste_pays
	 * delete.
	 */
	public boolean deleteListePaysClassement(int idSport)
	{
		boolean retour = false;
		try{
			// The number of rows deleted from this table is not checked.
			db.delete("cla_sous_categorie","id_sport = "+idSport, null);
			retour = db.delete("cla_liste_pays","id_sport = "+idSport, null) > 0;
		}
		catch(SQLiteConstraintException e){}
	
		return retour;
	}

	public boolean deleteFicheMatchCommentaires(Match resultat,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("fm_comm","id_sport = " + idSport + " and id_match = " +  resultat.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}
	public boolean deleteFicheMatchCotes(Match resultat,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("fm_cotes","id_sport = " + idSport + " and id_match = " +  resultat.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}

	public boolean deleteFicheMatchCompo(Match resultat,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("fm_compo","id_sport = " + idSport + " and id_match = " +  resultat.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}
		
}
