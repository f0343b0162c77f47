/*
 * Holds one team search result as five plain fields: the team id, its name, its country, a logo
 * URI and a complementary team name. The constructor fills all five, and each setter can replace
 * one later. No field is checked, so null strings stay null exactly as passed.
 */
package com.velmerel.football.entities;

/**
 * Entité représentant un résultat de recherche.
 */
public class SearchResult {

	/**
	 * Id de l'équipe.
	 */
	private long idEquipe;
	/**
	 * Nom de l'équipe.
	 */
	private String nomEquipe;
	/**
	 * Pays de cette équipe.
	 */
	private String pays;
	/**
	 *  Uri du logo.
	 */
	private String uriLogo;
	/**
	 * Nom d'équipe complémentaire.
	 */
	private String equipeBis;

	/**
	 * Arguments are stored in declaration order. Swapping nomEquipe and equipeBis at a call site
	 * still compiles, since both are String.
	 */
	public SearchResult(long idEquipe, String nomEquipe, String pays, String uriLogo, String equipeBis) {
		super();
		this.idEquipe = idEquipe;
		this.nomEquipe = nomEquipe;
		this.pays = pays;
		this.uriLogo = uriLogo;
		this.equipeBis = equipeBis;
	}

	public String getPays() {
		return pays;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public long getIdEquipe() {
		return idEquipe;
	}
	
	public void setIdEquipe(long idEquipe) {
		this.idEquipe = idEquipe;
	}
	
	public String getNomEquipe() {
		return nomEquipe;
	}
	
	public void setNomEquipe(String nomEquipe) {
		this.nomEquipe = nomEquipe;
	}
	
	public String getUriLogo() {
		return uriLogo;
	}

	public void setUriLogo(String uriLogo) {
		this.uriLogo = uriLogo;
	}

	public String getEquipeBis() {
		return equipeBis;
	}

	public void setEquipeBis(String equipeBis) {
		this.equipeBis = equipeBis;
	}

}
