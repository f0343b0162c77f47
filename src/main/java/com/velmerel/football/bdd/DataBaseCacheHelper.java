package com.velmerel.football.bdd;

/**
 * Holds the SQLite create statements, table names and column names for the local cache database.
 * Each table name constant must equal the name written inside its create statement, since the two
 * are kept separately.
 */
public class DataBaseCacheHelper {
	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE_ALERTES = "create table alertes (_id integer primary key);";

	/**
	 * The same column list is repeated in dir_liste_matchs, res_liste_matchs,
	 * res_liste_all_matchs, pro_liste_matchs and cla_calendrier. A column added here is not added
	 * to the others. _id alone is the key, as in dir_liste_matchs.
	 */
	private static final String DATABASE_CREATE_FAV_LISTE_MATCHS = "create table favoris (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer); ";

	/**
	 * Here _id alone is the integer primary key, so one row per match id whatever the sport. It
	 * aliases the rowid, so inserting without _id assigns the next free value.
	 */
	private static final String DATABASE_CREATE_DIRECT_LISTE_MATCHS = "create table dir_liste_matchs (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer); ";

	/**
	 * The primary key is (_id, id_sport), so the same match _id may be stored once per sport. A
	 * second row with the same pair conflicts. Because _id is not the sole integer primary key
	 * here, it is not a rowid alias and gets no automatic value.
	 */
	private static final String DATABASE_CREATE_RESULTAT_LISTE_MATCHS = "create table res_liste_matchs (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer, primary key (_id, id_sport)); ";

	/**
	 * Same key rule as res_liste_matchs: one row per (_id, id_sport) pair.
	 */
	private static final String DATABASE_CREATE_RESULTAT_LISTE_ALL_MATCHS = "create table res_liste_all_matchs (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer, primary key (_id, id_sport)); ";

	/**
	 * prono_st, cote_1 and cote_2 sit between eqp_1_gagnant and id_eqp_2. Every later column is
	 * therefore three positions further along than in the other match tables, which matters to
	 * reads by index rather than by name.
	 */
	private static final String DATABASE_CREATE_PRONOSTIC_LISTE_MATCHS = "create table pro_liste_matchs (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, prono_st text, cote_1 text, cote_2 text, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer); ";

	//////////////////////////////////////////////////////////
	// Page Classement
	//////////////////////////////////////////////////////////

	private static final String DATABASE_CREATE_CLA_SOUS_CATEGORIE = "create table cla_sous_categorie (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, id_champ integer, libelle text); ";

	/**
	 * With autoincrement, SQLite never reuses the _id of a deleted row, so ids only grow across
	 * repeated refreshes.
	 */
	private static final String DATABASE_CREATE_CLA_LISTE_PAYS = "create table cla_liste_pays (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, img text, libelle text, ordre integer, date_creation integer);";

	private static final String DATABASE_CREATE_CLA_LISTE_DONNEES = "create table cla_liste_donnees (_id integer primary key autoincrement, id_equipe integer, id_sport integer, id_langue integer, id_pays integer, id_champ integer,equipe_pts integer,equipe_vd integer,equipe_dd integer,equipe_nd integer,equipe_bpd integer,equipe_bcd integer,equipe_ve integer,equipe_de integer,equipe_ne integer,equipe_bpe integer,equipe_bce integer,equipe_j integer,equipe_place integer,favoris_champ integer,favorite_equipe integer,equipe_id_cote integer,id_cote_champ integer,equipe_nba integer,equipe_pts_dom integer,classement_buteurs integer,classement_passeurs integer,equipe_pts_ext integer,libelle text,libelle_champ text,ordre_champ integer,forme integer, toutes_rondes integer, forme_visible integer, direct integer, evolution integer, couleur_classement integer, fiche_equipe_visible integer, date_creation integer);";

	/**
	 * Unlike the other Classement tables, this one has no id_sport or id_langue column, so rows
	 * cannot be filtered by them.
	 */
	private static final String DATABASE_CREATE_CLA_CLASSEMENT_TENNIS = "create table cla_classement_tennis (_id integer primary key autoincrement, equipe_id_cote integer, id_position integer, nom_joueur text, points integer, evolution integer, sexe integer, favorite_equipe integer, date_creation integer);";

