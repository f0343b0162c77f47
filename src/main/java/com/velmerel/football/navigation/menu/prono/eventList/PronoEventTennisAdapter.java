/*
 * Binds one tennis event to a list row. It fills the player names and a status line whose text and
 * colour depend on the event state and, for live matches, on the current set. It marks which of
 * the 1, X and 2 outcomes carry the tip, and it wires the favourite star and the row click.
 * bindEvent reads mAllPronosActivate and mListener from PronoEventListAdapter, and it reads and
 * changes favourites through Favoris, keyed by ServiceConfig.sportId and the event id. Each view
 * is first reset to a default and then overridden, so a reused row never keeps the previous
 * event's display.
 */
package com.velmerel.football.Navigation.Menu.Prono.eventList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.OddsType;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class PronoEventTennisAdapter extends PronoEventListAdapter {

	/**
	 * Runs the base constructor with the context and the all-pronos flag, then logs the adapter
	 * name through Tracker.
	 */
	public PronoEventTennisAdapter(@NonNull Context context, boolean allPronosActivate) {
		super(context, allPronosActivate);
		Tracker.log("PronoEventTennisAdapter");
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void bindEvent(@NonNull ViewHolder holder, Event event) {
		final Context context = holder.itemView.getContext();
		// A null team leaves the name view untouched, so the row keeps whatever text it already
		// held.
		if(event.getHomeTeam() != null) {
		holder.eventHomeName.setText(event.getHomeTeam().getName());
		}
		if(event.getAwayTeam() != null) {
		holder.eventAwayName.setText(event.getAwayTeam().getName());
		}
		// Display datetime
		holder.eventDate.setVisibility(View.VISIBLE);

		// When all pronos are shown, the line starts with the short date in the app language's
		// locale. Otherwise it is cleared, so the state branches below can append to it or replace
		// it without leftover text.
		if (mAllPronosActivate && event.getDate() != null) {
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, new Locale (Parameters.getLanguageCode(context)));
			holder.eventDate.setText(dateFormat.format(event.getDateTime().toDate()));
		}
		else {
			holder.eventDate.setText("");
		}

		// Switching on a null enum throws NullPointerException, so a missing state is stored on
		// the event as Unknown. Unknown has no case below, so the default branch hides the line.
		if(event.getState() == null) {
			event.setState(Event.State.Unknown);
		}
		switch (event.getState()) {
			case INCOMMING:
				// Upcoming matches show the start time. It is appended after a bullet when the
				// date is shown, giving the short date followed by " • 18:30". Otherwise the time
				// replaces the text.
				String dateHoursMinutes = new SimpleDateFormat("HH:mm", new Locale(Parameters.getLanguageCodeForDate(holder.itemView.getContext())))
					.format(event.getDateTime().toDate());
				if (mAllPronosActivate) {
					holder.eventDate.append(" \u2022 ".concat(dateHoursMinutes));
				} else {
					holder.eventDate.setText(dateHoursMinutes);
				}
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				break;
			case RUNNING:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
				// Live matches take their label from getPeriod. Periods 1 to 5 give the
				// EVENT_TIME_SET text followed by that digit, and period 6 gives the end text. Any
				// other value leaves the text that was set before this switch.
				if (event.getDatePeriod() != null) {
					switch (event.getPeriod()) {
						case 1:
							holder.eventDate.setText( context.getResources().getString(R.string.EVENT_TIME_SET).concat("1"));
							break;
						case 2:
							holder.eventDate.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("2"));
							break;
						case 3:
							holder.eventDate.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("3"));
							break;
						case 4:
							holder.eventDate.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("4"));
							break;
						case 5:
							holder.eventDate.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("5"));
							break;
						case 6:
							holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
							break;
					}
				} else {
					// Without a period, the line shows elapsed minutes. The milliseconds since the
					// start become seconds, getOffsetGMT is added to those seconds, and the sum is
					// divided by 60. For a start 900,000 ms ago with an offset of 0, that is 900
					// s, shown as 15.
					holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) ((((new Date().getTime() - event.getDateTime().toDateTime().getMillis())  / 1000 + Parameters.getOffsetGMT()) / 60))));
				}
				break;
			case FINISHED:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				// Finished matches hide the line. The VISIBLE call at the top of bindEvent
				// restores it when the row is reused.
				holder.eventDate.setVisibility(View.GONE);

				break;
			case DELAYED:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_DELAYED));
				break;
			case ABORT_1:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1));
				break;
			case ABORT_2:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2));
				break;
			case INTERUPT:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT));
				break;
			case ABORT:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT));
				break;
			case CANCELED:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED));
				break;
			case WITHDRAW_1:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
				break;
			case WITHDRAW_2:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2));
				break;
			default:
				holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				holder.eventDate.setVisibility(View.GONE);
				break;
		}


		// Each tip marker starts unselected. This holds when the odds category is null or lacks a
		// type, and it stops a reused row from showing the previous event's tips.
		holder.eventProno1Unselected.setVisibility(View.VISIBLE);
		holder.eventProno1Selected.setVisibility(View.GONE);

		holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
		holder.eventPronoXSelected.setVisibility(View.GONE);

		holder.eventProno2Unselected.setVisibility(View.VISIBLE);
		holder.eventProno2Selected.setVisibility(View.GONE);

		if(event.getOddsCategory() != null){
			for (OddsType oddsType : event.getOddsCategory().getOddsTypeList()) {
				// The draw flag is read on every pass. When it is zero, the unselected X is
				// hidden, but an "N" entry later in the list makes it visible again, so list order
				// decides the X state.
				boolean isDraw = event.getOddsCategory().isDraw() != 0;

				if (!isDraw) {
					holder.eventPronoXUnselected.setVisibility(View.GONE);
				}

				// Types "1", "N" and "2" each switch their own pair of views. The selected view
				// shows only when isOurTip is non-null and true, and any other type string is
				// ignored.
				switch (oddsType.getType()) {
					case "N":
						if (oddsType.isOurTip() != null && oddsType.isOurTip()) {
							holder.eventPronoXUnselected.setVisibility(View.GONE);
							holder.eventPronoXSelected.setVisibility(View.VISIBLE);
						} else {
							holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
							holder.eventPronoXSelected.setVisibility(View.GONE);
						}
						break;
					case "1":
						if (oddsType.isOurTip() != null && oddsType.isOurTip()) {
							holder.eventProno1Unselected.setVisibility(View.GONE);
							holder.eventProno1Selected.setVisibility(View.VISIBLE);
						} else {
							holder.eventProno1Unselected.setVisibility(View.VISIBLE);
							holder.eventProno1Selected.setVisibility(View.GONE);
						}
						break;
					case "2":
						if (oddsType.isOurTip() != null && oddsType.isOurTip()) {
							holder.eventProno2Unselected.setVisibility(View.GONE);
							holder.eventProno2Selected.setVisibility(View.VISIBLE);
						} else {
							holder.eventProno2Unselected.setVisibility(View.VISIBLE);
							holder.eventProno2Selected.setVisibility(View.GONE);
						}
						break;
				}
			}
		}



		// A long press only adds. It calls toggleEvent only when the event is not yet a favourite.
		// Returning true consumes the press, so the click listener below does not also fire.
		holder.eventFavImage.setOnLongClickListener(v -> {

			if (!Favoris.isEventFavoris(v.getContext(), ServiceConfig.sportId, event.getId())) {
				Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
					@Override
					public void add() {
						holder.eventFavImage.setImageResource(R.drawable.star_full);
					}

					@Override
					public void remove() {

						holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
						// Removing a favourite also deletes the pref_single_f_e entry whose key is
						// the event id as a string.
						holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
								.edit()
								.remove(String.valueOf(event.getId()))
								.apply();
					}

					@Override
					public void error(String message) {
						// Favoris errors are shown as a long toast, but only while the row still
						// has a context.
						if (holder.itemView.getContext() != null) {
							Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG)
									.show();
						}
					}
				});
			}

			return true;
		});


		// A plain tap toggles the favourite, adding or removing it.
		holder.eventFavImage.setOnClickListener(v -> {
				// toggleEvent chooses between adding and removing and reports the result through
				// the listener. The listener redraws the star and, on removal, clears the
				// pref_single_f_e entry.
				Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
					@Override
					public void add() {
						holder.eventFavImage.setImageResource(R.drawable.star_full);
					}

					@Override
					public void remove() {

						holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
						holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
								.edit()
								.remove(String.valueOf(event.getId()))
								.apply();
					}

					@Override
					public void error(String message) {
						if (holder.itemView.getContext() != null) {
							Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG)
									.show();
						}
					}
				});
		});

		// The star is set from the stored favourite state on every bind, so it matches this event
		// even if the row last showed another one.
		if (Favoris.isEventFavoris(holder.itemView.getContext(), ServiceConfig.sportId, event.getId())) {
			holder.eventFavImage.setImageResource(R.drawable.star_full);
		}
		else {
			holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
		}

		// Row taps go to mListener only when one has been set.
		holder.itemView.setOnClickListener(v -> {
			if (mListener != null) {
				mListener.onEventClicked(event);
			}
		});
	}
}
