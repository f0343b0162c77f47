/*
 * A Data subtype with no fields of its own; only getTypeData, which returns
 * Constants.Pronostic.pronostic_avant_match, sets it apart.
 */
package com.velmerel.football.entities;

import com.velmerel.football.helper.Constants;

public class PronosticAvantMatch extends Data{


	private static final long serialVersionUID = 1L;

	@Override
	public int getTypeData() {
		return Constants.Pronostic.pronostic_avant_match;
	}
}
