/*
 * Draws a football match lineup inside a vertical scroll view. The constructor inflates a layout
 * once and keeps its containers in fields. Each dessinerTerrain call clears those containers and
 * rebuilds them from the stored composition: player rows for both teams, the referee, the coaches
 * and the substitutes list. Callers must set the composition and both team labels before drawing,
 * because the view reads them only then. Team 1 is built from its goalkeeper out to its attack,
 * and team 2 from its attack back to its goalkeeper, so the two halves mirror each other.
 */
package com.velmerel.football.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.adapter.ListeRemplacantsAdapter;
import com.velmerel.football.adapter.MySimpleListAdapter;
import com.velmerel.football.entities.Composition;
import com.velmerel.football.entities.ItemEquipe;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.helper.DimensionHelper;

import java.util.ArrayList;
import java.util.Map;

public class CompositionLayout extends ScrollView {

	/**
	 * Minimum height, in pixels, of the empty filler put into an attack container that received no
	 * line.
	 */
	private static final int ESPACE_HEIGHT = 90;
	
	/**
	 * Stays null when the XML constructor gets a context that is not an Activity, and that null is
	 * then passed to every row, player view and adapter built in dessinerTerrain.
	 */
	private Activity activity;

	private LinearLayout gardien1;
	private LinearLayout gardien2;

	private LinearLayout defense1;
	private LinearLayout defense2;

	private LinearLayout milieu1;
	private LinearLayout milieu2;

	private LinearLayout attaque1;
	private LinearLayout attaque2;

	private TextView entraineur1;
	private TextView entraineur2;

	private TextView arbitre;
	private HorizontalScrollView arbitreScrollView;
	private ListView remplacants;

	private TextView nomEquipe1;
	private TextView nomEquipe2;

	private Composition composition;

	private String libelleEquipe1;
	private String libelleEquipe2;

	public CompositionLayout(Activity act) {
		super(act);
		activity = act;

		// In the layout editor nothing is inflated, so every container field stays null and
		// dessinerTerrain must not be called there.
		if (isInEditMode()) {
			return;
		}
		init(act);
	}

