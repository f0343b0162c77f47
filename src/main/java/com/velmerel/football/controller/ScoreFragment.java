/*
 * Shows one match's summary card: a sport icon, both team logos and names, and a score and time
 * line that depend on the match state and, while it is running, on the current period and sport
 * id. The sport id and match object come from the fragment arguments in onCreate, onCreateView
 * inflates one of two layouts and binds the views, and onStart fills them each time the fragment
 * starts. All display decisions go through stateOfMatch, which branches first on state, then on
 * period, then on sport id. updateFragment can be called from outside to switch the text between
 * white and black once the views exist.
 */
package com.velmerel.football.controller;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.model.IScores;
import com.velmerel.football.model.WSMatch;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Relies on the standard fragment order onCreate, onCreateView, onStart: onStart reads the views
 * bound in onCreateView and the data read in onCreate.
 */
public class ScoreFragment extends Fragment {

    /**
     * Match read from the "matchData" argument; its state, dates, period and scores drive every
     * text set in stateOfMatch.
     */
    private WSMatch mMatchData;
    /**
     * Sport id read from the "sportId" argument; it picks the layout, the icon, the logo base URL,
     * the fallback logo and which score and period labels are shown.
     */
    private int mSportId;
    
    private ImageView mSportLogo;
    private ImageView mHomeLogo;
    private ImageView mAwayLogo;
    private TextView mHomeName;
    private TextView mAwayName;
    private TextView mScore;
    /**
     * Stays null unless onCreateView inflated fragment_score_tennis, which only happens for sport
     * ids 2 and 9, so every use of it is guarded by a null check.
     */
    private TextView mScoreSetLive;
    private TextView mTime;
    private ImageView mTimeIndicator;

    /**
     * State codes compared with the match's getState() value in stateOfMatch; a value outside 1 to
     * 11 matches no case and leaves the views unchanged apart from hiding the set-live score.
     */
    private final static int INCOMMING = 1;
    public static final int RUNNING = 2;
    private final static int FINISHED = 3;
    private final static int DELAYED = 4;
    private final static int ABORT_1 = 5;
    private final static int ABORT_2 = 6;
    private final static int INTERUPT = 7;
    private final static int ABORT = 8;
    private final static int CANCELED = 9;
    private final static int WITHDRAW_1 = 10;
    private final static int WITHDRAW_2 = 11;

    /**
     * Period codes compared with the match's getPeriod() value while the match is running; equal
     * to their own number, so period 3 matches PERIOD_3.
     */
    private final static int PERIOD_1 = 1;
    private final static int PERIOD_2 = 2;
    private final static int PERIOD_3 = 3;
    private final static int PERIOD_4 = 4;
    private final static int PERIOD_5 = 5;
    private final static int PERIOD_6 = 6;
    private final static int PERIOD_7 = 7;
    private final static int PERIOD_8 = 8;
    private final static int PERIOD_9 = 9;
    private final static int PERIOD_10 = 10;
    private final static int PERIOD_11 = 11;

