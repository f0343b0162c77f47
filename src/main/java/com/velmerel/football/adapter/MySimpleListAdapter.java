/*
 * Flat BaseAdapter base that only adds the clear and addItem contract.
 */
package com.velmerel.football.adapter;

import android.widget.BaseAdapter;

public abstract class MySimpleListAdapter<T> extends BaseAdapter implements MyListAdapter<T> {

	
	
}
