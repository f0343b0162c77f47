/*
 * Holds one team's data as it is loaded for a match, a standings row or a card. The identity
 * fields come through the five-argument constructor, and the many standings counters and display
 * flags are filled one by one through setters. The copy constructor rebuilds only the identity
 * part. setFavorites is the one setter with a side effect: it passes the new value to the listener
 * registered by setOnFavorisStatesListener. That listener is transient, so a deserialized instance
 * has none until one is registered again. getFondNumeroClassement turns couleurClassement into an
 * Android colour resource.
 */
package com.velmerel.football.entities;

import com.velmerel.football.R;

import java.io.Serializable;
import java.util.Date;

/**
 * A team (or a tennis player) in a match, and its row in a standings table: the d/e letters are home
 * (domicile) and away (extérieur) figures: V wins, N draws, D defeats, BP goals for, BC goals against.
 */
public class Equipe implements Serializable {
	/**
	 * Kept at 1 so that Java serialization accepts streams written by this class; changing the
	 * type of a field still breaks reading older streams.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Told when the team becomes a favourite or stops being one (setFavorites).
	 */
	public interface OnEquipeFavorisStateChanged {
		/**
		 * Receives the team's id together with the value just set. It is called on each
		 * setFavorites call, whether or not the value changed.
		 */
		void OnFavorisStateChanged(long id, boolean value);
	}

	private long id;
	private String nom;
	private String img;
	private String imgJoueur;
	private long idCotes;
	private String logoEquipe;
	private String couleur;
	/**
	 * Only this field's setter notifies the listener; favoritesChampionnat further down has a
	 * plain setter.
	 */
	private boolean favorites;
	private boolean gagnant;
	private int cartons;
	private int hits;
	private int erreurs;
	/**
	 * Copied by the copy constructor along with favorites and logoEquipe.
	 */
	private boolean ficheEquipe;

	/**
	 * The championship fields from here to favoritesChampionnat are not carried over by the copy
	 * constructor, so a copy has them at 0, null or false.
	 */
	private long idChampionnat;
	private long idCoteChampionnat;
	private String libelleChampionnat;
	private int ordreChampionnat;
	private boolean favoritesChampionnat;

	/**
	 * None of the standings figures from here down are copied by the copy constructor, so a copy
	 * starts with every counter at 0.
	 */
	private int place;
	private int points;
	private int pointsDom;
	private int pointsExt;
	/**
	 * J and the home (D suffix) and away (E suffix) counters keep upper-case names, and their
	 * accessors follow them, e.g. getVD and setVD.
	 */
	private int J;
	private int VD, ND, DD, BPD, BCD;
	private int VE, NE, DE, BPE, BCE;
	private int evolution;
	/**
	 * Read by getFondNumeroClassement: the codes 1 to 5 pick a colour, and any other code shows no
	 * background.
	 */
	private int couleurClassement;
	private boolean NBA;
	private boolean toutesRondes;
	private boolean forme;
	private boolean direct;
	private boolean classementJoueurs;
	private boolean classementPasseurs;
	private Date dateDepart;
	private Date dateArrivee;

	/**
	 * transient, so Java serialization skips it: after deserialization it is null, and
	 * setFavorites notifies no one until setOnFavorisStatesListener is called again.
	 */
	private transient OnEquipeFavorisStateChanged onFavorisStatesListener;

	/**
	 * An empty team for callers that fill it through setters; every field keeps its Java default
	 * (0, false or null).
	 */
	public Equipe() {
	}

	public Equipe(long id, String nom, String img, String imgJoueur, long idCotes) {
		this.id = id;
		this.nom = nom;
		this.img = img;
		this.imgJoueur = imgJoueur;
		this.idCotes = idCotes;
	}

	/**
	 * A copy of the team's identity (id, name, pictures, odds id, favourite), without its standings figures.
	 */
	public Equipe(Equipe equipe) {
		// Delegates to the five-argument constructor, then copies the three extra identity fields.
		// couleur, the championship fields and the standings figures stay at their defaults.
		this(equipe.id, equipe.nom, equipe.img, equipe.imgJoueur, equipe.idCotes);
		this.logoEquipe = equipe.logoEquipe;
		this.favorites = equipe.favorites;
		this.ficheEquipe = equipe.ficheEquipe;
	}

	/**
	 * A player picture that the server does not have: the app shows its own avatar.
	 */
	public static boolean isImgJoueurDefaut(String imgJoueur) {
		// trim makes a name of only spaces count as missing too: null, "" and "  " all give true,
		// while "a.png" gives false.
		return imgJoueur == null || imgJoueur.trim().length() == 0;
	}

	public static int getImgJoueurDefaut(String imgJoueur) {
		return R.drawable.tennis_defaut;
	}

