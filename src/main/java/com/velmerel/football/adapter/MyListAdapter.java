/*
 * Contract that lets callers empty an adapter and append items of type T.
 */
package com.velmerel.football.adapter;

public interface MyListAdapter<T> {

	void clear();
	
	void addItem(T data);
	
}
