/*
 * Groups Match objects by championship id for an expandable list. groupe holds the ids in order of
 * first appearance, and children holds the matching lists of matches at the same indexes. Each
 * group header shows a country and championship label, a group name, a flag and a favorite toggle
 * for the championship. Each match row shows the two team names, the start time and date,
 * prediction icons picked from a three-character code, and a match favorite toggle. Toggle taps
 * disable the view and pass an add or remove action, chosen from its selected state, to
 * GCMIntentService.notifAction. Both lists are the caller's own objects, not copies.
 */
package com.velmerel.football.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.ListeMatchsActivity;
import com.velmerel.football.R;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddChampAction;
import com.velmerel.football.favoris.AddMatchAction;
import com.velmerel.football.favoris.RemoveChampAction;
import com.velmerel.football.favoris.RemoveMatchAction;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListePronoMatchBasketAdapter extends MyExpandableListAdapter<Match> {


    /**
     * groupe.get(i) is the championship id of the matches in children.get(i), so the two lists
     * must keep the same length and order.
     */
    private ArrayList<Long> groupe;
    private ArrayList<ArrayList<Match>> children;
    private ListeMatchsActivity context;
    private LayoutInflater layoutInflater;
    private VelmeRelApplication application;

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    private Sport sport;

    public static class ViewHolder {
        TextView temps;
        TextView debut;
        TextView equipe1;
        TextView equipe2;
        ImageView logoProno1;
        ImageView logoProno2;
        ImageView favoris;
    }

    public static class ViewHolderGroup {
        TextView tv;
        TextView nomGoup;
        ImageView drapeau;
        ImageView favoris;

        public void reset() {
            this.favoris.setVisibility(View.VISIBLE);
            this.tv.setText("");
            this.nomGoup.setText("");
        }
    }


    /**
     * This returns the live list, so changes to it affect the adapter's grouping.
     */
    public ArrayList<Long> getGroupe() {
        return groupe;
    }


    public ListePronoMatchBasketAdapter(ListeMatchsActivity context, VelmeRelApplication application, ArrayList<Long> groupe, ArrayList<ArrayList<Match>> children, Sport sport) {
        this.context = context;
        this.application = application;
        layoutInflater = LayoutInflater.from(this.context);
        this.groupe = groupe;
        this.children = children;
        this.sport = sport;
    }

    @Override
    public void addItem(Match item) {
        // A championship id not seen before is appended, so groups appear in the order their first
        // match arrived.
        if (!groupe.contains(item.getIdChampionnat())) {
            groupe.add(item.getIdChampionnat());
        }


        // Example: adding matches with championship ids 7, 3, 7 gives groupe [7, 3] and children
        // [[m1, m3], [m2]].
        int index = groupe.indexOf(item.getIdChampionnat());
        // A new id always ends up last in groupe, so a missing slot is added at that same index,
        // as long as both lists started out the same length.
        if (children.size() < (index + 1)) {
            children.add(new ArrayList());
        }
        children.get(index).add(item);
    }

    @Override
    public Object getChild(int groupePosition, int childPosition) {
        return children.get(groupePosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupePosition, int childPosition) {
        // Child ids are match ids, not positions.
        return children.get(groupePosition).get(childPosition).getId();
    }

    @Override
    public View getChildView(int groupePosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.liste_match_prono_item, null);
            holder = new ViewHolder();
            holder.temps = (TextView) convertView.findViewById(R.id.Temps);
            holder.debut = (TextView) convertView.findViewById(R.id.Debut);
            holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
            holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
            holder.logoProno1 = (ImageView) convertView.findViewById(R.id.logoCote1);
            holder.logoProno2 = (ImageView) convertView.findViewById(R.id.logoCote2);
            holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
            holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The match is fetched once and captured by the click listener below.
        final Match match = (Match) getChild(groupePosition, childPosition);
        // The toggle is made visible and its selected state set from isFavorites on every bind,
        // overwriting what a recycled view showed.
        holder.favoris.setVisibility(View.VISIBLE);
        holder.favoris.setSelected(match.isFavorites());
        holder.favoris.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                if (!v.isSelected()) {
                    // Not selected sends AddMatchAction; selected sends RemoveMatchAction. Both
                    // use the match id as text.
                    GCMIntentService.notifAction(context, new AddMatchAction(), sport.id, match, Long.toString(match.getId()), v);
                } else {
                    GCMIntentService.notifAction(context, new RemoveMatchAction(), sport.id, match, Long.toString(match.getId()), v);
                }
            }
        });
        holder.favoris.invalidate();
        holder.equipe1.setText(children.get(groupePosition).get(childPosition).getEquipe1().getNom());
        holder.equipe2.setText(children.get(groupePosition).get(childPosition).getEquipe2().getNom());
        // The prediction code marks home win / draw / away win with 1s
        holder.logoProno1.setImageDrawable(null);
        // Both icons are cleared before the code is checked, so an empty or unlisted code leaves
        // the row with no icon, even on a recycled view.
        holder.logoProno2.setImageDrawable(null);
        // This unbraced if controls the whole else-if chain below; an empty code skips every
        // branch.
        if (!match.getPronostiqueSportrend().equals(""))

            if (match.getPronostiqueSportrend().equals("100")) {
                // A single-outcome code fills only logoProno2. A two-outcome code fills both, with
                // the first outcome in logoProno1; for example "110" gives pronostic_1 on the left
                // and pronostic_n on the right. Drawables are looked up by name with
                // getIdentifier.
                String nomImage = new String("pronostic_1");
                holder.logoProno2.setImageResource(context.getResources().getIdentifier(nomImage,
                        "drawable", context.getPackageName()));
            } else if (match.getPronostiqueSportrend().equals("001")) {
                String nomImage = new String("pronostic_2");
                holder.logoProno2.setImageResource(context.getResources().getIdentifier(nomImage,
                        "drawable", context.getPackageName()));

            } else if (match.getPronostiqueSportrend().equals("010")) {
                String nomImage = new String("pronostic_n");
                holder.logoProno2.setImageResource(context.getResources().getIdentifier(nomImage,
                        "drawable", context.getPackageName()));

            } else if (match.getPronostiqueSportrend().equals("110")) {
                String nomImage1 = new String("pronostic_1");
                String nomImage2 = new String("pronostic_n");
                holder.logoProno1.setImageResource(context.getResources().getIdentifier(nomImage1,
                        "drawable", context.getPackageName()));
                holder.logoProno2.setImageResource(context.getResources().getIdentifier(nomImage2,
                        "drawable", context.getPackageName()));

            } else if (match.getPronostiqueSportrend().equals("101")) {
                String nomImage1 = new String("pronostic_1");
                String nomImage2 = new String("pronostic_2");
                holder.logoProno1.setImageResource(context.getResources().getIdentifier(nomImage1,
                        "drawable", context.getPackageName()));
                holder.logoProno2.setImageResource(context.getResources().getIdentifier(nomImage2,
                        "drawable", context.getPackageName()));
            } else if (match.getPronostiqueSportrend().equals("011")) {
                String nomImage1 = new String("pronostic_n");
                String nomImage2 = new String("pronostic_2");
                holder.logoProno1.setImageResource(context.getResources().getIdentifier(nomImage1,
                        "drawable", context.getPackageName()));
                holder.logoProno2.setImageResource(context.getResources().getIdentifier(nomImage2,
                        "drawable", context.getPackageName()));
            }

        // New formatters are built on each bind and use the default locale and time zone. The
        // start moment is shown as hours:minutes in temps and day/month in debut.
        DateFormat dfHeure = new SimpleDateFormat("HH:mm");
        DateFormat dfDate = new SimpleDateFormat("dd/MM");

        holder.temps.setText(dfHeure.format(match.getDebut()));
        holder.debut.setText(dfDate.format(match.getDebut()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupePosition) {
        return children.get(groupePosition).size();
    }

    @Override
    public Object getGroup(int groupePosition) {
        return groupe.get(groupePosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupe.size();
    }

    @Override
    public long getGroupId(int groupePosition) {
        // A group's id is its championship id.
        return groupe.get(groupePosition);
    }

    @Override
    public View getGroupView(final int groupId, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolderGroup groupHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
            groupHolder = new ViewHolderGroup();
            groupHolder.nomGoup = (TextView) convertView.findViewById(R.id.textView1);
            groupHolder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
            groupHolder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
            groupHolder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
            // reset blanks both texts and makes the toggle visible again, because an earlier bind
            // may have made it INVISIBLE.
            groupHolder.reset();
        }
        // All header data comes from the group's first match. Every group has at least one match,
        // because addItem creates a group only together with its first match. String.valueOf turns
        // a null country label into "null".
        groupHolder.tv.setText(new StringBuilder(String.valueOf(children.get(groupId).get(0).getLibellePays())).append(" : ").append(children.get(groupId).get(0).getLibelleChampionnat()).toString());
        groupHolder.nomGoup.setText(children.get(groupId).get(0).getNomGroup());
        // Every match in the group is given the first match's championship label.
        for (Match match : children.get(groupId)) {
            match.setLibelleChampionnat(children.get(groupId).get(0).getLibelleChampionnat());
        }

        String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children.get(groupId).get(0).getImgPays(), sport);

        // As in the other flag code, a trimmed image name equal to the sport's list-item label
        // means no own flag: the load is cancelled and the sport icon is shown as the background.
        if (!children.get(groupId).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())) {
            groupHolder.drapeau.setBackgroundResource(0);
            ImageLoader.getInstance().displayImage(uri, groupHolder.drapeau, ImageDownloader.getDisplayOptions(sport));
        } else {
            ImageLoader.getInstance().cancelDisplayTask(groupHolder.drapeau);
            groupHolder.drapeau.setImageBitmap(null);
            groupHolder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
        }

        // The championship toggle is offered only when getIdCoteChampionnat is non-zero. Otherwise
        // it is made INVISIBLE, which keeps its space in the header.
        if (children.get(groupId).get(0).getIdCoteChampionnat() != 0) {
            groupHolder.favoris.setSelected(children.get(groupId).get(0).isFavoritesChampionnat());
            groupHolder.favoris.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    // A Categorie is built from the first match: the championship id, its
                    // getIdCoteChampionnat value, and the label "country - championship".
                    Categorie cat = new Categorie(children.get(groupId).get(0).getIdChampionnat(), children.get(groupId).get(0).getIdCoteChampionnat(), new StringBuilder(String.valueOf(children.get(groupId).get(0).getLibellePays())).append(" - ").append(children.get(groupId).get(0).getLibelleChampionnat()).toString());
                    if (!v.isSelected()) {
                        // The group's whole match list goes to the action together with the
                        // Categorie.
                        GCMIntentService.notifAction(context, new AddChampAction((List<Match>) children.get(groupId)), sport.id, cat, Long.toString(cat.getId()), v);
                    } else {
                        GCMIntentService.notifAction(context, new RemoveChampAction((List<Match>) children.get(groupId)), sport.id, cat, Long.toString(cat.getId()), v);
                    }
                }
            });
            groupHolder.favoris.invalidate();
        } else {
            groupHolder.favoris.setVisibility(View.INVISIBLE);
        }
        // The empty listener makes the header handle its own taps, so the list's group click
        // handling does not collapse or expand the group.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void clear() {
        // Both lists are cleared together, which keeps them aligned for later addItem calls.
        groupe.clear();
        children.clear();
    }

    @Override
    public ArrayList<Match> getChildren() {
        return null;
    }
}
