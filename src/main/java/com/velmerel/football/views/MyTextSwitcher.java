/*
 * A TextSwitcher whose constructors both install a factory, so that each view it switches between
 * is a TextView inflated from the text_defilant layout.
 */
package com.velmerel.football.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velmerel.football.R;

public class MyTextSwitcher extends TextSwitcher {

	public MyTextSwitcher(Context context) {
		super(context);
		init();
	}

	public MyTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		this.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				// The cast requires the root of text_defilant to be a TextView. ViewSwitcher calls
				// this factory twice when it is set, creating the two views it alternates between.
				TextView view = (TextView) LayoutInflater.from(getContext()).inflate(
						R.layout.text_defilant, null);

				return view;
			}
		});
	}
}
