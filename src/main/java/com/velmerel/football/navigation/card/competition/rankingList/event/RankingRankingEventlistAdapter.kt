/*
 * Turns CompetitionDetail data into a flat list of rows for a RecyclerView: an optional
 * competition title row with a favourite star, header rows for a day number, a date or a cup
 * round, and the event rows under each header. addEvent appends Container rows to mEventList.
 * getItemViewType then derives a view type from each row's fields. onCreateViewHolder wraps the
 * content layout in a top, middle or bottom card, ViewHolder looks up only the views for that
 * type, and onBindViewHolder dispatches to the bind methods. When one competition is shown and it
 * has several groups, the header holds a spinner whose selection removes the shown event rows and
 * inserts the chosen group's rows in their place. A scroll listener asks for more data near the
 * end and stays quiet until setLoaded is called.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.menu.ranking.OnLoadMoreListener
import com.velmerel.football.utils.ImageHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.HashMap
import java.util.Locale
import java.util.TreeSet
import org.joda.time.LocalDate

/**
 * Open class with an open bindEvent, so subclasses can change how event rows are drawn while
 * keeping the row building and the spinner splicing done here.
 */
open class RankingRankingEventlistAdapter() : RecyclerView.Adapter<RankingRankingEventlistAdapter.ViewHolder>() {

    /**
     * The single source of rows: adapter position N is mEventList[N]. Rows are appended by
     * addEvent and spliced in place by the spinner listeners, and every change is followed by
     * notifyDataSetChanged.
     */
    private val mEventList: ArrayList<Container> = ArrayList()
    /**
     * Refreshed from the layout manager on every scroll callback and only read inside that
     * callback.
     */
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    /**
     * Number of rows from the end at which more data is requested.
     */
    private val visibleThreshold: Int = 5
    /**
     * Set to true just before onLoadMore is called. Only setLoaded resets it, so a caller that
     * never calls setLoaded gets no further load requests.
     */
    private var loading: Boolean = false

    private var onLoadMoreListener: OnLoadMoreListener? = null
    /**
     * Receives taps on event rows. It is public, and setListener assigns the same field.
     */
    var mListener: Listener? = null

    init {
        // Logged once for each adapter instance created.
        Tracker.log("RankingRankingEventlistAdapter")
    }

    /**
     * Does nothing unless the RecyclerView already has a LinearLayoutManager. The manager is
     * captured now, so a manager set later is not seen. Each call adds another scroll listener.
     */
    fun addScrollListener(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager !is LinearLayoutManager)
            return

        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

        recyclerView
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        totalItemCount = linearLayoutManager.itemCount
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

