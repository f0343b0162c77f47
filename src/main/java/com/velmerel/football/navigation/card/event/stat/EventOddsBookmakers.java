/*
 * Shows odds for up to three bookmakers side by side, with 1, X and 2 cells per slot and a
 * tappable legal notice. The caller fills each slot with setBookmaker, choosing it with
 * BookmakerId, which routes to displayBookmaker with that slot's views. compareOdds comes
 * afterwards and reads the odds back from the text views, the only shared record of what was
 * shown. It highlights the highest odd of each outcome and hides the draw title and third slot
 * when they lack data.
 */
package com.velmerel.football.Navigation.Card.Event.stat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

public class EventOddsBookmakers extends RelativeLayout {

    /**
     * Context from construction, used for string resources and for the font asset loaded when
     * highlighting.
     */
    private Context mContext;

    /**
     * Views of slot one: logo, the 1, X and 2 odds cells, bonus text and tappable container; slots
     * two and three mirror this group.
     */
    private ImageView mImageBookmaker1;
    private TextView mOdds1Bookmaker1;
    private TextView mOddsXBookmaker1;
    private TextView mOdds2Bookmaker1;
    private TextView mBonusBookmaker1;
    private View mContainerBookmaker1;

    private ImageView mImageBookmaker2;
    private TextView mOdds1Bookmaker2;
    private TextView mOddsXBookmaker2;
    private TextView mOdds2Bookmaker2;
    private TextView mBonusBookmaker2;
    private View mContainerBookmaker2;


    private ImageView mImageBookmaker3;
    private TextView mOdds1Bookmaker3;
    private TextView mOddsXBookmaker3;
    private TextView mOdds2Bookmaker3;
    private TextView mBonusBookmaker3;
    private View mContainerBookmaker3;

    private TextView bonusLegalTV;
    private TextView drawTitle;

    public EventOddsBookmakers(final Context context) {
        super(context);
        init(context);
    }

