/*
 * Groups the app's shared constants into nested classes: sport ids, tab indexes, screen, tab,
 * sheet, ranking and menu codes, image folder prefixes, preference keys, notification action codes
 * and analytics labels. Values are unique only within a group, so numbers repeat across groups,
 * for example 1000 is both Classement.general and Action.GESTION_FAVORIS, and only the reading
 * code's context tells them apart. Flurry also holds two helpers that turn a sport id or a boolean
 * into a label.
 */
package com.velmerel.football.helper;

public class Constants {
	
	/**
	 * Sport ids skip 7, so they are not a dense range and cannot index an array directly;
	 * DataHelper.getListeMatchForCategorie filters TENNIS matches by championship instead of by
	 * country.
	 */
	public class SportID {
		public static final int FOOTBALL = 1;
		public static final int TENNIS = 2;
		public static final int BASKET_BALL = 3;
		public static final int RUGBY = 4;
		public static final int FOOTBALL_US = 5;
		public static final int BASE_BALL = 6;
		public static final int HANDBALL = 8;
		public static final int VOLLEYBALL = 9;
		public static final int HOCKEY = 10;		
	}
	
	/**
	 * Tennis championship ids start at 0, unlike SportID, which starts at 1.
	 */
	public static class ChampionnatTennis{
		public static final int ATP = 0;
		public static final int WTA = 1;
	}
	
	public class BundleInfos {
        public static final String ID_SPORT = "idSport";
    }
	
	/**
	 * Each value ends with a slash, so a file name can be appended to it directly to form a path.
	 */
	public static class TypeImages {
		public static final String Maillot = "maillots/";
		public static final String Pays = "pays/";
		public static final String Actions = "actions/";
		public static final String Icones = "icones/";
		public static final String Bookmakers = "bookmakers/";
		public static final String Portraits = "portraits/";
		public static final String Equipes = "fiches/";
		public static final String Pub = "pubs/";			
	}		
	
	/**
	 * Keys for stored preferences; DataHelper.getSportPrefere opens the store named by
	 * PARAMETRE_APP and reads its "sport" int, defaulting to FOOTBALL.
	 */
	public class Preference {
		public static final String PREF_NAME = "com.velmerel.football_preferences";
		public static final String INTERVALLE = "intervalle";
		public static final String NOTIFICATION = "notification";
		public static final String PRONOSTICS = "pronostics";
		public static final String SOUND = "alertesSons";
		public static final String VIBRATION = "vibration";
		public static final String VIDEO = "videos";
		public static final String PARAMETRE_APP = "parameters_sosscores_sports";
		public static final String DEBUT_MATCH = "debut_match";
		public static final String FIN_DE_MATCH = "fin_de_match";
		public static final String CARTON_ROUGE = "carton_rouge";
		public static final String SCORE = "score";
		public static final String SCORE_PERIODE = "score_periode";		
	}
	
	/**
	 * Tab indexes 0 to 4; DataHelper.getDateValue labels RESULTAT and FAVORIS with the aujourdhui
	 * string, PRONOSTIC with tous_les_pronos, and leaves DIRECT or CLASSEMENT null unless a date
	 * string is given.
	 */
	public static class Onglet{
		public static final int RESULTAT = 0; 
		public static final int DIRECT = 1;
		public static final int PRONOSTIC = 2;
		public static final int CLASSEMENT = 3;
		public static final int FAVORIS = 4;
	}
	
	public class Type {
		public static final int listePays = 10;
		public static final int listeMatch = 20;
		public static final int ficheMatch = 30;
		public static final int listeVide = 40;
	}
	
	public class TypeOnglet{
		public static final int tempsFort = 0;
		public static final int resume = 1;
		public static final int stats = 2;
		public static final int compo = 3;
		public static final int prono = 4;
		public static final int cotes = 5;
		public static final int general = 6;
		/**
		 * videos shares the value 6 with general, so a switch over these codes cannot hold both as
		 * separate cases, and a stored 6 reads as either.
		 */
		public static final int videos = 6;
		public static final int domicile = 7;
		public static final int exterieur = 8;
		public static final int forme = 9;
		public static final int calendrier = 10;
		public static final int buteurs = 11;
		public static final int tempsReel = 12;
		public static final int passeurs = 13;
		public static final int effectif = 14;
		public static final int matchs = 15;
		public static final int saison = 16;
		public static final int biographie = 17;
		public static final int statistiques = 18;
	}
	
