/*
 * Runs the game loop between missions. It holds the team sizes from the intent and the score list,
 * and starts GameActivity for the next mission with both. On GameActivity's result it takes the
 * returned score, moves to the next leader while the game is in progress, and redraws. onCreate
 * resets the shared GlobalState for a new game before the first redisplay. Other screens also
 * change the game state in GlobalState, so redisplay reads it fresh each time to choose between
 * showing the leader and showing the winner with the spies.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevo.s.resistance.Model.GameState;
import com.selmevo.s.resistance.Model.GlobalState;
import com.selmevo.s.resistance.Util.Utils;

import java.util.ArrayList;

/**
 * Status board between missions: the five missions with their team sizes and results, and the
 * next leader. Once the game is over it shows the winner and the spies, and starts a new game
 * with the same players.
 */
public class StatusActivity extends Activity {

    /**
     * Request code that onActivityResult matches to GameActivity's reply.
     */
    private final int GAME_RESULT_CODE = 1;

    private int[] missions;
    /**
     * Holds one entry per played mission, 1 for sabotaged and 0 for passed; its size is the
     * zero-based number of the next mission.
     */
    private ArrayList<Integer> score = new ArrayList<>();

    private TextView missionsText;
    private TextView leaderText;
    private Button statusButton;

    private GlobalState globalState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        globalState = (GlobalState) getApplicationContext();
        missions = getIntent().getIntArrayExtra("missions");
        missionsText = (TextView) findViewById(R.id.status_missions_text);
        leaderText = (TextView) findViewById(R.id.status_leader_text);
        statusButton = (Button) findViewById(R.id.status_button);

        // A new game starts here: an empty report, and a leader pool of this game's players
        globalState.clearMissionReport();
        globalState.newRound();
        // Picks the first leader before redisplay reads the leader's name.
        globalState.nextMissionLeader();
        redisplay();
    }

    private void redisplay() {
        String missionList = "";
        for (int i = 0; i < missions.length; i++) {
            missionList += getString(R.string.string_missionNumber) + (i + 1) + ": " + missions[i] + getString(R.string.string_game_players);
            // Missions beyond the length of the score have no outcome yet and show only their team
            // size.
            if (i < score.size()) {
                missionList += getString(score.get(i) == 1 ? R.string.string_status_sabotaged : R.string.string_status_passed);
            }
            missionList += "\n";
        }
        missionsText.setText(missionList);

        if (globalState.getGameState() == GameState.IN_PROGRESS) {
            leaderText.setText(getString(R.string.string_status_leader) + globalState.getCurrentMissionLeaderName());
        } else {
            int winner = globalState.getGameState() == GameState.SPIES_WIN ? R.string.string_status_spiesWin : R.string.string_status_resistanceWin;
            leaderText.setText(getString(winner) + "\n" + getString(R.string.string_spies) + ":\n" + Utils.getSpyNames(globalState.getPlayers()));
            // Once the game is over, the same button starts a new game; onStatusButtonClick tells
            // the two uses apart by the game state.
            statusButton.setText(R.string.string_newGame);
        }
    }

    public void onStatusButtonClick(View v) {
        if (globalState.getGameState() == GameState.IN_PROGRESS) {
            Intent gameIntent = new Intent(this, GameActivity.class);
            gameIntent.putExtra("currentMission", score.size());
            gameIntent.putIntegerArrayListExtra("score", score);
            gameIntent.putExtra("missions", missions);
            startActivityForResult(gameIntent, GAME_RESULT_CODE);
        } else {
            // GameSetupActivity keeps the players stored in GlobalState
            startActivity(new Intent(this, GameSetupActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GAME_RESULT_CODE && resultCode == RESULT_OK) {
            // The returned list replaces the held one and is the list sent with the next mission.
            score = data.getIntegerArrayListExtra("score");
            if (data.getBooleanExtra("newLeaderLimitReached", false)) {
                Toast.makeText(this, R.string.string_status_newLeaderLimitReached, Toast.LENGTH_LONG).show();
            }
            if (globalState.getGameState() == GameState.IN_PROGRESS) {
                // Skipped once the game is over, because redisplay then shows the winner instead
                // of a leader.
                globalState.nextMissionLeader();
            }
            redisplay();
        }
    }
}
