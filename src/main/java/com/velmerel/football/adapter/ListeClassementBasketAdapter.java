/*
 * Feeds an expandable list of basketball standings, where each group is a championship id in
 * groupe and the team rows for it sit in the children list at the same index. addItem builds the
 * two lists in step, getGroupView draws a header from the first team of a group, and getChildView
 * draws one team row whose figures depend on typeClassement. The favourite stars in headers and
 * rows call GCMIntentService.notifAction with add or remove actions that hold this adapter.
 * notifyData rereads championship favourites from Cache and redraws. Views are reused through
 * holders stored in their tags and reset before being filled again.
 */
package com.velmerel.football.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.VelmeRelApplication;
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

@SuppressWarnings("rawtypes")
public class ListeClassementBasketAdapter extends MyExpandableListAdapter<Equipe> implements ListeClassementAdapter {
    
	private String libellePays;
	private Activity activity;
	private VelmeRelApplication application;
	/**
	 * Parallel to children: entry i is the championship id whose teams are in children.get(i), so
	 * both lists must keep the same size and order.
	 */
	private ArrayList<Long> groupe;
	/**
	 * When this value, trimmed, equals the sport's list item label, headers show the sport icon
	 * instead of loading a flag image.
	 */
	private String imgPays;
	private long idPays;
	/**
	 * Chooses which figures the rows show, matched against the Constants.Classement values; a new
	 * value takes effect only when rows are next bound.
	 */
	private int typeClassement;
	/**
	 * One list of teams per group, in the order they are shown; row rank is taken from this order.
	 */
	private ArrayList<ArrayList<Equipe>> children;
	private LayoutInflater layoutInflater;
    private Sport sport;

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    
    
    public int getTypeClassement() {
		return typeClassement;
	}

	public void setTypeClassement(int typeClassement) {
		this.typeClassement = typeClassement;
	}


	public ArrayList<Long> getGroupe() {
		return groupe;
	}



	public ListeClassementBasketAdapter(Activity mActivity,
			VelmeRelApplication application,
			ArrayList<Long> groups,
			ArrayList<ArrayList<Equipe>> children, String imgPays, String libellePays, long idPays,  int typeClassement,  Sport sport) {
        this.activity = mActivity;
        this.libellePays = libellePays;
        this.application = application;
        this.imgPays = imgPays;
        this.idPays = idPays;
        this.layoutInflater = LayoutInflater.from(activity);
		this.groupe = groups;
		this.typeClassement = typeClassement;
		this.children = children;
        this.sport = sport;
    }
	
	 /**
	  * Groups teams by championship. For example, with both lists empty, a team of championship 5
	  * gives groupe [5], index 0, and a new list holding that team. A second team of championship
	  * 5 finds index 0 and is appended to the same list.
	  */
	 public void addItem(Equipe equipe){
			// Entree duplique dans le groupe
			if(!groupe.contains(equipe.getIdChampionnat())) {
				groupe.add(equipe.getIdChampionnat());
			}
			// Nouveau nom, nouvelle entree dans les deux tableaux et nouvelle arraylist dans les enfants
			int index = groupe.indexOf(equipe.getIdChampionnat());
			
			// True only for a newly added group, provided children had one list per group before
			// the call, so the new list lands at the same index as the new id.
			if(children.size() < index+1){
				ArrayList items = new ArrayList<Equipe>();

				children.add(items);
			}
			children.get(index).add(equipe);
	 }

    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions within the group.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        
    	ViewHolder holder;
    	// A fresh row is inflated and its views are cached in a holder. A reused row gets its
    	// holder back and is reset, so no text, arrow or hidden star carries over from the team it
    	// showed before.
    	if (convertView == null) {
    		convertView = layoutInflater.inflate(R.layout.list_item_classement_basket, null);
    		holder = new ViewHolder();
    		holder.numero = ((TextView) convertView.findViewById(R.id.Numero));
    		holder.equipe = ((TextView) convertView.findViewById(R.id.EquipeA));
    		holder.points = ((TextView) convertView.findViewById(R.id.Points));
    		holder.joues = ((TextView) convertView.findViewById(R.id.Joues));
    		holder.gagnes = ((TextView) convertView.findViewById(R.id.Gagnes));
    		holder.perdus = ((TextView) convertView.findViewById(R.id.Perdus));
    		holder.diff = ((TextView) convertView.findViewById(R.id.Diff));
    		holder.favoris = ((ImageView) convertView.findViewById(R.id.Button01));
    		holder.progression = (ImageView) convertView.findViewById(R.id.progression);
    		convertView.setTag(holder);
    	}else{
    		holder =(ViewHolder)convertView.getTag();
    		holder.reset();
    	}
		
	
		
