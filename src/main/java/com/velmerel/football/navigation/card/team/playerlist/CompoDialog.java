/*
 * Shows a team's last lineup in a dialog, either as players drawn on a field or as a plain list.
 * The host creates it with newInstance, passing the team name, formation and sport id. The host
 * must call setPlayersList before the view is created, because onViewCreated reads lastComposition
 * and shows neither view while it is null. If every player has a line, showField builds one
 * CompoFieldLine per line index; otherwise showPlayerList hands the players to a
 * CompoPlayerAdapter. Both paths report taps through the shared mListener, which opens the player
 * page or shows a toast.
 */
package com.velmerel.football.Navigation.Card.Team.playerlist;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Navigation.Card.Players.PlayerFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompositionPlayer;
import com.velmerel.football.Webservices.Models.LastComposition;
import com.velmerel.football.Webservices.Models.ShirtColor;

import java.util.ArrayList;
import java.util.List;

public class CompoDialog extends DialogFragment {
    public final static String TAG = "CompoDialog";

    private final static String TEAM_NAME_KEY = "teamName";
    private final static String TEAM_FORMATION_KEY = "teamFormationKey";
    private final static String SPORT_ID_KEY = "sportIdKey";

    //tv
    private TextView tvLastFormation;
    private ImageView closeCrossButton;
    private TextView tvFormation;
    private String mTeamName;
    private String mTeamFormation;
    private List<CompositionPlayer> playersList;

    private int mSportId;

    private LastComposition lastComposition;

    //layout
    private LinearLayout mFieldPlayerContainerLL;

    //imageView
    private ImageView mFieldIV;
    private View mFieldContainerV;
    private ListView mListPlayersLv;
    private View viewSeparator;