	/**
	 * Sheet codes occupy 1400 to 1403 and button codes 1600 to 1602, away from the other numeric
	 * groups in this class.
	 */
	public class TypeFiche{
		public static final int equipe = 1400;
		public static final int details = 1401;
		public static final int commentaires = 1402;
		public static final int match = 1403;
	}
	
	public class Bouton{
		public static final int Calendrier = 1600;
		public static final int Favoris = 1601;
		public static final int Facebook = 1602;
	}
	
	public static class Stats {
		public static final int stats = 1001;
		public static final int historique = 1002;
		public static final int forme = 1003;
		public static final int pub = 1004;
	}
	
	/**
	 * Ranking codes step by 10 from 1000 to 1070, with nine unused values between neighbours,
	 * unlike the groups around them.
	 */
	public class Classement {
		public static final int general = 1000;
		public static final int domicile = 1010;
		public static final int visiteur = 1020;
		public static final int forme = 1030;
		public static final int calendrier = 1040;
		public static final int buteurs = 1050;
		public static final int tempsReel = 1060;
		public static final int passeurs = 1070;
	}
	
	/**
	 * Three favourite kinds, team, match and championship, which are the same three that the
	 * remove actions in the favoris package handle.
	 */
	public class TypeFavoris{
		public static final int equipe = 1100;
		public static final int match = 1101;
		public static final int championnat = 1102;
	}
	
	/**
	 * Menu item codes run consecutively from 1200 to 1210.
	 */
	public class itemMenu{
		public static final int contact = 1200;
		public static final int commenter = 1201;
		public static final int inviter = 1202;
		public static final int parametres = 1203;
		public static final int aPropos = 1204;
		public static final int refresh = 1205;
		public static final int quitter = 1206;
		public static final int supprimer = 1207;
		public static final int modifier = 1208;
		public static final int signalerBug = 1209;
		public static final int interstitiel = 1210;
	}	
	
	public static class Action{
		public static final int GESTION_FAVORIS = 1000;
	}
	
	public static class Pronostic{
		public static final int conseil = 2001;
		public static final int pronostic_avant_match = 2002;
	}
	
	/**
	 * The remove actions pass "eid", "cid" or "mid" as their first constructor argument and "ue",
	 * "uc" or "um" as the second as literals, not through these fields, so editing a value here
	 * does not reach them.
	 */
	public static class Notification{
		//Types d'action
		public static final String TYPE_ACTION_EQUIP = "eid";
		public static final String TYPE_ACTION_LT = "lt";
		public static final String TYPE_ACTION_CHAMP = "cid";
		public static final String TYPE_ACTION_MATCH = "mid";
		public static final String TYPE_ACTION_BUT_OU_SET = "b";
		public static final String TYPE_ACTION_FIN_MATCH = "f";
		public static final String TYPE_ACTION_SEND_TOKEN = "st";
		public static final String TYPE_ACTION_SUBSCRIBE_MATCH = "sm";
		public static final String TYPE_ACTION_SUBSCRIBE_EQUIP = "se";
		public static final String TYPE_ACTION_SUBSCRIBE_CHAMP = "sc";
		public static final String TYPE_ACTION_UNSUBSCRIBE_MATCH = "um";
		public static final String TYPE_ACTION_UNSUBSCRIBE_EQUIP = "ue";
		public static final String TYPE_ACTION_UNSUBSCRIBE_CHAMP = "uc";
		public static final String TYPE_ACTION_UNSUBSCRIBE_NOTIF = "ua";

		//Param
		public static final String ID_DEVICE = "a";
		/**
		 * UDID is neither final nor initialised, so it stays null until some code assigns it, and
		 * any code can replace it.
		 */
		public static  String UDID;
	}
	
