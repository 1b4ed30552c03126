/*
 * Entry screen whose only action starts GameSetupActivity, leaving the menu underneath on the back
 * stack.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen. New game opens the game setup.
 */
public class MainMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
    }

    public void onNewGameClick(View v) {
        startActivity(new Intent(this, GameSetupActivity.class));
    }
}
