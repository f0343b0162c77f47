/*
 * Shows football standings as an expandable list, with one header per championship and one row per
 * team beneath it. Teams arrive through addItem, which sorts them into two parallel lists: groupe
 * holds championship ids, and children holds the teams at the same index. getChildView chooses
 * which figures to show from typeClassement, so setTypeClassement changes the table on the next
 * redraw. Star taps on rows and headers go through GCMIntentService.notifAction with an add or
 * remove action that holds this adapter. notifyData re-reads championship favourites from Cache
 * and then redraws.
 */
package com.velmerel.football.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.FicheEquipeActivity;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddClassementChampAction;
import com.velmerel.football.favoris.AddClassementEquipeAction;
import com.velmerel.football.favoris.RemoveClassementChampAction;
import com.velmerel.football.favoris.RemoveClassementEquipeAction;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ListeClassementFootAdapter extends MyExpandableListAdapter<Equipe> implements ListeClassementAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Championship ids in display order; index i here names the group whose teams sit at children
     * index i.
     */
    private ArrayList<Long> groupe;
    /**
     * Teams per group, kept the same length as groupe. Every group must hold at least one team
     * because header code reads get(0).
     */
    private ArrayList<ArrayList<Equipe>> children;
    /**
     * One of the Constants.Classement values; getChildView compares it on every row to decide
     * which figures to show.
     */
    private int typeClassement;
    private String imgPays;
    private String libellePays;
    private Sport sport;
    private Activity context;
    private VelmeRelApplication application;
    private long idPays;

    public int getTypeClassement() {
        return typeClassement;
    }

    /**
     * Only stores the value; rows already on screen keep their old figures until the list redraws
     * them.
     */
    public void setTypeClassement(final int typeClassement) {
        this.typeClassement = typeClassement;
    }

    public ArrayList<Long> getGroupe() {
        return groupe;
    }

    public ListeClassementFootAdapter(Activity context, VelmeRelApplication application, ArrayList<Long> groupe, ArrayList<ArrayList<Equipe>> children, String imgPays,
                                      String libellePays, long idPays, int typeClassement, Sport sport) {
        this.context = context;
        this.libellePays = libellePays;
        this.application = application;
        this.imgPays = imgPays;
        this.idPays = idPays;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.groupe = groupe;
        this.typeClassement = typeClassement;
        this.children = children;
        this.sport = sport;
    }

    @Override
    public void addItem(Equipe item) {

        if (!groupe.contains(item.getIdChampionnat()))
            groupe.add(item.getIdChampionnat());
        int i = groupe.indexOf(item.getIdChampionnat());

        // A new id is always appended last, so at most one new list is needed to bring children
        // level with groupe.
        if (children.size() < i + 1)
            children.add(new ArrayList<Equipe>());
        children.get(i).add(item);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within the group, not team ids.
        return childPosition;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the row and caches its views in a ViewHolder tag. Recycled rows
        // reuse the holder, and reset() returns them to default state before refilling.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_classement_foot, null);
            holder = new ViewHolder();

            holder.numero = (TextView) convertView.findViewById(R.id.Numero);
            holder.equipe = (TextView) convertView.findViewById(R.id.EquipeA);
            holder.points = (TextView) convertView.findViewById(R.id.Points);
            holder.joues = (TextView) convertView.findViewById(R.id.Joues);
            holder.gagnes = (TextView) convertView.findViewById(R.id.Gagnes);
            holder.nulles = (TextView) convertView.findViewById(R.id.Nulles);
            holder.perdus = (TextView) convertView.findViewById(R.id.Perdus);
            holder.diff = (TextView) convertView.findViewById(R.id.Diff);
            holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
            holder.progression = (ImageView) convertView.findViewById(R.id.progression);
            holder.fleche = (ImageView) convertView.findViewById(R.id.fleche);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.reset();
        }
        // All figures start at zero, so a typeClassement matching no branch shows a row of zeros.
        int points = 0;
        int gagnes = 0;
        int nulles = 0;
        int perdus = 0;
        int joues = 0;
        int difference = 0;
        final int groupId = groupPosition;
        final int childId = childPosition;

        holder.equipe.setText(DimensionHelper.getClassementItemLabel(context, children.get(groupPosition).get(childPosition).getNom()));

        // Rank is the row's index plus one, so rows must already be in standings order.
        holder.numero.setText(Integer.toString(childPosition + 1));
        holder.numero.setBackgroundResource(children.get(groupPosition).get(childPosition).getFondNumeroClassement());

        // 1000 and 1060: overall figures, 1010: home only, 1020: away only, 1030: last six games
        if (getTypeClassement() == Constants.Classement.general || getTypeClassement() == Constants.Classement.tempsReel) {
            points = children.get(groupPosition).get(childPosition).getPoints();
            int butsPour = children.get(groupPosition).get(childPosition).getBPD() + children.get(groupPosition).get(childPosition).getBPE();
            int butsContre = children.get(groupPosition).get(childPosition).getBCD();
            butsContre += children.get(groupPosition).get(childPosition).getBCE();
            difference = butsPour - butsContre;
            gagnes = children.get(groupPosition).get(childPosition).getVD() + children.get(groupPosition).get(childPosition).getVE();
            nulles = children.get(groupPosition).get(childPosition).getND() + children.get(groupPosition).get(childPosition).getNE();
            perdus = children.get(groupPosition).get(childPosition).getDD() + children.get(groupPosition).get(childPosition).getDE();
            joues = children.get(groupPosition).get(childPosition).getJ();
        } else if (getTypeClassement() == Constants.Classement.domicile) {
            points = children.get(groupPosition).get(childPosition).getPointsDom();
            difference = children.get(groupPosition).get(childPosition).getBPD() - children.get(groupPosition).get(childPosition).getBCD();
            gagnes = children.get(groupPosition).get(childPosition).getVD();
            nulles = children.get(groupPosition).get(childPosition).getND();
            perdus = children.get(groupPosition).get(childPosition).getDD();

            // Played is rebuilt as wins + draws + losses, e.g. 5 + 2 + 3 = 10, since getJ() holds
            // only the overall count.
            joues = gagnes + nulles + perdus;
        } else if (getTypeClassement() == Constants.Classement.visiteur) {
            points = children.get(groupPosition).get(childPosition).getPointsExt();
            difference = children.get(groupPosition).get(childPosition).getBPE() - children.get(groupPosition).get(childPosition).getBCE();
            gagnes = children.get(groupPosition).get(childPosition).getVE();
            nulles = children.get(groupPosition).get(childPosition).getNE();
            perdus = children.get(groupPosition).get(childPosition).getDE();
            joues = gagnes + nulles + perdus;
        } else if (getTypeClassement() == Constants.Classement.forme) {
            // Points come from getPoints() and results from the D-suffixed fields. Played is
            // capped at six: getJ() of 9 shows 6, and getJ() of 4 shows 4.
            points = children.get(groupPosition).get(childPosition).getPoints();
            difference = children.get(groupPosition).get(childPosition).getBPD() - children.get(groupPosition).get(childPosition).getBCD();
            gagnes = children.get(groupPosition).get(childPosition).getVD();
            nulles = children.get(groupPosition).get(childPosition).getND();
            perdus = children.get(groupPosition).get(childPosition).getDD();
            joues = children.get(groupPosition).get(childPosition).getJ() < 6 ? children.get(groupPosition).get(childPosition).getJ() : 6;
        }
        // The star appears only for teams with a non-zero getIdCotes(); reset() makes it visible
        // again on recycled rows.
        if (children.get(groupPosition).get(childPosition).getIdCotes() != 0) {
            holder.favoris.setSelected(children.get(groupPosition).get(childPosition).isFavorites());
            holder.favoris.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the star blocks further taps until it is enabled again. Its
                    // current selected state decides between adding and removing the favourite,
                    // and the view itself goes to notifAction.
                    v.setEnabled(false);
                    if (!v.isSelected())
                        GCMIntentService.notifAction(context, new AddClassementEquipeAction(ListeClassementFootAdapter.this), sport.id,
                                children.get(groupId).get(childId),
                                Long.toString(children.get(groupId).get(childId).getIdCotes()), v);
                    else
                        GCMIntentService.notifAction(context, new RemoveClassementEquipeAction(ListeClassementFootAdapter.this), sport.id,
                                children.get(groupId).get(childId),
                                Long.toString(children.get(groupId).get(childId).getIdCotes()), v);
                }
            });
            holder.favoris.invalidate();
        } else {
            holder.favoris.setVisibility(View.INVISIBLE);
        }
        holder.diff.setText(Integer.toString(difference));
        holder.nulles.setText(Integer.toString(nulles));
        holder.perdus.setText(Integer.toString(perdus));
        holder.gagnes.setText(Integer.toString(gagnes));
        holder.points.setText(Integer.toString(points));
        holder.joues.setText(Integer.toString(joues));

        // A negative evolution shows a down arrow and a positive one an up arrow; zero hides the
        // arrow.
        int evolution = children.get(groupPosition).get(childPosition).getEvolution();

        if (evolution < 0) {

            holder.progression.setBackgroundResource(R.drawable.fleche_down);
            holder.progression.setVisibility(View.VISIBLE);
        } else if (evolution > 0) {

            holder.progression.setBackgroundResource(R.drawable.fleche_up);
            holder.progression.setVisibility(View.VISIBLE);
        } else {

            holder.progression.setVisibility(View.INVISIBLE);
        }
        Equipe eq = children.get(groupPosition).get(childPosition);

        // Rows open the team sheet only when getIdCotes() is positive and isFicheEquipe() is true.
        // Otherwise an empty listener replaces any listener a recycled row still carries, so a tap
        // does nothing.
        if (eq.getIdCotes() <= 0 || !eq.isFicheEquipe())
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });
        else {

            holder.fleche.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // FicheEquipeActivity receives the team id, the championship id and the "from"
                    // extra set to 1.
                    Intent intent = new Intent(context, FicheEquipeActivity.class);
                    intent.putExtra("idEquipe", children.get(groupPosition).get(childPosition).getIdCotes());
                    intent.putExtra("idChamp", children.get(groupPosition).get(childPosition).getIdCoteChampionnat());
                    intent.putExtra("from", 1);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the child row's views so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        TextView numero;
        TextView equipe;
        TextView points;
        TextView joues;
        TextView gagnes;
        TextView nulles;
        TextView perdus;
        TextView diff;
        ImageView progression;
        ImageView favoris;
        ImageView fleche;

        /**
         * Restores the defaults that getChildView relies on: empty texts, hidden arrows, and a
         * visible star that getChildView may hide again.
         */
        public void reset() {
            numero.setText("");
            equipe.setText("");
            points.setText("");
            joues.setText("");
            gagnes.setText("");
            nulles.setText("");
            perdus.setText("");
            diff.setText("");
            progression.setVisibility(View.INVISIBLE);
            progression.setBackgroundResource(R.drawable.fleche_up);
            favoris.setVisibility(View.VISIBLE);
            fleche.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition has no list in children, so groupe and children must stay the
        // same length.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupe.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupe.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the basketball adapter's header holder, which has the same fields as this header
        // layout.
        ListeClassementBasketAdapter.ViewHolderGroup view;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_entete_classement_foot, null);
            view = new ListeClassementBasketAdapter.ViewHolderGroup();
            view.titre = (TextView) convertView.findViewById(R.id.list_header_title);
            view.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
            view.favoris = (ImageView) convertView.findViewById(R.id.Button01);
            view.live = (ImageView) convertView.findViewById(R.id.live);
            // The title's original size in pixels is stored once at inflation so that recycled
            // headers can be restored to it.
            view.titreTextSize = view.titre.getTextSize();
            convertView.setTag(view);
        } else {
            view = (ListeClassementBasketAdapter.ViewHolderGroup) convertView.getTag();
            view.reset();
        }
        view.live.setVisibility(View.INVISIBLE);

        // The header text and favourite state come from the group's first team.
        view.titre.setText(children.get(groupPosition).get(0).getLibelleChampionnat());
        final int groupId = groupPosition;
        // Titles longer than 10 characters switch to the smaller sp size from DimensionHelper.
        // Shorter ones go back to the stored pixel size, which undoes any shrink left on a
        // recycled header.
        if (children.get(groupPosition).get(0).getLibelleChampionnat().length() > 10) {
            view.titre.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimensionHelper.getClassementGroupSmallSize(context));
        } else {
            view.titre.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.titreTextSize);
        }
        String imgHpUrl = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", imgPays, sport);

        // A country image different from the sport's list-item label is loaded through
        // ImageLoader. Otherwise the bitmap is cleared and the sport's icon is shown as
        // background.
        if (!imgPays.trim().equals(sport.getData().getLibelleListItem()))
            ImageLoader.getInstance().displayImage(imgHpUrl, view.drapeau, ImageDownloader.getDisplayOptions(sport));
        else {
            view.drapeau.setImageBitmap(null);
            view.drapeau.setBackgroundResource(sport.getData().getIconListItem());
        }
        // An empty listener replaces any listener a recycled header may carry.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // The championship star needs a non-zero championship id. The add action also receives
        // idPays and libellePays, while the remove action receives only the adapter.
        if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
            view.favoris.setVisibility(View.VISIBLE);
            view.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());

            view.favoris.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    if (!v.isSelected())
                        GCMIntentService.notifAction(context, new AddClassementChampAction(idPays, libellePays, ListeClassementFootAdapter.this), sport.id,
                                children.get(groupId).get(0),
                                Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
                    else
                        GCMIntentService.notifAction(context, new RemoveClassementChampAction(ListeClassementFootAdapter.this), sport.id,
                                children.get(groupId).get(0),
                                Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
                }
            });
        } else
            view.favoris.setVisibility(View.INVISIBLE);

        return convertView;
    }

    @Override
    public void notifyData() {
        // Refresh the favourite state of each championship from the cache
        for (int i = 0; i < children.size(); i++) {
            Equipe eq = children.get(i).get(0);

            // The cache check runs while holding the lock on sport.listeFavoris, so it reads that
            // list under the same monitor as any other code synchronizing on it.
            synchronized (sport.listeFavoris) {
                if (Cache.getInstance(context.getApplicationContext()).containsChampionnatFavoris(eq.getIdCoteChampionnat(), sport))
                    eq.setFavoritesChampionnat(true);
                else
                    eq.setFavoritesChampionnat(false);
            }
        }
        // Redraws headers and rows with the refreshed flags.
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void clear() {
        // Both lists are emptied together so their indexes stay aligned for later addItem calls.
        groupe.clear();
        children.clear();
    }

    @Override
    public ArrayList<Equipe> getChildren() {

        return null;
    }
}
