package com.velmerel.football.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The player card: the player, the team shown in the header (with its shirt), his personal details and
 * teams (biography tab, 17), and his statistics per championship (statistics tab, 18). idOnglet is the tab
 * to load (-1: the server's first), idChamp the championship whose statistics are shown (-1: the first).
 */
public class FicheJoueur implements Serializable {
	private static final long serialVersionUID = 1L;

	private long idJoueur;
	private JoueurFoot joueur;
	private Equipe equipeHeader;
	private int maillot = -1;
	private String couleurMaillot;
	private int idOnglet = -1;
	private long idChamp = -1;
	private ArrayList<Integer> idOnglets = new ArrayList<Integer>();
	private ArrayList<Stat> infosPersos = new ArrayList<Stat>();
	private ArrayList<Stat> infosEquipes = new ArrayList<Stat>();
	private ArrayList<Equipe> equipes = new ArrayList<Equipe>();
	private ArrayList<Championnat> statsChamps = new ArrayList<Championnat>();
	private ArrayList<ListChampionnat> listChamps = new ArrayList<ListChampionnat>();

	public FicheJoueur(long idJoueur) {
		this.idJoueur = idJoueur;
	}

	public long getIdJoueur() {
		return idJoueur;
	}

	public JoueurFoot getJoueur() {
		return joueur;
	}

	public void setJoueur(JoueurFoot joueur) {
		this.joueur = joueur;
	}

	public Equipe getEquipeHeader() {
		return equipeHeader;
	}

	public void setEquipeHeader(Equipe equipeHeader) {
		this.equipeHeader = equipeHeader;
	}

	public int getMaillot() {
		return maillot;
	}

	public void setMaillot(int maillot) {
		this.maillot = maillot;
	}

	public String getCouleurMaillot() {
		return couleurMaillot;
	}

	public void setCouleurMaillot(String couleurMaillot) {
		this.couleurMaillot = couleurMaillot;
	}

	public int getIdOnglet() {
		return idOnglet;
	}

	public void setIdOnglet(int idOnglet) {
		this.idOnglet = idOnglet;
	}

	public long getIdChamp() {
		return idChamp;
	}

	public void setIdChamp(long idChamp) {
		this.idChamp = idChamp;
	}

	public ArrayList<Integer> getIdOnglets() {
		return idOnglets;
	}

	public ArrayList<Stat> getInfosPersos() {
		return infosPersos;
	}

	public ArrayList<Stat> getInfosEquipes() {
		return infosEquipes;
	}

	public ArrayList<Equipe> getEquipes() {
		return equipes;
	}

	public ArrayList<Championnat> getStatsChamps() {
		return statsChamps;
	}

	public ArrayList<ListChampionnat> getListChamps() {
		return listChamps;
	}
}