	public void setOnFavorisStatesListener(OnEquipeFavorisStateChanged listener) {
		// Replaces any earlier listener; passing null stops the notifications.
		this.onFavorisStatesListener = listener;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgJoueur() {
		return imgJoueur;
	}

	public void setImgJoueur(String imgJoueur) {
		this.imgJoueur = imgJoueur;
	}

	public long getIdCotes() {
		return idCotes;
	}

	public void setIdCotes(long idCotes) {
		this.idCotes = idCotes;
	}

	public String getLogoEquipe() {
		return logoEquipe;
	}

	public void setLogoEquipe(String logoEquipe) {
		this.logoEquipe = logoEquipe;
	}

	/**
	 * The team's shirt colour, "RRGGBB".
	 */
	public String getCouleur() {
		return couleur;
	}

	public void setCouleur(String couleur) {
		this.couleur = couleur;
	}

	public boolean isFavorites() {
		return favorites;
	}

	public void setFavorites(boolean favorites) {
		// The field is set before the listener runs, so a listener that calls isFavorites sees the
		// new value.
		this.favorites = favorites;
		// When no listener is registered, or it was lost through serialization, the change is
		// stored silently.
		if (onFavorisStatesListener != null)
			onFavorisStatesListener.OnFavorisStateChanged(id, favorites);
	}

	public boolean isGagnant() {
		return gagnant;
	}

	public void setGagnant(boolean gagnant) {
		this.gagnant = gagnant;
	}

	public int getCartons() {
		return cartons;
	}

	public void setCartons(int cartons) {
		this.cartons = cartons;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getErreurs() {
		return erreurs;
	}

	public void setErreurs(int erreurs) {
		this.erreurs = erreurs;
	}

	public boolean isFicheEquipe() {
		return ficheEquipe;
	}

	public void setFicheEquipe(boolean ficheEquipe) {
		this.ficheEquipe = ficheEquipe;
	}

	public long getIdChampionnat() {
		return idChampionnat;
	}

	public void setIdChampionnat(long idChampionnat) {
		this.idChampionnat = idChampionnat;
	}

	public long getIdCoteChampionnat() {
		return idCoteChampionnat;
	}

	public void setIdCoteChampionnat(long idCoteChampionnat) {
		this.idCoteChampionnat = idCoteChampionnat;
	}

	public String getLibelleChampionnat() {
		return libelleChampionnat;
	}

	public void setLibelleChampionnat(String libelleChampionnat) {
		this.libelleChampionnat = libelleChampionnat;
	}

	public int getOrdreChampionnat() {
		return ordreChampionnat;
	}

	public void setOrdreChampionnat(int ordreChampionnat) {
		this.ordreChampionnat = ordreChampionnat;
	}

	public boolean isFavoritesChampionnat() {
		return favoritesChampionnat;
	}

	public void setFavoritesChampionnat(boolean favoritesChampionnat) {
		this.favoritesChampionnat = favoritesChampionnat;
	}

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getPointsDom() {
		return pointsDom;
	}

	public void setPointsDom(int pointsDom) {
		this.pointsDom = pointsDom;
	}

	public int getPointsExt() {
		return pointsExt;
	}

	public void setPointsExt(int pointsExt) {
		this.pointsExt = pointsExt;
	}

	public int getJ() {
		return J;
	}

	public void setJ(int j) {
		J = j;
	}

	public int getVD() {
		return VD;
	}

	public void setVD(int vD) {
		VD = vD;
	}

	public int getND() {
		return ND;
	}

	public void setND(int nD) {
		ND = nD;
	}

	public int getDD() {
		return DD;
	}

	public void setDD(int dD) {
		DD = dD;
	}

	public int getBPD() {
		return BPD;
	}

	public void setBPD(int bPD) {
		BPD = bPD;
	}

	public int getBCD() {
		return BCD;
	}

	public void setBCD(int bCD) {
		BCD = bCD;
	}

	public int getVE() {
		return VE;
	}

	public void setVE(int vE) {
		VE = vE;
	}

	public int getNE() {
		return NE;
	}

	public void setNE(int nE) {
		NE = nE;
	}

	public int getDE() {
		return DE;
	}

	public void setDE(int dE) {
		DE = dE;
	}

	public int getBPE() {
		return BPE;
	}

	public void setBPE(int bPE) {
		BPE = bPE;
	}

	public int getBCE() {
		return BCE;
	}

	public void setBCE(int bCE) {
		BCE = bCE;
	}

	public int getEvolution() {
		return evolution;
	}

	public void setEvolution(int evolution) {
		this.evolution = evolution;
	}

	public int getCouleurClassement() {
		return couleurClassement;
	}

	public void setCouleurClassement(int couleurClassement) {
		this.couleurClassement = couleurClassement;
	}

	/**
	 * Background of the place number in a standings table, one colour per couleurClassement (0: none).
	 */
	public int getFondNumeroClassement() {
		// Returns a resource id from android.R.color, not a colour value, so callers resolve it
		// through the resources. For example, couleurClassement 3 gives holo_orange_light, while 0
		// or 6 fall to the default and give transparent.
		switch (couleurClassement) {
		case 1:
			return android.R.color.holo_green_light;
		case 2:
			return android.R.color.holo_blue_light;
		case 3:
			return android.R.color.holo_orange_light;
		case 4:
			return android.R.color.holo_red_light;
		case 5:
			return android.R.color.holo_purple;
		default:
			return android.R.color.transparent;
		}
	}

	public boolean isNBA() {
		return NBA;
	}

	public void setNBA(boolean nBA) {
		NBA = nBA;
	}

	public boolean isToutesRondes() {
		return toutesRondes;
	}

	public void setToutesRondes(boolean toutesRondes) {
		this.toutesRondes = toutesRondes;
	}

	public boolean isForme() {
		return forme;
	}

	public void setForme(boolean forme) {
		this.forme = forme;
	}

	public boolean isDirect() {
		return direct;
	}

	public void setDirect(boolean direct) {
		this.direct = direct;
	}

	public boolean isClassementJoueurs() {
		return classementJoueurs;
	}

	public void setClassementJoueurs(boolean classementJoueurs) {
		this.classementJoueurs = classementJoueurs;
	}

	public boolean isClassementPasseurs() {
		return classementPasseurs;
	}

	public void setClassementPasseurs(boolean classementPasseurs) {
		this.classementPasseurs = classementPasseurs;
	}

	public Date getDateDepart() {
		return dateDepart;
	}

	public void setDateDepart(Date dateDepart) {
		this.dateDepart = dateDepart;
	}

	public Date getDateArrivee() {
		return dateArrivee;
	}

	public void setDateArrivee(Date dateArrivee) {
		this.dateArrivee = dateArrivee;
	}
}
