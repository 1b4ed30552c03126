/*
 * Plays whole missions through the real screens. startGame seeds five players, the game state and
 * the leader limit in GlobalState and opens StatusActivity with team sizes 2, 3, 2, 3, 3. The
 * helpers tick rows, propose teams, vote in the dialog, walk through the prepare and choice
 * screens, and run RevealActivity on its own. The tests cover the status board, team selection and
 * voting, the new-leader limit, the mission timer, the order in which team members play, how
 * reveal decides missions and the game, the finished game, the commander assassination and the
 * mission report. Results are handed back by hand with returnResult, in the order the phone would
 * close each screen.
 */
package com.selmevo.s.resistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevo.s.resistance.Model.GameState;
import com.selmevo.s.resistance.Model.Identity;
import com.selmevo.s.resistance.Model.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class MissionTest extends AppTestBase {

    /**
     * Shared by the helpers: startGame fills it and leader indexes it, so it must be filled before
     * any leader lookup.
     */
    private final ArrayList<Player> players = new ArrayList<>();

    /** Five players, P1 and P2 spies, P3 the commander when the module is on: the board opens. */
    private StatusActivity startGame() {
        for (int i = 1; i <= 5; i++) {
            Player player = new Player("P" + i);
            // Players 1 and 2 are spies; player 3 is COMMANDER only when the module flag was set
            // before startGame, and otherwise RESISTANCE like players 4 and 5.
            player.setIdentity(i <= 2 ? Identity.SPY : i == 3 && globalState.isCommanderGameModule() ? Identity.COMMANDER : Identity.RESISTANCE);
            players.add(player);
        }
        globalState.setPlayers(players);
        globalState.setGameState(GameState.IN_PROGRESS);
        // newLeaderLimitForcesSabotage runs into this limit of 5 when its setting is on.
        globalState.setNewLeaderLimit(5);
        return launch(StatusActivity.class, new Intent().putExtra("missions", new int[]{2, 3, 2, 3, 3}));
    }

    private GameActivity startMission(StatusActivity status) {
        click(status, R.id.status_button);
        GameActivity game = started(GameActivity.class);
        // Lets the work GameActivity posts at start run before the test reads its views.
        idle();
        return game;
    }

    /** Ticks a player's row as the list shows it and returns its check box. */
    private CheckBox tick(GameActivity game, int position) {
        ListView list = game.findViewById(R.id.listView_selection);
        // Gets the row view for the position straight from the adapter and clicks its check box,
        // so the tick goes through whatever handler the adapter attaches.
        CheckBox checkBox = list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox1);
        checkBox.performClick();
        return checkBox;
    }

    private Player leader() {
        // The index from GlobalState matches this list because startGame stored these same players
        // in this order.
        return players.get(globalState.getCurrentMissionLeaderIndex());
    }

    /** Ticks the leader and the next player and opens the approve dialog. */
    private Dialog proposeTeam(GameActivity game) {
        int leaderIndex = globalState.getCurrentMissionLeaderIndex();
        tick(game, leaderIndex);
        // Wraps with modulo 5, so a leader at index 4 is teamed with the player at index 0.
        tick(game, (leaderIndex + 1) % 5);
        click(game, R.id.game_select_button);
        return ShadowDialog.getLatestDialog();
    }

    private void vote(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    /** The team member on the phone gets ready; the choice screen opens. */
    private ChoiceActivity prepare(GameActivity game, Player expected) {
        PrepareActivity prepare = started(PrepareActivity.class);
        assertEquals("Pass the phone to " + expected.getName(), text(prepare, R.id.prepare_text));
        click(prepare, R.id.prepare_ready_button);
        // The game must receive the prepare result before the choice screen appears, because
        // started reads the next started activity.
        returnResult(game, prepare);
        return started(ChoiceActivity.class);
    }

    /**
     * Runs RevealActivity on its own with the given player count, zero-based mission, prior score
     * and cards, presses continue and returns the result intent.
     */
    private Intent reveal(int numOfPlayers, int mission, ArrayList<Integer> score, Integer... cards) {
        Intent intent = new Intent().putExtra("numOfPlayers", numOfPlayers).putExtra("currentMission", mission)
                .putIntegerArrayListExtra("missionResults", new ArrayList<>(Arrays.asList(cards)))
                .putIntegerArrayListExtra("score", score);
        RevealActivity reveal = launch(RevealActivity.class, intent);
        click(reveal, R.id.reveal_continue_button);
        // The result intent holds what onContinueClick set, including the score with this mission
        // appended.
        return shadowOf(reveal).getResultIntent();
    }

    @Test
    public void statusBoardShowsTeamSizesAndLeader() {
        StatusActivity status = startGame();
        String missions = text(status, R.id.status_missions_text);
        // Each row gives the mission number, the team size and the players string, with no outcome
        // before any mission is played.
        assertTrue(missions.startsWith("Mission 1: 2 players\nMission 2: 3 players\nMission 3: 2 players\n"));
        assertTrue(missions.contains("Mission 5: 3 players"));
        assertEquals("Leader: " + leader().getName(), text(status, R.id.status_leader_text));
    }

    @Test
    public void gameScreenWithoutPlayersGoesBackToTheMenu() {
        // Built without extras, before any game is set up: the screen finishes at once, and the
        // next started activity must be MainMenuActivity.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(game.get().isFinishing());
        game.destroy();
        started(MainMenuActivity.class);
    }

    @Test
    public void leaderPicksTeamAndTheTableVotes() {
        GameActivity game = startMission(startGame());
        assertEquals("Mission 1", text(game, R.id.textView_mission));
        assertEquals("2", text(game, R.id.number_of_players_for_mission));
        assertEquals(leader().getName(), text(game, R.id.statusBar_leader));
        // The timer layout stays hidden while the timer setting is off.
        assertEquals(View.GONE, game.findViewById(R.id.timerLayout).getVisibility());

        // One ticked player is too few for a two-player mission, and a third tick on a full team
        // is refused, left unchecked and met with a warning.
        tick(game, 0);
        click(game, R.id.game_select_button);
        assertEquals("Select 2 players", lastToast());
        tick(game, 1);
        assertFalse(tick(game, 2).isChecked());
        assertEquals("This mission takes only 2 players", lastToast());

        click(game, R.id.game_select_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView team = dialog.findViewById(R.id.listView_selectedPlayers);
        assertEquals(2, team.getCount());
        String oldLeader = leader().getName();
        // A rejected team passes the leadership on, and the status bar shows the new leader taken
        // from GlobalState.
        vote(dialog, R.id.no_button);
        assertNotEquals(oldLeader, text(game, R.id.statusBar_leader));
        assertEquals(leader().getName(), text(game, R.id.statusBar_leader));

        click(game, R.id.game_select_button);
        vote(ShadowDialog.getLatestDialog(), R.id.yes_button);
        started(PrepareActivity.class);
    }

    @Test
    public void newLeaderLimitForcesSabotage() {
        globalState.setSettingNewLeaderLimit(true);
        StatusActivity status = startGame();
        GameActivity game = startMission(status);
        proposeTeam(game);
        // Rejections 1 to 4 each reopen the dialog with select; after the second rejection, three
        // new leaders remain of the limit of 5.
        for (int rejections = 1; rejections < 5; rejections++) {
            vote(ShadowDialog.getLatestDialog(), R.id.no_button);
            if (rejections == 2) {
                assertEquals(View.VISIBLE, game.findViewById(R.id.new_leader_remaining_layout).getVisibility());
                assertEquals("3", text(game, R.id.number_of_new_leaders_remaining));
            }
            click(game, R.id.game_select_button);
        }
        // The fifth rejection reaches the limit: GameActivity finishes with the mission scored as
        // sabotaged and with the flag that makes StatusActivity show its toast.
        vote(ShadowDialog.getLatestDialog(), R.id.no_button);
        returnResult(status, game);
        assertEquals(status.getString(R.string.string_status_newLeaderLimitReached), lastToast());
        assertTrue(text(status, R.id.status_missions_text).startsWith("Mission 1: 2 players - sabotaged"));
        // One forced sabotage does not end the game.
        assertEquals(GameState.IN_PROGRESS, globalState.getGameState());

        // A forced sabotage that is the third gives the spies the game
        Intent third = new Intent().putExtra("currentMission", 2).putExtra("missions", new int[]{2, 3, 2, 3, 3})
                .putIntegerArrayListExtra("score", new ArrayList<>(Arrays.asList(1, 1)));
        // currentMission 2 with score 1,1 puts two failed missions on the board, so one more
        // forced failure is the third.
        game = launch(GameActivity.class, third);
        idle();
        proposeTeam(game);
        for (int rejections = 1; rejections <= 5; rejections++) {
            vote(ShadowDialog.getLatestDialog(), R.id.no_button);
            click(game, R.id.game_select_button);
        }
        assertEquals(GameState.SPIES_WIN, globalState.getGameState());
    }

    @Test
    public void missionTimerCountsDownToANewLeader() {
        globalState.setSettingMissionTimer(true);
        // A 60000 ms timer, so the display reads 30 after 30 seconds and runs out after 60.
        globalState.setMissionTimer(60000);
        GameActivity game = startMission(startGame());
        assertEquals(View.VISIBLE, game.findViewById(R.id.timerLayout).getVisibility());
        String oldLeader = text(game, R.id.statusBar_leader);

        // Tapping the timer image starts the countdown and shows the text layout in its place.
        click(game, R.id.timerImageView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, game.findViewById(R.id.timerTextLayout).getVisibility());
        assertEquals("30", text(game, R.id.timerText));
        // At 61 seconds the time is up: the image is back and the leadership has passed on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, game.findViewById(R.id.timerImageView).getVisibility());
        assertNotEquals(oldLeader, text(game, R.id.statusBar_leader));

        // a screen destroyed mid-countdown, as on rotation, changes no leader afterwards
        ActivityController<GameActivity> rotated = Robolectric.buildActivity(GameActivity.class, game.getIntent()).setup();
        click(rotated.get(), R.id.timerImageView);
        rotated.destroy();
        // The leader index is read after destroy, and idling past the full 60 seconds must leave
        // it unchanged.
        int leaderIndex = globalState.getCurrentMissionLeaderIndex();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(leaderIndex, globalState.getCurrentMissionLeaderIndex());
    }

    @Test
    public void teamPlaysTheMissionLeaderFirstAndTheBoardShowsTheResult() {
        StatusActivity status = startGame();
        GameActivity game = startMission(status);
        Player leader = leader();
        // The second member is P3, or P4 when P3 leads, so the two members are never the same
        // player.
        Player second = leader == players.get(2) ? players.get(3) : players.get(2);
        // tick the second player before the leader: the leader still plays first
        tick(game, players.indexOf(second));
        tick(game, players.indexOf(leader));
        click(game, R.id.game_select_button);
        vote(ShadowDialog.getLatestDialog(), R.id.yes_button);

        ChoiceActivity choice = prepare(game, leader);
        // Back is blocked on both ChoiceActivity and RevealActivity, which the test checks by the
        // screens staying unfinished.
        choice.onBackPressed();
        assertFalse(choice.isFinishing());
        click(choice, R.id.choice_pass_button);
        returnResult(game, choice);
        choice = prepare(game, second);
        // The module is off here, so the second member is RESISTANCE: sabotage is refused, and the
        // same screen then takes a pass.
        click(choice, R.id.choice_sabotage_button);
        assertFalse(choice.isFinishing());
        assertEquals(choice.getString(R.string.string_choice_sabotage_warning), lastToast());
        click(choice, R.id.choice_pass_button);
        returnResult(game, choice);

        // After the last choice GameActivity starts ResultsActivity, which at once starts
        // RevealActivity, so they are built in that order.
        ResultsActivity results = started(ResultsActivity.class);
        RevealActivity reveal = started(RevealActivity.class);
        // Two passes give the same text in any shuffled order, so this check is stable.
        assertEquals("Pass\nPass", text(reveal, R.id.reveal_cards_text));
        reveal.onBackPressed();
        assertFalse(reveal.isFinishing());
        click(reveal, R.id.reveal_continue_button);
        returnResult(results, reveal);
        // ResultsActivity shows the counts returned by reveal: zero sabotages and two passes.
        assertEquals("0", text(results, R.id.red_choices));
        assertEquals("2", text(results, R.id.blue_choices));
        click(results, R.id.next_mission_button);
        // The results go on from game to status, after which the board shows the passed mission
        // and the next leader.
        returnResult(game, results);
        returnResult(status, game);
        assertTrue(text(status, R.id.status_missions_text).startsWith("Mission 1: 2 players - passed\n"));
        assertEquals("Leader: " + leader().getName(), text(status, R.id.status_leader_text));
    }

    @Test
    public void revealDecidesMissionsAndTheGame() {
        // with 7 or more players the fourth mission fails only with two sabotages
        Intent oneSabotage = reveal(7, 3, new ArrayList<>(Arrays.asList(1, 0, 1)), 1, 0, 0, 0);
        assertFalse(oneSabotage.getBooleanExtra("sabotage", true));
        assertEquals(1, oneSabotage.getIntExtra("sabotageCount", 0));
        assertEquals(3, oneSabotage.getIntExtra("passCount", 0));
        assertTrue(reveal(7, 3, new ArrayList<>(Arrays.asList(1, 0, 0)), 1, 1, 0, 0).getBooleanExtra("sabotage", false));
        // At 6 players the fourth mission fails with a single sabotage.
        assertTrue(reveal(6, 3, new ArrayList<>(Arrays.asList(0, 1, 0)), 1, 0, 0).getBooleanExtra("sabotage", false));
        // None of these scores ends the game, and the state was never set, so it is still null.
        assertEquals(null, globalState.getGameState());

        globalState.setGameState(GameState.IN_PROGRESS);
        // Score 1,1,0 plus this failed mission holds three failures: the list comes back with 1
        // appended, and the spies win.
        assertEquals(Arrays.asList(1, 1, 0, 1), reveal(5, 3, new ArrayList<>(Arrays.asList(1, 1, 0)), 1, 0, 0).getIntegerArrayListExtra("score"));
        assertEquals(GameState.SPIES_WIN, globalState.getGameState());
        // Score 0,0 plus a passed mission is 0,0,0, which ends the game for the resistance.
        reveal(5, 2, new ArrayList<>(Arrays.asList(0, 0)), 0, 0);
        assertEquals(GameState.RESISTANCE_WIN, globalState.getGameState());
    }

    @Test
    public void finishedGameShowsWinnerAndSpiesAndStartsAgainWithTheSamePlayers() {
        StatusActivity status = startGame();
        click(status, R.id.status_button);
        // The game screen is never built: the state is set to SPIES_WIN and a three-failure score
        // is handed straight to onActivityResult.
        Intent gameIntent = shadowOf(status).getNextStartedActivity();
        globalState.setGameState(GameState.SPIES_WIN);
        shadowOf(status).receiveResult(gameIntent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("score", new ArrayList<>(Arrays.asList(1, 1, 1))));
        // The spies line lists P1 and P2, the spies that startGame dealt.
        assertEquals("The spies win\nSpies:\nP1\nP2", text(status, R.id.status_leader_text));

        click(status, R.id.status_button);
        GameSetupActivity setup = started(GameSetupActivity.class);
        // Setup opens at five because the same players stay in GlobalState, and NewGameActivity
        // then offers new identities.
        assertEquals("5", text(setup, R.id.gameSetup_numOfPlayers_text));
        click(setup, R.id.gameSetup_next_button);
        NewGameActivity newGame = started(NewGameActivity.class);
        assertEquals(View.VISIBLE, newGame.findViewById(R.id.newGame_newIdentities_button).getVisibility());
    }

    /** Three passed missions with the commander module on: the spies pick one resistance player. */
    private AssassinateActivity assassination() {
        // P3 and P4 make up the team; P3 is the commander when the module is on.
        ArrayList<Player> team = new ArrayList<>(players.subList(2, 4));
        // Mission index 2 with score 0,0 and cards 0,0 makes this the third passed mission.
        Intent intent = new Intent().putExtra("currentMission", 2).putExtra("choosingPlayer", players.get(2))
                .putIntegerArrayListExtra("missionResults", new ArrayList<>(Arrays.asList(0, 0)))
                .putIntegerArrayListExtra("score", new ArrayList<>(Arrays.asList(0, 0)))
                .putParcelableArrayListExtra("missionPlayers", team);
        ResultsActivity results = launch(ResultsActivity.class, intent);
        RevealActivity reveal = started(RevealActivity.class);
        click(reveal, R.id.reveal_continue_button);
        returnResult(results, reveal);
        // Reveal sets RESISTANCE_WIN before the assassination, and ResultsActivity then opens
        // AssassinateActivity.
        assertEquals(GameState.RESISTANCE_WIN, globalState.getGameState());
        AssassinateActivity assassinate = started(AssassinateActivity.class);
        assertEquals("P1\nP2", text(assassinate, R.id.assassinate_spies_text));
        return assassinate;
    }

    @Test
    public void spiesWinOnlyByPickingTheCommander() {
        globalState.setCommanderGameModule(true);
        startGame();
        AssassinateActivity assassinate = assassination();
        ListView list = assassinate.findViewById(R.id.assassinate_list);
        // The list holds the non-spies P3, P4 and P5, with P3 first.
        assertEquals("P3", list.getItemAtPosition(0).toString());
        assertEquals(3, list.getCount());
        // Position 1 is P4, a resistance player, so the resistance win stands.
        list.performItemClick(null, 1, 0);
        assertTrue(assassinate.isFinishing());
        assertEquals(GameState.RESISTANCE_WIN, globalState.getGameState());

        // The state is reset so that reveal can end the game again on the second run.
        globalState.setGameState(GameState.IN_PROGRESS);
        list = assassination().findViewById(R.id.assassinate_list);
        // Position 0 is P3, the commander, which turns the result into SPIES_WIN.
        list.performItemClick(null, 0, 0);
        assertEquals(GameState.SPIES_WIN, globalState.getGameState());
    }

    @Test
    public void reportShowsOneRowPerMission() {
        StatusActivity status = startGame();
        // The mission result is recorded in GlobalState only after the board opened, because
        // StatusActivity's onCreate clears the report.
        globalState.addMissionResult(0, 1, 1, true, new ArrayList<>(players.subList(0, 2)));
        GameActivity game = startMission(status);
        click(game, R.id.game_missionReport_button);
        Dialog report = ShadowDialog.getLatestDialog();
        LinearLayout rows = report.findViewById(R.id.reportGroup);
        // One recorded mission gives one row, numbered from 1, showing the current leader and the
        // two-player team.
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Mission 1", ((TextView) row.findViewById(R.id.mission_number_text)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.sabotage_count_text)).getText().toString());
        assertEquals(leader().getName(), ((TextView) row.findViewById(R.id.missionLeader_text)).getText().toString());
        assertEquals(2, ((ListView) row.findViewById(R.id.player_list)).getCount());
    }
}
