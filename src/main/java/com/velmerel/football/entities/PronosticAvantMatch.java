package com.velmerel.football.entities;

/**
 * Has no fields of its own. Only the type code it reports distinguishes it.
 */
public class PronosticAvantMatch extends Data{


	private static final long serialVersionUID = 1L;

	@Override
	public int getTypeData() {
		return 2002;
	}
}
