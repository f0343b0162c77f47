package com.velmerel.football.Navigation.Card.Players.prize;

/**
 * One grouped top prize: years holds the seasons joined by ", " and total the number of wins.
 * total stays 0 until it is set.
 */
public class TopPalmares {
    private String name; //nom de la compétition
    private String years; //années passées dans cette compétition
    private int total; //nombre de fois furent obtenu

    public TopPalmares(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
