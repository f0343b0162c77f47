package com.velmerel.football.coteur;

/**
 * A bookmaker of the odds comparator: its id, name, logo picture name and web site.
 */
public class Bookmaker {

	private int id;
	private String nom;
	private String nomImage;
	private String lienWeb;

	public Bookmaker(int id, String nom, String nomImage, String lienWeb) {
		this.id = id;
		this.nom = nom;
		this.nomImage = nomImage;
		this.lienWeb = lienWeb;
	}

	public int getId() {
		return id;
	}

	public String getNom() {
		return nom;
	}

	public String getNomImage() {
		return nomImage;
	}

	public String getLienWeb() {
		return lienWeb;
	}
}
