package com.velmerel.football.entities;

/**
 * An entry of the sport chooser: the sport's icon, its name and its id.
 */
public class SportMenu {

	private int icone;
	private String nom;
	private int idSport;

	public SportMenu(int icone, String nom, int idSport) {
		this.icone = icone;
		this.nom = nom;
		this.idSport = idSport;
	}

	public int getIcone() {
		return icone;
	}

	public String getNom() {
		return nom;
	}
}
