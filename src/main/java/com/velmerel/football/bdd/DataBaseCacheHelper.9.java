package com.velmerel.football.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.velmerel.football.entities.ActionVideo;
import com.velmerel.football.entities.Alerte;
import com.velmerel.football.entities.Match;
import com.velmerel.football.views.Onglet;

import java.util.ArrayList;

/**
 * Wraps the SQLite cache for match data and saved alerts. Every WHERE clause is built by
 * concatenating numeric ids into the SQL text, and no selection arguments are used, so the ids
 * must stay numeric.
 */
public class DataBaseCacheHelper {

    /**
     * Every method uses this handle without a null or open check, so it must be open and writable
     * before any call.
     */
    private SQLiteDatabase db;
    private final Context context;
	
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
        boolean isOK = false;
        Cursor c;

        // Requête SQL
        c = db.query(true, "alertes", new String[]{"*"}, "_id = " + alerte.getId(), null, null, null, null, null);

        // Tester si data OK
        if (c != null) {
            c.moveToFirst();
        }

        // isFirst() is true only when moveToFirst() landed on a row, so an empty result gives
        // false. The query filters on the primary key, so at most one row can match.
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
        long retour;
        // The row exists only if setTransactionSuccessful() is reached. On any other path,
        // endTransaction() rolls the insert back.
        db.beginTransaction();
        try {
            // Contenu
            ContentValues initialValues = new ContentValues();
            // In alertes, _id is an INTEGER PRIMARY KEY, which makes it the SQLite rowid. A
            // successful insert therefore returns the alert's own id: inserting alert 42 returns
            // 42. Inserting an id that is already stored fails the primary key constraint, and
            // SQLiteDatabase.insert reports that as -1.
            initialValues.put("_id", alerte.getId());
            // Insertion
            retour = db.insert("alertes", null, initialValues);
            db.setTransactionSuccessful();

        } catch (SQLiteConstraintException e) {
            // The finally block still runs before this value is returned, so the transaction is
            // ended (and rolled back) on this path too.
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
        // Besides the return value, this method writes into its arguments. It fills resultat's
        // video list and overwrites onglet's refresh interval from the cached rows.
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

            // A do-while is correct here only because the check above proved the cursor already
            // sits on the first row. A while(moveToNext()) loop would skip that row.
            do {

                // Contenu
                actionVideo = new ActionVideo();

                // getColumnIndex returns -1 for a column it can't find, so these names must match
                // the fm_video columns created in onCreate.
                actionVideo.setId(c.getInt(c.getColumnIndex("video_id")));
                actionVideo.setButeur(c.getString(c.getColumnIndex("video_buteur")));
                actionVideo.setUrl(c.getString(c.getColumnIndex("video_url")));
                // insertFicheMatchVideo stores this flag as 1 or 0. Any value other than 1,
                // including NULL read as 0, comes back as false.
                actionVideo.setHighlights(c.getInt(c.getColumnIndex("video_highlights")) == 1 ? true : false);
                actionVideo.setScore(c.getString(c.getColumnIndex("video_score")));
                actionVideo.setMinute(c.getString(c.getColumnIndex("video_minute")));
                actionVideo.setHebergeur(c.getString(c.getColumnIndex("video_hebergeur")));

                listeVideos.add(actionVideo);

                // These two values are overwritten on every row, so the last row read decides
                // freshness. The query has no ORDER BY, so which row that is depends on SQLite.
                // One insert batch writes the same time_refresh to every row. Its date_creation
                // values can differ by a few milliseconds, because the clock is read once per row.
                dateCreation = c.getLong(c.getColumnIndex("date_creation"));
                // The interval is copied into onglet even when the cache turns out to be stale, so
                // callers see the stored interval either way.
                onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));

            } while (c.moveToNext());

            // The list is replaced only when at least one row was found. With no rows, resultat
            // keeps whatever list it already had.
            resultat.setListeVideos(listeVideos);
        }

        // Freshness rule for the return below. A time_refresh of 0 means the cache never expires.
        // Otherwise the cache is valid while time - time_refresh <= date_creation. Example: with
        // date_creation 1000000, time_refresh 60000 and time 1050000, 990000 <= 1000000, so the
        // cache is valid. At time 1070000, 1010000 > 1000000, so it is stale. date_creation is
        // written from System.currentTimeMillis(), so time and time_refresh must be in
        // milliseconds for this to hold. With no rows, isOK is false and the result is false
        // whatever the interval.
        c.close();

        // Renvoi
        return isOK && (onglet.getTimeRefresh() == 0 || (time - onglet.getTimeRefresh() <= dateCreation));
    }

    /**
     * Removes every cached video row for one sport and match. Returns true only if at least one
     * row was deleted. It returns false when nothing was cached, and also when a constraint
     * exception is swallowed below.
     */
    public boolean deleteFicheMatchVideo(Match resultat, int idSport) {
        long retour;

        boolean isSucceed = false;

        // The same sport and match filter as getFicheMatchVideo, so a delete clears exactly the
        // rows that read would return.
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
        ContentValues initialValues;
        // Stays -1 when the block below is skipped, or when the video list is empty. In the
        // empty-list case the transaction still commits, but with no rows.
        long retour = -1;

        // The whole write depends on the odds list (getListeCotes), not the video list. When that
        // is null, nothing is written and -1 is returned.
        if (match.getListeCotes() != null) {
            // All rows of one match are written in a single transaction. Either the whole batch is
            // committed, or it is rolled back when a constraint exception reaches the catch.
            db.beginTransaction();
            try {
                // Iterating a shallow copy means this loop never walks the match's own list.
                // Changes to that list during the loop can't raise a
                // ConcurrentModificationException here. The ActionVideo objects themselves are
                // shared, not copied.
                ArrayList<ActionVideo> listeVideosCpy = (ArrayList<ActionVideo>) match.getListeVideos().clone();

                // Rows already stored for this sport and match are left in place. This method only
                // appends, and deleteFicheMatchVideo is what clears them.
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
                    // id_sport and id_match are the pair that both the read and the delete filter
                    // on. A row written with a different pair is invisible to them.
                    initialValues.put("id_match", match.getId());
                    // Every row of the batch carries the same interval. The reader keeps only the
                    // last row's value, so they must agree.
                    initialValues.put("time_refresh", onglet.getTimeRefresh());
                    // Wall-clock milliseconds. getFicheMatchVideo compares this value against its
                    // time argument.
                    initialValues.put("date_creation", System.currentTimeMillis());
                    // _id is not supplied, so SQLite assigns a new rowid to each row. retour is
                    // overwritten on each pass. A -1 from a failed earlier row is lost if a later
                    // row succeeds, and the method returns the last row's id.
                    retour = db.insert("fm_video", null, initialValues);

                }

                db.setTransactionSuccessful();
            } catch (SQLiteConstraintException e) {
                // setTransactionSuccessful() was not reached, so endTransaction() in finally
                // discards every row of the batch, including the ones that did insert.
                retour = -1;

            } finally {
                db.endTransaction();
            }
        }
        return retour;
    }


    /**
     * Owns the cache schema. onCreate builds every table, and onUpgrade throws all cached data
     * away and rebuilds it.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Raising the version number makes SQLiteOpenHelper call onUpgrade on existing
            // installs. Lowering it falls back to the default onDowngrade, which throws.
            super(context, "VelmeRel_Sports_Cache", null, 3);
        }

        /**
         * Called only when the database file does not exist yet, or from onUpgrade after every
         * table has been dropped. Any table added here must also be dropped in onUpgrade.
         * Otherwise the rebuild fails with "table already exists".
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
            // The key is (_id, id_sport), so the same match id may be stored once per sport.
            // Because the key is composite, _id is not the rowid here, unlike tables declared with
            // "_id integer primary key". res_liste_all_matchs below uses the same key.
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
            // The autoincrement tables never reuse a deleted _id, so their ids only grow.
            db.execSQL("create table score (_id integer primary key autoincrement, " +
                    "id_sport integer, " +
                    "id_match integer, " +
                    "score_j1 integer, " +
                    "score_j2 integer, " +
                    "ordre integer, " +
                    "match_score integer); ");
            db.execSQL("create table onglet (_id integer primary key, " +
                    "id_sport integer, " +
                    "id_match integer, " +
                    "ordre_onglet integer, " +
                    "value_onglet integer); ");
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
         * Any version change destroys the whole cache, including saved alerts, and starts again
         * from an empty schema. No data is migrated.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS lets the drop succeed even when a table is missing from the old schema.
            // The list must name every table created in onCreate, or the onCreate call below fails
            // on the one left behind.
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

            // Must come after all the drops, since every CREATE TABLE in onCreate fails if its
            // table still exists.
            onCreate(db);
        }
    }

}
