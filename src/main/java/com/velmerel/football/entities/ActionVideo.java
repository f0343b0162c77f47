package com.velmerel.football.entities;

import java.io.Serializable;

/**
 * A video of a match action (a goal, or the highlights): its link and host, the scorer, the minute and
 * the score after it.
 */
public class ActionVideo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String url;
	private String hebergeur;
	private String buteur;
	private String minute;
	private String score;
	private boolean highlights;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHebergeur() {
		return hebergeur;
	}

	public void setHebergeur(String hebergeur) {
		this.hebergeur = hebergeur;
	}

	public String getButeur() {
		return buteur;
	}

	public void setButeur(String buteur) {
		this.buteur = buteur;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public boolean isHighlights() {
		return highlights;
	}

	public void setHighlights(boolean highlights) {
		this.highlights = highlights;
	}
}
