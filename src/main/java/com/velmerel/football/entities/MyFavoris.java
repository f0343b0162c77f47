package com.velmerel.football.entities;

/**
 * A favourite of the user, as the favourites base keeps it: its kind in type (1100 team, 1101 match,
 * 1102 championship), the id of the team, match or championship, its label (or the match's two teams) and
 * the match's start time (ms). deleted marks it for removal in the favourites screen. Match extends it.
 */
public class MyFavoris extends Data {
	private static final long serialVersionUID = 1L;

	private long id;
	private int type;
	private long date;
	private boolean deleted;
	private String libelle;
	private String nomEquipe1;
	private String nomEquipe2;

	public MyFavoris() {
	}

	public MyFavoris(long id, int type, String libelle, String nomEquipe1, String nomEquipe2, long date) {
		this.id = id;
		this.type = type;
		this.libelle = libelle;
		this.nomEquipe1 = nomEquipe1;
		this.nomEquipe2 = nomEquipe2;
		this.date = date;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getNomEquipe1() {
		return nomEquipe1;
	}

	public String getNomEquipe2() {
		return nomEquipe2;
	}

	@Override
	public int getTypeData() {
		return type;
	}

	@Override
	public String toString() {
		return libelle != null ? libelle : nomEquipe1 + " - " + nomEquipe2;
	}
}
