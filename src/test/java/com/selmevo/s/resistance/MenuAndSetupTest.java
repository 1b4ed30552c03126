/*
 * Drives the main menu and GameSetupActivity through Robolectric. The tests cover the player-count
 * bounds and the resulting spy and resistance split, the rules screen behind each info button,
 * dropping kept players when the count goes below their number, and the commander module check
 * box. Each test starts from the main menu or directly from setup, then checks the text views, the
 * toasts and the settings left in GlobalState.
 */
package com.selmevo.s.resistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.selmevo.s.resistance.Model.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class MenuAndSetupTest extends AppTestBase {

    private GameSetupActivity openSetup() {
        MainMenuActivity menu = launch(MainMenuActivity.class, new Intent());
        click(menu, R.id.mainMenu_newGame_button);
        return started(GameSetupActivity.class);
    }

    @Test
    public void setupKeepsPlayerCountInBoundsAndStartsTheNewGame() {
        GameSetupActivity setup = openSetup();
        // Setup opens at five players, split into two spies and three resistance.
        assertEquals("5", text(setup, R.id.gameSetup_numOfPlayers_text));
        assertEquals("2", text(setup, R.id.gameSetup_spiesNumber_text));
        assertEquals("3", text(setup, R.id.gameSetup_resistanceNumber_text));
        // Five is the floor: lowering the count leaves it at five and shows the minimum warning.
        click(setup, R.id.gameSetup_decrease_button);
        assertEquals("5", text(setup, R.id.gameSetup_numOfPlayers_text));
        assertEquals(setup.getString(R.string.string_gameSetup_minPlayers_warning), lastToast());

        // Six raises from five would reach eleven, but the count stops at ten, split four spies
        // and six resistance, and shows the maximum warning.
        for (int i = 0; i < 6; i++) {
            click(setup, R.id.gameSetup_increase_button);
        }
        assertEquals("10", text(setup, R.id.gameSetup_numOfPlayers_text));
        assertEquals("4", text(setup, R.id.gameSetup_spiesNumber_text));
        assertEquals("6", text(setup, R.id.gameSetup_resistanceNumber_text));
        assertEquals(setup.getString(R.string.string_gameSetup_maxPlayers_warning), lastToast());

        click(setup, R.id.gameSetup_decrease_button);
        click(setup, R.id.gameSetup_next_button);
        NewGameActivity newGame = started(NewGameActivity.class);
        // Next carries the count of nine to NewGameActivity; the timer setting comes out on with
        // 180000 ms even though this test never set it.
        assertEquals("9 player game", text(newGame, R.id.title_textView));
        assertTrue(globalState.getSettingMissionTimer());
        assertEquals(180000, globalState.getMissionTimerMs());
    }

    @Test
    public void eachInfoButtonOpensItsRules() {
        GameSetupActivity setup = openSetup();
        // Each row pairs an info button with the rules string that RulesActivity must show for it.
        int[][] buttonsAndRules = {
                {R.id.gameSetup_commanderInfo_button, R.string.string_rules_commander},
                {R.id.gameSetup_newLeaderLimitInfo_button, R.string.string_rules_newLeaderLimit},
                {R.id.gameSetup_timerInfo_button, R.string.string_rules_timer}};
        for (int[] buttonAndRules : buttonsAndRules) {
            click(setup, buttonAndRules[0]);
            RulesActivity rules = started(RulesActivity.class);
            assertEquals(setup.getString(buttonAndRules[1]), text(rules, R.id.rules_text));
        }
    }

    @Test
    public void loweringTheCountBelowKeptPlayersDropsThemOnConfirmation() {
        ArrayList<Player> kept = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            kept.add(new Player("P" + i));
        }
        // Six kept players in GlobalState make setup open at six.
        globalState.setPlayers(kept);
        GameSetupActivity setup = launch(GameSetupActivity.class, new Intent());
        assertEquals("6", text(setup, R.id.gameSetup_numOfPlayers_text));

        // Going below the kept count asks first; the count drops only after the dialog's positive
        // button, and then the kept players are cleared.
        click(setup, R.id.gameSetup_decrease_button);
        assertEquals("6", text(setup, R.id.gameSetup_numOfPlayers_text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5", text(setup, R.id.gameSetup_numOfPlayers_text));
        assertTrue(globalState.getPlayers().isEmpty());
    }

    @Test
    public void commanderModuleFollowsItsCheckBox() {
        // The check box starts from the module flag in GlobalState, and Next writes its state
        // back.
        globalState.setCommanderGameModule(true);
        GameSetupActivity setup = openSetup();
        CheckBox module = setup.findViewById(R.id.gameSetup_module_checkbox);
        assertTrue(module.isChecked());
        module.setChecked(false);
        click(setup, R.id.gameSetup_next_button);
        assertFalse(globalState.isCommanderGameModule());
    }
}
