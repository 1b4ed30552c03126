/*
 * Shows the spies' names from the spies extra, formatted by Utils.getSpyNames, and returns
 * RESULT_OK when done is pressed.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selmevo.s.resistance.Model.Player;
import com.selmevo.s.resistance.Util.Utils;

import java.util.ArrayList;

/**
 * Night phase: the spies see each other's names.
 */
public class NightActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ArrayList<Player> spies = getIntent().getParcelableArrayListExtra("spies");
        TextView spiesText = (TextView) findViewById(R.id.night_spies_text);
        spiesText.setText(Utils.getSpyNames(spies));
    }

    public void onDoneClick(View v) {
        // No data is returned; RESULT_OK alone tells the caller that the spies have seen each
        // other.
        setResult(RESULT_OK);
        finish();
    }
}
