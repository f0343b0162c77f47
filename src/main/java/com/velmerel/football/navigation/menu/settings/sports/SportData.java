/*
 * Mutable data for one sport row: its id, icon drawable, title and enabled flag. The fragment
 * fills it, the adapter reads it, and the adapter changes the flag through setIsEnabled when the
 * checkbox toggles.
 */
package com.velmerel.football.Navigation.Menu.Settings.sports;

import android.graphics.drawable.Drawable;

public class SportData
{
	private int mSportId;
	/**
	 * Only the drawable is final. The id, title and flag can be changed after construction.
	 */
	private final Drawable mDrawableId;
	private String mTitle;
	private boolean mIsEnabled;


	public SportData(int sportId, Drawable drawableId, String title, boolean isEnabled)
	{
		this.mSportId = sportId;
		this.mDrawableId = drawableId;
		this.mTitle = title;
		this.mIsEnabled = isEnabled;
	}

	public int getSportId()
	{
		return mSportId;
	}

	public void setSportId(int sportId)
	{
		this.mSportId = sportId;
	}

	/**
	 * Returns the Drawable object passed to the constructor, which the adapter sets directly on
	 * the row's ImageView.
	 */
	public Drawable getDrawableId()
	{
		return mDrawableId;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle(String title)
	{
		this.mTitle = title;
	}

	public boolean isIsEnabled()
	{
		return mIsEnabled;
	}

	public void setIsEnabled(boolean isEnabled)
	{
		this.mIsEnabled = isEnabled;
	}
}
