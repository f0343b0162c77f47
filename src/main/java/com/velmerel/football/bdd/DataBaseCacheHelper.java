/*
 * Keeps a local SQLite cache of downloaded sports data so screens can be rebuilt from disk: match
 * lists, country and championship lists, standings, tennis rankings, date lists, match-sheet tabs,
 * app parameters and saved alert ids. Callers create the helper, call open() so the nested
 * SQLiteOpenHelper subclass hands a writable database to the shared db field, then call the
 * insert, delete, get and maj methods, and call close() at the end. Write methods turn entities
 * into ContentValues rows stamped with a date_creation time, usually with one transaction per
 * batch, and scores and tab lists go to their own tables as a side effect of building match rows.
 * Read methods keep only rows whose date_creation falls inside the caller's time window, rebuild
 * the entities, and record the first row's date_creation in the shared Cache singleton for that
 * sport and view. Any version change runs onUpgrade, which drops every table with its data and
 * recreates the schema.
 */
package com.velmerel.football.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.ads.TypeAnnonceur;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.comparator.ComparatorScoreByOrdre;
import com.velmerel.football.entities.ActionVideo;
import com.velmerel.football.entities.Alerte;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Commentaire;
import com.velmerel.football.entities.Composition;
import com.velmerel.football.entities.Cote;
import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.entities.Detail;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.Forme;
import com.velmerel.football.entities.Historique;
import com.velmerel.football.entities.ItemEquipe;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.JoueurTennis;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Pronostic;
import com.velmerel.football.entities.Publicite;
import com.velmerel.football.entities.PubliciteDefilante;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Statistique;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.views.Onglet;
import com.velmerel.football.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Holds the SQLite create statements, table names and column names for the local cache database.
 * Each table name constant must equal the name written inside its create statement, since the two
 * are kept separately.
 *
 * Writes cached lists of countries, sub-categories, standings and tennis rankings to local SQLite
 * tables. The KEY_ constants are the column names. open() must be called before any insert,
 * because db stays null until then.
 *
 * Writes downloaded data into cache tables and clears it again. Every method works on db, which
 * must be an open, writable database before any call.
 *
 * Cache des donnees des matchs dans la base locale.
 *
 * Helper for the local cache database: stores and reads cached matches, scores,
 * date lists and countries per sport.
 *
 * Reads stored football and tennis data from the local database and rebuilds
 * the matching entities.
 *
 * Classe représentant la base de données du cache
 *
 * Wraps the SQLite cache for match data and saved alerts. Every WHERE clause is built by
 * concatenating numeric ids into the SQL text, and no selection arguments are used, so the ids
 * must stay numeric.
 */
public class DataBaseCacheHelper {
	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE_ALERTES = "create table alertes (_id integer primary key);";

	/**
	 * Match-list layout that dir_liste_matchs and pro_liste_matchs also use: _id alone is the
	 * primary key, so db.replace with an existing match id overwrites that row whatever its
	 * id_sport. img_pays has no declared type, and temps_ecoule is declared string, which gives it
	 * numeric affinity in SQLite: text that reads as a number is stored as a number, so "45.0"
	 * comes back as "45". DatabaseHelper.onCreate runs its own literal copy of each create
	 * statement, so a schema change has to be made there to reach the database.
	 */
	private static final String DATABASE_CREATE_FAV_LISTE_MATCHS = "create table favoris (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer); ";

	/**
	 * Live-match table with the shared layout; getCountLive counts its rows per sport and country,
	 * and majNombreMatchsPays copies that count into res_liste_pays.match_live.
	 */
	private static final String DATABASE_CREATE_DIRECT_LISTE_MATCHS = "create table dir_liste_matchs (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer); ";

	/**
	 * Result matches are keyed by the pair (_id, id_sport), so one match id can be cached once per
	 * sport, and db.replace only overwrites a row that matches on both values.
	 */
	private static final String DATABASE_CREATE_RESULTAT_LISTE_MATCHS = "create table res_liste_matchs (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer, primary key (_id, id_sport)); ";

	/**
	 * Same layout and composite key as res_liste_matchs; majListeMatchs refreshes these rows with
	 * id_pays set to -1 instead of the caller's country id.
	 */
	private static final String DATABASE_CREATE_RESULTAT_LISTE_ALL_MATCHS = "create table res_liste_all_matchs (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer, primary key (_id, id_sport)); ";

	/**
	 * Prediction list: the shared match columns plus prono_st, cote_1 and cote_2 as text;
	 * getListeDesMatchsPronostics wraps cote_1 and cote_2 into Pronostic objects when it reads
	 * them.
	 */
	private static final String DATABASE_CREATE_PRONOSTIC_LISTE_MATCHS = "create table pro_liste_matchs (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, eqp_2_cartons integer, eqp_1_cartons integer, eqp_1_img_joueur text, eqp_2_img_joueur text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, prono_st text, cote_1 text, cote_2 text, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, videos_disponibles integer, date_creation integer); ";

	//////////////////////////////////////////////////////////
	// Page Classement
	//////////////////////////////////////////////////////////

	private static final String DATABASE_CREATE_CLA_SOUS_CATEGORIE = "create table cla_sous_categorie (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, id_champ integer, libelle text); ";

	/**
	 * Countries of the standings page. Each country's championships live in cla_sous_categorie
	 * under the same id_sport and id_pays, which is how getSousCategorie finds them again.
	 */
	private static final String DATABASE_CREATE_CLA_LISTE_PAYS = "create table cla_liste_pays (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, img text, libelle text, ordre integer, date_creation integer);";

	/**
	 * One row per team of one standings table. The forme column holds the forme argument given to
	 * insertListeDonneesClassement, and both the read and the delete filter on it, so the same
	 * team can be stored once per forme value; forme_visible is the team's own display flag.
	 */
	private static final String DATABASE_CREATE_CLA_LISTE_DONNEES = "create table cla_liste_donnees (_id integer primary key autoincrement, id_equipe integer, id_sport integer, id_langue integer, id_pays integer, id_champ integer,equipe_pts integer,equipe_vd integer,equipe_dd integer,equipe_nd integer,equipe_bpd integer,equipe_bcd integer,equipe_ve integer,equipe_de integer,equipe_ne integer,equipe_bpe integer,equipe_bce integer,equipe_j integer,equipe_place integer,favoris_champ integer,favorite_equipe integer,equipe_id_cote integer,id_cote_champ integer,equipe_nba integer,equipe_pts_dom integer,classement_buteurs integer,classement_passeurs integer,equipe_pts_ext integer,libelle text,libelle_champ text,ordre_champ integer,forme integer, toutes_rondes integer, forme_visible integer, direct integer, evolution integer, couleur_classement integer, fiche_equipe_visible integer, date_creation integer);";

	/**
	 * Tennis ranking rows split by the sexe column; getClassementTennis returns them sorted by
	 * id_position.
	 */
	private static final String DATABASE_CREATE_CLA_CLASSEMENT_TENNIS = "create table cla_classement_tennis (_id integer primary key autoincrement, equipe_id_cote integer, id_position integer, nom_joueur text, points integer, evolution integer, sexe integer, favorite_equipe integer, date_creation integer);";

	/**
	 * Shared match layout plus calendar columns. journee_param (non-NBA) and date_nba (NBA) hold
	 * either the text ALL or idLigue, an underscore and the caller's selection, and
	 * insertCalendrier, getCalendrier and deleteCalendrier must build that text the same way for
	 * the rows to be found.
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
	 * Favourite dates carry no date_creation column, so getDateMatchsFavoris reads them without
	 * any age limit and insertDateMatchsFavoris writes no timestamp.
	 */
	private static final String DATABASE_CREATE_DATE_MATCHS_FAVORIS = "create table date_matchs_favoris (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text); ";

	/**
	 * Same layout as date_matchs, kept in its own table so prediction dates and result dates are
	 * cleared and aged separately.
	 */
	private static final String DATABASE_CREATE_DATE_MATCHS_PRONOSTICS = "create table date_matchs_pronostics (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text, date_creation integer); ";

	/**
	 * Countries of the prediction page; reads select them by sport, language and the caller's date
	 * text, plus age.
	 */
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
	 * Commentary lines. _id is never supplied on insert, so SQLite assigns it and rows for a match
	 * accumulate until deleteFicheMatchCommentaires clears them.
	 */
	private static final String DATABASE_CREATE_FM_COMMS = "create table fm_comm (_id integer primary key, id_sport integer, id_match integer,comm_texte text,comm_img text,comm_url text,comm_tps text,time_refresh integer,date_creation integer);";

	// Formes

	private static final String DATABASE_CREATE_FM_FORME = "create table fm_formes (_id integer primary key, id_sport integer, forme_j1 text, forme_j2 text, time_refresh integer,date_creation integer, is_visible integer);";

	// Table des Stats

	private static final String DATABASE_CREATE_FM_STATS = "create table fm_stats (_id integer primary key autoincrement, id_match integer, id_sport integer, indice integer, valeur_j1 integer, valeur_j2 integer, intitule text, is_visible integer); ";

	// Compo Club
	private static final String DATABASE_CREATE_FM_COMPO = "create table fm_compo (_id integer primary key, id_sport integer, id_match integer,j1_nom text,j1_num integer,j1_action integer,j1_terrain integer,j2_num integer,j2_nom text,j2_action integer,j2_terrain integer,time_refresh integer,date_creation integer); ";

	/**
	 * One line-up header per match: _id is the match id, so a second plain insert for the same
	 * match is refused until the earlier row is deleted.
	 */
	private static final String DATABASE_CREATE_FM_COMPO_TERRAIN = "create table fm_compo_terrain (_id integer primary key, id_sport integer,arbitre text,goal_nom_e1 text,goal_num_e1 integer,goal_carton_e1 integer,goal_remplacement_e1 integer,goal_nom_e2 text,goal_num_e2 integer,goal_carton_e2 integer,goal_remplacement_e2 integer,entraineur_e1 text,entraineur_e2 text,maillot_e1 integer,maillot_e2 integer,time_refresh integer,date_creation integer); ";

	/**
	 * Substitute pairs, one row per ItemEquipe, found again by id_sport and id_match.
	 */
	private static final String DATABASE_CREATE_FM_REMPLACANTS = "create table fm_remplacants (_id integer primary key, id_sport integer, id_match integer,j1_nom text,j1_num integer,j1_action integer,j1_terrain integer,j2_num integer,j2_nom text,j2_action integer,j2_terrain integer,time_refresh integer,date_creation integer); ";

	/**
	 * Bookmaker odds are declared real, so getFicheMatchCotes can compare them with getFloat while
	 * also reading them back as strings for the Cote objects.
	 */
	private static final String DATABASE_CREATE_FM_COTES = "create table fm_cotes (_id integer primary key, id_match integer, id_sport integer,cote_logo text,cote_url text,cote_nom text,cote_1 real,cote_n real,cote_2 real,time_refresh integer,date_creation integer); ";

	/**
	 * One prediction row per match: _id is the match id, which is why insertFicheMatchProno can
	 * overwrite it with db.replace.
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
	 * Scores of every cached match. match_score is 1 for the set written from the match sheet and
	 * 0 for the set written with list rows, so the two sets are replaced and read independently;
	 * ordre is each entry's position, used for sorting on read.
	 */
	private static final String DATABASE_CREATE_SCORE = "create table score (_id integer primary key autoincrement, id_sport integer, id_match integer, score_j1 integer, score_j2 integer, ordre integer, match_score integer); ";

	/**
	 * Name of the cache database file that DatabaseHelper opens.
	 */
	private static final String DATABASE_NAME = "VelmeRel_Sports_Cache";
    /**
     * Schema version. When it goes up, SQLiteOpenHelper calls onUpgrade, which drops every table,
     * so a bump wipes the whole cache including saved alerts.
     */
    private static final int DATABASE_VERSION = 3;


    /**
     * Table names. Most queries below spell table names as string literals, so renaming a table
     * means changing those literals and the statement in onCreate as well.
     */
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
    private static final String DATABASE_TABLE_FICHE_MATCH_FORME = "fm_formes";
    private static final String DATABASE_TABLE_FICHE_MATCH_COTES = "fm_cotes";
    private static final String DATABASE_TABLE_FICHE_MATCH_VIDEO = "fm_video";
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
    private static final String KEY_DATE_NBA = "date_nba";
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

    private static final String KEY_EQUIPE_1_FAVORITE = "eqp_1_favoris";
    private static final String KEY_EQUIPE_2_FAVORITE = "eqp_2_favoris";

    /**
     * Text key of the edition a list belongs to; the delete and read methods compare it exactly
     * through a bound parameter.
     */
    private static final String KEY_DATE = "date";

    /**
     * Holds System.currentTimeMillis() at write time; the readers compare it with the caller's
     * time minus a window to decide whether cached rows are still usable.
     */
    private static final String KEY_DATE_CREATION = "date_creation";
    private static final String KEY_CONSEIL = "conseil";

    // Fiche Match
    private static final String KEY_ARBITRE = "arbitre";
    private static final String KEY_ENTRAINEUR_E1 = "entraineur_e1";
    private static final String KEY_ENTRAINEUR_E2 = "entraineur_e2";
    private static final String KEY_EQUIPE = "equipe";
    private static final String KEY_CARTON = "carton";

    private static final String KEY_COMM_TEXTE = "comm_texte";
    private static final String KEY_COMM_IMG = "comm_img";
    private static final String KEY_COMM_URL = "comm_url";
    private static final String KEY_COMM_TPS = "comm_tps";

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
    private static final String KEY_BANDEAU_DELAI_AVANT_AFFICHAGE = "bandeau_delai";
    /**
     * Prefix of the five numbered banner stack columns; insertParametres appends a counter
     * starting at 1, and getParametres reads bandeau_pile_1 to bandeau_pile_5.
     */
    private static final String KEY_BANDEAU_PILE = "bandeau_pile_";
    private static final String KEY_ADMARVEL_BANDEAU_PARTNER_ID = "admarvel_banniere_partner_id";
    private static final String KEY_ADMARVEL_BANDEAU_SITE_ID = "admarvel_banniere_site_id";
    private static final String KEY_ADMARVEL_INTERSTITIEL_PARTNER_ID = "admarvel_interstitiel_partner_id";
    private static final String KEY_ADMARVEL_INTERSTITIEL_SITE_ID = "admarvel_interstitiel_site_id";

	private static final String KEY_ID_MATCH = "id_match";
	private static final String KEY_PHASE_COMPET = "phase_compet";
	private static final String KEY_SCORE_J1 = "score_j1";
	private static final String KEY_SCORE_J2 = "score_j2";
	private static final String KEY_LIBELLE = "libelle";
	private static final String KEY_INTITULE = "intitule";
	private static final String KEY_SPORT = "id_sport";
	private static final String KEY_ID_EQUIPE_1 = "id_eqp_1";
	private static final String KEY_ID_EQUIPE_2 = "id_eqp_2";
	private static final String KEY_IMG = "img";
	private static final String KEY_MATCH = "match";
	private static final String KEY_MATCH_LIVE = "match_live";
	private static final String KEY_MATCH_SCORE = "match_score";
	/**
	 * favoris_champ appears in the country, match, calendar and standings tables; majFavorisChamp
	 * and supprimerTousLesFavoris update it across those tables.
	 */
	private static final String KEY_FAVORITE_CHAMP = "favoris_champ";
	private static final String KEY_ORDRE_PAYS = "ordre_pays";
	private static final String KEY_ORDRE_CHAMP = "ordre_champ";
	private static final String KEY_EVOLUTION = "evolution";

	private static final String KEY_GOAL_NUM_E1 = "goal_num_e1";
	private static final String KEY_GOAL_NOM_E1 = "goal_nom_e1";
	private static final String KEY_GOAL_CARTON_E1 = "goal_carton_e1";
	private static final String KEY_GOAL_REMPLACEMENT_E1 = "goal_remplacement_e1";
	private static final String KEY_GOAL_NUM_E2 = "goal_num_e2";
	private static final String KEY_GOAL_NOM_E2 = "goal_nom_e2";
	private static final String KEY_GOAL_CARTON_E2 = "goal_carton_e2";
	private static final String KEY_GOAL_REMPLACEMENT_E2 = "goal_remplacement_e2";
	private static final String KEY_REMPLACEMENT = "remplacement";
	private static final String KEY_IMG_CHAMP = "img_champ";
	private static final String KEY_LIBELLE_CHAMP = "libelle_champ";
	private static final String KEY_ID_PAYS = "id_pays";
	private static final String KEY_IMG_PAYS = "img_pays";
	private static final String KEY_LIBELLE_PAYS = "libelle_pays";
	private static final String KEY_ID_CHAMP = "id_champ";
	private static final String KEY_ID_COTE_CHAMP = "id_cote_champ";
	private static final String KEY_ORDRE = "ordre";
	
	
	private static final String KEY_SCORE_PLAYOFF_J1 = "score_playoff_j1";
	private static final String KEY_SCORE_PLAYOFF_J2 = "score_playoff_j2";
	private static final String KEY_LIGNE = "ligne";
	private static final String KEY_PERIODE = "periode";
	
	
	private static final String KEY_NB_PERIODES = "nb_periodes";
	private static final String KEY_NBA_PARAM = "nba_param";
	private static final String KEY_NBA = "nba";
	private static final String KEY_TEMPS_ECOULE = "temps_ecoule";
	
	private static final String KEY_PRONO_ST = "prono_st";
	

	private static final String KEY_ERREURS_J1 = "erreurs_j1";
	private static final String KEY_HITS_J1 = "hits_j1";
	private static final String KEY_ERREURS_J2 = "erreurs_j2";
	private static final String KEY_HITS_J2 = "hits_j2";
	

	private static final String KEY_ID_COTE_EQUIPE_1 = "id_cote_eqp_1";
	private static final String KEY_ID_COTE_EQUIPE_2 = "id_cote_eqp_2";
	/**
	 * Team id column of both cla_liste_donnees and cla_classement_tennis; majFavorisEquipe matches
	 * on it in the two tables.
	 */
	private static final String KEY_ID_COTE_EQUIPE = "equipe_id_cote";
		
	private static final String KEY_FAVORITE_MATCH = "favoris_match";
	private static final String KEY_FAVORITE_EQUIPE = "favorite_equipe";
	
	// Champs du ranking
	private static final String KEY_EQUIPE_PTS = "equipe_pts";
	private static final String KEY_EQUIPE_VD = "equipe_vd";
	private static final String KEY_EQUIPE_DD = "equipe_dd";
	private static final String KEY_EQUIPE_ND = "equipe_nd";
	private static final String KEY_EQUIPE_BPD = "equipe_bpd";
	private static final String KEY_EQUIPE_BCD = "equipe_bcd";
	private static final String KEY_EQUIPE_VE = "equipe_ve";
	private static final String KEY_EQUIPE_DE = "equipe_de";
	private static final String KEY_EQUIPE_NE = "equipe_ne";
	private static final String KEY_EQUIPE_BPE = "equipe_bpe";
	private static final String KEY_EQUIPE_BCE = "equipe_bce";
	private static final String KEY_EQUIPE_J = "equipe_j";
	private static final String KEY_EQUIPE_PLACE = "equipe_place";
	private static final String KEY_EQUIPE_NBA = "equipe_nba";
	private static final String KEY_EQUIPE_PTS_DOM = "equipe_pts_dom";
	private static final String KEY_EQUIPE_PTS_EXT = "equipe_pts_ext";
	private static final String KEY_EQUIPE_2_IMG_JOUEUR = "eqp_2_img_joueur";
	private static final String KEY_POINTS = "points";
	
	
	
	/**
	 * Column that keeps the forme argument of insertListeDonneesClassement; it is part of the
	 * filters in deleteListeDonneesClassement and getListeDonneesClassement.
	 */
	private static final String KEY_FORME = "forme";
	private static final String KEY_POSITION = "id_position";
	private static final String KEY_NUM_JOUEUR = "num_joueur";
	private static final String KEY_NOM_JOUEUR = "nom_joueur";

	
	
	
	/**
	 * Date-list count column, declared text; insertDateMatchsUSA stores an empty string in it and
	 * getDateMatchsUSA reads no count.
	 */
	private static final String KEY_NOMBRE_MATCHS = "nb_match";
	
	private static final String KEY_VISITEUR = "visitor";
	private static final String KEY_JOURNEE = "journee";
	
	// Champs de la table CLA_LISTE_PAYS & CLA_SOUS_CATEGORIE
	private static final String KEY_ID_LANGUE = "id_langue";
	
	
	private static final String KEY_NOM_GROUP = "nom_groupe";
	
	/**
	 * Refresh period copied from the match or tab. The read methods treat 0 as no expiry and
	 * otherwise compare time minus this value with date_creation.
	 */
	private static final String KEY_TIME_REFRESH = "time_refresh";

	private static final String KEY_FORME_J1 = "forme_j1";

	private static final String KEY_INDICE = "indice";

	
	private static final String KEY_ETAT = "etat";
	private static final String KEY_TFR_TPS = "tfr_tps";
	private static final String KEY_TFR_TEXTE = "tfr_texte";
	private static final String KEY_TFR_TYPE = "tfr_type";
	
	private static final String KEY_TFR_EQUIPE = "tfr_equipe";
	private static final String KEY_TFR_PASSEUR = "tfr_passeur";

	private static final String KEY_TEXTES_DEFILANTS = "textes_defilants";
	private static final String KEY_IMG_PUB = "img_pub";
	private static final String KEY_URL_PUB = "url_pub";
	private static final String KEY_URL_PUB_DEFILANTE = "pub_defilante";

	private static final String KEY_LISTE_SPORT = "list_sport";
	private static final String KEY_TOUTES_RONDES = "toutes_rondes";
	
