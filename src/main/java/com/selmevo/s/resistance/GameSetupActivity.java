/*
 * Lets the host pick a player count between 5 and 10 and the game options, shows the spy and
 * resistance split for that count, and then starts NewGameActivity. Options go into the
 * application-wide GlobalState, partly as the check boxes change and partly on Next. The player
 * count travels to the next screen as an intent extra. When GlobalState already holds players from
 * an earlier game, the count starts at that list's size and the samePlayers flag tells the next
 * screen to reuse them. Lowering the count below that size asks for confirmation and then discards
 * the list.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevo.s.resistance.Model.GameState;
import com.selmevo.s.resistance.Model.GlobalState;
import com.selmevo.s.resistance.Model.Player;

import java.util.List;

public class GameSetupActivity extends Activity {

    /**
     * Kept within 5 to 10 by the increase and decrease handlers; onCreate may replace it with the
     * size of the stored player list.
     */
    private int numOfPlayers = 5;
    /**
     * Both side counts are derived from numOfPlayers by generatePlayerSides on every redisplay.
     */
    private int numOfSpies;
    private int numOfResistance;
    /**
     * Mission timer in milliseconds, taken from the seek bar; it stays 0 until the seek bar
     * reports a change.
     */
    private int missionTimerValue = 0;
    /**
     * True while the players held in GlobalState are to be reused; cleared once the host confirms
     * a decrease below that list's size.
     */
    private boolean samePlayers = false;

    private TextView timerTextView;
    private TextView numOfPlayersTextView;
    private TextView numOfSpiesTextView;
    private TextView numOfResistanceTextView;
    private TextView settingNewLeaderLimitSeekBarText;

    private CheckBox timerCheckBox;
    private CheckBox commanderGameModeCheckBox;
    private CheckBox settingNewLeaderLimitCheckBox;

    private LinearLayout timerLayout;
    private LinearLayout settingNewLeaderLimitSeekBarLayout;

    private ScrollView optionsScrollView;

    private Intent newGameIntent;
    private List<Player> players;

    private GlobalState globalState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_setup);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        globalState = (GlobalState) getApplicationContext();

        SeekBar timerSeekBar = (SeekBar) findViewById(R.id.gameSetup_timer_seekBar);
        timerTextView = (TextView) findViewById(R.id.gameSetup_timer_text);
        commanderGameModeCheckBox = (CheckBox) findViewById(R.id.gameSetup_module_checkbox);
        timerCheckBox = (CheckBox) findViewById(R.id.gameSetup_timer_checkbox);
        timerLayout = (LinearLayout) findViewById(R.id.gameSetup_hiddenTimer_layout);
        numOfPlayersTextView = (TextView) findViewById(R.id.gameSetup_numOfPlayers_text);
        numOfResistanceTextView = (TextView) findViewById(R.id.gameSetup_resistanceNumber_text);
        numOfSpiesTextView = (TextView) findViewById(R.id.gameSetup_spiesNumber_text);
        optionsScrollView = (ScrollView) findViewById(R.id.gameSetup_options_scrollView);
        settingNewLeaderLimitCheckBox = (CheckBox) findViewById(R.id.gameSetup_settings_newLeaderLimit_checkbox);

        timerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A zero position is shown and stored as one minute, so the value written is never
                // zero once the bar reports a change; e.g. progress 3 gives 3 * 60 * 1000 = 180000
                // ms.
                if (progress == 0) {
                    progress = 1;
                }
                missionTimerValue = progress * 60 * 1000;
                String time = progress + " min";
                timerTextView.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        timerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    timerLayout.setVisibility(View.VISIBLE);
                    optionsScrollView.fullScroll(ScrollView.FOCUS_DOWN);

                    globalState.setSettingMissionTimer(true);
                    // The stored timer is in milliseconds and the bar counts minutes, so 120000 ms
                    // puts the bar at 2.
                    timerSeekBar.setProgress(globalState.getMissionTimerMs() / (60 * 1000));

                } else {
                    timerLayout.setVisibility(View.INVISIBLE);
                    optionsScrollView.fullScroll(ScrollView.FOCUS_UP);
                    globalState.setSettingMissionTimer(false);
                }

            }
        });
        // Runs after the listener is attached so that, if the box starts unchecked, the checked
        // branch shows the timer row and loads the stored timer into the bar.
        timerCheckBox.setChecked(true);

        settingNewLeaderLimitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                globalState.setSettingNewLeaderLimit(isChecked);
                if (isChecked) {
                    // Uses the count at the moment the box is checked; onNextClick writes the
                    // final count again.
                    globalState.setNewLeaderLimit(numOfPlayers);
                }
            }
        });

        commanderGameModeCheckBox.setChecked(globalState.isCommanderGameModule());
        newGameIntent = new Intent(this, NewGameActivity.class);

        players = globalState.getPlayers();

        // A non-empty stored list means an earlier game's players can be reused, so the count
        // starts at their number.
        if (players.size() > 0) {
            samePlayers = true;
            numOfPlayers = players.size();
        } else {
            numOfPlayers = 5;
        }

        // The explicit writes after setChecked cover a box that was already checked, in which case
        // the listener does not fire.
        settingNewLeaderLimitCheckBox.setChecked(true);
        globalState.setSettingNewLeaderLimit(true);
        globalState.setNewLeaderLimit(numOfPlayers);

        redisplay();
    }

    /**
     * Refuses to go below 5. When reusing players, a count lower than the stored list opens a
     * dialog instead of decrementing, and the count only drops if the host confirms.
     */
    public void onDecreaseClick(View v) {
        if (numOfPlayers == 5) {
            Toast.makeText(this, R.string.string_gameSetup_minPlayers_warning, Toast.LENGTH_SHORT).show();
        } else {
            if (samePlayers) {
                if (numOfPlayers - 1 < players.size()) {
                    displaySamePlayersDecreaseWarningDialog();
                } else {
                    --numOfPlayers;
                }
            } else {
                --numOfPlayers;
            }
        }
        // Redrawn in every branch; in the dialog case the count is unchanged here, and the
        // positive button handler redraws after it decrements.
        redisplay();
    }

    /**
     * Confirming drops the stored players and turns off reuse before decrementing, so later
     * decreases go straight through; cancelling changes nothing.
     */
    private void displaySamePlayersDecreaseWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.string_same_players_decrease_warning);
        builder.setPositiveButton(R.string.string_continue_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                globalState.resetPlayers();
                samePlayers = false;
                --numOfPlayers;
                redisplay();
            }
        });
        builder.setNegativeButton(R.string.string_cancel_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Caps the count at 10 and shows a warning instead of incrementing.
     */
    public void onIncreaseClick(View v) {
        if (numOfPlayers == 10) {
            Toast.makeText(this, R.string.string_gameSetup_maxPlayers_warning, Toast.LENGTH_SHORT).show();
        } else {
            ++numOfPlayers;
        }
        redisplay();
    }

    private void redisplay() {
        generatePlayerSides();
        numOfPlayersTextView.setText("" + numOfPlayers);
        numOfSpiesTextView.setText("" + numOfSpies);
        numOfResistanceTextView.setText("" + numOfResistance);
    }

    /**
     * Maps the player count to the spy and resistance split, e.g. 7 players gives 3 spies and 4
     * resistance. Counts outside 5 to 10 match no case and leave the previous values.
     * NewGameActivity.determineNumOfSpies uses the same spy numbers.
     */
    private void generatePlayerSides() {
        switch (numOfPlayers) {
            case 5:
                numOfSpies = 2;
                numOfResistance = 3;
                break;
            case 6:
                numOfSpies = 2;
                numOfResistance = 4;
                break;
            case 7:
                numOfSpies = 3;
                numOfResistance = 4;
                break;
            case 8:
                numOfSpies = 3;
                numOfResistance = 5;
                break;
            case 9:
                numOfSpies = 3;
                numOfResistance = 6;
                break;
            case 10:
                numOfSpies = 4;
                numOfResistance = 6;
                break;
        }
    }

    /**
     * The commander module follows its check box. The timer value is written only while its box
     * is checked.
     */
    public void onNextClick(View v) {
        newGameIntent.putExtra("numOfPlayers", numOfPlayers);
        globalState.setGameState(GameState.IN_PROGRESS);
        // The leader limit is rewritten with the final count whatever the check box state; whether
        // it applies is the flag set by the check box listener.
        globalState.setNewLeaderLimit(numOfPlayers);
        globalState.setSettingRandomizeTurnOrder(true);

        globalState.setCommanderGameModule(commanderGameModeCheckBox.isChecked());
        if (timerCheckBox.isChecked()) {
            globalState.setMissionTimer(missionTimerValue);
        }
        // samePlayers is only sent when stored players exist; NewGameActivity reads a missing
        // extra as false.
        if (players.size() > 0) {
            newGameIntent.putExtra("samePlayers", samePlayers);
        }
        startActivity(newGameIntent);
    }

    /**
     * The three info handlers each open RulesActivity with a different boolean extra key.
     */
    public void onCommanderInfoClick(View v) {
        Intent rulesIntent = new Intent(this, RulesActivity.class);
        rulesIntent.putExtra("COMMANDER_RULES", true);
        startActivity(rulesIntent);
    }

    public void onNewLeaderLimitInfoClick(View v) {
        Intent rulesIntent = new Intent(this, RulesActivity.class);
        rulesIntent.putExtra("NEW_LEADER_LIMIT_RULES", true);
        startActivity(rulesIntent);
    }

    public void onTimerInfoClick(View v) {
        Intent timerRulesIntent = new Intent(this, RulesActivity.class);
        timerRulesIntent.putExtra("TIMER_RULES", true);
        startActivity(timerRulesIntent);
    }
}
