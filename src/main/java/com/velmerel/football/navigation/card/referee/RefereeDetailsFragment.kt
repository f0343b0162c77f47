/*
 * Shows a referee's identity and career from a Player passed in the fragment arguments. onCreate
 * reads the Player and builds two lists before any view exists: label and value rows in mTopData,
 * and one StatRefereeCarreer per stat category in listStatRefereeCarreer. onCreateView hands
 * mTopData to an IdentityAdapter in a two-column grid and the career list to a
 * RefereeCarreerAdapter in a ScrollDisabledListView. mShowFullName, set while mTopData is built,
 * is read later by the grid's span lookup to size each cell.
 */
package com.velmerel.football.navigation.card.referee

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.components.ItemDecorationSpace
import com.velmerel.football.navigation.card.players.bio.BioPlayerFragment
import com.velmerel.football.navigation.card.players.bio.IdentityAdapter
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.components.ScrollDisabledListView
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionRefereeData
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatRefereeCarreer

import org.joda.time.LocalDate

class RefereeDetailsFragment : Fragment() {
    /**
     * Set once in onCreate; makeCarreerData reads mapStats from it rather than from its parameter,
     * which is the same object.
     */
    private var mBioData: Player? = null
    private var mIdentityAdapter: IdentityAdapter? = null
    private var mTopData: MutableList<BioPlayerFragment.BioMap>? = null
    private var listStatRefereeCarreer: MutableList<StatRefereeCarreer>? = null
    /**
     * True only when a name row was added to mTopData; the span lookup uses it to choose cell
     * widths.
     */
    private var mShowFullName = false

    init {
        Tracker.log("RefereeDetailsFragment")
    }

    @SuppressLint("SimpleDateFormat")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments or a Player, mTopData and listStatRefereeCarreer stay null, so
        // IdentityAdapter is built with null and the career list gets an empty list.
        if (arguments != null) {
            mBioData = requireArguments().getParcelable<Player>(BIO_DATA)

            if (mBioData != null) {
                makeTopData(mBioData!!)
                makeCarreerData(mBioData!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.referee_details_fragment, container, false)

        val identityRV = root.findViewById<RecyclerView>(R.id.rv_identity)
        val carrerListView = root.findViewById<View>(R.id.carrer_referee_lv) as ScrollDisabledListView

        identityRV.isNestedScrollingEnabled = false

        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(pos: Int): Int {
                    // Width depends on the item view type, mShowFullName and whether itemCount is
                    // odd. Type 1 takes the full row when there is a name row, else one column.
                    // For type 2 with a name row, 3 items give HALF_SPAN and 4 give FULL_SPAN;
                    // without one the parity flips, so 2 items give HALF_SPAN and 3 give
                    // FULL_SPAN. Other types take one column, and a null or empty adapter takes
                    // the full row.
                    return if (mIdentityAdapter != null && mIdentityAdapter!!.itemCount > 0) {
                        if (mIdentityAdapter!!.getItemViewType(pos) == 1 &&
                            mShowFullName
                        ) {
                            FULL_SPAN
                        } else if (mIdentityAdapter!!.getItemViewType(pos) == 1) {
                            1
                        } else if (mIdentityAdapter!!.getItemViewType(pos) == 2 &&
                            mShowFullName
                        ) {
                            if (mIdentityAdapter!!.itemCount % 2 != 0) HALF_SPAN else FULL_SPAN
                        } else if (mIdentityAdapter!!.getItemViewType(pos) == 2) {
                            if (mIdentityAdapter!!.itemCount % 2 == 0) HALF_SPAN else FULL_SPAN
                        } else {
                            1
                        }
                    } else {
                        FULL_SPAN
                    }
                }
            }

        identityRV.layoutManager = gridLayoutManager

        if (context != null) {
            identityRV.addItemDecoration(ItemDecorationSpace(requireContext()))
        }

        mIdentityAdapter = IdentityAdapter(mTopData)
        identityRV.adapter = mIdentityAdapter

        // makeCarreerData filled listStatRefereeCarreer in onCreate; without a Player the list is empty.
        carrerListView.setAdapter(
            RefereeCarreerAdapter(
                requireContext(), R.layout.referee_carreer_cell,
                listStatRefereeCarreer ?: ArrayList()
            )
        )

        return root
    }

    private fun makeTopData(player: Player) {
        mTopData = ArrayList()

        //fullName
        if (!Strings.isNullOrEmpty(player.firstName) && !Strings.isNullOrEmpty(player.lastName)) {
            mShowFullName = true
            mTopData!!.add(
                BioPlayerFragment.BioMap(
                    getString(R.string.TEAM_BIO_FULLNAME),
                    player.firstName + " " + player.lastName
                )
            )
        } else if (!Strings.isNullOrEmpty(player.lastName) && Strings.isNullOrEmpty(player.firstName)) {
            mShowFullName = true
            mTopData!!.add(BioPlayerFragment.BioMap(getString(R.string.TEAM_BIO_FULLNAME), player.lastName!!))
        } else {
            mShowFullName = false
        }

        //Date of birth
        if (player.birthDate > 0) {
            // birthDate is taken as seconds since the epoch and multiplied into milliseconds for
            // LocalDate; 0 or less adds no row. The result reads like "05 March 1990", with the
            // month name from the device locale.
            val date = LocalDate(player.birthDate * 1000)
            val dateString =
                DateFormat.format("dd MMMM yyyy", date.toDate()).toString()

            if (!Strings.isNullOrEmpty(dateString)) {
                mTopData!!.add(
                    BioPlayerFragment.BioMap(
                        getString(R.string.BIO_PLAYER_IDENTITY_BIRTH),
                        dateString
                    )
                )
            }
        }

        //Nationality
        if (player.country != null && !Strings.isNullOrEmpty(player.country!!.name)) {
            mTopData!!.add(
                BioPlayerFragment.BioMap(
                    getString(R.string.BIO_PLAYER_SPORT_NATIONALITY),
                    player.country!!.name!!
                )
            )
        }
    }

