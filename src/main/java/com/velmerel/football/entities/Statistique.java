/*
 * Holds one statistic row comparing two sides, statsJ1 against statsJ2, under a label and tagged
 * with a sport id and a state. It overrides getTypeData to return Constants.Stats.stats. A row can
 * also be flagged as an advertisement, with advertising text kept separately in pub.
 */
package com.velmerel.football.entities;

import com.velmerel.football.helper.Constants;

public class Statistique  extends Data {

	private static final long serialVersionUID = 1L;
	private int etat;
	/**
	 * Statistique jeu équipe 1.
	 */
	private int statsJ1;
	/**
	 * Statistique jeu équipe 2.
	 */
	private int statsJ2;
	
	private String intitule;
	/**
	 * Publicité associée.
	 */
	private String pub;
	/**
	 * Clé du sport dans lequel cette statistique concerne.
	 */
	private int idSport;
	

	private boolean publicite;

	@Override
	public int getTypeData() {
		return Constants.Stats.stats;
	}
	
	/**
	 * The argument sets the boolean publicite flag, not the pub text. Every other field starts at
	 * 0 or null until its setter is called.
	 */
	public Statistique(boolean pub) {
		setPublicite(pub);
	}

	public void setEtat(int etat) {
		this.etat = etat;
	}

	public int getEtat() {
		return etat;
	}

	public String getPub() {
		return pub;
	}

	public void setPub(String pub) {
		this.pub = pub;
	}

	public int getIdSport() {
		return idSport;
	}

	public void setIdSport(int idSport) {
		this.idSport = idSport;
	}

	public int getStatsJ1() {
		return statsJ1;
	}

	public void setStatsJ1(int statsJ1) {
		this.statsJ1 = statsJ1;
	}

	public int getStatsJ2() {
		return statsJ2;
	}

	public void setStatsJ2(int statsJ2) {
		this.statsJ2 = statsJ2;
	}

	public boolean isPublicite() {
		return publicite;
	}

	public void setPublicite(boolean publicite) {
		this.publicite = publicite;
	}

	public String getIntitule() {
		return intitule;
	}

	public void setIntitule(String intitule) {
		this.intitule = intitule;
	}
	

}