    public EventOddsBookmakers(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public EventOddsBookmakers(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;

        inflate(context, R.layout.event_detail_stat_odds_bookmakers, this);

        mContainerBookmaker1 = findViewById(R.id.container_bookmaker_1);
        mImageBookmaker1 = (ImageView) findViewById(R.id.image_bookmaker_1);
        mOdds1Bookmaker1 = (TextView) findViewById(R.id.odds_1_bookmaker_1);
        mOddsXBookmaker1 = (TextView) findViewById(R.id.odds_X_bookmaker_1);
        mOdds2Bookmaker1 = (TextView) findViewById(R.id.odds_2_bookmaker_1);
        mBonusBookmaker1 = (TextView) findViewById(R.id.bonus_bookmaker_1);

        mContainerBookmaker2 = findViewById(R.id.container_bookmaker_2);
        mImageBookmaker2 = (ImageView) findViewById(R.id.image_bookmaker_2);
        mOdds1Bookmaker2 = (TextView) findViewById(R.id.odds_1_bookmaker_2);
        mOddsXBookmaker2 = (TextView) findViewById(R.id.odds_X_bookmaker_2);
        mOdds2Bookmaker2 = (TextView) findViewById(R.id.odds_2_bookmaker_2);
        mBonusBookmaker2 = (TextView) findViewById(R.id.bonus_bookmaker_2);

        mContainerBookmaker3 = findViewById(R.id.container_bookmaker_3);
        mImageBookmaker3 = (ImageView) findViewById(R.id.image_bookmaker_3);
        mOdds1Bookmaker3 = (TextView) findViewById(R.id.odds_1_bookmaker_3);
        mOddsXBookmaker3 = (TextView) findViewById(R.id.odds_X_bookmaker_3);
        mOdds2Bookmaker3 = (TextView) findViewById(R.id.odds_2_bookmaker_3);
        mBonusBookmaker3 = (TextView) findViewById(R.id.bonus_bookmaker_3);

        bonusLegalTV = (TextView) findViewById(R.id.bonus_legal_text);
        drawTitle = (TextView) findViewById(R.id.event_detail_stat_draw_title);

        // The legal message is read once here, while the link is read again at each tap, so only
        // the link follows later changes in Parameters.
        String text = Parameters.getInstance().getLegalMessage();
        bonusLegalTV.setText(Strings.isNullOrEmpty(text) ? "" : text);

        bonusLegalTV.setOnClickListener(v -> {
            String url = Parameters.getInstance().getLegalLink();
            if (getContext() != null && !Strings.isNullOrEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Calling this again for the same slot overwrites its texts and replaces its tap listener.
     */
    public void setBookmaker(BookmakerWithOdds bookmakerWithOdds, BookmakerId bookmakerId) {
        switch (bookmakerId) {
            case bookmaker1:
                displayBookmaker(bookmakerWithOdds, mContainerBookmaker1, mImageBookmaker1, mOdds1Bookmaker1, mOddsXBookmaker1, mOdds2Bookmaker1, mBonusBookmaker1);
                break;
            case bookmaker2:
                displayBookmaker(bookmakerWithOdds, mContainerBookmaker2, mImageBookmaker2, mOdds1Bookmaker2, mOddsXBookmaker2, mOdds2Bookmaker2, mBonusBookmaker2);
                break;
            case bookmaker3:
                displayBookmaker(bookmakerWithOdds, mContainerBookmaker3, mImageBookmaker3, mOdds1Bookmaker3, mOddsXBookmaker3, mOdds2Bookmaker3, mBonusBookmaker3);
                break;
        }
    }

    private void displayBookmaker(BookmakerWithOdds bookmakerWithOdds, View containerView, ImageView imageView, TextView odds1, TextView oddsX, TextView odds2, TextView bonus) {
        // The logo loads only when the bookmaker and its image name exist, from the shared logo
        // path with "@3x.png", scaled to fit inside the view; otherwise the view keeps whatever
        // image it had.
        if (bookmakerWithOdds.bookmaker != null && bookmakerWithOdds.bookmaker.getImageURL() != null) {
            Picasso.get()
                    .load("http://www.sportlogos.example/meas/logos/bookmakers/" + bookmakerWithOdds.bookmaker.getImageURL() + "@3x.png")
                    .fit()
                    .centerInside()
                    .into(imageView);
        }

        // String.valueOf turns 1.85f into "1.85", which compareTypeOdds later parses back with
        // Float.valueOf.
        odds1.setText(String.valueOf(bookmakerWithOdds.odd1));

        // An oddX of 0, as left by the one-argument BookmakerWithOdds constructor, counts as no
        // draw odd and hides the X cell.
        if (bookmakerWithOdds.oddX == 0) {
            oddsX.setVisibility(View.GONE);
        } else {
            oddsX.setVisibility(View.VISIBLE);
            oddsX.setText(String.valueOf(bookmakerWithOdds.oddX));
        }

        odds2.setText(String.valueOf(bookmakerWithOdds.odd2));

        //Gestion des bonus
        if (bookmakerWithOdds.bookmaker.getBonusEmpty() != 1) {
            // A bonusHidden value of 1 shows the generic bonus label instead of an amount;
            // otherwise the amount is followed by the devise, or "€" when that is null or empty.
            if (Strings.isNullOrEmpty(String.valueOf(bookmakerWithOdds.bookmaker.getBonusAmount()))
                    || bookmakerWithOdds.bookmaker.getBonusHidden() == 1) {
                bonus.setText(mContext.getResources().getString(R.string.EVENT_DETAIL_ODDS_BONUS));
            } else {
                bonus.setText(String.valueOf(bookmakerWithOdds.bookmaker.getBonusAmount())
                        .concat(Strings.isNullOrEmpty(bookmakerWithOdds.bookmaker.getDevise()) ? "€" : bookmakerWithOdds.bookmaker.getDevise()));
            }
        } else {
            bonus.setText("");
        }

        //Open Bookmaker
        containerView.setOnClickListener(view -> {
            // The tap does nothing when the bookmaker has no URL.
            if (getContext() != null && bookmakerWithOdds.bookmaker.getUrl() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(bookmakerWithOdds.bookmaker.getUrl()));
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Must run after setBookmaker has filled the slots, since it works only from the text views.
     * The draw title is hidden only when no slot has X text.
     */
    public void compareOdds() {
        //Si le X est vide, le match nul est désactivé : on masque son titre.
        if (!Strings.isNullOrEmpty(mOddsXBookmaker1.getText().toString()) || !Strings.isNullOrEmpty(mOddsXBookmaker2.getText().toString()) || !Strings.isNullOrEmpty(mOddsXBookmaker3.getText().toString())) {
            drawTitle.setVisibility(View.VISIBLE);
        } else {
            drawTitle.setVisibility(View.GONE);
        }

        // The third slot counts as filled only when both its 1 and 2 texts are non-empty;
        // otherwise it is hidden and each outcome is compared across slots one and two only.
        if (!Strings.isNullOrEmpty(mOdds1Bookmaker3.getText().toString()) && !Strings.isNullOrEmpty(mOdds2Bookmaker3.getText().toString())) {
            compareTypeOdds(mOdds1Bookmaker1, mOdds1Bookmaker2, mOdds1Bookmaker3);
            compareTypeOdds(mOddsXBookmaker1, mOddsXBookmaker2, mOddsXBookmaker3);
            compareTypeOdds(mOdds2Bookmaker1, mOdds2Bookmaker2, mOdds2Bookmaker3);
        } else {
            mContainerBookmaker3.setVisibility(View.GONE);
            compareTypeOdds(mOdds1Bookmaker1, mOdds1Bookmaker2);
            compareTypeOdds(mOddsXBookmaker1, mOddsXBookmaker2);
            compareTypeOdds(mOdds2Bookmaker1, mOdds2Bookmaker2);
        }
    }

    /**
     * Passing null as the third view forces the two-slot branch of the comparison.
     */
    private void compareTypeOdds(TextView oddsTypeBookmaker1, TextView oddsTypeBookmaker2) {
        compareTypeOdds(oddsTypeBookmaker1, oddsTypeBookmaker2, null);
    }

    /**
     * Highlights every cell whose value equals the maximum, so ties are all highlighted: for 2.1,
     * 2.3 and 2.3 the max is 2.3 and cells two and three get white bold text on the selected
     * background. Every compared text must parse as a float or Float.valueOf throws
     * NumberFormatException.
     */
    private void compareTypeOdds(TextView oddsTypeBookmaker1, TextView oddsTypeBookmaker2, TextView oddsTypeBookmaker3) {
        // When a third view is given but any of the three texts is empty, as with a missing X in
        // one slot, this falls through to comparing the first two cells only.
        if (oddsTypeBookmaker3 != null &&
                !Strings.isNullOrEmpty(oddsTypeBookmaker1.getText().toString()) &&
                !Strings.isNullOrEmpty(oddsTypeBookmaker2.getText().toString()) &&
                !Strings.isNullOrEmpty(oddsTypeBookmaker3.getText().toString())) {

            float oddsFromBookmaker1 = Float.valueOf(oddsTypeBookmaker1.getText().toString());
            float oddsFromBookmaker2 = Float.valueOf(oddsTypeBookmaker2.getText().toString());
            float oddsFromBookmaker3 = Float.valueOf(oddsTypeBookmaker3.getText().toString());

            // Two ternaries give the largest of the three values; a value equal to the current max
            // leaves it unchanged.
            float maxValueFromAll = (oddsFromBookmaker1 > oddsFromBookmaker2) ? oddsFromBookmaker1 : oddsFromBookmaker2;
            maxValueFromAll = (oddsFromBookmaker3 > maxValueFromAll) ? oddsFromBookmaker3 : maxValueFromAll;

            if (oddsFromBookmaker1 >= maxValueFromAll) {
                oddsTypeBookmaker1.setTextColor(Color.WHITE);
                // The bold font is created from the Roboto-Bold.ttf asset on every highlight.
                oddsTypeBookmaker1.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "Roboto-Bold.ttf"));
                Compat.setBackgroundDrawable(oddsTypeBookmaker1, R.drawable.odds_cell_background_selected);
            }
            if (oddsFromBookmaker2 >= maxValueFromAll) {
                oddsTypeBookmaker2.setTextColor(Color.WHITE);
                oddsTypeBookmaker2.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "Roboto-Bold.ttf"));
                Compat.setBackgroundDrawable(oddsTypeBookmaker2, R.drawable.odds_cell_background_selected);
            }
            if (oddsFromBookmaker3 >= maxValueFromAll) {
                oddsTypeBookmaker3.setTextColor(Color.WHITE);
                oddsTypeBookmaker3.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "Roboto-Bold.ttf"));
                Compat.setBackgroundDrawable(oddsTypeBookmaker3, R.drawable.odds_cell_background_selected);
            }
        } else if (!Strings.isNullOrEmpty(oddsTypeBookmaker1.getText().toString()) && !Strings.isNullOrEmpty(oddsTypeBookmaker2.getText().toString())) {
            float oddsFromBookmaker1 = Float.valueOf(oddsTypeBookmaker1.getText().toString());
            float oddsFromBookmaker2 = Float.valueOf(oddsTypeBookmaker2.getText().toString());

            float maxValueFromAll = (oddsFromBookmaker1 > oddsFromBookmaker2) ? oddsFromBookmaker1 : oddsFromBookmaker2;

            if (oddsFromBookmaker1 >= maxValueFromAll) {
                oddsTypeBookmaker1.setTextColor(Color.WHITE);
                oddsTypeBookmaker1.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "Roboto-Bold.ttf"));
                Compat.setBackgroundDrawable(oddsTypeBookmaker1, R.drawable.odds_cell_background_selected);
            }
            if (oddsFromBookmaker2 >= maxValueFromAll) {
                oddsTypeBookmaker2.setTextColor(Color.WHITE);
                oddsTypeBookmaker2.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "Roboto-Bold.ttf"));
                Compat.setBackgroundDrawable(oddsTypeBookmaker2, R.drawable.odds_cell_background_selected);
            }
        }
    }

    /**
     * Selects which of the three slots setBookmaker fills.
     */
    public enum BookmakerId {
        bookmaker1,
        bookmaker2,
        bookmaker3,
    }
}
