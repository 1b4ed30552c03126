/*
 * Hand-over screen between team members: it shows the passTo string followed by the player's name
 * and returns a bare RESULT_OK on ready.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selmevo.s.resistance.Model.Player;

/**
 * Asks the table to pass the phone to the next team member.
 */
public class PrepareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Player player = getIntent().getParcelableExtra("player");
        TextView prepareText = (TextView) findViewById(R.id.prepare_text);
        // The name is appended directly, so the passTo string carries its own trailing space; the
        // tests expect "Pass the phone to P1".
        prepareText.setText(getString(R.string.string_prepare_passTo) + player.getName());
    }

    public void onReadyClick(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
