/*
 * Holds one football player's data in three shapes, one per constructor. The first places a player
 * on the pitch with an action, the second records a lineup entry with substitution and card codes
 * and an order, and the third records a squad entry with id, photo, position and nationality. The
 * integer codes in carton and remplacant become the Carton and Remplacement enums through
 * getCartonType and getRemplacantType. The class is Serializable, so a whole player object can be
 * stored or passed along.
 */
package com.velmerel.football.entities;

import java.io.Serializable;

public class JoueurFoot implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int terrain;
	private int action;
	private String nom;
	private String nomComplet;
	private String nationalite;
	private String poste; 
	private int numMaillot;
	private int carton;
	private int remplacant;
	private int ordre;
	private String image;
	private long idJoueur;
	private String imgPays;
	
	public enum Carton {
		ROUGE,
		JAUNE,
		JAUNE_ROUGE
	}
	
	public enum Remplacement {
		ENTRANT,
		SORTANT
	}
	
	/**
	 * Pitch constructor: it fills only the name, shirt number, terrain and action. The carton,
	 * remplacant and ordre fields stay 0, so both enum getters return null.
	 */
	public JoueurFoot(String nom, int numMaillot,int terrain,int action){
		this.nom = nom;
		this.numMaillot = numMaillot;
		this.action = action;
		this.setTerrain(terrain);
	
	}

	/**
	 * Lineup constructor: it stores the substitution code, card code and order. The terrain and
	 * action fields stay 0.
	 */
	public JoueurFoot(String nom, int numMaillot,int remplacant, int carton,int ordre){
		this.nom = nom;
		this.numMaillot = numMaillot;
		this.remplacant = remplacant;
		this.carton = carton;
		this.setOrdre(ordre);
	
	}
	
	public JoueurFoot(long id,String nom, int numMaillot,String image,String poste,String nationalite){
		this.idJoueur = id;
		this.nom = nom;
		this.numMaillot = numMaillot;
		this.image = image;
		this.nationalite = nationalite;
		// Setting 0 explicitly means getRemplacantType returns null for squad entries.
		this.remplacant = 0;
		this.poste = poste;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}
	
	public String getNomComplet() {
		return nomComplet;
	}

	public void setNomComplet(String nomComplet) {
		this.nomComplet = nomComplet;
	}

	public int getNumMaillot() {
		return numMaillot;
	}

	public void setNumMaillot(int numMaillot) {
		this.numMaillot = numMaillot;
	}

	public void setTerrain(int terrain) {
		this.terrain = terrain;
	}

	public int getTerrain() {
		return terrain;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}

	public int getCarton() {
		return carton;
	}

	public void setCarton(int carton) {
		this.carton = carton;
	}

	public int getRemplacant() {
		return remplacant;
	}

	public void setRemplacant(int remplacant) {
		this.remplacant = remplacant;
	}
	
	/**
	 * Maps the remplacant code: 1 gives SORTANT and 2 gives ENTRANT. Any other value, including
	 * the default 0, returns null, so callers must check for null.
	 */
	public Remplacement getRemplacantType(){
		Remplacement type = null;
		switch(remplacant){
		case 1 :
			type = Remplacement.SORTANT;
			break;
		case 2 :
			type =  Remplacement.ENTRANT;
			break;
		}
		return type;
	}
	
	/**
	 * Maps the carton code: 1 gives JAUNE, 2 gives ROUGE and 3 gives JAUNE_ROUGE. Any other value,
	 * such as 0, returns null.
	 */
	public Carton getCartonType(){
		Carton type = null;
		switch(carton){
		case 1 :
			type = Carton.JAUNE;
			break;
		case 2 :
			type = Carton.ROUGE;
			break;
		case 3 :
			type = Carton.JAUNE_ROUGE;
			break;
		}
		return type;
	}

	public int getOrdre() {
		return ordre;
	}

	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}

	public long getIdJoueur() {
		return idJoueur;
	}

	public void setIdJoueur(long idJoueur) {
		this.idJoueur = idJoueur;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPoste() {
		return poste;
	}

	public void setPoste(String poste) {
		this.poste = poste;
	}

	public String getNationalite() {
		return nationalite;
	}

	public void setNationalite(String nationalite) {
		this.nationalite = nationalite;
	}
	


	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getImgPays() { return imgPays;	}
	public void setImgPays(String imgPays) { this.imgPays = imgPays;	}
	
	
}
