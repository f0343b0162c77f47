/*
 * Lets favourite actions ask an adapter to refresh its data.
 */
package com.velmerel.football.adapter;

public interface ListeClassementAdapter {
	public void notifyData(); 
}
