package com.velmerel.football.entities;

import java.io.Serializable;

/**
 * A row of a tennis ranking: the player (idCote is his id for favourites and odds), his position and
 * points, his move since the last ranking, and the tour (sexe).
 */
public class JoueurTennis implements Serializable {
	private static final long serialVersionUID = 1L;

	private long idCote;
	private int position;
	private String nom;
	private long points;
	private int evolution;
	private int sexe;
	private boolean favoris;

	public long getIdCote() {
		return idCote;
	}

	public void setIdCote(long idCote) {
		this.idCote = idCote;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public long getPoints() {
		return points;
	}

	public void setPoints(long points) {
		this.points = points;
	}

	public int getEvolution() {
		return evolution;
	}

	public void setEvolution(int evolution) {
		this.evolution = evolution;
	}

	public int getSexe() {
		return sexe;
	}

	public void setSexe(int sexe) {
		this.sexe = sexe;
	}

	public boolean isFavoris() {
		return favoris;
	}

	public void setFavoris(boolean favoris) {
		this.favoris = favoris;
	}
}
