/*
 * Serializable pair of a championship id and name with public fields; the empty constructor leaves
 * id at 0 and nom null.
 */
package com.velmerel.football.entities;

import java.io.Serializable;

public class ListChampionnat implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
	public String nom;

	public ListChampionnat() {}

	public ListChampionnat(long id, String nom) {
		this.id = id;
		this.nom = nom;
	}
}
