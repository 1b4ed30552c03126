/*
 * Picks one rules text by checking the boolean extras COMMANDER_RULES, NEW_LEADER_LIMIT_RULES and
 * TIMER_RULES in that order; the first extra that is true decides the text.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the rules of the option its caller names with a boolean extra.
 */
public class RulesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        Intent intent = getIntent();
        TextView rulesText = (TextView) findViewById(R.id.rules_text);
        // When none of the extras is true, the text view keeps whatever the layout gives it.
        if (intent.getBooleanExtra("COMMANDER_RULES", false)) {
            rulesText.setText(R.string.string_rules_commander);
        } else if (intent.getBooleanExtra("NEW_LEADER_LIMIT_RULES", false)) {
            rulesText.setText(R.string.string_rules_newLeaderLimit);
        } else if (intent.getBooleanExtra("TIMER_RULES", false)) {
            rulesText.setText(R.string.string_rules_timer);
        }
    }
}
