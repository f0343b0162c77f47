package com.velmerel.football.bdd;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Commentaire;
import com.velmerel.football.entities.Composition;
import com.velmerel.football.entities.Cote;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.Forme;
import com.velmerel.football.entities.Historique;
import com.velmerel.football.entities.ItemEquipe;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.JoueurTennis;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Statistique;
import com.velmerel.football.views.Onglet;
import com.velmerel.football.views.Vue;

import java.util.ArrayList;

/**
 * Reads stored football and tennis data from the local database and rebuilds
 * the matching entities.
 */
public class DataBaseCacheHelper {

    private SQLiteDatabase db;

    private void getJoueurs(Composition compo, long idMatch, long idSport){

        Cursor c = db.query(true, "fm_joueurs", new String[]{"*"}, "id_sport = " +idSport+" and id_match = "+idMatch,
                null, null, null, null, null);
        if(c!=null)
            c.moveToFirst();

        // moveToFirst fails on an empty cursor, so isFirst is false and the do/while body never
        // runs without a row.
        if(c!=null && c.isFirst()){

            do{

                JoueurFoot joueur = new JoueurFoot(c.getString(c.getColumnIndex("nom_joueur"))
                        , c.getInt(c.getColumnIndex("num_joueur")), c.getInt(c.getColumnIndex("remplacement"))
                        , c.getInt(c.getColumnIndex("carton")), c.getInt(c.getColumnIndex("ordre")));

                int ligne = c.getInt(c.getColumnIndex("ligne"));

                // Players are grouped per team by formation line. Rows whose team is neither 1 nor
                // 2 are dropped.
                switch (c.getInt(c.getColumnIndex("equipe"))){

                    case 1:
                        // The list for a line is created the first time that line is seen, so get
                        // never returns null below.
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

    private void getRemplacants(Composition compo, long idMatch, long idSport) {

        Cursor c = db.query(true, "fm_remplacants", new String[]{"*"}, "id_sport = " + idSport+" and id_match = "+idMatch,
                null, null, null, null, null);
        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){

            do{
                // Each stored row describes a pair of players, read from the j1_ and j2_ columns.
                compo.getRemplacants().add(new ItemEquipe(new JoueurFoot(c.getString(c.getColumnIndex("j1_nom"))
                        , c.getInt(c.getColumnIndex("j1_num")), c.getInt(c.getColumnIndex("j1_terrain"))
                        , c.getInt(c.getColumnIndex("j1_action"))), new JoueurFoot(c.getString(c.getColumnIndex("j2_nom"))
                        , c.getInt(c.getColumnIndex("j2_num")), c.getInt(c.getColumnIndex("j2_terrain")), c.getInt(c.getColumnIndex("j2_action")))));
            }while(c.moveToNext());
        }
        c.close();
    }

    public boolean getFicheMatchCompo(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {

        long dateCreation = 0L;
        boolean isStored = false;

        Cursor c = db.query(true, "fm_compo", new String[]{"*"}, "id_sport = " + idSport + " and id_match = " + resultat.getId(),
                null, null, null, null, null);

        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){

            isStored = true;
            // The old list is cleared only when stored rows exist; with no rows, whatever the
            // match already held stays in place.
            resultat.getListeJoueurs().clear();

            do{

                resultat.getListeJoueurs().add(new ItemEquipe(new JoueurFoot(c.getString(c.getColumnIndex("j1_nom"))
                        , c.getInt(c.getColumnIndex("j1_num")), c.getInt(c.getColumnIndex("j1_terrain"))
                        , c.getInt(c.getColumnIndex("j1_action"))), new JoueurFoot(c.getString(c.getColumnIndex("j2_nom"))
                        , c.getInt(c.getColumnIndex("j2_num")), c.getInt(c.getColumnIndex("j2_terrain"))
                        , c.getInt(c.getColumnIndex("j2_action")))));

                // Every row overwrites the tab's refresh delay and the creation date, so only the
                // last row's values reach the freshness check.
                onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
                dateCreation = c.getLong(c.getColumnIndex("date_creation"));

            }while(c.moveToNext());

        }

        c.close();

        // Fresh only if rows were found and either time_refresh is 0 (no expiry) or the row is
        // young enough: time 1000, refresh 60, date_creation 950 gives 940 <= 950, so true. Time
        // and date_creation must share a unit. The refresh and date come from the last row read.
        return (isStored && (onglet.getTimeRefresh()==0 || time-onglet.getTimeRefresh() <=dateCreation));
    }

    public boolean getFicheMatchStats(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {

        getStatistiqueMatch(idSport, idLangue, resultat, onglet, time);
        // The result reflects only the form and head-to-head freshness; the statistics are loaded
        // first, but whether any were found does not change the return value.
        return getFormeEtHistorique(idSport, idLangue, resultat, onglet, time);

    }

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
                // Only a stored value of exactly 1 counts as visible.
                Statistique stats = new Statistique(c.getInt(c.getColumnIndex("is_visible"))==1);
                stats.setIntitule(c.getString(c.getColumnIndex("intitule")));
                stats.setStatsJ1(c.getInt(c.getColumnIndex("valeur_j1")));
                stats.setStatsJ2(c.getInt(c.getColumnIndex("valeur_j2")));

                // Entries are keyed by indice, so a later row with the same indice replaces the
                // earlier one.
                resultat.getListeStats().put(c.getInt(c.getColumnIndex("indice")), stats);
            }while(c.moveToNext());

        }

        c.close();

        return isStored;
    }

    private boolean getFormeEtHistorique(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {

        long dateCreation = 0L;
        boolean isStored = false;

        // This table is keyed on _id rather than id_match, and only the first row is read.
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

            // The head-to-head list is emptied here even when getHistorique then finds no rows.
            if(resultat.getHistorique() != null)
                resultat.getHistorique().clear();

            getHistorique(resultat, idSport);
        }

        c.close();

        return (isStored && (onglet.getTimeRefresh()==0 || time-onglet.getTimeRefresh() <=dateCreation));
    }

    public boolean getFicheMatchCotes(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {

        long dateCreation = 0L;
        boolean isStored = false;
        // The best odds start at 0 and only rise, so with rows holding 1.8 and 2.1 for cote_1 the
        // best is 2.1. If every value is 0 or less, the best stays 0.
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

                // The Cote keeps the odds as their stored strings, while the best-odds tracking
                // above reads them as floats.
                resultat.getListeCotes().add(new Cote(c.getString(c.getColumnIndex("cote_logo")), c.getString(c.getColumnIndex("cote_url"))
                       , c.getString(c.getColumnIndex("cote_1")), c.getString(c.getColumnIndex("cote_n")), c.getString(c.getColumnIndex("cote_2"))
                       , c.getString(c.getColumnIndex("cote_nom"))));
            }while(c.moveToNext());

            // These are set only when at least one row exists; otherwise the match keeps its
            // previous best odds.
            resultat.setMeilleurCote1(cote1);resultat.setMeilleurCoteN(coteN);resultat.setMeilleurCote2(cote2);
        }

        c.close();

        return (isStored && (onglet.getTimeRefresh()==0 || time-onglet.getTimeRefresh() <=dateCreation));
    }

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

