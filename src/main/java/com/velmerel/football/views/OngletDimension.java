/*
 * Computes a tab's size in pixels: the height comes from a fixed value per screen density, and the
 * width is the screen width divided by the number of tabs, with that number capped at taille_max.
 */
package com.velmerel.football.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class OngletDimension {

	public int width;
	public int height;

	public OngletDimension(Context context, int nbTaille, int taille_max) {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration config = context.getResources().getConfiguration();
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_HIGH:
				height = 50;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				// Medium-density screens of extra-large size get 55 instead of 30.
				if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
					height = 55;
				else
					height = 30;
				break;
			case DisplayMetrics.DENSITY_LOW:
				height = 20;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				height = 60;
				break;
			case DisplayMetrics.DENSITY_TV:
				height = 55;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				height = 85;
				break;
			// Densities not listed get 50.
			default:
				height = 50;
				break;
		}

		// With a 720 px screen and taille_max 4: 5 tabs give 180, 3 tabs give 240, and 0 tabs give
		// the full 720, which avoids dividing by zero.
		if (nbTaille != 0) {
			if (nbTaille > taille_max) {
				width = metrics.widthPixels / taille_max;
			} else {
				width = metrics.widthPixels / nbTaille;
			}
		} else {
			width = metrics.widthPixels;
		}

	}
}
