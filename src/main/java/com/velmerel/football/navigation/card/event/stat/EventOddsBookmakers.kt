/*
 * A RelativeLayout that inflates up to three bookmaker rows, each with a logo, 1/X/2 odds, a bonus
 * line and a click target. It also shows a legal message that opens a link. Callers fill rows with
 * setBookmaker, one call per row, then call compareOdds. compareOdds reads back the odds texts
 * those calls wrote, so it depends on them being plain numbers. The row views are looked up once
 * in init and shared by every method.
 */
package com.velmerel.football.navigation.card.event.stat

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso

class EventOddsBookmakers : RelativeLayout
{
    // Set in init before any other use; displayBookmaker and compareTypeOdds read string resources
    // and font assets through it.
    private lateinit var mContext: Context

    // Looked up once in init and later dereferenced with !!, so the inflated layout must contain
    // every one of these ids.
    private var mContainerBookmaker1: View? = null
    private var mImageBookmaker1: ImageView? = null
    private var mOdds1Bookmaker1: TextView? = null
    private var mOddsXBookmaker1: TextView? = null
    private var mOdds2Bookmaker1: TextView? = null
    private var mBonusBookmaker1: TextView? = null

    private var mContainerBookmaker2: View? = null
    private var mImageBookmaker2: ImageView? = null
    private var mOdds1Bookmaker2: TextView? = null
    private var mOddsXBookmaker2: TextView? = null
    private var mOdds2Bookmaker2: TextView? = null
    private var mBonusBookmaker2: TextView? = null

    private var mContainerBookmaker3: View? = null
    private var mImageBookmaker3: ImageView? = null
    private var mOdds1Bookmaker3: TextView? = null
    private var mOddsXBookmaker3: TextView? = null
    private var mOdds2Bookmaker3: TextView? = null
    private var mBonusBookmaker3: TextView? = null

    // Header above the X column; compareOdds shows or hides it.
    private var drawTitle: TextView? = null

    // All constructors route to init, so the view works whether it is created from code or
    // inflated from XML.
    constructor(context: Context) : super(context)
    {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    {
        init(context)
    }

    private fun init(context: Context)
    {
        mContext = context

        // Passing this as the root attaches the layout's children to this view, which is what lets
        // the findViewById calls below find them.
        RelativeLayout.inflate(context, R.layout.event_detail_stat_odds_bookmakers, this)

        mContainerBookmaker1 = findViewById(R.id.container_bookmaker_1)
        mImageBookmaker1 = findViewById(R.id.image_bookmaker_1)
        mOdds1Bookmaker1 = findViewById(R.id.odds_1_bookmaker_1)
        mOddsXBookmaker1 = findViewById(R.id.odds_X_bookmaker_1)
        mOdds2Bookmaker1 = findViewById(R.id.odds_2_bookmaker_1)
        mBonusBookmaker1 = findViewById(R.id.bonus_bookmaker_1)

        mContainerBookmaker2 = findViewById(R.id.container_bookmaker_2)
        mImageBookmaker2 = findViewById(R.id.image_bookmaker_2)
        mOdds1Bookmaker2 = findViewById(R.id.odds_1_bookmaker_2)
        mOddsXBookmaker2 = findViewById(R.id.odds_X_bookmaker_2)
        mOdds2Bookmaker2 = findViewById(R.id.odds_2_bookmaker_2)
        mBonusBookmaker2 = findViewById(R.id.bonus_bookmaker_2)

        mContainerBookmaker3 = findViewById(R.id.container_bookmaker_3)
        mImageBookmaker3 = findViewById(R.id.image_bookmaker_3)
        mOdds1Bookmaker3 = findViewById(R.id.odds_1_bookmaker_3)
        mOddsXBookmaker3 = findViewById(R.id.odds_X_bookmaker_3)
        mOdds2Bookmaker3 = findViewById(R.id.odds_2_bookmaker_3)
        mBonusBookmaker3 = findViewById(R.id.bonus_bookmaker_3)

        val legal: TextView = findViewById(R.id.bonus_legal_text)
        drawTitle = findViewById(R.id.event_detail_stat_draw_title)

        // The message is read once, at construction, from the shared Parameters instance; a null
        // value becomes an empty text.
        val tmp = Parameters.instance.legalMessage
        legal.text = if (Strings.isNullOrEmpty(tmp)) "" else tmp
        legal.setOnClickListener {
            // The link is read at click time, so it uses the value current then; a null or empty
            // link makes the click do nothing.
            val url = Parameters.instance.legalLink
            if (context != null && !Strings.isNullOrEmpty(url)) {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                context.startActivity(i)
            }
        }
    }

    // Maps a slot to its row's views and overwrites that row. For example, BOOKMAKER2 fills the
    // second row, while a null id falls into else and changes nothing.
    fun setBookmaker(bookmakerWithOdds: BookmakerWithOdds, bookmakerId: BookmakerId?)
    {
        when (bookmakerId)
        {
            BookmakerId.BOOKMAKER1 -> displayBookmaker(bookmakerWithOdds, mContainerBookmaker1, mImageBookmaker1, mOdds1Bookmaker1, mOddsXBookmaker1, mOdds2Bookmaker1, mBonusBookmaker1)
            BookmakerId.BOOKMAKER2 -> displayBookmaker(bookmakerWithOdds, mContainerBookmaker2, mImageBookmaker2, mOdds1Bookmaker2, mOddsXBookmaker2, mOdds2Bookmaker2, mBonusBookmaker2)
            BookmakerId.BOOKMAKER3 -> displayBookmaker(bookmakerWithOdds, mContainerBookmaker3, mImageBookmaker3, mOdds1Bookmaker3, mOddsXBookmaker3, mOdds2Bookmaker3, mBonusBookmaker3)
            else -> {}
        }
    }

    private fun displayBookmaker(bookmakerWithOdds: BookmakerWithOdds, view: View?, image: ImageView?, odds1: TextView?, oddsX: TextView?, odds2: TextView?, bonus: TextView?)
    {
        if (bookmakerWithOdds.bookmaker?.imageURL != null)
            // Picasso loads the logo asynchronously, and only when a URL is present; otherwise the
            // image keeps whatever it showed before.
            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmakerWithOdds.bookmaker.imageURL)).fit().centerInside().into(image)