	/**
	 * Analytics event and parameter labels; none of these fields is final, so any code can
	 * reassign them at run time.
	 */
	public static class Flurry{
		public static String Sport = "Sport";
		public static String Page = "Page";
		public static String Onglet = "Onglet";
		public static String Action = "Action";
		public static String Mode_de_tri = "Mode de tri";
		public static String Nom_de_Bookmaker = "Nom de Bookmaker";
		public static String Ecran_de_sortie = "Ecran de sortie";		
		public static String OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT =  "Ouverture d'une option de partage/rapport";
		
		public static String AFFICHAGE_D_UNE_PAGE = "Affichage d'une Page";

		public static String LISTE_DES_MATCHS = "Liste des matchs";
		public static String FICHE_MATCH = "Fiche Match";		
		public static String LISTE_DES_PAYS = "Liste des pays";
		public static String GESTION_DES_FAVORIS = "Gestion des favoris";
		public static String AFFICHAGE_DE_CLASSEMENT = "Affichage de classement";
		public static String CLIC_BOOKMAKER = "Clic bookmaker";
		
		public static String FERMETURE_DE_L_APPLICATION = "Fermeture de l'application";
		public static String SELECTION_D_UN_ONGLET = "SÃ©lection d'un onglet ";
		public static String PARAMETRES = "AccÃ¨s aux paramÃ¨tres";
		
		public static String ACTIVER_DESACTIVER_NOTIFICATION = "Activation/DÃ©sactivation des notifications";
		public static String ALERTES_SON = "Activation/DÃ©sactivation du son des notifications";
		public static String Activer = "Activation";
		public static String Desactiver = "DÃ©sactivation";
		
		public static String ONGLET_RESULTATS = "RÃ©sultats";
		public static String ONGLET_DIRECT = "Direct";
		public static String ONGLET_PRONOSTICS = "Pronostics";
		public static String ONGLET_CLASSEMENT = "Classements";
		public static String ONGLET_FAVORIS = "Favoris";
		
		public static String BOUTON_DOMICILE = "Domicile";
		public static String BOUTON_GENERAL = "GÃ©nÃ©ral";
		public static String BOUTON_EXTERIEUR = "ExtÃ©rieur";
		public static String BOUTON_FORME = "Forme";
		public static String BOUTON_TEMPS_REEL = "Temps RÃ©el";
		
		public static String BOUTON_FACEBOOK = "Facebook";
		public static String BOUTON_TWITTER = "Twitter";
		public static String BOUTON_MAIL = "Mail";
		
		public static String SIGNALER_UN_BUG = "Rapport de bug";
		
		/**
		 * Maps a sport id to its display name, for example 3 gives "Basket"; an id outside the
		 * nine SportID values, such as 7, matches no case and returns null.
		 */
		public static String getSport(final int sportID){
			String sport = null;
			  switch(sportID){
			  case Constants.SportID.FOOTBALL:
				  sport = "Football";
				  break;
			  case Constants.SportID.TENNIS:
				  sport = "Tennis";
				  break;
			  case Constants.SportID.BASKET_BALL:
				  sport = "Basket";
				  break;
			  case Constants.SportID.RUGBY:
				  sport = "Rugby";
				  break;
			  case Constants.SportID.FOOTBALL_US:
				  sport = "Foot US";
				  break;
			  case Constants.SportID.BASE_BALL:
				  sport = "Base Ball";
				  break;
			  case Constants.SportID.HANDBALL:
				  sport = "Handball";
				  break;
			  case Constants.SportID.VOLLEYBALL:
				  sport = "Volleyball";
				  break;
			  case Constants.SportID.HOCKEY:
				  sport = "Hockey";
				  break;
			  }
			return sport;
		}
		
		/**
		 * Turns a switch state into a label, for example true gives Activer, which is
		 * "Activation".
		 */
		public static String getActivation(final boolean value){
			return value ? Activer : Desactiver;
		}
	}
}
