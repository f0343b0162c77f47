package com.velmerel.football.ads;

public class AnnonceurConfiguration {

	/** identifiant du site sur le banddeau */
	public int siteId;
	
	/** identifiant du format sur le bandeau */
	public int formatId;
	
	/** identifiant de la page sur le bandeau */
	public String pageId;
	
	/**
	 * Parameter order is siteId, pageId, formatId, which differs from the field order.
	 */
	public AnnonceurConfiguration(int siteId, String pageId, int formatId){
		this.siteId = siteId;
		this.pageId = pageId;
		this.formatId = formatId;
	}
}
