/*
 * Holds one row of a league's scorer or assist ranking: the player's rank, name, team, matches
 * played, goals and penalties, plus the league it belongs to and image references. Instances are
 * Serializable, and the type field says which ranking the row belongs to, so one class serves both
 * the scorers list and the assists list that Championnat keeps.
 */
package com.velmerel.football.entities;

import java.io.Serializable;

public class Buteur implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	/**
	 * Rank within the ranking; it is never computed here, so it stays 0 until the caller sets it.
	 */
	private int position;
	private String nom;
	private String equipe;
	private int matchsJoues;
	private int butsMarques;
	private int penaltiesMarques;
	private long idChampionnat;
	private String libelleChampionnat;
	/**
	 * Copied from the league's favourite flag so a row can be shown as favourite without looking
	 * the league up again.
	 */
	private boolean favoritesChampionnat;
	private Type type;
	private String iconePays;
	private String portrait;

	/**
	 * Selects the ranking a row belongs to; Championnat keeps BUTEUR and PASSEUR rows in separate
	 * lists, so the value should match the list the row is added to.
	 */
	public enum Type {BUTEUR, PASSEUR}

	/**
	 * Only the type is set; numeric fields start at 0, strings at null and the favourite flag at
	 * false until the setters run.
	 */
	public Buteur(Type type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getEquipe() {
		return equipe;
	}

	public void setEquipe(String equipe) {
		this.equipe = equipe;
	}

	public int getMatchsJoues() {
		return matchsJoues;
	}

	public void setMatchsJoues(int matchsJoues) {
		this.matchsJoues = matchsJoues;
	}

	public int getButsMarques() {
		return butsMarques;
	}

	public void setButsMarques(int butsMarques) {
		this.butsMarques = butsMarques;
	}

	public int getPenaltiesMarques() {
		return penaltiesMarques;
	}

	public void setPenaltiesMarques(int penaltiesMarques) {
		this.penaltiesMarques = penaltiesMarques;
	}

	public long getIdChampionnat() {
		return idChampionnat;
	}

	public void setIdChampionnat(long idChampionnat) {
		this.idChampionnat = idChampionnat;
	}

	public String getLibelleChampionnat() {
		return libelleChampionnat;
	}

	public void setLibelleChampionnat(String libelleChampionnat) {
		this.libelleChampionnat = libelleChampionnat;
	}

	public String getIconePays() {
		return iconePays;
	}

	public void setIconePays(String iconePays) {
		this.iconePays = iconePays;
	}

	public boolean isFavoritesChampionnat() {
		return favoritesChampionnat;
	}

	public void setFavoritesChampionnat(boolean favoritesChampionnat) {
		this.favoritesChampionnat = favoritesChampionnat;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getPortrait() {
		return portrait;
	}

}
