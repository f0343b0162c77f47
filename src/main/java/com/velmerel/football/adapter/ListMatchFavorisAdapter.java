package com.velmerel.football.adapter;

/**
 * Implementers reload with the date, sport, competition and favourite flag passed in.
 */
public interface ListMatchFavorisAdapter {

	void notifyData(String date, int sport, int compet, boolean favori);
}
