/*
 * Caches the views of one full-table row so FullTableAdapter can fill them through getters on
 * every bind without searching the layout again. All references are looked up once in the
 * constructor, and the setters let a caller swap in a different view.
 */
package com.velmerel.football.Navigation.Card.Team.stat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;

class TableViewHolder extends RecyclerView.ViewHolder {
    /**
     * Stored only through its getter and setter; it is separate from RecyclerView's own item view
     * type.
     */
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns the color cell as a View, not as a color value; the adapter sets its background to
     * the team's state color.
     */
    public View getColor() {
        return color;
    }

    /**
     * Replacing a reference redirects later binds to the new view, while the inflated one keeps
     * its last content.
     */
    public void setColor(View color) {
        this.color = color;
    }

    public ImageView getEvolution() {
        return evolution;
    }

    public void setEvolution(ImageView evolution) {
        this.evolution = evolution;
    }

    public TextView getNumber() {
        return number;
    }

    public void setNumber(TextView number) {
        this.number = number;
    }

    public TextView getName() {
        return name;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public TextView getPoints() {
        return points;
    }

    public void setPoints(TextView points) {
        this.points = points;
    }

    public TextView getDay() {
        return day;
    }

    public void setDay(TextView day) {
        this.day = day;
    }

    public TextView getVictory() {
        return victory;
    }

    public void setVictory(TextView victory) {
        this.victory = victory;
    }

    public TextView getDraw() {
        return draw;
    }

    public void setDraw(TextView draw) {
        this.draw = draw;
    }

    public TextView getDefeat() {
        return defeat;
    }

    public void setDefeat(TextView defeat) {
        this.defeat = defeat;
    }

    public TextView getGoal() {
        return goal;
    }

    public void setGoal(TextView goal) {
        this.goal = goal;
    }

    public TextView getDiff() {
        return diff;
    }

    public void setDiff(TextView diff) {
        this.diff = diff;
    }

    /**
     * Each field is null when the inflated layout lacks the matching id.
     */
    private View color;
    private ImageView evolution;
    private TextView number;
    private TextView name;
    private TextView points;
    private TextView day;
    private TextView victory;
    private TextView draw;
    private TextView defeat;
    private TextView goal;
    private TextView diff;

    /**
     * Expects the row layout that FullTableAdapter inflates for NORMAL_VIEW items.
     */
    public TableViewHolder(View view) {
        super(view);
        color = view.findViewById(R.id.ranking_ranking_ranking_list_cell_color);
        evolution = view.findViewById(R.id.ranking_ranking_ranking_list_cell_evolution);
        number =view.findViewById(R.id.ranking_ranking_ranking_list_cell_number);
        name =view.findViewById(R.id.ranking_ranking_ranking_list_cell_name);
        points = view.findViewById(R.id.ranking_ranking_ranking_list_cell_points);
        day = view.findViewById(R.id.ranking_ranking_ranking_list_cell_day);
        victory = view.findViewById(R.id.ranking_ranking_ranking_list_cell_victory);
        draw = view.findViewById(R.id.ranking_ranking_ranking_list_cell_draw);
        defeat = view.findViewById(R.id.ranking_ranking_ranking_list_cell_defeat);
        goal = view.findViewById(R.id.ranking_ranking_ranking_list_cell_goal);
        diff = view.findViewById(R.id.ranking_ranking_ranking_list_cell_diff);
    }
}
