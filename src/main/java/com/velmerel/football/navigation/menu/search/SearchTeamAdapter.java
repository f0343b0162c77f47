package com.velmerel.football.Navigation.Menu.Search;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the teams from the full list whose name or translated name contains the search text,
 * ignoring case. The shown list is rebuilt whenever the full list or the search changes.
 */
public class SearchTeamAdapter extends RecyclerView.Adapter<SearchTeamAdapter.ViewHolder>{




    //region INITIALISATION
    public SearchTeamAdapter() {
        Tracker.log("SearchTeamAdapter");


        // Final and never replaced, only cleared and refilled by calculate(), so it is never null.
        this.mTeamToShowList = new ArrayList<>();
    }
    //endregion

    //region RECYCLER VIEW ADAPTER
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_team_cell, parent, false)); //instanciation de l'item
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // This list is non-empty only when mSearch was non-null at the last calculate(), so the
        // indexOf calls below can rely on it.
        final Team team = this.mTeamToShowList.get(position); //récupération de l'équipe en cours
        if (team != null){


            //NAME
            final SpannableString name;

            // Stays -1, meaning no bold, when the filter matched the other name and not the one
            // displayed.
            int mi=-1;

            // The translated name wins when present, and the highlight searches only the name
            // actually displayed.
            if (team.getTranslatedName()!= null && !TextUtils.isEmpty(team.getTranslatedName())) {
                name = new SpannableString(team.getTranslatedName());
                mi = team.getTranslatedName().toLowerCase().indexOf(mSearch.toLowerCase());
            }else{
                name = new SpannableString(team.getName());
                mi = team.getName().toLowerCase().indexOf(mSearch.toLowerCase());
            }
            // Example: searching "par" in "Paris SG" gives mi = 0, so characters 0 to 3 become
            // bold.
            if (mi >= 0){

                //on met la sélection en gras sur le bout du texte qui chevauche
                name.setSpan(new StyleSpan(Typeface.BOLD),mi,mi+mSearch.length(),0);
            }
            holder.name.setText(name);


            //si c'est du TENNIS
            if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID){
                // Every visibility is set in both branches because holders are recycled between
                // rows and sports, and would otherwise keep a previous row's state.
                holder.mCountryFlagTennis.setVisibility(View.VISIBLE);
                //on cache le logo et on affiche l'image arrondie de tennis
                holder.logo.setVisibility(View.GONE);
                holder.mTennisImg.setVisibility(View.VISIBLE);

                //s'il n'y a pas de propriété "nation" alors on prend le champ country sinon on prend la valeur de "nation" qui correspond au pays
                holder.country.setText(TextUtils.isEmpty(team.getNation()) ? team.getCountry().getName() : team.getNation());

                // Without a URL the sport's default icon is loaded directly. A failed load falls
                // back to the same icon through error().
                if(team.getImageURL() != null) {
                    Picasso.get().load(ImageHelper.imageURL(team.getImageURL(), ServiceConfig.sportId)).
                            error(ImageHelper.defaultIconBySport()).
                            into(holder.mTennisImg);
                }
                else{
                    Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.mTennisImg);
                }

                // The flag view was made visible above, so it is hidden again when there is no
                // flag code.
                if(!TextUtils.isEmpty(team.getNationFlag())) {
                    Picasso.get().load("http://logos.example/meas/logos/pays_rectangle/" + team.getNationFlag() + "_xxhdpi.png").
                            into(holder.mCountryFlagTennis);
                }else{
                    //on n'affiche rien pour le logo du mCountryFlag s'il n'y a pas de URL et on cache le layout
                    holder.mCountryFlagTennis.setVisibility(View.GONE);
                }
            }//Sport Team
            else{
                holder.mCountryFlagTennis.setVisibility(View.GONE);
                //on affiche le logo et on cache l'image arrondie de tennis
                holder.logo.setVisibility(View.VISIBLE);
                holder.mTennisImg.setVisibility(View.GONE);
                //On set le texte avec le pays de l'équipe
                holder.country.setText(team.getCountry().getName());

                //LOGO
                if (team.getImageURL() != null){
                    Picasso.get().load(ImageHelper.imageURL(team.getImageURL(),ServiceConfig.sportId)).
                            error(ImageHelper.defaultIconBySport()).
                            into(holder.logo);
                }else{
                    Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.logo);
                }
            }

            //LISTENER
            holder.itemView.setOnClickListener(view -> {
                // The listener is read at click time, so one set after binding still applies. With
                // none set, a click does nothing.
                if (mListener != null){
                    mListener.onTeamClicked(team);
                }
            });


            //FAV
            if (Favoris.isTeamFavoris(holder.itemView.getContext(), ServiceConfig.sportId, team.getId())){
                // The star is recomputed on every bind, since the holder may still show the
                // previous team's star.
                holder.fav.setImageResource(R.drawable.star_full); //Si l'équipe est dans les favoris, alors on affiche une étoile pleine
            }else {
                holder.fav.setImageResource(R.drawable.ic_star_outline); //sinon étoile vide
            }

            //FAV ONCLICK
            holder.favContainer.setOnClickListener(view -> {
                //on effectue un enregistrement en favoris ou un retrait
                Favoris.toggleTeam(holder.itemView.getContext(), ServiceConfig.sportId, team.getId(), new Favoris.FavoriteListener() {
                    // The star changes only when toggleTeam reports the outcome. On error() a
                    // message is shown instead and the star stays as it was.
                    @Override
                    public void add() {
                        //si l'ajout s'est fait correctement, on change l'image de l'étoile pour qu'elle soit remplie
                        holder.fav.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        //si la suppression s'est fait correctement, on change l'image de l'étoile pour qu'elle soit vide
                        holder.fav.setImageResource(R.drawable.ic_star_outline);
                    }

                    @Override
                    public void error(@NonNull String message) {
                        Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
            });

        }
    }

    @Override
    public int getItemCount() {
        if (mTeamList == null){
            return 0; //si la liste des équipes au complet est null, alors on retourne 0
        }
        return this.mTeamToShowList.size(); //retourne la taille de la liste des équipes à afficher
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{ //vue des items présents dans le RecyclerView
        final ImageView logo; //emplacement pour le logo de l'équipe dans le cas où ce n'est pas du tennis
        final ImageView mTennisImg; //image du joueur (dans le cas du tennis)
        final ImageView mCountryFlagTennis; //image du drapeau du pays (dans le cas du tennis)
        final TextView name; //texte du nom de l'équipe ou du joueur (dans le cas du tennis)
        final TextView country; //texte du nom du pays de l'équipe ou du joueur (dans le cas du tennis)
        final FrameLayout favContainer; //conteneur pour l'étoile
        final ImageView fav; //image de l'étoile pour l'enregistrement favoris
        final TextView type;

        ViewHolder(View view) {
            super(view);

            logo = view.findViewById(R.id.search_team_cell_team_logo);
            mTennisImg = view.findViewById(R.id.search_team_cell_team_logo_tennis);
            mCountryFlagTennis = view.findViewById(R.id.tennis_country_flag);
            name = view.findViewById(R.id.search_team_cell_team_name);
            country = view.findViewById(R.id.search_team_cell_team_country);
            favContainer = view.findViewById(R.id.search_team_cell_fav_container);
            fav = view.findViewById(R.id.search_team_cell_fav);
            type = view.findViewById(R.id.search_team_cell_type);

        }
    }
    //endregion

    //region DATA
    private String mSearch;
    private final List<Team> mTeamToShowList; //liste des équipes à afficher sous forme de liste d'items
    private List<Team> mTeamList; //liste des équipes initiales complètes

    /**
     * Replaces the full list and refilters it with the current search. A null list shows nothing.
     */
    public void setTeamList(List<Team> list){
        this.mTeamList = list; //on définit la liste des équipes complètes
        calculate();
    }

    /**
     * A null search empties the shown list until a non-null search arrives.
     */
    public void setSearch(String search){
        this.mSearch = search; //on définit le critère de recherche
        calculate();
    }

    /**
     * Skips null teams and teams whose names are both null. Ends with a full notifyDataSetChanged
     * because the whole shown list may differ.
     */
    private void calculate(){

        this.mTeamToShowList.clear();

        if (this.mTeamList != null) {
            //on parcourt la liste des équipes initiales complètes
            for (Team aTeam : this.mTeamList) {

                //on vérifie le nom ou le nom traduit pour chaque équipe
                if (aTeam != null && mSearch != null) {

                    if ((aTeam.getName() != null && aTeam.getName().toLowerCase().contains(mSearch.toLowerCase()))
                            || (aTeam.getTranslatedName() != null && aTeam.getTranslatedName().toLowerCase().contains(mSearch.toLowerCase()))) {
                        this.mTeamToShowList.add(aTeam);
                    }

                }
            }
        }
        notifyDataSetChanged(); //on notifie les changements
    }

    /**
     * Drops the full list, so the shown list becomes empty.
     */
    public void clear(){
        this.mTeamList = null; //on vide la liste des équipes complètes
        calculate();
    }
    //endregion

    //region LISTENER
    private Listener mListener;

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public interface Listener{
        void onTeamClicked(Team team);
    }
    //endregion
}
