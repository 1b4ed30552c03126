/*
 * Shows how many sabotage and pass cards were played in a mission and decides where the game goes
 * next. On creation it immediately opens RevealActivity with the mission results and score. When
 * that returns, the counts are recorded in GlobalState and displayed. If the game state has left
 * IN_PROGRESS by then, the screen closes at once, or first opens AssassinateActivity when the
 * resistance won in commander mode; otherwise it waits for Continue, which makes the same choice.
 * Closing returns the updated score to the caller with RESULT_OK.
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
import com.selmevo.s.resistance.Model.Identity;
import com.selmevo.s.resistance.Model.Player;
import com.selmevo.s.resistance.Util.Utils;

import java.util.ArrayList;

public class ResultsActivity extends Activity {

    /**
     * Filled from RevealActivity's result; zero until then.
     */
    private int sabotageCount;
    private int passCount;
    private int currentMission;
    private int numOfPlayers;
    private boolean sabotage;

    private TextView redChoices;
    private TextView blueChoices;

    private ArrayList<Player> missionPlayers;
    private ArrayList<Player> players;
    private ArrayList<Integer> results;
    private ArrayList<Integer> score;

    private Button proceedButton;

    private GlobalState globalState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        globalState = (GlobalState) getApplicationContext();

        Intent intent = getIntent();
        results = intent.getIntegerArrayListExtra("missionResults");
        currentMission = intent.getIntExtra("currentMission", 0);
        Player choosingPlayer = intent.getParcelableExtra("choosingPlayer");
        missionPlayers = intent.getParcelableArrayListExtra("missionPlayers");
        players = globalState.getPlayers();
        numOfPlayers = players.size();
        score = intent.getIntegerArrayListExtra("score");

        // The reveal result arrives only after onCreate returns, so the views looked up below are
        // assigned before onActivityResult uses them.
        revealResults();
        redChoices = (TextView) findViewById(R.id.red_choices);
        blueChoices = (TextView) findViewById(R.id.blue_choices);

        TextView statusBarMission = (TextView) findViewById(R.id.textView_mission);
        statusBarMission.setText(getString(R.string.string_missionNumber) + (currentMission + 1));

        TextView statusBarLeader = (TextView) findViewById(R.id.statusBar_leader);
        statusBarLeader.setText(choosingPlayer.toString());

        TextView textView_Tip = (TextView) findViewById(R.id.textView_tip);
        // Games of 7 or more players get a different tip from smaller ones.
        if (numOfPlayers >= 7) {
            textView_Tip.setText(R.string.string_results_twoSabotages_tip);
        } else {
            textView_Tip.setText(R.string.string_results_multipleSabotages_tip);
        }

        proceedButton = (Button) findViewById(R.id.next_mission_button);
    }

    private void addToScoreboard() {
        globalState.addMissionResult(currentMission, sabotageCount, passCount, sabotage, missionPlayers);
    }

    private void revealResults() {
        Intent revealIntent = new Intent(this, RevealActivity.class);
        revealIntent.putExtra("missionResults", results);
        revealIntent.putExtra("currentMission", currentMission);
        revealIntent.putExtra("numOfPlayers", numOfPlayers);
        revealIntent.putIntegerArrayListExtra("score", score);
        startActivityForResult(revealIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            sabotageCount = data.getIntExtra("sabotageCount", 0);
            passCount = data.getIntExtra("passCount", 0);
            // The score is replaced with the one RevealActivity returns, and that updated score is
            // what is sent back on finish.
            score = data.getIntegerArrayListExtra("score");
            sabotage = data.getBooleanExtra("sabotage", false);
            addToScoreboard();
            redChoices.setText("" + sabotageCount);
            blueChoices.setText("" + passCount);

            // A game no longer IN_PROGRESS ends here without waiting for Continue.
            if (globalState.getGameState() != GameState.IN_PROGRESS) {
                if (Utils.resistanceWin(score) && globalState.isCommanderGameModule()) {
                    createAssassinateActivityIntent();
                } else {
                    createBackToStatusIntent();
                }
            }
        } else {
            // Any other request, including the return from AssassinateActivity, closes this screen
            // with the score.
            createBackToStatusIntent();
        }
    }

    private void createBackToStatusIntent() {
        Intent backToStatusIntent = new Intent();
        backToStatusIntent.putExtra("score", score);

        setResult(RESULT_OK, backToStatusIntent);
        finish();
    }

    private void createAssassinateActivityIntent() {
        Intent assassinateActivityIntent = new Intent(this, AssassinateActivity.class);
        assassinateActivityIntent.putParcelableArrayListExtra("resistancePlayers", getResistancePlayers());
        assassinateActivityIntent.putExtra("spyNames", Utils.getSpyNames(players));
        startActivityForResult(assassinateActivityIntent, 2);
    }

    public void onContinueClick(View v) {
        if (Utils.resistanceWin(score) && globalState.isCommanderGameModule()) {
            createAssassinateActivityIntent();
        } else {
            createBackToStatusIntent();
        }
    }

    private ArrayList<Player> getResistancePlayers() {
        ArrayList<Player> resistancePlayers = new ArrayList<>();
        for (Player player : players) {
            // The commander counts as resistance here, so the list passed to AssassinateActivity
            // includes that player.
            if (player.getIdentity() == Identity.RESISTANCE || player.getIdentity() == Identity.COMMANDER) {
                resistancePlayers.add(player);
            }
        }
        return resistancePlayers;
    }

    @Override
    public void onBackPressed() {
        // Back is blocked; the screen closes only through setResult and finish.
        Toast.makeText(this, R.string.string_cannot_go_back, Toast.LENGTH_SHORT).show();
    }
}
