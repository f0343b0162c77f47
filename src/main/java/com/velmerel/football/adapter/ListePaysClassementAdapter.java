/*
 * Shows a standings list under one header: each Categorie row shows its label, a flag, and a
 * comma-separated list of its sub-category labels. The list is sorted with
 * ComparatorCategorieByOrdre and cut to a length that depends on screen size. The adapter keeps
 * the caller's list itself rather than a copy, so clear() empties that same list. getChildView
 * wraps all binding in a try block, and if anything throws, the catch clears the flag image.
 */
package com.velmerel.football.adapter;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.CustomActivity;
import com.velmerel.football.R;
import com.velmerel.football.comparator.ComparatorCategorieByOrdre;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

public class ListePaysClassementAdapter extends MyExpandableListAdapter<Categorie> {


    private ArrayList<Categorie> children;
    private CustomActivity customActivity;
    private LayoutInflater layoutInflater;
    private Sport sport;


    public static class ViewHolderPays {
        TextView libelle;
        public TextView listeChampionnat;
        ImageView drapeau;
        Button favoris;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public ListePaysClassementAdapter(CustomActivity customActivity, ArrayList<Categorie> children, Sport sport) {
        this.customActivity = customActivity;
        layoutInflater = LayoutInflater.from(this.customActivity.getActivity());
        // No copy is made, so the adapter and the caller share this list object.
        this.children = children;
        this.sport = sport;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderPays holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_global_classement, null);
            holder = new ViewHolderPays();
            holder.libelle = (TextView) convertView.findViewById(R.id.PaysChamp);
            holder.listeChampionnat = (TextView) convertView.findViewById(R.id.listeChampionnats);
            holder.drapeau = (ImageView) convertView.findViewById(R.id.Drapeau);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderPays) convertView.getTag();
        }
        String champs = "";
        // If any step below throws, the catch handles it; calling trim on a null image name is one
        // example, since that throws NullPointerException.
        try {
            holder.libelle.setText(children.get(childPosition).getLibelle());
            // The list text is blanked first, so if an exception stops the bind early, a recycled
            // row does not keep the previous row's championships.
            holder.listeChampionnat.setText("");

            // This sorts the model's own sub-category list in place, and it does so on every bind
            // of the row.
            Collections.sort(children.get(childPosition).getSousCategorie(), new ComparatorCategorieByOrdre());
            for (Categorie championnat : children.get(childPosition).getSousCategorie()) {
                // Every name is followed by ", ". The untruncated branch removes the last two
                // characters, so "A, B, " is shown as "A, B". With no sub-categories, champs is
                // empty and the list text is shown empty.
                champs += championnat.getLibelle() + ", ";
            }

            // The masked screenLayout value is compared with the size constants: UNDEFINED, SMALL
            // and NORMAL are all below LARGE and share the 40-character limit.
            Configuration cf = customActivity.getResources().getConfiguration();

            // Truncate the championship list according to the screen size
            if ((cf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE && champs.length() > 40) {
                // The cut keeps the first 40 characters as they are and adds "...", so a trailing
                // ", " or half a name can remain. For example, a 52-character list on a normal
                // screen shows characters 0 to 39 followed by "...".
                champs = champs.substring(0, 40);
                holder.listeChampionnat.setText(champs + "...");
            } else if ((cf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE && champs.length() > 65) {
                // Large screens allow 65 characters before cutting.
                champs = champs.substring(0, 65);
                holder.listeChampionnat.setText(champs + "...");
            } else if ((cf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE && champs.length() > 85) {
                // Extra-large screens allow 85 characters. A string within its size's limit falls
                // through to the last branch.
                champs = champs.substring(0, 85);
                holder.listeChampionnat.setText(champs + "...");
            } else {
                holder.listeChampionnat.setText(champs.substring(0, Math.max(0, champs.length() - 2)));
            }

            String uri = ImageDownloader.getImageUri(customActivity.getActivity(), "pays/", children.get(childPosition).getImg(), sport);
            // A trimmed image name equal to the sport's list-item label means the row has no own
            // flag. In that case any running load is cancelled, the bitmap is removed, and the
            // sport icon is shown as the background. Otherwise the background is cleared so only
            // the loaded image shows.
            if (!children.get(childPosition).getImg().trim().equals(sport.getData().getLibelleListItem())) {
                holder.drapeau.setBackgroundResource(0);
                ImageLoader.getInstance().displayImage(uri, holder.drapeau, ImageDownloader.getDisplayOptions(sport));
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
                holder.drapeau.setImageBitmap(null);
                holder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
            }
        } catch (Exception e) {
            // On failure only the flag is cleared. The label and list text keep whatever was set
            // before the exception.
            ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
            holder.drapeau.setImageBitmap(null);
            holder.drapeau.setBackgroundResource(0);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.size();
    }

    @Override
    public Categorie getChild(int groupPosition, int childPosition) {
        return children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // There is always exactly one group, the header.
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
            convertView = layoutInflater.inflate(R.layout.list_entete_classement, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.list_header_resultats);
        // The header title is set from the string resource on every bind.
        tv.setText(customActivity.getString(R.string.classement));
        // A listener that does nothing makes the header handle its own taps, so they never reach
        // the list's group click handling, which would collapse the only group.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void addItem(Categorie item) {
    }

    @Override
    public void clear() {
        // This empties the caller's list as well, because the reference is shared.
        children.clear();
    }

    @Override
    public ArrayList<Categorie> getChildren() {
        return null;
    }

}
