/*
 * Settles one mission from the played cards. onCreate counts the sabotages, decides whether the
 * mission failed, appends the outcome to the score list and, when that score ends the game, writes
 * the outcome into the shared GlobalState. It then shows the cards in shuffled order.
 * onContinueClick returns the counts, the extended score and the failure flag to the caller, and
 * the back button is blocked so this result cannot be skipped.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevo.s.resistance.Model.GameState;
import com.selmevo.s.resistance.Model.GlobalState;
import com.selmevo.s.resistance.Util.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Counts the cards of one mission, decides it, adds it to the score (1 sabotaged, 0 passed) and
 * ends the game when one side has three missions.
 */
public class RevealActivity extends Activity {

    private int sabotageCount;
    private int passCount;
    private boolean sabotage;
    private ArrayList<Integer> score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reveal);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        ArrayList<Integer> missionResults = intent.getIntegerArrayListExtra("missionResults");
        int currentMission = intent.getIntExtra("currentMission", 0);
        // The default of 5 players never triggers the two-sabotage rule.
        int numOfPlayers = intent.getIntExtra("numOfPlayers", 5);
        score = intent.getIntegerArrayListExtra("score");

        sabotageCount = Utils.countSabotages(missionResults);
        // Every card that is not a sabotage is a pass: cards 1,0,0,0 give sabotageCount 1 and
        // passCount 3.
        passCount = missionResults.size() - sabotageCount;
        // With 7 or more players the fourth mission needs two sabotages to fail
        int sabotagesNeeded = (numOfPlayers >= 7 && currentMission == 3) ? 2 : 1;
        sabotage = sabotageCount >= sabotagesNeeded;
        score.add(sabotage ? 1 : 0);

        GlobalState globalState = (GlobalState) getApplicationContext();
        // The spy check comes first. A score of 1,1,0 plus this failed mission becomes 1,1,0,1,
        // which holds three failures and gives SPIES_WIN. When neither check holds, GlobalState is
        // left untouched.
        if (Utils.countSabotages(score) == 3) {
            globalState.setGameState(GameState.SPIES_WIN);
        } else if (Utils.resistanceWin(score)) {
            globalState.setGameState(GameState.RESISTANCE_WIN);
        }

        // Shuffled, so the order of the cards tells nothing about who played them
        ArrayList<Integer> cards = new ArrayList<>(missionResults);
        Collections.shuffle(cards);
        String cardsText = "";
        for (int card : cards) {
            cardsText += getString(card == 1 ? R.string.string_sabotage : R.string.string_pass) + "\n";
        }
        TextView cardsTextView = (TextView) findViewById(R.id.reveal_cards_text);
        cardsTextView.setText(cardsText.trim());
    }

    public void onContinueClick(View v) {
        Intent result = new Intent();
        result.putExtra("sabotageCount", sabotageCount);
        result.putExtra("passCount", passCount);
        result.putIntegerArrayListExtra("score", score);
        result.putExtra("sabotage", sabotage);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Back press is blocked on this screen; only a notice is shown.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, R.string.string_cannot_go_back, Toast.LENGTH_SHORT).show();
    }
}
