/*
 * Describes how one sport appears in the UI: resource ids for its name and icons, a list label, a
 * resource folder and the number of periods. Sport.Builder fills it and sets idSport from the
 * Sport's id in build(). getLibellePeriode and isTempsReglementaire both switch on nbPeriode
 * against Sport.TIERS_TEMPS and Sport.QUART_TEMPS. Any other count falls to a generic case.
 */
package com.velmerel.football.entities;

import android.content.Context;

import com.velmerel.football.R;

/**
 * Classe contenant les données d'IHM d'un sport
 *
 */
public class SportUIData {

    /**
     * Id en base de données du sport.
     */
    private int idSport;

    /**
     * Nom (identifiant de ressource).
     */
    private int name;

    /**
     * Icone utilisée dans le menu.
     */
    private int iconMenu;

    /**
     * Icone représentant une équipe de ce sport.
     */
    private int iconTeam;

    /**
     * Icone utilisée pour représenter le sport dans la liste
     * des sports.
     */
    private int iconListItem;

    /**
     * Libelle du sport dans la liste des sports.
     */
    private String libelleListItem;

    /**
     * Nombre de période à afficher pour ce sport.
     */
    private int nbPeriode;

    /**
     * Icone du sport.
     */
    private int iconSport;

    /**
     * Emplacement de la ressource.
     */
    private String ressourceFolder;


    public int getIconMenu() {
        return iconMenu;
    }

    public void setIconMenu(int iconMenu) {
        this.iconMenu = iconMenu;
    }

    public int getIconTeam() {
        return iconTeam;
    }

    public void setIconTeam(int iconTeam) {
        this.iconTeam = iconTeam;
    }

    public int getIconListItem() {
        return iconListItem;
    }

    public void setIconListItem(int iconListItem) {
        this.iconListItem = iconListItem;
    }

    public String getLibelleListItem() {
        return libelleListItem;
    }

    public void setLibelleListItem(String libelleListItem) {
        this.libelleListItem = libelleListItem;
    }

    public int getNbPeriode() {
        return nbPeriode;
    }

    public void setNbPeriode(int nbPeriode) {
        this.nbPeriode = nbPeriode;
    }

    /**
     * Builds a localized label from string resources. With three periods, periods 1 to 3 use
     * tiers_temps formatted with the number, 4 gives prolongation, 5 gives pen and anything higher
     * uses the generic periode format. With four periods, 1 to 4 use quart_temps and every later
     * period is prolongation. Example: nbPeriode 3 and periode 5 give the pen string. Values of 0
     * or below fall into the first branch of either case.
     */
    public String getLibellePeriode(Context context, int periode) {

        String reponse = null;

        switch (nbPeriode) {
            case Sport.TIERS_TEMPS:
                if (periode <= 3) {
                    reponse = String.format(context.getString(R.string.tiers_temps), periode);
                } else if (periode == 4) {
                    reponse =  context.getString(R.string.prolongation);
                } else if (periode == 5) {
                    reponse = context.getString(R.string.pen);
                } else {
                    reponse = String.format(context.getString(R.string.periode), periode);
                }
                break;
            case Sport.QUART_TEMPS:
                if (periode <= 4) {
                    reponse = String.format(context.getString(R.string.quart_temps), periode);
                } else {
                     reponse = context.getString(R.string.prolongation);
                }
                break;
            default:
                reponse = String.format(context.getString(R.string.periode), periode);
                break;
        }

        return reponse;
    }

    /**
     * When nbPeriode is 3 or 4, returns true for any period up to 4, so with three periods the
     * period labelled prolongation also returns true. Every other period count returns true for
     * all periods. Example: nbPeriode 4 and periode 5 give false.
     */
    public boolean isTempsReglementaire(Context context, int periode) {

        boolean reponse = true;

        switch (nbPeriode) {
            case Sport.TIERS_TEMPS:
                reponse = periode <= 4;
                break;
            case Sport.QUART_TEMPS:
                reponse = periode <= 4;
                break;
            default:
                break;
        }

        return reponse;
    }

    public int getIdSport() {
        return idSport;
    }

    public void setIdSport(int idSport) {
        this.idSport = idSport;
    }

    public int getIconSport() {
        return iconSport;
    }

    public void setIconSport(int iconSport) {
        this.iconSport = iconSport;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public String getRessourceFolder() {
        return ressourceFolder;
    }

    public void setRessourceFolder(String ressourceFolder) {
        this.ressourceFolder = ressourceFolder;
    }
}
