package com.velmerel.football.entities;

import com.velmerel.football.helper.Constants;

/**
 * A past match: one of the head-to-head matches of a match's two teams, or one of a team's last
 * matches (then indiceEquipe says which team of the match it is, 1 or 2, and nomEquipe its name).
 * domicile is 1 when equipe1 played at home. The match card files it in its statistics tab (1002).
 */
public class Historique extends Match {
	private static final long serialVersionUID = 1L;

	private int domicile;
	private int indiceEquipe;
	private String nomEquipe;

	public Historique() {
		super();
	}

	public Historique(int indiceEquipe, String nomEquipe) {
		super();
		this.indiceEquipe = indiceEquipe;
		this.nomEquipe = nomEquipe;
	}

	public int getDomicile() {
		return domicile;
	}

	public void setDomicile(int domicile) {
		this.domicile = domicile;
	}

	public int getIndiceEquipe() {
		return indiceEquipe;
	}

	public String getNomEquipe() {
		return nomEquipe;
	}

	@Override
	public int getTypeData() {
		return Constants.Stats.historique;
	}
}
