/*
 * Shows a match history as list rows, in one of two layouts chosen by isManche: a single-score
 * row, or a per-set row with up to five score pairs per team. setChildren copies the caller's
 * items into the adapter's own list, and getView then binds one Historique per row. Both layouts
 * use a view holder from ListeDerniersMatchsAdapter, stored on the row under the layout's own tag
 * key. A recycled row built for the other layout is therefore inflated again rather than reused.
 * The winner style, league label, date and detail arrow are applied the same way in both modes.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.Historique;
import com.velmerel.football.entities.Score;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListeHistoriqueFootAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<Historique> children;

	/**
	 * These layout ids also serve as keys for setTag(int, Object), so each layout's holder sits
	 * under its own key and one mode never reads the other's holder.
	 */
	private static final int HISTORIQUE = R.layout.list_historique_match;
	private static final int HISTORIQUE_MANCHE = R.layout.list_historique_match_tennis;

	/**
	 * Read on every getView call, so a change affects only the rows bound after it.
	 */
	private boolean isManche;

	private boolean isFromFicheEquipe;

	public ListeHistoriqueFootAdapter(Context context,boolean isFromFicheEquipe)
	{
		this.context = context;
		children = new ArrayList<Historique>();
		layoutInflater = LayoutInflater.from(this.context);
		this.isFromFicheEquipe = isFromFicheEquipe;
	}

	/**
	 * Clears first and then copies the references, so later changes to the caller's list do not
	 * add or remove rows here; a null argument throws NullPointerException in the for-each loop.
	 */
	public void setChildren(ArrayList<Historique> items)
	{
		children.clear();
		for(Historique histo:items)
			children.add(histo);

	}

	public void setManche(boolean isManche)
	{
		this.isManche = isManche;
	}

	public View getView(int childPosition, View convertView, ViewGroup parent)
	{

		Historique historique = children.get(childPosition);
		String joueur1 = historique.getEquipe1().getNom();
		String joueur2 = historique.getEquipe2().getNom();

		ListeDerniersMatchsAdapter.ViewHistoriqueHolder holder;

		if (!isManche)
		{
			// A row is inflated when nothing is recycled or when the recycled row has no holder
			// under this key, for example one built in per-set mode.
			if (convertView == null || convertView.getTag(HISTORIQUE) == null)
			{
				convertView = layoutInflater.inflate(R.layout.list_historique_match, null);
				holder = new ListeDerniersMatchsAdapter.ViewHistoriqueHolder();
				holder.temps = (TextView) convertView.findViewById(R.id.Temps);

				holder.champs = (TextView) convertView.findViewById(R.id.championnat);

				holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
				holder.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
				holder.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
				holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);

				convertView.setTag(HISTORIQUE, holder);
			}
			else
			{
				holder = (ListeDerniersMatchsAdapter.ViewHistoriqueHolder) convertView.getTag(HISTORIQUE);
				holder.reset(context);
			}

			// This layout shows only the first Score entry; with a null or empty score list both
			// fields are blanked.
			if (historique.getScore() != null && historique.getScore().size() > 0)
			{

				holder.scoreJ1.setText(Integer.toString(historique.getScore().get(0).getScoreJ1()));
				holder.scoreJ2.setText(Integer.toString(historique.getScore().get(0).getScoreJ2()));
			}
			else
			{
				holder.scoreJ1.setText("");
				holder.scoreJ2.setText("");
			}

			// Small screens: long team names are truncated
			Configuration config = context.getResources().getConfiguration();
			// Large and extra-large screens show full names; smaller ones go through the
			// truncation below.
			if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE))
			{
				holder.equipe1.setText(joueur1);
				holder.equipe2.setText(joueur2);
			}
			else
			{
				// A name longer than 13 characters becomes its first 10 plus "...", so a
				// 14-character name shows as 13 characters; a name of exactly 13 is kept whole.
				if (joueur1.length() > 13)
					holder.equipe1.setText(joueur1.substring(0, 10) + "...");
				else
					holder.equipe1.setText(joueur1);

				if (joueur2.length() > 13)
					holder.equipe2.setText(joueur2.substring(0, 10) + "...");
				else
					holder.equipe2.setText(joueur2);
			}
		}
		else
		{
			if (convertView == null || convertView.getTag(HISTORIQUE_MANCHE) == null)
			{

				convertView = layoutInflater.inflate(HISTORIQUE_MANCHE, null);

				holder = new ListeDerniersMatchsAdapter.ViewHistoriqueHolder();
				holder.temps = (TextView) convertView.findViewById(R.id.Temps);

				holder.champs = (TextView) convertView.findViewById(R.id.championnat);

				holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
				holder.scoreJ1S1 = (TextView) convertView.findViewById(R.id.ScoreJ1S1);
				holder.scoreJ1S2 = (TextView) convertView.findViewById(R.id.ScoreJ1S2);
				holder.scoreJ1S3 = (TextView) convertView.findViewById(R.id.ScoreJ1S3);
				holder.scoreJ1S4 = (TextView) convertView.findViewById(R.id.ScoreJ1S4);
				holder.scoreJ1S5 = (TextView) convertView.findViewById(R.id.ScoreJ1S5);
				holder.scoreJ2S1 = (TextView) convertView.findViewById(R.id.ScoreJ2S1);
				holder.scoreJ2S2 = (TextView) convertView.findViewById(R.id.ScoreJ2S2);
				holder.scoreJ2S3 = (TextView) convertView.findViewById(R.id.ScoreJ2S3);
				holder.scoreJ2S4 = (TextView) convertView.findViewById(R.id.ScoreJ2S4);
				holder.scoreJ2S5 = (TextView) convertView.findViewById(R.id.ScoreJ2S5);
				holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);

				convertView.setTag(HISTORIQUE_MANCHE, holder);
			}
			else
			{
				holder = (ListeDerniersMatchsAdapter.ViewHistoriqueHolder) convertView.getTag(HISTORIQUE_MANCHE);
				holder.reset(context);
			}

			holder.equipe1.setText(joueur1);
			holder.equipe2.setText(joueur2);

			// Each Score is passed with its index i and player number 1 or 2 to holder.getScore;
			// null entries are skipped, so that column keeps whatever reset left.
			if (historique.getScore() != null)
			{
				for (int i = 0; i < historique.getScore().size(); i++)
				{
					Score score = historique.getScore().get(i);
					if (score != null)
					{
						holder.getScore(1, i).setText(Integer.toString(score.getScoreJ1()));
						holder.getScore(2, i).setText(Integer.toString(score.getScoreJ2()));

					}
				}
			}

		}

		holder.champs.setText(historique.getLibelleChampionnat());

		// The winner comes from the first score entry in both modes: with 2-1 team 1 gets the
		// winner style, with 1-2 team 2 does, and a draw styles neither.
		if (historique.getScore() != null && historique.getScore().size() > 0)
		{
			if (historique.getScore().get(0).getScoreJ1() > historique.getScore().get(0).getScoreJ2())
			{
				holder.equipe1.setTextAppearance(context, R.style.textGagnantHistorique);
			}
			else if (historique.getScore().get(0).getScoreJ1() != historique.getScore().get(0).getScoreJ2())
			{
				holder.equipe2.setTextAppearance(context, R.style.textGagnantHistorique);
			}
		}

		// Shows day/month/two-digit year, built anew for every row.
		SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yy");
		holder.temps.setText(formater.format(historique.getDebut()));
		holder.temps.setTextAppearance(context, R.style.textHistorique);

		// The arrow is looked up on each call, not cached in the holder, and is shown only when
		// the entry's id is non-zero.
		ImageView fleche = (ImageView)convertView.findViewById(R.id.Next);
		int visibility = children.get(childPosition).getId() != 0 ? View.VISIBLE : View.INVISIBLE; 
		fleche.setVisibility(visibility);


		return convertView;
	}

	public void clear()
	{
		children.clear();

	}

	@Override
	public int getCount()
	{
		return children.size();
	}

	@Override
	public Object getItem(int position)
	{
		return children.get(position);
	}

	/**
	 * The row position doubles as the id.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

}
