package com.velmerel.football.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A past match between two teams (head to head), or one of a team's last matches (then indiceEquipe
 * says which team of the current match it is, 1 or 2, and nomEquipe its name). domicile is 1 when
 * equipe1 played at home.
 */
public class Historique implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private Equipe equipe1;
	private Equipe equipe2;
	private int domicile;
	private String libelleChampionnat;
	private String dateDebut;
	private Date debut;
	private long idPays;
	private long idChampionnat;
	private int indiceEquipe;
	private String nomEquipe;
	private ArrayList<Score> score = new ArrayList<Score>();

	public Historique() {
	}

	public Historique(int indiceEquipe, String nomEquipe) {
		this.indiceEquipe = indiceEquipe;
		this.nomEquipe = nomEquipe;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Equipe getEquipe1() {
		return equipe1;
	}

	public void setEquipe1(Equipe equipe1) {
		this.equipe1 = equipe1;
	}

	public Equipe getEquipe2() {
		return equipe2;
	}

	public void setEquipe2(Equipe equipe2) {
		this.equipe2 = equipe2;
	}

	public int getDomicile() {
		return domicile;
	}

	public void setDomicile(int domicile) {
		this.domicile = domicile;
	}

	public String getLibelleChampionnat() {
		return libelleChampionnat;
	}

	public void setLibelleChampionnat(String libelleChampionnat) {
		this.libelleChampionnat = libelleChampionnat;
	}

	public String getDateDebut() {
		return dateDebut;
	}

	public void setDateDebut(String dateDebut) {
		this.dateDebut = dateDebut;
	}

	public Date getDebut() {
		return debut;
	}

	public void setDebut(Date debut) {
		this.debut = debut;
	}

	public void setIdPays(long idPays) {
		this.idPays = idPays;
	}

	public void setIdChampionnat(long idChampionnat) {
		this.idChampionnat = idChampionnat;
	}

	public int getIndiceEquipe() {
		return indiceEquipe;
	}

	public String getNomEquipe() {
		return nomEquipe;
	}

	public ArrayList<Score> getScore() {
		return score;
	}
}
