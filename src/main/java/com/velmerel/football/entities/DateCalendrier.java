/*
 * One entry of a match calendar: either a date with its match count and optional matchday number,
 * or a bare label marked as having no assigned date. The constructor used decides which fields are
 * filled, and toString returns only the label.
 */
package com.velmerel.football.entities;

public class DateCalendrier {
	private String date ;
	private String nbMatch ;
	/**
	 * Stays 0 when the two-argument constructor is used.
	 */
	private int journee;
	private String string;
	private boolean noDateAssigne;

	public DateCalendrier(String date, String nbMatch) {
		this.date = date ;
		this.nbMatch = nbMatch ;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNbMatch() {
		return nbMatch;
	}

	public void setNbMatch(String nbMatch) {
		this.nbMatch = nbMatch;
	}
	
	public DateCalendrier(String string){
		// Only the label is set here; date and nbMatch stay null, and the flag below marks the
		// entry as dateless.
		this.string = string;
		setNoDateAssigne(true);
	}

	public DateCalendrier(String date, String nbMatch, int journee) {
		this.date = date ;
		this.nbMatch = nbMatch ;
		this.journee= journee ;
	}

	public int getJournee() {
		return journee ;
	}
	
	public void setToString(String string){
		this.string = string;
	}
	
	public String toString(){
		// Returns the label, which is null for entries built from a date until setToString is
		// called.
		return string;
	}

	public boolean isNoDateAssigne() {
		return noDateAssigne;
	}

	public void setNoDateAssigne(boolean noDateAssigne) {
		this.noDateAssigne = noDateAssigne;
	}
	
	
}
