/*
 * Represents one match event, such as a goal, a card or a substitution, with its type code, text,
 * time, team side, period, assisting player and ids. The constructors chain to the classic one,
 * which picks an icon name from the sport id and event type through getImg. The icon is chosen
 * only at construction, and getTypeData reports the details code taken from Constants.
 */
package com.velmerel.football.entities;

import com.velmerel.football.helper.Constants;

public class Detail extends Data {
	private static final long serialVersionUID = 1L;
	private int type; //1 but	2 jaune	 3 rouge 4 joueur entrant 5 joueur sortant 6 doublon jaune
	private int periode;
	private String texte;
	private String tempsDeJeu;
	private int equipe;
	private String img;
	/**
	 * Has no setter in this class, so getTypeData returns the details code fixed at construction.
	 */
	private int typeData = Constants.TypeFiche.details;
	private String passeur;
	private long idJoueur;
	private long idPasseur;

	/**
	 * Leaves type at 0 and img at null, because getImg is not called here.
	 */
	public Detail() {

	}
	/**
	 * Constructeur Detail Classique
	 */
	public Detail(int type, String texte, String tempsDeJeu, int equipe, int idSport) {
		this.type = type;
		this.tempsDeJeu = tempsDeJeu;
		this.texte = texte;
		this.equipe = equipe;
		this.img = getImg(idSport);
		this.passeur = null;
	}
	/**
	 * Constructeur Detail avec passeur
	 */
	public Detail(int type, String texte, String tempsDeJeu, int equipe, int idSport, String passeur) {
		this(type, texte, tempsDeJeu, equipe, idSport);
		this.passeur = passeur;
	}
	/**
	 * Constructeur Detail avec période
	 */
	public Detail(int type, String texte, String tempsDeJeu, int equipe, int idSport, int periode) {
		// Reuses the classic constructor for type, text, time, team and icon, then adds the
		// period, which is 0 when the classic constructor is used alone.
		this(type, texte, tempsDeJeu, equipe, idSport);
		this.periode = periode;
		this.passeur = null;
	}

	/**
	 * Constructeur Detail avec période et passeur
	 */
	public Detail(int type, String texte, String tempsDeJeu, int equipe, int idSport, int periode, String passeur) {
		this(type, texte, tempsDeJeu, equipe, idSport);
		this.periode = periode;
		this.passeur = passeur;
	}
	
	public int getPeriode() {
		return this.periode;
	}

	public void setPeriode(int periode) {
		this.periode = periode;
	}

	// Nom de l'icône selon le sport et le type d'évènement
	private String getImg(int idSport) {
		// Stays null when the sport id or the event type matches no case below; for example type 1
		// with the rugby id returns null.
		String imgBut = null;
		switch (idSport) {
		// Football codes map one icon each; for example type 6 gives "ia_carton_jr" and type 99
		// gives "ia_penalty_manque".
		case Constants.SportID.FOOTBALL: // football
			switch (this.type) {
			case 1:
				imgBut = "ia_but";
				break;
			case 2:
				imgBut = "ia_carton_jaune";
				break;
			case 3:
				imgBut = "ia_carton_rouge";
				break;
			case 4:
				imgBut = "ia_joueur_entrant";
				break;
			case 5:
				imgBut = "ia_joueur_sortant";
				break;
			case 6:
				imgBut = "ia_carton_jr";
				break;
			case 99:
				imgBut = "ia_penalty_manque";
				break;
			}
			break;
		case Constants.SportID.RUGBY: // rugby
			switch (this.type) {
			// Codes 7, 8 and 9 share one icon, while 10 has its own.
			case 7:
				imgBut = "ia_rugby_goal";
				break;
			case 8:
				imgBut = "ia_rugby_goal";
				break;
			case 9:
				imgBut = "ia_rugby_goal";
				break;
			case 10:
				imgBut = "ia_rugby_essai";
				break;
			}
			break;
		case Constants.SportID.FOOTBALL_US: // football américain
			switch (this.type) {
			// Codes 12 and 14 share the touchdown icon; 13 and 15 to 18 share the goal icon.
			case 12:
				imgBut = "ia_touch_down";
				break;
			case 13:
				imgBut = "ia_foot_us_goal";
				break;
			case 14:
				imgBut = "ia_touch_down";
				break;
			case 15:
				imgBut = "ia_foot_us_goal";
				break;
			case 16:
				imgBut = "ia_foot_us_goal";
				break;
			case 17:
				imgBut = "ia_foot_us_goal";
				break;
			case 18:
				imgBut = "ia_foot_us_goal";
				break;
			}
			break;
		case Constants.SportID.HOCKEY: // hockey sur glace
			switch (this.type) {
			case 19:
				imgBut = "ia_cross";
				break;
			case 20:
				imgBut = "ia_palet";
				break;
			}
			break;
		}
		return imgBut;
	}


	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		// Changing the type here does not recompute img, which keeps the icon chosen at
		// construction.
		this.type = type;
	}

	/**
	 * @return the texte
	 */
	public String getTexte() {
		return texte;
	}

	/**
	 * @param texte
	 *            the texte to set
	 */
	public void setTexte(String texte) {
		this.texte = texte;
	}

	/**
	 * @return the tempsDeJeu
	 */
	public String getTempsDeJeu() {
		return tempsDeJeu;
	}

	/**
	 * @param tempsDeJeu
	 *            the tempsDeJeu to set
	 */
	public void setTempsDeJeu(String tempsDeJeu) {
		this.tempsDeJeu = tempsDeJeu;
	}

	/**
	 * @param img
	 *            the img to set
	 */
	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * @return the img
	 */
	public String getImg() {
		return img;
	}

	@Override
	public int getTypeData() {
		return this.typeData;
	}

	public void setEquipe(int equipe) {
		this.equipe = equipe;
	}

	public int getEquipe() {
		return equipe;
	}
	
	public String getPasseur() {
		return passeur;
	}
	
	public void setPasseur(String passeur) {
		this.passeur = passeur;
	}

	public long getIdJoueur() {
		return this.idJoueur;
	}

	public void setIdJoueur(long idJoueur) {
		this.idJoueur = idJoueur;
	}

	public long getIdPasseur() {
		return this.idPasseur;
	}

	public void setIdPasseur(long idPasseur) {
		this.idPasseur = idPasseur;
	}

}
