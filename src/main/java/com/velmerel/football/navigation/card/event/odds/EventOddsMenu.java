/*
 * Builds one level of the odds category menu as a row of category cells, marking the cell at the
 * given index as selected. A tap on any cell is passed to a single listener as that cell's
 * position, and the fragment uses that position to store the selection and rebuild the screen.
 */
package com.velmerel.football.Navigation.Card.Event.odds;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.OddsCategory;

import java.util.List;

public class EventOddsMenu extends FrameLayout{

    //Interface
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * Set after construction. Each cell reads this field when it is tapped, so taps made before a
     * listener is set are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    //Content
    public EventOddsMenu(Context context, List<OddsCategory> oddsCategoryList, int selectedIndex){
        super(context);
        Tracker.log("EventOddsMenu");
        inflate(getContext(), R.layout.event_detail_odds_menu, this);

        //Get views
        mCellContainerVG = findViewById(R.id.event_detail_odds_menu_cell_container);

        //Load default
        mCellContainerVG.removeAllViews();
        // A selectedIndex outside the list marks no cell as selected; an empty list gives an empty
        // menu.
        for(int i = 0; i < oddsCategoryList.size(); i++){
            OddsCategory category = oddsCategoryList.get(i);
            EventOddsMenuCell cell = new EventOddsMenuCell(context, category, i == selectedIndex);
            // Copied into a final local so each click lambda keeps its own position.
            final int position = i;
            cell.setOnClickListener(view -> {
                if(mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position);
            });
            mCellContainerVG.addView(cell);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    //Views
    private ViewGroup mCellContainerVG;
}