	/**
	 * Starts with the shared match columns and appends journee through date_nba after
	 * date_creation.
	 */
	private static final String DATABASE_CREATE_CLA_CALENDRIER = "create table cla_calendrier (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer, journee integer, id_ligue integer, journee_max integer, date_journee text, nba integer, nba_param text, journee_param text, date_nba text); ";

	//////////////////////////////////////////////////////////
	// Page Resultat
	//////////////////////////////////////////////////////////

	private static final String DATABASE_CREATE_RESULTAT = "create table res_liste_pays (_id integer primary key autoincrement, id_sport integer, date text, id_langue integer, id_pays integer, img text, libelle text, match integer, match_live integer, ordre integer, id_cote_champ integer, favoris_champ integer, date_creation integer); ";

	//////////////////////////////////////////////////////////
	// Page Dates Pronostic + Favoris
	//////////////////////////////////////////////////////////

	private static final String DATABASE_CREATE_DATE_MATCHS = "create table date_matchs (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text, date_creation integer); ";

	/**
	 * Unlike date_matchs and date_matchs_pronostics, this table has no date_creation column, so
	 * KEY_DATE_CREATION cannot be used against it.
	 */
	private static final String DATABASE_CREATE_DATE_MATCHS_FAVORIS = "create table date_matchs_favoris (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text); ";

	private static final String DATABASE_CREATE_DATE_MATCHS_PRONOSTICS = "create table date_matchs_pronostics (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text, date_creation integer); ";

	private static final String DATABASE_CREATE_PRONOSTIC = "create table pro_liste_pays (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, img text, libelle text, match integer, ordre integer, date text, date_creation integer); ";

	//////////////////////////////////////////////////////////
	// Fiche Match
	//////////////////////////////////////////////////////////

	private static final String DATABASE_CREATE_FICHE_MATCH = "create table fiche_match (_id integer primary key, id_sport integer, id_langue integer, img_pub text, url_pub text, score_playoff_j1 integer, id_cote_eqp_1 integer, eqp_1_favoris integer, id_cote_eqp_2 integer, eqp_2_favoris integer,score_playoff_j2 integer, time_refresh integer, etat integer, date_creation integer, temps_ecoule text, service integer, surface integer, double_match integer, eqp_1_nom text, eqp_2_nom text, favoris_match integer, hits_j1 integer, hits_j2 integer, erreurs_j1 integer, erreurs_j2 integer, nb_periodes integer, type_compo integer); ";

	// Table onglets

	private static final String DATABASE_CREATE_ONGLET = "create table onglet (_id integer primary key, id_sport integer, id_match integer, ordre_onglet integer, value_onglet integer); ";

	//////////////////////////////////////////////////////////////////////////////////////////
	// Parametres de l'api

	private static final String DATABASE_CREATE_PARAMETRES = "create table parametres (_id integer primary key, intervalle_min integer, bandeau_tps_affichage integer, bandeau_url_pub text, bandeau_url_web text, bandeau_delai integer, interstitiel_tps_affichage integer, interstitiel_delai integer, interstitiel_url_pub text, interstitiel_url_web text, bandeau_pile_1 integer, bandeau_pile_2 integer, bandeau_pile_3 integer, bandeau_pile_4 integer, bandeau_pile_5 integer, interstitiel_pile_1 integer, interstitiel_pile_2 integer, interstitiel_pile_3 integer, interstitiel_pile_4 integer, interstitiel_pile_5 integer, smart_ad_banniere_config text, smart_ad_interstitiel_config text, madvertise_banniere_token text, madvertise_interstitiel_token text, admarvel_banniere_partner_id text, admarvel_banniere_site_id text, admarvel_interstitiel_partner_id text, admarvel_interstitiel_site_id text, list_sport text, pub_defilante text, textes_defilants text, id_langue integer, date_creation integer);";

	/**
	 * _id is supplied by the caller. Inserting an _id that already exists conflicts, and omitting
	 * it lets SQLite pick one.
	 */
	private static final String DATABASE_CREATE_FM_COMMS = "create table fm_comm (_id integer primary key, id_sport integer, id_match integer,comm_texte text,comm_img text,comm_url text,comm_tps text,time_refresh integer,date_creation integer);";

	// Formes

	private static final String DATABASE_CREATE_FM_FORME = "create table fm_formes (_id integer primary key, id_sport integer, forme_j1 text, forme_j2 text, time_refresh integer,date_creation integer, is_visible integer);";

	// Table des Stats

