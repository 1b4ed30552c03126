/*
 * Lists the resistance players from the intent and settles the assassination on a tap. The shared
 * game state in the application's GlobalState becomes SPIES_WIN only when the tapped player's
 * identity is COMMANDER, and the screen finishes either way. The spy names arrive as one formatted
 * string, and no result intent is set, so the caller reads the outcome from GlobalState.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevo.s.resistance.Model.GameState;
import com.selmevo.s.resistance.Model.GlobalState;
import com.selmevo.s.resistance.Model.Identity;
import com.selmevo.s.resistance.Model.Player;

import java.util.ArrayList;

/**
 * After the resistance's third passed mission the spies pick one resistance player. Picking the
 * commander gives the spies the game; any other pick leaves the resistance's win.
 */
public class AssassinateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assassinate);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final ArrayList<Player> resistancePlayers = getIntent().getParcelableArrayListExtra("resistancePlayers");
        TextView spiesText = (TextView) findViewById(R.id.assassinate_spies_text);
        spiesText.setText(getIntent().getStringExtra("spyNames"));

        ListView listView = (ListView) findViewById(R.id.assassinate_list);
        // ArrayAdapter labels each row with Player.toString, which is the player's name.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.usernames, resistancePlayers));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, so it maps
                // straight to a player.
                if (resistancePlayers.get(position).getIdentity() == Identity.COMMANDER) {
                    ((GlobalState) getApplicationContext()).setGameState(GameState.SPIES_WIN);
                }
                finish();
            }
        });
    }
}