        // The Float is turned into text by string concatenation, so 1.85f becomes "1.85".
        // compareTypeOdds later parses that text back with toFloat.
        odds1!!.text = "" + bookmakerWithOdds.odd1
        // An oddX of exactly 0 counts as no draw odd. The view is hidden, but its text is left
        // unchanged.
        if (bookmakerWithOdds.oddX == 0.toFloat())
        {
            oddsX!!.visibility = View.GONE
        }
        else
        {
            oddsX!!.visibility = View.VISIBLE
            oddsX.text = "" + bookmakerWithOdds.oddX
        }
        odds2!!.text = "" + bookmakerWithOdds.odd2

        // bookmaker must be non-null here, although the image check above allows null. bonusEmpty
        // == 1 blanks the bonus. A missing or empty amount, or bonusHidden == 1, shows the generic
        // bonus text.
        // Otherwise the amount is followed by devise, or € when devise is null or empty.
        when
        {
            (bookmakerWithOdds.bookmaker!!.bonusEmpty == 1) -> { bonus!!.text = "" }
            (Strings.isNullOrEmpty(bookmakerWithOdds.bookmaker!!.bonusAmount)) || (bookmakerWithOdds.bookmaker.bonusHidden == 1) -> { bonus!!.text = mContext.resources.getString(R.string.EVENT_DETAIL_ODDS_BONUS) }
            else -> { bonus!!.text = "" + bookmakerWithOdds.bookmaker.bonusAmount + if (Strings.isNullOrEmpty(bookmakerWithOdds.bookmaker.devise)) "€" else bookmakerWithOdds.bookmaker.devise }
        }

