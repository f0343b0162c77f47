package com.velmerel.football.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddMatchAction;
import com.velmerel.football.favoris.RemoveMatchAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Tennis results of the match list screen: the championship groups of ListePronoMatchTennisAdapter,
 * with rows showing the set scores as ListeMatchTennisDirectAdapter does.
 */
public class ListeMatchTennisAdapter extends ListePronoMatchTennisAdapter {

	private static final int ITEM_SIMPLE = R.layout.list_item_match_tennis;
	private static final int ITEM_DOUBLE = R.layout.list_item_match_tennis_double;
	private static final int[][] SCORES = {
			{ R.id.ScoreJ1S1, R.id.ScoreJ1S2, R.id.ScoreJ1S3, R.id.ScoreJ1S4, R.id.ScoreJ1S5 },
			{ R.id.ScoreJ2S1, R.id.ScoreJ2S2, R.id.ScoreJ2S3, R.id.ScoreJ2S4, R.id.ScoreJ2S5 } };

	private LayoutInflater layoutInflater;
	private Activity context;
	private Sport sport;

	public ListeMatchTennisAdapter(Activity context, ArrayList<Long> groups, ArrayList<ArrayList<Match>> children,
			Sport sport) {
		super(context, groups, children, sport);
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.sport = sport;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final Match match = (Match) getChild(groupPosition, childPosition);
		int layout = match.isDoubleMatch() ? ITEM_DOUBLE : ITEM_SIMPLE;
		// A recycled row is reused only when it was inflated from the same layout.
		if (convertView == null || convertView.getTag(layout) == null) {
			convertView = layoutInflater.inflate(layout, null);
			convertView.setTag(layout, layout);
		}

		if (match.isDoubleMatch()) {
			// Doubles names are "X/Y": X on the first line, Y on the second when there is one.
			String[] equipe1 = match.getEquipe1().getNom().split("/");
			String[] equipe2 = match.getEquipe2().getNom().split("/");
			((TextView) convertView.findViewById(R.id.EquipeA1)).setText(equipe1[0]);
			((TextView) convertView.findViewById(R.id.EquipeA2)).setText(equipe1.length > 1 ? equipe1[1] : "");
			((TextView) convertView.findViewById(R.id.EquipeB1)).setText(equipe2[0]);
			((TextView) convertView.findViewById(R.id.EquipeB2)).setText(equipe2.length > 1 ? equipe2[1] : "");
		} else {
			((TextView) convertView.findViewById(R.id.EquipeA)).setText(match.getEquipe1().getNom());
			((TextView) convertView.findViewById(R.id.EquipeB)).setText(match.getEquipe2().getNom());
		}

		// Score entry i fills set i + 1; a null entry or a missing set leaves the cell empty.
		for (int set = 0; set < SCORES[0].length; set++) {
			Score score = (match.getScore() != null && set < match.getScore().size()) ? match.getScore().get(set) : null;
			((TextView) convertView.findViewById(SCORES[0][set])).setText(score != null ? Integer.toString(score.getScoreJ1()) : "");
			((TextView) convertView.findViewById(SCORES[1][set])).setText(score != null ? Integer.toString(score.getScoreJ2()) : "");
		}

		convertView.findViewById(R.id.serviceJ1).setVisibility(View.INVISIBLE);
		convertView.findViewById(R.id.serviceJ2).setVisibility(View.INVISIBLE);
		convertView.findViewById(R.id.Video).setVisibility(match.isVideosDisponibles() ? View.VISIBLE : View.INVISIBLE);
		((TextView) convertView.findViewById(R.id.Temps)).setText(new SimpleDateFormat("HH:mm").format(match.getDebut()));
		// State 3 is a finished match; a result list holds no other state worth a label.
		((TextView) convertView.findViewById(R.id.Etat)).setText(match.getEtat() == 3 ? context.getString(R.string.finis) : "");

		ImageView favoris = (ImageView) convertView.findViewById(R.id.Button01);
		favoris.setVisibility(View.VISIBLE);
		favoris.setEnabled(true);
		favoris.setSelected(match.isFavorites());
		favoris.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				if (!v.isSelected()) {
					GCMIntentService.notifAction(context, new AddMatchAction(), sport.id, match, Long.toString(match.getId()), v);
				} else {
					GCMIntentService.notifAction(context, new RemoveMatchAction(), sport.id, match, Long.toString(match.getId()), v);
				}
			}
		});
		return convertView;
	}
}
