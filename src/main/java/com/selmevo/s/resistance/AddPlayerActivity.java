/*
 * Shows one player their dealt identity in two presses. onCreate reads the Player parcel from the
 * intent; the first onOkClick sets the trimmed name and reveals the identity, and the second
 * returns the player as the activity result. When the caller passes a playerName extra, onCreate
 * reveals at once, so the first press already returns. The visibility of the identity text is the
 * only state that tells the two presses apart.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevo.s.resistance.Model.Player;
import com.selmevo.s.resistance.Util.Utils;

/**
 * A player enters their name and then sees their secret identity, which NewGameActivity has
 * already dealt. With a kept player (extra playerName) only the newly dealt identity is shown.
 */
public class AddPlayerActivity extends Activity {

    /**
     * Unparcelled copy of the caller's player, so the caller only sees the name set here through
     * the result intent.
     */
    private Player player;
    private EditText nameEdit;
    private TextView identityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        player = getIntent().getParcelableExtra("player");
        nameEdit = (EditText) findViewById(R.id.addPlayer_name_edit);
        identityText = (TextView) findViewById(R.id.addPlayer_identity_text);

        if (getIntent().hasExtra("playerName")) {
            showIdentity(getIntent().getStringExtra("playerName"));
        }
    }

    /**
     * The first press takes the name and shows the identity; the press after returns the player.
     */
    public void onOkClick(View v) {
        // The identity text is visible once the name step is done, or when the playerName extra
        // skipped it.
        if (identityText.getVisibility() == View.VISIBLE) {
            Intent result = new Intent();
            result.putExtra("player", player);
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        String name = nameEdit.getText().toString().trim();
        // An empty or all-whitespace name keeps the name field on screen and returns nothing.
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.string_addPlayer_emptyName_warning, Toast.LENGTH_SHORT).show();
        } else {
            player.setName(Utils.checkName(name));
            showIdentity(player.getName());
        }
    }

    private void showIdentity(String name) {
        nameEdit.setVisibility(View.GONE);
        String[] identities = getResources().getStringArray(R.array.identities);
        // The identities array is indexed by the enum ordinal, so its entries must keep the
        // RESISTANCE, SPY, COMMANDER order.
        identityText.setText(name + identities[player.getIdentity().ordinal()]);
        identityText.setVisibility(View.VISIBLE);
    }
}
