package com.velmerel.football.entities;

import java.io.Serializable;

/**
 * A labelled value of a team or player card (e.g. "Age" / "27"), with an optional icon and the name of
 * the category it is shown under.
 */
public class Stat implements Serializable {
	private static final long serialVersionUID = 1L;

	private String libelle;
	private String valeur;
	private String img;
	private String categorie;
	private int idCategorie;

	public Stat(String libelle, String valeur) {
		this(libelle, valeur, null, null);
	}

	public Stat(String libelle, String valeur, String img) {
		this(libelle, valeur, img, null);
	}

	public Stat(String libelle, String valeur, String img, String categorie) {
		this.libelle = libelle;
		this.valeur = valeur;
		this.img = img;
		this.categorie = categorie;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getValeur() {
		return valeur;
	}

	public String getImg() {
		return img;
	}

	public String getCategorie() {
		return categorie;
	}

	public int getIdCategorie() {
		return idCategorie;
	}
}