	private static final String DATABASE_CREATE_FM_STATS = "create table fm_stats (_id integer primary key autoincrement, id_match integer, id_sport integer, indice integer, valeur_j1 integer, valeur_j2 integer, intitule text, is_visible integer); ";

	// Compo Club
	private static final String DATABASE_CREATE_FM_COMPO = "create table fm_compo (_id integer primary key, id_sport integer, id_match integer,j1_nom text,j1_num integer,j1_action integer,j1_terrain integer,j2_num integer,j2_nom text,j2_action integer,j2_terrain integer,time_refresh integer,date_creation integer); ";

	/**
	 * This table has no id_match column, unlike fm_compo and fm_remplacants. A row is found by _id
	 * and id_sport only.
	 */
	private static final String DATABASE_CREATE_FM_COMPO_TERRAIN = "create table fm_compo_terrain (_id integer primary key, id_sport integer,arbitre text,goal_nom_e1 text,goal_num_e1 integer,goal_carton_e1 integer,goal_remplacement_e1 integer,goal_nom_e2 text,goal_num_e2 integer,goal_carton_e2 integer,goal_remplacement_e2 integer,entraineur_e1 text,entraineur_e2 text,maillot_e1 integer,maillot_e2 integer,time_refresh integer,date_creation integer); ";

	private static final String DATABASE_CREATE_FM_REMPLACANTS = "create table fm_remplacants (_id integer primary key, id_sport integer, id_match integer,j1_nom text,j1_num integer,j1_action integer,j1_terrain integer,j2_num integer,j2_nom text,j2_action integer,j2_terrain integer,time_refresh integer,date_creation integer); ";

	/**
	 * cote_1, cote_n and cote_2 are real here but text in fm_prono, and cote_1 and cote_2 are text
	 * in pro_liste_matchs. The same KEY_COTE_* names read back as numbers in one table and strings
	 * in the others.
	 */
	private static final String DATABASE_CREATE_FM_COTES = "create table fm_cotes (_id integer primary key, id_match integer, id_sport integer,cote_logo text,cote_url text,cote_nom text,cote_1 real,cote_n real,cote_2 real,time_refresh integer,date_creation integer); ";

	/**
	 * Like fm_compo_terrain and fm_formes, this table has no id_match column.
	 */
	private static final String DATABASE_CREATE_FM_PRONO = "create table fm_prono (_id integer primary key, id_sport integer,cote_1 text,cote_1_url text,cote_n text,cote_n_url text,cote_2 text,cote_2_url text,justification text,conseil text,prono_st text,time_refresh integer,date_creation integer); ";

	// View bandeau video
	private static final String DATABASE_CREATE_FM_VIDEO = "create table fm_video (_id integer primary key,id_sport integer,id_match integer,video_id integer,video_url text,video_hebergeur text,video_buteur text,video_minute text,video_score text,video_highlights integer,time_refresh integer,date_creation integer);";

	// View historique face à face
	private static final String DATABASE_CREATE_FM_HISTO = "create table histo (_id integer primary key, id_match integer, id_sport integer,date text,libelle_champ text,visitor integer,score_j1 integer,score_j2 integer);";

	// View Temps Fort
	private static final String DATABASE_CREATE_FM_TPS_FORT = "create table fm_tps_fort (_id integer primary key, id_match integer, id_sport integer,tfr_equipe integer,tfr_texte text,tfr_tps text,tfr_passeur text,tfr_type integer,time_refresh integer,date_creation integer,periode integer);";

	// View joueurs de la compo
	private static final String DATABASE_CREATE_FM_JOUEURS = "create table fm_joueurs (_id integer primary key, id_sport integer,id_match integer ,equipe integert,nom_joueur text,num_joueur integer,ordre integer,ligne integer,remplacement integer,carton integer,date_creation integer); ";

	/**
	 * Rows get ids from autoincrement. ordre gives their display order, since _id alone only
	 * reflects insertion order.
	 */
	private static final String DATABASE_CREATE_SCORE = "create table score (_id integer primary key autoincrement, id_sport integer, id_match integer, score_j1 integer, score_j2 integer, ordre integer, match_score integer); ";

	private static final String DATABASE_NAME = "VelmeRel_Sports_Cache";
    /**
     * A create statement only runs when its table does not exist yet. A schema change reaches an
     * existing database file only through this version together with matching upgrade handling.
     */
    private static final int DATABASE_VERSION = 3;


