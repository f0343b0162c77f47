/*
 * Holds the form strings, names and last-match lists of one match's two teams, as a Data entry of
 * the match card. The two Historique lists start empty and have no setters, so the loader fills
 * them in place through the getters. getTypeData reports the fixed code Constants.Stats.forme for
 * this kind of entry.
 */
package com.velmerel.football.entities;

import java.util.ArrayList;
import com.velmerel.football.helper.Constants;

/**
 * The recent form of a match's two teams: a letter per last match (e.g. "VVNDV"), and their last matches.
 * The match card files it in its statistics tab (1003).
 */
public class Forme extends Data {
	private static final long serialVersionUID = 1L;

	private String formeEquipe1;
	private String formeEquipe2;
	private String nomEquipe1;
	private String nomEquipe2;
	private ArrayList<Historique> derniersMatchEq1 = new ArrayList<Historique>();
	private ArrayList<Historique> derniersMatchEq2 = new ArrayList<Historique>();
	private boolean pubVisible;

	public String getFormeEquipe1() {
		return formeEquipe1;
	}

	public void setFormeEquipe1(String formeEquipe1) {
		this.formeEquipe1 = formeEquipe1;
	}

	public String getFormeEquipe2() {
		return formeEquipe2;
	}

	public void setFormeEquipe2(String formeEquipe2) {
		this.formeEquipe2 = formeEquipe2;
	}

	public String getNomEquipe1() {
		return nomEquipe1;
	}

	public void setNomEquipe1(String nomEquipe1) {
		this.nomEquipe1 = nomEquipe1;
	}

	public String getNomEquipe2() {
		return nomEquipe2;
	}

	public void setNomEquipe2(String nomEquipe2) {
		this.nomEquipe2 = nomEquipe2;
	}

	/**
	 * A live list for team 1 that goes with formeEquipe1 and nomEquipe1; getDerniersMatchEq2 does
	 * the same for team 2.
	 */
	public ArrayList<Historique> getDerniersMatchEq1() {
		return derniersMatchEq1;
	}

	public ArrayList<Historique> getDerniersMatchEq2() {
		return derniersMatchEq2;
	}

	public boolean isPubVisible() {
		return pubVisible;
	}

	public void setPubVisible(boolean pubVisible) {
		this.pubVisible = pubVisible;
	}

	@Override
	public int getTypeData() {
		// Fixed for every instance, unlike MyFavoris, whose type code comes from a field.
		return Constants.Stats.forme;
	}
}
