package com.velmerel.football.entities;

import java.io.Serializable;

/**
 * A live comment of a match: its text, the minute (tempsDeJeu), an icon and a link.
 */
public class Commentaire implements Serializable {
	private static final long serialVersionUID = 1L;

	private String texte;
	private String img;
	private String url;
	private String tempsDeJeu;

	public String getTexte() {
		return texte;
	}

	public void setTexte(String texte) {
		this.texte = texte;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTempsDeJeu() {
		return tempsDeJeu;
	}

	public void setTempsDeJeu(String tempsDeJeu) {
		this.tempsDeJeu = tempsDeJeu;
	}
}
