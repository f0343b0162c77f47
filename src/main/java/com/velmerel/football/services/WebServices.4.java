package com.velmerel.football.services;

import android.content.Context;

import com.velmerel.football.cache.Cache;
import com.velmerel.football.coteur.Coteur;
import com.velmerel.football.entities.Composition;
import com.velmerel.football.entities.Cote;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.ItemEquipe;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Pronostic;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.views.Onglet;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices {

	/**
	 * Returns null on a network or JSON failure, and an empty list when the server array is empty.
	 * A missing or non-numeric field raises JSONException, which discards the whole list.
	 */
	public static ArrayList<Match> getListeDesMatchsPronostics(Context context, long idSport, long idPaysChampionnat, long idLangue, String date) {
		String parametres;
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {	

			parametres = "idSport="+idSport+"&idLangue="+idLangue;
			// -1 means no championship filter, and a null date leaves the date parameter out.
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
				// P6 is in seconds and Date takes milliseconds. getLong makes this long
				// arithmetic, so 1500000000 gives 1500000000000.
				res.setDebut(new Date(obj.getLong("P6")*1000));
				res.setLibelleChampionnat(obj.getString("P18"));
				res.setEquipe1(new Equipe(obj.getLong("P7"), obj.getString("P9"), "", null, obj.getLong("P8")));
				res.getEquipe1().setImg(obj.getString("P19"));
				res.getEquipe1().setImgJoueur(obj.getString("P23"));
				res.setEquipe2(new Equipe(obj.getLong("P10"), obj.getString("P12"), "", null, obj.getLong("P11")));
				res.getEquipe2().setImg(obj.getString("P20"));
				res.getEquipe2().setImgJoueur(obj.getString("P24"));
				res.setNomGroup(obj.getString("P21"));
				// get().toString() accepts P14 whether the server sends it as a number or a
				// string.
				res.setPronostiqueSportrend(obj.get("P14").toString());
				res.setOrdreChampionnat(obj.getInt("P15"));
				// The position in the server array is kept as the match order.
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

	public static void getFicheMatchProno(Context context, long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport)
	{
		String parametres;			
		JSONObject obj = new JSONObject();

		try {

			parametres = "idLangue="+idLangue+"&idMatch="+resultat.getId()+"&idSport="+idSport;
			// refr=1 is sent only for refreshes.
			if(isRefresh)
				parametres+="&refr=1";		
			parametres = parametres + "&codePays="+DataHelper.getCodePays(context);

			String retourWebservice = doGet(context, "ficheMatchProno", parametres);

			// Analyse du JSON :
			JSONArray TabJSON = new JSONArray(retourWebservice);		
			obj = TabJSON.getJSONObject(0);

			if(obj.getString("F1").length()>0)
			{
				// F1 holds value pairs. For "a#b#c#d#e#f", Cote1 gets (b, a), CoteN gets (d, c)
				// and Cote2 gets (f, e). Any pair that is absent leaves the earlier value
				// unchanged.
				String[] param = obj.getString("F1").split("#");

				if(param.length>=2)						
					resultat.setCote1(new Pronostic(param[1], param[0], "", ""));
				if(param.length>=4)
					resultat.setCoteN(new Pronostic(param[3], param[2], "", ""));
				if(param.length>=6)
					resultat.setCote2(new Pronostic(param[5], param[4], "", ""));
			}

			// Seconds become milliseconds in int arithmetic, so 30 gives 30000. This runs only if
			// every earlier step succeeded.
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

			// The maxima start at 0. If F1 is empty or holds no entry with 6 fields, the best odds
			// are set to 0 while the earlier odds list is kept.
			float maxCote1 = 0, maxCoteN = 0,maxCote2 = 0;

			if(obj.getString("F1").length()>0)
			{
				JSONArray objDetail = new JSONArray(obj.getString("F1"));
				// The odds list is cleared only when F1 has content, so an empty F1 leaves the
				// previous list in place.
				resultat.getListeCotes().clear();

				for(int y=0; y < objDetail.length(); y++)
				{
					String[] param = objDetail.getString(y).split("#");

					// Entries with fewer than 6 "#" fields are skipped.
					if(param.length>=6)
					{
						// Float.parseFloat failing is caught by the general catch below. The list
						// then stays partly filled and the best odds are not updated.
						if(maxCote1<Float.parseFloat(param[3]))
							maxCote1 = Float.parseFloat(param[3]);

						if(maxCoteN<Float.parseFloat(param[4]))
							maxCoteN = Float.parseFloat(param[4]);

						if(maxCote2<Float.parseFloat(param[5]))
							maxCote2 = Float.parseFloat(param[5]);

						// The Cote arguments take fields 2, 0, 3, 4, 5 and then 1, in that order.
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
	 * Only ClientProtocol, IO and JSON exceptions are caught here. A NumberFormatException from
	 * parseInt or a too-short "#" entry reaches the caller, and the players list is left partly
	 * filled.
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

			// Players are rebuilt only when F1 has content. Otherwise the previous list is kept,
			// but the refresh time is still read.
			if(obj.getString("F1").length()>0)
			{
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
					// Placeholder used when this side has fewer entries than the other. It has
					// five fields, so the player id parses as 0, not -1. For example, with 11
					// entries against 9, rows 9 and 10 pair a real player with an empty-named
					// player whose id is 0.
					String[] param1 = {new String(""), new String("0"), new String("0"), new String("0"), new String("0")};							
					String[] param2 = {new String(""), new String("0"), new String("0"), new String("0"), new String("0")};

					if(objDetailEq1.length()>y)
					{
						// String.split drops trailing empty strings. An entry ending in "#" before
						// the id therefore has 4 fields and gets id -1.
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


			// Replaces any earlier composition on this Match before filling it.
			resultat.setComposition(new Composition());

			resultat.getComposition().setArbitre(obj.getString("arbitre"));
			resultat.getComposition().setEntraineurEquipe1(obj.getString("entraineur1"));
			resultat.getComposition().setEntraineurEquipe2(obj.getString("entraineur2"));

			// GARDIEN EQUIPE 1
			String[] gard1 = obj.getString("goalkeeper1").split("#");
			// Goalkeeper entries need at least 4 "#" fields. Unlike outfield players, a blank
			// field 1 is not replaced by "0".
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

			for(int y=0; y < joueurEq1.length(); y++)
			{
				// Creates the line list for index y if the map has none yet, then appends to it.
				if(resultat.getComposition().getFormationEquipe1().get(y)==null)
					resultat.getComposition().getFormationEquipe1().put(y, new ArrayList<JoueurFoot>());					

				// Keys of "joueurs1" are the strings "1" to n, stored at map index key-1. A
				// missing key throws and ends parsing.
				JSONArray ligneEquipe1 = joueurEq1.getJSONArray(Integer.toString(y+1));

				for(int z =0 ; z < ligneEquipe1.length(); z++)
				{
					String[] joueurEquipe1 = ligneEquipe1.getString(z).split("#");

					// Contrôle pour eviter un plantage
					if(joueurEquipe1[1].equals(""))					
						joueurEquipe1[1]="0";					


					// The five-argument constructor receives field 4 before field 3. Field 5 is
					// the optional player id.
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

					// Substitutes use only fields 1 and 2, with the third constructor argument
					// fixed at 0. Field 3 is never read, and field 4 is the optional id.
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

 
}
