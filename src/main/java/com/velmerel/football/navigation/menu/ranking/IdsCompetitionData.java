/*
 * Carries a competition id, a league id and an optional competition name as one Parcelable value,
 * so the three can travel together in a Bundle or Intent. The Parcel constructor reads the fields
 * back in exactly the order writeToParcel writes them.
 */
package com.velmerel.football.Navigation.Menu.Ranking;

import android.os.Parcel;
import android.os.Parcelable;

public class IdsCompetitionData  implements Parcelable {
    private Integer competitionId;
    private Integer leagueId;
    private String competitionName;

    public IdsCompetitionData(Integer competitionId, String competitionName, Integer leagueId) {
        this.competitionId = competitionId;
        this.leagueId = leagueId;
        this.competitionName = competitionName;
    }

    /**
     * Leaves competitionName null; writeString and readString carry a null string through the
     * parcel unchanged.
     */
    public IdsCompetitionData(Integer competitionId, Integer leagueId) {
        this.competitionId = competitionId;
        this.leagueId = leagueId;
    }

    /**
     * Must read in the same order as writeToParcel: competitionId, then leagueId, then the name.
     * readValue brings back null Integers as null.
     */
    protected IdsCompetitionData(Parcel in) {
        competitionId = (Integer) in.readValue(Integer.class.getClassLoader());
        leagueId = (Integer) in.readValue(Integer.class.getClassLoader());
        competitionName = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<IdsCompetitionData> CREATOR = new Creator<IdsCompetitionData>() {
        @Override
        public IdsCompetitionData createFromParcel(Parcel in) {
            return new IdsCompetitionData(in);
        }

        @Override
        public IdsCompetitionData[] newArray(int size) {
            return new IdsCompetitionData[size];
        }
    };

    public Integer getCompetitionId() {
        return competitionId;
    }

    public Integer getLeagueId() {
        return leagueId;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(competitionId);
        dest.writeValue(leagueId);
        dest.writeString(competitionName);
    }
}
