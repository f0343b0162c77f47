package com.velmerel.football.adapter;

/**
 * Implementers update their lists after a favourite change, given the favourite type ("cid" or
 * "mid"), the group and child positions of the row and the new favourite state.
 */
public interface ListMatchFavorisAdapter {

	void notifyData(String type, int groupId, int childId, boolean favori);
}