    private static final String DATABASE_TABLE_ALERTES = "alertes";
    private static final String DATABASE_TABLE_FAV_LISTE_MATCHS = "favoris";
    private static final String DATABASE_TABLE_DIR_LISTE_MATCHS = "dir_liste_matchs";
    private static final String DATABASE_TABLE_DATE_MATCHS = "date_matchs";
    private static final String DATABASE_TABLE_DATE_MATCHS_FAVORIS = "date_matchs_favoris";
    private static final String DATABASE_TABLE_DATE_MATCHS_PRONOSTICS = "date_matchs_pronostics";

    // Page Classement
    private static final String DATABASE_TABLE_CLA_LISTE_PAYS = "cla_liste_pays";
    private static final String DATABASE_TABLE_CLA_LISTE_DONNEES = "cla_liste_donnees";
    private static final String DATABASE_TABLE_CLA_SOUS_CATEGORIE = "cla_sous_categorie";
    private static final String DATABASE_TABLE_CLA_CALENDRIER = "cla_calendrier";
    private static final String DATABASE_TABLE_CLA_CLASSEMENT_TENNIS = "cla_classement_tennis";

    // Page Resultat
    private static final String DATABASE_TABLE_RES_LISTE_MATCHS = "res_liste_matchs";
    private static final String DATABASE_TABLE_RES_LISTE_ALL_MATCHS = "res_liste_all_matchs";
    private static final String DATABASE_TABLE_RES_LISTE_PAYS = "res_liste_pays";

    // Page Pronostic
    private static final String DATABASE_TABLE_PRO_LISTE_PAYS = "pro_liste_pays";
    private static final String DATABASE_TABLE_PRO_LISTE_MATCHS = "pro_liste_matchs";

    // Fiche Match
    private static final String DATABASE_TABLE_FICHE_MATCH = "fiche_match";
    private static final String DATABASE_TABLE_FICHE_MATCH_COMPO = "fm_compo";
    private static final String DATABASE_TABLE_FICHE_MATCH_COMPO_TERRAIN = "fm_compo_terrain";
    private static final String DATABASE_TABLE_FICHE_MATCH_COMMS = "fm_comm";
    private static final String DATABASE_TABLE_FICHE_MATCH_STATS = "fm_stats";
    /**
     * Plural "fm_formes", while the create constant is named FM_FORME.
     */
    private static final String DATABASE_TABLE_FICHE_MATCH_FORME = "fm_formes";
    private static final String DATABASE_TABLE_FICHE_MATCH_COTES = "fm_cotes";
    private static final String DATABASE_TABLE_FICHE_MATCH_VIDEO = "fm_video";
    /**
     * The table is "histo", without the fm_ prefix the other Fiche Match tables use.
     */
    private static final String DATABASE_TABLE_FICHE_MATCH_HISTO = "histo";
    private static final String DATABASE_TABLE_FICHE_MATCH_TPS_FORT = "fm_tps_fort";
    private static final String DATABASE_TABLE_FICHE_MATCH_JOUEURS = "fm_joueurs";
    private static final String DATABASE_TABLE_FICHE_MATCH_PRONO = "fm_prono";
    private static final String DATABASE_TABLE_FICHE_MATCH_REMPLACANTS = "fm_remplacants";
    private static final String DATABASE_TABLE_ONGLET = "onglet";

    private static final String DATABASE_TABLE_SCORE = "score";

    // Général
    private static final String DATABASE_TABLE_PARAMETRES = "parametres";

    // Page Resultat
    private static final String KEY_DATE_JOURNEE = "date_journee";
    /**
     * date_journee and date_nba exist only in cla_calendrier, although they are grouped under Page
     * Resultat.
     */
    private static final String KEY_DATE_NBA = "date_nba";
    /**
     * couleur_classement, direct, classement_buteurs and classement_passeurs exist only in
     * cla_liste_donnees.
     */
    private static final String KEY_COULEUR_CLASSEMENT = "couleur_classement";
    private static final String KEY_DIRECT = "direct";
    private static final String KEY_CLASSEMENT_BUTEURS = "classement_buteurs";
    private static final String KEY_CLASSEMENT_PASSEURS = "classement_passeurs";

    // Resultat Sport principal
    private static final String KEY_DOUBLE_MATCH = "double_match";
    private static final String KEY_DEBUT = "debut";

    private static final String KEY_EQUIPE_2_CARTONS = "eqp_2_cartons";
    private static final String KEY_EQUIPE_1_CARTONS = "eqp_1_cartons";

