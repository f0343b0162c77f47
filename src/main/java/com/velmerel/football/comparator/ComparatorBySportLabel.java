package com.velmerel.football.comparator;

import android.content.Context;

import com.velmerel.football.entities.Sport;

import java.util.Comparator;
import java.util.Map;

/**
 * Permet de classer les sports par leur nom.
 *
 */
public class ComparatorBySportLabel implements Comparator<Integer> {

	/**
	 * Used only to turn each sport's name resource id into text.
	 */
	private Context context;
	private Map<Integer, Sport> sports;

	/**
	 * Constructeur récuperant le contexte de l'application et la liste des sports.
	 * @param context Contexte de l'application.
	 * @param sports Liste des sports.
	 */
	public ComparatorBySportLabel(Context context, Map<Integer, Sport> sports) {
		this.context = context;
		this.sports = sports;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Integer arg0, Integer arg1) {
		Sport s1 = sports.get(arg0);
		Sport s2 = sports.get(arg1);
		// Compares the translated names, so the order follows the current language's strings;
		// every compared key must be present in sports, otherwise getData() is called on null.
		return context.getString(s1.getData().getName()).compareTo(context.getString(s2.getData().getName()));
	}
}
