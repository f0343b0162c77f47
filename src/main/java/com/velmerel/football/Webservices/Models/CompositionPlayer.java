/*
 * Holds one player's entry in a team line-up, filled by Gson from the JSON keys named in the
 * annotations: shirt number, line, order, role, the player, a linked "subplayer", a card and a
 * missing reason. The movement and card fields stay raw integer codes and are turned into enums
 * only when read, with null or unknown codes falling back to NONE. subPlayer is the one field with
 * a setter besides number, so Event.refreshSubList can rewrite it after parsing. Parcel instances
 * are built through CREATOR.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompositionPlayer implements Parcelable
{
    /**
     * Raw codes for the "reason" key, returned as-is by getMissingReason: general absences use
     * 0–2, card suspensions 11–13 and loans 21, so the numbers are grouped rather than contiguous.
     */
    public static final int MISSING_REASON_OTHER = 0;
    public static final int MISSING_REASON_INJURED = 1;
    public static final int MISSING_REASON_ILL = 2;
    public static final int MISSING_REASON_YELLOW_CARD = 11;
    public static final int MISSING_REASON_DOUBLE_YELLOW_CARD = 12;
    public static final int MISSING_REASON_RED_CARD = 13;
    public static final int MISSING_REASON_ON_LOAN = 21;



    public enum Movement
    {
        NONE(0),
        OUT(1),
        IN(2);
        private final int movement;

        Movement(int movement)
        {
            this.movement = movement;
        }
    }

    public enum Card
    {
        NONE(0),
        YELLOW(1),
        RED(2),
        DOUBLE_YELLOW(3);

        private final int type;
        Card(int type)
        {
            this.type = type;
        }
    }

    @SerializedName("number")
    @Expose
    private Integer number;
    @SerializedName("line")
    @Expose
    private Integer line;
    @SerializedName("order")
    @Expose
    private int order;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("movement")
    @Expose
    private Integer movement;
    @SerializedName("movementMinute")
    @Expose
    private Integer movementMinute;
    @SerializedName("player")
    @Expose
    private Player player;
    private CompositionPlayer(Parcel in) { }
    public Player getSubPlayer()
    {
        return subPlayer;
    }

    public void setSubPlayer(Player subPlayer)
    {
        this.subPlayer = subPlayer;
    }

    /**
     * Read from the lowercase "subplayer" key and may later be overwritten through setSubPlayer,
     * which Event.refreshSubList uses to point a substitute entry at the starting player whose
     * entry named it.
     */
    @SerializedName("subplayer")
    @Expose
    private Player subPlayer;
    @SerializedName("card")
    @Expose
    private Integer card;
    @SerializedName("reason")
    @Expose
    private Integer missingReason;

    public static final Creator<CompositionPlayer> CREATOR = new Creator<CompositionPlayer>()
    {
        @Override
        public CompositionPlayer createFromParcel(Parcel in)
        {
            return new CompositionPlayer(in);
        }

        @Override
        public CompositionPlayer[] newArray(int size)
        {
            return new CompositionPlayer[size];
        }
    };
    /**
     * A missing "movement" key gives NONE; otherwise getMovementFromInteger maps 1 to OUT, 2 to IN
     * and any other code, such as 5, to NONE.
     */
    public Movement getMovement() { return movement == null ? Movement.NONE : getMovementFromInteger(movement); }

    public String getRole() { return role; }

    public Integer getNumber() { return number;    }
    public Integer getLine() { return line; }
    public int getOrder() { return order; }
    public Integer getMovementMinute() { return movementMinute; }
    public Player getPlayer() { return this.player; }
    /**
     * The boxed card is passed through unchanged so that a null value reaches the null check in
     * getCardFromInteger instead of failing on unboxing.
     */
    public Card getCard() { return getCardFromInteger(card); }
    public Integer getMissingReason() { return missingReason; }

    public void setNumber(int number) {
        this.number = number;
    }

    private Movement getMovementFromInteger(int movement)
    {
        switch(movement)
        {
            case 1: return Movement.OUT;
            case 2: return Movement.IN;
            default: return Movement.NONE;
        }
    }

    /**
     * Null and unlisted codes both end at the trailing return, so 4 or null give NONE while 3
     * gives DOUBLE_YELLOW.
     */
    private Card getCardFromInteger(final Integer card)
    {
        if(card != null)
        {
            switch (card)
            {
                case 1: return Card.YELLOW;
                case 2: return Card.RED;
                case 3: return Card.DOUBLE_YELLOW;
            }
        }

        return Card.NONE;
    }

    @Override
    public int describeContents() { return 0; }
    @Override
    public void writeToParcel(Parcel parcel, int i) { }
}
