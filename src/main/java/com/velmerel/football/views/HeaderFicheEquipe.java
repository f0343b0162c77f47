/*
 * Team header view that inflates its own layout and fills it with the team's logo, name, tinted
 * background, stadium line and a favourite toggle. Callers build it from XML, call loadView to
 * inflate and bind the child views, and set the team sheet, sport and activity. Only then may they
 * call initializeDataView, which reads all of these. The favourite button sends an add or remove
 * action through GCMIntentService and disables itself on click. OnFavorisStateChanged later sets
 * the button's selected state on the UI thread when the reported team id matches.
 */
package com.velmerel.football.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.FicheEquipe;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddEquipeAction;
import com.velmerel.football.favoris.RemoveEquipeAction;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Header pour l'affichage des informations de l'équipe
 */
public class HeaderFicheEquipe extends RelativeLayout implements Equipe.OnEquipeFavorisStateChanged {

    /**
     * Kept from the constructor for inflating the layout and resolving image URIs.
     */
    private Context context;
    private FicheEquipe ficheEquipe;
    /**
     * Set through setActivity. It is needed for the favourite actions, the capacity string and
     * posting state changes to the UI thread.
     */
    private Activity activity;
    private Sport sport;
    private ImageView logo;
    private ImageView background;
    private ImageView favoris;
    private TextView equipe;
    private LinearLayout stadeLayout;
    private TextView infosStade;
    private HorizontalScrollView infosStadeScrollView;

    public HeaderFicheEquipe(Context context, AttributeSet ats) {
        super(context, ats);
        this.context = context;
    }

    public void loadView() {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.fiche_equipe_entete, null);

        this.favoris = (ImageView) view.findViewById(R.id.Favoris);
        this.logo = (ImageView) view.findViewById(R.id.LogoEquipe);
        this.equipe = (TextView) view.findViewById(R.id.NomEquipe);
        this.stadeLayout = (LinearLayout) view.findViewById(R.id.StadeLayout);
        this.infosStade = (TextView) view.findViewById(R.id.InfosStade);
        // The listener is registered before infosStadeScrollView is looked up. It only fires on a
        // later layout pass, by which time that field is set.
        this.infosStade.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                DimensionHelper.animateTextView(infosStade, infosStadeScrollView);
            }
        });
        this.infosStadeScrollView = (HorizontalScrollView) view.findViewById(R.id.InfosStadeScrollView);
        this.background = (ImageView) view.findViewById(R.id.background);

        // Inflated without a parent, then attached here as a child of this header.
        addView(view);
    }

    public void initializeDataView() {
        // The initial state comes from the sheet, and the click handler then reads the selected
        // state as "already a favourite".
        favoris.setSelected(this.ficheEquipe.isFavorite());
        favoris.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the action is sent; the view itself is passed to notifAction
                // together with the action.
                v.setEnabled(false);

                // A Match with only equipe1 set carries the team into the action.
                Match match = new Match();
                match.setEquipe1(ficheEquipe.getEquipe());

                // An unselected button means the team is not yet a favourite, so the click adds
                // it; a selected one removes it.
                if (!v.isSelected()) {
                    GCMIntentService.notifAction(activity, new AddEquipeAction(1), sport.id, match, Long.toString(ficheEquipe.getEquipe().getId()), v);
                } else {
                    GCMIntentService.notifAction(activity, new RemoveEquipeAction(1), sport.id, match, Long.toString(ficheEquipe.getEquipe().getId()), v);
                }
            }
        });

        if (this.ficheEquipe.getEquipe() != null) {
            String uriEquipe = ImageDownloader.getImageUri(this.context.getApplicationContext(), "fiches/", this.ficheEquipe.getEquipe().getLogoEquipe(), this.sport);
            ImageLoader.getInstance().displayImage(uriEquipe, this.logo, ImageDownloader.getDisplayFicheOptions(this.sport));

            // The colour is a six-digit hex RGB string, and each pair is parsed in base 16, e.g.
            // "1E90FF" gives r=30, g=144, b=255. Non-hex digits make parseInt throw
            // NumberFormatException.
            if (this.ficheEquipe.getEquipe().getCouleur() != null && this.ficheEquipe.getEquipe().getCouleur().length() == 6) {
                int r = Integer.parseInt(this.ficheEquipe.getEquipe().getCouleur().substring(0, 2), 16);
                int g = Integer.parseInt(this.ficheEquipe.getEquipe().getCouleur().substring(2, 4), 16);
                int b = Integer.parseInt(this.ficheEquipe.getEquipe().getCouleur().substring(4, 6), 16);
                // An alpha of 80 out of 255 keeps the tint light, and SCREEN blending lightens the
                // background image toward the team colour.
                this.background.getDrawable().setColorFilter(Color.argb(80, r, g, b), PorterDuff.Mode.SCREEN);
            } else {
                // Cleared so that a tint from an earlier call does not stay on the drawable.
                this.background.getDrawable().clearColorFilter();
            }

            this.equipe.setText(this.ficheEquipe.getEquipe().getNom());
        }

        // A value of -1 marks an unknown crowd figure. A value of 0 still shows the stadium, only
        // without the capacity part.
        if (this.ficheEquipe.getNomStade() != null && this.ficheEquipe.getVilleStade() != null && this.ficheEquipe.getSpectateursStade() != -1) {
            this.stadeLayout.setVisibility(View.VISIBLE);
            this.infosStade.setText(this.formatTextInfosStade());
        } else {
            // INVISIBLE rather than GONE, so the header keeps the space of the stadium row.
            this.stadeLayout.setVisibility(View.INVISIBLE);
        }
    }

    private String formatTextInfosStade() {
        // With a capacity of 45000 the result reads "Name (City) - <capacite_stade text> : 45000".
        // A capacity of 0 stops after the city in parentheses.
        String infosStade = this.ficheEquipe.getNomStade() + " (" + this.ficheEquipe.getVilleStade() + ")";

        if (this.ficheEquipe.getSpectateursStade() > 0) {
            infosStade += " - " + this.activity.getString(R.string.capacite_stade) + " : " + this.ficheEquipe.getSpectateursStade();
        }

        return infosStade;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Sport getSport() {
        return sport;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    public FicheEquipe getFicheEquipe() {
        return ficheEquipe;
    }

    public void setFicheEquipe(FicheEquipe ficheEquipe) {
        this.ficheEquipe = ficheEquipe;
    }

    @Override
    public void OnFavorisStateChanged(final long id, final boolean value) {
        // Posted to the UI thread because the button's state must be changed there.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every team's state change reaches this listener, so only a change for the team
                // shown updates the button.
                if (id == HeaderFicheEquipe.this.ficheEquipe.getEquipe().getId()) {
                    HeaderFicheEquipe.this.favoris.setSelected(value);
                    HeaderFicheEquipe.this.favoris.invalidate();
                }
            }
        });
    }
}
