/*
 * Shows a tennis ranking as an expandable list with one ATP or WTA header and all players as its
 * rows. Players are appended through addItem into the list given to the constructor, and group
 * lookups ignore the group index because there is at most one group. Each row shows the player's
 * position, name, points and change in ranking. A star lets the user add or remove the player as a
 * favourite through GCMIntentService.notifAction.
 */
package com.velmerel.football.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.entities.JoueurTennis;
import com.velmerel.football.favoris.AddClassementTennisEquipeAction;
import com.velmerel.football.favoris.RemoveClassementTennisEquipeAction;

import java.util.ArrayList;

public class ListeClassementTennisAdapter extends MyExpandableListAdapter<JoueurTennis> {

    private LayoutInflater layoutInflater;
    /**
     * The list shared with the caller; every child lookup indexes into it directly.
     */
    private ArrayList<JoueurTennis> joueurs;
    /**
     * Stored and returned but not read while drawing rows.
     */
    private int typeClassement;
    private Activity context;

    public int getTypeClassement() {
        return typeClassement;
    }

    public void setTypeClassement(final int typeClassement) {

        this.typeClassement = typeClassement;
    }

    public ListeClassementTennisAdapter(Activity context, ArrayList<JoueurTennis> joueurs) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.joueurs = joueurs;
    }

    @Override
    public void addItem(JoueurTennis item) {
        joueurs.add(item);
    }

    @Override
    public boolean isEmpty() {
        // A null or empty list counts as empty, which also makes getGroupCount return 0.
        return joueurs == null || joueurs.size() <= 0;
    }

    // Observers are not tracked
    @Override
    public void registerDataSetObserver(DataSetObserver arg0) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver arg0) {
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void clear() {
        joueurs.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The single group holds every player, so only childPosition is used.
        return joueurs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and tags the row on first use; recycled rows only clear their texts through
        // reset().
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.list_item_classement_tennis, null);
            holder = new ViewHolder();

            holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);

            holder.place = (TextView) convertView.findViewById(R.id.Numero);
            holder.nom = (TextView) convertView.findViewById(R.id.JoueurInfo);
            holder.points = (TextView) convertView.findViewById(R.id.Points);
            holder.progression = (ImageView) convertView.findViewById(R.id.Progression);
            holder.evolution = (TextView) convertView.findViewById(R.id.evolution);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.reset();
        }

        // The rank comes from the player's getPosition() value, not from the row index.
        holder.place.setText("" + joueurs.get(childPosition).getPosition());
        holder.nom.setText(joueurs.get(childPosition).getNom());
        holder.points.setText("" + joueurs.get(childPosition).getPoints());

        // A negative evolution shows a down arrow and the value in red, e.g. -3. A positive one
        // shows an up arrow with an added plus sign in green, e.g. "+2". Zero shows the equality
        // icon and leaves the evolution text empty.
        if (joueurs.get(childPosition).getEvolution() < 0) {
            holder.progression.setBackgroundResource(R.drawable.fleche_down);
            holder.evolution.setText("" + joueurs.get(childPosition).getEvolution());
            holder.evolution.setTextColor(context.getResources().getColor(R.color.Rouge));
        } else if (joueurs.get(childPosition).getEvolution() > 0) {
            holder.progression.setBackgroundResource(R.drawable.fleche_up);
            holder.evolution.setText("+" + joueurs.get(childPosition).getEvolution());
            holder.evolution.setTextColor(context.getResources().getColor(R.color.Vert));
        } else {
            holder.progression.setBackgroundResource(R.drawable.egalite);
        }
        final int position = childPosition;
        if (joueurs.get(childPosition).getIdCote() != 0) {
            // reset() does not touch the star, so both branches must set its visibility.
            holder.favoris.setVisibility(View.VISIBLE);
            holder.favoris.setSelected(joueurs.get(childPosition).isFavoris());
            holder.favoris.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The star is disabled on tap, and its selected state picks the add or remove
                    // action. The fixed value 2 is passed as the sport id along with the player's
                    // getIdCote() as a string.
                    v.setEnabled(false);

                    if (!v.isSelected())
                        GCMIntentService.notifAction(context, new AddClassementTennisEquipeAction(
                                ListeClassementTennisAdapter.this), 2, joueurs.get(position),
                                Long.toString(joueurs.get(position).getIdCote()), v);

                    else
                        GCMIntentService.notifAction(context, new RemoveClassementTennisEquipeAction(
                                ListeClassementTennisAdapter.this), 2, joueurs.get(position),
                                Long.toString(joueurs.get(position).getIdCote()), v);
                }
            });
        } else
            holder.favoris.setVisibility(View.INVISIBLE);
        return convertView;

    }

    public static class ViewHolder {

        ImageView favoris;
        TextView place;
        TextView nom;
        TextView points;
        ImageView progression;
        TextView evolution;

        /**
         * Clears only the four texts; the arrow is rewritten in every branch of getChildView.
         */
        public void reset() {
            evolution.setText("");
            place.setText("");
            nom.setText("");
            points.setText("");
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every player belongs to the one group, whatever groupPosition is passed.
        return joueurs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // One group when there are players, none otherwise, so getGroupView can read
        // joueurs.get(0) safely.
        return isEmpty() ? 0 : 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a new header on every call and ignores convertView.
        View view = this.layoutInflater.inflate(R.layout.list_entete_classement_tennis, null);
        TextView tv = (TextView) view.findViewById(R.id.list_header_title);
        ImageView drapeau = (ImageView) view.findViewById(R.id.list_header_logo);
        // The first player's sex picks the header: 0 gives ATP with its logo, and any other value
        // gives WTA.
        if (joueurs.get(0).getSexe() == 0) {
            tv.setText("ATP");
            drapeau.setBackgroundResource(R.drawable.p_atp_1);
        } else {
            tv.setText("WTA");
            drapeau.setBackgroundResource(R.drawable.p_wta_1);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows report as not selectable; only the star reacts to taps.
        return false;
    }

    @Override
    public ArrayList getChildren() {
        return null;
    }
}