    private void getHistorique(Match match, long idSport) {

        Cursor c = db.query(true, "histo", new String[]{"*"}, "id_sport = " + idSport + " and id_match = " + match.getId(),
                null, null, null, null, null);
        if(c!=null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){
            match.getHistorique().clear();

            do{
                Historique histo = new Historique();

                // A visitor flag of 0 swaps the teams, so Equipe1 of the entry is the match's
                // second team. Any other value keeps the match order.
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

    public ArrayList<Categorie> getListePaysClassement(int idSport, int idLangue, long time, long deltaT){

        // Only rows created at or after time minus deltaT count: time 5000 and deltaT 600 accept
        // date_creation 4400 or later.
        long delai = time - deltaT;
        long date_cache = -1l;

        ArrayList<Categorie> list = new ArrayList<Categorie>();

        Cursor c = db.query(true, "cla_liste_pays", new String[]{"*"}, "id_sport = " + idSport + " and id_langue = " + idLangue + " and date_creation >= "+delai,
                null, null, null, null, null);

        if (c != null)
            c.moveToFirst();

        if(c!=null && c.isFirst()){

            do{
                // -1 marks "not yet read", so date_cache holds the creation date of the first row
                // only.
                if(date_cache == -1l)
                    date_cache = c.getLong(c.getColumnIndex("date_creation"));

                Categorie categorie = new Categorie();

                categorie.setId(c.getLong(c.getColumnIndex("id_pays")));
                categorie.setIdSport(idSport);
                categorie.setImg(c.getString(c.getColumnIndex("img")));
                categorie.setLibelle(c.getString(c.getColumnIndex("libelle")));
                categorie.setOrdre(c.getInt(c.getColumnIndex("ordre")));

                // This runs one extra query per country to fill its championships.
                categorie.setSousCategorie(getSousCategorie(categorie.getId(), idSport));

                list.add(categorie);
            }while(c.moveToNext());
            // The cache time is updated only when at least one fresh row was found.
            updateTimeCache(idSport, date_cache, time, Vue.TypeVue.CLASSEMENT);
        }

        c.close();

        return list;
    }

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

    public ArrayList<Equipe> getListeDonneesClassement(long idSport, long idLangue, long idPays, long forme, long time, long deltaT){

        long delai = time - deltaT;
        long date_cache = -1L;
        ArrayList<Equipe> list = new ArrayList<Equipe>();

        // Rows must match sport, country and forme and be no older than deltaT before time.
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
            // The sport id is narrowed to int for updateTimeCache; the query above uses it as a
            // long.
            updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.LISTE_DONNEES_CLASSEMENT);
        }

        c.close();

        return list;
    }

    public ArrayList<Match> getCalendrier(long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA, long time, long deltaT){

        long delai = time - deltaT;
        long date_cache = -1L;
        ArrayList<Match> list = new ArrayList<Match>();

        String whereClause = "";
        // The branch that runs needs a non-null string, since equals is called on it directly.
        if(isNBA) {
            if (!dateNBA.equals(""))
                whereClause += " and date_nba = " + DatabaseUtils.sqlEscapeString(idLigue + "_" + dateNBA);
            else
                whereClause += " and date_nba = 'ALL'";
        }else {
            // An empty value or "-1" both mean no matchday was chosen and fall back to the 'ALL'
            // rows. Otherwise the key is idLigue, an underscore, then journees.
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

                // The final true argument is passed to getMatchFromCursor for every calendar row.
                Match match = getMatchFromCursor(c, idSport, true);

                list.add(match);
            }while(c.moveToNext());
            updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.CALENDRIER);
        }

        c.close();

        return list;
    }

    public ArrayList<JoueurTennis> getClassementTennis(int sexe, long time, long deltaT) {

        long delai = time - deltaT;
        long date_cache = -1L;
        ArrayList<JoueurTennis> list = new ArrayList<JoueurTennis>();

        // Rows come back ordered by id_position, so the list follows ranking order.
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
                // The favourite flag is read from favorite_equipe; only the value 1 counts as a
                // favourite.
                joueurTennis.setFavoris(c.getInt(c.getColumnIndex("favorite_equipe")) == 1);

                list.add(joueurTennis);
            } while (c.moveToNext());
            // The sport id passed to updateTimeCache is fixed at 2 here, not taken from a
            // parameter.
            updateTimeCache(2, date_cache, time, Vue.TypeVue.CLASSEMENT_TENNIS);
        }

        c.close();

        return list;
    }
}