        // The listener captures this call's bookmakerWithOdds, and a later call for the same row
        // replaces it; a null bookmaker url makes the click do nothing.
        view!!.setOnClickListener {
            if (context != null && (bookmakerWithOdds.bookmaker?.url != null))
            {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(bookmakerWithOdds.bookmaker.url)
                context.startActivity(i)
            }
        }
    }

    // One value per row; the three field groups above match these three slots.
    enum class BookmakerId { BOOKMAKER1, BOOKMAKER2, BOOKMAKER3 }

    // Call after every setBookmaker call, since it only inspects the texts already written into
    // the rows.
    fun compareOdds()
    {
        // The draw title is hidden only when no row has X text.
        if(Strings.isNullOrEmpty(mOddsXBookmaker1!!.text.toString()) && Strings.isNullOrEmpty(mOddsXBookmaker2!!.text.toString()) && Strings.isNullOrEmpty(mOddsXBookmaker3!!.text.toString()))
            drawTitle!!.visibility = View.GONE
        else
            drawTitle!!.visibility = View.VISIBLE

        // Row 3 counts as present only when both its 1 and 2 texts are non-empty; otherwise it is
        // hidden and each column is compared across rows 1 and 2 only.
        if (mOdds1Bookmaker3!!.text != "" && mOdds2Bookmaker3!!.text != "")
        {
            compareTypeOdds(mOdds1Bookmaker1, mOdds1Bookmaker2, mOdds1Bookmaker3)
            compareTypeOdds(mOddsXBookmaker1, mOddsXBookmaker2, mOddsXBookmaker3)
            compareTypeOdds(mOdds2Bookmaker1, mOdds2Bookmaker2, mOdds2Bookmaker3)
        }
        else
        {
            mContainerBookmaker3!!.visibility = View.GONE
            compareTypeOdds(mOdds1Bookmaker1, mOdds1Bookmaker2)
            compareTypeOdds(mOddsXBookmaker1, mOddsXBookmaker2)
            compareTypeOdds(mOdds2Bookmaker1, mOdds2Bookmaker2)
        }
    }

    // Highlights the highest odd(s); falls back to comparing the first two when the third is missing or empty
    private fun compareTypeOdds(oddBookmaker1TV: TextView?, oddBookmaker2TV: TextView?, oddBookmaker3TV: TextView? = null)
    {
        // Every text must parse as a Float, because toFloat throws NumberFormatException on text
        // such as "abc".
        if (oddBookmaker3TV != null && !Strings.isNullOrEmpty(oddBookmaker1TV!!.text.toString()) && !Strings.isNullOrEmpty(oddBookmaker2TV!!.text.toString()) && !Strings.isNullOrEmpty(oddBookmaker3TV.text.toString()))
        {
            val oddBookmaker1: Float = oddBookmaker1TV.text.toString().toFloat()
            val oddBookmaker2: Float = oddBookmaker2TV.text.toString().toFloat()
            val oddBookmaker3: Float = oddBookmaker3TV.text.toString().toFloat()
            // maxOdd becomes the largest of the three. With 2.1, 2.5 and 2.5 it is 2.5, and
            // because >= is used, rows 2 and 3 are both highlighted; every row equal to the
            // maximum is.
            var maxOdd: Float = oddBookmaker1

            if (oddBookmaker2 > oddBookmaker1)
                maxOdd = oddBookmaker2
            if (oddBookmaker3 > maxOdd)
                maxOdd = oddBookmaker3

            if (oddBookmaker1 >= maxOdd)
            {
                oddBookmaker1TV.setTextColor(Color.WHITE)
                // The font is loaded from the asset Roboto-Bold.ttf on every highlight. Nothing
                // here ever resets the colour, font or background, so a cell stays highlighted if
                // compareOdds runs again with new values.
                oddBookmaker1TV.typeface = Typeface.createFromAsset(mContext.assets, "Roboto-Bold.ttf")
                Compat.setBackgroundDrawable(oddBookmaker1TV, R.drawable.odds_cell_background_selected)
            }

            if (oddBookmaker2 >= maxOdd)
            {
                oddBookmaker2TV.setTextColor(Color.WHITE)
                oddBookmaker2TV.typeface = Typeface.createFromAsset(mContext.assets, "Roboto-Bold.ttf")
                Compat.setBackgroundDrawable(oddBookmaker2TV, R.drawable.odds_cell_background_selected)
            }

            if (oddBookmaker3 >= maxOdd)
            {
                oddBookmaker3TV.setTextColor(Color.WHITE)
                oddBookmaker3TV.typeface = Typeface.createFromAsset(mContext.assets, "Roboto-Bold.ttf")
                Compat.setBackgroundDrawable(oddBookmaker3TV, R.drawable.odds_cell_background_selected)
            }
            return
        }

        // If either text is empty, the column gets no highlight at all.
        if (Strings.isNullOrEmpty(oddBookmaker1TV!!.text.toString()) || Strings.isNullOrEmpty(oddBookmaker2TV!!.text.toString()))
            return

        val oddBookmaker1: Float = oddBookmaker1TV.text.toString().toFloat()
        val oddBookmaker2: Float = oddBookmaker2TV.text.toString().toFloat()
        var maxOdd: Float = oddBookmaker1

        if (oddBookmaker2 > oddBookmaker1)
            maxOdd = oddBookmaker2

        // Ties highlight both cells; for example, 1.9 against 1.9 gives maxOdd 1.9, and both pass
        // >=.
        if (oddBookmaker1 >= maxOdd)
        {
            oddBookmaker1TV.setTextColor(Color.WHITE)
            oddBookmaker1TV.typeface = Typeface.createFromAsset(mContext.assets, "Roboto-Bold.ttf")
            Compat.setBackgroundDrawable(oddBookmaker1TV, R.drawable.odds_cell_background_selected)
        }

        if (oddBookmaker2 >= maxOdd)
        {
            oddBookmaker2TV.setTextColor(Color.WHITE)
            oddBookmaker2TV.typeface = Typeface.createFromAsset(mContext.assets, "Roboto-Bold.ttf")
            Compat.setBackgroundDrawable(oddBookmaker2TV, R.drawable.odds_cell_background_selected)
        }
    }
}