    private static final String KEY_EQUIPE_1_IMG_JOUEUR = "eqp_1_img_joueur";

    private static final String KEY_EQUIPE_1_NOM = "eqp_1_nom";

    private static final String KEY_EQUIPE_1_GAGNANT = "eqp_1_gagnant";
    private static final String KEY_EQUIPE_2_GAGNANT = "eqp_2_gagnant";

    private static final String KEY_EQUIPE_1_IMG = "eqp_1_img";

    /**
     * The columns end in _favoris, not _favorite.
     */
    private static final String KEY_EQUIPE_1_FAVORITE = "eqp_1_favoris";
    private static final String KEY_EQUIPE_2_FAVORITE = "eqp_2_favoris";

    /**
     * "date" is a column of the match list tables, res_liste_pays, pro_liste_pays and histo. The
     * date_matchs tables use libelle_date instead.
     */
    private static final String KEY_DATE = "date";

    /**
     * Absent from alertes, cla_sous_categorie, date_matchs_favoris, onglet, fm_stats, histo and
     * score. Queries using this key against those tables fail.
     */
    private static final String KEY_DATE_CREATION = "date_creation";
    /**
     * Exists only in fm_prono.
     */
    private static final String KEY_CONSEIL = "conseil";

    // Fiche Match
    private static final String KEY_ARBITRE = "arbitre";
    /**
     * arbitre, entraineur_e1 and entraineur_e2 exist only in fm_compo_terrain.
     */
    private static final String KEY_ENTRAINEUR_E1 = "entraineur_e1";
    private static final String KEY_ENTRAINEUR_E2 = "entraineur_e2";
    /**
     * equipe and carton exist only in fm_joueurs. fm_compo_terrain stores cards as goal_carton_e1
     * and goal_carton_e2 instead.
     */
    private static final String KEY_EQUIPE = "equipe";
    private static final String KEY_CARTON = "carton";

    /**
     * All comm_ columns belong to fm_comm. comm_tps is text, not a number.
     */
    private static final String KEY_COMM_TEXTE = "comm_texte";
    private static final String KEY_COMM_IMG = "comm_img";
    private static final String KEY_COMM_URL = "comm_url";
    private static final String KEY_COMM_TPS = "comm_tps";

    /**
     * cote_logo, cote_url and cote_nom exist only in fm_cotes. The _url variants below exist only
     * in fm_prono.
     */
    private static final String KEY_COTE_LOGO = "cote_logo";
    private static final String KEY_COTE_URL = "cote_url";
    private static final String KEY_COTE_NOM = "cote_nom";
    private static final String KEY_COTE_1 = "cote_1";
    private static final String KEY_COTE_1_URL = "cote_1_url";
    private static final String KEY_COTE_N = "cote_n";
    private static final String KEY_COTE_N_URL = "cote_n_url";
    private static final String KEY_COTE_2 = "cote_2";
    private static final String KEY_COTE_2_URL = "cote_2_url";

    // Parametres de l'api
    private static final String KEY_BANDEAU_TPS_AFFICHAGE = "bandeau_tps_affichage";
    private static final String KEY_BANDEAU_URL_PUB = "bandeau_url_pub";
    private static final String KEY_BANDEAU_URL_WEB = "bandeau_url_web";
    /**
     * The column is named bandeau_delai, shorter than this constant's name.
     */
    private static final String KEY_BANDEAU_DELAI_AVANT_AFFICHAGE = "bandeau_delai";
    /**
     * This is a prefix, not a column. Append 1 to 5 to get a column name, e.g. "bandeau_pile_" + 3
     * gives "bandeau_pile_3". 0 or 6 names no column.
     */
    private static final String KEY_BANDEAU_PILE = "bandeau_pile_";
    /**
     * The columns say "banniere" where the constant names say BANDEAU. Use the constant rather
     * than rebuilding the name.
     */
    private static final String KEY_ADMARVEL_BANDEAU_PARTNER_ID = "admarvel_banniere_partner_id";
    private static final String KEY_ADMARVEL_BANDEAU_SITE_ID = "admarvel_banniere_site_id";
    private static final String KEY_ADMARVEL_INTERSTITIEL_PARTNER_ID = "admarvel_interstitiel_partner_id";
    private static final String KEY_ADMARVEL_INTERSTITIEL_SITE_ID = "admarvel_interstitiel_site_id";
}
