package com.velmerel.football.helper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Sizes that depend on the screen: icon and text sizes, team names cut to the room a screen has, and
 * lists and grids set to the height of all their rows (they sit inside scrolling cards).
 */
public class DimensionHelper {

	private static int dp(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
	}

	private static int largeurDp(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) (metrics.widthPixels / metrics.density);
	}

	/** The name cut to at most max characters, the last three of them "...". */
	private static String couper(String nom, int max) {
		if (nom == null || nom.length() <= max)
			return nom;
		return nom.substring(0, Math.max(1, max - 3)) + "...";
	}

	/** Side (px) of the red card icons beside team names in lists. */
	public static int getCartonRougeListeSize(Context context) {
		return dp(context, 10);
	}

	/** Team name under the match card's header: one character per 30 dp of screen width. */
	public static String getFicheMatchEquipeLabel(Context context, String nom) {
		return couper(nom, largeurDp(context) / 30);
	}

	/** Team name in a list of matches: one character per 20 dp of screen width. */
	public static String getListeMatchItemLabel(Context context, String nom) {
		return couper(nom, largeurDp(context) / 20);
	}

	/** Team name in a fixture list: one character per 24 dp of screen width. */
	public static String getCalendrierItemLabel(Context context, String nom) {
		return couper(nom, largeurDp(context) / 24);
	}

	/** Team name in a standings table: one character per 18 dp of screen width. */
	public static String getClassementItemLabel(Context context, String nom) {
		return couper(nom, largeurDp(context) / 18);
	}

	/** Text size (sp) of a standings group title too long for the normal size. */
	public static int getClassementGroupSmallSize(Context context) {
		return 12;
	}

	/** Text size (sp) of the dates in the calendar wheel: larger on tablets. */
	public static int getWheelTextSize(Context context) {
		return largeurDp(context) >= 600 ? 24 : 18;
	}

	/** Top padding (px) of the shirt number drawn on a player's shirt. */
	public static int getPaddingNumeroJoueur(Context context) {
		return dp(context, 6);
	}

	/** Theme of the warning dialog shown before a video opens. */
	public static int getAvertissementVideoTheme(Context context) {
		return android.R.style.Theme_DeviceDefault_Dialog_NoActionBar;
	}

	/** Suffix of an ad picture's name for the screen density, as the ad server names them. */
	public static String getPictureDensity(Context context) {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_LOW)
			return "_ldpi";
		if (dpi <= DisplayMetrics.DENSITY_MEDIUM)
			return "_mdpi";
		if (dpi <= DisplayMetrics.DENSITY_HIGH)
			return "_hdpi";
		if (dpi <= DisplayMetrics.DENSITY_XHIGH)
			return "_xhdpi";
		return "_xxhdpi";
	}

	/** Rows are measured at the width they have, or at their own width before the first layout. */
	private static int largeur(int largeur) {
		return largeur > 0 ? View.MeasureSpec.makeMeasureSpec(largeur, View.MeasureSpec.AT_MOST) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}

	/** Sets the list's height to that of all its rows and dividers. */
	public static void getListViewSize(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int largeur = largeur(listView.getWidth());
		int hauteur = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(largeur, View.MeasureSpec.UNSPECIFIED);
			hauteur += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = hauteur + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/** Sets the grid's height to that of all its rows, for the given number of columns. */
	public static void getGridViewSize(GridView gridView, int colonnes) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null)
			return;
		int largeur = largeur(gridView.getWidth() / colonnes);
		int hauteur = 0;
		for (int i = 0; i < adapter.getCount(); i += colonnes) {
			int ligne = 0;
			for (int j = i; j < Math.min(i + colonnes, adapter.getCount()); j++) {
				View item = adapter.getView(j, null, gridView);
				item.measure(largeur, View.MeasureSpec.UNSPECIFIED);
				ligne = Math.max(ligne, item.getMeasuredHeight());
			}
			hauteur += ligne;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = hauteur;
		gridView.setLayoutParams(params);
		gridView.requestLayout();
	}

	/** A text wider than its scroller slides to its end and back, again and again, so it can be read whole. */
	public static void animateTextView(TextView textView, HorizontalScrollView scrollView) {
		int depassement = textView.getWidth() - scrollView.getWidth();
		Object tag = scrollView.getTag();
		if (tag instanceof ValueAnimator)
			((ValueAnimator) tag).cancel();
		scrollView.setTag(null);
		scrollView.scrollTo(0, 0);
		if (depassement > 0) {
			ObjectAnimator animation = ObjectAnimator.ofInt(scrollView, "scrollX", 0, depassement);
			animation.setDuration(depassement * 20L);
			animation.setStartDelay(1000);
			animation.setRepeatCount(ValueAnimator.INFINITE);
			animation.setRepeatMode(ValueAnimator.REVERSE);
			scrollView.setTag(animation);
			animation.start();
		}
	}
}
