/*
 * Binds one referee career row per competition into a list cell, turning raw string statistics
 * into displayed text. getView reads the StatRefereeCarreer at the given position and falls back
 * to "0" for any count that is null or empty. It computes yellow cards per match as a ratio, and
 * the red column adds direct reds to second-yellow reds.
 */
package com.velmerel.football.Navigation.Card.Referee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.StatRefereeCarreer;

import java.text.DecimalFormat;
import java.util.List;

public class RefereeCarreerAdapter extends ArrayAdapter<StatRefereeCarreer> {

    /**
     * This is the same list handed to super, so the count from super and list.get(position)
     * address the same entries.
     */
    private List<StatRefereeCarreer> list;
    private Context mContext;

    public RefereeCarreerAdapter(Context context, int textViewResourceId,
                                 List<StatRefereeCarreer> objects) {
        super(context, textViewResourceId, objects);
        Tracker.log("RefereeCarreerAdapter");
        this.list = objects;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated for every position with a null root, which is why the
        // InflateParams lint warning is suppressed on this method.
        View view = mInflater.inflate(R.layout.referee_carreer_cell, null);

          TextView competitionNameTv = view.findViewById(R.id.competitionNameTv);
          TextView nbMatchTv = view.findViewById(R.id.nbMatchTv);
          TextView yellowCardTv = view.findViewById(R.id.yellowCardTv);
          TextView redCardTv = view.findViewById(R.id.redCardTv);



        StatRefereeCarreer data = list.get(position);
        Integer nbRouge = 0;

        // A null or empty competition name leaves whatever text the layout gives the view.
        if (data.getCompetitionName() != null && !data.getCompetitionName().equals("")) {
            competitionNameTv.setText(data.getCompetitionName());
        }
        if (data.getNbMatch() != null && !data.getNbMatch().equals("")) {
            nbMatchTv.setText(data.getNbMatch());
        }else{
            nbMatchTv.setText("0");
        }
        // The match count must parse to a nonzero number before dividing. For example, 7 yellows
        // over 3 matches gives 2.333..., which the #.## pattern shows as 2.33, while 15 over 10
        // shows as 1.5.
        if (data.getNbJaunes() != null && !data.getNbJaunes().equals("") && data.getNbMatch() != null
                && !data.getNbMatch().equals("") && Float.parseFloat(data.getNbMatch()) != 0) {
            // average yellow cards per match
            float total = Float.parseFloat(data.getNbJaunes()) / Float.parseFloat(data.getNbMatch());
            DecimalFormat df = new DecimalFormat("#.##");
            String res = String.format("%.2f", total);
            yellowCardTv.setText(df.format(total));
        } else {
            yellowCardTv.setText("0");
        }

        // red cards count both direct reds and second yellows
        if (data.getNbRouges() != null && !data.getNbRouges().equals("") || data.getNbJaunesRouges() != null) {

            if (data.getNbRouges() == null && data.getNbJaunesRouges() != null) {
                nbRouge = data.getNbJaunesRouges().equals("") ? 0 : Integer.parseInt(data.getNbJaunesRouges());
            }else{
                if (!data.getNbRouges().equals("") && data.getNbJaunesRouges() != null && !data.getNbJaunesRouges().equals("")) {
                    nbRouge = Integer.parseInt(data.getNbRouges()) + Integer.parseInt(data.getNbJaunesRouges());
                } else if (!data.getNbRouges().equals("") && (data.getNbJaunesRouges() == null || data.getNbJaunesRouges().equals(""))){
                    nbRouge = Integer.parseInt(data.getNbRouges());
                } else if (data.getNbRouges().equals("") && !data.getNbJaunesRouges().equals("")){
                    nbRouge = Integer.parseInt(data.getNbJaunesRouges());
                }
            }
            redCardTv.setText(String.valueOf(nbRouge));
        } else {
            redCardTv.setText("0");
        }

        return view;
    }

}
