/*
 * Holds the title text and image of a category header row, looked up once when the holder is
 * created; the setters swap the cached views.
 */
package com.velmerel.football.Navigation.Card.Team.stat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;

class TitleViewHolder extends RecyclerView.ViewHolder {
    private TextView mTitle;
    private ImageView mImage;

    public TitleViewHolder(@NonNull View view) {
        super(view);
        mTitle = view.findViewById(R.id.cat_all_stats);
        mImage = view.findViewById(R.id.cat_image);
    }

    public TextView getTitle() {
        return mTitle;
    }

    public void setTitle(TextView mTitle) {
        this.mTitle = mTitle;
    }

    public ImageView getImage() {
        return mImage;
    }

    public void setImage(ImageView mImage) {
        this.mImage = mImage;
    }
}
