/*
 * Builds one player marker for a match lineup: a jersey box holding the shirt number, with a
 * substitution arrow on its left and a card icon on its right, above a shortened player name.
 * Tapping the marker opens the player sheet. The constructor only creates the child views. Nothing
 * is attached until setJoueur receives a non-null player; it fills in the texts and icons and adds
 * the children the first time. setMaillot fetches the jersey image asynchronously through the
 * shared ImageLoader and paints it as the jersey background, falling back to jersey 1 if loading
 * fails.
 */
package com.velmerel.football.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.FicheJoueurActivity;
import com.velmerel.football.R;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class JoueurUI extends LinearLayout {

	JoueurFoot joueur;

	LinearLayout maillotLayout;
	LinearLayout maillot;
	TextView numeroMaillot;
	ImageView carton;
	ImageView fleche;
	TextView nom;
	private int numMaillot;
	private long idChamp;
	private Activity activity;
	View nomView;

	public JoueurUI(Activity activity, final long idChamp, final String nomMatch) {
		super(activity);
		this.activity = activity;
		this.idChamp = idChamp;
		// Child views are built only outside the layout editor preview; in preview they stay null.
		if (!this.isInEditMode())
			init(activity);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while no player is set or its id is not positive, so an empty
				// slot opens nothing.
				if (joueur != null && joueur.getIdJoueur() > 0) {
					Intent intent = new Intent(JoueurUI.this.activity,
							FicheJoueurActivity.class);
					intent.putExtra("idChamp", JoueurUI.this.idChamp);
					intent.putExtra("joueur", joueur);
					intent.putExtra("from", 0);
					intent.putExtra("nomMatch", nomMatch);
					JoueurUI.this.activity.startActivity(intent);
				}

			}
		});
	}

	private void init(Context context) {

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		// These starting drawables are defaults; updateData replaces them or hides the view
		// depending on the player.
		carton = new ImageView(context);
		carton.setBackgroundResource(R.drawable.maillot_carton_jaune);

		fleche = new ImageView(context);
		fleche.setBackgroundResource(R.drawable.maillot_entrant);

		maillot = new LinearLayout(context);

		maillot.setBackgroundResource(R.drawable.vide);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		// The jersey box is 40 by 35 dp converted to pixels and truncated, e.g. 80 by 70 px at a
		// density of 2.0.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40.0F, metrics);

		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				35.0F, metrics);

		maillot.setLayoutParams(new LayoutParams(width, height));
		maillot.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		numeroMaillot = new TextView(context);

		numeroMaillot.setTextAppearance(context, R.style.numeroMaillotClaire);

		numeroMaillot.setPadding(0, DimensionHelper.getPaddingNumeroJoueur(context), 0, 0);

		// The layout is inflated without a root. Only the nomJoueur TextView found in it is added
		// to this marker later.
		nomView = inflate(context, R.layout.nom_joueur_foot, null);

		nom = (TextView) nomView.findViewById(R.id.nomJoueur);
		maillotLayout = new LinearLayout(context);
		maillotLayout.setOrientation(HORIZONTAL);

		maillotLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

	}

	/**
	 * A null player leaves whatever is already displayed untouched; a non-null one refreshes every
	 * child view.
	 */
	public void setJoueur(JoueurFoot joueur) {
		this.joueur = joueur;
		if (joueur != null)
			updateData();
	}

	public void setMaillot(int maillotNumero) {
		// The requested number is kept so the failure callback can tell whether this request was
		// already the fallback jersey; a failed load of jersey 1 stops there instead of retrying
		// forever.
		numMaillot = maillotNumero;
		// The URI is built from the "maillots/" folder and the name "maillot_" plus the number,
		// e.g. 7 gives "maillot_7".
		String uri = ImageDownloader.getImageUri(activity, "maillots/", "maillot" +
				"_" + Integer.toString(maillotNumero), null);
		ImageLoader.getInstance().loadImage(uri, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				// fall back to the default jersey
				if (numMaillot != 1)
					setMaillot(1);
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// The loaded bitmap is wrapped with the activity's resources so it is scaled for
				// the screen density.
				maillot.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), arg2));
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}
		});
	}

	private void updateData() {
		nom.setText(formatNomJoueur());
		numeroMaillot.setText(Integer.toString(joueur.getNumMaillot()));
		// Substitution types other than the two listed leave the arrow's current drawable
		// unchanged.
		if (joueur.getRemplacantType() != null) {
			switch (joueur.getRemplacantType()) {
				case ENTRANT:
					fleche.setBackgroundResource(R.drawable.maillot_entrant);
					break;
				case SORTANT:
					fleche.setBackgroundResource(R.drawable.maillot_sortant);
					break;
			}
		} else {
			// INVISIBLE rather than GONE keeps the arrow's space, so the jersey stays in the same
			// horizontal position.
			fleche.setVisibility(INVISIBLE);
		}

		if (joueur.getCartonType() != null) {
			switch (joueur.getCartonType()) {
				case ROUGE:
					carton.setBackgroundResource(R.drawable.maillot_carton_rouge);
					break;
				case JAUNE:
					carton.setBackgroundResource(R.drawable.maillot_carton_jaune);
					break;
				case JAUNE_ROUGE:
					carton.setBackgroundResource(R.drawable.maillot_carton_jr);
					break;
			}
		} else {
			carton.setVisibility(INVISIBLE);
		}

		// maillotLayout gets a parent on the first call, so later calls only update texts and
		// icons and do not add the children a second time.
		if (maillotLayout.getParent() == null) {
			maillot.addView(numeroMaillot);

			maillotLayout.addView(fleche);
			maillotLayout.addView(maillot);
			maillotLayout.addView(carton);

			addView(maillotLayout);
			addView(nom);
		}

	}

	/**
	 * Returns null when the player has no name. A name over 12 characters keeps only the initial
	 * of its first word, e.g. "Aaaa Bbbbbbbb Cccccc" becomes "A Bbbbbbbb Cccccc" (17 characters),
	 * then is cut to 9 characters plus "...", giving "A Bbbbbbb...". A long single word reduces to
	 * its initial alone.
	 */
	private CharSequence formatNomJoueur() {
		String nom = null;
		if (joueur.getNom() != null) {
			// long names: initial of the first word followed by the rest, truncated if still too long
			if (joueur.getNom().length() > 12) {
				String[] splitNom = joueur.getNom().split(" ");
				nom = splitNom[0].substring(0, 1);
				for (int i = 1; i < splitNom.length; i++) {
					nom += " " + splitNom[i];
				}
				if (nom.length() > 12) {
					nom = nom.substring(0, 9) + "...";
				}
			} else {
				nom = joueur.getNom();
			}

		}
		return nom;
	}

}