                        // With 40 rows and the last visible position at 35, 40 <= 35 + 5 holds and
                        // a load starts. At position 34 it does not (40 > 39). While loading is
                        // true, further scrolling triggers nothing.
                        if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                            loading = true
                            onLoadMoreListener?.onLoadMore()
                        }
                    }
                })
    }

    /**
     * Each content layout is inflated into the card_cell_container of a card frame. The frame is
     * the top card for competition headers, the middle card for events and the bottom card for the
     * last event of a group. Any view type other than these six leaves view null, and view!! then
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingRankingEventlistAdapter.ViewHolder {

        var view: View? = null
        if (viewType == TYPE_LOADER) {
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.progress_item, parent, false)
        } else if (viewType == TYPE_TITLE) {
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
        } else if (viewType == TYPE_COMPETITION) {
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_top_competition, parent, false)
            // The child is inflated with cardContainer as parent but not attached, so its layout
            // params come from the FrameLayout; addView then attaches it.
            val cardContainer = view.findViewById<FrameLayout>(R.id.card_cell_container)
            val childView = LayoutInflater.from(view.context)
                    .inflate(R.layout.ranking_ranking_event_list_competition_cell, cardContainer, false)

            cardContainer.addView(childView)
        } else if (viewType == TYPE_COMPETITION_WITH_SPINNER) {
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_top_competition, parent, false)
            val cardContainer = view.findViewById<FrameLayout>(R.id.card_cell_container)
            val childView = LayoutInflater.from(view.context)
                    .inflate(R.layout.ranking_ranking_event_list_competition_spinner_cell, cardContainer, false)

            cardContainer.addView(childView)

        } else if (viewType == TYPE_EVENT) {
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_middle, parent, false)
            val cardContainer = view.findViewById<FrameLayout>(R.id.card_cell_container)
            val childView = LayoutInflater.from(view.context)
                    .inflate(R.layout.ranking_ranking_event_list_event_cell, cardContainer, false)

            cardContainer.addView(childView)
        } else if (viewType == TYPE_EVENT_LAST) {
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_bottom, parent, false)
            val cardContainer = view.findViewById<FrameLayout>(R.id.card_cell_container)
            val childView = LayoutInflater.from(view.context)
                    .inflate(R.layout.ranking_ranking_event_list_event_cell, cardContainer, false)

            cardContainer.addView(childView)
        }

        // The viewType is passed so that ViewHolder.init looks up only the ids present in this
        // layout.
        return ViewHolder(view!!, viewType)
    }

    /**
     * Branches on holder.viewType, which was fixed when the holder was created. RecyclerView only
     * binds a holder to a position of the same type, so it matches getItemViewType for this row.
     */
    override fun onBindViewHolder(holder: RankingRankingEventlistAdapter.ViewHolder, position: Int) {
        val container = mEventList[position]
        val viewType = holder.viewType

        if (viewType == TYPE_LOADER) {
            holder.progressBar!!.isIndeterminate = true

        } else if (viewType == TYPE_TITLE) {
            // A null name leaves whatever text the recycled view showed last.
            if (container.competitionName != null)
                holder.mTitle!!.text = container.competitionName

            // Only the competition title row built by addEvent sets commonId, from
            // competitionDetail.callId. The star is shown and wired only then.
            if (container.commonId != null) {
                val favoriteImage: Drawable?
                if (holder.itemView.context != null) {
                    favoriteImage = if (Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, container.commonId!!))
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                    else
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)
                    // The drawable gets explicit bounds from the title_star dimensions before it
                    // is set on the ImageView.
                    favoriteImage!!.setBounds(0, 0,
                            holder.itemView.context.resources.getDimension(R.dimen.title_star_width).toInt(),
                            holder.itemView.context.resources.getDimension(R.dimen.title_star_height).toInt())
                } else {
                    favoriteImage = null
                }

                if (holder.mFavorite != null) {
                    holder.mFavorite!!.visibility = View.VISIBLE
                    holder.mFavorite!!.setImageDrawable(favoriteImage)
                    // A long press only ever adds the competition to favourites: when it is
                    // already a favourite, nothing happens. Returning true consumes the long
                    // press.
                    holder.mFavorite!!.setOnLongClickListener { v ->
                        if (!Favoris.isCompetitionFavoris(v.context, ServiceConfig.sportId, container.commonId!!))
                            Favoris.toggleCompetition(v.context, ServiceConfig.sportId, container.commonId!!, OnBindViewHolderFirstFavoriteListener(v, this, holder, container))

                        true
                    }

                    // A click toggles in both directions. It reads commonId from the row now at
                    // holder.adapterPosition rather than from the captured container. It is
                    // skipped at -1, when the holder has no current adapter position.
                    holder.mFavorite!!.setOnClickListener { v ->
                        if (v.context != null) {
                            if (holder.adapterPosition != -1) {
                                Favoris.toggleCompetition(v.context, ServiceConfig.sportId, mEventList[holder.adapterPosition].commonId!!, OnBindViewHolderSecondFavoriteListener(v, this, holder, container))
                            }
                        }
                    }
                }
            }
        } else if (viewType == TYPE_COMPETITION) {
            // Competition rows only need their title and subtitle. Any spinner state lives in the
            // separate spinner view type.
            bindCompetition(holder, container.title, container.subTitle)

        } else if (viewType == TYPE_COMPETITION_WITH_SPINNER) {
            bindCompetitionWithSpinner(holder, container)

        } else if (viewType == TYPE_EVENT || viewType == TYPE_EVENT_LAST) {
            bindEvent(holder, container.event)
        }
    }

    /**
     * Requires a non-null event, since event!! throws otherwise. getItemViewType gives event view
     * types only to rows whose event is set, so rows built by this adapter satisfy it.
     */
    open fun bindEvent(holder: RankingRankingEventlistAdapter.ViewHolder, event: Event?) {
        val context = holder.itemView.context
        event!!

        // The presence of event.date decides visibility, but the text is formatted from
        // event.dateTime. INVISIBLE keeps the space taken, so the columns stay aligned.
        if (event.date != null) {
            holder.eventDate!!.visibility = View.VISIBLE
            holder.eventHour!!.visibility = View.VISIBLE

            // The format uses a 24-hour clock in the language from Parameters and the default time
            // zone. A kickoff at 20:45 on the third of March gives "20:45" and "03/03".
            val sdfHour = SimpleDateFormat("HH:mm", Locale(Parameters.getLanguageCodeForDate(holder.itemView.context)))
            holder.eventHour!!.text = sdfHour.format(event.dateTime.toDate())
            val sdfDate = SimpleDateFormat("dd/MM", Locale(Parameters.getLanguageCodeForDate(holder.itemView.context)))
            holder.eventDate!!.text = sdfDate.format(event.dateTime.toDate())

        } else {
            holder.eventDate!!.visibility = View.INVISIBLE
            holder.eventHour!!.visibility = View.INVISIBLE
        }

        // Holders are recycled, so both plain names are shown again and both highlighted names
        // hidden. Otherwise the abort and withdraw states of an earlier event would persist.
        holder.eventHomeName!!.visibility = View.VISIBLE
        holder.eventAwayName!!.visibility = View.VISIBLE

        holder.eventHomeNameWin!!.visibility = View.GONE
        holder.eventAwayNameWin!!.visibility = View.GONE

        holder.eventHomeName!!.text = event.homeTeam?.name
        holder.eventAwayName!!.text = event.awayTeam?.name


        // Picasso loads the team image URL built by ImageHelper, or the sport's default icon when
        // the team has no image URL. Both are skipped if the layout has no logo view.
        if (holder.eventHomeLogo != null) {
            if (event.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.sportId))
                        .into(holder.eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport())
                        .into(holder.eventHomeLogo)
            }
        }

        if (holder.eventAwayLogo != null) {
            if (event.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.sportId))
                        .into(holder.eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport())
                        .into(holder.eventAwayLogo)
            }
        }

        // Resets the colour and the live indicator on every bind. Only the RUNNING branch below
        // changes them again.
        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
        holder.eventTimeIndicator!!.visibility = View.GONE
        // INCOMMING hides the time area. Every other listed state shows it with a state text.
        // States not listed leave the time area as the recycled view had it.
        when (event.state) {
            Event.State.INCOMMING -> {
                holder.eventTimeContainer!!.visibility = View.GONE
            }
            Event.State.RUNNING -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                // Elapsed minutes = ((now ms − kickoff ms) / 1000 + Configs.offsetGMT) / 60, using
                // integer division. offsetGMT is added after the conversion, so it counts in
                // seconds. Kickoff 30 minutes ago with offset 0 gives 1800000 / 1000 = 1800, then
                // 1800 / 60 = 30.
                holder.eventTime!!.text = String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                holder.eventTimeIndicator!!.visibility = View.VISIBLE
            }
            Event.State.FINISHED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END)
            }
            Event.State.DELAYED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_DELAYED)
            }
            // The _1 states move the home name into its highlighted view by copying the text
            // already set above; the _2 states do the same for the away name.
            Event.State.ABORT_1 -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
                holder.eventHomeName!!.visibility = View.GONE
                holder.eventHomeNameWin!!.visibility = View.VISIBLE
                holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
            }
            Event.State.ABORT_2 -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
                holder.eventAwayName!!.visibility = View.GONE
                holder.eventAwayNameWin!!.visibility = View.VISIBLE
                holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
            }
            Event.State.INTERUPT -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }
            Event.State.ABORT -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }
            Event.State.CANCELED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }
            Event.State.WITHDRAW_1 -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
                holder.eventHomeName!!.visibility = View.GONE
                holder.eventHomeNameWin!!.visibility = View.VISIBLE
                holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
            }
            Event.State.WITHDRAW_2 -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
                holder.eventAwayName!!.visibility = View.GONE
                holder.eventAwayNameWin!!.visibility = View.VISIBLE
                holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
            }
            else -> {}
        }

        if (holder.eventVideo != null) {
            // A null hasVideo counts as false.
            if (event.hasVideo != null && event.hasVideo!!) {
                holder.eventVideo!!.visibility = View.VISIBLE
            } else {
                holder.eventVideo!!.visibility = View.GONE
            }
        }

        // Favouriting is offered only for upcoming and running events. Event ids must be non-null
        // here, since event.id!! throws otherwise.
        when (event.state) {
            Event.State.INCOMMING, Event.State.RUNNING -> {
                holder.eventFavContainer!!.visibility = View.VISIBLE
                if (Favoris.isEventFavoris(holder.itemView.context, ServiceConfig.sportId, event.id!!)) {
                    holder.eventFav!!.setImageResource(R.drawable.star_full)
                } else {
                    holder.eventFav!!.setImageResource(R.drawable.star_empty_dark)
                }
                // As with the competition star, a long press only adds, and a plain click toggles.
                holder.eventFavClickZone!!.setOnLongClickListener { v ->
                    if (!Favoris.isEventFavoris(v.context, ServiceConfig.sportId, event.id!!))
                        Favoris.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, BindEventFirstFavoriteListener(v, this, holder, event))

                    true
                }
                holder.eventFavClickZone!!.setOnClickListener { v ->
                    Favoris.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, BindEventSecondFavoriteListener(v, this, holder, event))
                }
            }
            else -> {
                // Both click handlers are removed so that a recycled row does not keep the
                // handlers of a previous upcoming event.
                holder.eventFavContainer!!.visibility = View.GONE
                holder.eventFavClickZone!!.setOnClickListener(null)
                holder.eventFavClickZone!!.setOnLongClickListener(null)
            }
        }

        // Set on every bind, so the lambda captures this row's current event.
        holder.itemView.setOnClickListener { view ->
            mListener?.onEventSelected(event)
        }
    }

    /**
     * Shows the subtitle only when present; GONE removes its space. Visibility is set both ways
     * because holders are recycled.
     */
    private fun bindCompetition(holder: RankingRankingEventlistAdapter.ViewHolder, title: String?, subtitle: String?) {
        holder.competitionTitle!!.text = title
        if (subtitle == null) {
            holder.competitionSubTitle!!.visibility = View.GONE
        } else {
            holder.competitionSubTitle!!.visibility = View.VISIBLE
            holder.competitionSubTitle!!.text = subtitle
        }

        holder.itemView.isSelected = true
    }

    /**
     * Regroups competitionDetail.eventList on every bind, fills the spinner with one entry per
     * group, and selects the group stored in the header container. It then installs a listener
     * that swaps the event rows below the header. Nothing is set when the detail, its type or its
     * eventList is null.
     */
    private fun bindCompetitionWithSpinner(holder: RankingRankingEventlistAdapter.ViewHolder, container: Container) {
        if (container.competitionDetail != null && container.competitionDetail!!.type != null) {
            when (container.competitionDetail!!.type) {
                CompetitionDetail.Type.DAY ->

                    if (container.competitionDetail!!.eventList != null) {
                        // This label plus a space is both the spinner text prefix and what the
                        // listener strips to recover the day number. With a label "Day", entry
                        // "Day 12" becomes "12" and then 12. The two uses must build the same
                        // string.
                        val stringTextDay = holder.itemView.context.getResources().getString(R.string.COMPETITION_EVENT_LIST_DAY) + " "

                        // Maps each day number to its events in eventList order. eventDays gets
                        // one label per day, in the order each day is first seen, before sorting.
                        val listMap = HashMap<Int, ArrayList<Event>>()
                        val eventDays: ArrayList<String> = ArrayList()
                        for (event in container.competitionDetail!!.eventList!!) {
                            if (!listMap.containsKey(event.day)) {
                                listMap[event.day] = ArrayList()
                                eventDays.add(stringTextDay + event.day)
                            }
                            listMap[event.day]!!.add(event)

                        }
                        // Order the spinner entries by day number
                        eventDays.sortWith(Comparator { o1, o2 ->
                            o1.replace(stringTextDay, "").toInt().compareTo(o2.replace(stringTextDay, "").toInt())
                        })

                        // The ArrayAdapter shows each label string as it is.
                        val dataAdapterDay = ArrayAdapter(holder.itemView.context, android.R.layout.simple_spinner_dropdown_item, eventDays)
                        dataAdapterDay.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        holder.competitionSpinner!!.adapter = dataAdapterDay

                        // getPosition matches by string equality, so container.day is turned into
                        // the same "label day" form first.
                        val spinnerPosition = dataAdapterDay.getPosition(stringTextDay + container.day)
                        holder.competitionSpinner!!.setSelection(spinnerPosition)

                        // The guard makes a selection of the day already shown, at the same header
                        // position, do nothing. This matters because a Spinner can report a
                        // selection, such as its initial one, that no user made.
                        holder.competitionSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                                // index is the position of the first event row under this header:
                                // the header position plus 1, or -1 if no row carries this
                                // competitionId.
                                var index = getIndexFromCompetitionId(container.competitionId)
                                val sizeListEvent = container.sizeListEvents
                                val eventDay: Int? = Integer.valueOf((adapterView?.getItemAtPosition(i) as String?)?.replace(stringTextDay, ""))

                                // && binds tighter than ||, so this reads: day changed OR (header
                                // found AND its position differs from indexStart). The header
                                // moving after rows were added above it is enough to splice again.
                                if (container.day != eventDay || index != -1 &&
                                        container.indexStart != index) {
                                    // Replace the events shown under this competition with the selected day's events
                                    container.indexStart = index
                                    // Each removeAt(index) shifts the next row down into index, so
                                    // sizeListEvents removals clear the old group. With index 5
                                    // and 3 old events, the rows at 5, 6 and 7 go. The size check
                                    // stops early if the list ends first.
                                    for (i in 0 until sizeListEvent) {
                                        if (index < mEventList.size)
                                            mEventList.removeAt(index)
                                    }
                                    // Inserting at an increasing index keeps the group's order,
                                    // and the last row gets isLast so it uses the bottom card.
                                    val iterator = listMap[eventDay]!!.iterator()
                                    while (iterator.hasNext()) {
                                        val event = iterator.next()
                                        val tmp = Container()
                                        tmp.event = event
                                        tmp.isLast = !iterator.hasNext()

                                        mEventList.add(index, tmp)
                                        index += 1
                                    }
                                    // Storing the new day and count lets the next selection
                                    // compare against the group now shown and remove the right
                                    // number of rows.
                                    container.day = eventDay!!
                                    container.sizeListEvents = listMap[eventDay]!!.size
                                    // The row count can change by any amount, so the whole list is
                                    // refreshed.
                                    notifyDataSetChanged()

                                }
                            }

                            override fun onNothingSelected(adapterView: AdapterView<*>?) {

                            }
                        }

                    }
                // Same mechanism as the day case, with events grouped by the local date of their
                // dateTime. Spinner entries are LocalDate objects, shown through toString in
                // yyyy-MM-dd form, in the order they are first seen, without sorting.
                CompetitionDetail.Type.DATE -> if (container.competitionDetail!!.eventList != null) {

                    val listMap = HashMap<LocalDate, ArrayList<Event>>()
                    val eventDays = ArrayList<LocalDate>()
                    for (event in container.competitionDetail!!.eventList!!) {
                        if (!listMap.containsKey(event.dateTime.toLocalDate())) {
                            listMap[event.dateTime.toLocalDate()] = ArrayList()
                            eventDays.add(event.dateTime.toLocalDate())
                        }
                        listMap[event.dateTime.toLocalDate()]!!.add(event)

                    }

                    val dataAdapterDate = ArrayAdapter(holder.itemView.context, android.R.layout.simple_spinner_dropdown_item, eventDays)
                    dataAdapterDate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    holder.competitionSpinner!!.adapter = dataAdapterDate

                    // Looks up container.date by LocalDate equality among the spinner items.
                    val spinnerPosition = dataAdapterDate.getPosition(container.date)
                    holder.competitionSpinner!!.setSelection(spinnerPosition)

                    holder.competitionSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                            var index = getIndexFromCompetitionId(container.competitionId)
                            val sizeListEvent = container.sizeListEvents
                            // Items are the LocalDate keys, so the selected item can be used
                            // directly as the map key.
                            val eventDate: LocalDate? = adapterView!!.getItemAtPosition(i) as LocalDate

                            if (container.date != eventDate ||
                                    index != -1 && container.indexStart != index) {

                                container.indexStart = index
                                for (i in 0 until sizeListEvent) {
                                    if (index < mEventList.size)
                                        mEventList.removeAt(index)
                                }
                                val iterator = listMap.get(eventDate!!)!!.iterator()
                                while (iterator.hasNext()) {
                                    val event = iterator.next()
                                    val tmp = Container()
                                    tmp.event = event
                                    tmp.isLast = !iterator.hasNext()

                                    mEventList.add(index, tmp)
                                    index += 1
                                }
                                container.date = eventDate
                                container.sizeListEvents = listMap[eventDate]!!.size
                                notifyDataSetChanged()

                            }
                        }

                        override fun onNothingSelected(adapterView: AdapterView<*>?) {

                        }

                    }

                }
                // Groups by round name; LinkedHashMap keeps rounds in the order first seen in
                // eventList.
                CompetitionDetail.Type.CUP ->
                    if (container.competitionDetail!!.eventList != null) {
                        val listMap = LinkedHashMap<String, ArrayList<Event>>()
                        // Declared outside the listener and reassigned on each selection, so every
                        // callback starts again from the current header position.
                        var index: Int
                        val eventCups = ArrayList<String>()
                        for (event in container.competitionDetail!!.eventList!!) {
                            if (!listMap.containsKey(event.round)) {
                                // A null round throws at round!! inside the try. The exception is
                                // logged and recorded with Crashlytics, and no round entry is
                                // added for it.
                                try {
                                    listMap[event.round!!] = ArrayList()
                                    eventCups.add(event.round!!)
                                } catch (e: Exception) {
                                    Log.e("ZALVOTIX", "", e)
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                }

                            }
                            listMap[event.round]!!.add(event)

                        }
                        // The spinner gets an adapter and a listener only when at least one round
                        // was found.
                        if (!eventCups.isEmpty()) {
                            val dataAdapterCup = ArrayAdapter(holder.itemView.context, android.R.layout.simple_spinner_dropdown_item, eventCups)
                            dataAdapterCup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            holder.competitionSpinner!!.adapter = dataAdapterCup

                            val spinnerPosition = dataAdapterCup.getPosition(container.round)
                            holder.competitionSpinner!!.setSelection(spinnerPosition)

                            holder.competitionSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                                    index = getIndexFromCompetitionId(container.competitionId)
                                    val sizeListEvent = container.sizeListEvents
                                    val eventCupName = adapterView!!.getItemAtPosition(i) as String
                                    if (container.round != eventCupName ||
                                            index != -1 && container.indexStart != index) {
                                        container.indexStart = index
                                        for (i in 0 until sizeListEvent) {
                                            if (index < mEventList.size)
                                                mEventList.removeAt(index)
                                        }
                                        val iterator = listMap.get(eventCupName)!!.iterator()
                                        while (iterator.hasNext()) {
                                            val event = iterator.next()
                                            val tmp = Container()
                                            tmp.event = event
                                            tmp.isLast = !iterator.hasNext()

                                            mEventList.add(index, tmp)
                                            index += 1
                                        }
                                        container.round = eventCupName
                                        container.sizeListEvents = listMap[eventCupName]!!.size
                                        notifyDataSetChanged()
                                    }
                                }

                                override fun onNothingSelected(adapterView: AdapterView<*>?) {

                                }

                            }
                        }
                    }
            }
        }
    }

    // Returns the position right after the header of the given competition, or -1
    private fun getIndexFromCompetitionId(competitionId: Int): Int {
        for (i in 0 until mEventList.size) {
            // Rows without a competitionId keep the default 0 and are skipped. Only
            // spinner-capable headers built in single-competition mode set it, so a match is
            // always a header, and i + 1 is its first event row.
            if (mEventList[i].competitionId != 0) {
                if (mEventList[i].competitionId == competitionId)
                    return i + 1
            }
        }

        return -1
    }

    override fun getItemCount(): Int {
        return mEventList.size
    }

    /**
     * Rows with an event are event rows, using the bottom card when isLast is set. Rows with
     * neither title nor subTitle are the competition title row. Other headers use hasSpinner: a
     * single-competition header with several groups gets the spinner type, and others get the
     * plain competition type.
     */
    override fun getItemViewType(position: Int): Int {
        val container = mEventList[position]
        if (container.event != null) {
            return if (container.isLast) TYPE_EVENT_LAST else TYPE_EVENT
        } else {
            if (container.title == null && container.subTitle == null) {
                return TYPE_TITLE
            }
            return if (container.hasSpinner) {
                TYPE_COMPETITION_WITH_SPINNER
            } else {
                TYPE_COMPETITION
            }
        }
    }

    /**
     * Appends rows and never clears existing ones, so clearList is needed before loading different
     * data. With a null context or detail, or a null type, it only refreshes. When
     * onlyOneCompetition is true it adds a title row, one header and the events of one group.
     * Otherwise it adds every group as a plain header followed by its events.
     */
    fun addEvent(context: Context?, competitionDetail: CompetitionDetail?, onlyOneCompetition: Boolean) {
        if (context == null || competitionDetail == null || competitionDetail.type == null) {
            notifyDataSetChanged()
            return
        }
        when (competitionDetail.type) {

            CompetitionDetail.Type.DAY -> if (competitionDetail.eventList != null) {

                // Buckets events by day number, in eventList order within each day.
                val listMap = HashMap<Int, ArrayList<Event>>()

                for (event in competitionDetail.eventList!!) {
                    if (!listMap.containsKey(event.day)) {
                        listMap[event.day] = ArrayList()
                    }
                    listMap[event.day]!!.add(event)
                }

                if (onlyOneCompetition) {

                    val c = Container()
                    if( competitionDetail.season != null)
                        // Requires season.competition to be non-null whenever season is set, since
                        // competition!! throws otherwise.
                        c.competitionName = checkName(competitionDetail.season!!.competition!!, competitionDetail)
                    else
                        c.competitionName = competitionDetail.name

                    // callId becomes the id that the title row's favourite star toggles.
                    c.commonId = competitionDetail.callId
                    mEventList.add(c)
                    if (competitionDetail.day == null && listMap.isNotEmpty()) {
                        // Without a day, the group shown is the first key in HashMap iteration
                        // order, which need not be the first day received. An empty eventList
                        // leaves no key, and then no header is added.
                        val eventDay = getFirstKeyMapDay(listMap)!!
                        val t = Container()
                        t.title = context.getString(R.string.COMPETITION_EVENT_LIST_DAY) + " " + eventDay
                        t.day = eventDay
                        // With one day there is nothing to switch to, so the header falls back to
                        // the plain competition type.
                        t.hasSpinner = listMap.size > 1
                        t.competitionDetail = competitionDetail
                        t.competitionId = competitionDetail.id
                        // Records how many event rows follow, so the spinner listener knows how
                        // many rows to remove.
                        t.sizeListEvents = listMap[eventDay]!!.size
                        mEventList.add(t)
                        val iterator = listMap[eventDay]!!.iterator()
                        while (iterator.hasNext()) {
                            val event = iterator.next()
                            val tmp = Container()
                            tmp.event = event
                            tmp.isLast = !iterator.hasNext()
                            mEventList.add(tmp)
                        }
                    } else if (competitionDetail.day != null) {
                        val eventDay = competitionDetail.day!!
                        val t = Container()
                        t.title = context.getString(R.string.COMPETITION_EVENT_LIST_DAY) + " " + eventDay
                        t.day = eventDay
                        t.hasSpinner = listMap.size > 1
                        t.competitionDetail = competitionDetail
                        t.competitionId = competitionDetail.id
                        if (listMap[eventDay] != null) {
                            t.sizeListEvents = listMap[eventDay]!!.size
                        }
                        t.competitionName = c.competitionName
                        mEventList.add(t)
                        if (listMap[eventDay] != null) {
                            val iterator = listMap[eventDay]!!.iterator()
                            while (iterator.hasNext()) {
                                val event = iterator.next()
                                val tmp = Container()
                                tmp.event = event
                                tmp.isLast = !iterator.hasNext()
                                tmp.competitionName = c.competitionName
                                mEventList.add(tmp)
                            }
                        }
                    }
                } else {
                    // TreeSet orders the day numbers ascending, so days 3, 1 and 2 are added as 1,
                    // 2, 3.
                    for (eventDay in TreeSet(listMap.keys)) {

                        if (eventDay != null) {


                            val t = Container()
                            if (context != null)
                                t.title = context.getString(R.string.COMPETITION_EVENT_LIST_DAY) + " " + eventDay

                            t.day = eventDay
                            // These headers keep competitionId 0, so getIndexFromCompetitionId
                            // never matches them.
                            t.hasSpinner = false
                            mEventList.add(t)
                            val iterator = listMap[eventDay]!!.iterator()
                            while (iterator.hasNext()) {
                                val event = iterator.next()
                                val tmp = Container()
                                tmp.event = event
                                tmp.isLast = !iterator.hasNext()

                                mEventList.add(tmp)
                            }
                        }
                    }
                }
            }

            // Buckets events by the local date of dateTime. In single-competition mode the shown
            // group is always competitionDetail.date, with no fallback to the first date.
            CompetitionDetail.Type.DATE -> if (competitionDetail.eventList != null) {
                val listMap = HashMap<LocalDate, ArrayList<Event>>()

                for (event in competitionDetail.eventList!!) {
                    if (!listMap.containsKey(event.dateTime.toLocalDate())) {
                        listMap[event.dateTime.toLocalDate()] = ArrayList()
                    }
                    listMap[event.dateTime.toLocalDate()]!!.add(event)
                }

                if (onlyOneCompetition) {

                    val c = Container()
                    if( competitionDetail.season != null )
                        c.competitionName = checkName(competitionDetail.season!!.competition!!, competitionDetail)
                    else
                        c.competitionName = competitionDetail.name

                    c.commonId = competitionDetail.callId
                    mEventList.add(c)

                    val localDate: LocalDate

                    localDate = competitionDetail.date
                    val t = Container()
                    t.title = localDate.toString()
                    t.date = localDate
                    t.hasSpinner = listMap.size > 1
                    t.competitionDetail = competitionDetail
                    t.competitionId = competitionDetail.id
                    // A date without events gets a header with sizeListEvents 0 and no event rows.
                    if (listMap[localDate] != null) {
                        t.sizeListEvents = listMap[localDate]!!.size
                    }
                    mEventList.add(t)
                    if (listMap[localDate] != null) {
                        val iterator = listMap[localDate]!!.iterator()
                        while (iterator.hasNext()) {
                            val event = iterator.next()
                            val tmp = Container()
                            tmp.event = event
                            tmp.isLast = !iterator.hasNext()

                            mEventList.add(tmp)
                        }
                    }
                } else {
                    // LocalDate is Comparable, so TreeSet adds the dates in chronological order.
                    for (localDate in TreeSet(listMap.keys)) {
                        val t = Container()
                        t.title = localDate.toString()
                        t.date = localDate
                        t.hasSpinner = false
                        mEventList.add(t)
                        val iterator = listMap[localDate]!!.iterator()
                        while (iterator.hasNext()) {
                            val event = iterator.next()
                            val tmp = Container()
                            tmp.event = event
                            tmp.isLast = !iterator.hasNext()

                            mEventList.add(tmp)
                        }
                    }
                }

            }

            // Round names keep the order of their first appearance in eventList.
            CompetitionDetail.Type.CUP -> if (competitionDetail.eventList != null) {

                val listMap = LinkedHashMap<String, ArrayList<Event>>()

                for (event in competitionDetail.eventList!!) {
                    if (!listMap.containsKey(event.round)) {
                        listMap[event.round!!] = ArrayList()
                    }
                    listMap[event.round]!!.add(event)
                }

                if (onlyOneCompetition) {

                    val c = Container()
                    if( competitionDetail.season != null)
                        c.competitionName = checkName(competitionDetail.season!!.competition!!, competitionDetail)
                    else
                        c.competitionName = competitionDetail.name

                    c.commonId = competitionDetail.callId
                    mEventList.add(c)
                    if (competitionDetail.actualCupRound == null && listMap.isNotEmpty()) {
                        // Without actualCupRound the first round in eventList order is shown. An
                        // empty eventList adds no header.
                        val eventDay = getFirstKeyMapCup(listMap)!!
                        val t = Container()
                        t.title = eventDay
                        t.round = eventDay
                        t.hasSpinner = listMap.size > 1
                        t.competitionDetail = competitionDetail
                        t.competitionId = competitionDetail.id
                        t.sizeListEvents = listMap[eventDay]!!.size
                        mEventList.add(t)
                        val iterator = listMap[eventDay]!!.iterator()
                        while (iterator.hasNext()) {
                            val event = iterator.next()
                            val tmp = Container()
                            tmp.event = event
                            tmp.isLast = !iterator.hasNext()

                            mEventList.add(tmp)
                        }
                    } else if (competitionDetail.actualCupRound != null) {
                        val eventDay = competitionDetail.actualCupRound!!
                        val t = Container()
                        t.title = eventDay
                        t.round = eventDay
                        t.hasSpinner = listMap.size > 1
                        t.competitionDetail = competitionDetail
                        t.competitionId = competitionDetail.id
                        // Here actualCupRound must be one of the rounds found in eventList, since
                        // listMap[eventDay]!! throws otherwise. The day branch instead checks for
                        // a missing group.
                        t.sizeListEvents = listMap[eventDay]!!.size
                        mEventList.add(t)
                        val iterator = listMap[eventDay]!!.iterator()
                        while (iterator.hasNext()) {
                            val event = iterator.next()
                            val tmp = Container()
                            tmp.event = event
                            tmp.isLast = !iterator.hasNext()

                            mEventList.add(tmp)
                        }
                    }
                } else {
                    // Every round becomes a plain header in first-seen order, without sorting.
                    for (eventCup in listMap.keys) {
                        val t = Container()
                        t.title = eventCup
                        t.round = eventCup
                        t.hasSpinner = false
                        mEventList.add(t)
                        val iterator = listMap[eventCup]!!.iterator()
                        while (iterator.hasNext()) {
                            val event = iterator.next()
                            val tmp = Container()
                            tmp.event = event
                            tmp.isLast = !iterator.hasNext()

                            mEventList.add(tmp)
                        }
                    }
                }
            }
        }

        // One refresh after all rows are appended, whichever branch ran.
        notifyDataSetChanged()
    }

    /**
     * Returns the first key in the map's iteration order, or null for an empty map. For a HashMap
     * that order follows hashing, not insertion; for a LinkedHashMap it is insertion order.
     */
    private fun getFirstKeyMapDay(listMap: Map<Int, List<Event>>): Int? {
        for (key in listMap.keys) {
            return key
        }
        return null
    }

    private fun getFirstKeyMapDate(listMap: Map<LocalDate, List<Event>>): LocalDate? {
        for (key in listMap.keys) {
            return key
        }
        return null
    }


    private fun getFirstKeyMapCup(listMap: Map<String, List<Event>>): String? {
        for (key in listMap.keys) {
            return key
        }
        return null
    }

    /**
     * Empties the rows and refreshes; listeners and the loading flag are left as they are.
     */
    fun clearList() {
        mEventList.clear()
        notifyDataSetChanged()
    }


    /**
     * Returns the first row whose day matches. Rows that never set day hold 0, so asking for day 0
     * matches the first such row, such as the title row. A day that is not found also gives 0, the
     * top of the list.
     */
    fun getDayPosition(day: Int): Int {
        if (mEventList != null) {
            for (i in 0 until mEventList.size) {
                if (mEventList[i].day == day)
                    return i
            }
        }

        return 0
    }

    /**
     * A null or unmatched round gives 0, the same as a match on the first row.
     */
    fun getCupRoundNamePosition(cupRoundName: String?): Int {
        if (cupRoundName != null && mEventList != null) {
            for (i in 0 until mEventList.size) {
                if (cupRoundName == mEventList[i].round)
                    return i
            }
        }

        return 0
    }

    /**
     * Compares with LocalDate equality; a null or unmatched date gives 0.
     */
    fun getDatePosition(date: LocalDate?): Int {
        if (date != null && mEventList != null) {
            for (i in 0 until mEventList.size) {
                if (date == mEventList[i].date)
                    return i
            }
        }

        return 0
    }

    /**
     * Chooses the title row text. Country-level competitions use the detail name, or the country
     * name when that is empty. Otherwise, with competition "Cup": a detail named "Cup" or null
     * gives "Cup", "Cup Final" gives "Cup Final", and "Group A" gives "Cup - Group A".
     */
    private fun checkName(competition: Competition, competitionDetail: CompetitionDetail): String? {
        return if (competition.country?.isCompetition != null && competition.country?.isCompetition == true) {
            if (TextUtils.isEmpty(competitionDetail.name))
                competition.country?.name
            else
                competitionDetail.name

        } else if (competitionDetail.name == null || competitionDetail.name == competition.name)
            competition.name
        else if (competitionDetail.name!!.contains(competition.name!!))
            competitionDetail.name
        else
            competition.name + " - " + competitionDetail.name

    }

    /**
     * Returns the live backing list itself, so changes made through it reach the adapter without
     * any notify call.
     */
    val eventList: ArrayList<Container>
        get() = mEventList

    fun setListener(listener: Listener?) {
        this.mListener = listener
    }

    /**
     * Must be called once a requested page is added, or the scroll listener never asks again.
     */
    fun setLoaded() {
        loading = false
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    /**
     * Fields are filled only for the viewType passed in, and the others stay null. The bind method
     * for each type dereferences only its own fields with !!.
     */
    open class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        var progressBar: ProgressBar? = null
        var mTitle: TextView? = null
        var mFavorite: ImageView? = null

        var competitionTitle: TextView? = null
        var competitionSubTitle: TextView? = null

        var competitionSpinner: Spinner? = null


        var eventFavClickZone: View? = null
        var eventFavContainer: View? = null
        var eventFav: ImageView? = null
        @JvmField
        var eventTimeContainer: View? = null
        var eventTimeIndicator: View? = null
        @JvmField
        var eventTime: TextView? = null

        var eventDate: TextView? = null

        var eventHour: TextView? = null

        @JvmField
        var eventHomeName: TextView? = null
        @JvmField
        var eventHomeNameWin: TextView? = null
        @JvmField
        var eventHomeScore: TextView? = null

        @JvmField
        var eventAwayName: TextView? = null
        @JvmField
        var eventAwayNameWin: TextView? = null
        var eventHomeLogo: ImageView? = null
        var eventAwayLogo: ImageView? = null
        @JvmField
        var eventAwayScore: TextView? = null
        var eventVideo: View? = null

        /**
         * The ids looked up must exist in the content layout that onCreateViewHolder inflates for
         * the same type; a missing id leaves the field null.
         */
        init {
            if (viewType == TYPE_LOADER) {
                this.progressBar = itemView.findViewById(R.id.progressBar1)
            } else if (viewType == TYPE_TITLE) {
                this.mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                this.mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
            } else if (viewType == TYPE_COMPETITION) {
                this.competitionTitle = itemView.findViewById(R.id.ranking_ranking_event_list_competition_cell_title)
                this.competitionSubTitle = itemView.findViewById(R.id.ranking_ranking_event_list_competition_cell_subtitle)
            } else if (viewType == TYPE_COMPETITION_WITH_SPINNER) {
                this.competitionSpinner = itemView.findViewById(R.id.ranking_ranking_event_list_competition_cell_spinner)
            } else if (viewType == TYPE_EVENT || viewType == TYPE_EVENT_LAST) {

                this.eventFavClickZone = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_fav_click_container)
                this.eventFavContainer = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_fav_container)
                this.eventFav = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_fav)
                this.eventTimeContainer = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_time_container)
                this.eventTimeIndicator = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_indicator)
                this.eventTime = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_time)
                this.eventDate = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_date)
                this.eventHour = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_hour)
                this.eventHomeName = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_home_name)
                this.eventHomeNameWin = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_home_name_win)
                this.eventHomeScore = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_home_score)
                this.eventAwayName = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_away_name)
                this.eventAwayNameWin = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_away_name_win)
                this.eventHomeLogo = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_home_logo)
                this.eventAwayLogo = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_away_logo)
                this.eventAwayScore = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_away_score)
                this.eventVideo = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_video)
            }
        }
    }

    /**
     * One list row. Event rows use event and isLast. Headers use title, day, date or round,
     * hasSpinner, and in single-competition mode competitionDetail, competitionId, sizeListEvents
     * and indexStart. The title row uses competitionName and commonId.
     */
    class Container {
        /**
         * 0 means no day was set; getDayPosition treats it like any other value.
         */
        var day: Int = 0
        var date: LocalDate? = null
        var round: String? = null
        var title: String? = null
        var subTitle: String? = null
        var commonId: Int? = null
        var competitionName: String? = null

        /**
         * Defaults to true. A header with a title that never sets hasSpinner to false therefore
         * gets the spinner view type.
         */
        var hasSpinner: Boolean =  true
        var event: Event? = null
        var isLast: Boolean = false
        /**
         * Number of event rows currently under this header, which the spinner listeners remove
         * before inserting a new group.
         */
        var sizeListEvents: Int = 0
        /**
         * Position of the first event row at the last splice. A different current position makes
         * the next selection splice again.
         */
        var indexStart: Int = 0
        var competitionId: Int = 0
        var competitionDetail: CompetitionDetail? = null
    }

    /**
     * onEventSelected is called with the bound event when an event row is tapped.
     */
    interface Listener {
        fun onEventSelected(event: Event)
        fun askNotificationPermission()
    }

    companion object {

        @JvmStatic
        protected val TYPE_COMPETITION = 0
        @JvmStatic
        protected val TYPE_EVENT = 1
        @JvmStatic
        protected val TYPE_EVENT_LAST = 2
        @JvmStatic
        protected val TYPE_LOADER = 3
        @JvmStatic
        protected val TYPE_TITLE = 4
        @JvmStatic
        protected val TYPE_COMPETITION_WITH_SPINNER = 5

        @JvmStatic
        protected val TIME_GREEN_LEVEL = 1
        @JvmStatic
        protected val TIME_GREY_LEVEL = 2
        @JvmStatic
        protected val TIME_RED_LEVEL = 3
    }
}