    	// Final copies for the favourite click listener below, which reads the team again when
    	// clicked.
    	final int groupId = groupPosition;
    	final int childId = childPosition;
		holder.equipe.setText(DimensionHelper.getClassementItemLabel(activity,children.get(groupPosition).get(childPosition).getNom()));
		// The rank shown is the position plus one, so each group's list must already be in
		// standing order.
		holder.numero.setText(Integer.toString(childPosition + 1));
		holder.numero.setBackgroundResource(children.get(groupPosition).get(childPosition).getFondNumeroClassement());
		
		int points = 0;
		int joues = 0;
		int gagnes = 0;
		int perdus = 0;
		int diff = 0;
		int par = 0;

		
		// General and live standings add home and away figures. For example, BPD 40, BPE 35, BCD
		// 30 and BCE 38 give a difference of 75 - 68 = 7.
		if(getTypeClassement() == Constants.Classement.general || getTypeClassement() == Constants.Classement.tempsReel)
		{
			
			points  = children.get(groupPosition).get(childPosition).getPoints();
			diff  = (children.get(groupPosition).get(childPosition).getBPD() + children.get(groupPosition).get(childPosition).getBPE() - (children.get(groupPosition).get(childPosition).getBCD() + children.get(groupPosition).get(childPosition).getBCE()));
			gagnes = children.get(groupPosition).get(childPosition).getVD() + children.get(groupPosition).get(childPosition).getVE();
			perdus = children.get(groupPosition).get(childPosition).getDD() + children.get(groupPosition).get(childPosition).getDE();
			joues = children.get(groupPosition).get(childPosition).getJ();

		}
		else if(getTypeClassement() == Constants.Classement.domicile)
		{
			points  = children.get(groupPosition).get(childPosition).getPointsDom();
			diff  = (children.get(groupPosition).get(childPosition).getBPD() - children.get(groupPosition).get(childPosition).getBCD());
			gagnes = children.get(groupPosition).get(childPosition).getVD();
			perdus = children.get(groupPosition).get(childPosition).getDD();
			joues = gagnes + par + perdus;
		}
		else if(getTypeClassement() == Constants.Classement.visiteur)
		{
			points  = children.get(groupPosition).get(childPosition).getPointsExt();
			diff  = (children.get(groupPosition).get(childPosition).getBPE() - children.get(groupPosition).get(childPosition).getBCE());
			gagnes = children.get(groupPosition).get(childPosition).getVE();
			perdus = children.get(groupPosition).get(childPosition).getDE();
			joues = gagnes + par + perdus;
		}
		else if(getTypeClassement() == Constants.Classement.forme)
		{
			points  = children.get(groupPosition).get(childPosition).getPoints();
			diff  = (children.get(groupPosition).get(childPosition).getBPD() - children.get(groupPosition).get(childPosition).getBCD());
			gagnes = children.get(groupPosition).get(childPosition).getVD();
			perdus = children.get(groupPosition).get(childPosition).getDD();
			if(children.get(groupPosition).get(childPosition).getJ() < 10 )
				joues = children.get(groupPosition).get(childPosition).getJ();
			else
				joues = 10;
		}
		
