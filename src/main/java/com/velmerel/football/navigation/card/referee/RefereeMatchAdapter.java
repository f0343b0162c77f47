/*
 * Renders one referee match row for each list position by inflating the cell layout and filling it
 * from the EventCompetitionNameAndFlag at that position. Each row shows a competition label, a
 * country flag, team names, a score, a date, an hour, and red and yellow card badges for each
 * side. RefereeMatchsFragment builds and sorts the list, and it creates a new adapter for every
 * spinner selection. The view fields are shared across getView calls and are reassigned to the
 * newly inflated row on each call, so they only ever point at the row being built.
 */
package com.velmerel.football.Navigation.Card.Referee;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.LiveFootball;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RefereeMatchAdapter extends ArrayAdapter<RefereeMatchsFragment.EventCompetitionNameAndFlag> {

    /**
     * This is the same list reference given to ArrayAdapter, so getView reads rows from the list
     * that the superclass counts.
     */
    private List<RefereeMatchsFragment.EventCompetitionNameAndFlag> list;
    private Context mContext;

    // UI
    private ImageView countryFlag;
    private TextView countryName;
    private TextView matchDate;
    private TextView matchHour;
    private TextView homeTeamName, awayTeamName;
    private TextView homeTeamScore, awayTeamScore;
    // RED CARD AND YELLOW CARD
    private ImageView homeRedCard, homeYellowCard, awayRedCard, awayYellowCard;
    private TextView homeNbRedCard, homeNbYellowCard, awayNbRedCard, awayNbYellowCard;
    private RelativeLayout homeRedCardLayout, homeYellowCardLayout, awayRedCardLayout, awayYellowCardLayout;

    /**
     * Logs creation through Tracker, then keeps the list and context. The resource id goes only to
     * the superclass, because getView inflates referee_match_cell by itself.
     */
    public RefereeMatchAdapter(final Context context, final int resource, final List<RefereeMatchsFragment.EventCompetitionNameAndFlag> list) {
        super(context, resource, list);

        Tracker.log("RefereeMatchAdapter");
        this.list = list;
        this.mContext = context;
    }

    /**
     * Delegates unchanged, so the row count equals the size of the list passed to the constructor.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Inflates a new row on every call, with no parent, and returns it. Every id looked up below
     * must exist in referee_match_cell for the later setText and setVisibility calls to work.
     */
    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.referee_match_cell, null);

        countryFlag = v.findViewById(R.id.referee_match_cell_country_flag);
        countryName = v.findViewById(R.id.referee_match_cell_country_name);
        matchDate = v.findViewById(R.id.referee_match_date);
        matchHour = v.findViewById(R.id.referee_match_hour);

        homeTeamName = v.findViewById(R.id.referee_match_cell_home_name);
        awayTeamName = v.findViewById(R.id.referee_match_cell_away_name);
        homeTeamScore = v.findViewById(R.id.referee_match_cell_home_score);
        awayTeamScore = v.findViewById(R.id.referee_match_cell_away_score);

        homeRedCard = v.findViewById(R.id.home_red_card);
        homeNbRedCard = v.findViewById(R.id.home_nb_red_card);

        homeYellowCard = v.findViewById(R.id.home_yellow_card);
        homeNbYellowCard = v.findViewById(R.id.home_nb_yellow_card);
        awayRedCard = v.findViewById(R.id.away_red_card);
        awayNbRedCard = v.findViewById(R.id.away_nb_red_card);
        awayYellowCard = v.findViewById(R.id.away_yellow_card);
        awayNbYellowCard = v.findViewById(R.id.away_nb_yellow_card);

        homeRedCardLayout = v.findViewById(R.id.home_red_card_layout);
        homeYellowCardLayout = v.findViewById(R.id.home_yellow_card_layout);
        awayRedCardLayout = v.findViewById(R.id.away_red_card_layout);
        awayYellowCardLayout = v.findViewById(R.id.away_yellow_card_layout);

        // The position runs from 0 to getCount() - 1 and indexes the list kept by the constructor.
        RefereeMatchsFragment.EventCompetitionNameAndFlag event = list.get(position);

        // setup UI
        if (event.getCompetitionName() != null) {
            countryName.setText(event.getCompetitionName());
        }
        // The flag URL joins a fixed prefix, the country image value, LiveFootball.DENSITY and
        // ".png". Picasso loads it asynchronously and falls back to the default country icon if
        // loading fails, which is the same icon set directly when there is no image value.
        if (event.getImageUrlCompetition() != null) {
            String imageUrl;
            imageUrl = "http://www.livescores.example/meas/logos/pays_rectangle/" + event.getImageUrlCompetition() + LiveFootball.DENSITY + ".png";
            Picasso.get().load(imageUrl).error(R.drawable.icon_country_default).into(countryFlag);
        } else {
            countryFlag.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_country_default));
        }

        // All event-dependent fields, including date, hour and cards, are filled only when the row
        // has an Event.
        if (event.getEvent() != null) {
            // set team names
            if (event.getEvent().getHomeTeam() != null && event.getEvent().getHomeTeam().getName() != null) {
                homeTeamName.setText(event.getEvent().getHomeTeam().getName());
            }
            if (event.getEvent().getAwayTeam() != null && event.getEvent().getAwayTeam().getName() != null) {
                awayTeamName.setText(event.getEvent().getAwayTeam().getName());
            }
            // Only score entry 6 is displayed, as home and away numbers; if scores or that entry
            // are null, both score views keep their layout text.
            if (event.getEvent().getScores() != null && event.getEvent().getScores().getScore(6) != null) {
                homeTeamScore.setText(String.valueOf(event.getEvent().getScores().getScore(6).getHome()));
                awayTeamScore.setText(String.valueOf(event.getEvent().getScores().getScore(6).getAway()));
            }
            // The stored date is in seconds, and multiplying by 1000 gives the milliseconds that
            // Calendar expects; for example, 90 becomes 90000. The date and the hour are both
            // formatted from the same instant.
            matchDate.setText(convertLongToDate(event.getEvent().getDate().longValue() * 1000L));
            matchHour.setText(convertLongToHours(event.getEvent().getDate().longValue() * 1000L));

            // Every card block follows the same rule. A count of 1 shows the icon with no number,
            // a count above 1 also writes the number, and 0 or less hides the layout, icon and
            // number. A null count leaves that badge as it was inflated.
            if (event.getEvent().getNbHomeRedCards() != null) {
                if (event.getEvent().getNbHomeRedCards() == 1) {
                    homeRedCardLayout.setVisibility(View.VISIBLE);
                    homeRedCard.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.event_list_red_card));
                } else if (event.getEvent().getNbHomeRedCards() > 1) {
                    homeRedCardLayout.setVisibility(View.VISIBLE);
                    homeRedCard.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.event_list_red_card));
                    homeNbRedCard.setText(String.valueOf(event.getEvent().getNbHomeRedCards()));
                } else {
                    homeRedCardLayout.setVisibility(View.GONE);
                    homeRedCard.setVisibility(View.GONE);
                    homeNbRedCard.setVisibility(View.GONE);
                }
            }

            if (event.getEvent().getNbAwayRedCards() != null) {
                if (event.getEvent().getNbAwayRedCards() == 1) {
                    awayRedCardLayout.setVisibility(View.VISIBLE);
                    awayRedCard.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.event_list_red_card));
                } else if (event.getEvent().getNbAwayRedCards() > 1) {
                    awayRedCardLayout.setVisibility(View.VISIBLE);
                    awayRedCard.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.event_list_red_card));
                    awayNbRedCard.setText(String.valueOf(event.getEvent().getNbAwayRedCards()));
                } else {
                    awayRedCardLayout.setVisibility(View.GONE);
                    awayRedCard.setVisibility(View.GONE);
                    awayNbRedCard.setVisibility(View.GONE);
                }
            }

            if (event.getEvent().getNbHomeYellowCards() != null) {
                if (event.getEvent().getNbHomeYellowCards() == 1) {
                    homeYellowCardLayout.setVisibility(View.VISIBLE);
                    homeYellowCard.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.event_list_yellow_card));
                } else if (event.getEvent().getNbHomeYellowCards() > 1) {
                    homeYellowCardLayout.setVisibility(View.VISIBLE);
                    homeYellowCard.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.event_list_yellow_card));
                    homeNbYellowCard.setText(String.valueOf(event.getEvent().getNbHomeYellowCards()));
                } else {
                    homeYellowCardLayout.setVisibility(View.GONE);
                    homeYellowCard.setVisibility(View.GONE);
                    homeNbYellowCard.setVisibility(View.GONE);
                }
            }

            if (event.getEvent().getNbAwayYellowCards() != null) {
                if (event.getEvent().getNbAwayYellowCards() == 1) {
                    awayYellowCardLayout.setVisibility(View.VISIBLE);
                    awayYellowCard.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.event_list_yellow_card));
                } else if (event.getEvent().getNbAwayYellowCards() > 1) {
                    awayYellowCardLayout.setVisibility(View.VISIBLE);
                    awayYellowCard.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.event_list_yellow_card));
                    awayNbYellowCard.setText(String.valueOf(event.getEvent().getNbAwayYellowCards()));
                } else {
                    awayYellowCardLayout.setVisibility(View.GONE);
                    awayYellowCard.setVisibility(View.GONE);
                    awayNbYellowCard.setVisibility(View.GONE);
                }
            }
        }

        return v;
    }

    /**
     * Formats epoch milliseconds as day/month/two-digit year. The Calendar from getInstance uses
     * the device's default time zone, so the same value can show a different day on another
     * device.
     */
    private String convertLongToDate(Long date) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(date);
        return DateFormat.format("dd/MM/yy", cal).toString();
    }

    /**
     * Same conversion as convertLongToDate but in 24-hour form, so an afternoon time shows as
     * 14:05 rather than 2:05.
     */
    private String convertLongToHours(Long date) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(date);
        return DateFormat.format("HH:mm", cal).toString();
    }

}