    private fun makeCarreerData(player: Player) {
        // Keys are built from competition name, country name and country image URL, and values are
        // detail ids. LinkedHashMap keeps first-insertion order, which becomes the order of the
        // career rows.
        val mapStatSeason: MutableMap<CompetitionRefereeData, String> =
            LinkedHashMap()

        if (player.countryListPlayers != null) {
            for (country in player.countryListPlayers!!) {
                if (country.competitions != null) {
                    for (competition in country.competitions!!) {
                        if (competition.id > 0) {
                            if (competition.seasonList != null) {
                                for (season in competition.seasonList!!) {
                                    if (season.competitionDetailList != null) {
                                        for (competitionDetail in season.competitionDetailList!!) {
                                            // Every detail of every season is written under the
                                            // same competition key, so when keys compare equal the
                                            // last detail id seen replaces the earlier ones, and
                                            // only that id is looked up below.
                                            mapStatSeason[CompetitionRefereeData(
                                                competition.name,
                                                country.name, country.imageURL
                                            )] =
                                                competitionDetail.id.toString()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        listStatRefereeCarreer =
            ArrayList()
        // Reset for each category, so a code missing from it shows no value.
        var nbMatch = ""
        var nbJaunes = ""
        var nbRouges = ""
        var nbJaunesRouges = ""
        for (detailCompetitionId in mapStatSeason.values) {
            // A detail id with no entry in mapStats adds no row.
            if (mBioData!!.mapStats != null && mBioData!!.mapStats!![detailCompetitionId] != null) {
                for (statCats in mBioData!!.mapStats!![detailCompetitionId]!!) {
                    // Each stat category with a non-empty statList becomes one row, so one
                    // competition can yield several rows.
                    if (statCats.statList != null && !statCats.statList!!.isEmpty()) {
                        nbMatch = ""
                        nbJaunes = ""
                        nbRouges = ""
                        nbJaunesRouges = ""
                        for (statList in statCats.statList!!) {
                            when (statList.code) {
                                // Match, nb_cartons_rouges and nb_cartons_jaunesrouges values are
                                // rounded to whole numbers, so "12.6" becomes "13". The
                                // nb_cartons_jaunes value keeps its own string, which the adapter
                                // later divides by the match count.
                                NB_MATCHS -> nbMatch = Math.round(statList.value!!.toFloat()).toString()

                                NB_JAUNES -> nbJaunes = statList.value.toString()

                                NB_ROUGES -> nbRouges = Math.round(statList.value!!.toFloat()).toString()

                                NB_JAUNES_ROUGES -> nbJaunesRouges = Math.round(statList.value!!.toFloat()).toString()

                                else -> {}
                            }
                        }

                        // getKeyFromValue finds the competition key for this detail id by scanning
                        // the map.
                        val statRefereeCarreer = StatRefereeCarreer(
                            getKeyFromValue(mapStatSeason, detailCompetitionId) as CompetitionRefereeData,
                            nbMatch, nbJaunes, nbRouges, nbJaunesRouges
                        )

                        listStatRefereeCarreer!!.add(statRefereeCarreer)
                    }
                }
            }
        }
    }

    companion object {
        private const val BIO_DATA = "bio_data"
        private const val NB_MATCHS = "nb_matchs"
        private const val NB_JAUNES = "nb_cartons_jaunes"
        private const val NB_ROUGES = "nb_cartons_rouges"
        private const val NB_JAUNES_ROUGES = "nb_cartons_jaunesrouges"
        /**
         * With the two-column grid, HALF_SPAN fills one column and FULL_SPAN the whole row.
         */
        private const val HALF_SPAN = 1
        private const val FULL_SPAN = 2
        const val FIRST_POSITION: Int = 1
        const val LAST_POSITION: Int = 2

        /**
         * Returns a new instance of RefereeDetailsFragment with the data in its arguments.
         *
         * @param inData : Player data put in the fragment arguments.
         * @return : New instance of fragment.
         */
        fun newInstance(inData: Player?): RefereeDetailsFragment {
            val bundle = Bundle()
            // onCreate reads the Player back under this same key; a null Player leads to the empty
            // lists described there.
            bundle.putParcelable(BIO_DATA, inData)

            val fragment = RefereeDetailsFragment()
            fragment.arguments = bundle

            return fragment
        }

        /**
         * Scans keys in the map's iteration order and returns the first whose value equals the
         * given one, or null when none does. In a LinkedHashMap where two keys share a detail id,
         * the earlier-inserted key is returned. The !! requires that no key maps to null.
         */
        fun getKeyFromValue(hm: MutableMap<*, *>, value: Any): Any? {
            for (o in hm.keys) {
                if (hm[o]!! == value) {
                    return o
                }
            }
            return null
        }
    }
}