	public CompositionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}

		if (isInEditMode()) {
			return;
		}
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.foot_compo, this);
		gardien1 = (LinearLayout) findViewById(R.id.gardien1);
		gardien2 = (LinearLayout) findViewById(R.id.gardien2);

		defense1 = (LinearLayout) findViewById(R.id.defense1);
		defense2 = (LinearLayout) findViewById(R.id.defense2);

		milieu1 = (LinearLayout) findViewById(R.id.milieu1);
		milieu2 = (LinearLayout) findViewById(R.id.milieu2);

		attaque1 = (LinearLayout) findViewById(R.id.attaque1);
		attaque2 = (LinearLayout) findViewById(R.id.attaque2);

		entraineur1 = (TextView) findViewById(R.id.entraineur1);
		entraineur2 = (TextView) findViewById(R.id.entraineur2);

		nomEquipe1 = (TextView) findViewById(R.id.nomEquipe1);
		nomEquipe2 = (TextView) findViewById(R.id.nomEquipe2);

		arbitre = (TextView) findViewById(R.id.arbitre);
		arbitreScrollView = (HorizontalScrollView) findViewById(R.id.arbitreScrollView);

		// Runs on every layout pass of the referee text, handing both the text and its horizontal
		// scroll view to DimensionHelper.animateTextView.
		arbitre.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				DimensionHelper.animateTextView(arbitre, arbitreScrollView);
			}
		});
		remplacants = (ListView) findViewById(R.id.remplacants);
	}

	/**
	 * The idChamp value and a "label1 - label2" match string go to every player view and to the
	 * substitutes adapter.
	 */
	public void dessinerTerrain(long idChamp) {
		gardien1.removeAllViews();
		attaque1.removeAllViews();
		defense1.removeAllViews();
		milieu1.removeAllViews();

		gardien2.removeAllViews();
		attaque2.removeAllViews();
		defense2.removeAllViews();
		milieu2.removeAllViews();

		if (composition != null) {
			arbitre.setText(composition.getArbitre());
			// INVISIBLE rather than GONE, so the referee row keeps its space when the name is null
			// or empty.
			arbitreScrollView.setVisibility(composition.getArbitre() != null && !composition.getArbitre().equals("") ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE);
			nomEquipe1.setText(libelleEquipe1);
			nomEquipe2.setText(libelleEquipe2);

			// *************Equipe1******************************************
			LigneTerrain ligne = new LigneTerrain(activity);
			JoueurUI joueurUI = new JoueurUI(activity, idChamp, libelleEquipe1 + " - " + libelleEquipe2);
			if (composition.getGardienEquipe1() != null) {
				joueurUI.setJoueur(composition.getGardienEquipe1());
			}
			joueurUI.setMaillot(composition.getMaillotEquipe1());
			ligne.addView(joueurUI);

			gardien1.addView(ligne);

			// Line keys map to containers: 0 goes to defense and 1 to midfield. Key 2 goes to
			// midfield when there are more than three lines and to attack otherwise, and 3 goes to
			// attack. For example, a four-line formation keyed 0 to 3 puts both key 1 and key 2 in
			// midfield. A three-line formation puts key 2 in attack. Keys outside 0 to 3 are not
			// drawn.
			for (Map.Entry<Integer, ArrayList<JoueurFoot>> ensembleJoueurs : composition.getFormationEquipe1().entrySet()) {
				LigneTerrain ligneFormation = new LigneTerrain(activity);
				// Players are added from the last list element to the first, so the last player
				// ends up leftmost in the row.
				for (int i = ensembleJoueurs.getValue().size() - 1; i >= 0; i--) {
					joueurUI = new JoueurUI(activity, idChamp, libelleEquipe1 + " - " + libelleEquipe2);
					joueurUI.setJoueur(ensembleJoueurs.getValue().get(i));
					joueurUI.setMaillot(composition.getMaillotEquipe1());
					ligneFormation.addView(joueurUI);
				}

				if (ensembleJoueurs.getKey() == 0) {
					defense1.addView(ligneFormation);
				} else if (ensembleJoueurs.getKey() == 1) {
					milieu1.addView(ligneFormation);
				} else if (ensembleJoueurs.getKey() == 2) {
					if (composition.getFormationEquipe1().size() > 3) {
						milieu1.addView(ligneFormation);
					} else {
						attaque1.addView(ligneFormation);
					}
				} else if (ensembleJoueurs.getKey() == 3) {
					attaque1.addView(ligneFormation);
				}
			}
			// A formation with only keys 0 and 1 leaves the attack container empty, and the filler
			// keeps its height.
			if (attaque1.getChildCount() == 0) {
				attaque1.addView(new Espace(activity));
			}

			// *************Equipe 2******************************************
			for (Map.Entry<Integer, ArrayList<JoueurFoot>> ensembleJoueurs : composition.getFormationEquipe2().entrySet()) {
				// Team 2 uses the same key-to-container rules as team 1, with team 2's jersey.
				LigneTerrain ligneFormation = new LigneTerrain(activity);
				for (int i = ensembleJoueurs.getValue().size() - 1; i >= 0; i--) {
					joueurUI = new JoueurUI(activity, idChamp, libelleEquipe1 + " - " + libelleEquipe2);
					joueurUI.setJoueur(ensembleJoueurs.getValue().get(i));
					joueurUI.setMaillot(composition.getMaillotEquipe2());
					ligneFormation.addView(joueurUI);
				}

				if (ensembleJoueurs.getKey() == 0) {
					defense2.addView(ligneFormation);
				} else if (ensembleJoueurs.getKey() == 1) {
					milieu2.addView(ligneFormation);
				} else if (ensembleJoueurs.getKey() == 2) {
					if (composition.getFormationEquipe2().size() > 3) {
						milieu2.addView(ligneFormation);
					} else {
						attaque2.addView(ligneFormation);
					}
				} else if (ensembleJoueurs.getKey() == 3) {
					attaque2.addView(ligneFormation);
				}
			}

			if (attaque2.getChildCount() == 0) {
				attaque2.addView(new Espace(activity));
			}

			// The team 2 goalkeeper is added after its lines, at the far end of the pitch.
			ligne = new LigneTerrain(activity);
			joueurUI = new JoueurUI(activity, idChamp, libelleEquipe1 + " - " + libelleEquipe2);
			joueurUI.setJoueur(composition.getGardienEquipe2());
			joueurUI.setMaillot(composition.getMaillotEquipe2());

			ligne.addView(joueurUI);
			gardien2.addView(ligne);

			entraineur1.setText(composition.getEntraineurEquipe1());
			entraineur2.setText(composition.getEntraineurEquipe2());

			// A new adapter replaces the previous substitutes on every call. If the composition
			// has no substitutes, the list is left with this empty adapter.
			MySimpleListAdapter<ItemEquipe> myListAdapter = new ListeRemplacantsAdapter(activity, new ArrayList<ItemEquipe>(), idChamp, libelleEquipe1 + " - " + libelleEquipe2);
			remplacants.setDividerHeight(0);
			remplacants.setAdapter(myListAdapter);
			remplacants.setCacheColorHint(0);
			if (composition.getRemplacants() != null) {
				for (ItemEquipe itemEquipe : composition.getRemplacants()) {
					myListAdapter.addItem(itemEquipe);
				}
				// Runs after all items have been added and before the list is told its data
				// changed.
				DimensionHelper.getListViewSize(remplacants);
				myListAdapter.notifyDataSetChanged();
			}
		}

		// Also runs when the composition is null, so the cleared containers get redrawn.
		invalidate();
	}

	/**
	 * Only stores the value; nothing is redrawn until dessinerTerrain is called.
	 */
	public void setComposition(Composition composition) {
		this.composition = composition;
	}

	private class Espace extends LinearLayout {

		public Espace(Context context) {
			super(context);
			setMinimumHeight(ESPACE_HEIGHT);
		}
	}

	/**
	 * A row of player views that fills the width, centers its children and leaves a 10-pixel gap
	 * below itself.
	 */
	private class LigneTerrain extends LinearLayout {

		public LigneTerrain(Context context) {
			super(context);
			init();
		}

		private void init() {
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = 10;
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

			setLayoutParams(layoutParams);
			setGravity(Gravity.CENTER_HORIZONTAL);
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
		}
	}

	public String getLibelleEquipe1() {
		return libelleEquipe1;
	}

	/**
	 * Used as the team 1 name and as the first half of the match string. A null label becomes the
	 * text "null" in that string.
	 */
	public void setLibelleEquipe1(String libelleEquipe1) {
		this.libelleEquipe1 = libelleEquipe1;
	}

	public String getLibelleEquipe2() {
		return libelleEquipe2;
	}

	public void setLibelleEquipe2(String libelleEquipe2) {
		this.libelleEquipe2 = libelleEquipe2;
	}
}
