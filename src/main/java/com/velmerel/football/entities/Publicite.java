/*
 * Describes one advert: an image URL and a target web URL, with a delay before display and a
 * display duration. It can also hold a Bitmap loaded separately, plus settings for several ad
 * networks. Two setSmartAdConfig overloads build the AnnonceurConfiguration either from three
 * separate values or from one semicolon-separated string.
 */
package com.velmerel.football.entities;

import android.graphics.Bitmap;

import com.velmerel.football.ads.AnnonceurConfiguration;

public class Publicite {
	
	private String urlImage;
	private String urlWeb;
	
	private int delaiAvantAffichage;
	private int tempsAffichage;
	/**
	 * Starts null and is independent of urlImage; it is set only through setBitmap.
	 */
	private Bitmap bitmap;
	
	private AnnonceurConfiguration smartConfig;
	
	private String adMarvelSiteId;
	private String adMarvelPartnerId;
	private String madvertiseToken;
	
	public Publicite(){
		
	}
	
	/**
	 * The argument order is image URL, delay, display time and then web URL.
	 */
	public Publicite(String urlImage,int delaiAvantAffichage,int tempsAffichage, String urlWeb){
		this.urlImage = urlImage;
		this.urlWeb = urlWeb;
		this.delaiAvantAffichage = delaiAvantAffichage;
		this.tempsAffichage = tempsAffichage;
	}

	public String getUrlImage() {
		return urlImage;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public int getDelaiAvantAffichage() {
		return delaiAvantAffichage;
	}

	public void setDelaiAvantAffichage(int delaiAvantAffichage) {
		this.delaiAvantAffichage = delaiAvantAffichage;
	}

	public int getTempsAffichage() {
		return tempsAffichage;
	}

	public void setTempsAffichage(int tempsAffichage) {
		this.tempsAffichage = tempsAffichage;
	}

	public String getUrlWeb() {
		return urlWeb;
	}

	public void setUrlWeb(String urlWeb) {
		this.urlWeb = urlWeb;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	/**
	 * Replaces any earlier configuration with a new one built from the three values.
	 */
	public void setSmartAdConfig(int siteId, String pageId, int formatId){
		smartConfig = new AnnonceurConfiguration(siteId, pageId, formatId);
	}
	
	public AnnonceurConfiguration getSmartAdConfig(){
		return smartConfig;
	}
	
	// Expects "siteId;pageId;formatId"
	public void setSmartAdConfig(String smartAdConfig) {
		
		// A null input yields a null array, and smartConfig is left unchanged.
		String[] configs = smartAdConfig != null ? smartAdConfig.split(";") : null;

		// Fewer than three parts also leaves smartConfig unchanged, and parts after the third are
		// ignored. Example: "12;home;34" gives siteId 12, pageId "home" and formatId 34. A
		// non-numeric first or third part makes Integer.parseInt throw NumberFormatException.
		if (configs != null && configs.length >= 3) {
			// Splits the string again instead of reading configs, which gives the same parts.
			int siteId = Integer.parseInt(smartAdConfig.split(";")[0]);
			String pageId = smartAdConfig.split(";")[1];
			int formatId = Integer.parseInt(smartAdConfig.split(";")[2]);
			
			smartConfig = new AnnonceurConfiguration(siteId, pageId, formatId);
		}
	}

	public String getAdMarvelSiteId() {
		return adMarvelSiteId;
	}

	public String getAdMarvelPartnerId() {
		return adMarvelPartnerId;
	}
	
	/**
	 * The only setter for the two AdMarvel ids, so both are always replaced together.
	 */
	public void setAdMarvelConfig(String siteId,String partnerId){
		adMarvelSiteId = siteId;
		adMarvelPartnerId = partnerId;
	}

	public String getMadvertiseToken() {
		return madvertiseToken;
	}

	public void setMadvertiseToken(String madvertiseToken) {
		this.madvertiseToken = madvertiseToken;
	}	
}
