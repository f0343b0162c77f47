/*
 * A horizontal scroll view that shows a left arrow and a right arrow whenever content is hidden on
 * that side, and re-checks both on every scroll change. setFleches must be called before the first
 * scroll change, because notifyView uses both arrows.
 */
package com.velmerel.football.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView {

	private View flecheGauche;
	private View flecheDroite;
	private Context context;

	public ObservableScrollView(android.content.Context context) {
		super(context);
		this.context = context;
	};

	public ObservableScrollView(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	};

	public void setFleches(View flecheGauche, View flecheDroite) {
		this.flecheGauche = flecheGauche;
		this.flecheDroite = flecheDroite;

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);
		notifyView(l);
	}

	/**
	 * The last child's right edge minus the visible right edge (width plus scrollX) is the content
	 * still hidden on the right. For example, right 1000, width 400 and scrollX 500 give 100, so
	 * the right arrow shows; at scrollX 595 the result is 5 and it hides. The left arrow shows
	 * once positionX passes 10.
	 */
	public void notifyView(int positionX) {
		View view = getChildAt(getChildCount() - 1);
		int diff = (view.getRight() - (getWidth() + getScrollX()));
		boolean flechePartieGauche = false;
		boolean fleche = false;

		// A child whose right edge is 0 has not been laid out yet, so both arrows are hidden.
		if (view.getRight() == 0) {
			flechePartieGauche = false;
			fleche = false;
		} else {

			if (positionX > 10) {
				flechePartieGauche = true;
			} else {
				flechePartieGauche = false;
			}

			if (diff > 10) {
				fleche = true;
			} else {
				fleche = false;
			}
		}

		if (flechePartieGauche) {
			flecheGauche.setVisibility(View.VISIBLE);
		} else {
			flecheGauche.setVisibility(View.INVISIBLE);
		}

		if (fleche) {
			flecheDroite.setVisibility(View.VISIBLE);
		} else {
			flecheDroite.setVisibility(View.INVISIBLE);
		}

	}
}
