/*
 * Checks the knockout bracket screen. RankingRankingTournamentFragment is given a fixed schedule
 * answer and shows one pager page per round, each a RecyclerView column of match cells. Taps on a
 * cell are reported to the host activity through the Listener interface, and HostActivity records
 * them. The helpers read cells only after showSchedule has committed the fragment and run the main
 * looper.
 */
package com.velmerel.football.navigation.card.competition.rankingList.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvotix.bracketslib.R;
import com.zalvotix.bracketslib.customviews.WrapContentHeightViewPager;
import com.zalvotix.bracketslib.viewholder.BracketsCellViewHolder;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankingRankingTournamentFragmentTest {

    /**
     * Keeps only the latest selected event and team, so tests can read what a tap reported.
     */
    public static class HostActivity extends FragmentActivity implements RankingRankingTournamentFragment.Listener {
        Event selectedEvent;
        Team selectedTeam;

        @Override
        public void rankingRankingTournamentListFragmentOnEventSelected(@NonNull Event event) {
            selectedEvent = event;
        }

        @Override
        public void rankingRankingTournamentListFragmentOnTeamSelected(@NonNull Team team) {
            selectedTeam = team;
        }
    }

    // A CompetitionSchedule answer as the data server sends it: a played semi-final won by Lions, a
    // semi-final to come, then a final whose second finalist is not known yet.
    private static final String SCHEDULE = "{\"id\": 7, \"name\": \"Cup\", \"events\": ["
            + "{\"id\": 101, \"state\": 3, \"round\": \"Semi-finals\","
            + " \"homeTeam\": {\"id\": 1, \"name\": \"Lions\", \"tennisPosition\": 1}, \"awayTeam\": {\"id\": 2, \"name\": \"Bears\", \"tennisPosition\": 2},"
            + " \"scores\": {\"1\": {\"home\": 2, \"away\": 1}, \"6\": {\"home\": 2, \"away\": 1}}},"
            + "{\"id\": 102, \"state\": 1, \"round\": \"Semi-finals\","
            + " \"homeTeam\": {\"id\": 3, \"name\": \"Wolves\", \"tennisPosition\": 3}, \"awayTeam\": {\"id\": 4, \"name\": \"Hawks\", \"tennisPosition\": 4}},"
            + "{\"id\": 103, \"state\": 1, \"round\": \"Final\", \"homeTeam\": {\"id\": 1, \"name\": \"Lions\"}}"
            + "]}";

    // The bracket screen in activity, holding the SCHEDULE answer.
    private static RankingRankingTournamentFragment showSchedule(HostActivity activity) {
        // commitNow attaches the fragment before its answer is delivered.
        RankingRankingTournamentFragment fragment = new RankingRankingTournamentFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The parsed schedule goes straight to onSuccess, with no request sent.
        fragment.onSuccess(0, new Gson().fromJson(SCHEDULE, CompetitionDetail.class));
        // Runs the main looper's queued work so that the pages and their columns are built.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void showsEachRoundAsAColumnOfMatchesAndReportsTaps() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        RankingRankingTournamentFragment fragment = showSchedule(activity);

        WrapContentHeightViewPager pager = fragment.requireView().findViewById(com.velmerel.football.R.id.container);
        // The Semi-finals and the Final make two rounds, so there are two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("Lions", "Wolves"), names(fragment, 0, true));
        assertEquals(Arrays.asList("Bears", "Hawks"), names(fragment, 0, false));
        assertEquals(Arrays.asList("Lions"), names(fragment, 1, true));
        // The Final's away team is missing in SCHEDULE, so its second name reads Bye.
        assertEquals(Arrays.asList("Bye"), names(fragment, 1, false));

        // Row 1 of the first round is Wolves against Hawks; tapping the second name reports Hawks,
        // id 4.
        cell(fragment, 0, 1).getTeamTwoName().performClick();
        assertEquals(4, activity.selectedTeam.getId());
        cell(fragment, 0, 0).getContentLayout().performClick();
        // Tapping the cell's content reports the whole match, here event 101.
        assertEquals(Integer.valueOf(101), activity.selectedEvent.getId());
        cell(fragment, 1, 0).getContentLayout().performClick();
        assertEquals(Integer.valueOf(103), activity.selectedEvent.getId());
    }

    @Test
    public void aCellReboundToAMatchToComeDropsThePreviousWinnerStyling() {
        RankingRankingTournamentFragment fragment = showSchedule(Robolectric.buildActivity(HostActivity.class).setup().get());
        BracketsCellViewHolder cell = cell(fragment, 0, 0);
        // Bears lost the played semi-final 2-1, so their name is dimmed to 0.7.
        assertEquals(0.7f, cell.getTeamTwoName().getAlpha(), 0f);

        // Rebinds the same holder to row 1, the Wolves-Hawks match still to come (state 1).
        column(fragment, 0).getAdapter().bindViewHolder(cell, 1);

        assertEquals("Hawks", cell.getTeamTwoName().getText().toString());
        // The loser's dimming is reset on rebind rather than left over from the earlier match.
        assertEquals(1f, cell.getTeamTwoName().getAlpha(), 0f);
    }

    private static RecyclerView column(RankingRankingTournamentFragment fragment, int position) {
        // The column id comes from the brackets library's R, not the app's.
        return fragment.getBracketsFragment(position).requireView().findViewById(R.id.rv_brackets_colomn);
    }

    private static BracketsCellViewHolder cell(RankingRankingTournamentFragment fragment, int position, int row) {
        // Null when the row is not laid out; the cast then yields null, and callers fail with an
        // exception.
        return (BracketsCellViewHolder) column(fragment, position).findViewHolderForAdapterPosition(row);
    }

    private static List<String> names(RankingRankingTournamentFragment fragment, int position, boolean teamOne) {
        List<String> names = new ArrayList<>();
        // getItemCount is read on each pass, and every row must be laid out for cell() to return
        // it.
        for (int row = 0; row < column(fragment, position).getAdapter().getItemCount(); row++) {
            BracketsCellViewHolder holder = cell(fragment, position, row);
            names.add((teamOne ? holder.getTeamOneName() : holder.getTeamTwoName()).getText().toString());
        }
        return names;
    }
}