	private static final String KEY_ORDRE_MATCH = "ordre_match";
	
	
	private static final String KEY_MADVERTISE_BANDEAU_TOKEN = "madvertise_banniere_token";
	private static final String KEY_MADVERTISE_INTERSTITIEL_TOKEN = "madvertise_interstitiel_token";
	
	
	private final static String KEY_ORDRE_ONGLET = "ordre_onglet";
	private final static String KEY_TYPE_COMPO = "type_compo";
	private final static String KEY_JOUEUR_1_NOM = "j1_nom";
	private final static String KEY_MAILLOT_E1 = "maillot_e1";
	private final static String KEY_JOUEUR_2_NOM = "j2_nom";
	private final static String KEY_MAILLOT_E2 = "maillot_e2";

	
	private final static String KEY_ID_EQUIPE = "id_equipe";
	private final static String KEY_JOUEUR_1_NUM = "j1_num";
	private final static String KEY_JOUEUR_1_ACTION = "j1_action";
	private final static String KEY_JOUEUR_1_TERRAIN = "j1_terrain";
	private final static String KEY_VALEUR_J1 = "valeur_j1";
	private final static String KEY_JOUEUR_2_NUM = "j2_num";
	private final static String KEY_JOUEUR_2_ACTION = "j2_action";
	private final static String KEY_JOUEUR_2_TERRAIN = "j2_terrain";
	private final static String KEY_VALEUR_J2 = "valeur_j2";
	
	private static final String KEY_VIDEOS_DISPONIBLES = "videos_disponibles";
	
	
	private static final String KEY_VIDEO_ID = "video_id";
	private static final String KEY_VIDEO_URL = "video_url";
	private static final String KEY_VIDEO_HEBERGEUR = "video_hebergeur";
	private static final String KEY_VIDEO_BUTEUR = "video_buteur";
	private static final String KEY_VIDEO_MINUTE = "video_minute";
	private static final String KEY_VIDEO_SCORE = "video_score";
		
	
	private final static String KEY_FORME_J2 = "forme_j2";
	
	private final static String KEY_FICHE_EQUIPE_VISIBLE = "fiche_equipe_visible";
	private final static String KEY_FORME_VISIBLE = "forme_visible";
	
	
	private final static String KEY_SURFACE = "surface";
	private final static String KEY_EQUIPE_2_IMG = "eqp_2_img";
	private final static String KEY_EQUIPE_2_NOM = "eqp_2_nom";
	private final static String KEY_SERVICE = "service";

	
	
    private static final String KEY_INTERSTITIEL_URL_WEB = "interstitiel_url_web";
    private static final String KEY_INTERSTITIEL_URL_PUB = "interstitiel_url_pub";
	private static final String KEY_INTERSTITIEL_TPS_AFFICHAGE = "interstitiel_tps_affichage";
	private static final String KEY_INTERSTITIEL_DELAI_AVANT_AFFICHAGE = "interstitiel_delai";
	/**
	 * Prefix of the five numbered interstitial stack columns, filled and read the same way as the
	 * banner stack.
	 */
	private static final String KEY_INTERSTITIEL_PILE = "interstitiel_pile_";
	
	/**
	 * is_visible is shared by fm_stats and fm_formes; the read methods turn it into a boolean by
	 * comparing with 1.
	 */
	private static final String KEY_PUB_IS_VISIBLE = "is_visible";
	
	private static final String KEY_JOURNEE_MAX = "journee_max";
	private static final String KEY_JOURNEE_PARAM = "journee_param";
	
	private static final String KEY_VIDEO_HIGHLIGHTS = "video_highlights";
	
	private static final String KEY_VALUE_ONGLET = "value_onglet";
	
	private static final String KEY_SEXE = "sexe";
	
	
	
	private static final String KEY_JUSTIFICATION = "justification";
	
	private static final String KEY_SMART_AD_BANDEAU_CONFIG = "smart_ad_banniere_config";
	private static final String KEY_SMART_AD_INTERSTITIEL_CONFIG = "smart_ad_interstitiel_config";
	private static final String KEY_INTERVALLE_MIN= "intervalle_min";
	
	
	
	/**
	 * Writable database from open(); null until then, so any insert, delete or query before open()
	 * throws a NullPointerException.
	 */
	private SQLiteDatabase db;

	 /**
	  * Context used to build DBHelper and to reach the Cache singleton in updateTimeCache,
	  * getParametres and insertParametres.
	  */
	 private final Context context; 
	    
	    /**
	     * Creates, upgrades and opens the database file for this instance.
	     */
	    private DatabaseHelper DBHelper;

	    /**
	     * Building the helper neither creates nor opens the database; that happens on the first
	     * open().
	     */
	    public DataBaseCacheHelper(Context ctx) 
	    {
	        this.context = ctx;
	        DBHelper = new DatabaseHelper(context);
	    }
	    
	    //---checks whether the database is open---
	    public boolean isOpen() {    	
	    	// False before open() and after close(), because close() keeps the closed reference in
	    	// db and isOpen() then asks it.
	    	return db != null ? db.isOpen() : false;
	    }
	    
	    //---opens the database---
	    public synchronized DataBaseCacheHelper open() throws SQLException 
	    {
	        // On first use getWritableDatabase creates the file through onCreate, or rebuilds it
	        // through onUpgrade when the version went up; later calls return the same open
	        // database.
	        db = DBHelper.getWritableDatabase();
	        return this;
	    }

	    //---closes the database---    
	    public synchronized void close() 
	    {
	        // db is not set back to null, so isOpen() still reaches the closed object; a later
	        // open() gets a fresh database from DBHelper.
	        if (db != null) {
	        	db.close();
	        }	        
	    }
	    
	    /**
	     * Writes one res_liste_pays row per country under the caller's date text in a single
	     * transaction and returns the last inserted row id. A null or empty list commits nothing
	     * and returns -1. All rows share one date_creation taken before the loop, so
	     * getListePaysResultat keeps or drops the whole batch together.
	     */
	    public long insertListePaysResultat(ArrayList<Categorie> liste,int idLangue,String date) {
	    	long retour = -1;
			db.beginTransaction();
			try {

				if (liste != null && liste.size() > 0) {
					long time = System.currentTimeMillis();
					@SuppressWarnings("unchecked")
					ArrayList<Categorie> listeCpy = (ArrayList<Categorie>) liste.clone();
					// Iterates a shallow copy, so later changes to the caller's list do not
					// disturb the loop; the Categorie objects themselves are still shared.
					for (Categorie cat : listeCpy) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(KEY_ID_LANGUE, idLangue);
						initialValues.put(KEY_ID_PAYS, cat.getId());
						initialValues.put(KEY_ID_COTE_CHAMP, cat.getIdCote());
						initialValues.put(KEY_FAVORITE_CHAMP, cat.isFavorites()? 1 : 0);
						initialValues.put(KEY_IMG, cat.getImg());
						// The date string is the edition key that deleteListePaysResultat and
						// getListePaysResultat match exactly.
						initialValues.put("date", date);
						initialValues.put(KEY_LIBELLE, cat.getLibelle());
						initialValues.put(KEY_MATCH, cat.getMatchs());
						initialValues.put(KEY_MATCH_LIVE, cat.getMatchsLive());
						initialValues.put(KEY_SPORT, cat.getIdSport());
						initialValues.put("date_creation", time);
						initialValues.put(KEY_ORDRE, cat.getOrdre());

						// The table has an autoincrement _id, so repeated saves add rows; removing
						// the previous batch for the same sport and date is done with
						// deleteListePaysResultat.
						retour = db.insert("res_liste_pays", null,initialValues);
					}
				}
				// Reached for an empty list too, in which case the commit writes nothing.
				db.setTransactionSuccessful();
			} catch (SQLiteConstraintException e) {
				retour  =-1;
			} finally {
				// Commits when the batch was marked successful; otherwise every row written in
				// this transaction is rolled back.
				db.endTransaction();
			}

