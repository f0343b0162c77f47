/*
 * Builds one row of a team's player list from a TeamPlayer, the shirt colours and the selected
 * filter label. Only the full constructor fills the row. The row layout is inflated and its child
 * views are looked up. The number is drawn first. Then, only when the nested player is present,
 * the click action, name, flag, picture and filter value are set. Shirt colours are applied last.
 * The three stat helpers walk the same per-key stat map in the same way and differ only in the
 * category and stat codes they match.
 */
package com.velmerel.football.Navigation.Card.Team.playerlist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.LiveFootball;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ColorUtils;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.ShirtColor;
import com.velmerel.football.Webservices.Models.StatCats;
import com.velmerel.football.Webservices.Models.StatList;
import com.velmerel.football.Webservices.Models.TeamPlayer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeamPlayerListCell extends LinearLayout {
	private TextView mNumberTV;
	private TextView mNameTV;
	private TextView mCountryNameTV;
	private View mInjuredV;
	private ImageView mCountryFlagIV;
	private ImageView mPlayerPictureIV;
	/**
	 * Holds age, goals, assists or game time, depending on which filter label is passed in.
	 */
	private TextView mFilterValueTV;
	private TeamPlayerListFragment.PlayerClick mListener;

	/**
	 * The three view-framework constructors only inflate the layout, so every view field stays
	 * null and no data is shown.
	 */
	public TeamPlayerListCell(Context context) {
		super(context);
		Tracker.log("TeamPlayerListCell");
		inflate(context, R.layout.team_playerlist_cell, this);
	}

	public TeamPlayerListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		Tracker.log("TeamPlayerListCell");
		inflate(context, R.layout.team_playerlist_cell, this);
	}

	public TeamPlayerListCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Tracker.log("TeamPlayerListCell");
		inflate(context, R.layout.team_playerlist_cell, this);
	}

	/**
	 * Nothing is inflated when context is null, which leaves an empty layout. teamPlayer must be
	 * non-null because displayNumber reads it before any check.
	 */
	public TeamPlayerListCell(Context context, TeamPlayer teamPlayer, ShirtColor shirtColor, boolean filter, final TeamPlayerListFragment.PlayerClick listener, boolean slogo, String nbfilter, int ranking_all_stat) {
		super(context);
		if (context != null) {
			Tracker.log("TeamPlayerListCell");
			inflate(context, R.layout.team_playerlist_cell, this);
			// These lookups only work after the inflate above has attached the row layout to this
			// view.
			mNumberTV = findViewById(R.id.team_playerlist_cell_number);
			mNameTV = findViewById(R.id.team_playerlist_cell_name);
			mCountryNameTV = findViewById(R.id.team_playerlist_cell_country_name);
			mInjuredV = findViewById(R.id.team_playerlist_cell_injured);
			mCountryFlagIV = findViewById(R.id.team_playerlist_cell_country_flag);
			mPlayerPictureIV = findViewById(R.id.team_playerlist_cell_player_picture);
			mFilterValueTV = findViewById(R.id.team_playerlist_cell_filters_value);

			// Click listener
			this.mListener = listener;

			// Display
			displayNumber(teamPlayer);
			if(teamPlayer.getPlayer()!=null){
				// A details flag of exactly 1 routes taps to the player's id. Any other value
				// routes taps to onError.
				if (teamPlayer.getPlayer().getDetails() == 1) {
					// Go to the player detail
					TeamPlayerListCell.this.setOnClickListener(view -> mListener.onPlayerClick(teamPlayer.getPlayer().getId()));
				} else {
					// For a player without details, tapping the row notifies the listener of the
					// error.
					TeamPlayerListCell.this.setOnClickListener(view -> mListener.onError());
				}
				displayNameAndFlag(teamPlayer);
				displayPicture(teamPlayer, slogo);
				filters(nbfilter, teamPlayer,ranking_all_stat);
			}
			// Runs even when the nested player is null, so the number badge is still coloured.
			colorNumber(shirtColor);
		}
	}

	/**
	 * Each colour is applied only when present. The number's background must be a LayerDrawable
	 * with a GradientDrawable layer under the compo_field_player_background id, or the casts fail.
	 */
	private void colorNumber(final ShirtColor shirtColor) {

		if (shirtColor != null) {
			if (shirtColor.getNumberColor() != null) {
				mNumberTV.setTextColor(ColorUtils.parseColor(shirtColor.getNumberColor()));
			}
			if (shirtColor.getShirtColor() != null) {
				LayerDrawable shape = (LayerDrawable) mNumberTV.getBackground();
				GradientDrawable gradientDrawable = (GradientDrawable) shape.findDrawableByLayerId(R.id.compo_field_player_background);
				gradientDrawable.setColor(ColorUtils.parseColor(shirtColor.getShirtColor()));
			}
		}
	}

	private void displayNumber(final TeamPlayer player) {
		// A null shirt number shows "-". For example, 9 shows "9".
		if (player.getNumber() == null) {
			mNumberTV.setText("-");
		} else {
			mNumberTV.setText(String.valueOf(player.getNumber()));
		}
	}

	private void displayNameAndFlag(final TeamPlayer player) {
		// Prefers the full name. A null or empty full name falls back to getName().
		if (player.getPlayer().getNameFullName() == null || player.getPlayer().getNameFullName().equals("")) {
			mNameTV.setText(player.getPlayer().getName());
		} else {
			mNameTV.setText(player.getPlayer().getNameFullName());
		}
		// Any non-null missing value shows the injured marker. Otherwise the marker is removed
		// from the layout.
		mInjuredV.setVisibility(player.getPlayer().getMissing() == null? GONE : VISIBLE);

		// Without a country, the name and flag views keep whatever the layout gives them.
		if(player.getPlayer().getCountry()!=null){
			mCountryNameTV.setText(player.getPlayer().getCountry().getName());

			// The flag file name is the country's image name followed by LiveFootball.DENSITY and
			// ".png". Picasso shows the default country icon if the load fails.
			Picasso.get().load("http://www.scoresdata.example/meas/logos/pays_rectangle/"
					+player.getPlayer().getCountry().getImageURL()+ LiveFootball.DENSITY +".png")
					.error(R.drawable.icon_country_default)
					.into(mCountryFlagIV);
		}
	}

	private void displayPicture(final TeamPlayer player, boolean slogo) {
			// When slogo is false the picture view is removed from the layout. When it is true, a
			// missing image name shows the default player drawable.
			if(slogo) {
				if (player.getPlayer().getImageName() != null) {
					Picasso.get().load(ImageHelper.createPlayerImage(player.getPlayer().getImageName())).into(mPlayerPictureIV);
				} else {
					mPlayerPictureIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_player));
				}
			}
			else{
				mPlayerPictureIV.setVisibility(GONE);
			}
	}

	private void filters(String nbfilter,TeamPlayer teamPlayer, int ranking_all_stat){
		// A null label leaves the filter value as the layout sets it. Labels are checked with
		// separate ifs against localized strings, so each check runs even after an earlier match.
		if(nbfilter != null) {

			if (nbfilter.equals(getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_AGE))) {
				mFilterValueTV.setText(teamPlayer.getPlayer().getAge() + " " + getResources().getString(R.string.PLAYER_AGE_INDIC));
			}
			if(nbfilter.equals(getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_ASSIST))) {
				displayNbAssists(teamPlayer,ranking_all_stat);
			}
			// This label is composed as "<game-time label> (<minutes label>)", so nbfilter must
			// equal that whole text.
			if (nbfilter.equals(getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILER_GAMETIME) + " (" + getResources().getString(R.string.NEWS_DETAIL_MINUTES) + ")")){
				displayGameTime(teamPlayer,ranking_all_stat);
			}
			if(nbfilter.equals(getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_GOALS))) {
				displayGoals(teamPlayer,ranking_all_stat);
			}
			if (nbfilter.equals(getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_NAME))) {
				// Overwrites the name set by displayNameAndFlag with first and last name joined by
				// a space.
				displayName(teamPlayer);
			}
		}
	}

	private void displayName(TeamPlayer teamPlayer){

		mNameTV.setText(teamPlayer.getPlayer().getFirstName()+ " "+ teamPlayer.getPlayer().getLastName());
	}

	private void displayNbAssists(final TeamPlayer player, int ranking_all_stat){


		List<StatCats> catList = null;
		if(player.getPlayer().getMapStats() != null){
			// The stats are keyed by the ranking number as text. For example, 3 looks up "3".
			catList = player.getPlayer().getMapStats().get(String.valueOf(ranking_all_stat));
		}

		// A missing map, a missing key or an empty list shows "0".
		if(catList != null && !catList.isEmpty()){
			for(StatCats cat:catList){
				// Assists are read from the "buts" category under the "nb_passes" code.
				if(cat.getCode().equals("buts")){
					List<StatList> statlist = cat.getStatList();
					for(StatList list:statlist) {
						if (list.getCode().equals("nb_passes")) {
							// The value must parse as a float and is rounded to the nearest whole
							// number. For example, "4.6" shows "5".
							mFilterValueTV.setText(String.valueOf(Math.round(Float.valueOf(list.getValue()))));
							return;
						}
						else{
							// Each non-matching entry writes "0", so "0" stays if nothing matches.
							// An empty stat list writes nothing.
							mFilterValueTV.setText("0");
						}
					}
					// Only the first "buts" category is examined.
					return;
				}
				else{
					// Categories before the match write "0". If none match, "0" stays.
					mFilterValueTV.setText("0");
				}
			}
			return;
		}
		else{
			mFilterValueTV.setText("0");
			return;
		}
	}

	/**
	 * Follows the same lookup as displayNbAssists, but reads "temps_jeu" from the "matchs"
	 * category.
	 */
	private void displayGameTime(final TeamPlayer player, int ranking_all_stat){

		List<StatCats> catList = null;
		if(player.getPlayer().getMapStats() != null){
			catList = player.getPlayer().getMapStats().get(String.valueOf(ranking_all_stat));
		}

		if(catList != null &&  !catList.isEmpty()){
			for(StatCats cat:catList){
				if(cat.getCode().equals("matchs")){
					List<StatList> statlist = cat.getStatList();
					for(StatList list:statlist) {
						if (list.getCode().equals("temps_jeu")) {
							mFilterValueTV.setText(String.valueOf(Math.round(Float.valueOf(list.getValue()))));
							return;
						}
						else{
							mFilterValueTV.setText("0");
						}
					}
					return;
				}
				else{
					mFilterValueTV.setText("0");
				}
			}
			return;
		}
		else{
			mFilterValueTV.setText("0");
			return;
		}
	}

	/**
	 * Follows the same lookup as displayNbAssists, but reads "nb_buts" from the "buts" category.
	 */
	private void displayGoals(final TeamPlayer player, int ranking_all_stat) {

		List<StatCats> catList = null;
		if (player.getPlayer().getMapStats() != null) {
			catList = player.getPlayer().getMapStats().get(String.valueOf(ranking_all_stat));
		}

		if (catList != null && !catList.isEmpty()) {
			for (StatCats cat : catList) {
				if (cat.getCode().equals("buts")) {
					List<StatList> statlist = cat.getStatList();
					for (StatList list : statlist) {
						if (list.getCode().equals("nb_buts")) {
							mFilterValueTV.setText(String.valueOf(Math.round(Float.valueOf(list.getValue()))));
							return;
						} else {
							mFilterValueTV.setText("0");
						}
					}
					return;
				} else {
					mFilterValueTV.setText("0");
				}
			}
			return;
		} else {
			mFilterValueTV.setText("0");
			return;
		}
	}
}
