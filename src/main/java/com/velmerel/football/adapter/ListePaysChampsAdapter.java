/*
 * Shows a flat list of Categorie rows under a single header, each with a label, two counts, a flag
 * image and, for some rows, a favorite toggle. The constructor copies the given list into the
 * adapter's own list through addItem, which moves any row whose id is -1 to the front.
 * getChildView rebinds recycled row views through ViewHolderPays and loads flags asynchronously
 * with ImageLoader. Favorite taps go to GCMIntentService.notifAction with an add or remove action
 * chosen from the toggle's current selected state.
 */
package com.velmerel.football.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.CustomActivity;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddChampAction;
import com.velmerel.football.favoris.RemoveChampAction;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ListePaysChampsAdapter extends MyExpandableListAdapter<Categorie> {


    private ArrayList<Categorie> children;
    private CustomActivity customActivity;
    private LayoutInflater layoutInflater;
    private Sport sport;

    public static class ViewHolderPays {
        TextView libelle;
        TextView matchs;
        TextView live;
        ImageView drapeau;
        ImageView favoris;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public ListePaysChampsAdapter(Sport sport, CustomActivity customActivity, ArrayList<Categorie> children) {
        this.customActivity = customActivity;
        layoutInflater = LayoutInflater.from(this.customActivity.getActivity());
        // A fresh list is created here, so clear() and addItem never change the caller's list.
        this.children = new ArrayList<Categorie>();
        this.sport = sport;
        setChildren(children);
    }

    private void setChildren(ArrayList<Categorie> children) {
        for (Categorie cat : children) {
            addItem(cat);
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderPays holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_global, null);
            holder = new ViewHolderPays();
            holder.live = (TextView) convertView.findViewById(R.id.Live);
            holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
            holder.matchs = (TextView) convertView.findViewById(R.id.Matchs);
            holder.libelle = (TextView) convertView.findViewById(R.id.PaysChamp);
            holder.drapeau = (ImageView) convertView.findViewById(R.id.Drapeau);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderPays) convertView.getTag();
            // A recycled row may have had its toggle set GONE by an earlier bind, and it may still
            // have a flag load running for that earlier row; cancelling it stops an old image from
            // landing on this row.
            holder.favoris.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
        }

        String uri = ImageDownloader.getImageUri(customActivity.getActivity(), "pays/", children.get(childPosition).getImg(), sport);

        // A row with id -1, or with no image name, gets the sport's list icon instead of a
        // downloaded flag.
        if (children.get(childPosition).getId() != -1 && children.get(childPosition).getImg() != null && !children.get(childPosition).getImg().equals("")) {
            ImageLoader.getInstance().displayImage(uri, holder.drapeau, ImageDownloader.getDisplayOptions(sport));
        } else {
            holder.drapeau.setImageResource(sport.getData().getIconListItem());
        }

        holder.libelle.setText(children.get(childPosition).getLibelle());
        // Appending to a StringBuilder turns whatever getMatchs returns into text, so setText
        // always receives a CharSequence.
        holder.matchs.setText(new StringBuilder().append(children.get(childPosition).getMatchs()).toString());
        holder.live.setText(new StringBuilder().append(children.get(childPosition).getMatchsLive()).toString());

        if (children.get(childPosition).getIdCote() != 0) {
            // The listener keeps the position, not the Categorie, and reads children again when it
            // is tapped.
            final int childId = childPosition;
            holder.favoris.setVisibility(View.VISIBLE);
            holder.favoris.setSelected(children.get(childId).isFavorites());
            holder.favoris.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button is disabled before the action is sent, so later taps on it are
                    // ignored. v is passed to notifAction along with the action.
                    v.setEnabled(false);
                    // The selected state was set from isFavorites when the row was bound: not
                    // selected sends an add, selected sends a remove.
                    if (!v.isSelected()) {
                        GCMIntentService.notifAction(customActivity.getActivity(), new AddChampAction(null), sport.id, children.get(childId), Long.toString(children.get(childId).getId()), v);
                    } else {
                        GCMIntentService.notifAction(customActivity.getActivity(), new RemoveChampAction(null), sport.id, children.get(childId), Long.toString(children.get(childId).getId()), v);
                    }
                }
            });
        } else
            holder.favoris.setVisibility(View.GONE);
        holder.favoris.invalidate();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There is only one group, so every row belongs to it and groupPosition is ignored.
        return children.size();
    }

    @Override
    public Categorie getChild(int groupPosition, int childPosition) {
        return children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are row positions, so the same Categorie gets a different id if rows before it are
        // added or removed.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            // The header layout is inflated once and has no data bound to it.
            convertView = layoutInflater.inflate(R.layout.list_entete_global, null);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void addItem(Categorie item) {
        // Rows with id -1 are inserted at index 0. For example, adding A(5), B(-1), C(-1) in that
        // order gives [C, B, A], because each later -1 row goes ahead of the earlier ones.
        if (item.getId() == -1) {
            children.add(0, item);
        } else {
            children.add(item);
        }
    }

    @Override
    public void clear() {
        children.clear();
    }

    @Override
    public ArrayList<Categorie> getChildren() {
        return null;
    }


}
