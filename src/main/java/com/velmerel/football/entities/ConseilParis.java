/*
 * A Data item with no fields of its own that reports the pronostic advice type code from
 * Constants.
 */
package com.velmerel.football.entities;

import com.velmerel.football.helper.Constants;

public class ConseilParis extends Data {
	private static final long serialVersionUID = 1L;

	@Override
	public int getTypeData() {
		return Constants.Pronostic.conseil;
	}

}
