/*
 * Gathers everything shown for one league: its identity and country, a phase and form string, win,
 * draw and loss counts, matches, the standings table, statistics, and scorer and assist rankings.
 * Every list starts empty at declaration, so the add methods work on a new object without a prior
 * setter call. Getters hand out the live lists, so changes made through them change this object.
 * Setters replace a list outright, and the matching add method then appends to whatever list was
 * passed in.
 */
package com.velmerel.football.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Championnat implements Serializable {
	private static final long serialVersionUID = 1L;
	private long idChamp;
	/**
	 * Boxed, unlike idChamp, so it can be null when the league has no country.
	 */
	private Long idPays;
	private String nomChamp;
	private String phaseChamp;
	private String forme;
	private int victoires;
	private int nuls;
	private int defaites;
	/**
	 * Appended to by addMatch, in call order; no sorting or duplicate check is done.
	 */
	private ArrayList<Match> matchs = new ArrayList<Match>();
	/**
	 * Filled in call order by addEquipeClassement, so callers must add teams in standings order.
	 */
	private ArrayList<Equipe> classement = new ArrayList<Equipe>();
	/**
	 * Single highlighted statistic; stays null until setStatMarquante is called.
	 */
	private Stat statMarquante;
	/**
	 * topStats and stats are separate lists, fed by addTopStat and addStat respectively.
	 */
	private ArrayList<Stat> topStats = new ArrayList<Stat>();
	private ArrayList<Stat> stats = new ArrayList<Stat>();
	/**
	 * Both rankings hold Buteur rows; addButeur fills this one and addPasseur fills topPasseurs,
	 * and the row's own type field is not checked against the list.
	 */
	private ArrayList<Buteur> topButeurs = new ArrayList<Buteur>();
	private ArrayList<Buteur> topPasseurs = new ArrayList<Buteur>();
	/**
	 * Flag set by the caller; the class does not compare it with the size of classement.
	 */
	private boolean classementComplet;
	private String imgPays;

	public long getIdChamp() {
		return idChamp;
	}

	public void setIdChamp(long idChamp) {
		this.idChamp = idChamp;
	}

	public Long getIdPays() {
		return idPays;
	}

	public void setIdPays(Long idPays) {
		this.idPays = idPays;
	}

	public String getNomChamp() {
		return nomChamp;
	}

	public void setNomChamp(String nomChamp) {
		this.nomChamp = nomChamp;
	}

	public String getForme() {
		return forme;
	}

	public void setForme(String forme) {
		this.forme = forme;
	}

	public String getPhaseChamp() {
		return phaseChamp;
	}

	public void setPhaseChamp(String phaseChamp) {
		this.phaseChamp = phaseChamp;
	}

	public ArrayList<Match> getMatchs() {
		return matchs;
	}

	/**
	 * Passing null here makes a later addMatch throw NullPointerException; the same holds for the
	 * other list setters and their add methods.
	 */
	public void setMatchs(ArrayList<Match> matchs) {
		this.matchs = matchs;
	}

	public void addMatch(Match match) {
		this.matchs.add(match);
	}

	public ArrayList<Equipe> getClassement() {
		return classement;
	}

	public void setClassement(ArrayList<Equipe> classement) {
		this.classement = classement;
	}

	public void addEquipeClassement(Equipe equipe) {
		this.classement.add(equipe);
	}

	public ArrayList<Stat> getTopStats() {
		return topStats;
	}

	public void setTopStats(ArrayList<Stat> topStats) {
		this.topStats = topStats;
	}

	public void addTopStat(Stat topStat) {
		this.topStats.add(topStat);
	}

	public ArrayList<Stat> getStats() {
		return stats;
	}

	public void setStats(ArrayList<Stat> stats) {
		this.stats = stats;
	}

	public void addStat(Stat stat) {
		this.stats.add(stat);
	}

	public Stat getStatMarquante() {
		return statMarquante;
	}

	public void setStatMarquante(Stat statMarquante) {
		this.statMarquante = statMarquante;
	}

	public ArrayList<Buteur> getTopButeurs() {
		return topButeurs;
	}

	public void setTopButeurs(ArrayList<Buteur> topButeurs) {
		this.topButeurs = topButeurs;
	}

	public void addButeur(Buteur buteur) {
		this.topButeurs.add(buteur);
	}

	public ArrayList<Buteur> getTopPasseurs() {
		return topPasseurs;
	}

	public void setTopPasseurs(ArrayList<Buteur> topPasseurs) {
		this.topPasseurs = topPasseurs;
	}

	public void addPasseur(Buteur passeur) {
		this.topPasseurs.add(passeur);
	}

	public int getVictoires() {
		return victoires;
	}

	public void setVictoires(int victoires) {
		this.victoires = victoires;
	}

	public int getNuls() {
		return nuls;
	}

	public void setNuls(int nuls) {
		this.nuls = nuls;
	}

	public int getDefaites() {
		return defaites;
	}

	public void setDefaites(int defaites) {
		this.defaites = defaites;
	}

	public boolean isClassementComplet() {
		return classementComplet;
	}

	public void setClassementComplet(boolean classementComplet) {
		this.classementComplet = classementComplet;
	}

	public String getImgPays() {
		return imgPays;
	}

	public void setImgPays(String imgPays) {
		this.imgPays = imgPays;
	}

}
