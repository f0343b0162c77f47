/*
 * Player header view that inflates its own layout and shows the player's portrait, name, position,
 * club logo, club name and jersey with number, over a background tinted with the jersey colour.
 * Callers run loadView first to bind the child views, then setFicheJoueur and setSport, then
 * initializeDataView. initializeDataView fills each part only when its data is present. Images are
 * fetched through the shared ImageLoader and applied by loadImage as a view background, which lets
 * the same path serve both the ImageViews and the LinearLayout that holds the jersey.
 */
package com.velmerel.football.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.FicheJoueur;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Header pour l'affichage des informations du joueur
 */
public class HeaderFicheJoueur extends RelativeLayout {

    private Sport sport;
    private FicheJoueur ficheJoueur;

    private ImageView background;
    private ImageView portrait;
    private TextView nom;
    private HorizontalScrollView nomScrollView;
    private TextView role;
    private ImageView logoClub;
    private TextView nomClub;
    private LinearLayout maillot;
    private TextView numero;

    public HeaderFicheJoueur(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFicheJoueur(Context context) {
        super(context);
    }

    public void loadView() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        View v = inflater.inflate(R.layout.fiche_joueur_entete, null);

        this.background = (ImageView) v.findViewById(R.id.background);
        this.portrait = (ImageView) v.findViewById(R.id.portrait);
        this.nom = (TextView) v.findViewById(R.id.nom);
        this.nomScrollView = (HorizontalScrollView) v.findViewById(R.id.nomScrollView);
        // Rerun on every layout change of the name, for instance after setText in
        // initializeDataView, with the scroll view that holds the name.
        this.nom.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                DimensionHelper.animateTextView(HeaderFicheJoueur.this.nom, HeaderFicheJoueur.this.nomScrollView);
            }
        });
        this.role = (TextView) v.findViewById(R.id.role);
        this.logoClub = (ImageView) v.findViewById(R.id.logoClub);
        this.nomClub = (TextView) v.findViewById(R.id.nomClub);
        this.maillot = (LinearLayout) v.findViewById(R.id.maillot);
        this.numero = (TextView) v.findViewById(R.id.numero);

        // Inflated without a parent, then attached as a child of this header.
        addView(v);
    }

    public void initializeDataView() {
        if (this.ficheJoueur.getCouleurMaillot() != null && this.ficheJoueur.getCouleurMaillot().length() == 6) {
            // The "#50" prefix adds alpha 0x50 (80 of 255) to the six-digit RGB, e.g. "1E90FF"
            // becomes "#501E90FF". A non-hex value makes parseColor throw
            // IllegalArgumentException.
            int bgColor = Color.parseColor("#50" + this.ficheJoueur.getCouleurMaillot());
            this.background.getDrawable().setColorFilter(bgColor, PorterDuff.Mode.SCREEN);
        } else {
            this.background.getDrawable().clearColorFilter();
        }

        // The portrait is only requested for a non-empty image name; otherwise the view keeps what
        // it already shows.
        if (this.ficheJoueur.getJoueur() != null && this.ficheJoueur.getJoueur().getImage() != null && !this.ficheJoueur.getJoueur().getImage().equals("")) {
            String url = ImageDownloader.getImageUri(getContext(), "portraits/", this.ficheJoueur.getJoueur().getImage(), this.sport);
            // Clears the foreground image, because loadImage sets the result as the background and
            // an old drawable would cover it.
            this.portrait.setImageDrawable(null);
            loadImage(url, this.portrait);
        }

        if (this.ficheJoueur.getJoueur() != null) {
            this.nom.setText(this.ficheJoueur.getJoueur().getNom());
            this.role.setText(this.ficheJoueur.getJoueur().getPoste());
        }

        if (this.ficheJoueur.getEquipeHeader() != null) {
            // When the logo is missing, only the logo is skipped; the club name below is still
            // set.
            if (this.ficheJoueur.getEquipeHeader().getLogoEquipe() != null) {
                String url = ImageDownloader.getImageUri(getContext(), "fiches/", this.ficheJoueur.getEquipeHeader().getLogoEquipe(), this.sport);
                this.logoClub.setImageDrawable(null);
                loadImage(url, this.logoClub);
            }

            this.nomClub.setText(this.ficheJoueur.getEquipeHeader().getNom());

            // A value of -1 means no jersey, and then neither the jersey image nor the number is
            // touched.
            if (this.ficheJoueur.getMaillot() != -1) {
                // Jersey images are named by index, e.g. jersey 3 gives "maillot_3".
                String url = ImageDownloader.getImageUri(getContext(), "maillots/", "maillot_" + Integer.toString(this.ficheJoueur.getMaillot()), this.sport);
                loadImage(url, this.maillot);

                // A number of 0 or less, or no player at all, shows "-" on the jersey.
                if (this.ficheJoueur.getJoueur() != null && this.ficheJoueur.getJoueur().getNumMaillot() > 0) {
                    this.numero.setText(String.valueOf(this.ficheJoueur.getJoueur().getNumMaillot()));
                } else {
                    this.numero.setText("-");
                }
            }
        }
    }

    /**
     * Loads through the shared ImageLoader without binding a target view, and applies the bitmap
     * as the background of v once loading completes. Started, failed and cancelled loads leave v
     * unchanged.
     */
    private void loadImage(String url, final View v) {
        ImageLoader.getInstance()
                .loadImage(url, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // Built with this view's resources, so the drawable takes the display
                        // density.
                        v.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    public void setFicheJoueur(FicheJoueur ficheJoueur) {
        this.ficheJoueur = ficheJoueur;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }
}
