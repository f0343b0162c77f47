/*
 * Gathers what the team card shows into one serializable object that loaders fill field by field.
 * The scalar settings start at -1, and every list starts empty and has no setter, so readers never
 * meet a null list. The list getters hand out the live lists, and callers add to them or clear
 * them in place. addJoueur, addChampionnatMatchs and clearChampionnatsMatchsListe are shortcuts
 * over two of these lists.
 */
package com.velmerel.football.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The team card: the team, its stadium and coach, its squad (tab 14), its matches per championship
 * (tab 15) and its season in one championship (tab 16). idOnglet is the tab to load (-1: the server's
 * first), idChamp the season's championship (-1: the server's choice).
 */
public class FicheEquipe implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private Equipe equipe;
	/**
	 * Separate from the equipe's own favourites flag: setting one does not change the other, and
	 * only Equipe.setFavorites notifies a listener.
	 */
	private boolean favorite;
	private int idOnglet = -1;
	private long idChamp = -1;
	/**
	 * The tabs the card has, as tab numbers. There is no setter, so the loader fills this list
	 * through getIdOnglets.
	 */
	private ArrayList<Integer> idOnglets = new ArrayList<Integer>();
	private String nomStade;
	private String villeStade;
	/**
	 * Starts at -1 until it is set, as do both shirt numbers below, so a reader can tell an unset
	 * value from 0.
	 */
	private int spectateursStade = -1;
	private String entraineur;
	private int maillot = -1;
	private int maillotExt = -1;
	private String forme;
	/**
	 * The squad, in the order addJoueur received the players; a player added twice appears twice.
	 */
	private ArrayList<JoueurFoot> effectif = new ArrayList<JoueurFoot>();
	private Championnat championnat;
	/**
	 * Filled through addChampionnatMatchs and emptied by clearChampionnatsMatchsListe, which
	 * leaves listeChampionnatsMatchs untouched.
	 */
	private ArrayList<Championnat> championnatsMatchs = new ArrayList<Championnat>();
	private ArrayList<ListChampionnat> listeChampionnatsMatchs = new ArrayList<ListChampionnat>();
	/**
	 * Like listeChampionnatsMatchs, this list is reachable only through its getter, and nothing in
	 * this class clears it.
	 */
	private ArrayList<ListChampionnat> listeChampionnatsSaison = new ArrayList<ListChampionnat>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Equipe getEquipe() {
		return equipe;
	}

	public void setEquipe(Equipe equipe) {
		this.equipe = equipe;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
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
		// Returns the live list, not a copy, so changes the caller makes become part of the card.
		return idOnglets;
	}

	public String getNomStade() {
		return nomStade;
	}

	public void setNomStade(String nomStade) {
		this.nomStade = nomStade;
	}

	public String getVilleStade() {
		return villeStade;
	}

	public void setVilleStade(String villeStade) {
		this.villeStade = villeStade;
	}

	public int getSpectateursStade() {
		return spectateursStade;
	}

	public void setSpectateursStade(int spectateursStade) {
		this.spectateursStade = spectateursStade;
	}

	public String getEntraineur() {
		return entraineur;
	}

	public void setEntraineur(String entraineur) {
		this.entraineur = entraineur;
	}

	public int getMaillot() {
		return maillot;
	}

	public void setMaillot(int maillot) {
		this.maillot = maillot;
	}

	public void setMaillotExt(int maillotExt) {
		this.maillotExt = maillotExt;
	}

	public String getForme() {
		return forme;
	}

	public void setForme(String forme) {
		this.forme = forme;
	}

	public ArrayList<JoueurFoot> getEffectif() {
		return effectif;
	}

	public void addJoueur(JoueurFoot joueur) {
		effectif.add(joueur);
	}

	public Championnat getChampionnat() {
		return championnat;
	}

	public void setChampionnat(Championnat championnat) {
		this.championnat = championnat;
	}

	public ArrayList<Championnat> getChampionnatsMatchs() {
		return championnatsMatchs;
	}

	public void addChampionnatMatchs(Championnat championnat) {
		championnatsMatchs.add(championnat);
	}

	public void clearChampionnatsMatchsListe() {
		// Empties only championnatsMatchs; championnat and both ListChampionnat lists keep their
		// contents.
		championnatsMatchs.clear();
	}

	public ArrayList<ListChampionnat> getListeChampionnatsMatchs() {
		return listeChampionnatsMatchs;
	}

	public ArrayList<ListChampionnat> getListeChampionnatsSaison() {
		return listeChampionnatsSaison;
	}
}
