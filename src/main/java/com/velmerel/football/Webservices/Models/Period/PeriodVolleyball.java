package com.velmerel.football.Webservices.Models.Period;

/**
 * Integer codes for volleyball match phases: five numbered sets, then a golden set as 6 and the
 * end marker as 7.
 */
public abstract class PeriodVolleyball {

	public static final int PERIOD_SET_1 = 1;
	public static final int PERIOD_SET_2 = 2;
	public static final int PERIOD_SET_3 = 3;
	public static final int PERIOD_SET_4 = 4;
	public static final int PERIOD_SET_5 = 5;
	public static final int PERIOD_GOLDEN_SET = 6;
	public static final int PERIOD_END = 7;
}
