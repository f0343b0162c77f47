/*
 * One bookmaker's odds entry, holding the bookmaker name, the odds as a String, a logo image and a
 * site URL. The class is Serializable, so it can travel inside a serialized match.
 */
package com.velmerel.football.entities;

import java.io.Serializable;

public class Pronostic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nomBookMaker;
	private String cote;
	private String imgBookMaker;
	private String urlSiteBookMaker;

	public Pronostic() {

	}

	/**
	 * The argument order is odds, site URL, name and then logo, which differs from the field
	 * order, so callers must follow the parameter list.
	 */
	public Pronostic(String cote, String urlSiteBookMaker, String nomBookMaker, String imgLogoBookmaker) {
		this.nomBookMaker = nomBookMaker;
		this.cote = cote;
		this.urlSiteBookMaker = urlSiteBookMaker;
		this.setImgBookMaker(imgLogoBookmaker);
	}

	public String getCote() {
		return cote;
	}

	public void setCote(String cote) {
		this.cote = cote;
	}

	public String getUrlSiteBookMaker() {
		return urlSiteBookMaker;
	}

	public void setUrlSiteBookMaker(String urlSiteBookMaker) {
		this.urlSiteBookMaker = urlSiteBookMaker;
	}

	public String getNomBookMaker() {
		return nomBookMaker;
	}

	public void setNomBookMaker(String nomBookMaker) {
		this.nomBookMaker = nomBookMaker;
	}

	public void setImgBookMaker(String imgBookMaker) {
		this.imgBookMaker = imgBookMaker;
	}

	public String getImgBookMaker() {
		return imgBookMaker;
	}



}
