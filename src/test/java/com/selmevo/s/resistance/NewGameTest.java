/*
 * Runs the new-game flow across its activities. A NewGameActivity is launched with a player count
 * and a samePlayers flag, and each player is added by clicking through an AddPlayerActivity and
 * handing its result back. The helpers need a fixed order: click, take the activity that opened,
 * act on it, then returnResult to the new-game screen. Tests set globalState before launching and
 * then check name checks, the too-few and full warnings, how many spies and commanders are dealt,
 * and the night and status screens.
 */
package com.selmevo.s.resistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selmevo.s.resistance.Model.Identity;
import com.selmevo.s.resistance.Model.Player;
import com.selmevo.s.resistance.Util.Utils;

import org.junit.Test;

import java.util.ArrayList;

public class NewGameTest extends AppTestBase {

    /**
     * The counts and flag travel as the extras numOfPlayers and samePlayers; only the last test
     * launches with samePlayers true, after putting its own players into globalState.
     */
    private NewGameActivity newGame(int numOfPlayers, boolean samePlayers) {
        Intent intent = new Intent().putExtra("numOfPlayers", numOfPlayers).putExtra("samePlayers", samePlayers);
        return launch(NewGameActivity.class, intent);
    }

    /** One player enters a name, sees the identity and hands the phone back. */
    private void addPlayer(NewGameActivity newGame, String name) {
        click(newGame, R.id.newGame_addPlayer_button);
        AddPlayerActivity addPlayer = started(AddPlayerActivity.class);
        ((EditText) addPlayer.findViewById(R.id.addPlayer_name_edit)).setText(name);
        click(addPlayer, R.id.addPlayer_ok_button);
        assertTrue(text(addPlayer, R.id.addPlayer_identity_text).startsWith(name + ", you are "));
        // The same OK button is pressed a second time, after the identity text shows, to close the
        // screen; only then is its result handed back.
        click(addPlayer, R.id.addPlayer_ok_button);
        returnResult(newGame, addPlayer);
    }

    /**
     * Reads back every row of the list, not just the ones added here, so earlier players are
     * included, in the list's own order.
     */
    private ArrayList<Player> fillGame(NewGameActivity newGame, int numOfPlayers) {
        for (int i = 1; i <= numOfPlayers; i++) {
            addPlayer(newGame, "P" + i);
        }
        ListView list = newGame.findViewById(R.id.listView_username);
        ArrayList<Player> players = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            players.add((Player) list.getItemAtPosition(i));
        }
        return players;
    }

    private int count(ArrayList<Player> players, Identity identity) {
        int count = 0;
        for (Player player : players) {
            if (player.getIdentity() == identity) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void playersJoinOneByOneAndEachSeesAnIdentity() {
        NewGameActivity newGame = newGame(5, false);
        click(newGame, R.id.newGame_addPlayer_button);
        AddPlayerActivity addPlayer = started(AddPlayerActivity.class);
        click(addPlayer, R.id.addPlayer_ok_button);
        assertEquals(addPlayer.getString(R.string.string_addPlayer_emptyName_warning), lastToast());
        assertFalse(addPlayer.isFinishing());
        // backing out adds no one
        addPlayer.onBackPressed();
        // Even a cancelled screen must pass its result back before the next click on the new-game
        // screen.
        returnResult(newGame, addPlayer);

        for (int i = 1; i <= 4; i++) {
            addPlayer(newGame, "P" + i);
        }
        click(newGame, R.id.continue_button);
        // With 4 of 5 players the continue button is refused and only shows this toast.
        assertEquals("5 players are needed to start", lastToast());

        ArrayList<Player> players = fillGame(newGame, 1);
        // The fifth player is a second P1, so duplicate names are accepted. The list shows the
        // newest player first, the reverse of the joining order.
        assertEquals("[P1, P4, P3, P2, P1]", players.toString());
        // Five players give 2 spies, and seven give 3 (checked at the end of this test).
        assertEquals(2, count(players, Identity.SPY));
        click(newGame, R.id.newGame_addPlayer_button);
        // A sixth add on a full game is refused with a toast.
        assertEquals(newGame.getString(R.string.string_newGame_full_warning), lastToast());

        assertEquals(3, count(fillGame(newGame(7, false), 7), Identity.SPY));
    }

    @Test
    public void nightShowsTheSpiesThenTheStatusBoardOpens() {
        NewGameActivity newGame = newGame(5, false);
        ArrayList<Player> players = fillGame(newGame, 5);
        click(newGame, R.id.continue_button);
        NightActivity night = started(NightActivity.class);
        assertEquals(Utils.getSpyNames(players), text(night, R.id.night_spies_text));
        // The night text has one line per spy, so 5 players give exactly 2 lines.
        assertEquals(2, text(night, R.id.night_spies_text).split("\n").length);

        click(night, R.id.night_done_button);
        returnResult(newGame, night);
        started(StatusActivity.class);
        // After the night screen closes, the status screen opens and the shared state holds an
        // equal player list.
        assertEquals(players, globalState.getPlayers());
    }

    @Test
    public void keptPlayersAreDealtNewIdentitiesInTurn() {
        ArrayList<Player> kept = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            kept.add(new Player("P" + i));
        }
        globalState.setPlayers(kept);
        NewGameActivity newGame = newGame(5, true);
        click(newGame, R.id.newGame_newIdentities_button);
        // One reveal screen opens per kept player, in the kept list's order, and each must be
        // returned before the next one starts.
        for (Player player : kept) {
            AddPlayerActivity reveal = started(AddPlayerActivity.class);
            assertTrue(text(reveal, R.id.addPlayer_identity_text).startsWith(player.getName() + ", you are "));
            click(reveal, R.id.addPlayer_ok_button);
            returnResult(newGame, reveal);
        }
        // The count runs on the test's own list, so it passes only if identities are dealt onto
        // these same Player objects.
        assertEquals(2, count(kept, Identity.SPY));
        click(newGame, R.id.continue_button);
        started(NightActivity.class);
    }

    @Test
    public void commanderIsDealtOnlyWithTheModuleAndIsNoSpyAtNight() {
        globalState.setCommanderGameModule(true);
        NewGameActivity newGame = newGame(5, false);
        ArrayList<Player> players = fillGame(newGame, 5);
        assertEquals(1, count(players, Identity.COMMANDER));
        assertEquals(2, count(players, Identity.SPY));
        click(newGame, R.id.continue_button);
        NightActivity night = started(NightActivity.class);
        // The commander is dealt in addition to the 2 spies and is not among the names listed at
        // night.
        assertEquals(2, text(night, R.id.night_spies_text).split("\n").length);

        // The flag stays set in globalState across launches, so it must be cleared before the
        // second game.
        globalState.setCommanderGameModule(false);
        assertEquals(0, count(fillGame(newGame(5, false), 5), Identity.COMMANDER));
    }
}
