/*
 * Binds bracket match entries (EventData) to RecyclerView cells, one cell per list item.
 * onCreateViewHolder inflates the cell layout and passes the current bracket and text colors into
 * each new BracketsCellViewHolder. onBindViewHolder hands each cell to setFields, which fills
 * logos, names with their suffixes, the final-set styling, per-set scores and click listeners, and
 * calls updateDisplaySetEnd to style each set's score pair. The list can be swapped with setList,
 * while the colors set through their setters reach only holders created afterwards.
 */
package com.zalvotix.bracketslib.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.bracketslib.EventListener
import com.zalvotix.bracketslib.R
import com.zalvotix.bracketslib.TeamListener
import com.zalvotix.bracketslib.fragment.BracketsColomnFragment
import com.zalvotix.bracketslib.model.EventData
import com.zalvotix.bracketslib.utils.ImageHelper
import com.zalvotix.bracketslib.viewholder.BracketsCellViewHolder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.squareup.picasso.Picasso

/**
 * The adapter keeps the list it is given and reads it by position on every bind, in delayed
 * animation callbacks and in click handlers. Team and event taps go to the optional listeners, and
 * a null listener makes a tap do nothing.
 */
class BracketsCellAdapter(private val fragment: BracketsColomnFragment, private val context: Context, private var list: ArrayList<EventData>, private var teamListener: TeamListener?, private var eventListener: EventListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Holds the Boolean returned by the most recent postDelayed call in setFields; the shown code
     * only writes it.
     */
    private var animationPosted = false

    /**
     * Both colors are read only in onCreateViewHolder, so setBracketColor and setTextColor must
     * run before holders are created; holders already built keep the values they were given, and
     * the default is 0 until a setter runs.
     */
    private var bracketColor = 0
    private var textColor = 0

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the view itself; every holder
     * created here is a BracketsCellViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_cell_brackets, parent, false)
        return BracketsCellViewHolder(view,bracketColor,textColor)
    }

    /**
     * Only BracketsCellViewHolder instances are filled; any other holder type would be left
     * unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is BracketsCellViewHolder){
            setFields(holder,position)
        }
    }

    /**
     * Every view state is written on each bind, both when data is present and when it is absent,
     * so a recycled cell never keeps the previous item's logo, name, style, visibility or set
     * scores.
     */
    private fun setFields(viewHolder: BracketsCellViewHolder?,position: Int) {

        // Start the cell animation shortly after binding
        val item = list[position]
        // postDelayed returns true when the runnable was queued, and that result is what gets
        // stored in animationPosted.
        animationPosted = Handler().postDelayed({
            // Runs 100 ms after binding on the thread that bound the cell. It applies the height of
            // the item bound here, and only while the holder still shows that item.
            if (viewHolder!!.adapterPosition == position && list.getOrNull(position) === item) {
                viewHolder.setAnimation(item.height)
            }
        },100)

        // A logo is requested only for a non-null, non-empty URL, which ImageHelper turns into a
        // full address for the tennis sport id; otherwise the image is cleared so the recycled
        // view drops the earlier team's logo.
        if (list[position].teamHome?.team?.imageURL != null && list[position].teamHome?.team?.imageURL!!.isNotEmpty()){
            Picasso.get().load(ImageHelper.getTeamImageURL(list[position].teamHome?.team?.imageURL,ServiceConfig.TENNIS_SPORT_ID)).into(viewHolder?.teamOneLogo)
        }else{
            viewHolder?.teamOneLogo?.setImageDrawable(null)
        }

        if (list[position].teamAway?.team?.imageURL != null && list[position].teamAway?.team?.imageURL!!.isNotEmpty()){
            Picasso.get().load(ImageHelper.getTeamImageURL(list[position].teamAway?.team?.imageURL,ServiceConfig.TENNIS_SPORT_ID)).into(viewHolder?.teamTwoLogo)
        }else{
            viewHolder?.teamTwoLogo?.setImageDrawable(null)
        }

        //HOME
        if(list[position].teamHome?.team != null){
            var name = list[position].teamHome?.team!!.name
            // A seed number takes priority over the tennisType code. For example, a team named
            // Player with seeded 3 shows "Player (3)" whatever its tennisType is.
            if(list[position].teamHome?.team!!.seeded != null){
                val seed = list[position].teamHome?.team!!.seeded
                name = "$name (${seed})"
            }else{
                // Only tennisType values 2, 3 and 4 add a suffix, giving "(WC)", "(Q)" or "(LL)";
                // any other value, or null, leaves the name unchanged.
                when(list[position].teamHome?.team!!.tennisType){
                    2 -> {
                        name = "$name (WC)"
                    }
                    3 ->{
                        name = "$name (Q)"
                    }
                    4 ->{
                        name = "$name (LL)"
                    }
                }
            }
            viewHolder?.teamOneName?.text = name
        } else{
            // A missing team is shown as "Bye", and tapping that name passes null to onClickTeam.
            viewHolder?.teamOneName?.text = "Bye"
        }

        // The away name uses the same rules as the home name: seed first, then the tennisType
        // suffix, then "Bye" when there is no team.
        if(list[position].teamAway?.team != null){
            var name = list[position].teamAway?.team!!.name
            if(list[position].teamAway?.team!!.seeded != null){
                val seed = list[position].teamAway?.team!!.seeded
                name = "$name (${seed})"
            }else{
                when(list[position].teamAway?.team!!.tennisType){
                    2 -> {
                        name = "$name (WC)"
                    }
                    3 ->{
                        name = "$name (Q)"
                    }
                    4 ->{
                        name = "$name (LL)"
                    }
                }
            }
            viewHolder?.teamTwoName?.text = name
        } else{
            viewHolder?.teamTwoName?.text = "Bye"
        }

        // Both the winner styling below and the five set rows read their game counts through
        // getScore on these two values.
        val scores = list[position].teamHome?.score
        val scores2 = list[position].teamHome?.score
        // Set 6 decides which name is drawn bold at full alpha. When isHome is true, team one is
        // bold if home > away; otherwise the roles are reversed. A tie falls to the else branch,
        // which bolds team two here and team one below. If either score is null, both names keep
        // the plain typeface at full alpha set here, so a recycled cell drops the previous winner.
        viewHolder?.teamOneName?.typeface = Typeface.DEFAULT
        viewHolder?.teamOneName?.alpha = 1f
        viewHolder?.teamTwoName?.typeface = Typeface.DEFAULT
        viewHolder?.teamTwoName?.alpha = 1f
        if(list[position].teamHome?.isHome == true ){
            val scoreHomeEnd = scores?.getScore(6)
            val scoreAwayEnd = scores2?.getScore(6)
            if(scoreHomeEnd != null && scoreAwayEnd != null){
                if (scoreHomeEnd.home> scoreAwayEnd.away){
                    viewHolder?.teamOneName?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    viewHolder?.teamOneName?.alpha = 1f
                    viewHolder?.teamTwoName?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    viewHolder?.teamTwoName?.alpha = 0.7f
                }else{
                    viewHolder?.teamTwoName?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    viewHolder?.teamTwoName?.alpha = 1f
                    viewHolder?.teamOneName?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    viewHolder?.teamOneName?.alpha = 0.7f
                }
            }
        }else{
            val scoreHomeEnd = scores?.getScore(6)
            val scoreAwayEnd = scores2?.getScore(6)
            if(scoreHomeEnd != null && scoreAwayEnd != null){
                if (scoreHomeEnd.home > scoreAwayEnd.away){
                    viewHolder?.teamTwoName?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    viewHolder?.teamTwoName?.alpha = 1f
                    viewHolder?.teamOneName?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    viewHolder?.teamOneName?.alpha = 0.7f
                }else{
                    viewHolder?.teamOneName?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    viewHolder?.teamOneName?.alpha = 1f
                    viewHolder?.teamTwoName?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    viewHolder?.teamTwoName?.alpha = 0.7f
                }
            }
        }


        // Set numbers 1 to 5 fill the five score rows in order. When teamHome.isHome is true, team
        // one's row shows the home count and team two's row the away count; the else branch swaps
        // which field each row shows.
        if(this.list[position].teamHome?.isHome == true){
            val scoreSet1 = scores?.getScore(1)
            val scoreSet2 = scores2?.getScore(1)
            // A set row is shown only when both score lookups return a value; otherwise both team
            // rows for that set are hidden with GONE, so the layout drops the space entirely
            // rather than leaving a blank gap.
            if(scoreSet1 != null && scoreSet2 != null){
                viewHolder?.teamOneScoreSet1?.visibility = View.VISIBLE
                viewHolder?.teamTwoScoreSet1?.visibility = View.VISIBLE

                viewHolder?.teamOneScoreSet1?.text = scoreSet1.home.toString()
                viewHolder?.teamTwoScoreSet1?.text = scoreSet2.away.toString()

                // Styling for each set is applied after the texts are set and overrides nothing
                // outside that pair of score views.
                updateDisplaySetEnd(viewHolder?.itemView?.context,scoreSet1.home,scoreSet2.away,viewHolder?.teamOneScoreSet1,viewHolder?.teamTwoScoreSet1)
            }else{
                viewHolder?.teamOneScoreSet1?.visibility = View.GONE
                viewHolder?.teamTwoScoreSet1?.visibility = View.GONE
            }

            val scoreSet4 = scores?.getScore(2)
            val scoreSet5 = scores2?.getScore(2)
            if(scoreSet4 != null && scoreSet5 != null){
                viewHolder?.teamOneScoreSet2?.visibility = View.VISIBLE
                viewHolder?.teamTwoScoreSet2?.visibility = View.VISIBLE

                viewHolder?.teamOneScoreSet2?.text = scoreSet4.home.toString()
                viewHolder?.teamTwoScoreSet2?.text = scoreSet5.away.toString()
                updateDisplaySetEnd(viewHolder?.itemView?.context,scoreSet4.home,scoreSet5.away,viewHolder?.teamOneScoreSet2,viewHolder?.teamTwoScoreSet2)
            }else{
                viewHolder?.teamOneScoreSet2?.visibility = View.GONE
                viewHolder?.teamTwoScoreSet2?.visibility = View.GONE
            }


            val scoreSet7 = scores?.getScore(3)
            val scoreSet8 = scores2?.getScore(3)
            if(scoreSet7 != null && scoreSet8 != null){
                viewHolder?.teamOneScoreSet3?.visibility = View.VISIBLE
                viewHolder?.teamTwoScoreSet3?.visibility = View.VISIBLE

                viewHolder?.teamOneScoreSet3?.text = scoreSet7.home.toString()
                viewHolder?.teamTwoScoreSet3?.text = scoreSet8.away.toString()
                updateDisplaySetEnd(viewHolder?.itemView?.context,scoreSet7.home,scoreSet8.away,viewHolder?.teamOneScoreSet3,viewHolder?.teamTwoScoreSet3)
            }else{
                viewHolder?.teamOneScoreSet3?.visibility = View.GONE
                viewHolder?.teamTwoScoreSet3?.visibility = View.GONE
            }

            val scoreSet10 = scores?.getScore(4)
            val scoreSet11 = scores2?.getScore(4)
            if(scoreSet10 != null && scoreSet11 != null){
                viewHolder?.teamOneScoreSet4?.visibility = View.VISIBLE
                viewHolder?.teamTwoScoreSet4?.visibility = View.VISIBLE

                viewHolder?.teamOneScoreSet4?.text = scoreSet10.home.toString()
                viewHolder?.teamTwoScoreSet4?.text = scoreSet11.away.toString()
                updateDisplaySetEnd(viewHolder?.itemView?.context,scoreSet10.home,scoreSet11.away,viewHolder?.teamOneScoreSet4,viewHolder?.teamTwoScoreSet4)
            }else{
                viewHolder?.teamOneScoreSet4?.visibility = View.GONE
                viewHolder?.teamTwoScoreSet4?.visibility = View.GONE
            }

            val scoreSet13 = scores?.getScore(5)
            val scoreSet14 = scores2?.getScore(5)
            if(scoreSet13 != null && scoreSet14 != null){
                viewHolder?.teamOneScoreSet5?.visibility = View.VISIBLE
                viewHolder?.teamTwoScoreSet5?.visibility = View.VISIBLE

                viewHolder?.teamOneScoreSet5?.text = scoreSet13.home.toString()
                viewHolder?.teamTwoScoreSet5?.text = scoreSet14.away.toString()
                updateDisplaySetEnd(viewHolder?.itemView?.context,scoreSet13.home,scoreSet14.away,viewHolder?.teamOneScoreSet5,viewHolder?.teamTwoScoreSet5)
            }else{
                viewHolder?.teamOneScoreSet5?.visibility = View.GONE
                viewHolder?.teamTwoScoreSet5?.visibility = View.GONE
            }

        }else{
            // Mirror of the branch above: team one now shows the away count and team two the home
            // count. For example, set 1 with home 4 and away 6 shows 6 on team one's row and 4 on
            // team two's row, and team one's 6 is styled as the winner.
            val scoreSet1 = scores?.getScore(1)
            val scoreSet2 = scores2?.getScore(1)
            if(scoreSet1 != null && scoreSet2 != null){
                viewHolder?.teamOneScoreSet1?.visibility = View.VISIBLE
                viewHolder?.teamTwoScoreSet1?.visibility = View.VISIBLE

                viewHolder?.teamOneScoreSet1?.text = scoreSet1.away.toString()
                viewHolder?.teamTwoScoreSet1?.text = scoreSet2.home.toString()

                updateDisplaySetEnd(viewHolder?.itemView?.context,scoreSet1.away,scoreSet2.home,viewHolder?.teamOneScoreSet1,viewHolder?.teamTwoScoreSet1)
            }else{
                viewHolder?.teamOneScoreSet1?.visibility = View.GONE
                viewHolder?.teamTwoScoreSet1?.visibility = View.GONE
            }

            val scoreSet4 = scores?.getScore(2)
            val scoreSet5 = scores2?.getScore(2)
            if(scoreSet4 != null && scoreSet5 != null){
                viewHolder?.teamOneScoreSet2?.visibility = View.VISIBLE
                viewHolder?.teamTwoScoreSet2?.visibility = View.VISIBLE

                viewHolder?.teamOneScoreSet2?.text = scoreSet4.away.toString()
                viewHolder?.teamTwoScoreSet2?.text = scoreSet5.home.toString()

                updateDisplaySetEnd(viewHolder?.itemView?.context,scoreSet4.away,scoreSet5.home,viewHolder?.teamOneScoreSet2,viewHolder?.teamTwoScoreSet2)
            }else{
                viewHolder?.teamOneScoreSet2?.visibility = View.GONE
                viewHolder?.teamTwoScoreSet2?.visibility = View.GONE
            }


            val scoreSet7 = scores?.getScore(3)
            val scoreSet8 = scores2?.getScore(3)
            if(scoreSet7 != null && scoreSet8 != null){
                viewHolder?.teamOneScoreSet3?.visibility = View.VISIBLE
                viewHolder?.teamTwoScoreSet3?.visibility = View.VISIBLE

                viewHolder?.teamOneScoreSet3?.text = scoreSet7.away.toString()
                viewHolder?.teamTwoScoreSet3?.text = scoreSet8.home.toString()

                updateDisplaySetEnd(viewHolder?.itemView?.context,scoreSet7.away,scoreSet8.home,viewHolder?.teamOneScoreSet3,viewHolder?.teamTwoScoreSet3)
            }else{
                viewHolder?.teamOneScoreSet3?.visibility = View.GONE
                viewHolder?.teamTwoScoreSet3?.visibility = View.GONE
            }

            val scoreSet10 = scores?.getScore(4)
            val scoreSet11 = scores2?.getScore(4)
            if(scoreSet10 != null && scoreSet11 != null){
                viewHolder?.teamOneScoreSet4?.visibility = View.VISIBLE
                viewHolder?.teamTwoScoreSet4?.visibility = View.VISIBLE

                viewHolder?.teamOneScoreSet4?.text = scoreSet10.away.toString()
                viewHolder?.teamTwoScoreSet4?.text = scoreSet11.home.toString()

                updateDisplaySetEnd(viewHolder?.itemView?.context,scoreSet10.away,scoreSet11.home,viewHolder?.teamOneScoreSet4,viewHolder?.teamTwoScoreSet4)
            }else{
                viewHolder?.teamOneScoreSet4?.visibility = View.GONE
                viewHolder?.teamTwoScoreSet4?.visibility = View.GONE
            }

            val scoreSet13 = scores?.getScore(5)
            val scoreSet14 = scores2?.getScore(5)
            if(scoreSet13 != null && scoreSet14 != null){
                viewHolder?.teamOneScoreSet5?.visibility = View.VISIBLE
                viewHolder?.teamTwoScoreSet5?.visibility = View.VISIBLE

                viewHolder?.teamOneScoreSet5?.text = scoreSet13.away.toString()
                viewHolder?.teamTwoScoreSet5?.text = scoreSet14.home.toString()

                updateDisplaySetEnd(viewHolder?.itemView?.context,scoreSet13.away,scoreSet14.home,viewHolder?.teamOneScoreSet5,viewHolder?.teamTwoScoreSet5)
            }else{
                viewHolder?.teamOneScoreSet5?.visibility = View.GONE
                viewHolder?.teamTwoScoreSet5?.visibility = View.GONE
            }

        }




        // Each listener reads list[position] when the tap happens, not at bind time, so it sees
        // whatever list and entry sit at that index once the tap arrives.
        viewHolder?.contentLayout?.setOnClickListener{
            eventListener?.onClickEvent(list[position].event)
        }

        viewHolder?.teamOneName?.setOnClickListener{
            teamListener?.onClickTeam(list[position].teamHome?.team)
        }

        viewHolder?.teamTwoName?.setOnClickListener{
            teamListener?.onClickTeam(list[position].teamAway?.team)
        }
    }

    /**
     * Styles one set's pair of score views: the higher count gets the bold face at full alpha and
     * the lower gets the medium face at 0.7 alpha. A tie dims both to medium at 0.7, so neither
     * side is marked as having won the set.
     */
    private fun updateDisplaySetEnd(context: Context?, scorehome: Int, scoreAway: Int, homeTV: TextView?, awayTV: TextView?) {
        // If the context or either view is missing, nothing is changed, and the views keep
        // whatever typeface and alpha they had from an earlier bind.
        if(context == null || homeTV == null || awayTV == null){
            return
        }
        // For example, scorehome 6 and scoreAway 4 makes homeTV bold at alpha 1 and awayTV medium
        // at alpha 0.7.
        if (scorehome > scoreAway){
            homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            homeTV?.alpha = 1f
            awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            awayTV?.alpha = 0.7f

        }else if(scoreAway > scorehome){
            homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            homeTV?.alpha = 0.7f
            awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            awayTV?.alpha = 1f
        }else{
            // Equal counts, such as 5 and 5, reach this branch.
            homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            homeTV?.alpha = 0.7f
            awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            awayTV?.alpha = 0.7f
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Replaces the list reference instead of copying it, then redraws every cell; later changes
     * made to the passed list show up only after another notify call.
     */
    fun setList(colomnList: ArrayList<EventData>) {
        this.list = colomnList
        notifyDataSetChanged()
    }

    /**
     * Takes effect only for view holders created after this call.
     */
    fun setBracketColor(bracketColor: Int) {
        this.bracketColor = bracketColor
    }

    /**
     * Like the bracket color, this is read only when a new view holder is created.
     */
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }
}
