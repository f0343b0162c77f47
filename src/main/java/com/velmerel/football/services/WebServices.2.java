package com.velmerel.football.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.ads.DonneesParametre;
import com.velmerel.football.ads.TypeAnnonceur;
import com.velmerel.football.bdd.DataBaseFavoritesHelper;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Alerte;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Publicite;
import com.velmerel.football.entities.PubliciteDefilante;
import com.velmerel.football.entities.Score;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.views.Vue;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * These are static helpers that query the server, parse the JSON reply and write the results into
 * the cache, preferences, the application object or the favourites tables. Failures are printed
 * and swallowed, so callers get no error signal.
 */
public class WebServices {

	// execute le webservice parametres permettant de recuperer les donnees de parametrage de l'application
	public static void getParametres(Activity context, long idLangue){
		// A network error, or any required key that getInt or getString can't read, jumps to the
		// catches and abandons every later step. Settings assigned before that point stay in the
		// cache.
		try {
			String parametres = "idLangue=" + idLangue;
			parametres += "&token=" + Cache.getRegistrationID(context.getApplicationContext());
			parametres += "&u=" + Constants.Notification.UDID;
			parametres += "&codePays=" + DataHelper.getCodePays(context.getApplicationContext());
			String retourWebservice = doGet(context.getApplicationContext(),"parametres",parametres);
			JSONObject retourWS = new JSONObject(retourWebservice);
			// parametres par defaut
			Cache.getInstance(context.getApplicationContext()).parametreApplication = new DonneesParametre(context.getApplicationContext());
			
			// parametre nombre de secondes entre deux rafraichissement arriere-plan
            if(retourWS.getInt("M1")!=0 && retourWS.getInt("M1")<=120){
            	// M1 is in seconds and is accepted when nonzero and at most 120, while interval is
            	// in milliseconds. With M1 = 60 and interval = 30000, 30 < 60, so interval becomes
            	// 60000. A larger cached interval is kept.
            	Cache.getInstance(context.getApplicationContext()).intervalMinimum = retourWS.getInt("M1");
            	// si nombre de secondes dans le cache est inferieur a celui du webservice modifier
            	if(Cache.getInstance(context.getApplicationContext()).interval/1000<Cache.getInstance(context.getApplicationContext()).intervalMinimum){
            		// envoyer en milliseconde
            		Cache.getInstance(context.getApplicationContext()).interval = Cache.getInstance(context.getApplicationContext()).intervalMinimum*1000;    
            	}
            }
            
            // recuperer les parametres de la banniere
            Cache.getInstance(context.getApplicationContext()).publiciteBandeau = new Publicite(retourWS.getString("M2"), retourWS.getInt("M3"), retourWS.getInt("M4"), retourWS.getString("M5"));
           
            // recuperer les parametres de l'interstitiel
            Cache.getInstance(context.getApplicationContext()).publiciteInterstitiel = new Publicite(retourWS.getString("M6"),0, retourWS.getInt("M7"), retourWS.getString("M8"));
            
            // annonceurs banniere et interstitiel
            Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau = new LinkedList<TypeAnnonceur>();
            // Both stacks are rebuilt on every call, so advertisers from an earlier response never
            // carry over.
            Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel = new LinkedList<TypeAnnonceur>();
            
            // si presence du code annonceurs B
            if( !retourWS.getString("M10").equals("[\"\"]")){
            	// recuperer la liste des annonceurs disponibles
            	JSONArray listeAnnonceurs = retourWS.getJSONArray("M10");
            	// s'il y a de publicites
            	if(listeAnnonceurs.length()>0){
            		// M10 holding exactly one empty string means no banner advertisers. Otherwise
            		// the server's order is kept, and codes other than 1 to 6 and 8 are ignored.
            		for(int a=0; a<listeAnnonceurs.length(); a++){
            			switch(listeAnnonceurs.getInt(a)){ 
            				case 1 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.ADMOB); break;}
            				case 2 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.MBRAND);; break;}
            				case 3 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.INTERNE); break;}
            				case 4 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.MADVERTISE); break;}
            				case 5 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.ADTRIPLE); break;}
            				case 6 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.ADMARVEL); break;}
            				case 8 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurBandeau.add(TypeAnnonceur.MNG); break;}
            			} 
            		}
            	}   	            	
            }	
            
            // si presence du code annonceurs I et s'il y a de publicites
            JSONArray listeAnnonceurs;
            // The interstitial stack ends empty when M11 is null or an empty array.
            if(!retourWS.isNull("M11") && (listeAnnonceurs = retourWS.getJSONArray("M11")).length()>0){
            	Log.d("Interstitiel", "OK");
            	for(int a=0; a<listeAnnonceurs.length(); a++){
            		switch(listeAnnonceurs.getInt(a)){ 
            			case 1 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.ADMOB); break;}
            			case 2 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.MBRAND);; break;}
            			case 3 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.INTERNE); break;}
            			case 4 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.MADVERTISE); break;}
            			case 5 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.ADTRIPLE); break;}
            			case 6 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.ADMARVEL); break;}
            			case 8 : {Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.add(TypeAnnonceur.MNG); break;}
            		} 
            	}
            }
            else {
            	Log.d("Interstitiel", "Pas pr\u00e9sent");
            	Cache.getInstance(context.getApplicationContext()).pileAnnonceurInterstitiel.clear();
            }
            // Si cette application possede un identifiant Smart AD
            if(retourWS.getString("M12")!=null && !retourWS.getString("M12").equals("")){
            	// M12 is tested as a non-empty string but read with getInt, so it must be numeric.
            	Cache.getInstance(context.getApplicationContext()).publiciteBandeau.setSmartAdConfig(retourWS.getInt("M12"), retourWS.getString("M13"),retourWS.getInt("M16"));
            }
            
            // Si cette application possede un identifiant Smart AD
            if(retourWS.getString("M12")!=null && !retourWS.getString("M12").equals("")){
            	// The same M12 value serves both formats. The banner takes M13 and M16, and the
            	// interstitial takes M15 and M18.
            	Cache.getInstance(context.getApplicationContext()).publiciteInterstitiel.setSmartAdConfig(retourWS.getInt("M12"), retourWS.getString("M15"),retourWS.getInt("M18"));
            }
            
            // recuperer le token MADVERTISE
            if(retourWS.getString("M25")!=null){
            	// getString throws on a missing key, so M25, M26 and M19 must be present for the
            	// steps after them to run.
            	Cache.getInstance(context.getApplicationContext()).publiciteBandeau.setMadvertiseToken(retourWS.getString("M25"));
            	Cache.getInstance(context.getApplicationContext()).publiciteInterstitiel.setMadvertiseToken(retourWS.getString("M25"));
            }
            
            // recuperer les identifiants Ad Marvel
            if(retourWS.getString("M26")!=null){
            	Cache.getInstance(context.getApplicationContext()).publiciteBandeau.setAdMarvelConfig(retourWS.getString("M27"), retourWS.getString("M26"));
            	// M26 is shared by both formats. The banner takes M27 and the interstitial takes
            	// M28.
            	Cache.getInstance(context.getApplicationContext()).publiciteInterstitiel.setAdMarvelConfig(retourWS.getString("M28"), retourWS.getString("M26"));
            }
            
            // parametre de mise en cache
            if(retourWS.getString("M19")!=null)
            	Cache.getInstance(context.getApplicationContext()).parametreApplication.setParametreEnCache(retourWS.getString("M19").equals("1"));

            // recuperer la valeur des sports
            if(retourWS.getString("M20")!=null && retourWS.getString("M20").length()>0){
            	Cache.setListeDesSports( context.getApplicationContext(),retourWS.getString("M20").toString());
            } 

            // recuperer le message d'alerte
            if(retourWS.getString("M21")!=null && !retourWS.isNull("M21")){
            	// M21 is a JSON object sent as text, and id, message, lien and action are all
            	// required. When M21 is null, the previously cached alert is kept.
            	JSONObject texteAlerte = new JSONObject(retourWS.getString("M21"));
            	//mettre en cache l'alerte
            	Cache.getInstance(context.getApplicationContext()).alerte = new Alerte();
            	Cache.getInstance(context.getApplicationContext()).alerte.setId(texteAlerte.getLong("id"));
            	Cache.getInstance(context.getApplicationContext()).alerte.setMessage(texteAlerte.getString("message"));
            	Cache.getInstance(context.getApplicationContext()).alerte.setUrl(texteAlerte.getString("lien"));
            	Cache.getInstance(context.getApplicationContext()).alerte.setAction(texteAlerte.getString("action"));
            }
            
            // textes defilants
            if(Cache.getInstance(context.getApplicationContext()).publiciteDefilante==null)
            	Cache.getInstance(context.getApplicationContext()).publiciteDefilante = new PubliciteDefilante();
            // traiter la liste des textes renvoyee par le web service
            if(retourWS.getString("M22")!=null && !retourWS.isNull("M22")){
            	// Messages are rebuilt only when M22 is present. When it is null, the previous
            	// messages and URL stay in place.
            	Cache.getInstance(context.getApplicationContext()).publiciteDefilante.getListeMessages().clear();
            	Cache.getInstance(context.getApplicationContext()).textesDefilantsJSON = retourWS.getJSONArray("M22").toString();
            	JSONArray listeMessages = new JSONArray(Cache.getInstance(context.getApplicationContext()).textesDefilantsJSON);
            	// s'il y a au moins un message a afficher
            	if(listeMessages.length()>0)
            		for(int i=0; i<listeMessages.length(); i++){
            			Cache.getInstance(context.getApplicationContext()).publiciteDefilante.getListeMessages().add(listeMessages.getString(i));
            		}
            }
            // recuperer l'adresse web de la publicite defilante
            if(retourWS.getString("M23")!=null && !retourWS.isNull("M23")){
            	Cache.getInstance(context.getApplicationContext()).publiciteDefilante.setUrlWeb(retourWS.getString("M23"));
            }
            
            // recuperer la carence des interstitiels
            if(retourWS.getString("M29")!=null && !retourWS.isNull("M29")){
            	SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("com.velmerel.football_preferences", Context.MODE_APPEND);
            	// si la valeur dans les preferences « carenceInterstitiel » a ete modifiee
				if(! ( preferences.contains("carenceInterstitiel") && preferences.getInt("carenceInterstitiel", -1)== retourWS.getInt("M29") ) ){
					// creer un editeur de preferences
					SharedPreferences.Editor editeur = preferences.edit();
					// mettre a jour la carence
					editeur.putInt("carenceInterstitiel",retourWS.getInt("M29"));
					// The value is written only when it is missing or differs from M29. The start
					// date is set only the first time, so changing the value from 3 to 5 keeps the
					// original date.
					editeur.commit();
					// si la date de carence n'existe pas
					if(!preferences.contains("dateCarenceInterstitiel")){
						// enregistrer la date courante
						editeur.putLong("dateCarenceInterstitiel",(new Date()).getTime());
						editeur.commit();
					}
				}
            }
            
            // recuperer l'identifiant de l'application MNG
            if(!retourWS.isNull("M32")){
            	// An empty string clears the identifier to null, while a null M32 leaves the
            	// current value untouched. M33 and M34 follow the same rule.
            	String svalue = retourWS.getString("M32");
            	// si l'identifiant n'est pas renseigné
            	if(svalue.equals(""))
            		((VelmeRelApplication) context.getApplication()).setMNGIdApp(null);
            	// autrement (valeur a été renseignée)
            	else 
            		((VelmeRelApplication) context.getApplication()).setMNGIdApp(svalue);
            }
            
            // recuperer du placement banniere
            if(!retourWS.isNull("M33")){
            	String svalue = retourWS.getString("M33");
            	// si l'identifiant n'est pas renseigné
            	if(svalue.equals(""))
            		((VelmeRelApplication) context.getApplication()).setMNGPlacementIdBanniere(null);
            	// autrement (valeur a été renseignée)
            	else 
            		((VelmeRelApplication) context.getApplication()).setMNGPlacementIdBanniere(svalue);
            }
            
            // recuperer du placement interstitiel
            if(!retourWS.isNull("M34")){
            	String svalue = retourWS.getString("M34");
            	// si l'identifiant n'est pas renseigné
            	if(svalue.equals(""))
            		((VelmeRelApplication) context.getApplication()).setMNGPlacementIdInterstitiel(null);
            	// autrement (valeur a été renseignée)
            	else 
            		((VelmeRelApplication) context.getApplication()).setMNGPlacementIdInterstitiel(svalue);
            }
            
            // vider la liste de favoris et recuperer de nouveau les favoris en appelant le web service
            if(!retourWS.isNull("M35")){
            	JSONArray lSports = retourWS.getJSONArray("M35");
            	for(int i=0; i<lSports.length(); i++){
            		// Each sport listed in M35 is reloaded in turn. Every call first empties that
            		// sport's favourite and match tables.
            		getListeFavoris(context, idLangue, lSports.getInt(i));
            	}
            }
            
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	// charger les favoris depuis le web service
	public static void getListeFavoris(Activity context, long idLangue, int idSport){
		Cache cache = Cache.getInstance(context.getApplicationContext());
		DataBaseFavoritesHelper dbFavHelper = ((VelmeRelApplication)context.getApplication()).getDataFavoritesHelper();
		String parametres;
		try {
			parametres = "idLangue="+idLangue+"&idSport="+idSport+"&token="+Cache.getRegistrationID(context);
			String retourWebservice = doGet(context,"listeFavoris",parametres);
			// The reply is parsed before the tables are emptied, so a failed request or unparsable
			// reply leaves stored favourites as they were. A JSONException inside the loop below
			// leaves the tables partly refilled and skips the cache reload.
			JSONObject retourWS = new JSONObject(retourWebservice);
			String key="";
			// vider la table des favoris
			dbFavHelper.viderTable(idSport);
			// vider la table des matchs
			dbFavHelper.viderTableMatch(idSport);
			JSONObject jsonObject;
			// Every top-level key must map to an array, otherwise getJSONArray throws and ends the
			// load.
			for (Iterator<?> iter = retourWS.keys(); iter.hasNext();) {
				key = (String)iter.next();
				// recuperer la liste des favoris associee a chaque champs
				JSONArray listeFavoris = retourWS.getJSONArray(key);
				// s'il y a de favoris pour ce champs
				if(listeFavoris.length()>0){
					for(int i=0; i<listeFavoris.length(); i++){
						jsonObject = listeFavoris.getJSONObject(i);
						// s'il s'agit d'un match
						if(!jsonObject.isNull("libelle1")){
							// An entry with libelle1 is a match and must also carry id, debut and
							// libelle2. Otherwise champ gives type code 1102, and anything else
							// needs libelle and gets type code 1100.
							dbFavHelper.addMatchFavoris(String.valueOf(jsonObject.getLong("id")), jsonObject.getLong("debut"), jsonObject.getString("libelle1"), jsonObject.getString("libelle2"), idSport);
						}
						else if(!jsonObject.isNull("champ")){
							// creer le favoris de type champ
							dbFavHelper.addFavoris(String.valueOf(jsonObject.getLong("id")), String.valueOf(1102), 0L, jsonObject.getString("champ"), idSport);
						}
						else{
							// creer le favoris de type libelle
							dbFavHelper.addFavoris(String.valueOf(jsonObject.getLong("id")), String.valueOf(1100), 0L, jsonObject.getString("libelle"), idSport);
						}
					}
				}
			}
			// charger les favoris du Cache pour les mettre auy courant
			cache.loadMyFavorites((VelmeRelApplication)context.getApplication(), cache.getSportInstance(idSport));
							
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			// Only these three exception types are caught here. Any other exception reaches the
			// caller.
			e.printStackTrace();
		}
	}
	
	// rafraichir la liste des matchs favoris dans l'arriere-plan depuis l'affichage des matchs
	public static void refreshListeDesMatchsFavoris(Context context, List<Match> liste, long idSport, long idLangue, Vue vue){
		String retourWebservice;
		String parametres;
		JSONArray listeProgramme;
		JSONObject programme;
		ArrayList<Score> listeDesScores = new ArrayList<Score>();
		ArrayList<Match> listeMatchs=null;
		
		// deltaT is sent in seconds, so a view delta of 90000 ms goes out as 90.
		try {
			// creer les parametres de la requete GET
			parametres = "idSport="+idSport+"&idLangue="+idLangue+"&deltaT="+(vue.getDeltaT()/1000L);
			parametres += "&token="+Cache.getRegistrationID(context);
			parametres += "&u="+ Constants.Notification.UDID;
			parametres += "&decalHoraire="+DataHelper.getOffset();
			retourWebservice = doGet(context,"refreshFavoris",parametres);
			// The refresh reply is a top-level array with one object per match.
			listeProgramme = new JSONArray(retourWebservice);
			// vider tous les scores pour verifier si on a eu de nouveaux scores apres le rafraichissement
			for( Match m: liste)
				if(m.getScore()!=null)
					for(Score s: m.getScore())
						s.setNouveauScore(false);
			
			// Every existing score was reset to not new just above. After this pass, only scores
			// that changed in this refresh carry the flag, and an empty response leaves all flags
			// cleared.
			if(listeProgramme.length()>0){
				int i=0,j=0,n=0;
				boolean ok=false;
				// traitement de la reponse du webservice
				for(i=0; i<listeProgramme.length();i++){
					ok=false;
					// recuperer le match courant
					programme = listeProgramme.getJSONObject(i);
					if(programme!=null){
						// recherche dans la liste du programme du match a rafrachir
						for(Match m: liste){
							// vider la liste des scores
							listeDesScores.clear();
							// si l'id de ce rancontre est identique a l'id de la reponse du webservice
							if(m.getId()==programme.getLong("RM1")){
									// mettre a jour l'etat, le temps ecoule et la disponibilite de videos
									m.setEtat(programme.getInt("RM3"));
									m.setTempsEcoule(programme.getString("RM2"));
									m.setVideosDisponibles(programme.getInt("RM10")==1);
								
										// Only ArrayIndexOutOfBoundsException is absorbed here,
										// for example an entry "2" with no '#'. After it, the
										// winner and service steps below still run for this match,
										// and its state and elapsed time are already updated.
										try{
											if(m.getScore()==null){
												m.setScore(new ArrayList<Score>());
											}
											// si la fiche contient un score
											JSONArray listeDesScoresJSON = new JSONArray(programme.getString("RM4"));
											// echoue si la liste des scores est vide
											listeDesScoresJSON.getString(0).split("#");
											String s[];
											for(j=0; j<listeDesScoresJSON.length(); j++){
												// Entries are "J1#J2", so "3#1" gives Score(3, 1,
												// j). An entry with an empty first part is skipped,
												// but j still counts it. For ["", "2#0"], one Score
												// with index 1 is stored at position 0.
												s=listeDesScoresJSON.getString(j).split("#");
												if(s[0].length()>0){
													listeDesScores.add(new Score(Integer.parseInt(s[0]), Integer.parseInt(s[1]), j));
												}
											}
									
											// ajouter les scores dans la liste des scores
											for(n=0; n<listeDesScores.size(); n++){
												// si ce score est a mettre a jour
												if(m.getScore().size()>n){
													// si ce score a change
													if(m.getScore().get(n).getScoreJ1()!=listeDesScores.get(n).getScoreJ1() || m.getScore().get(n).getScoreJ2()!=listeDesScores.get(n).getScoreJ2()){
														// Scores are compared by position. The flag is set
														// on the new object because that object replaces the
														// old one at the same position. Old scores beyond
														// the length of the response are never removed.
														listeDesScores.get(n).setNouveauScore(true);
													}
													// mise a jour du score
													m.getScore().set(n, listeDesScores.get(n));
												}
												// ajouter le nouveau score non existant dans la liste
												else{
													// A score appended here is never flagged as new,
													// even if the match had no score before.
													m.getScore().add(listeDesScores.get(n));
												}
											}
										}catch(ArrayIndexOutOfBoundsException e){}
									// si le match est fini et qu'il y a un gagnant
									switch(programme.getInt("RM5")){
										// RM5 equal to 1 or 2 marks a winner. Any other value
										// changes nothing, and a winner flag is never reset here.
										case 1 : m.getEquipe1().setGagnant(true); break;
										case 2 : m.getEquipe2().setGagnant(true); break;
									}
									
									// pour le sport 2, recuperer et mettre a jour l'etat du service
									if(idSport==2l){                                                                                                                                              
										// RM7 is read only for sport 2. Other sports don't need
										// the key.
										m.setService(programme.getInt("RM7"));
									}
									
									ok=true;
									// The search stops at the first match in liste with that id.
									break;
							}
						}
						// si le match n'a pas ete ajoute mais il est en cours
						if(!ok && programme.getInt("RM3")==2){
							// recuperer la liste des matchs en cours apres le rafraichissement
							if(listeMatchs==null)
								listeMatchs = WebServices.getListeDesMatchs(context, idSport, idLangue, '0', -1, null, true);
							// The full listing is fetched at most once per refresh, however many
							// unknown in-progress entries arrive. Adding to liste is done after
							// the for-each over it has finished for this entry, and later entries
							// can then match the added match.
							for(Match m : listeMatchs)
								// si c'est le match nouvellement ajoute
								if(m.getId()==programme.getLong("RM1")){
									// ajouter le match dans la liste
									liste.add(m);
									break;
								}
						}
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is reached after success and after any caught failure alike.
		System.gc();
	}
}
