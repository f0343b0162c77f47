/*
 * Expandable list base that adds getChildren to the shared clear and addItem contract.
 */
package com.velmerel.football.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

public abstract class MyExpandableListAdapter<T> extends BaseExpandableListAdapter implements MyListAdapter<T> {

	public abstract ArrayList<T> getChildren();
	
}