			return retour;
		}
	    
	    /**
	     * Writes one cla_classement_tennis row per player in one transaction and returns the last
	     * row id, or -1 for a null list. Each row's sexe comes from the player's own getSexe(),
	     * and that column is what getClassementTennis and deleteClassementTennis select on.
	     */
	    public long insertClassementTennis(ArrayList<JoueurTennis> liste,int sexe) {
			long retour = -1;
			if (liste != null) {
				db.beginTransaction();
				try {
					JoueurTennis item;
					@SuppressWarnings("unchecked")
					ArrayList<JoueurTennis> listeCpy = (ArrayList<JoueurTennis>) liste.clone();
					// Walks a shallow copy of the caller's list, so the caller can change its list
					// meanwhile without affecting this loop.
					Iterator<JoueurTennis> iterator = listeCpy.iterator();
					while (iterator.hasNext()) {
						item = iterator.next();
						ContentValues initialValues = new ContentValues();
						initialValues.put(KEY_ID_COTE_EQUIPE, item.getIdCote());
						initialValues.put(KEY_FAVORITE_EQUIPE, item.isFavoris()? 1 : 0);
						initialValues.put(KEY_EVOLUTION, item.getEvolution());
						initialValues.put(KEY_NOM_JOUEUR, item.getNom());
						initialValues.put(KEY_POINTS, item.getPoints());
						initialValues.put(KEY_SEXE, item.getSexe());
						initialValues.put(KEY_POSITION, item.getPosition());

						// The timestamp is taken per row, so rows of one batch may differ by a few
						// milliseconds; the reader keeps the first returned row's value.
						initialValues.put("date_creation", System.currentTimeMillis());
						retour = db.insert("cla_classement_tennis", null, initialValues);
					}

					db.setTransactionSuccessful();
				} catch (SQLiteConstraintException e) {
					retour = -1;
				} finally {
					db.endTransaction();
				}
			}
			return retour;
		}

	/**
	 * Writes the standings countries and, for each, its sub-championships, all in one transaction
	 * so a rollback removes both. The transaction is opened even for a null list, which then
	 * commits nothing. The return value is the id of the last country row, not of a sub-category
	 * row.
	 */
	public long insertListePaysClassement(ArrayList<Categorie> liste,int idSport,int idLangue) {
		long retour = -1;
		db.beginTransaction();
		try {

			if (liste != null) {
				@SuppressWarnings("unchecked")
				ArrayList<Categorie> listeCpy = (ArrayList<Categorie>) liste.clone();

				Categorie cat;
				// cat is the loop element itself; the copy only shields the iteration from changes
				// to the caller's list.
				for (Categorie categorie : listeCpy) {
					cat = categorie;
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_LANGUE, idLangue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_ID_PAYS, cat.getId());
					initialValues.put(KEY_IMG, cat.getImg());
					initialValues.put(KEY_LIBELLE, cat.getLibelle());
					initialValues.put(KEY_ORDRE, cat.getOrdre());
					initialValues.put("date_creation", System.currentTimeMillis());
					retour = db.insert("cla_liste_pays", null, initialValues);

					// Runs inside this method's transaction, so the sub-category rows commit or
					// roll back with the country rows.
					insertSousCategorie(cat,idSport,idLangue);

				}
			}

			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			retour = -1;
		} finally {
			db.endTransaction();
		}

		return retour;
	}

	// Runs inside the caller's transaction, so it neither begins nor ends one
	private long insertSousCategorie(Categorie categorie,int idSport,int idLangue) {
		// Returns the last sub-category row id or -1; insertListePaysClassement does not look at
		// the value.
		long retour = -1;

		ArrayList<Categorie> sousCategorie = categorie.getSousCategorie();
		try {
			if (sousCategorie != null) {
				@SuppressWarnings("unchecked")
				ArrayList<Categorie> sousCategorieCpy = (ArrayList<Categorie>) categorie.getSousCategorie().clone();

				for (Categorie cat :sousCategorieCpy) {
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_LANGUE, idLangue);
					initialValues.put(KEY_SPORT, idSport);
					// The parent country id is stored so getSousCategorie can fetch the children
					// by id_sport and id_pays.
					initialValues.put(KEY_ID_PAYS, categorie.getId());
					initialValues.put(KEY_ID_CHAMP, cat.getId());
					initialValues.put(KEY_LIBELLE, cat.getLibelle());
					retour = db.insert("cla_sous_categorie", null,initialValues);
				}
			}
		} catch (SQLiteConstraintException e) {
			retour = -1;
		}

		return retour;
	}

	/**
	 * Writes one cla_liste_donnees row per team in one transaction and returns the last row id, or
	 * -1 for a null list. idSport, idPays and forme come from the caller and are the same on every
	 * row; the other values come from each Equipe.
	 */
	public long insertListeDonneesClassement(ArrayList<Equipe> liste,long idSport,long idPays,long forme)
	{
		long retour = -1;
		if(liste != null)
		{
			db.beginTransaction();
			try
			{
				Equipe equipe;
				@SuppressWarnings("unchecked")
				ArrayList<Equipe> listeCpy = (ArrayList<Equipe>) liste.clone();
				Iterator<Equipe> iterator = listeCpy.iterator();
				while(iterator.hasNext())
				{
					equipe = iterator.next();
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_EQUIPE, equipe.getId());
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_ID_PAYS, idPays);
					initialValues.put(KEY_ID_CHAMP, equipe.getIdChampionnat());
					initialValues.put(KEY_EQUIPE_PTS, equipe.getPoints());
					initialValues.put(KEY_EQUIPE_VD, equipe.getVD());
					initialValues.put(KEY_EQUIPE_DD, equipe.getDD());
					initialValues.put(KEY_EQUIPE_ND, equipe.getND());
					initialValues.put(KEY_EQUIPE_BPD, equipe.getBPD());
					initialValues.put(KEY_EQUIPE_BCD, equipe.getBCD());
					initialValues.put(KEY_EQUIPE_VE, equipe.getVE());
					initialValues.put(KEY_EQUIPE_DE, equipe.getDE());
					initialValues.put(KEY_EQUIPE_NE, equipe.getNE());
					initialValues.put(KEY_EQUIPE_BPE, equipe.getBPE());
					initialValues.put(KEY_EQUIPE_BCE, equipe.getBCE());
					initialValues.put(KEY_EQUIPE_J, equipe.getJ());
					initialValues.put(KEY_EQUIPE_PLACE, equipe.getPlace());
					// Boolean flags are stored as 1 or 0; getListeDonneesClassement turns them
					// back into booleans by comparing with 1.
					initialValues.put(KEY_FAVORITE_CHAMP, equipe.isFavoritesChampionnat() ? 1 : 0);
					initialValues.put(KEY_FAVORITE_EQUIPE,equipe.isFavorites() ? 1 : 0);
					initialValues.put(KEY_ID_COTE_EQUIPE, equipe.getIdCotes());
					initialValues.put(KEY_ID_COTE_CHAMP, equipe.getIdCoteChampionnat());
					initialValues.put(KEY_EQUIPE_NBA, equipe.isNBA() ? 1 : 0);
					initialValues.put(KEY_EQUIPE_PTS_DOM, equipe.getPointsDom());
					initialValues.put(KEY_EQUIPE_PTS_EXT, equipe.getPointsExt());
					initialValues.put(KEY_LIBELLE, equipe.getNom());
					initialValues.put(KEY_LIBELLE_CHAMP, equipe.getLibelleChampionnat());
					initialValues.put(KEY_ORDRE_CHAMP, equipe.getOrdreChampionnat());					
					// The batch-wide forme argument, not a per-team value; it is what
					// deleteListeDonneesClassement and getListeDonneesClassement filter on.
					initialValues.put(KEY_FORME, forme);
					initialValues.put("direct", equipe.isDirect() ? 1 : 0);
					initialValues.put(KEY_EVOLUTION, equipe.getEvolution());					
					initialValues.put("couleur_classement", equipe.getCouleurClassement());
					
					initialValues.put("classement_buteurs", equipe.isClassementJoueurs() ? 1 : 0);
					initialValues.put("classement_passeurs", equipe.isClassementPasseurs() ? 1 : 0);
					initialValues.put(KEY_TOUTES_RONDES, equipe.isToutesRondes() ? 1 : 0);
					initialValues.put(KEY_FORME_VISIBLE, equipe.isForme() ? 1 : 0);
					initialValues.put(KEY_FICHE_EQUIPE_VISIBLE, equipe.isFicheEquipe() ? 1 : 0);
					
					initialValues.put("date_creation", System.currentTimeMillis());

					retour = db.insert("cla_liste_donnees", null, initialValues);
					
				}
				db.setTransactionSuccessful();
			}
			catch(SQLiteConstraintException e)
			{
				retour = -1;
			} finally {
				db.endTransaction();
			}
		}
		return retour; 
	}

	/**
	 * Insertion de la liste des pays pour les pronos
	 */
	
	public long insertListePaysPronostic(ArrayList<Categorie> liste,long idSport,int idLangue,String date) {
		// Writes one pro_liste_pays row per country under the caller's date text in one
		// transaction; returns the last row id, or -1 for a null list or a constraint error.
		long retour = -1;
		if(liste != null)
		{
			db.beginTransaction();
			try {			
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
				// The return still runs the finally block, which ends the transaction without the
				// success mark and so rolls back the rows already written.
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
		// Stores the prediction tab of one match as a single fm_prono row keyed by the match id,
		// so each call overwrites the previous row for that match. A missing Cote leaves its value
		// and URL columns null. onglet must be non-null, since its refresh period goes into
		// time_refresh. There is a single statement, so no transaction is opened.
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
				// replace deletes any row with the same _id and inserts the new one, returning the
				// new row id or -1.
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
		// Writes the line-up pairs to fm_compo, one row per ItemEquipe, in one transaction. match
		// must be non-null and each item needs both getJ1() and getJ2(). Nothing is deleted here,
		// so an earlier line-up for the match stays unless deleteFicheMatchCompo ran first.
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
	
	public long insertRemplacants(Match match, int idSport, Onglet onglet)
	
	{
		// Writes substitute pairs to fm_remplacants without opening a transaction, so when called
		// from insertFicheMatchCompoTerrain the rows belong to that method's transaction. Returns
		// -1 when there is no composition or no substitute list.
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
	
	
	
	public long insertJoueurs(Match match, int idSport, Onglet onglet) 
	
	{ 
		long retour = -1;
		// Writes both teams' formations to fm_joueurs: each map key becomes the ligne column and
		// equipe is 1 or 2, the pair getJoueurs uses to rebuild the maps. No transaction is opened
		// here, so the rows follow the caller's transaction. Returns the last row id or -1.
		Composition compo=match.getComposition();
		
		try{
		 if(compo!=null)
		   {
			
		if (match.getComposition().getFormationEquipe1() != null)
		{
			for(Map.Entry<Integer, ArrayList<JoueurFoot>> entry1 : match.getComposition().getFormationEquipe1().entrySet())
			{
				Integer key = entry1.getKey();		
				// Players of one line are inserted in list order, and each player's own ordre
				// value is stored beside them.
				for(int j=0 ; j<entry1.getValue().size();j++)
				{
			// Ajout des joueurs
				ContentValues initialValues = new ContentValues();
				initialValues.put("id_sport", idSport);
				initialValues.put("id_match", match.getId());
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
		// Writes the line-up header of one match, then its substitutes and players, in one
		// transaction. The header uses the match id as _id with a plain insert, so an earlier
		// header for the match must be removed first with deleteFicheMatchCompoTerrain, which also
		// clears players and substitutes. match and onglet must be non-null; without a composition
		// only the ids and times are stored.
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
						
						// Goalkeeper columns stay null when a side has none;
						// getFicheMatchCompoTerrain then builds that JoueurFoot from a null name
						// and zero values.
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
					retour = db.insert("fm_compo_terrain", null, initialValues);
					
					// Neither helper opens a transaction, so their rows commit or roll back
					// together with the header row when this transaction ends.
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
		// Writes one fm_comm row per comment of the match in one transaction. Nothing is deleted
		// first, so old comments are cleared with deleteFicheMatchCommentaires. Returns -1 when
		// the match has no comment list.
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
		// The old history rows of the match are removed first and outside the transaction below,
		// so they are gone even if the new list is null or the insert later rolls back.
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
					// getHistorique swaps the two teams of the entry when this stored value is 0.
					initialValues.put("visitor", item.getDomicile());
					// Each Historique needs at least one Score; only the first one is stored.
					initialValues.put("score_j1", item.getScore().get(0).getScoreJ1());
					initialValues.put("score_j2", item.getScore().get(0).getScoreJ2());
												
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
		// This delete runs on the fm_tps_fort table for this match before the fm_tps_fort rows are
		// written.
		deleteFicheMatchTpsForts(match, idSport);
		// Returns the last fm_tps_fort row id, or -1 when the match has no detail list.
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
					// Each Detail becomes one row; getFicheMatchTpsForts rebuilds it from these
					// columns plus the sport id.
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
	 * Deletes calendar rows of one sport and country for one selection. Without isNBA the key
	 * column is journee_param: journees empty or -1 matches the text ALL, otherwise idLigue + '_'
	 * + journees, so idLigue 7 with journees 3 gives 7_3, bound as a parameter. With isNBA the
	 * same rule applies to date_nba with dateNBA. The string used must be non-null here, whereas
	 * insertCalendrier also maps null to ALL.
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
			if(journees.equals("") || journees.equals("-1"))
			{
				requeteWhere+= " and journee_param = 'ALL'";
			}else
			{
				requeteWhere+= " and journee_param = ?";
				whereArgs = new String[] { idLigue +"_"+ journees };
			}
		}
		// True when at least one row was removed.
		return db.delete("cla_calendrier","id_sport=" + idSport +" and id_pays = "+idPays+requeteWhere , whereArgs) > 0;

	}

	/**
	 * Removes the key moments of one match for one sport; true when rows were deleted.
	 * insertFicheMatchTpsForts calls it before writing new ones.
	 */
	public boolean deleteFicheMatchTpsForts(Match resultat,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("fm_tps_fort","id_sport = "+idSport+" and id_match = " + resultat.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}
	/**
	 * Clears one standings table, identified by sport, country and forme; rows stored with another
	 * forme value stay.
	 */
	public boolean deleteListeDonneesClassement(long idSport, long idPays,
			long forme) {
		boolean retour = false;
		try{
			retour = db.delete("cla_liste_donnees","id_sport = "+idSport+" and id_pays = "+idPays+" and forme = "+forme, null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;	
	}

	/**
	 * Removes the head-to-head rows of one match; insertFicheMatchHisto calls it before writing.
	 */
	public boolean deleteFicheMatchHisto(Match resultat,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("histo","id_sport = " + idSport + " and id_match = " +  resultat.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}
	
	
	/**
	 * Removes the statistic rows of one match; insertStatistiquesMatch calls it before writing.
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
	 * Sub-categories of the sport go first, then the countries; the returned flag reflects only
	 * the country delete.
	 */
	public boolean deleteListePaysClassement(int idSport)
	{
		boolean retour = false;
		try{
			db.delete("cla_sous_categorie","id_sport = "+idSport, null);
			retour = db.delete("cla_liste_pays","id_sport = "+idSport, null) > 0;
		}
		catch(SQLiteConstraintException e){}
	
		return retour;
	}

	/**
	 * Removes the comment rows of one match for the sport; true when rows went away.
	 */
	public boolean deleteFicheMatchCommentaires(Match resultat,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("fm_comm","id_sport = " + idSport + " and id_match = " +  resultat.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}
	/**
	 * Removes the bookmaker rows of one match, the step that lets insertFicheMatchCotes write a
	 * fresh set.
	 */
	public boolean deleteFicheMatchCotes(Match resultat,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("fm_cotes","id_sport = " + idSport + " and id_match = " +  resultat.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}

	/**
	 * Removes the line-up pairs of one match, the step that lets insertFicheMatchCompo write a
	 * fresh set.
	 */
	public boolean deleteFicheMatchCompo(Match resultat,int idSport) {
		boolean retour = false;
		try{
			retour = db.delete("fm_compo","id_sport = " + idSport + " and id_match = " +  resultat.getId(), null) > 0;
		}
		catch(SQLiteConstraintException e){}
		return retour;
	}

	/**
	 * Clears the three line-up tables of one match: the header row by _id, then players and
	 * substitutes by id_match. Run it before insertFicheMatchCompoTerrain, whose header insert
	 * needs that _id free.
	 */
	public void deleteFicheMatchCompoTerrain(Match resultat,
			int idSport) {
		try{

			db.delete("fm_compo_terrain", new StringBuilder("id_sport").append(" = ").append(idSport).append(" and ")
					.append("_id").append(" = ").append(resultat.getId()).toString(), null);

			db.delete("fm_joueurs", new StringBuilder("id_sport").append(" = ").append(idSport).append(" and ")
					.append("id_match").append(" = ").append(resultat.getId()).toString(), null);

			db.delete("fm_remplacants", new StringBuilder("id_sport").append(" = ").append(idSport).append(" and ")
					.append("id_match").append(" = ").append(resultat.getId()).toString(), null);

		}catch( SQLiteConstraintException e){
		}
	}

	/**
	 * Insertion des cotes du match.
	 * @param match : le match concerne.
	 * @param id_sport : id du sport.
	 * @return long : retour .
	 */
	public long insertFicheMatchCotes(Match match, int id_sport, Onglet onglet){
		// Writes one fm_cotes row per bookmaker in one transaction; nothing is deleted first, so
		// deleteFicheMatchCotes clears an older set. Returns -1 when there is no odds list.
		long retour = -1;

		if( match.getListeCotes() != null ){
			db.beginTransaction();
			try{
				@SuppressWarnings("unchecked")
				ArrayList<Cote> listeCotesCpy = ((ArrayList<Cote>) match.getListeCotes().clone());
				for( Cote item : listeCotesCpy ){
					ContentValues initialValues = new ContentValues();

					initialValues.put("cote_logo", item.getLogo());
					initialValues.put("cote_url", item.getUrl());

					initialValues.put("cote_nom", item.getNom());
					// These go into real columns; getFicheMatchCotes reads them as floats to find
					// the best odds and as strings to rebuild each Cote.
					initialValues.put("cote_1", item.getCote1());
					initialValues.put("cote_n", item.getCoteN());
					initialValues.put("cote_2", item.getCote2());

					initialValues.put("id_sport", id_sport);
					initialValues.put("id_match", match.getId());

					initialValues.put("time_refresh", onglet.getTimeRefresh());
					initialValues.put("date_creation", System.currentTimeMillis());

					retour = db.insert("fm_cotes", null, initialValues);
				}
				db.setTransactionSuccessful();
			}catch( SQLiteConstraintException e){
				return -1;
			}finally {
				db.endTransaction();
			}
		}
		return retour;
	}


	/**
	 * Insertion de l onglet stats du match.
	 * @param match : le match concerne.
	 * @param id_sport : id du sport.
	 * @return long : retour .
	 */
	public long insertFicheMatchStats(Match match, int id_sport, Onglet onglet){
		// Saves the statistics tab: the form row in fm_formes, keyed by the match id and replaced
		// on each call, then the statistics and the head-to-head history. Returns the form row's
		// id or -1; the outcome of the two follow-up writes is not part of the return value.
		long retour = -1;

		try{
			ContentValues initialValues = new ContentValues();
			initialValues.put("id_sport", id_sport);
			initialValues.put("_id", match.getId());

			initialValues.put("time_refresh", onglet.getTimeRefresh());
			initialValues.put("date_creation", System.currentTimeMillis());

			// Without a Forme the form columns and is_visible stay null, which
			// getFormeEtHistorique reads back as null strings and a false flag.
			if( match.getForme() != null ){
				initialValues.put("forme_j1", match.getForme().getFormeEquipe1());
				initialValues.put("forme_j2", match.getForme().getFormeEquipe2());

				initialValues.put("is_visible", match.getForme().isPubVisible()?1:0);
			}

			retour = db.replace("fm_formes", null, initialValues);

			// No transaction is open here, so each of these runs its own; a failure in them leaves
			// the form row written.
			insertStatistiquesMatch(match, id_sport);
			insertFicheMatchHisto(match, id_sport);
		}catch( SQLiteConstraintException e){
			retour = -1;
		}
		return retour;
	}

	/**
	 * Insertion des statistiques d'un match.
	 * @param match  : le match.
	 * @param id_sport : id du sport.
	 * @return long : retour.
	 */
	private long insertStatistiquesMatch(Match match, int id_sport){
		// Replaces the statistics of one match: deletes old rows, then writes one row per map
		// entry with the map key in indice, so getStatistiqueMatch can rebuild the same map.
		this.deleteStatistiquesMatch(match, id_sport);

		long retour = -1;

		if( match.getListeStats() != null ){
			db.beginTransaction();
			try{
				Iterator<Map.Entry<Integer, Statistique>> it = match.getListeStats().entrySet().iterator();
				while( it.hasNext() ){
					Map.Entry<Integer, Statistique> o = it.next();
					ContentValues initialValues = new ContentValues();

					initialValues.put("id_sport", id_sport);
					initialValues.put("id_match", match.getId());
					initialValues.put("is_visible", o.getValue().isPublicite()?1:0);
					initialValues.put("indice", o.getKey());
					initialValues.put("intitule", o.getValue().getIntitule());
					initialValues.put("valeur_j1", o.getValue().getStatsJ1());
					initialValues.put("valeur_j2", o.getValue().getStatsJ2());

					retour = db.insert("fm_stats", null, initialValues);
				}
				db.setTransactionSuccessful();
			}catch( SQLiteConstraintException e){
				return -1;
			}finally {
				db.endTransaction();
			}
		}
		return retour;
	}

	/**
	 * Insertion d'une liste de match résultat.
	 * @param listeMatchs : liste des match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @return long : retour.
	 */
	public long insertListeMatchsResultat(final ArrayList<Match> listeMatchs, long id_sport,
			long id_pays, long id_langue, String date){
		// Replaces result rows for a list of matches in one transaction. Rows are keyed by (_id,
		// id_sport), so an existing row for the same match and sport is overwritten. Building each
		// row also rewrites the match's list scores through insertScore, whose transaction nests
		// inside this one, so scores commit or roll back with the match rows.
		long retour = -1;
		db.beginTransaction();
		try{
			if( listeMatchs != null ){
				@SuppressWarnings("unchecked")
				ArrayList<Match> listeMatchsCpy = ((ArrayList<Match>) listeMatchs.clone());
				for( Match match : listeMatchsCpy ){
					// getMatchContentValues fills id_pays, the language, the date text and a fresh
					// date_creation on each row.
					retour = db.replace("res_liste_matchs", null, getMatchContentValues(match, id_sport, id_pays, -1, id_langue, date, true));
				}
			}
			db.setTransactionSuccessful();
		}catch( SQLiteConstraintException e){
			return -1;
		}finally {
			db.endTransaction();
		}
		return retour;
	}

	/**
	 * Insertion d'une liste de match résultat.
	 * @param listeMatchs : liste des match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @return long : retour.
	 */
	public long insertListeAllMatchsResultat(final ArrayList<Match> listeMatchs, long id_sport,
			long id_pays, long id_langue, String date){
		// Same as insertListeMatchsResultat but for res_liste_all_matchs, with the same composite
		// key and nested score writes.
		long retour = -1;
		db.beginTransaction();
		try{
			if( listeMatchs != null ){
				@SuppressWarnings("unchecked")
				ArrayList<Match> listeMatchsCpy = ((ArrayList<Match>) listeMatchs.clone());
				for( Match match : listeMatchsCpy ){
					retour = db.replace("res_liste_all_matchs", null, getMatchContentValues( match, id_sport, id_pays, -1, id_langue, date, true));
				}
			}
			db.setTransactionSuccessful();
		}catch( SQLiteConstraintException e){
			return -1;
		}finally {
			db.endTransaction();
		}
		return retour;
	}


	/**
	 * Insertion d'une liste de favoris.
	 * @param listeMatchs : liste des match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @return long : retour.
	 */
	public long insertFavoris(final ArrayList<Match> listeMatchs, long id_sport,
			long id_pays, long id_langue, String date){
		// Replaces favourite rows keyed by _id alone. Unlike the other list writers, the
		// transaction is marked successful only for a non-null list; a null list ends it with
		// nothing written and returns -1.
		long retour = -1;

		db.beginTransaction();
		try{
			if( listeMatchs != null ){
				// Copies into a new list, iterates it and clears it afterwards; the caller's list
				// is left as it was.
				ArrayList<Match> tampon = new ArrayList<Match>(listeMatchs);
				for( Match match : tampon ){
					retour = db.replace("favoris", null, getMatchContentValues(match, id_sport, id_pays, -1, id_langue, date, true));
				}
				tampon.clear();
				db.setTransactionSuccessful();
			}
		}catch( SQLiteConstraintException e){
			return -1;
		}finally {
			db.endTransaction();
		}
		return retour;
	}


	/**
	 * Insertion d'une liste de match pronostics.
	 * @param listeMatchs : liste des match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @return long : retour.
	 */
	public long insertListeMatchsPronostics(final ArrayList<Match> listeMatchs, long id_sport,
			long id_pays, long id_langue, String date){
		// Writes prediction rows: the shared match columns plus prono_st. The transaction starts
		// inside the try, so a null list skips it and returns -1.
		long retour = -1;
		if( listeMatchs != null ){
			try{
				db.beginTransaction();
				@SuppressWarnings("unchecked")
				ArrayList<Match> listeMatchsCpy = ((ArrayList<Match>) listeMatchs.clone());

				for( Match match : listeMatchsCpy ){
					ContentValues initialValues = getMatchContentValues(match, id_sport, id_pays, -1, id_langue, date, true);

					initialValues.put("prono_st", match.getPronostiqueSportrend());
					initialValues.put("date_creation", System.currentTimeMillis());
					retour = db.replace("pro_liste_matchs", null, initialValues);
				}
				db.setTransactionSuccessful();
			}catch( SQLiteConstraintException e){
				return -1;
			}finally {
				db.endTransaction();
			}
		}
		return retour;
	}

	/**
	 * Insertion d'une fiche match.
	 * @param match : un match.
	 * @param id_sport : id du sport.
	 * @param id_langue : langue de l'application.
	 * @return long : retour.
	 */
	public long insertFicheMatch(Match match, long id_sport, long id_langue){
		// Saves the match-sheet header. Building the values with isNewCache true first rewrites
		// the sheet scores (match_score 1) and adds the tab rows, each in its own transaction, and
		// only then replaces the fiche_match row keyed by the match id.
		long retour = -1;
		try{
			retour = db.replace("fiche_match", null, getFicheMatchContentValues(match, id_sport, id_langue, true));
		}catch( SQLiteConstraintException e){}

		return retour;
	}

	/**
	 * Retourne l'objet ContentValues correspondant à une fiche match.
	 * @param match : un match.
	 * @param id_sport : id du sport.
	 * @param id_langue : langue de l'application.
	 * @return ContentValues : l'objet ContentValues.
	 */
	private ContentValues getFicheMatchContentValues(Match match, long id_sport, long id_langue, boolean isNewCache){
		// Builds the fiche_match row. With isNewCache true, as in insertFicheMatch, it also sets
		// date_creation, time_refresh, type_compo, tennis surface and baseball hits, errors and
		// periods, and writes scores and tabs as side effects. With false, as in majListeMatchs,
		// those columns are left out, so an update keeps the stored freshness and values. Both
		// teams must be non-null.
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", match.getId());

		// Without a Publicite the ad columns are not set; getFicheDeMatch then builds a Publicite
		// from null strings.
		if( match.getPub() != null ){
			initialValues.put("url_pub", match.getPub().getUrlWeb());
			initialValues.put("img_pub", match.getPub().getUrlImage());
		}
		initialValues.put("temps_ecoule", match.getTempsEcoule());
		if( isNewCache ){
			initialValues.put("date_creation", System.currentTimeMillis());
			initialValues.put("time_refresh", match.getTimeRefresh());
			initialValues.put("type_compo", match.getTypeCompo());

			// Score
			if(( match.getScore() != null)&&( match.getScore().size() > 0 )){
				this.insertScore(match, id_sport, true);
			}

			// Onglets
			if(( match.getOnglets() != null)&&( match.getOnglets().size() > 0 ))
				this.insertOnglets(match, id_sport);
		}

		initialValues.put("favoris_match", match.isFavorites()?1:0);
		initialValues.put("id_cote_eqp_1", match.getEquipe1().getIdCotes());
		initialValues.put("id_cote_eqp_2", match.getEquipe2().getIdCotes());
		initialValues.put("eqp_1_favoris", match.getEquipe1().isFavorites()?1:0);
		initialValues.put("eqp_2_favoris", match.getEquipe2().isFavorites()?1:0);
		initialValues.put("eqp_1_nom", match.getEquipe1().getNom());
		initialValues.put("eqp_2_nom", match.getEquipe2().getNom());
		initialValues.put("etat", match.getEtat());
		initialValues.put("id_langue", id_langue);
		initialValues.put("id_sport", id_sport);

		// Only the first matching branch runs: tennis, basketball with a playoff score, or
		// baseball on a new cache write.
		if( id_sport == Constants.SportID.TENNIS ){
			initialValues.put("service", match.getService());
			initialValues.put("double_match", match.isDoubleMatch()?1:0);
			if( isNewCache )
				initialValues.put("surface", match.getSurface());

		}else if(( id_sport == Constants.SportID.BASKET_BALL )&&( match.getScorePlayoffs() != null )){
			// Without playoff scores these columns are not set, and getFicheDeMatch reads the null
			// values as 0 and reports no playoffs.
			initialValues.put("score_playoff_j1", match.getScorePlayoffs().getScoreJ1());
			initialValues.put("score_playoff_j2", match.getScorePlayoffs().getScoreJ2());

		}else if(( id_sport == Constants.SportID.BASE_BALL )&&( isNewCache )){
			initialValues.put("hits_j1", match.getEquipe1().getHits());
			initialValues.put("hits_j2", match.getEquipe2().getHits());
			initialValues.put("erreurs_j1", match.getEquipe1().getErreurs());
			initialValues.put("erreurs_j2", match.getEquipe2().getErreurs());
			initialValues.put("nb_periodes", match.getNbPeriodes());
		}
		return initialValues;
	}

	/**
	 * Insertion des onglets.
	 * @param match : un match.
	 * @param id_sport : id du sport.
	 */
	private void insertOnglets(Match match, long id_sport){
		if( match.getOnglets() != null ){
			// Copies the tabs into a TreeMap so rows are written in ascending ordre_onglet order.
			// Earlier rows are not deleted, so repeated saves add rows for the same match;
			// getOnglets loads them into a map keyed by ordre_onglet, where a later row replaces
			// an earlier one with the same key.
			TreeMap<Integer, Integer> onglets = new TreeMap<Integer, Integer>(match.getOnglets());

			db.beginTransaction();
			try{
				Iterator<Map.Entry<Integer, Integer>> it = onglets.entrySet().iterator();
				while( it.hasNext() ){
					Map.Entry<Integer, Integer> element = it.next();
					ContentValues initialValues = new ContentValues();

					initialValues.put("id_match", match.getId());
					initialValues.put("id_sport", id_sport);

					initialValues.put("ordre_onglet", element.getKey());
					initialValues.put("value_onglet", element.getValue());

					db.insert("onglet", null, initialValues);
				}
				db.setTransactionSuccessful();
			}catch( SQLiteConstraintException e){
				// The return still passes through finally, which ends the transaction without the
				// success mark.
				return;
			}finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Insertion d'une liste de match en direct.
	 * @param listeMatchs : liste des match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @return long : retour.
	 */
	public long insertListeMatchsDirect(ArrayList<Match> listeMatchs, long id_sport,
			long id_pays, long id_langue, String date){
		// Replaces live rows keyed by _id alone. null is passed as the date, so no date column is
		// written, matching getListeDesMatchsDirect, which filters only on sport, language and
		// age. A null or empty list commits nothing and returns -1.
		long retour = -1;
		db.beginTransaction();
		try{
			if(( listeMatchs != null )&&( listeMatchs.size() > 0 )){
				@SuppressWarnings("unchecked")
				ArrayList<Match> listeMatchsCpy = ((ArrayList<Match>) listeMatchs.clone());
				for( Match match : listeMatchsCpy ){
					retour = db.replace("dir_liste_matchs", null, getMatchContentValues(match, id_sport, id_pays, -1, id_langue, null, true));
				}
			}
			db.setTransactionSuccessful();
		}catch( SQLiteConstraintException e){
			return -1;
		}finally {
			db.endTransaction();
		}
		return retour;
	}

	/**
	 * Insertion d'un calendrier classement
	 * @param listeMatchs : liste de matchs
	 * @param id_sport : id_sport
	 * @param id_langue : langue
	 * @param id_pays : id_pays
	 * @param idJournees : journees choisies
	 * @return long retour
	 */
	public long insertCalendrier(ArrayList<Match> listeMatchs, long id_sport, long id_langue, long id_pays, long idLigue, String idJournees, String dateNBA, boolean isNBA){

		// Writes calendar rows with insertOrThrow, which throws on a key conflict where insert
		// would return -1. Since _id alone is the key, a match id already present in
		// cla_calendrier makes the catch return -1 and the whole batch roll back.
		long retour = -1;
		db.beginTransaction();
		try{
			if( listeMatchs != null ){
				@SuppressWarnings("unchecked")
				ArrayList<Match> listeMatchsCpy = ((ArrayList<Match>) listeMatchs.clone());
				for( Match match : listeMatchsCpy ){
					ContentValues initialValues = getMatchContentValues(match, id_sport, id_pays, idLigue, id_langue, null, true);

					initialValues.put("journee", match.getJournee());
					initialValues.put("journee_max", match.getJourneeMax());
					initialValues.put("date_journee", match.getDateJournee());
					initialValues.put("nba", match.isNBA()?1:0);
					initialValues.put("nba_param", match.getNBAParams());

					// Builds the selection key that getCalendrier and deleteCalendrier look for:
					// with isNBA, idLigue + '_' + dateNBA, or ALL when dateNBA is null or empty;
					// otherwise idLigue + '_' + idJournees, or ALL when it is null, empty or -1.
					// For example idLigue 7 and idJournees 3 give 7_3.
					if( isNBA ){
						if(( dateNBA != null )&&( !dateNBA.equals("") )){
							initialValues.put("date_nba", idLigue +"_"+dateNBA);
						}else
							initialValues.put("date_nba", "ALL");
					}else{
						if(( idJournees != null )&&( !idJournees.equals("") )&&( !idJournees.equals("-1") )){
							initialValues.put("journee_param", idLigue +"_"+idJournees);
						}else
							initialValues.put("journee_param", "ALL");
					}

					initialValues.put("date_creation", System.currentTimeMillis());
					retour = db.insertOrThrow("cla_calendrier", null, initialValues);
				}
			}
			db.setTransactionSuccessful();
		}catch( SQLiteConstraintException e){
			return -1;
		}finally {
			db.endTransaction();
		}
		return retour;
	}

	/**
	 * Retourne une liste de valeur pour un match.
	 * @param match : un match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @param id_ligue : id de la ligue.
	 * @param date : la date des matchs.
	 * @return ContentValues : la liste de valeur.
	 */
	private ContentValues getMatchRefreshContentValues(Match match, long id_sport, long id_pays, long id_ligue, long id_langue, String date,
			boolean isNewCache){
		// Builds the values used to update an existing match row in majListeMatchs. It covers the
		// changing match data but not the order columns, id_langue, id_sport or date, so those
		// keep their stored values; date_creation is set only when isNewCache is true. getDebut()
		// must be non-null here. Like getMatchContentValues, it rewrites the match's list scores
		// as a side effect.
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", match.getId());

		initialValues.put("img_champ", match.getImgChampionnat());
		initialValues.put("img_pays", match.getImgPays());
		initialValues.put("id_pays", id_pays);
		initialValues.put("libelle_pays", match.getLibellePays());
		initialValues.put("libelle_champ", match.getLibelleChampionnat());
		initialValues.put("id_champ", match.getIdChampionnat());
		initialValues.put("id_cote_champ", match.getIdCoteChampionnat());

		initialValues.put("temps_ecoule", match.getTempsEcoule());
		initialValues.put("etat", match.getEtat());
		initialValues.put("debut", match.getDebut().getTime());
		initialValues.put("nom_groupe", match.getNomGroup());
		initialValues.put("phase_compet", match.getPhaseCompetition());

		initialValues.put("id_eqp_1", match.getEquipe1().getId());
		initialValues.put("eqp_1_nom", match.getEquipe1().getNom());
		initialValues.put("id_cote_eqp_1", match.getEquipe1().getIdCotes());

		initialValues.put("eqp_1_favoris", match.getEquipe1().isFavorites()?1:0);
		initialValues.put("eqp_1_gagnant", match.getEquipe1().isGagnant());
		initialValues.put("eqp_1_img", match.getEquipe1().getImg());

		initialValues.put("eqp_1_cartons", match.getEquipe1().getCartons());
		initialValues.put("eqp_1_img_joueur", match.getEquipe1().getImgJoueur());

		initialValues.put("id_eqp_2", match.getEquipe2().getId());
		initialValues.put("eqp_2_nom", match.getEquipe2().getNom());
		initialValues.put("id_cote_eqp_2", match.getEquipe2().getIdCotes());

		initialValues.put("eqp_2_favoris", match.getEquipe2().isFavorites()?1:0);
		initialValues.put("eqp_2_img", match.getEquipe2().getImg());
		initialValues.put("eqp_2_gagnant", match.getEquipe2().isGagnant());
		initialValues.put("eqp_2_cartons", match.getEquipe2().getCartons());
		initialValues.put("eqp_2_img_joueur", match.getEquipe2().getImgJoueur());
		initialValues.put("videos_disponibles", match.isVideosDisponibles()?1:0);

		// Score
		if(( match.getScore() != null)&&( match.getScore().size() > 0 )){
			this.insertScore(match, id_sport, false);
		}

		initialValues.put("favoris_champ", match.isFavoritesChampionnat()?1:0);
		// A Boolean put into ContentValues is bound as 1 or 0, which matches the == 1 check in
		// getMatchFromCursor.
		initialValues.put("favoris_match", match.isFavorites());
		if( id_sport == Constants.SportID.TENNIS ){
			initialValues.put("service", match.getService());
			initialValues.put("double_match", match.isDoubleMatch());
		}
		if( isNewCache )
			initialValues.put("date_creation", System.currentTimeMillis());

		return initialValues;
	}

	/**
	 * Table names used by the score, date and list methods below; they repeat the private
	 * DATABASE_TABLE_ values.
	 */
	protected static final String TABLE_MATCHS_FAVORIS = "favoris";
	protected static final String TABLE_MATCHS_RESULTAT = "res_liste_matchs";
	protected static final String TABLE_MATCHS_ALL_RESULTAT = "res_liste_all_matchs";
	protected static final String TABLE_MATCHS_PRONOSTICS = "pro_liste_matchs";
	protected static final String TABLE_MATCHS_DIRECT = "dir_liste_matchs";
	
	protected static final String TABLE_PAYS_RESULTAT = "res_liste_pays";
	protected static final String TABLE_PAYS_PRONOSTIC = "pro_liste_pays";
	
	protected static final String TABLE_DATE_MATCHS = "date_matchs";
	protected static final String TABLE_DATE_MATCHS_FAVORIS = "date_matchs_favoris";
	protected static final String TABLE_DATE_MATCHS_PRONOSTICS = "date_matchs_pronostics";
	protected static final String TABLE_SCORE = "score";
	
	/**
	 * KEY_LIGUE names the id_pays column: getMatchContentValues stores the caller's country or
	 * championship id under it, and the date queries filter on it.
	 */
	private static final String KEY_LIGUE = "id_pays";
	private static final String KEY_LIGUE_NAME = "libelle_pays";
	private static final String KEY_TITRE = "libelle_champ";
	private static final String KEY_ID_CHAMPIONNAT = "id_champ";
	private static final String KEY_ID_COTE_CHAMPIONNAT = "id_cote_champ";
	/**
	 * KEY_LEVEE is the temps_ecoule column and KEY_PHASE_MATCH the phase_compet column, both
	 * written by getMatchContentValues.
	 */
	private static final String KEY_LEVEE = "temps_ecoule";
	private static final String KEY_PHASE_MATCH = "phase_compet";
	/**
	 * KEY_BOOM_EQIPE_1 and KEY_BOOM_EQIPE_2 hold the team ids in id_eqp_1 and id_eqp_2.
	 */
	private static final String KEY_BOOM_EQIPE_1 = "id_eqp_1";
	private static final String KEY_EQUIPE_1 = "eqp_1_nom";
	private static final String KEY_IMG_EQUIPE_1 = "eqp_1_img";
	private static final String KEY_IMG_JOUEUR_EQUIPE_1 = "eqp_1_img_joueur";
	private static final String KEY_GAINGANT_EQUIPE_1 = "eqp_1_gagnant";
	private static final String KEY_CARTON_EQUIPE_1 = "eqp_1_cartons";
	private static final String KEY_BOOM_EQIPE_2 = "id_eqp_2";
	private static final String KEY_EQUIPE_2 = "eqp_2_nom";
	private static final String KEY_IMG_EQUIPE_2 = "eqp_2_img";
	private static final String KEY_IMG_JOUEUR_EQUIPE_2 = "eqp_2_img_joueur";
	private static final String KEY_GAINGANT_EQUIPE_2 = "eqp_2_gagnant";
	private static final String KEY_CARTON_EQUIPE_2 = "eqp_2_cartons";
	private static final String KEY_FAVORIS_MATCH = "favoris_match";
	private static final String KEY_FAVORIS_CHAMPIONNAT = "favoris_champ";
	private static final String KEY_FAVORIS_EQUIPE_1 = "eqp_1_favoris";
	private static final String KEY_FAVORIS_EQUIPE_2 = "eqp_2_favoris";
	/**
	 * Public so callers can name the _id column of these tables.
	 */
	public static final String KEY_ID = "_id";
	private static final String KEY_LANGUE = "id_langue";
	private static final String KEY_ORDRE_CHAMPIONNAT = "ordre_champ";
	/**
	 * service is filled only on tennis rows by the row builders.
	 */
	private static final String KEY_SERVICE_EQUIPE_1 = "service";
	private static final String KEY_IS_DOUBLE_MATCH= "double_match";
	
	
	/**
	 * In the score table, score_j1 and score_j2 hold the two sides of one score entry.
	 */
	private static final String KEY_JOUEUR_1 = "score_j1";
	private static final String KEY_JOUEUR_2 = "score_j2";
	/**
	 * Flag column separating sheet scores (1) from list scores (0); deleteAllScoreForMatch and
	 * getScore select on it.
	 */
	private static final String KEY_IS_MATCH_SCORE= "match_score";
	public static final String KEY_LIBELLE_DATE = "libelle_date";
	private static final String KEY_NBRE_MATCH = "nb_match";
	
	/**
	 * Label and image columns of res_liste_pays and pro_liste_pays.
	 */
	private static final String KEY_PAYS_LIBELLE = "libelle";
	private static final String KEY_PAYS_IMG = "img";
	
	
	
	/**
	 * Builds the full row for the match-list tables. idPaysChamps goes into id_pays, date only
	 * when non-null, date_creation only when allMatchCache is true, service and double_match only
	 * for tennis. A null match gives empty values, and both teams must be non-null. When the match
	 * has scores they are written with match_score 0 before the row itself is stored, replacing
	 * earlier list scores of that match.
	 */
	private ContentValues getMatchContentValues(Match match, long idSport, long idPaysChamps, long idLigue, long idLangue, String date, boolean allMatchCache){
		
		ContentValues initialValues = new ContentValues();
		if(match!=null){
			// MATCH
			initialValues.put(KEY_ID, match.getId());
			initialValues.put(KEY_IMG_CHAMP, match.getImgChampionnat());
			initialValues.put(KEY_IMG_PAYS, match.getImgPays());
			initialValues.put(KEY_LIGUE, idPaysChamps);
			initialValues.put(KEY_LIGUE_NAME, match.getLibellePays());
			initialValues.put(KEY_TITRE, match.getLibelleChampionnat());
			initialValues.put(KEY_ID_CHAMPIONNAT, match.getIdChampionnat());
			initialValues.put(KEY_ID_COTE_CHAMPIONNAT, match.getIdCoteChampionnat());
			initialValues.put(KEY_LEVEE, match.getTempsEcoule());
			initialValues.put(KEY_ETAT, match.getEtat());
			// Left out when there is no start time; getMatchFromCursor then reads 0 and builds new
			// Date(0).
			if(match.getDebut()!=null)
				initialValues.put(KEY_DEBUT, match.getDebut().getTime());
			initialValues.put(KEY_NOM_GROUP, match.getNomGroup());
			initialValues.put(KEY_PHASE_MATCH, match.getPhaseCompetition());
			
			//EQUIPE 1
			initialValues.put(KEY_BOOM_EQIPE_1, match.getEquipe1().getId());
			initialValues.put(KEY_EQUIPE_1, match.getEquipe1().getNom());
			initialValues.put(KEY_ID_COTE_EQUIPE_1, match.getEquipe1().getIdCotes());
			initialValues.put(KEY_FAVORIS_EQUIPE_1, match.getEquipe1().isFavorites()?1:0);
			initialValues.put(KEY_GAINGANT_EQUIPE_1, match.getEquipe1().isGagnant());
			initialValues.put(KEY_IMG_EQUIPE_1, match.getEquipe1().getImg());
			initialValues.put(KEY_CARTON_EQUIPE_1, match.getEquipe1().getCartons());
			initialValues.put(KEY_IMG_JOUEUR_EQUIPE_1, match.getEquipe1().getImgJoueur());
			
			//EQUIPE 2
			initialValues.put(KEY_BOOM_EQIPE_2, match.getEquipe2().getId());
			initialValues.put(KEY_EQUIPE_2, match.getEquipe2().getNom());
			initialValues.put(KEY_ID_COTE_EQUIPE_2, match.getEquipe2().getIdCotes());
			initialValues.put(KEY_FAVORIS_EQUIPE_2, match.getEquipe2().isFavorites()?1:0);
			initialValues.put(KEY_IMG_EQUIPE_2, match.getEquipe2().getImg());
			initialValues.put(KEY_GAINGANT_EQUIPE_2, match.getEquipe2().isGagnant());
			initialValues.put(KEY_CARTON_EQUIPE_2, match.getEquipe2().getCartons());
			initialValues.put(KEY_IMG_JOUEUR_EQUIPE_2, match.getEquipe2().getImgJoueur());
			
			// SCORE
			if(match.getScore()!=null && match.getScore().size()>0)
				insertScore(match, idSport, false);
			
			initialValues.put(KEY_FAVORIS_CHAMPIONNAT, match.isFavoritesChampionnat()?1:0);
			initialValues.put(KEY_FAVORIS_MATCH, match.isFavorites());
			
			initialValues.put(KEY_ORDRE_CHAMPIONNAT, match.getOrdreChampionnat());
			initialValues.put(KEY_ORDRE_PAYS, match.getOrdrePays());
			initialValues.put(KEY_ORDRE_MATCH, match.getOrdreMatch());
			// The three order columns are stored as given; the read methods here pass no ORDER BY,
			// so any ordering is up to the caller.
			initialValues.put(KEY_VIDEOS_DISPONIBLES, (match.isVideosDisponibles()?1:0));
			
			// sport 2: service and double match are only stored for this sport
			if(idSport==Constants.SportID.TENNIS){
				initialValues.put(KEY_SERVICE_EQUIPE_1, match.getService());
				initialValues.put(KEY_IS_DOUBLE_MATCH, match.isDoubleMatch());
			}
			// LE RESTE
			initialValues.put(KEY_LANGUE, idLangue);
			initialValues.put(KEY_SPORT, idSport);
			if(date!=null)
				initialValues.put(KEY_DATE, date);
			
			if(allMatchCache)
				initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
		}
		
		return initialValues;
	}
	
	/**
	 * Replaces one kind of score for a match: deletes earlier rows with the same id_match and
	 * match_score, then inserts each score with its ordre. The delete runs before this method's
	 * transaction, and that transaction nests inside any transaction the caller has open. The
	 * match's score list must be non-null.
	 */
	private void insertScore(Match match, long idSport, boolean isScoreMatch) {
		
		// For a match id of 0 or less nothing is deleted, so the new rows are added next to any
		// stored ones.
		this.deleteAllScoreForMatch(match.getId(), isScoreMatch);
		
		db.beginTransaction();
		try {
			
			ArrayList<Score> scoreCpy = (ArrayList<Score>) match.getScore().clone();
			Iterator<Score> itScore = scoreCpy.iterator();
			while(itScore.hasNext()){
				Score score = itScore.next();
				
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_ID_MATCH, match.getId());
				initialValues.put(KEY_SPORT, idSport);
				initialValues.put(KEY_JOUEUR_1, score.getScoreJ1());
				initialValues.put(KEY_JOUEUR_2, score.getScoreJ2());
				initialValues.put(KEY_ORDRE, score.getOrdre());
				initialValues.put(KEY_IS_MATCH_SCORE, (isScoreMatch?1:0));
				db.insert(TABLE_SCORE, null, initialValues);
				
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Clears the result dates of one sport and country (KEY_LIGUE is id_pays); true when rows were
	 * removed.
	 */
	public boolean deleteDateMatchs(long idSport, long idLigue){
		boolean deleteDateMatch = false;
		
		try {
			deleteDateMatch = db.delete(TABLE_DATE_MATCHS, KEY_SPORT + " = " + idSport
					+ " and " + KEY_LIGUE + " = " + idLigue, null) > 0;
		} catch (SQLiteConstraintException e) {
		}
		
		return deleteDateMatch;
	}
	/**
	 * Clears every favourite date of the sport; the delete has no country condition.
	 */
	public boolean deleteDateMatchsFavoris(long idSport){
		boolean deleteDateMatch = false;
		
		try {
			deleteDateMatch = db.delete(TABLE_DATE_MATCHS_FAVORIS, KEY_SPORT + " = " + idSport, null) > 0;
		} catch (SQLiteConstraintException e) {
		}
		
		return deleteDateMatch;
	}
	
	/**
	 * Clears the prediction dates of one sport and country.
	 */
	public boolean deleteDateMatchsPronostics(long idSport, long idLigue){
		boolean deleteDateMatch = false;
		
		try {
			deleteDateMatch = db.delete(TABLE_DATE_MATCHS_PRONOSTICS, KEY_SPORT + " = " + idSport
					+ " and " + KEY_LIGUE + " = " + idLigue, null) > 0;
		} catch (SQLiteConstraintException e) {
		}
		
		return deleteDateMatch;
	}
	
	/**
	 * Clears dates stored by insertDateMatchsUSA, whose league list sits in id_champ. The value is
	 * bound as a LIKE pattern, so % and _ in it act as wildcards, and String.valueOf turns null
	 * into the text null.
	 */
	public boolean deleteDateMatchsUSA(long idSport, String idLigues){
		boolean deleteDateMatch = false;
		
		try {
			deleteDateMatch = db.delete(TABLE_DATE_MATCHS, KEY_SPORT + " = " + idSport
					+ " and " + KEY_ID_CHAMPIONNAT + " LIKE ?", new String[] { String.valueOf(idLigues) }) > 0;
		} catch (SQLiteConstraintException e) {
		}
		
		return deleteDateMatch;
	}
	
	/**
	 * Inserts one date_matchs row per date for one sport and country in one transaction. Returns
	 * true when the last insert gave a row id above 0, so a null or empty list returns false even
	 * though the transaction commits.
	 */
	public boolean insertDateMatchs(ArrayList<DateCalendrier> listeDates, long idSport, long idLigue){
		
		long retour = -1;
		db.beginTransaction();
		try {
			
			if(listeDates!=null){
				ArrayList<DateCalendrier> listeDatesCpy = (ArrayList<DateCalendrier>) listeDates.clone();
				
				Iterator<DateCalendrier> itDateCalendrier = listeDatesCpy.iterator();
				while(itDateCalendrier.hasNext()){
					DateCalendrier date = itDateCalendrier.next();
					
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_LIGUE, idLigue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_LIBELLE_DATE, date.getDate());
					initialValues.put(KEY_NBRE_MATCH, date.getNbMatch());
					initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
					retour = db.insert(TABLE_DATE_MATCHS, null, initialValues);
					
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return false;
		} finally {
			db.endTransaction();
		}
		return (retour>0);
	}
	
	/**
	 * Same as insertDateMatchs for date_matchs_favoris, without a date_creation value because that
	 * table has no such column.
	 */
	public boolean insertDateMatchsFavoris(ArrayList<DateCalendrier> listeDates, long idSport, long idLigue){
		
		long retour = -1;
		db.beginTransaction();
		try {
			
			if(listeDates!=null){
				ArrayList<DateCalendrier> listeDatesCpy = (ArrayList<DateCalendrier>) listeDates.clone();
				
				Iterator<DateCalendrier> itDateCalendrier = listeDatesCpy.iterator();
				while(itDateCalendrier.hasNext()){
					DateCalendrier date = itDateCalendrier.next();
					
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_LIGUE, idLigue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_LIBELLE_DATE, date.getDate());
					initialValues.put(KEY_NBRE_MATCH, date.getNbMatch());
					retour = db.insert(TABLE_DATE_MATCHS_FAVORIS, null, initialValues);
					
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return false;
		} finally {
			db.endTransaction();
		}
		return (retour>0);
	}
	
	/**
	 * A null list returns false without opening a transaction.
	 */
	public boolean insertDateMatchsPronostics(ArrayList<DateCalendrier> listeDates, long idSport, long idLigue){
		
		long retour = -1;
		if(listeDates!=null){
			db.beginTransaction();
			try {
				
				ArrayList<DateCalendrier> listeDatesCpy = (ArrayList<DateCalendrier>) listeDates.clone();
				
				Iterator<DateCalendrier> itDateCalendrier = listeDatesCpy.iterator();
				while(itDateCalendrier.hasNext()){
					DateCalendrier date = itDateCalendrier.next();
					
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_LIGUE, idLigue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_LIBELLE_DATE, date.getDate());
					initialValues.put(KEY_NBRE_MATCH, date.getNbMatch());
					initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
					retour = db.insert(TABLE_DATE_MATCHS_PRONOSTICS, null, initialValues);
					
				}
				
				db.setTransactionSuccessful();
			} catch (SQLiteConstraintException e) {
				return false;
			} finally {
				db.endTransaction();
			}
		}
		
		return (retour>0);
	}
	
	/**
	 * Stores the league list text in id_champ and an empty match count; id_pays stays null, so
	 * these rows are reached through getDateMatchsUSA and deleteDateMatchsUSA, not through the
	 * queries on id_pays.
	 */
	public boolean insertDateMatchsUSA(ArrayList<DateCalendrier> listeDates, long idSport, String idLigues){
		
		long retour = -1;
		db.beginTransaction();
		try {
			
			if(listeDates!=null){
				ArrayList<DateCalendrier> listeDatesCpy = (ArrayList<DateCalendrier>) listeDates.clone();
				
				Iterator<DateCalendrier> itDateCalendrier = listeDatesCpy.iterator();
				while(itDateCalendrier.hasNext()){
					DateCalendrier date = itDateCalendrier.next();
					
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_CHAMPIONNAT, idLigues);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_LIBELLE_DATE, date.getDate());
					initialValues.put(KEY_NBRE_MATCH, "");
					initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
					retour = db.insert(TABLE_DATE_MATCHS, null, initialValues);
					
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return false;
		} finally {
			db.endTransaction();
		}
		return (retour>0);
	}
	
	/**
	 * Deletes scores of one kind: isScoreMatch true targets match_score = 1, false targets 0. A
	 * match id of 0 or less skips the delete and returns false.
	 */
	private boolean deleteAllScoreForMatch(long idMatch, boolean isScoreMatch) {
		
		return (idMatch > 0 ? db.delete(TABLE_SCORE, KEY_ID_MATCH + " = " + idMatch
				+ " and " + KEY_IS_MATCH_SCORE + (isScoreMatch ? " = 1" : " = 0"),
				null) > 0 : false);
	}
	
	/**
	 * Deletes the countries of one sport for one date key in its own transaction; true when rows
	 * went away. String.valueOf turns a null key into the text null.
	 */
	public boolean deleteListePaysResultat(int idSport, String cleEdition) {

		db.beginTransaction();
		int lines = db.delete(TABLE_PAYS_RESULTAT,
				KEY_SPORT + " = " + idSport + " and "
				+ KEY_DATE + " = ?", new String[] { String.valueOf(cleEdition) });
		db.setTransactionSuccessful();
		db.endTransaction();
		return (lines > 0);
	}

	/**
	 * Clears every prediction country of the sport, whatever its date.
	 */
	public boolean deleteAllListePaysPronostic(int idSport) {
		return (db.delete(TABLE_PAYS_PRONOSTIC,	KEY_SPORT + "=" + idSport, null) > 0);
	}
	
	/**
	 * Removes the sport's result rows for one date key, across all countries.
	 */
	public boolean deleteListeMatchsResultat(long idSport, long idPays, String cleEdition) {

		return (db.delete(TABLE_MATCHS_RESULTAT,
				KEY_SPORT + "=" + idSport + " and " + KEY_DATE + " = ?",
				new String[] { String.valueOf(cleEdition) }) > 0);
	}
	
	/**
	 * Same removal as deleteListeMatchsResultat for res_liste_all_matchs.
	 */
	public boolean deleteListeAllMatchsResultat(long idSport, long idPays, String cleEdition) {

		return (db.delete(TABLE_MATCHS_ALL_RESULTAT,
				KEY_SPORT + "=" + idSport + " and " + KEY_DATE + " = ?",
				new String[] { String.valueOf(cleEdition) }) > 0);
	}

	/**
	 * With a date only the favourites of that date go; with null every favourite of the sport is
	 * deleted.
	 */
	public boolean viderFavoris(long idSport, String date) {

		return (db.delete(TABLE_MATCHS_FAVORIS,
				KEY_SPORT + "=" + idSport
				+ (date != null ? " and " + KEY_DATE + " = ?" : ""),
				date != null ? new String[] { date } : null) > 0);
	}

	/**
	 * Removes every prediction row of the sport.
	 */
	public boolean deleteListeMatchsPronostics(long idSport, long idPays){
		return (db.delete(TABLE_MATCHS_PRONOSTICS, KEY_SPORT + "=" + idSport, null) > 0);
	}
	
	/**
	 * Removes every live row of the sport.
	 */
	public boolean deleteListeMatchsDirect(long idSport){
		return (db.delete(TABLE_MATCHS_DIRECT, KEY_SPORT + "=" + idSport, null) > 0);
	}

	/**
	 * Reads result countries for one sport, language and date key that are still fresh. The age
	 * test delaiTemps - (date - date_creation) > 0 equals date_creation > date - delaiTemps: with
	 * date 1,000,000 and delaiTemps 60,000 a row created at 940,001 passes and one at 940,000 does
	 * not. The other readers use >=, so this one excludes the boundary value.
	 */
	public ArrayList<Categorie> getListePaysResultat(long idSport, long idLanguage, String cleEdition, long date, long delaiTemps)
	throws SQLException {

		ArrayList<Categorie> listePays = new ArrayList<Categorie>();
		long date_cache = -1;
		
		Cursor c = db.query(true, TABLE_PAYS_RESULTAT, new String[] { "*" },
				KEY_SPORT + " = " + idSport 
				+ " and " + KEY_LANGUE + " = " + idLanguage + " and "
				+ KEY_DATE + " = ?"+ " and " + delaiTemps + " - (" + date + " - " + KEY_DATE_CREATION + ")" + " > 0",
				new String[] { String.valueOf(cleEdition) }, null, null, null, null);
		
		if (c != null)
			c.moveToFirst();
		
		// isFirst is false on an empty cursor, so no list is built and the Cache time is left as
		// it was.
		if (c != null && c.isFirst()) {
			do {

				// Only the first row's date_creation is kept; insertListePaysResultat gives all
				// rows of a batch the same value.
				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Categorie categorie = new Categorie();
				categorie.setId(c.getLong(c.getColumnIndex(KEY_LIGUE)));
				categorie.setIdSport(idSport);
				categorie.setIdCote(c.getLong(c.getColumnIndex(KEY_ID_COTE_CHAMPIONNAT)));
				categorie.setFavorites(c.getInt(c.getColumnIndex(KEY_FAVORIS_CHAMPIONNAT))==1?true:false);
				categorie.setImg(c.getString(c.getColumnIndex(KEY_PAYS_IMG)));
				categorie.setLibelle(c.getString(c.getColumnIndex(KEY_PAYS_LIBELLE)));
				categorie.setMatchs(c.getInt(c.getColumnIndex("match")));
				categorie.setMatchsLive(c.getInt(c.getColumnIndex("match_live")));
				categorie.setOrdre(c.getInt(c.getColumnIndex(KEY_ORDRE)));
				
				listePays.add(categorie);
			} while (c.moveToNext());

			// Records when the returned data was cached, under this sport and the RESULTAT view.
			updateTimeCache((int)idSport,date_cache, date, Vue.TypeVue.RESULTAT);
		}
		
		c.close();

		return listePays;
	}
	
	/**
	 * Sets dateCache on the Cache singleton's entry for this sport and view; timeCacheByView must
	 * already hold an entry for typeVue.
	 */
	private void updateTimeCache(int idSport,long date_cache, long date, Vue.TypeVue typeVue) {

		Cache.getInstance(context).getSportInstance(idSport).timeCacheByView.get(typeVue).dateCache = date_cache;
	}

	/**
	 * Reads prediction countries for the sport, language and date key created at or after date -
	 * delaiTemps, and records the first row's creation time under the PRONOSTICS view.
	 */
	public ArrayList<Categorie> getPronosticsPays(int idSport, int idLanguage,
			String cleEdition, long date, long delaiTemps) {
		long delaiEdition = date-delaiTemps;
		ArrayList<Categorie> listePays = new ArrayList<Categorie>();
		
		long date_cache = -1;
		
		Cursor c = db.query(true, TABLE_PAYS_PRONOSTIC, new String[] { "*" },
				KEY_SPORT + " = " + idSport + " and " + KEY_LANGUE + " = " + idLanguage
				+ " and " + KEY_DATE + " = ?"+ " and " + KEY_DATE_CREATION + " >= " + delaiEdition,
				new String[] { String.valueOf(cleEdition) }, null, null,null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {

				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Categorie categorie = new Categorie();
				categorie.setId(c.getLong(c.getColumnIndex(KEY_LIGUE)));
				categorie.setIdSport(idSport);
				categorie.setImg(c.getString(c.getColumnIndex(KEY_PAYS_IMG)));
				categorie.setLibelle(
						c.getString(c.getColumnIndex(KEY_PAYS_LIBELLE)));
				categorie.setMatchs(
						c.getInt(c.getColumnIndex("match")));
				categorie.setOrdre(
						c.getInt(c.getColumnIndex(KEY_ORDRE)));
				listePays.add(categorie);
			} while (c.moveToNext());

			updateTimeCache(idSport,date_cache, date, Vue.TypeVue.PRONOSTICS);
		}
		
		c.close();

		return listePays;
	}
	
	/**
	 * Reads result matches for one sport, language, country and date key created at or after date
	 * - delaiTemps; getMatchFromCursor rebuilds each one with its list scores.
	 */
	public ArrayList<Match> getListeDesMatchsResultat(long idSport, long idLanguage, long idPays,
			String cleEdition, long date, long delaiTemps) {

		long delaiEdition = date-delaiTemps;
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		
		long date_cache = -1;
		
		Cursor c = db.query(true, TABLE_MATCHS_RESULTAT, new String[] { "*" },
				KEY_SPORT + " = " + idSport + " and " + KEY_LANGUE + " = " + idLanguage
				+ " and " + KEY_LIGUE + " = " + idPays + " and " + KEY_DATE + " = ?"
				+ " and " + KEY_DATE_CREATION + " >= " + delaiEdition,
				new String[] { String.valueOf(cleEdition) }, null, null, null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {

				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Match match = getMatchFromCursor(c,idSport,false);
				
				listeMatch.add(match);
			} while (c.moveToNext());

			updateTimeCache((int)idSport,date_cache, date, Vue.TypeVue.LISTE_MATCH_RES);
		}
		
		c.close();

		return listeMatch;
	}
	

	
	/**
	 * Same read as getListeDesMatchsResultat on res_liste_all_matchs, recorded under the
	 * LISTE_MATCH_RES_ALL view.
	 */
	public ArrayList<Match> getAllListeDesMatchsResultat(long idSport, long idLanguage, long idPays,
			String cleEdition, long date, long delaiTemps) {
		
		long delaiEdition = date-delaiTemps;
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		
		long date_cache = -1;
		
		Cursor c = db.query(true, TABLE_MATCHS_ALL_RESULTAT, new String[] { "*" },
				KEY_SPORT + " = " + idSport + " and " + KEY_LANGUE + " = " + idLanguage
				+ " and " + KEY_LIGUE + " = " + idPays + " and " + KEY_DATE + " = ?"
				+ " and " + KEY_DATE_CREATION + " >= " + delaiEdition,
				new String[] { String.valueOf(cleEdition) }, null, null, null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {
				
				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Match match = getMatchFromCursor(c,idSport,false);
				
				listeMatch.add(match);
			} while (c.moveToNext());
			
			updateTimeCache((int)idSport,date_cache, date, Vue.TypeVue.LISTE_MATCH_RES_ALL);
		}
		
		c.close();
		
		return listeMatch;
	}

	/**
	 * Live matches are filtered on sport, language and age, so the list spans every country.
	 */
	public ArrayList<Match> getListeDesMatchsDirect(long idSport, long idLanguage, long idPays,
			String cleEdition, long date, long delaiTemps) {

		long delaiEdition = date-delaiTemps;
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		
		long date_cache = -1;
		
		Cursor c = db.query(true, TABLE_MATCHS_DIRECT, new String[] { "*" },
				KEY_SPORT + " = " + idSport + " and " + KEY_LANGUE + " = " + idLanguage
				+ " and " + KEY_DATE_CREATION + " >= " + delaiEdition, null, null, null, null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {

				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Match match = getMatchFromCursor(c,idSport,false);
				
				listeMatch.add(match);
			} while (c.moveToNext());

			updateTimeCache((int)idSport,date_cache, date, Vue.TypeVue.DIRECT);
		}
		
		c.close();

		return listeMatch;
	}

	/**
	 * Reads favourites of the sport, language and date key created at or after date - delaiTemps,
	 * recorded under the FAVORIS view.
	 */
	public ArrayList<Match> getFavoris(long idSport, long idLanguage, long idPays,
			String cleEdition, long date, long delaiTemps) {

		long delaiEdition = date-delaiTemps;
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		
		long date_cache = -1;
		
		Cursor c = db.query(true, TABLE_MATCHS_FAVORIS, new String[] { "*" },
				KEY_SPORT + " = " + idSport 
				+ " and " + KEY_LANGUE + " = " + idLanguage
				+ " and " + KEY_DATE_CREATION + " >= " + delaiEdition
				+ " and " + KEY_DATE + " = ?", new String[] { String.valueOf(cleEdition) }, null, null, null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {

				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Match match = getMatchFromCursor(c,idSport,false);
				
				listeMatch.add(match);
			} while (c.moveToNext());

			updateTimeCache((int)idSport,date_cache, date, Vue.TypeVue.FAVORIS);
		}
		
		c.close();

		return listeMatch;
	}

	// Vide la base de donnees
	public void viderBase() {
		// Empties most cache tables one DELETE at a time, without a transaction and keeping the
		// schema; saved alerts in alertes are not cleared.
		db.execSQL("DELETE FROM parametres");
		db.execSQL("DELETE FROM res_liste_pays");
		db.execSQL("DELETE FROM pro_liste_pays");
		db.execSQL("DELETE FROM res_liste_matchs");
		db.execSQL("DELETE FROM res_liste_all_matchs");
		db.execSQL("DELETE FROM score");
		db.execSQL("DELETE FROM dir_liste_matchs");
		db.execSQL("DELETE FROM pro_liste_matchs");
		db.execSQL("DELETE FROM onglet");
		db.execSQL("DELETE FROM fiche_match");
		db.execSQL("DELETE FROM date_matchs");
		db.execSQL("DELETE FROM date_matchs_pronostics");
		db.execSQL("DELETE FROM date_matchs_favoris");
		db.execSQL("DELETE FROM fm_comm");
		db.execSQL("DELETE FROM fm_compo");
		db.execSQL("DELETE FROM fm_compo_terrain");
		db.execSQL("DELETE FROM fm_joueurs");
		db.execSQL("DELETE FROM fm_remplacants");
		db.execSQL("DELETE FROM fm_cotes");
		db.execSQL("DELETE FROM fm_prono");
		db.execSQL("DELETE FROM fm_formes");
		db.execSQL("DELETE FROM histo");
		db.execSQL("DELETE FROM fm_tps_fort");
		db.execSQL("DELETE FROM fm_video");
		// Classement
		db.execSQL("DELETE FROM cla_liste_pays");
		db.execSQL("DELETE FROM cla_sous_categorie");
		db.execSQL("DELETE FROM cla_liste_donnees");
		db.execSQL("DELETE FROM cla_calendrier");
		db.execSQL("DELETE FROM cla_classement_tennis");
		// Favoris
		db.execSQL("DELETE FROM favoris");
	}
		
	/**
	 * Turns one match-list row into a Match. classement true also reads the calendar-only columns,
	 * so it must be false for tables without them. Teams are rebuilt from id, name and id_cote
	 * with an empty string and null as the other constructor arguments, then given favourite,
	 * winner, image, cards and player image. Scores come from the list scores (match_score 0).
	 */
	private Match getMatchFromCursor(Cursor c, long idSport, boolean classement) {
		Match resultat = new Match();
		resultat.setId(c.getLong(c.getColumnIndex("_id")));
		resultat.setIdPays(c.getLong(c.getColumnIndex("id_pays")));
		resultat.setImgPays(c.getString(c.getColumnIndex("img_pays")));
		resultat.setLibellePays(c.getString(c.getColumnIndex("libelle_pays")));
		resultat.setLibelleChampionnat(c.getString(c.getColumnIndex("libelle_champ")));
		resultat.setIdChampionnat(c.getLong(c.getColumnIndex("id_champ")));
		resultat.setIdCoteChampionnat(c.getLong(c.getColumnIndex("id_cote_champ")));
		resultat.setTempsEcoule(c.getString(c.getColumnIndex("temps_ecoule")));
		resultat.setEtat(c.getInt(c.getColumnIndex("etat")));
		if (classement) {
			resultat.setNBA(c.getInt(c.getColumnIndex("nba")) == 1 ? true : false);
			resultat.setNBAParams(c.getString(c.getColumnIndex("nba_param")));
			resultat.setJournee(c.getInt(c.getColumnIndex("journee")));
			resultat.setJourneeMax(c.getInt(c.getColumnIndex("journee_max")));
			resultat.setDateJournee(c.getString(c.getColumnIndex("date_journee")));
		}
		// A missing debut reads as 0, which gives new Date(0).
		resultat.setDebut(new Date(c.getLong(c.getColumnIndex("debut"))));
		resultat.setNomGroup(c.getString(c.getColumnIndex("nom_groupe")));
		resultat.setPhaseCompetition(c.getString(c.getColumnIndex("phase_compet")));
		resultat.setEquipe1(new Equipe(c.getLong(c.getColumnIndex("id_eqp_1")), c.getString(c.getColumnIndex("eqp_1_nom")), "", null, c.getLong(c.getColumnIndex("id_cote_eqp_1"))));
		resultat.setEquipe2(new Equipe(c.getLong(c.getColumnIndex("id_eqp_2")), c.getString(c.getColumnIndex("eqp_2_nom")), "", null, c.getLong(c.getColumnIndex("id_cote_eqp_2"))));
		resultat.getEquipe1().setFavorites(c.getInt(c.getColumnIndex("eqp_1_favoris")) == 1 ? true : false);
		resultat.getEquipe1().setGagnant(c.getInt(c.getColumnIndex("eqp_1_gagnant")) == 1 ? true : false);
		resultat.getEquipe1().setImg(c.getString(c.getColumnIndex("eqp_1_img")));
		resultat.getEquipe1().setCartons(c.getInt(c.getColumnIndex("eqp_1_cartons")));
		resultat.getEquipe1().setImgJoueur(c.getString(c.getColumnIndex("eqp_1_img_joueur")));
		resultat.getEquipe2().setFavorites(c.getInt(c.getColumnIndex("eqp_2_favoris")) == 1 ? true : false);
		resultat.getEquipe2().setImg(c.getString(c.getColumnIndex("eqp_2_img")));
		resultat.getEquipe2().setGagnant(c.getInt(c.getColumnIndex("eqp_2_gagnant")) == 1 ? true : false);
		resultat.getEquipe2().setCartons(c.getInt(c.getColumnIndex("eqp_2_cartons")));
		resultat.getEquipe2().setImgJoueur(c.getString(c.getColumnIndex("eqp_2_img_joueur")));
		// Pas de score pour les etats 1 et 4
		if (resultat.getEtat() == 1 || resultat.getEtat() == 4) {
			resultat.setScore(null);
		} else {
			resultat.setScore(getScore(resultat.getId(), idSport, false));
		}
		resultat.setFavoritesChampionnat(c.getInt(c.getColumnIndex("favoris_champ")) == 1 ? true : false);
		resultat.setFavorites(c.getInt(c.getColumnIndex("favoris_match")) == 1 ? true : false);
		resultat.setOrdreChampionnat(c.getInt(c.getColumnIndex("ordre_champ")));
		resultat.setOrdrePays(c.getInt(c.getColumnIndex("ordre_pays")));
		resultat.setOrdreMatch(c.getInt(c.getColumnIndex("ordre_match")));
		resultat.setVideosDisponibles(c.getInt(c.getColumnIndex("videos_disponibles")) == 1 ? true : false);
		// Service and double match are read only for tennis, mirroring the row builders.
		if (idSport == Constants.SportID.TENNIS) {
			resultat.setService(c.getInt(c.getColumnIndex("service")));
			resultat.setDoubleMatch(c.getInt(c.getColumnIndex("double_match")));
		}
		return resultat;
	}
	
	/**
	 * Reads one kind of score for a match and sport and sorts it with ComparatorScoreByOrdre,
	 * since the query has no ORDER BY; the list is empty when nothing is stored.
	 */
	private ArrayList<Score> getScore(long idMatch, long idSport, boolean matchScore) {
		ArrayList<Score> liste = new ArrayList<Score>();
		Cursor c = db.query(true, "score", new String[] {"*"}, "id_sport" + " = " + idSport + " and " + "id_match" + " = " + idMatch + " and " + "match_score" + " = " + (matchScore ? "1" : "0"), null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				Score score = new Score(c.getInt(c.getColumnIndex("score_j1")),
						c.getInt(c.getColumnIndex("score_j2")), c.getInt(c.getColumnIndex("ordre")));
				liste.add(score);
			} while (c.moveToNext());
		}
		c.close();
		Collections.sort(liste, new ComparatorScoreByOrdre());
		return liste;
	}
	
	/**
	 * Reads prediction matches for one sport, country, language and date text created at or after
	 * time - deltaT, adding prono_st and the cote_1 and cote_2 texts as Pronostic objects with
	 * empty other fields.
	 */
	public ArrayList<Match> getListeDesMatchsPronostics(long idSport, long idPaysChamps, long idLangue, String dateSelectionnee, long time, long deltaT) {
		long refTime = time - deltaT;
		long date_cache = -1;
		ArrayList<Match> resultat = new ArrayList<Match>();
		Cursor c = db.query(true, "pro_liste_matchs", new String[] {"*"}, "id_sport = " + idSport + " and id_langue = " + idLangue + " and id_pays = " + idPaysChamps + " and date = ? and date_creation >= " + refTime, new String[] {String.valueOf(dateSelectionnee)}, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				Match m = getMatchFromCursor(c, idSport, false);
				m.setPronostiqueSportrend(c.getString(c.getColumnIndex("prono_st")));
				m.setCote1(new Pronostic(c.getString(c.getColumnIndex("cote_1")), "", "", ""));
				m.setCote2(new Pronostic(c.getString(c.getColumnIndex("cote_2")), "", "", ""));					
				resultat.add(m);
			} while (c.moveToNext());
			updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.LISTE_MATCH_PRO);
		}
		c.close();
		return (resultat);
	}
	
	/**
	 * Fills an existing Match from its fiche_match row and says whether the caller may use it. The
	 * row must exist; then the result is true when time_refresh is 0, when etat is 3, or when time
	 * - time_refresh <= date_creation. With time 100,000, time_refresh 30,000 and date_creation
	 * 75,000, 70,000 <= 75,000 so it is fresh; with date_creation 60,000 it is stale and false
	 * unless etat is 3. The match is filled either way.
	 */
	public boolean getFicheDeMatch(long idSport, long idLangue, Match match, long time) {
		boolean resultat = false;
		boolean suite = false;
		long date_cache = 0;
		Cursor c = db.query(true, "fiche_match", new String[] {"*"}, "id_sport = " + idSport + " and id_langue = " + idLangue + " and _id = " + match.getId(), null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			resultat = true;
			match.setScore(getScore(match.getId(), idSport, true));
			match.setTempsEcoule(c.getString(c.getColumnIndex("temps_ecoule")));
			match.setEtat(c.getInt(c.getColumnIndex("etat")));
			match.setPub(new Publicite(c.getString(c.getColumnIndex("img_pub")), 0, 0, c.getString(c.getColumnIndex("url_pub"))));
			// Tab order comes from the onglet table, keyed by ordre_onglet.
			match.setOnglets(getOnglets(match.getId(), idSport));
			match.getEquipe1().setNom(c.getString(c.getColumnIndex("eqp_1_nom")));
			match.getEquipe2().setNom(c.getString(c.getColumnIndex("eqp_2_nom")));
			if (idSport == Constants.SportID.TENNIS) {
				match.setService(c.getInt(c.getColumnIndex("service")));
				match.setSurface(c.getInt(c.getColumnIndex("surface")));
			} else if (idSport == Constants.SportID.BASKET_BALL) {
				// Playoffs are set when either series score is non-zero. A series where both
				// sides still have 0 wins is stored as no playoffs.
				if (c.getInt(c.getColumnIndex("score_playoff_j1")) != 0 || c.getInt(c.getColumnIndex("score_playoff_j2")) != 0) {
					match.setScorePlayoffs(new Score(c.getInt(c.getColumnIndex("score_playoff_j1")), c.getInt(c.getColumnIndex("score_playoff_j2"))));
					match.setPlayoffs(true);
				} else {
					match.setPlayoffs(false);
				}
			} else if (idSport == Constants.SportID.BASE_BALL) {
				match.setNbPeriodes(c.getInt(c.getColumnIndex("nb_periodes")));
				match.getEquipe1().setHits(c.getInt(c.getColumnIndex("hits_j1")));
				match.getEquipe1().setErreurs(c.getInt(c.getColumnIndex("erreurs_j1")));
				match.getEquipe2().setHits(c.getInt(c.getColumnIndex("hits_j2")));
				match.getEquipe2().setErreurs(c.getInt(c.getColumnIndex("erreurs_j2")));
			}
			// Removes every * from both team names; the stored eqp_1_nom and eqp_2_nom must be
			// non-null for this call.
			match.getEquipe1().setNom(match.getEquipe1().getNom().replace("*", ""));
			match.getEquipe2().setNom(match.getEquipe2().getNom().replace("*", ""));
			match.setTypeCompo(c.getInt(c.getColumnIndex("type_compo")));
			match.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
			date_cache = c.getLong(c.getColumnIndex("date_creation"));
		}
		c.close();
		// suite marks a fresh read, and the Cache time is written only in that case.
		if (resultat && (time - match.getTimeRefresh() <= date_cache)) {
			updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.FICHE_MATCH);
			suite = true;
		}
		return (resultat && (match.getTimeRefresh() == 0 || suite || match.getEtat() == 3));
	}
	
	/**
	 * Loads the key moments of one match. time_refresh and date_creation come from the last row
	 * read, and freshness follows the rule of getFicheDeMatch without the etat case. The detail
	 * list is replaced only when rows exist.
	 */
	public boolean getFicheMatchTpsForts(long idLangue, Match match, Onglet onglet, int idSport, long time) {
		boolean resultat = false;
		long date_cache = 0;
		ArrayList<Detail> liste = new ArrayList<Detail>();
		Cursor c = db.query(true, "fm_tps_fort", new String[] {"*"}, "id_sport = " + idSport + " and id_match = " + match.getId(), null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			resultat = true;
			do {
				liste.add(new Detail(c.getInt(c.getColumnIndex("tfr_type")), c.getString(c.getColumnIndex("tfr_texte")), c.getString(c.getColumnIndex("tfr_tps")), c.getInt(c.getColumnIndex("tfr_equipe")), idSport, c.getInt(c.getColumnIndex("periode")), c.getString(c.getColumnIndex("tfr_passeur"))));
				date_cache = c.getLong(c.getColumnIndex("date_creation"));
				onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
			} while (c.moveToNext());
			match.setListeDetails(liste);
		}
		c.close();
		return (resultat && (onglet.getTimeRefresh() == 0 || time - onglet.getTimeRefresh() <= date_cache));
	}
	
	/**
	 * Builds the tab map from ordre_onglet to value_onglet; the TreeMap keeps keys ascending, and
	 * a later row with the same ordre_onglet overwrites an earlier one.
	 */
	private TreeMap<Integer, Integer> getOnglets(long idMatch, long idSport) {
		TreeMap<Integer, Integer> liste = new TreeMap<Integer, Integer>();
		Cursor c = db.query(true, "onglet", new String[] {"*"}, "id_sport = " + idSport + " and id_match = " + idMatch, null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				liste.put(c.getInt(c.getColumnIndex("ordre_onglet")), c.getInt(c.getColumnIndex("value_onglet")));				
			} while (c.moveToNext());
		}
		c.close();
		return liste;
	}
	
	/**
	 * Reads result dates for one sport and country created at or after time - deltaT, recorded
	 * under the DATES_MATCHS_RESULTAT view.
	 */
	public ArrayList<DateCalendrier> getDateMatchs(VelmeRelApplication application, long idSport, long idLangue, long idPays, long time, long deltaT) {
		long refTime = time - deltaT;
		long date_cache = -1;
		ArrayList<DateCalendrier> resultat = new ArrayList<DateCalendrier>();
		Cursor c = db.query(true, "date_matchs", new String[] {"*"}, "id_sport = " + idSport + " and id_pays = " + idPays + " and date_creation >= " + refTime, null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				DateCalendrier date = new DateCalendrier(c.getString(c.getColumnIndex("libelle_date")), c.getString(c.getColumnIndex("nb_match")));
				resultat.add(date);
			} while (c.moveToNext());
			updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.DATES_MATCHS_RESULTAT);
		}
		c.close();
		return (resultat);
	}
	
	/**
	 * Same read as getDateMatchs on date_matchs_pronostics, recorded under the
	 * DATES_MATCHS_PRONOSTICS view.
	 */
	public ArrayList<DateCalendrier> getDateMatchsPronostics(VelmeRelApplication application, long idSport, long idLangue, long idPays, long time, long deltaT) {
		long refTime = time - deltaT;
		long date_cache = -1;
		ArrayList<DateCalendrier> resultat = new ArrayList<DateCalendrier>();
		Cursor c = db.query(true, "date_matchs_pronostics", new String[] {"*"}, "id_sport = " + idSport + " and id_pays = " + idPays + " and date_creation >= " + refTime, null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				DateCalendrier dateMatch = new DateCalendrier(c.getString(c.getColumnIndex("libelle_date")), c.getString(c.getColumnIndex("nb_match")));
				resultat.add(dateMatch);
			} while (c.moveToNext());
			updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.DATES_MATCHS_PRONOSTICS);
		}
		c.close();
		return (resultat);
	}
	
	/**
	 * Favourite dates have no age filter and leave the Cache time untouched.
	 */
	public ArrayList<DateCalendrier> getDateMatchsFavoris(VelmeRelApplication application, long idSport, long idLangue, long idPays) {
		ArrayList<DateCalendrier> resultat = new ArrayList<DateCalendrier>();
		Cursor c = db.query(true, "date_matchs_favoris", new String[] {"*"}, "id_sport = " + idSport + " and id_pays = " + idPays,  null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				DateCalendrier dateMatch = new DateCalendrier(c.getString(c.getColumnIndex("libelle_date")), c.getString(c.getColumnIndex("nb_match")));
				resultat.add(dateMatch);
			} while (c.moveToNext());
		}
		c.close();
		return (resultat);
	}
	
	/**
	 * Matches id_champ against idLigues with LIKE, so % and _ act as wildcards; the match count is
	 * returned as an empty string.
	 */
	public ArrayList<DateCalendrier> getDateMatchsUSA(long idSport, long idLangue, String idLigues, long time, long deltaT) {
		long refTime = time - deltaT;
		long date_cache = -1;
		ArrayList<DateCalendrier> resultat = new ArrayList<DateCalendrier>();
		Cursor c = db.query(true, "date_matchs", new String[] {"*"}, "id_sport = " + idSport + " and id_champ LIKE ? and date_creation >= " + refTime, new String[] {String.valueOf(idLigues)}, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				DateCalendrier date = new DateCalendrier(c.getString(c.getColumnIndex("libelle_date")), "");
				resultat.add(date);
			} while (c.moveToNext());
			updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.DATES_MATCHS_CLASSEMENT);
		}
		c.close();
		return (resultat);
	}
	
	/**
	 * Reads the prediction row of one match into the three Pronostic odds, the justification, the
	 * advice and prono_st; onglet takes the stored refresh period. Fresh when the row exists and
	 * time_refresh is 0 or time - time_refresh <= date_creation.
	 */
	public boolean getFicheMatchProno(int idSport, long idLangue, Match match, Onglet onglet, long time) {
		boolean resultat = false;
		long date_cache = 0;
		Cursor c = db.query(true, "fm_prono", new String[] {"*"}, "id_sport = " + idSport + " and _id = " + match.getId(), null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			resultat = true;
			match.setCote1(new Pronostic(c.getString(c.getColumnIndex("cote_1")), c.getString(c.getColumnIndex("cote_1_url")), "", ""));
			match.setCoteN(new Pronostic(c.getString(c.getColumnIndex("cote_n")), c.getString(c.getColumnIndex("cote_n_url")), "", ""));
			match.setCote2(new Pronostic(c.getString(c.getColumnIndex("cote_2")), c.getString(c.getColumnIndex("cote_2_url")), "", ""));
			match.setJustification(c.getString(c.getColumnIndex("justification")));
			match.setConseil(c.getString(c.getColumnIndex("conseil")));
			match.setPronostiqueSportrend(c.getString(c.getColumnIndex("prono_st")));
			onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
			date_cache = c.getLong(c.getColumnIndex("date_creation"));
		}
		c.close();
		return (resultat && (onglet.getTimeRefresh() == 0 || time - onglet.getTimeRefresh() <= date_cache));
	}
	
	/**
	 * Rebuilds the line-up of one match from fm_compo_terrain, adds players and substitutes from
	 * their own tables, and sets it on the match only when the header row exists. Goalkeepers use
	 * the five-argument JoueurFoot constructor with 0 as the last argument. Freshness follows the
	 * header's time_refresh and date_creation.
	 */
	public boolean getFicheMatchCompoTerrain(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {
		boolean resultat_retour = false;
		long date_cache = 0;
		Cursor c = db.query(true, "fm_compo_terrain", new String[] {"*"}, "id_sport = " + idSport + " and _id = " + resultat.getId(), null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			resultat_retour = true;
			JoueurFoot goal1 = new JoueurFoot(c.getString(c.getColumnIndex("goal_nom_e1")), c.getInt(c.getColumnIndex("goal_num_e1")), c.getInt(c.getColumnIndex("goal_remplacement_e1")), c.getInt(c.getColumnIndex("goal_carton_e1")), 0);
			JoueurFoot goal2 = new JoueurFoot(c.getString(c.getColumnIndex("goal_nom_e2")), c.getInt(c.getColumnIndex("goal_num_e2")), c.getInt(c.getColumnIndex("goal_remplacement_e2")), c.getInt(c.getColumnIndex("goal_carton_e2")), 0);
			Composition compo = new Composition();
			compo.setArbitre(c.getString(c.getColumnIndex("arbitre")));
			compo.setEntraineurEquipe1(c.getString(c.getColumnIndex("entraineur_e1")));
			compo.setEntraineurEquipe2(c.getString(c.getColumnIndex("entraineur_e2")));
			compo.setGardienEquipe1(goal1);
			compo.setGardienEquipe2(goal2);
			compo.setMaillotEquipe1(c.getInt(c.getColumnIndex("maillot_e1")));
			compo.setMaillotEquipe2(c.getInt(c.getColumnIndex("maillot_e2")));
			// The new Composition must start with non-null formation maps and substitute list,
			// because getJoueurs and getRemplacants add to them directly.
			getJoueurs(compo, resultat.getId(), idSport);
			getRemplacants(compo, resultat.getId(), idSport);
			resultat.setComposition(compo);
			onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
			date_cache = c.getLong(c.getColumnIndex("date_creation"));
		}
		c.close();
		return (resultat_retour && (onglet.getTimeRefresh() == 0 || time - onglet.getTimeRefresh() <= date_cache));
	}

    /**
     * Groups fm_joueurs rows by team (equipe 1 or 2) and line (ligne), appending players in cursor
     * order; rows with any other equipe value are skipped. The lists are not sorted by ordre here.
     */
    private void getJoueurs(Composition compo, long idMatch, long idSport){

        Cursor c = db.query(true, "fm_joueurs", new String[]{"*"}, "id_sport = " +idSport+" and id_match = "+idMatch,
                null, null, null, null, null);
        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){

            do{

                JoueurFoot joueur = new JoueurFoot(c.getString(c.getColumnIndex("nom_joueur"))
                        , c.getInt(c.getColumnIndex("num_joueur")), c.getInt(c.getColumnIndex("remplacement"))
                        , c.getInt(c.getColumnIndex("carton")), c.getInt(c.getColumnIndex("ordre")));

                int ligne = c.getInt(c.getColumnIndex("ligne"));

                switch (c.getInt(c.getColumnIndex("equipe"))){

                    case 1:
                        if(!compo.getFormationEquipe1().containsKey(ligne))
                            compo.getFormationEquipe1().put(ligne, new ArrayList<JoueurFoot>());
                        compo.getFormationEquipe1().get(ligne).add(joueur);
                        break;
                    case 2:
                        if(!compo.getFormationEquipe2().containsKey(ligne))
                            compo.getFormationEquipe2().put(ligne, new ArrayList<JoueurFoot>());
                        compo.getFormationEquipe2().get(ligne).add(joueur);
                        break;
                }
            }while(c.moveToNext());
        }
        c.close();
    }

    /**
     * Rebuilds substitute pairs; the four-argument JoueurFoot constructor gets terrain before
     * action, the same order getFicheMatchCompo uses.
     */
    private void getRemplacants(Composition compo, long idMatch, long idSport) {

        Cursor c = db.query(true, "fm_remplacants", new String[]{"*"}, "id_sport = " + idSport+" and id_match = "+idMatch,
                null, null, null, null, null);
        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){

            do{
                compo.getRemplacants().add(new ItemEquipe(new JoueurFoot(c.getString(c.getColumnIndex("j1_nom"))
                        , c.getInt(c.getColumnIndex("j1_num")), c.getInt(c.getColumnIndex("j1_terrain"))
                        , c.getInt(c.getColumnIndex("j1_action"))), new JoueurFoot(c.getString(c.getColumnIndex("j2_nom"))
                        , c.getInt(c.getColumnIndex("j2_num")), c.getInt(c.getColumnIndex("j2_terrain")), c.getInt(c.getColumnIndex("j2_action")))));
            }while(c.moveToNext());
        }
        c.close();
    }

    /**
     * Replaces the match's pair list with fm_compo rows when any exist; otherwise the list is left
     * as it was. time_refresh and date_creation come from the last row.
     */
    public boolean getFicheMatchCompo(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {

        long dateCreation = 0L;
        boolean isStored = false;

        Cursor c = db.query(true, "fm_compo", new String[]{"*"}, "id_sport = " + idSport + " and id_match = " + resultat.getId(),
                null, null, null, null, null);

        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){

            isStored = true;
            resultat.getListeJoueurs().clear();

            do{

                resultat.getListeJoueurs().add(new ItemEquipe(new JoueurFoot(c.getString(c.getColumnIndex("j1_nom"))
                        , c.getInt(c.getColumnIndex("j1_num")), c.getInt(c.getColumnIndex("j1_terrain"))
                        , c.getInt(c.getColumnIndex("j1_action"))), new JoueurFoot(c.getString(c.getColumnIndex("j2_nom"))
                        , c.getInt(c.getColumnIndex("j2_num")), c.getInt(c.getColumnIndex("j2_terrain"))
                        , c.getInt(c.getColumnIndex("j2_action")))));

                onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
                dateCreation = c.getLong(c.getColumnIndex("date_creation"));

            }while(c.moveToNext());

        }

        c.close();

        return (isStored && (onglet.getTimeRefresh()==0 || time-onglet.getTimeRefresh() <=dateCreation));
    }

    /**
     * Loads the statistics, then the form and history; only the form row decides the result, so
     * statistics can be loaded while false is returned.
     */
    public boolean getFicheMatchStats(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {

        getStatistiqueMatch(idSport, idLangue, resultat, onglet, time);
        return getFormeEtHistorique(idSport, idLangue, resultat, onglet, time);

    }

    /**
     * Rebuilds the statistics map keyed by indice; the map is cleared only when rows exist.
     */
    private boolean getStatistiqueMatch(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {

        boolean isStored = false;

        Cursor c = db.query(true, "fm_stats", new String[]{"*"}, "id_sport = " + idSport + " and id_match = " + resultat.getId(),
                null, null, null, null, null);

        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){
            isStored = true;
            resultat.getListeStats().clear();

            do{
                Statistique stats = new Statistique(c.getInt(c.getColumnIndex("is_visible"))==1);
                stats.setIntitule(c.getString(c.getColumnIndex("intitule")));
                stats.setStatsJ1(c.getInt(c.getColumnIndex("valeur_j1")));
                stats.setStatsJ2(c.getInt(c.getColumnIndex("valeur_j2")));

                resultat.getListeStats().put(c.getInt(c.getColumnIndex("indice")), stats);
            }while(c.moveToNext());

        }

        c.close();

        return isStored;
    }

    /**
     * Loads the form row keyed by the match id, labels it with the current team names, then
     * reloads the history. getHistorique clears the history list again when it finds rows and
     * needs that list to exist.
     */
    private boolean getFormeEtHistorique(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {

        long dateCreation = 0L;
        boolean isStored = false;

        Cursor c = db.query(true, "fm_formes", new String[]{"*"}, "id_sport = " + idSport + " and _id = " + resultat.getId(),
                null, null, null, null, null);

        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){
            isStored = true;
            Forme forme = new Forme();

            forme.setFormeEquipe1(c.getString(c.getColumnIndex("forme_j1")));
            forme.setFormeEquipe2(c.getString(c.getColumnIndex("forme_j2")));
            forme.setNomEquipe1(resultat.getEquipe1().getNom());
            forme.setNomEquipe2(resultat.getEquipe2().getNom());
            forme.setPubVisible(c.getInt(c.getColumnIndex("is_visible"))==1);

            resultat.setForme(forme);

            onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
            dateCreation = c.getLong(c.getColumnIndex("date_creation"));

            if(resultat.getHistorique() != null)
                resultat.getHistorique().clear();

            getHistorique(resultat, idSport);
        }

        c.close();

        return (isStored && (onglet.getTimeRefresh()==0 || time-onglet.getTimeRefresh() <=dateCreation));
    }

    /**
     * Rebuilds the odds list and the best odds, the highest value per column starting from 0. Two
     * rows with cote_1 1.8 and 2.1 give setMeilleurCote1(2.1). The Cote objects receive the stored
     * values as strings, and the list is cleared only when rows exist.
     */
    public boolean getFicheMatchCotes(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {

        long dateCreation = 0L;
        boolean isStored = false;
        float cote1 = 0f, coteN = 0f, cote2 = 0f;

        Cursor c = db.query(true, "fm_cotes", new String[]{"*"}, "id_sport = " + idSport + " and id_match = " + resultat.getId(),
                null, null, null, null, null);
        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){
            isStored = true;
            resultat.getListeCotes().clear();

            do{
                onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
                dateCreation = c.getLong(c.getColumnIndex("date_creation"));

                if(cote1 < c.getFloat(c.getColumnIndex("cote_1")))
                    cote1 = c.getFloat(c.getColumnIndex("cote_1"));
                if(coteN < c.getFloat(c.getColumnIndex("cote_n")))
                    coteN = c.getFloat(c.getColumnIndex("cote_n"));
                if(cote2 < c.getFloat(c.getColumnIndex("cote_2")))
                    cote2 = c.getFloat(c.getColumnIndex("cote_2"));

                resultat.getListeCotes().add(new Cote(c.getString(c.getColumnIndex("cote_logo")), c.getString(c.getColumnIndex("cote_url"))
                       , c.getString(c.getColumnIndex("cote_1")), c.getString(c.getColumnIndex("cote_n")), c.getString(c.getColumnIndex("cote_2"))
                       , c.getString(c.getColumnIndex("cote_nom"))));
            }while(c.moveToNext());

            resultat.setMeilleurCote1(cote1);resultat.setMeilleurCoteN(coteN);resultat.setMeilleurCote2(cote2);
        }

        c.close();

        return (isStored && (onglet.getTimeRefresh()==0 || time-onglet.getTimeRefresh() <=dateCreation));
    }

    /**
     * Rebuilds the comment list from fm_comm when rows exist; freshness uses the last row's
     * time_refresh and date_creation.
     */
    public boolean getFicheMatchCommentaires(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {

        long dateCreation = 0L;
        boolean isStored = false;

        Cursor c = db.query(true, "fm_comm", new String[]{"*"}, "id_sport = " + idSport + " and id_match = " + resultat.getId(),
                null, null, null, null, null);
        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){
            isStored = true;
            resultat.getCommentaire().clear();

            do{
                onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
                dateCreation = c.getLong(c.getColumnIndex("date_creation"));

                Commentaire comment = new Commentaire();

                comment.setTexte(c.getString(c.getColumnIndex("comm_texte")));
                comment.setImg(c.getString(c.getColumnIndex("comm_img")));
                comment.setUrl(c.getString(c.getColumnIndex("comm_url")));
                comment.setTempsDeJeu(c.getString(c.getColumnIndex("comm_tps")));

                resultat.getCommentaire().add(comment);
            }while(c.moveToNext());
        }

        c.close();

        return (isStored && (onglet.getTimeRefresh()==0 || time-onglet.getTimeRefresh() <=dateCreation));
    }

    /**
     * Rebuilds head-to-head entries. When visitor is 0 the match's second team becomes the entry's
     * first team; entries share the match's Equipe objects rather than copies. Each entry gets one
     * Score, and the list is cleared only when rows exist.
     */
    private void getHistorique(Match match, long idSport) {

        Cursor c = db.query(true, "histo", new String[]{"*"}, "id_sport = " + idSport + " and id_match = " + match.getId(),
                null, null, null, null, null);
        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){
            match.getHistorique().clear();

            do{
                Historique histo = new Historique();

                if (c.getInt(c.getColumnIndex("visitor")) == 0) {
                    histo.setEquipe1(match.getEquipe2());
                    histo.setEquipe2(match.getEquipe1());
                } else {
                    histo.setEquipe1(match.getEquipe1());
                    histo.setEquipe2(match.getEquipe2());
                }

                histo.setLibelleChampionnat(c.getString(c.getColumnIndex("libelle_champ")));
                histo.setDateDebut(c.getString(c.getColumnIndex("date")));
                histo.getScore().add(new Score(c.getInt(c.getColumnIndex("score_j1")), c.getInt(c.getColumnIndex("score_j2"))));

                match.getHistorique().add(histo);

            }while(c.moveToNext());
        }

        c.close();
    }

    /**
     * Reads standings countries for the sport and language created at or after time - deltaT, and
     * runs one extra query per country for its sub-championships.
     */
    public ArrayList<Categorie> getListePaysClassement(int idSport, int idLangue, long time, long deltaT){

        long delai = time - deltaT;
        long date_cache = -1l;

        ArrayList<Categorie> list = new ArrayList<Categorie>();

        Cursor c = db.query(true, "cla_liste_pays", new String[]{"*"}, "id_sport = " + idSport + " and id_langue = " + idLangue + " and date_creation >= "+delai,
                null, null, null, null, null);

        if (c != null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){

            do{
                if(date_cache == -1l)
                    date_cache = c.getLong(c.getColumnIndex("date_creation"));

                Categorie categorie = new Categorie();

                categorie.setId(c.getLong(c.getColumnIndex("id_pays")));
                categorie.setIdSport(idSport);
                categorie.setImg(c.getString(c.getColumnIndex("img")));
                categorie.setLibelle(c.getString(c.getColumnIndex("libelle")));
                categorie.setOrdre(c.getInt(c.getColumnIndex("ordre")));

                categorie.setSousCategorie(getSousCategorie(categorie.getId(), idSport));

                list.add(categorie);
            }while(c.moveToNext());
            updateTimeCache(idSport, date_cache, time, Vue.TypeVue.CLASSEMENT);
        }

        c.close();

        return list;
    }

    /**
     * Returns the championships of one country as Categorie objects with id_champ as id and the
     * label; empty when none are stored.
     */
    private ArrayList<Categorie> getSousCategorie(long id, int idSport) {

        ArrayList<Categorie> list = new ArrayList<Categorie>();

        Cursor c = db.query(true, "cla_sous_categorie", new String[]{"*"}, "id_sport = " + idSport +" and id_pays = "+id,
                null, null, null, null, null);

        if (c != null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){

            do{

                Categorie categorie = new Categorie();

                categorie.setId(c.getLong(c.getColumnIndex("id_champ")));
                categorie.setIdSport(idSport);
                categorie.setLibelle(c.getString(c.getColumnIndex("libelle")));

                list.add(categorie);
            }while(c.moveToNext());
        }

        c.close();

        return list;
    }

    /**
     * Reads one standings table (sport, country, forme) created at or after time - deltaT and
     * rebuilds each Equipe; 1/0 columns become booleans by comparing with 1.
     */
    public ArrayList<Equipe> getListeDonneesClassement(long idSport, long idLangue, long idPays, long forme, long time, long deltaT){

        long delai = time - deltaT;
        long date_cache = -1L;
        ArrayList<Equipe> list = new ArrayList<Equipe>();

        Cursor c = db.query(true, "cla_liste_donnees", new String[]{"*"}, "id_sport = " + idSport +" and id_pays = "+idPays +" and forme = "+ forme + " and date_creation >= "+delai,
                null, null, null, null, null);

        if (c != null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){

            do{
                if(date_cache == -1L)
                    date_cache = c.getLong(c.getColumnIndex("date_creation"));

                Equipe equipe = new Equipe();

                equipe.setFavorites(c.getInt(c.getColumnIndex("favorite_equipe"))==1);
                equipe.setId(c.getLong(c.getColumnIndex("id_equipe")));
                equipe.setNom(c.getString(c.getColumnIndex("libelle")));
                equipe.setIdChampionnat(c.getLong(c.getColumnIndex("id_champ")));
                equipe.setPoints(c.getInt(c.getColumnIndex("equipe_pts")));
                equipe.setVD(c.getInt(c.getColumnIndex("equipe_vd")));
                equipe.setDD(c.getInt(c.getColumnIndex("equipe_dd")));
                equipe.setND(c.getInt(c.getColumnIndex("equipe_nd")));
                equipe.setBPD(c.getInt(c.getColumnIndex("equipe_bpd")));
                equipe.setBCD(c.getInt(c.getColumnIndex("equipe_bcd")));
                equipe.setVE(c.getInt(c.getColumnIndex("equipe_ve")));
                equipe.setDE(c.getInt(c.getColumnIndex("equipe_de")));
                equipe.setNE(c.getInt(c.getColumnIndex("equipe_ne")));
                equipe.setBPE(c.getInt(c.getColumnIndex("equipe_bpe")));
                equipe.setBCE(c.getInt(c.getColumnIndex("equipe_bce")));
                equipe.setJ(c.getInt(c.getColumnIndex("equipe_j")));
                equipe.setPlace(c.getInt(c.getColumnIndex("equipe_place")));
                equipe.setIdCotes(c.getLong(c.getColumnIndex("equipe_id_cote")));
                equipe.setNBA(c.getInt(c.getColumnIndex("equipe_nba")) == 1);
                equipe.setIdCoteChampionnat(c.getLong(c.getColumnIndex("id_cote_champ")));
                equipe.setPointsDom(c.getInt(c.getColumnIndex("equipe_pts_dom")));
                equipe.setPointsExt(c.getInt(c.getColumnIndex("equipe_pts_ext")));
                equipe.setLibelleChampionnat(c.getString(c.getColumnIndex("libelle_champ")));
                equipe.setOrdreChampionnat(c.getInt(c.getColumnIndex("ordre_champ")));
                equipe.setToutesRondes(c.getInt(c.getColumnIndex("toutes_rondes")) == 1);
                equipe.setForme(c.getInt(c.getColumnIndex("forme_visible")) == 1);
                equipe.setDirect(c.getInt(c.getColumnIndex("direct")) == 1);
                equipe.setEvolution(c.getInt(c.getColumnIndex("evolution")));
                equipe.setCouleurClassement(c.getInt(c.getColumnIndex("couleur_classement")));
                equipe.setClassementJoueurs(c.getInt(c.getColumnIndex("classement_buteurs")) == 1);
                equipe.setClassementPasseurs(c.getInt(c.getColumnIndex("classement_passeurs")) == 1);
                equipe.setFicheEquipe(c.getInt(c.getColumnIndex("fiche_equipe_visible")) == 1);

                list.add(equipe);
            }while(c.moveToNext());
            updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.LISTE_DONNEES_CLASSEMENT);
        }

        c.close();

        return list;
    }

    /**
     * Reads calendar matches for one selection using the key rule of insertCalendrier. The key is
     * quoted with DatabaseUtils.sqlEscapeString, which wraps it in single quotes and doubles any
     * quote inside. journees, or dateNBA when isNBA, must be non-null. Rows are rebuilt with the
     * calendar columns.
     */
    public ArrayList<Match> getCalendrier(long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA, long time, long deltaT){

        long delai = time - deltaT;
        long date_cache = -1L;
        ArrayList<Match> list = new ArrayList<Match>();

        String whereClause = "";
        if(isNBA) {
            if (!dateNBA.equals(""))
                whereClause += " and date_nba = " + DatabaseUtils.sqlEscapeString(idLigue + "_" + dateNBA);
            else
                whereClause += " and date_nba = 'ALL'";
        }else {
            if (!journees.equals("") && !journees.equals("-1"))
                whereClause += " and journee_param = " + DatabaseUtils.sqlEscapeString(idLigue + "_" + journees);
            else
                whereClause += " and journee_param = 'ALL'";
        }

        whereClause += " and date_creation >= " + delai;

        Cursor c = db.query(true, "cla_calendrier", new String[]{"*"}, "id_sport = " + idSport +" and id_langue = "+idLangue +" and id_pays = "+idPays+whereClause,
                null, null, null, null, null);

        if (c != null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){

            do{

                if(date_cache == -1L)
                    date_cache = c.getLong(c.getColumnIndex("date_creation"));

                Match match = getMatchFromCursor(c, idSport, true);

                list.add(match);
            }while(c.moveToNext());
            updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.CALENDRIER);
        }

        c.close();

        return list;
    }

    /**
     * Reads the ranking for one sexe created at or after time - deltaT, ordered by id_position;
     * each player gets the requested sexe.
     */
    public ArrayList<JoueurTennis> getClassementTennis(int sexe, long time, long deltaT) {

        long delai = time - deltaT;
        long date_cache = -1L;
        ArrayList<JoueurTennis> list = new ArrayList<JoueurTennis>();

        Cursor c = db.query(true, "cla_classement_tennis", new String[]{"*"}, "sexe = " + sexe + " and date_creation >= " + delai,
                null, null, null, "id_position", null);

        if (c != null)
            c.moveToFirst();

        if (c != null && c.isFirst()) {

            do {
                if (date_cache == -1L)
                    date_cache = c.getLong(c.getColumnIndex("date_creation"));

                JoueurTennis joueurTennis = new JoueurTennis();

                joueurTennis.setIdCote(c.getLong(c.getColumnIndex("equipe_id_cote")));
                joueurTennis.setPosition(c.getInt(c.getColumnIndex("id_position")));
                joueurTennis.setNom(c.getString(c.getColumnIndex("nom_joueur")));
                joueurTennis.setPoints(c.getInt(c.getColumnIndex("points")));
                joueurTennis.setEvolution(c.getInt(c.getColumnIndex("evolution")));
                joueurTennis.setSexe(sexe);
                joueurTennis.setFavoris(c.getInt(c.getColumnIndex("favorite_equipe")) == 1);

                list.add(joueurTennis);
            } while (c.moveToNext());
            // Records the cache time under sport id 2 and the CLASSEMENT_TENNIS view.
            updateTimeCache(2, date_cache, time, Vue.TypeVue.CLASSEMENT_TENNIS);
        }

        c.close();

        return list;
    }

	/**
	 * Permet de modifier les favoris sur le match
	 * @param _id
	 * @param favoris_match
	 */
    public void majFavorisMatch(long _id, boolean favoris_match) {

		// Mise a jour des EDITIONS
    	ContentValues valeurs = new ContentValues();

		// Sets favoris_match in five match tables by _id alone; in the result tables that reaches
		// the match's rows for every sport. Each update runs as its own statement, without a
		// transaction.
		valeurs.put("favoris_match", favoris_match ? 1 : 0);

		// Affichage lors d'une recherche
		db.update("res_liste_matchs", valeurs, "_id = " + _id, null);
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
			// The updates below share one transaction; any exception is swallowed, and the
			// transaction then ends without the success mark and rolls back.
			db.beginTransaction();

			if(equipe != -1) { // 1 = 1er equipe | 2 = 2eme equipe | -1 = les deux equipes
				ContentValues valeurs = new ContentValues();

				// Column and filter follow the side: equipe 2 sets eqp_2_favoris on rows whose
				// id_cote_eqp_2 equals idCoteEquipe.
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

				// With -1 the team is looked up on both sides, because it may be first team in one
				// match and second in another; each side gets its own update.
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

			// Standings and tennis rankings are updated for every equipe value.
			ContentValues valeurs = new ContentValues();
			valeurs.put("favorite_equipe", favoris ? 1 : 0);

			//CLASSEMENTS
			db.update("cla_liste_donnees", valeurs, "equipe_id_cote = " + idCoteEquipe, null);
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

		// Sets favoris_champ on every table that carries the championship's id_cote_champ; there
		// is no transaction, so each update stands alone.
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

		// Resets the chosen kinds of favourites for a sport in one transaction. There is no catch,
		// so an exception rolls back every update and reaches the caller.
		db.beginTransaction();

		try {

			if(champs) {

				ContentValues valeurs = new ContentValues();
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

				// cla_liste_donnees gets its own values object holding the same reset.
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
			if(listeMatch != null) {

				// Refreshes each listed match in five tables inside one transaction; update never
				// inserts, so only rows already cached change. Result tables are matched by _id
				// and sport, live and favourite rows by _id only. getMatchRefreshContentValues
				// runs twice per match, with id_pays -1 for res_liste_all_matchs, and each run
				// rewrites list scores; fiche_match gets the isNewCache false values so its
				// date_creation stays.
				ArrayList<Match> listeMatchCpy = (ArrayList<Match>) listeMatch.clone();
				ContentValues valeurs;

				for(Match match : listeMatchCpy) {

					// Mise à jour dans la base de données
					valeurs = getMatchRefreshContentValues(match, idSport, idPays, -1, idLangue, date, false);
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
	 * Counts live rows of the sport and country and writes the count as text into match_live of
	 * every res_liste_pays row with that id_pays, whatever its sport or date.
	 */
	public void majNombreMatchsPays(long idSport, long idPays, long idLangue) {
		String nbMatch = "0";
		
		// ///////////////////
		// Comptage du nombre de matchs du sport et du pays
		Integer nombreMatchs = getCountLive(idPays, idSport);
		
		// COUNT(*) returns one row even when nothing matches, so the update also runs for a count
		// of 0.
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
		// Runs SELECT COUNT(*) on dir_liste_matchs; -1 is returned only if no row comes back.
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
		// Deletes the whole ranking of one sexe; true when rows were removed.
		return db.delete( "cla_classement_tennis", "sexe=" + sexe, null ) > 0;
	}

	/**
	 * Lecture des paramètres en base de données
	 * @param idLangue
	 * @param currentTime
     * @return
     */
	public boolean getParametres(long idLangue, long currentTime) {
		// Loads the parameters saved for the language within the last 30 minutes and copies them
		// into the Cache singleton; returns false when no such row exists.
		boolean retour = true;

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

				// interval is in milliseconds and intervalMinimum in seconds: with interval 20,000
				// and a minimum of 30, 20 < 30 raises interval to 30,000.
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
				// Both stacks are replaced by new lists and filled with five entries each in
				// column order; codes that getAnnonceur does not know add null entries.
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

				// Messages are cleared first, so if the JSON below is missing, empty or cannot be
				// parsed the list stays empty.
				Cache.getInstance(context).publiciteDefilante.getListeMessages().clear();
				Cache.getInstance(context).publiciteDefilante.setUrlWeb(curseur.getString(curseur.getColumnIndex("pub_defilante")));

				// Cache.setListeDesSports receives the raw sports JSON only when one is stored.
				if(curseur.getString(curseur.getColumnIndex("list_sport")) != null) {
					Cache.setListeDesSports(context, curseur.getString(curseur.getColumnIndex("list_sport")));
				}

				// Parsing errors of the message JSON are ignored.
				try {

					//Gestion des textes défilants
					if(Cache.getInstance(context).textesDefilantsJSON != null) {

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
				retour = false;
			}
		}

		curseur.close();

		return retour;
	}

	/**
	 * Maps stored codes 1 to 6 to TypeAnnonceur constants and anything else to null.
	 * insertParametres stores annonceur.value, so a stack only survives a save and reload when
	 * each constant's value equals its case number here.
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
		// Saves the current Cache parameters as the single parametres row with _id 1, replacing
		// the previous one whatever its language; nothing is written when either ad object is
		// null. Constraint errors are ignored.
		try
		{		
			if(Cache.getInstance(context).publiciteBandeau != null &&
			   Cache.getInstance(context).publiciteInterstitiel != null) {
			
				ContentValues initialValues = new ContentValues();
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
					// Null entries are skipped without advancing cpt, so later entries move up: a
					// stack [A, null, B] fills pile_1 with A and pile_2 with B, and pile_3 to
					// pile_5 stay null, which getParametres reads as 0 and turns into null.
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
					// Stored as siteId;pageId;formatId with an empty middle field when pageId is
					// null, for example 10;;3.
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

				// publiciteDefilante must be non-null at this point.
				initialValues.put("pub_defilante" , Cache.getInstance(context).publiciteDefilante.getUrlWeb());

				initialValues.put("id_langue", idLangue);
				initialValues.put("date_creation", System.currentTimeMillis());

				db.replace("parametres", null, initialValues);
			}

		} catch (SQLiteConstraintException f) {}
	}

/*====================================================================================================

 							// Fiche Match - Alertes

   ====================================================================================================*/

    /**
     * Chercher une alerte
     *
     * @param alerte
     * @return boleen
     */

    public boolean containsAlerte(Alerte alerte) {
        // True when an alert with this id is stored.
        boolean isOK = false;
        Cursor c;

        // Requête SQL
        c = db.query(true, "alertes", new String[]{"*"}, "_id = " + alerte.getId(), null, null, null, null, null);

        // Tester si data OK
        if (c != null) {
            c.moveToFirst();
        }

        if (c != null && c.isFirst()) {
            isOK = true;
        }

        c.close();

        return isOK;
    }

    /**
     * Insertion d'une alerte
     *
     * @param alerte
     * @return -1 si présent, identifiant de la ligne insérée sinon
     */
    public long insertAlerte(Alerte alerte) {
        // SQLiteDatabase.insert reports an existing id by returning -1 rather than throwing, so
        // that value reaches the caller through the normal return.
        long retour;
        db.beginTransaction();
        try {
            // Contenu
            ContentValues initialValues = new ContentValues();
            initialValues.put("_id", alerte.getId());
            // Insertion
            retour = db.insert("alertes", null, initialValues);
            db.setTransactionSuccessful();

        } catch (SQLiteConstraintException e) {
            return -1;

        } finally {
            db.endTransaction();
        }

        return retour;
    }



    /*====================================================================================================

 							// Fiche match - matchs

   ====================================================================================================*/

    /**
     * Lecture d'un match avec les videos associées
     *
     * @param idSport
     * @param idLangue
     * @param resultat
     * @param onglet
     * @param time
     * @return true si des vidéos sont en cache et encore valides
     */
    public boolean getFicheMatchVideo(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {
        // Loads match videos; fresh when rows exist and time_refresh is 0 or time - time_refresh
        // <= date_creation, both taken from the last row.
        boolean isOK = false;
        long dateCreation = 0;

        // Collection de videos
        ArrayList<ActionVideo> listeVideos = new ArrayList<>();
        ActionVideo actionVideo;

        Cursor c;

        // Requête SQL
        c = db.query(true, "fm_video", new String[]{"*"}, "id_sport = " + idSport + " and id_match = " + resultat.getId(), null, null, null, null, null);

        // Tester si data OK
        if (c != null) {
            c.moveToFirst();
        }

        if (c != null && c.isFirst()) {
            isOK = true;

            do {

                // Contenu
                actionVideo = new ActionVideo();

                actionVideo.setId(c.getInt(c.getColumnIndex("video_id")));
                actionVideo.setButeur(c.getString(c.getColumnIndex("video_buteur")));
                actionVideo.setUrl(c.getString(c.getColumnIndex("video_url")));
                actionVideo.setHighlights(c.getInt(c.getColumnIndex("video_highlights")) == 1 ? true : false);
                actionVideo.setScore(c.getString(c.getColumnIndex("video_score")));
                actionVideo.setMinute(c.getString(c.getColumnIndex("video_minute")));
                actionVideo.setHebergeur(c.getString(c.getColumnIndex("video_hebergeur")));

                listeVideos.add(actionVideo);

                dateCreation = c.getLong(c.getColumnIndex("date_creation"));
                onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));

            } while (c.moveToNext());

            resultat.setListeVideos(listeVideos);
        }

        c.close();

        // Renvoi
        return isOK && (onglet.getTimeRefresh() == 0 || (time - onglet.getTimeRefresh() <= dateCreation));
    }

    /**
     * Removes the video rows of one match for the sport; true when rows went away.
     */
    public boolean deleteFicheMatchVideo(Match resultat, int idSport) {
        long retour;

        boolean isSucceed = false;

        try {
            // Suppression
            retour = db.delete("fm_video", "id_sport = " + idSport + " and id_match = " + resultat.getId(), null);

            // tester si succès
            if (retour > 0) {
                isSucceed = true;
            }
        } catch (SQLiteConstraintException e) {
        }

        return isSucceed;

    }

    /**
     * Insertion des vidéos d'un match
     *
     * @param match
     * @param idSport
     * @param onglet
     * @return identifiant de la dernière ligne insérée, -1 en cas d'échec
     */
    public long insertFicheMatchVideo(Match match, int idSport, Onglet onglet) {
        // Writes one fm_video row per video in one transaction and returns the last row id;
        // earlier rows are not deleted, so deleteFicheMatchVideo clears them before a full
        // refresh.
        ContentValues initialValues;
        long retour = -1;

        // The whole write depends on the video list (getListeVideos). When that is null, nothing
        // is written and -1 is returned.
        if (match.getListeVideos() != null) {
            db.beginTransaction();
            try {
                ArrayList<ActionVideo> listeVideosCpy = (ArrayList<ActionVideo>) match.getListeVideos().clone();

                for (ActionVideo actionVideo : listeVideosCpy) {
                    // Insertion
                    initialValues = new ContentValues();
                    initialValues.put("video_id", actionVideo.getId());
                    initialValues.put("video_url", actionVideo.getUrl());
                    initialValues.put("video_hebergeur", actionVideo.getHebergeur());
                    initialValues.put("video_buteur", actionVideo.getButeur());
                    initialValues.put("video_minute", actionVideo.getMinute());
                    initialValues.put("video_score", actionVideo.getScore());
                    initialValues.put("video_highlights", actionVideo.isHighlights() ? 1 : 0);
                    initialValues.put("id_sport", idSport);
                    initialValues.put("id_match", match.getId());
                    initialValues.put("time_refresh", onglet.getTimeRefresh());
                    initialValues.put("date_creation", System.currentTimeMillis());
                    retour = db.insert("fm_video", null, initialValues);

                }

                db.setTransactionSuccessful();
            } catch (SQLiteConstraintException e) {
                retour = -1;

            } finally {
                db.endTransaction();
            }
        }
        return retour;
    }


    /**
     * SQLiteOpenHelper subclass that owns the schema: onCreate builds every table from literal
     * statements and onUpgrade drops and rebuilds them.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // The name and version given here decide which file opens and when onUpgrade runs.
            super(context, "VelmeRel_Sports_Cache", null, 3);
        }

        /**
         * Runs when the database file is first created, and again from onUpgrade after every table
         * has been dropped.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            //RESULTAT
            db.execSQL("create table res_liste_pays (_id integer primary key autoincrement, " +
                    "id_sport integer, " +
                    "date text, " +
                    "id_langue integer, " +
                    "id_pays integer, " +
                    "img text, " +
                    "libelle text, " +
                    "match integer, " +
                    "match_live integer, " +
                    "ordre integer, " +
                    "id_cote_champ integer, " +
                    "favoris_champ integer, " +
                    "date_creation integer); ");
            // Composite key (_id, id_sport) for results, unlike the _id-only key of the live,
            // prediction and favourite tables.
            db.execSQL("create table res_liste_matchs (_id integer , " +
                    "id_sport integer, " +
                    "id_langue integer, " +
                    "img_champ text, " +
                    "img_pays, " +
                    "libelle_champ text, " +
                    "libelle_pays text, " +
                    "double_match integer, " +
                    "service integer, " +
                    "id_champ integer, " +
                    "id_cote_champ integer, " +
                    "temps_ecoule string, " +
                    "etat integer, " +
                    "debut integer, " +
                    "nom_groupe text, " +
                    "phase_compet text, " +
                    "eqp_2_cartons integer, " +
                    "eqp_1_cartons integer, " +
                    "eqp_1_img_joueur text, " +
                    "eqp_2_img_joueur text, " +
                    "id_eqp_1 integer, " +
                    "id_cote_eqp_1 integer, " +
                    "eqp_1_nom text, " +
                    "eqp_1_favoris integer, " +
                    "eqp_1_img text, " +
                    "eqp_1_gagnant integer, " +
                    "id_eqp_2 integer, " +
                    "id_cote_eqp_2 integer, " +
                    "eqp_2_nom text, " +
                    "eqp_2_favoris integer, " +
                    "eqp_2_img text, " +
                    "eqp_2_gagnant integer, " +
                    "id_pays integer, " +
                    "favoris_champ integer, " +
                    "favoris_match integer, " +
                    "date text, " +
                    "ordre_champ integer, " +
                    "ordre_pays integer, " +
                    "ordre_match integer, " +
                    "videos_disponibles integer, " +
                    "date_creation integer, " +
                    "primary key (_id, id_sport)); ");
            db.execSQL("create table res_liste_all_matchs (_id integer , " +
                    "id_sport integer, " +
                    "id_langue integer, " +
                    "img_champ text, " +
                    "img_pays, " +
                    "libelle_champ text, " +
                    "libelle_pays text, " +
                    "double_match integer, " +
                    "service integer, " +
                    "id_champ integer, " +
                    "id_cote_champ integer, " +
                    "temps_ecoule string, " +
                    "etat integer, " +
                    "debut integer, " +
                    "nom_groupe text, " +
                    "phase_compet text, " +
                    "eqp_2_cartons integer, " +
                    "eqp_1_cartons integer, " +
                    "eqp_1_img_joueur text, " +
                    "eqp_2_img_joueur text, " +
                    "id_eqp_1 integer, " +
                    "id_cote_eqp_1 integer, " +
                    "eqp_1_nom text, " +
                    "eqp_1_favoris integer, " +
                    "eqp_1_img text, " +
                    "eqp_1_gagnant integer, " +
                    "id_eqp_2 integer, " +
                    "id_cote_eqp_2 integer, " +
                    "eqp_2_nom text, " +
                    "eqp_2_favoris integer, " +
                    "eqp_2_img text, " +
                    "eqp_2_gagnant integer, " +
                    "id_pays integer, " +
                    "favoris_champ integer, " +
                    "favoris_match integer, " +
                    "date text, " +
                    "ordre_champ integer, " +
                    "ordre_pays integer, " +
                    "ordre_match integer, " +
                    "videos_disponibles integer, " +
                    "date_creation integer, " +
                    "primary key (_id, id_sport)); ");
            //DIRECT
            db.execSQL("create table dir_liste_matchs (_id integer primary key, " +
                    "id_sport integer, " +
                    "id_langue integer, " +
                    "img_champ text, " +
                    "img_pays, " +
                    "libelle_champ text, " +
                    "libelle_pays text, " +
                    "double_match integer, " +
                    "service integer, " +
                    "id_champ integer, " +
                    "id_cote_champ integer, " +
                    "temps_ecoule string, " +
                    "etat integer, " +
                    "debut integer, " +
                    "nom_groupe text, " +
                    "phase_compet text, " +
                    "eqp_2_cartons integer, " +
                    "eqp_1_cartons integer, " +
                    "eqp_1_img_joueur text, " +
                    "eqp_2_img_joueur text, " +
                    "id_eqp_1 integer, " +
                    "id_cote_eqp_1 integer, " +
                    "eqp_1_nom text, " +
                    "eqp_1_favoris integer, " +
                    "eqp_1_img text, " +
                    "eqp_1_gagnant integer, " +
                    "id_eqp_2 integer, " +
                    "id_cote_eqp_2 integer, " +
                    "eqp_2_nom text, " +
                    "eqp_2_favoris integer, " +
                    "eqp_2_img text, " +
                    "eqp_2_gagnant integer, " +
                    "id_pays integer, " +
                    "favoris_champ integer, " +
                    "favoris_match integer, " +
                    "date text, " +
                    "ordre_champ integer, " +
                    "ordre_pays integer, " +
                    "ordre_match integer, " +
                    "videos_disponibles integer, " +
                    "date_creation integer); ");
            //PRONOSTIC
            db.execSQL("create table pro_liste_matchs (_id integer primary key, " +
                    "id_sport integer, " +
                    "id_langue integer, " +
                    "img_champ text, " +
                    "img_pays, " +
                    "libelle_champ text, " +
                    "libelle_pays text, " +
                    "double_match integer, " +
                    "service integer, " +
                    "id_champ integer, " +
                    "id_cote_champ integer, " +
                    "temps_ecoule string, " +
                    "etat integer, " +
                    "debut integer, " +
                    "nom_groupe text, " +
                    "phase_compet text, " +
                    "eqp_2_cartons integer, " +
                    "eqp_1_cartons integer, " +
                    "eqp_1_img_joueur text, " +
                    "eqp_2_img_joueur text, " +
                    "id_eqp_1 integer, " +
                    "id_cote_eqp_1 integer, " +
                    "eqp_1_nom text, " +
                    "eqp_1_favoris integer, " +
                    "eqp_1_img text, " +
                    "eqp_1_gagnant integer, " +
                    "prono_st text, " +
                    "cote_1 text, " +
                    "cote_2 text, " +
                    "id_eqp_2 integer, " +
                    "id_cote_eqp_2 integer, " +
                    "eqp_2_nom text, " +
                    "eqp_2_favoris integer, " +
                    "eqp_2_img text, " +
                    "eqp_2_gagnant integer, " +
                    "id_pays integer, " +
                    "favoris_champ integer, " +
                    "favoris_match integer, " +
                    "date text, " +
                    "ordre_champ integer, " +
                    "ordre_pays integer, " +
                    "ordre_match integer, " +
                    "videos_disponibles integer, " +
                    "date_creation integer); ");
            // Prediction countries get an autoincrement key, so each saved batch adds new rows.
            db.execSQL("create table pro_liste_pays (_id integer primary key autoincrement, " +
                    "id_sport integer, " +
                    "id_langue integer, " +
                    "id_pays integer, " +
                    "img text, " +
                    "libelle text, " +
                    "match integer, " +
                    "ordre integer, " +
                    "date text, " +
                    "date_creation integer); ");
            // Each score entry is its own row with an autoincrement key; match_score separates
            // sheet scores from list scores.
            db.execSQL("create table score (_id integer primary key autoincrement, " +
                    "id_sport integer, " +
                    "id_match integer, " +
                    "score_j1 integer, " +
                    "score_j2 integer, " +
                    "ordre integer, " +
                    "match_score integer); ");
            // _id is an integer primary key, so SQLite fills it when insertOnglets leaves it out.
            db.execSQL("create table onglet (_id integer primary key, " +
                    "id_sport integer, " +
                    "id_match integer, " +
                    "ordre_onglet integer, " +
                    "value_onglet integer); ");
            // One row per match id, which lets insertFicheMatch use db.replace.
            db.execSQL("create table fiche_match (_id integer primary key, " +
                    "id_sport integer, " +
                    "id_langue integer, " +
                    "img_pub text, " +
                    "url_pub text, " +
                    "score_playoff_j1 integer, " +
                    "id_cote_eqp_1 integer, " +
                    "eqp_1_favoris integer, " +
                    "id_cote_eqp_2 integer, " +
                    "eqp_2_favoris integer," +
                    "score_playoff_j2 integer, " +
                    "time_refresh integer, " +
                    "etat integer, " +
                    "date_creation integer, " +
                    "temps_ecoule text, " +
                    "service integer, " +
                    "surface integer, " +
                    "double_match integer, " +
                    "eqp_1_nom text, " +
                    "eqp_2_nom text, " +
                    "favoris_match integer, " +
                    "hits_j1 integer, " +
                    "hits_j2 integer, " +
                    "erreurs_j1 integer, " +
                    "erreurs_j2 integer, " +
                    "nb_periodes integer, " +
                    "type_compo integer); ");
            // date_matchs holds both country dates (id_pays) and league-list dates (id_champ as
            // text).
            db.execSQL("create table date_matchs (_id integer primary key autoincrement, " +
                    "id_sport integer, " +
                    "id_pays integer, " +
                    "libelle_date text, " +
                    "nb_match text, " +
                    "id_champ text, " +
                    "date_creation integer); ");
            db.execSQL("create table date_matchs_pronostics (_id integer primary key autoincrement, " +
                    "id_sport integer, " +
                    "id_pays integer, " +
                    "libelle_date text, " +
                    "nb_match text, " +
                    "id_champ text, " +
                    "date_creation integer); ");
            // No date_creation column, matching insertDateMatchsFavoris and getDateMatchsFavoris.
            db.execSQL("create table date_matchs_favoris (_id integer primary key autoincrement, " +
                    "id_sport integer, " +
                    "id_pays integer, " +
                    "libelle_date text, " +
                    "nb_match text, " +
                    "id_champ text); ");

            // Fiche Match - Cotes
            db.execSQL("create table fm_cotes (_id integer primary key, " +
                    "id_match integer, " +
                    "id_sport integer," +
                    "cote_logo text," +
                    "cote_url text," +
                    "cote_nom text," +
                    "cote_1 real," +
                    "cote_n real," +
                    "cote_2 real," +
                    "time_refresh integer," +
                    "date_creation integer); ");

            //Fiche match - Composition
            db.execSQL("create table fm_compo (_id integer primary key, " +
                    "id_sport integer, " +
                    "id_match integer," +
                    "j1_nom text," +
                    "j1_num integer," +
                    "j1_action integer," +
                    "j1_terrain integer," +
                    "j2_num integer," +
                    "j2_nom text," +
                    "j2_action integer," +
                    "j2_terrain integer," +
                    "time_refresh integer," +
                    "date_creation integer); ");

            // Header keyed by the match id, so deleteFicheMatchCompoTerrain must clear it before a
            // new insert for the same match.
            db.execSQL("create table fm_compo_terrain (_id integer primary key, " +
                    "id_sport integer," +
                    "arbitre text," +
                    "goal_nom_e1 text," +
                    "goal_num_e1 integer," +
                    "goal_carton_e1 integer," +
                    "goal_remplacement_e1 integer," +
                    "goal_nom_e2 text," +
                    "goal_num_e2 integer," +
                    "goal_carton_e2 integer," +
                    "goal_remplacement_e2 integer," +
                    "entraineur_e1 text," +
                    "entraineur_e2 text," +
                    "maillot_e1 integer," +
                    "maillot_e2 integer," +
                    "time_refresh integer," +
                    "date_creation integer); ");

            //Fiche match - Remplacants
            db.execSQL("create table fm_remplacants (_id integer primary key, " +
                    "id_sport integer, " +
                    "id_match integer," +
                    "j1_nom text," +
                    "j1_num integer," +
                    "j1_action integer," +
                    "j1_terrain integer," +
                    "j2_num integer," +
                    "j2_nom text," +
                    "j2_action integer," +
                    "j2_terrain integer," +
                    "time_refresh integer," +
                    "date_creation integer); ");

            //Fiche match - Joueurs
            db.execSQL("create table fm_joueurs (_id integer primary key, " +
                    "id_sport integer," +
                    "id_match integer ," +
                    "equipe integert," +
                    "nom_joueur text," +
                    "num_joueur integer," +
                    "ordre integer," +
                    "ligne integer," +
                    "remplacement integer," +
                    "carton integer," +
                    "date_creation integer); ");

            //Fiche match - Commentaire
            db.execSQL("create table fm_comm (_id integer primary key, " +
                    "id_sport integer, " +
                    "id_match integer," +
                    "comm_texte text," +
                    "comm_img text," +
                    "comm_url text," +
                    "comm_tps text," +
                    "time_refresh integer," +
                    "date_creation integer);");

            //Fiche match - Stats
            db.execSQL("create table fm_stats (_id integer primary key autoincrement, " +
                    "id_match integer, " +
                    "id_sport integer, " +
                    "indice integer, " +
                    "valeur_j1 integer, " +
                    "valeur_j2 integer, " +
                    "intitule text, " +
                    "is_visible integer); ");

            //Fiche match - Forme
            db.execSQL("create table fm_formes (_id integer primary key, " +
                    "id_sport integer, " +
                    "forme_j1 text, " +
                    "forme_j2 text, " +
                    "time_refresh integer," +
                    "date_creation integer, " +
                    "is_visible integer);");

            //Fiche match - Pronostic
            db.execSQL("create table fm_prono (_id integer primary key, " +
                    "id_sport integer," +
                    "cote_1 text," +
                    "cote_1_url text," +
                    "cote_n text," +
                    "cote_n_url text," +
                    "cote_2 text," +
                    "cote_2_url text," +
                    "justification text," +
                    "conseil text," +
                    "prono_st text," +
                    "time_refresh integer," +
                    "date_creation integer); ");

            //Fiche match - Historique
            db.execSQL("create table histo (_id integer primary key, " +
                    "id_match integer, " +
                    "id_sport integer," +
                    "date text," +
                    "libelle_champ text," +
                    "visitor integer," +
                    "score_j1 integer," +
                    "score_j2 integer);");

            //Fiche match - Temps fort
            db.execSQL("create table fm_tps_fort (_id integer primary key, " +
                    "id_match integer, " +
                    "id_sport integer," +
                    "tfr_equipe integer," +
                    "tfr_texte text," +
                    "tfr_tps text," +
                    "tfr_passeur text," +
                    "tfr_type integer," +
                    "time_refresh integer," +
                    "date_creation integer," +
                    "periode integer);");

            //Fiche Match matchs vidéos
            db.execSQL("create table fm_video (_id integer primary key," +
                    "id_sport integer," +
                    "id_match integer," +
                    "video_id integer," +
                    "video_url text," +
                    "video_hebergeur text," +
                    "video_buteur text," +
                    "video_minute text," +
                    "video_score text," +
                    "video_highlights integer," +
                    "time_refresh integer," +
                    "date_creation integer);");
            // ONGLET CLASSEMENT - PAYS
            db.execSQL("create table cla_liste_pays (_id integer primary key autoincrement, "
                    + "id_sport integer, "
                    + "id_langue integer, "
                    + "id_pays integer, "
                    + "img text, "
                    + "libelle text, "
                    + "ordre integer, "
                    + "date_creation integer);");

            // ONGLET CLASSEMENT - SOUS-CATEGORIE
            db.execSQL("create table cla_sous_categorie (_id integer primary key autoincrement, "
                    + "id_sport integer, "
                    + "id_langue integer, "
                    + "id_pays integer, "
                    + "id_champ integer, "
                    + "libelle text); ");
            // ONGLET CLASSEMENT - RESULTATS

            db.execSQL("create table cla_liste_donnees (_id integer primary key autoincrement, "
                    + "id_equipe integer, "
                    + "id_sport integer, "
                    + "id_langue integer, "
                    + "id_pays integer, "
                    + "id_champ integer,"

                    + "equipe_pts integer,"
                    + "equipe_vd integer,"
                    + "equipe_dd integer,"
                    + "equipe_nd integer,"
                    + "equipe_bpd integer,"
                    + "equipe_bcd integer,"
                    + "equipe_ve integer,"
                    + "equipe_de integer,"
                    + "equipe_ne integer,"
                    + "equipe_bpe integer,"
                    + "equipe_bce integer,"
                    + "equipe_j integer,"
                    + "equipe_place integer,"

                    + "favoris_champ integer,"
                    + "favorite_equipe integer,"
                    + "equipe_id_cote integer,"
                    + "id_cote_champ integer,"
                    + "equipe_nba integer,"
                    + "equipe_pts_dom integer,"
                    + "classement_buteurs integer,"
                    + "classement_passeurs integer,"
                    + "equipe_pts_ext integer,"
                    + "libelle text,"
                    + "libelle_champ text,"
                    + "ordre_champ integer,"
                    + "forme integer, "
                    + "toutes_rondes integer, "
                    + "forme_visible integer, "
                    + "direct integer, "
                    + "evolution integer, "
                    + "couleur_classement integer, "
                    + "fiche_equipe_visible integer, "
                    + "date_creation integer);");

            // ONGLET FAVORIS
            db.execSQL("create table favoris (_id integer primary key, " +
                    "id_sport integer, " +
                    "id_langue integer, " +
                    "img_champ text, " +
                    "img_pays, " +
                    "libelle_champ text, " +
                    "libelle_pays text, " +
                    "double_match integer, " +
                    "service integer, " +
                    "id_champ integer, " +
                    "id_cote_champ integer, " +
                    "temps_ecoule string, " +
                    "etat integer, " +
                    "debut integer, " +
                    "nom_groupe text, " +
                    "phase_compet text, " +
                    "eqp_2_cartons integer, " +
                    "eqp_1_cartons integer, " +
                    "eqp_1_img_joueur text, " +
                    "eqp_2_img_joueur text, " +
                    "id_eqp_1 integer, " +
                    "id_cote_eqp_1 integer, " +
                    "eqp_1_nom text, " +
                    "eqp_1_favoris integer, " +
                    "eqp_1_img text, " +
                    "eqp_1_gagnant integer, " +
                    "id_eqp_2 integer, " +
                    "id_cote_eqp_2 integer, " +
                    "eqp_2_nom text, " +
                    "eqp_2_favoris integer, " +
                    "eqp_2_img text, " +
                    "eqp_2_gagnant integer, " +
                    "id_pays integer, " +
                    "favoris_champ integer, " +
                    "favoris_match integer, " +
                    "date text, " +
                    "ordre_champ integer, " +
                    "ordre_pays integer, " +
                    "ordre_match integer, " +
                    "videos_disponibles integer, " +
                    "date_creation integer); ");

            // Onglet CLASSEMENT - PROGRAMMATION

            db.execSQL("create table cla_calendrier (_id integer primary key, " +
                    "id_sport integer, " +
                    "id_langue integer, " +
                    "img_champ text, " +
                    "img_pays, " +
                    "libelle_champ text, " +
                    "libelle_pays text, " +
                    "double_match integer, " +
                    "service integer, " +
                    "id_champ integer, " +
                    "id_cote_champ integer, " +
                    "temps_ecoule string, " +
                    "etat integer, " +
                    "debut integer, " +
                    "nom_groupe text, " +
                    "phase_compet text, " +
                    "eqp_2_cartons integer, " +
                    "eqp_1_cartons integer, " +
                    "eqp_1_img_joueur text, " +
                    "eqp_2_img_joueur text, " +
                    "id_eqp_1 integer, " +
                    "id_cote_eqp_1 integer, " +
                    "eqp_1_nom text, " +
                    "eqp_1_favoris integer, " +
                    "eqp_1_img text, " +
                    "eqp_1_gagnant integer, " +
                    "id_eqp_2 integer, " +
                    "id_cote_eqp_2 integer, " +
                    "eqp_2_nom text, " +
                    "eqp_2_favoris integer, " +
                    "eqp_2_img text, " +
                    "eqp_2_gagnant integer, " +
                    "id_pays integer, " +
                    "favoris_champ integer, " +
                    "favoris_match integer, " +
                    "date text, " +
                    "ordre_champ integer, " +
                    "ordre_pays integer, " +
                    "ordre_match integer, " +
                    "videos_disponibles integer, " +
                    "date_creation integer, " +
                    "journee integer, " +
                    "id_ligue integer, " +
                    "journee_max integer, " +
                    "date_journee text, " +
                    "nba integer, " +
                    "nba_param text, " +
                    "journee_param text, " +
                    "date_nba text); ");

            // Ranking rows get an autoincrement key; reads order them by id_position.
            db.execSQL("create table cla_classement_tennis (_id integer primary key autoincrement, "
                    + "equipe_id_cote integer, "
                    + "id_position integer, "
                    + "nom_joueur text, "
                    + "points integer, "
                    + "evolution integer, "
                    + "sexe integer, "
                    + "favorite_equipe integer, "
                    + "date_creation integer);");
            // Paramètres
            db.execSQL("create table parametres (_id integer primary key, "
                    + "intervalle_min integer, "
                    + "bandeau_tps_affichage integer, "
                    + "bandeau_url_pub text, "
                    + "bandeau_url_web text, "
                    + "bandeau_delai integer, "
                    + "interstitiel_tps_affichage integer, "
                    + "interstitiel_delai integer, "
                    + "interstitiel_url_pub text, "
                    + "interstitiel_url_web text, "
                    + "bandeau_pile_1 integer, "
                    + "bandeau_pile_2 integer, "
                    + "bandeau_pile_3 integer, "
                    + "bandeau_pile_4 integer, "
                    + "bandeau_pile_5 integer, "
                    + "interstitiel_pile_1 integer, "
                    + "interstitiel_pile_2 integer, "
                    + "interstitiel_pile_3 integer, "
                    + "interstitiel_pile_4 integer, "
                    + "interstitiel_pile_5 integer, "
                    + "smart_ad_banniere_config text, "
                    + "smart_ad_interstitiel_config text, "
                    + "madvertise_banniere_token text, "
                    + "madvertise_interstitiel_token text, "
                    + "admarvel_banniere_partner_id text, "
                    + "admarvel_banniere_site_id text, "
                    + "admarvel_interstitiel_partner_id text, "
                    + "admarvel_interstitiel_site_id text, "
                    + "list_sport text, "
                    + "pub_defilante text, "
                    + "textes_defilants text, "
                    + "id_langue integer, "
                    + "date_creation integer);");

            //ALERTE
            db.execSQL("create table alertes (_id integer primary key);");

        }

        /**
         * Drops each of the 32 tables onCreate creates, then recreates them empty; there is no
         * migration per version, so cached data and saved alerts are lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS keeps a drop from failing when a table is absent.
            db.execSQL("DROP TABLE IF EXISTS res_liste_pays");
            db.execSQL("DROP TABLE IF EXISTS pro_liste_pays");
            db.execSQL("DROP TABLE IF EXISTS res_liste_matchs");
            db.execSQL("DROP TABLE IF EXISTS res_liste_all_matchs");
            db.execSQL("DROP TABLE IF EXISTS score");
            db.execSQL("DROP TABLE IF EXISTS dir_liste_matchs");
            db.execSQL("DROP TABLE IF EXISTS pro_liste_matchs");
            db.execSQL("DROP TABLE IF EXISTS onglet");
            db.execSQL("DROP TABLE IF EXISTS fiche_match");
            db.execSQL("DROP TABLE IF EXISTS date_matchs");
            db.execSQL("DROP TABLE IF EXISTS date_matchs_pronostics");
            db.execSQL("DROP TABLE IF EXISTS date_matchs_favoris");
            db.execSQL("DROP TABLE IF EXISTS fm_comm");
            db.execSQL("DROP TABLE IF EXISTS fm_compo");
            db.execSQL("DROP TABLE IF EXISTS fm_compo_terrain");
            db.execSQL("DROP TABLE IF EXISTS fm_video");
            db.execSQL("DROP TABLE IF EXISTS fm_joueurs");
            db.execSQL("DROP TABLE IF EXISTS fm_remplacants");
            db.execSQL("DROP TABLE IF EXISTS fm_cotes");
            db.execSQL("DROP TABLE IF EXISTS fm_prono");
            db.execSQL("DROP TABLE IF EXISTS fm_formes");
            db.execSQL("DROP TABLE IF EXISTS fm_stats");
            db.execSQL("DROP TABLE IF EXISTS histo");
            db.execSQL("DROP TABLE IF EXISTS fm_tps_fort");
            db.execSQL("DROP TABLE IF EXISTS cla_liste_pays");
            db.execSQL("DROP TABLE IF EXISTS cla_sous_categorie");
            db.execSQL("DROP TABLE IF EXISTS cla_liste_donnees");
            db.execSQL("DROP TABLE IF EXISTS cla_calendrier");
            db.execSQL("DROP TABLE IF EXISTS cla_classement_tennis");
            db.execSQL("DROP TABLE IF EXISTS favoris");
            db.execSQL("DROP TABLE IF EXISTS parametres");
            db.execSQL("DROP TABLE IF EXISTS alertes");

            // Rebuilds the schema from the current onCreate statements.
            onCreate(db);
        }
    }
}
