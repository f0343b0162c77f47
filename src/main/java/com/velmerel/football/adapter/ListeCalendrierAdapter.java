package com.velmerel.football.adapter;

import com.velmerel.football.entities.Match;

import java.util.List;

public abstract class ListeCalendrierAdapter extends
		MyExpandableListAdapter<Match> {

	/**
	 * Remplace tous les matchs d'un groupe par les éléments passés en
	 * paramètres
	 * 
	 * @param groupPosition
	 * @param listeMatchCalendrier
	 */
	public abstract void replaceChildrenForGroup(int groupPosition,
			List<Match> listeMatchCalendrier);

	@Override
	public Match getChild(int arg0, int arg1) {
		return null;
	}
}
