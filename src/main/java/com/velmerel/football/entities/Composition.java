/*
 * Describes the line-ups for both teams of a match: for each team a shirt number, a goalkeeper, a
 * formation map of players keyed by an integer, and a coach name, plus one shared substitutes list
 * and the referee. The constructor resets shirt numbers to 1 and builds empty maps and list, so a
 * new object can be filled with add calls on the getters. The two int constants are display-mode
 * codes kept alongside the data.
 */
package com.velmerel.football.entities;

import java.util.ArrayList;
import java.util.TreeMap;

public class Composition {
	/**
	 * The initializer sets 0, but the constructor then sets 1, so a new object reports 1 for both
	 * teams.
	 */
	private int maillotEquipe1 = 0 ;
	private JoueurFoot gardienEquipe1 ;
	/**
	 * TreeMap keeps keys in ascending order, so iterating the formation visits the groups from the
	 * lowest key to the highest; each value list holds that group's players in insertion order.
	 */
	private TreeMap<Integer, ArrayList<JoueurFoot>> formationEquipe1 = new TreeMap<Integer, ArrayList<JoueurFoot>>() ;
	/**
	 * Only one substitutes list exists for the whole match; it is set by setRemplacantEquipe1 and
	 * read by getRemplacants.
	 */
	private ArrayList<ItemEquipe> remplacants ;
	private String entraineurEquipe1 ;
	private int maillotEquipe2 = 0 ;
	/**
	 * Null until setGardienEquipe2 is called; the constructor does not create goalkeepers.
	 */
	private JoueurFoot gardienEquipe2;
	private TreeMap<Integer, ArrayList<JoueurFoot>> formationEquipe2 = new TreeMap<Integer, ArrayList<JoueurFoot>>() ;
	private String entraineurEquipe2 ;
	private String arbitre;

	/**
	 * COMPO_TERRAIN and COMPO_LISTE are distinct codes (1 and 2) for the two ways a line-up can be
	 * shown.
	 */
	public static final int COMPO_TERRAIN = 1 ;
	public static final int COMPO_LISTE = 2 ;

	public Composition() {
		maillotEquipe1 = 1 ;
		maillotEquipe2 = 1 ;

		// Replaces the maps already built by the field initializers, so each new object ends with
		// fresh empty maps.
		formationEquipe1 = new TreeMap<Integer, ArrayList<JoueurFoot>>() ;
		formationEquipe2 = new TreeMap<Integer, ArrayList<JoueurFoot>>() ;

		remplacants = new ArrayList<ItemEquipe>() ;
	}

	public int getMaillotEquipe1() {
		return maillotEquipe1;
	}

	public void setMaillotEquipe1(int maillotEquipe1) {
		this.maillotEquipe1 = maillotEquipe1;
	}

	public JoueurFoot getGardienEquipe1() {
		return gardienEquipe1;
	}

	public void setGardienEquipe1(JoueurFoot gardienEquipe1) {
		this.gardienEquipe1 = gardienEquipe1 ;
	}
	
	public TreeMap<Integer, ArrayList<JoueurFoot>> getFormationEquipe1() {
		return formationEquipe1;
	}

	public void setFormationEquipe1(
			TreeMap<Integer, ArrayList<JoueurFoot>> formationEquipe1) {
		this.formationEquipe1 = formationEquipe1;
	}

	public ArrayList<ItemEquipe> getRemplacants() {
		return remplacants;
	}
	
	public void setRemplacantEquipe1(ArrayList<ItemEquipe> remplacants) {
		this.remplacants = remplacants;
	}

	public String getEntraineurEquipe1() {
		return entraineurEquipe1;
	}

	public void setEntraineurEquipe1(String entraineurEquipe1) {
		this.entraineurEquipe1 = entraineurEquipe1;
	}

	public int getMaillotEquipe2() {
		return maillotEquipe2;
	}

	public void setMaillotEquipe2(int maillotEquipe2) {
		this.maillotEquipe2 = maillotEquipe2;
	}

	public JoueurFoot getGardienEquipe2() {
		return gardienEquipe2;
	}

	public void setGardienEquipe2(JoueurFoot gardienEquipe2) {
		this.gardienEquipe2 = gardienEquipe2;
	}
	
	public TreeMap<Integer, ArrayList<JoueurFoot>> getFormationEquipe2() {
		return formationEquipe2;
	}

	public void setFormationEquipe2(
			TreeMap<Integer, ArrayList<JoueurFoot>> formationEquipe2) {
		this.formationEquipe2 = formationEquipe2;
	}

	public String getEntraineurEquipe2() {
		return entraineurEquipe2;
	}

	public void setEntraineurEquipe2(String entraineurEquipe2) {
		this.entraineurEquipe2 = entraineurEquipe2;
	}

	public String getArbitre() {
		return arbitre;
	}

	public void setArbitre(String arbitre) {
		this.arbitre = arbitre;
	}
	


}