		// A team with a zero getIdCotes gets no star; the star is hidden here and shown again by
		// reset when the row is reused.
		if(children.get(groupPosition).get(childPosition).getIdCotes() != 0) {
			holder.favoris.setSelected(children.get(groupPosition).get(childPosition).isFavorites());
     	   	holder.favoris.setOnClickListener(new View.OnClickListener() {
     	        @Override
     	        public void onClick(View v) {
     	            // The star is disabled before the request and handed to notifAction as v; this
     	            // method never enables it again.
     	            v.setEnabled(false);
     	            // An unselected star means the team is not a favourite yet, so a tap adds it;
     	            // a selected one removes it. The team and its getIdCotes as text go with the
     	            // action.
     	            if(!v.isSelected()) {
     	            	GCMIntentService.notifAction(activity, new AddClassementEquipeAction(ListeClassementBasketAdapter.this), sport.id, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getIdCotes()), v);
     	            }
     	            else
     	            {
     	            	GCMIntentService.notifAction(activity, new RemoveClassementEquipeAction(ListeClassementBasketAdapter.this), sport.id, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getIdCotes()), v);	
     	            }
     	        }
     	    });
			holder.favoris.invalidate();

		}
		else
			holder.favoris.setVisibility(View.INVISIBLE);
		
		holder.diff.setText(Integer.toString(diff));
		holder.perdus.setText(Integer.toString(perdus));
		holder.gagnes.setText(Integer.toString(gagnes));
		holder.points.setText(Integer.toString(points));
		holder.joues.setText(Integer.toString(joues));

		// A negative evolution shows the down arrow, a positive one the up arrow, and zero hides
		// it.
		if(children.get(groupPosition).get(childPosition).getEvolution() < 0)
		{
			holder.progression.setBackgroundResource(R.drawable.fleche_down);
			holder.progression.setVisibility(View.VISIBLE);
		}
		else if(children.get(groupPosition).get(childPosition).getEvolution() > 0)
        {
			holder.progression.setBackgroundResource(R.drawable.fleche_up);
			holder.progression.setVisibility(View.VISIBLE);
        }
		else
		{
			holder.progression.setVisibility(View.INVISIBLE);
        }
		
		// An empty listener makes the row clickable, so a tap on the row is taken by it and does
		// nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View view) {
            }
        });
        return convertView;
    }

    /**
     * Both counts assume groupe and children are the same size, as addItem keeps them.
     */
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return groupe.get(groupPosition);
    }

    public int getGroupCount() {
        return groupe.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Every header reads the first team of its group, so a group with no teams would fail on
     * get(0).
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	final ViewHolderGroup groupHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_entete_classement_basket, null);

            groupHolder = new ViewHolderGroup();
            groupHolder.titre = ((TextView) convertView.findViewById(R.id.list_header_title));  
            groupHolder.point = ((TextView) convertView.findViewById(R.id.Points));  
            groupHolder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
    		groupHolder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
            groupHolder.live = (ImageView) convertView.findViewById(R.id.live);
            groupHolder.titreTextSize = groupHolder.titre.getTextSize();
            convertView.setTag(groupHolder);
        } else {
        	groupHolder = (ViewHolderGroup) convertView.getTag();
        	groupHolder.reset();
		}
 
        // NBA groups label the column as a win percentage; others label it as points.
        if(children.get(groupPosition).get(0).isNBA())
        	groupHolder.point.setText(activity.getString(R.string.classement_pourcentVictoire));
        else
        	groupHolder.point.setText(activity.getString(R.string.classement_pts));
        
        // The live icon is always hidden in these headers, even though reset may have started its
        // animation.
        groupHolder.live.setVisibility(View.INVISIBLE);
    	groupHolder.titre.setText(children.get(groupPosition).get(0).getLibelleChampionnat());
        final int groupId = groupPosition;
    	
	   	// Titles over 10 characters switch to a smaller size in dip. Shorter ones get back the
	   	// pixel size taken when the header was inflated, since a reused header may still carry the
	   	// smaller size.
	   	if(children.get(groupPosition).get(0).getLibelleChampionnat().length()>10) {
            groupHolder.titre.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionHelper.getClassementGroupSmallSize(activity));
        } else {
            groupHolder.titre.setTextSize(TypedValue.COMPLEX_UNIT_PX, groupHolder.titreTextSize);
        }
	   	
	    final String uri = ImageDownloader.getImageUri(activity.getApplicationContext(), "pays/", imgPays, sport);
	    // A flag is loaded only for a real country image; the sport placeholder clears any old
	    // bitmap and uses the sport icon as background.
	    if(!imgPays.trim().equals(sport.getData().getLibelleListItem())) {
			ImageLoader.getInstance().displayImage(uri, groupHolder.drapeau, ImageDownloader.getDisplayOptions(sport));
	    } else {
	    	groupHolder.drapeau.setImageBitmap(null);
	    	groupHolder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
	    }
        
        // As with rows, the empty listener makes the header take taps itself.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        
        // The championship star follows the first team's getIdCoteChampionnat; zero hides it.
        // Adding a favourite also passes idPays and libellePays to the action.
        if(children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
        	groupHolder.favoris.setVisibility(View.VISIBLE);
            groupHolder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
     	    groupHolder.favoris.setOnClickListener(new View.OnClickListener() {
            
     	        @Override
     	        public void onClick(View v) {
     	            v.setEnabled(false);
     	            if(!v.isSelected()) {
     	            	GCMIntentService.notifAction(activity, new AddClassementChampAction(idPays, libellePays, ListeClassementBasketAdapter.this), sport.id, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
     	            }
     	            else
     	            {
     	            	GCMIntentService.notifAction(activity, new RemoveClassementChampAction(ListeClassementBasketAdapter.this), sport.id, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
     	            }
     	        }
     	    });
        }
     	else
     	{
     		groupHolder.favoris.setVisibility(View.INVISIBLE);
     	}
     	   
     	    return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void onGroupCollapsed(int p) {
        super.onGroupCollapsed(p);
    }

    public void onGroupExpanded(int p) {
        super.onGroupExpanded(p);
    }

	/**
	 * Empties both lists together so the group and child indexes stay aligned.
	 */
	@Override
	public void clear() {
		groupe.clear();
		children.clear();
	}

	/**
	 * This adapter keeps teams per group, so no flat list is returned.
	 */
	@Override
	public ArrayList<Equipe> getChildren() {
		return null;
	}


    /**
     * Only the championship flag on the first team of each group is refreshed, which is the value
     * getGroupView reads; team favourite flags are not touched here. The cache is read while
     * holding sport.listeFavoris. Like the header, this needs every group to have at least one
     * team.
     */
    @Override
    public void notifyData() {
        for(int i = 0; i < children.size(); i++) {
            Equipe equipe = children.get(i).get(0);
            synchronized (sport.listeFavoris) {
                if(Cache.getInstance(activity.getApplicationContext()).containsChampionnatFavoris(equipe.getIdCoteChampionnat(), sport)) {
                    equipe.setFavoritesChampionnat(true);                        
                } else {
                    equipe.setFavoritesChampionnat(false);
                }
            }
        }
        notifyDataSetChanged();

    }

	/**
	 * Caches the views of one team row; reset puts them back to blank text, a hidden up arrow and
	 * a visible star.
	 */
	public static class ViewHolder
	{
		TextView numero;
		TextView equipe;
		TextView points;
		TextView joues;
		TextView gagnes;
		TextView perdus;
		TextView diff;
		ImageView favoris;
		ImageView progression;
		

		public void reset()
		{
			numero.setText("");
			equipe.setText("");
			points.setText("");
			joues.setText("");
			gagnes.setText("");
			perdus.setText("");
			diff.setText("");
			progression.setVisibility(View.INVISIBLE);
			progression.setBackgroundResource(R.drawable.fleche_up);
			favoris.setVisibility(View.VISIBLE);
		}
	}
	
	public static class ViewHolderGroup
	{
		TextView titre;
		TextView point;
		ImageView favoris;
		ImageView drapeau;
		ImageView live;
		/**
		 * Title text size in pixels as first inflated, used to undo the smaller size of long
		 * titles.
		 */
		float titreTextSize;
		

		/**
		 * Blanks the header and shows the star again; point is checked for null before use. If the
		 * live drawable's animation is not running it is started through post, so it runs once the
		 * view's message queue handles it. The cast assumes live holds an AnimationDrawable.
		 */
		public void reset()
		{
			favoris.setVisibility(View.VISIBLE);
			titre.setText("");
        	if(point != null)
        		point.setText("");
			if(!((AnimationDrawable)live.getDrawable()).isRunning()) {
				live.post(new Runnable() {
					@Override
					public void run() {
						((AnimationDrawable) live.getDrawable()).start();
					}
				});
			}
		}
	}




}