    /**
     * Shared by the field rows and the list adapter. A tap opens PlayerFragment for the player id
     * together with this dialog's sport id, and onError shows a short toast that the player has no
     * bio. Each call does nothing once there is no fragment manager or context.
     */
    private final PlayerClick mListener = new PlayerClick() {
        @Override
        public void onPlayerClick(int playerId) {
            if (getFragmentManager() != null) {
                PlayerFragment playerFragment = PlayerFragment.newInstance(playerId, mSportId);
                RecordDialogFragment.showFragment(getFragmentManager(), playerFragment);
            }
        }

        @Override
        public void onError() {
            if (getContext() != null) {
                Toast.makeText(getContext(), getContext().getString(R.string.BIO_PLAYER_NO_INFO), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /* Life cylce
     ****************************************************/

    public CompoDialog() {
        Tracker.log("CompoDialog");
    }

    /**
     * The values go into the arguments bundle and are read back in onCreate, which also runs when
     * the system recreates the fragment.
     */
    public static CompoDialog newInstance(String teamName, String teamFormation, int sportId) {
        Bundle bundle = new Bundle();
        bundle.putString(TEAM_NAME_KEY, teamName);
        bundle.putString(TEAM_FORMATION_KEY, teamFormation);
        bundle.putInt(SPORT_ID_KEY, sportId);

        CompoDialog fragment = new CompoDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Récupérer les arguments
        if (getArguments() != null) {
            mTeamName = getArguments().getString(TEAM_NAME_KEY);
            mTeamFormation = getArguments().getString(TEAM_FORMATION_KEY);
            mSportId = getArguments().getInt(SPORT_ID_KEY);
        }
    }

    @Override
    public void onResume() {
        // Sizes the window from the display width: 90% on phones and 65% otherwise, with the
        // height wrapping the content. For example, a 1080 px wide phone gives a 972 px wide
        // dialog. The default dialog background is replaced by a transparent one. getDialog() is
        // used without a check, so this relies on the fragment being shown as a dialog.
        Window window = this.getDialog().getWindow();
        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        window.setLayout((int) (size.x * ((getResources().getBoolean(R.bool.is_phone)) ? 0.90 : 0.65)), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compo_dialog, container, false);
        this.tvLastFormation = view.findViewById(R.id.compo_dialog_tv_team_name);
        this.closeCrossButton = view.findViewById(R.id.compo_dialog_close_cross_button);
        this.tvFormation = view.findViewById(R.id.compo_dialog_compo);
        mFieldPlayerContainerLL = view.findViewById(R.id.compo_dialog_compo_field_players_container);
        mFieldIV = view.findViewById(R.id.compo_dialog_compo_field);
        mFieldContainerV = view.findViewById(R.id.compo_dialog_field_container);
        mListPlayersLv = view.findViewById(R.id.compo_dialog_list_view);
        viewSeparator = view.findViewById(R.id.view_separator);

        tvLastFormation.setText(mTeamName);
        tvFormation.setText(mTeamFormation);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeCrossButton.setOnClickListener(v -> dismiss());

        // The field is used only when checkLines holds. A single player without a line sends the
        // whole lineup to the list, and the separator is shown only with the list.
        if (lastComposition != null) {
            if (checkLines()) {
                mFieldContainerV.setVisibility(View.VISIBLE);
                mListPlayersLv.setVisibility(View.GONE);
                viewSeparator.setVisibility(View.GONE);
                showField();
            } else {
                mFieldContainerV.setVisibility(View.GONE);
                mListPlayersLv.setVisibility(View.VISIBLE);
                viewSeparator.setVisibility(View.VISIBLE);
                showPlayerList();
            }
        }
    }

    private void showPlayerList() {
        CompoPlayerAdapter adapter = new CompoPlayerAdapter(getContext(), R.layout.compo_player_list_cell, lastComposition.getPlayerList(), mListener);
        mListPlayersLv.setAdapter(adapter);
    }

    /**
     * Returns true when every player has a line, and also when the list is null or empty, so an
     * empty lineup takes the field path. Returns false as soon as one player's line is null.
     */
    private boolean checkLines() {
        if (lastComposition.getPlayerList() != null && !lastComposition.getPlayerList().isEmpty()) {
            for (CompositionPlayer element : lastComposition.getPlayerList()) {
                if (element.getLine() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    private void createField() {
        // Before Android 5.0, showField posts this method so the field image is measured before
        // its height is read here.
        int height = mFieldIV.getHeight();
        SparseArray<List<CompositionPlayer>> mapLines = new SparseArray<>();

        int nbLine = 0;

        for (CompositionPlayer player : playersList != null ? playersList : new ArrayList<CompositionPlayer>()) {
            if (player.getLine() != null) {
                int i = player.getLine();

                if (mapLines.get(i) == null) {
                    mapLines.put(i, new ArrayList<>());
                }

                if (i > nbLine) {
                    nbLine = i;
                }

                mapLines.get(i).add(player);
            }
        }

        //Calcul de la position horizontale des players
        int widthPercent = 0;
        // Guards the division when no player has a line; the weight then stays 0.
        if (mapLines.size() != 0) {
            widthPercent = 100 / mapLines.size();
        }

        //Calcul de la position verticale des players
        int heightPerLine = 0;
        //Version android < 5.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && mapLines.size() != 0) {
            heightPerLine = height / mapLines.size();
        }

        //Ajout des CompoLine dans le container
        for (int i = 0; i <= nbLine; i++) {
            ShirtColor shirtColor;

            //Premiere line = 0
            if (i == 0) {
                shirtColor = lastComposition.getGoalKeeperShirtColor();
            } else {
                shirtColor = lastComposition.getPlayerShirtColor();
            }

            // Rows are only added while the fragment still has a context.
            if (getContext() != null) {
                CompoFieldLine fieldLine = new CompoFieldLine(getContext(), mapLines.get(i), shirtColor, mListener);

                //Utilisation du LayoutParam de LinearLayout car la vue est directement
                //ajouter au mFieldPlayerContainerLL
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPerLine, widthPercent);

                fieldLine.setLayoutParams(layoutParam);

                mFieldPlayerContainerLL.addView(fieldLine);
            }
        }
    }

    private void showField() {
        if (mFieldContainerV != null) {
            mFieldContainerV.setVisibility(View.VISIBLE);

            // These texts are set to the same values already applied in onCreateView.
            tvLastFormation.setText(mTeamName);
            tvFormation.setText(mTeamFormation);

            // Before 5.0, createField is deferred with post until the field image is laid out,
            // because it divides that image's height. Later versions build at once and leave
            // sizing to the weights.
            if (mFieldPlayerContainerLL != null) {
                //Version android < 5.0
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    //Attendre que le terrain soit mesuré pour connaître sa hauteur
                    mFieldIV.post(this::createField);
                } else {
                    createField();
                }
            }
        }
    }

    /**
     * Keeps both the composition and its player list; com must not be null. createField groups
     * players from playersList, while shirt colours and the list adapter come from
     * lastComposition.
     */
    public void setPlayersList(LastComposition com) {
        lastComposition = com;
        playersList = com.getPlayerList();
    }

    /**
     * Callback used by field rows and list cells: either a player id to open, or onError when the
     * player cannot be opened.
     */
    public interface PlayerClick {
        void onPlayerClick(int playerId);

        void onError();
    }
}
