/*
 * Holds the text, icon id and ids for one bio row. Each constructor fills a different subset of
 * fields, and anything it skips stays null, or 0 for titleDrawableId. Setters are private, so
 * values are fixed once the object is built.
 */
package com.velmerel.football.navigation.card.team.bioList

class ElementBio {
    var playerId: Int? = null
        private set
    var countryId: Int? = null
        private set
    var title: String? = null
        private set
    var titleDrawableId: Int = 0
        private set
    var titleLeft: String? = null
        private set
    var valueLeft: String? = null
        private set
    var titleRight: String? = null
        private set
    var valueRight: String? = null
        private set

    constructor(title: String?, titleDrawableId: Int, titleLeft: String?, valueLeft: String?, titleRight: String?, valueRight: String?) {
        this.title = title
        this.titleDrawableId = titleDrawableId
        this.titleLeft = titleLeft
        this.valueLeft = valueLeft
        this.titleRight = titleRight
        this.valueRight = valueRight
    }

    constructor(titleLeft: String?, valueLeft: String?, titleRight: String?, valueRight: String?) {
        this.titleLeft = titleLeft
        this.valueLeft = valueLeft
        this.titleRight = titleRight
        this.valueRight = valueRight
    }

    /**
     * Fills only the left cell, so titleRight and valueRight stay null.
     */
    constructor(titleCell: String?, valueCell: String?) {
        this.titleLeft = titleCell
        this.valueLeft = valueCell
    }

    /**
     * Sets only the two ids, so every text field stays null and titleDrawableId stays 0.
     */
    constructor(playerId: Int?, countryId: Int?) {
        this.playerId = playerId
        this.countryId = countryId
    }
}
