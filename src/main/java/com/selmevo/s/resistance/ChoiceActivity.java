/*
 * Takes one team member's secret card. onCreate shows the player's name, and onChoiceClick maps
 * the pressed button to 1 for sabotage or 0 for pass, refuses sabotage from anyone who is not SPY,
 * and returns the card as the playerChoice extra.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevo.s.resistance.Model.Identity;
import com.selmevo.s.resistance.Model.Player;

/**
 * A team member plays pass (0) or sabotage (1) in secret. Only a spy may sabotage.
 */
public class ChoiceActivity extends Activity {

    private Player player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        player = getIntent().getParcelableExtra("player");
        TextView playerText = (TextView) findViewById(R.id.choice_player_text);
        playerText.setText(player.getName());
    }

    public void onChoiceClick(View v) {
        // Any button other than the sabotage one counts as a pass.
        int choice = v.getId() == R.id.choice_sabotage_button ? 1 : 0;
        // A COMMANDER or RESISTANCE player who presses sabotage gets a warning and stays on the
        // screen to choose again.
        if (choice == 1 && player.getIdentity() != Identity.SPY) {
            Toast.makeText(this, R.string.string_choice_sabotage_warning, Toast.LENGTH_SHORT).show();
        } else {
            Intent result = new Intent();
            result.putExtra("playerChoice", choice);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Back press is blocked on this screen; only a notice is shown.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, R.string.string_cannot_go_back, Toast.LENGTH_SHORT).show();
    }
}
