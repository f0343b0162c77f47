package com.velmerel.football.Navigation.Card.Team.bioList;

/**
 * Element of the Team Information list, responsible for single team information, Title, title left/right and value left/right
 */

class ElementBio {
    /**
     * Text fields stay null for the ranking link row; the adapter draws that row from the two ids
     * only.
     */
    private String title;
    private int titleDrawableId;
    private String titleLeft;
    private String valueLeft;
    private String titleRight;
    private String valueRight;
    /**
     * Non-null together with countryId, this makes TeamBioListAdapter draw a ranking link row
     * instead of a text row.
     */
    private Integer playerId;
    private Integer countryId;

    /**
     * Constructor inside a Bio info for the ranking link cell
     * @param playerId player id
     * @param countryId country id
     */
    public ElementBio(Integer playerId, Integer countryId) {
        title = null;
        titleLeft = null;
        valueLeft = null;
        titleRight = null;
        valueRight = null;
        // Only this constructor sets countryId, so only elements built here become ranking link
        // rows.
        this.playerId = playerId;
        this.countryId = countryId;
    }

    /**
     * Constructor inside a Bio info
     * @param title Big title of the cell
     * @param titleDrawableId drawable used in the title
     * @param titleLeft small title left
     * @param valueLeft value left
     * @param titleRight small title right
     * @param valueRight value right
     */
    public ElementBio(String title, int titleDrawableId, String titleLeft, String valueLeft, String titleRight, String valueRight) {
        this.title = title;
        this.titleDrawableId = titleDrawableId;
        this.titleLeft = titleLeft;
        this.valueLeft = valueLeft;
        this.titleRight = titleRight;
        this.valueRight = valueRight;
        // countryId keeps its null default, so this element always binds as a normal text row.
        playerId = null;
    }

    /**
     * Constructor inside a Bio info with only one column
     * @param titleLeft small title left
     * @param valueLeft value left
     */
    public ElementBio(String titleLeft, String valueLeft) {
        // titleDrawableId stays 0, which the adapter reads as "no title icon"; title is null
        // anyway.
        title = null;
        this.titleLeft = titleLeft;
        this.valueLeft = valueLeft;
        titleRight = null;
        valueRight = null;
        playerId = null;
    }

    /**
     * Constructor inside a Bio info with 2 columns
     * @param titleLeft small title left
     * @param valueLeft value left
     * @param titleRight small title right
     * @param valueRight value right
     */
    public ElementBio(String titleLeft, String valueLeft, String titleRight, String valueRight) {
        title = null;
        this.titleLeft = titleLeft;
        this.valueLeft = valueLeft;
        this.titleRight = titleRight;
        this.valueRight = valueRight;
        playerId = null;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleDrawableId() { return titleDrawableId; }

    public String getTitleLeft() {
        return titleLeft;
    }

    public String getValueLeft() {
        return valueLeft;
    }

    public String getTitleRight() {
        return titleRight;
    }

    public String getValueRight() {
        return valueRight;
    }

    public Integer getPlayerId() { return playerId; }

    public Integer getCountryId() { return countryId; }
}
