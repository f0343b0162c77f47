package com.velmerel.football.entities;

import java.io.Serializable;

/**
 * Entité représentant un score.
 */
public class Score implements Serializable {

	/**
	 * Fixed so that serialized scores stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ordre d'affichage de ce score.
	 */
	private int ordre;
	/**
	 * Score de la première équipe.
	 */
	private int scoreJ1;
	/**
	 * Score de la deuxième équipe.
	 */
	private int scoreJ2;

	/**
	 * Boolean indiquant si le score vient de changer.
	 */
	private boolean nouveauScore;

	/**
	 * Leaves both scores and ordre at 0 and nouveauScore false.
	 */
	public Score() {

	}

	public Score(int scoreJ1, int scoreJ2) {
		this.scoreJ1 = scoreJ1;
		this.scoreJ2 = scoreJ2;
	}
	
	public Score(int scoreJ1, int scoreJ2, int ordre) {
		this.scoreJ1 = scoreJ1;
		this.scoreJ2 = scoreJ2;
		setOrdre(ordre);
	}

	public int getScoreJ1() {
		return scoreJ1;
	}

	public void setScoreJ1(int scoreJ1) {
		this.scoreJ1 = scoreJ1;
	}

	public int getScoreJ2() {
		return scoreJ2;
	}

	public void setScoreJ2(int scoreJ2) {
		this.scoreJ2 = scoreJ2;
	}

	@Override
	public String toString() {
		// Team 1 comes first: scores 2 and 1 give "2 - 1".
		return scoreJ1 + " - " + scoreJ2;
	}

	public boolean isNouveauScore() {
		return nouveauScore;
	}

	public void setNouveauScore(boolean nouveauScore) {
		this.nouveauScore = nouveauScore;
	}

	public int getOrdre() {
		return ordre;
	}

	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}

}
