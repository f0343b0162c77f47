/*
 * Base for serializable items that each report an int type code, so mixed items can be handled by
 * that code.
 */
package com.velmerel.football.entities;

import java.io.Serializable;

public abstract class Data implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract int getTypeData();
}
