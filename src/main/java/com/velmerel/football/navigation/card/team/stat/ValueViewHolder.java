/*
 * Holds a stat row's label and value views, found once at construction so binders can set them
 * through getters without new lookups.
 */
package com.velmerel.football.Navigation.Card.Team.stat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;

class ValueViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView val;

    public ValueViewHolder(@NonNull View view) {
        super(view);
        title = view.findViewById(R.id.title_stat_translated);
        val = view.findViewById(R.id.value_stat);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getVal() {
        return val;
    }

    public void setVal(TextView val) {
        this.val = val;
    }
}