    /**
     * Expects the fragment to have been created with an arguments bundle holding an int under
     * "sportId" and a parcelable under "matchData".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSportId = getArguments().getInt("sportId");
        mMatchData = getArguments().getParcelable("matchData");
    }

    /**
     * Builds the view tree and stores references to the child views that onStart, stateOfMatch and
     * updateFragment write to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        // Ids 2 and 9 get the layout that also holds a per-period score view, and only that branch
        // assigns mScoreSetLive.
        if (mSportId == 2 || mSportId == 9) {
            view = inflater.inflate(R.layout.fragment_score_tennis, container, false);
            mScoreSetLive = (TextView) view.findViewById(R.id.score_set_live);
        } else {
            view = inflater.inflate(R.layout.fragment_score, container, false);
        }
        // Both layouts must contain these ids, since every later method writes to these views
        // without null checks except updateFragment.
        mSportLogo = (ImageView) view.findViewById(R.id.sport_logo);
        mHomeLogo = (ImageView) view.findViewById(R.id.home_logo);
        mAwayLogo = (ImageView) view.findViewById(R.id.away_logo);
        mHomeName = (TextView) view.findViewById(R.id.home_name);
        mAwayName = (TextView) view.findViewById(R.id.away_name);
        mScore = (TextView) view.findViewById(R.id.score);
        mTime = (TextView) view.findViewById(R.id.time);
        mTimeIndicator = (ImageView) view.findViewById(R.id.time_indicator);

        return view;
    }

    /**
     * Runs on every start, so the card is refilled from the stored match each time the fragment
     * becomes visible again.
     */
    @Override
    public void onStart() {
        super.onStart();

        mSportLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), getSportLogoId(mSportId)));
        Picasso.get()
                .load(getUrlLogo(mSportId)+mMatchData.getHomeTeam().getImageURL()+"@2x.png")
                .error(getDefaultLogoId(mSportId))
                .into(mHomeLogo);
        mHomeName.setText(mMatchData.getHomeTeam().getName());
        // Same lookup as the home logo, using the away team's image name.
        Picasso.get()
                .load(getUrlLogo(mSportId)+mMatchData.getAwayTeam().getImageURL()+"@2x.png")
                .error(getDefaultLogoId(mSportId))
                .into(mAwayLogo);
        mAwayName.setText(mMatchData.getAwayTeam().getName());
        // Passes the stored match fields one by one so stateOfMatch only reads its parameters plus
        // mSportId.
        stateOfMatch(mMatchData.getState(), mMatchData.getDate(), mMatchData.getDatePeriod(), mMatchData.getPeriod(), mMatchData.getScores());
    }

    // Fills the time and score views according to the match state and, while running, the current period
    private void stateOfMatch(int state, long date, long datePeriod, int period, IScores.Scores scores) {
        // Starts with the set-live score hidden; only the running branch shows it again, so other
        // states never show a leftover per-period score.
        if(mScoreSetLive != null){
            mScoreSetLive.setVisibility(View.GONE);
        }

        // The match date is multiplied by 1000 because Calendar takes milliseconds, so the stored
        // value is treated as seconds; Calendar.getInstance uses the device's default time zone,
        // so the shown time is local.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date*1000L);

        // A fixed English locale keeps the day and time patterns free of the device's locale; the
        // quoted colon in the time pattern is a literal, giving for example "21:05".
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd/MM", new Locale("en"));
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH':'mm", new Locale("en"));
        String day;
        String time;

        switch (state) {
            // Before kick-off the time view shows the day as "dd/MM" and the score view shows the
            // start time, in black, with the live indicator hidden.
            case INCOMMING:
                day = sdfDay.format(c.getTime());
                time = sdfTime.format(c.getTime());

                mTime.setText(day);
                mTime.setTextColor(Color.rgb(0, 0, 0));
                mTimeIndicator.setVisibility(View.GONE);
                mScore.setText(time);
                break;
            // While running, the time text turns green and the indicator is shown; the score line
            // is then filled, and the period switch below sets the time label.
            case RUNNING:
                mTime.setTextColor(Color.rgb(108, 200, 66));
                mTimeIndicator.setVisibility(View.VISIBLE);
                // For ids 2 and 9 the time label is "S" plus the period, for example period 3
                // gives "S3". The period switch below only overwrites it for id 9 in period 6, so
                // for id 2 the "S" label stays.
                if (mSportId == 2 || mSportId == 9) {
                    mTime.setText("S" + period);
                    if(mScoreSetLive != null){
                        mScoreSetLive.setVisibility(View.VISIBLE);
                    }

                }
                // Picks which score slot holds the overall score: ids 9 and 3 always use score7,
                // id 5 uses it only when present, id 6 uses score11 and id 10 uses score8 when
                // present. Everything else, including id 5 without score7, falls back to score6
                // and is skipped if that is null. Home 2 and away 1 give "2-1".
                if( mSportId == 9 || mSportId ==3 || (mSportId == 5 && scores.getScore7() != null)) {
                    mScore.setText(scores.getScore7().getHome().toString().concat("-").concat(String.valueOf(scores.getScore7().getAway())));
                }else if(mSportId == 6 && scores.getScore11()!= null){
                    mScore.setText(scores.getScore11().getHome().toString().concat("-").concat(String.valueOf(scores.getScore11().getAway())));
                } else if(mSportId == 10 && scores.getScore8()!= null){
                    mScore.setText(scores.getScore8().getHome().toString().concat("-").concat(String.valueOf(scores.getScore8().getAway())));
                } else {
                    if(scores.getScore6() != null) {
                        mScore.setText(scores.getScore6().getHome().toString().concat("-").concat(String.valueOf(scores.getScore6().getAway())));
                    }
                }
                // Chooses the time label from the period and sport id. A period and sport pair
                // with no case here sets no text, so the time view keeps whatever it showed
                // before.
                switch (period) {
                    case PERIOD_1 :
                        switch (mSportId) {
                            // With datePeriod in seconds, a clock of 1700000600000 ms and
                            // datePeriod 1700000000 give 600000 ms, then 600000/1000/60 = 10,
                            // shown as "10'".
                            case 1:
                                // minutes elapsed since the period started
                                int minutes = (int) ((Calendar.getInstance().getTime().getTime() - datePeriod * 1000L)/1000/60);
                                mTime.setText(String.valueOf(minutes).concat("'"));
                                break;
                            case 4:
                                int min = (int) ((Calendar.getInstance().getTime().getTime() - datePeriod * 1000L)/1000/60);
                                mTime.setText(String.valueOf(min).concat("'"));
                                break;
                            // setTexFromResources turns the resource text into a String so the
                            // number can be appended, for example the quarter label followed by
                            // "1".
                            case 3:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("1"));
                                break;
                            case 5:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("1"));
                                break;
                            case 8:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE).concat("1"));
                                break;
                            case 10:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("1"));
                                break;
                            // For id 6 every period from 1 to 9 shows the innings label followed
                            // by the period number, so period 4 ends in "4".
                            case 6:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat(String.valueOf(period)));
                                break;
                        }
                        // In periods 1 to 5 the set-live view shows the score slot with the same
                        // number as the period, so period 2 shows score2.
                        if( mScoreSetLive != null){
                            mScoreSetLive.setText(scores.getScore1().getHome().toString().concat("-").concat(String.valueOf(scores.getScore1().getAway())));
                        }
                        break;
                    case PERIOD_2 :
                        switch (mSportId) {
                            case 1:
                                mTime.setText(getResources().getText(R.string.EVENT_TIME_HALF_TIME));
                                break;
                            case 4:
                                mTime.setText(getResources().getText(R.string.EVENT_TIME_HALF_TIME));
                                break;
                            case 3:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("2"));
                                break;
                            case 5:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("2"));
                                break;
                            case 8:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_HALF_TIME));
                                break;
                            case 10:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_HOCKEY_REST).concat("1"));
                                break;
                            case 6:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat(String.valueOf(period)));
                                break;
                        }
                        if( mScoreSetLive != null){
                            mScoreSetLive.setText(scores.getScore2().getHome().toString().concat("-").concat(String.valueOf(scores.getScore2().getAway())));
                        }
                        break;
                    // Each period case repeats the same pattern: a label per sport id, then the
                    // matching score slot in the set-live view.
                    case PERIOD_3:
                        switch (mSportId) {
                            case 1:
                                // In period 3, id 1 adds 45 to the minutes since the period
                                // started, so 5 minutes into it shows "50'".
                                int minutes = (int) ((Calendar.getInstance().getTime().getTime() - datePeriod * 1000L)/1000/60);
                                mTime.setText(String.valueOf(minutes+45).concat("'"));
                                break;
                            case 3:
                                mTime.setText(setTexFromResources(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                                break;
                            case 4:
                                int min = (int) ((Calendar.getInstance().getTime().getTime() - datePeriod * 1000L)/1000/60);
                                mTime.setText(String.valueOf(min).concat("'"));
                                break;
                            case 5:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("3"));
                                break;
                            case 8:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE).concat("2"));
                                break;
                            case 10:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("2"));
                                break;
                            case 6:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat(String.valueOf(period)));
                                break;
                        }
                        if( mScoreSetLive != null){
                            mScoreSetLive.setText(scores.getScore3().getHome().toString().concat("-").concat(String.valueOf(scores.getScore3().getAway())));
                        }
                        break;
                    // In periods 4 and 5, id 1 adds 90 to the minutes since the period started, so
                    // 12 minutes in shows "102'".
                    case PERIOD_4:
                        switch (mSportId) {
                            case 1:
                                int minutes = (int) ((Calendar.getInstance().getTime().getTime() - datePeriod * 1000L)/1000/60);
                                mTime.setText(String.valueOf(minutes+90).concat("'"));
                                break;
                            case 3:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("3"));
                                break;
                            case 4:
                                int min = (int) ((Calendar.getInstance().getTime().getTime() - datePeriod * 1000L)/1000/60);
                                mTime.setText(String.valueOf(min).concat("'"));
                                break;
                            case 5:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("4"));
                                break;
                            case 8:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));
                                break;
                            case 10:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_HOCKEY_REST).concat("2"));
                                break;
                            case 6:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat(String.valueOf(period)));
                                break;
                        }
                        if( mScoreSetLive != null){
                            mScoreSetLive.setText(scores.getScore4().getHome().toString().concat("-").concat(String.valueOf(scores.getScore4().getAway())));
                        }
                        break;
                    case PERIOD_5:
                        switch (mSportId) {
                            case 1:
                                int minutes = (int) ((Calendar.getInstance().getTime().getTime() - datePeriod * 1000L)/1000/60);
                                mTime.setText(String.valueOf(minutes+90).concat("'"));
                                break;
                            case 3:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("4"));
                                break;
                            case 4:
                                // For ids 4 and 8 in period 5 the literal text "TAB" is shown
                                // rather than a string resource.
                                mTime.setText("TAB");
                                break;
                            case 5:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));
                                break;
                            case 8:
                                mTime.setText("TAB");
                                break;
                            case 10:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("3"));
                                break;
                            case 6:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat(String.valueOf(period)));
                                break;
                        }
                        if( mScoreSetLive != null){
                            mScoreSetLive.setText(scores.getScore5().getHome().toString().concat("-").concat(String.valueOf(scores.getScore5().getAway())));
                        }
                        break;
                    // From period 6 on the set-live view is hidden; periods 7 and up leave its
                    // visibility as set by earlier code.
                    case PERIOD_6:
                        switch (mSportId) {
                            case 1:
                                mTime.setText(getResources().getText(R.string.EVENT_TIME_END));
                                break;
                            case 3:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));
                                break;
                            case 4:
                                mTime.setText(getResources().getText(R.string.EVENT_TIME_END));
                                break;
                            // Id 9 is only overwritten here; in every other period it keeps the
                            // "S" plus period label set above.
                            case 9:
                                mTime.setText(getResources().getText(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET));
                                break;
                            case 8:
                                mTime.setText(getResources().getText(R.string.EVENT_TIME_END));
                                break;
                            case 10:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));
                                break;
                            case 6:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat(String.valueOf(period)));
                                break;
                        }
                        if( mScoreSetLive != null){
                            mScoreSetLive.setVisibility(View.GONE);
                        }
                        break;
                    // Period 7 has labels only for ids 3, 5, 10 and 6.
                    case PERIOD_7:
                        switch (mSportId) {
                            case 3:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END));
                                break;
                            case 5:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END));
                                break;
                            case 10:
                                mTime.setText("TAB");
                                break;
                            case 6:
                                mTime.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat(String.valueOf(period)));
                                break;
                        }
                        break;
                    // Periods 8 to 11 only change the label for ids 6 and 10; id 6 reaches period
                    // 10 with the extra innings label and period 11 with the end label.
                    case  PERIOD_8:
                        if (mSportId == 6) {
                            mTime.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat(String.valueOf(period)));
                        } else if (mSportId == 10) {
                            mTime.setText(setTexFromResources(R.string.EVENT_TIME_END));
                        }
                        break;
                    case  PERIOD_9:
                        if (mSportId == 6) {
                            mTime.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat(String.valueOf(period)));
                        }
                        break;
                    case PERIOD_10:
                        if (mSportId == 6) {
                            mTime.setText(setTexFromResources(R.string.BASEBALL_EXTRA_INNINGS));
                        }
                        break;
                    case  PERIOD_11:
                        if (mSportId == 6) {
                            mTime.setText(setTexFromResources(R.string.EVENT_TIME_END));
                        }
                        break;
                }
                break;
            // A finished match shows the end label in black, hides the indicator and the set-live
            // view, and picks the final score with the same slot rules as the running branch, for
            // example id 10 with score8 home 3 and away 2 shows "3-2".
            case FINISHED :
                mTime.setText(getResources().getText(R.string.EVENT_TIME_END));
                mTime.setTextColor(Color.rgb(0, 0, 0));
                mTimeIndicator.setVisibility(View.GONE);
                if(mScoreSetLive != null){
                    mScoreSetLive.setVisibility(View.GONE);
                }
                if( mSportId == 9 || mSportId ==3 || (mSportId == 5 && scores.getScore7() != null)) {
                    mScore.setText(scores.getScore7().getHome().toString().concat("-").concat(String.valueOf(scores.getScore7().getAway())));
                }else if(mSportId == 6 && scores.getScore11()!= null){
                    mScore.setText(scores.getScore11().getHome().toString().concat("-").concat(String.valueOf(scores.getScore11().getAway())));
                } else if (mSportId == 10 && scores.getScore8() != null){
                    mScore.setText(scores.getScore8().getHome().toString().concat("-").concat(String.valueOf(scores.getScore8().getAway())));
                } else if (scores.getScore6() != null){
                    mScore.setText(scores.getScore6().getHome().toString().concat("-").concat(String.valueOf(scores.getScore6().getAway())));
                }
                break;
            // These states only set the label and blank the score; the time colour and indicator
            // visibility are left as they were.
            case DELAYED :
                mTime.setText(getResources().getText(R.string.EVENT_TIME_DELAYED));
                mScore.setText("");
                break;
            case ABORT_1 :
                mTime.setText(getResources().getText(R.string.EVENT_TIME_ABORT1));
                mScore.setText("");
                break;
            case ABORT_2 :
                mTime.setText(getResources().getText(R.string.EVENT_TIME_ABORT2));
                mScore.setText("");
                break;
            case INTERUPT :
                mTime.setText(getResources().getText(R.string.EVENT_TIME_INTERUPT));
                mScore.setText("");
                break;
            case ABORT :
                mTime.setText(getResources().getText(R.string.EVENT_TIME_ABORT));
                mScore.setText("");
                break;
            case CANCELED :
                mTime.setText(getResources().getText(R.string.EVENT_TIME_CANCELED));
                mScore.setText("");
                break;
            case WITHDRAW_1 :
                mTime.setText(getResources().getText(R.string.EVENT_TIME_WITHDRAW1));
                mScore.setText("");
                break;
            case WITHDRAW_2 :
                mTime.setText(getResources().getText(R.string.EVENT_TIME_WITHDRAW2));
                mScore.setText("");
                break;
        }
    }

    /**
     * Switches the card text between white and black; the light branch leaves the logos' colour
     * filters as they are, while the dark branch clears them. The checks make it a no-op before
     * onCreateView has bound the views or while the fragment has no activity.
     */
    public void updateFragment(boolean light) {
        if (mHomeLogo != null && getActivity() != null) {
            if (light) {
                mHomeName.setTextColor(Color.WHITE);
                mAwayName.setTextColor(Color.WHITE);
                mScore.setTextColor(Color.WHITE);
            } else {
                mHomeLogo.clearColorFilter();
                mAwayLogo.clearColorFilter();
                mHomeName.setTextColor(Color.BLACK);
                mAwayName.setTextColor(Color.BLACK);
                mScore.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Converts the resource text, which getText returns as a CharSequence, into a String so
     * callers can use concat on it.
     */
    private String setTexFromResources(int id){
        return String.valueOf(getResources().getText(id));
    }

    /**
     * Drawable shown by Picasso when a team logo fails to load; id 7 and any unlisted id fall back
     * to the default football image.
     */
    private int getDefaultLogoId(int sportId) {
        switch (sportId) {
            case 1:
                return R.drawable.default_football_img;
            case 2:
                return R.drawable.default_tennis_img;
            case 3:
                return R.drawable.default_basket_img;
            case 4:
                return R.drawable.default_rugby_img;
            case 5:
                return R.drawable.default_footus_img;
            case 6:
                return R.drawable.default_baseball_img;
            case 8:
                return R.drawable.default_handball_img;
            case 9:
                return R.drawable.default_volleyball_img;
            case 10:
                return R.drawable.default_hockey_img;
            default:
                return R.drawable.default_football_img;
        }
    }

    /**
     * Icon shown in the sport logo view; unlisted ids, such as 7, fall back to the soccer icon.
     */
    private int getSportLogoId(int sportId) {
        switch (sportId) {
            case 1:
                return R.drawable.icon_sport_soccer;
            case 2:
                return R.drawable.icon_sport_tennis;
            case 3:
                return R.drawable.icon_sport_basketball;
            case 4:
                return R.drawable.icon_sport_rugby;
            case 5:
                return R.drawable.icon_sport_americain_football;
            case 6:
                return R.drawable.icon_sport_baseball;
            case 8:
                return R.drawable.icon_sport_handball;
            case 9:
                return R.drawable.icon_sport_volleyball;
            case 10:
                return R.drawable.icon_sport_hockey;
            default:
                return R.drawable.icon_sport_soccer;
        }
    }

    private String getUrlLogo(int sportId) {
        switch (sportId) {
            case 1:
                return "http://www.logo-host.example/meas/logos/foot/fiches/";
            case 2:
                return "http://www.logo-host.example/meas/logos/tennis/fiches/";
            case 3:
                return "http://www.logo-host.example/meas/logos/basket/fiches/";
            case 4:
                return "http://www.logo-host.example/meas/logos/rugby/fiches/";
            case 5:
                return "http://www.logo-host.example/meas/logos/foot_us/fiches/";
            case 6:
                return "http://www.logo-host.example/meas/logos/baseball/fiches/";
            case 8:
                return "http://www.logo-host.example/meas/logos/handball/fiches/";
            case 9:
                return "http://www.logo-host.example/meas/logos/volley/fiches/";
            case 10:
                return "http://www.logo-host.example/meas/logos/hockey/fiches/";
            default:
                return "";
        }
    }
}
