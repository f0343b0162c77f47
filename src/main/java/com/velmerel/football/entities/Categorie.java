/*
 * A node in a tree of categories: each has an id, a sport id, an odds-related id, an image name, a
 * display order and a list of child categories, plus counts of matches and live matches. The
 * no-argument constructor gives an empty child list, and the three-argument one leaves it null.
 */
package com.velmerel.football.entities;

import java.util.ArrayList;

public class Categorie {
	private String libelle;
	private long idSport;
	private long id;
	private long idCote;
	private String img;
	private int ordre;
	private ArrayList<Categorie> sousCategorie;
	private boolean favorites;
	/**
	 * Public as well as exposed through getters, so callers may write the counts directly.
	 */
	public int matchs;
	public int matchsLive;

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public int getMatchs() {
		return matchs;
	}

	public void setMatchs(int matchs) {
		this.matchs = matchs;
	}

	public int getMatchsLive() {
		return matchsLive;
	}

	public void setMatchsLive(int matchsLive) {
		this.matchsLive = matchsLive;
	}

	public Categorie(){
		// Created here so children can be added to getSousCategorie() at once; the three-argument
		// constructor skips this step.
		sousCategorie = new ArrayList<Categorie>();
	}

	public Categorie(long id, long idCote, String libelle) {
		this.id = id;
		this.idCote = idCote;
		this.libelle = libelle;
	}

	public void setIdSport(long id) {
		this.idSport = id;
	}

	public long getIdSport() {
		return this.idSport;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return this.id;
	}

	public String toString() {
		// Returns only the id as text, for example 42 gives "42"; the label is not included.
		return id + "";
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public void setSousCategorie(ArrayList<Categorie> sousCategorie) {
		this.sousCategorie = sousCategorie;
	}

	public ArrayList<Categorie> getSousCategorie() {
		return sousCategorie;
	}

	public int getOrdre() {
		return ordre;
	}

	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}

	public long getIdCote() {
		return idCote;
	}

	public void setIdCote(long idCote) {
		this.idCote = idCote;
	}

	public boolean isFavorites() {
		return favorites;
	}

	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}

}
