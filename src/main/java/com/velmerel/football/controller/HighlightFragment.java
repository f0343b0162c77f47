/*
 * Inflates a layout with one round button that opens HighlightsActivity, handing it this
 * fragment's argument bundle under the "bundle_highlights" extra, from which the activity reads a
 * "matchData" parcelable.
 */
package com.velmerel.football.controller;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.CircularButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmerel.football.R;

public class HighlightFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_highlight, container, false);
        // Captured as final so the click listener, which runs later, sends the arguments present
        // when the view was created.
        final Bundle arguments = getArguments();
        CircularButton button = (CircularButton) view.findViewById(R.id.button_highlight);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), HighlightsActivity.class);
                intent.putExtra("bundle_highlights", arguments);
                startActivity(intent);
            }
        });

        return view;
    }
}
