/*
 * Collects the players for a new game and gives each one a hidden identity before the night phase.
 * On creation it derives the spy count and mission list from the player count, shuffles the seat
 * numbers 0 to n-1, and marks the first numOfSpies of them as spies and, in commander mode, the
 * next one as commander. New players are built here, given the identity of the next free seat, and
 * named in AddPlayerActivity. Reused players instead have their identities reassigned one by one
 * through the same screen. Once the list is full, Start sends the spies to NightActivity and, on
 * return, saves the players to GlobalState and opens StatusActivity with the missions.
 */
package com.selmevo.s.resistance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevo.s.resistance.Model.GlobalState;
import com.selmevo.s.resistance.Model.Identity;
import com.selmevo.s.resistance.Model.Player;

import java.util.ArrayList;
import java.util.Collections;

public class NewGameActivity extends Activity {

    private ArrayAdapter<Player> adapter;
    private ArrayList<Player> players;

    /**
     * Seat numbers drawn as spies; rebuilt by generateIdentities.
     */
    private ArrayList<Integer> enemies = new ArrayList<Integer>();
    /**
     * Seat number of the commander, or -1 when the commander module is off, so no seat matches.
     */
    private int commanderId = -1;
    private int numOfPlayers;
    private int numOfSpies;
    /**
     * Next seat to hand out when reusing players; it counts players added and identities revealed.
     */
    private int currentPlayerIndex;
    /**
     * Five entries chosen by player count in generateMissions and passed on to StatusActivity.
     */
    private int[] missions;
    boolean samePlayers;

    private Button startButton;
    private Button addPlayerButton;
    private Button newIdentitiesButton;

    private GlobalState globalState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_game);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        globalState = (GlobalState) getApplicationContext();

        Intent intent = getIntent();
        samePlayers = intent.getBooleanExtra("samePlayers", false);
        numOfPlayers = intent.getIntExtra("numOfPlayers", 5);
        // Needs numOfPlayers from the intent, so it comes after the extras are read.
        generateMissions();

        newIdentitiesButton = (Button) findViewById(R.id.newGame_newIdentities_button);
        addPlayerButton = (Button) findViewById(R.id.newGame_addPlayer_button);
        startButton = (Button) findViewById(R.id.continue_button);
        TextView title = (TextView) findViewById(R.id.title_textView);
        TextView tip = (TextView) findViewById(R.id.newGame_tip_text);
        String numOfPlayersText = numOfPlayers + getString(R.string.string_newGame_numOfPlayers);
        title.setText(numOfPlayersText);
        // The spy count must be set before generateIdentities, which draws that many seats.
        numOfSpies = determineNumOfSpies();

        generateIdentities();

        if (samePlayers) {
            players = globalState.getPlayers();
            newIdentitiesButton.setVisibility(View.VISIBLE);
            currentPlayerIndex = 0;
            // With the full reused list present, adding is disabled and identities are revealed.
            // With fewer, the host adds the missing players first, and the reveal button stays
            // disabled until the list fills.
            if (numOfPlayers == players.size()) {
                toggleButton(addPlayerButton, false);
            } else {
                toggleButton(newIdentitiesButton, false);
            }
            tip.setText("");
        } else {
            players = new ArrayList<>();
        }

        // The adapter shows the same list object that adding and revealing modify, so
        // notifyDataSetChanged is enough to refresh it.
        adapter = new ArrayAdapter<>(this, R.layout.usernames, players);
        ListView listView = (ListView) findViewById(R.id.listView_username);
        listView.setAdapter(adapter);
    }

    private void debugPlayers() {
        players.add(new Player("Player 1"));
        players.add(new Player("Player 2"));
        players.add(new Player("Player 3"));
        players.add(new Player("Player 4"));
        players.add(new Player("Player 5"));
        players.add(new Player("Player 6"));
        players.add(new Player("Player 7"));
        players.add(new Player("Player 8"));
        players.add(new Player("Player 9"));
        players.add(new Player("Player 10"));

        players.get(0).setIdentity(Identity.SPY);
        players.get(1).setIdentity(Identity.SPY);
        players.get(2).setIdentity(Identity.SPY);
        players.get(3).setIdentity(Identity.SPY);

        numOfPlayers = players.size();
        checkGameFull();

        globalState.setPlayers(players);
        generateMissions();
    }

    /**
     * Example: 7 players give 3 spies; a shuffle of [4, 0, 6, 2, 5, 1, 3] makes seats 4, 0 and 6
     * spies and, in commander mode, seat 2 the commander. The commander is always the seat after
     * the spies, so it is never also a spy.
     */
    private void generateIdentities() {
        enemies.clear();
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < numOfPlayers; ++i) {
            ids.add(i);
        }
        Collections.shuffle(ids);
        for (int i = 0; i < numOfSpies; ++i) {
            enemies.add(ids.get(i));
        }
        if (globalState.isCommanderGameModule()) {
            commanderId = ids.get(numOfSpies);
        }
    }

    private boolean isSpy(int ID) {
        for (int enemyID : enemies) {
            if (ID == enemyID) {
                return true;
            }
        }
        return false;
    }

    private void determineIdentity(Player newPlayer) {
        // A new player takes the seat equal to how many players exist, so the k-th added player
        // gets seat k even though it is inserted at the front. Reused players take
        // currentPlayerIndex instead.
        int index = samePlayers ? currentPlayerIndex : players.size();
        // Commander is checked first; seats that are neither commander nor spy are resistance.
        if (index == commanderId) {
            newPlayer.setIdentity(Identity.COMMANDER);
        } else if (isSpy(index)) {
            newPlayer.setIdentity(Identity.SPY);
        } else {
            newPlayer.setIdentity(Identity.RESISTANCE);
        }
    }

    /**
     * The identity is fixed before AddPlayerActivity opens, and the player only joins the list if
     * that screen returns RESULT_OK.
     */
    public void onAddPlayerClick(View v) {
        if (players.size() < numOfPlayers) {
            Player newPlayer = new Player();
            determineIdentity(newPlayer);
            Intent addPlayerIntent = new Intent(this, AddPlayerActivity.class);
            addPlayerIntent.putExtra("player", newPlayer);
            startActivityForResult(addPlayerIntent, 1);
        } else {
            Toast.makeText(getApplicationContext(), R.string.string_newGame_full_warning, Toast.LENGTH_SHORT).show();
        }
    }

    public void onStartGameClick(View v) {
        if (players.size() < numOfPlayers) {
            String warning = numOfPlayers + getString(R.string.string_newGame_minPlayers_warning);
            Toast.makeText(getApplicationContext(), warning, Toast.LENGTH_SHORT).show();
        } else {
            Intent nightActivityIntent = new Intent(this, NightActivity.class);
            // Only players whose identity is SPY are sent, so the commander is not among them.
            nightActivityIntent.putParcelableArrayListExtra("spies", getSpyPlayers());
            startActivityForResult(nightActivityIntent, 2);
        }
    }

    private ArrayList<Player> getSpyPlayers() {
        ArrayList<Player> spies = new ArrayList<>();
        for (Player player : players) {
            if (player.getIdentity() == Identity.SPY) {
                spies.add(player);
            }
        }
        return spies;
    }

    /**
     * Hides the button and starts a chain: each result for request 3 opens the next player until
     * every player has been shown.
     */
    public void onGenerateIdentitiesClick(View v) {
        newIdentitiesButton.setVisibility(View.INVISIBLE);
        revealIdentity(currentPlayerIndex);
    }

    /**
     * The identity is reassigned on the Player object held in the list before it is sent, so the
     * list keeps the new identity.
     */
    private void revealIdentity(int position) {
        Intent identityIntent = new Intent(this, AddPlayerActivity.class);
        identityIntent.putExtra("playerName", players.get(position).getName());
        identityIntent.putExtra("samePlayers", samePlayers);
        determineIdentity(players.get(position));
        identityIntent.putExtra("player", players.get(position));
        startActivityForResult(identityIntent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of AddPlayerActivity returns no player, and nobody is added
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Player newPlayer = data.getParcelableExtra("player");
            // Inserted at the front, so the list shows the newest player first; the seat was
            // already taken from the size before insertion.
            players.add(0, newPlayer);
            adapter.notifyDataSetChanged();
            if (samePlayers) {
                if (numOfPlayers == players.size()) {
                    toggleButton(addPlayerButton, false);
                    toggleButton(newIdentitiesButton, true);
                }
                // When reusing, added players consume the first seats, so the later reveal starts
                // at the count of added players, which is the first older player in the list. E.g.
                // 5 stored and 6 needed: the new player gets seat 0 and the reveal covers
                // positions 1 to 5 with seats 1 to 5.
                currentPlayerIndex++;
            } else {
                checkGameFull();
            }
        } else if (requestCode == 2) {
            // Any return from NightActivity, whatever its result code, saves the players and moves
            // on.
            globalState.setPlayers(players);
            Intent backToStatus = new Intent(this, StatusActivity.class);
            backToStatus.putExtra("missions", missions);
            startActivity(backToStatus);
        } else if (requestCode == 3) {
            // After the last reveal, checkGameFull enables the start button.
            currentPlayerIndex++;
            if (currentPlayerIndex < players.size()) {
                revealIdentity(currentPlayerIndex);
            } else {
                checkGameFull();
            }
        }
    }

    /**
     * Does nothing until the list reaches the chosen count, then enables Start and disables
     * adding.
     */
    private void checkGameFull() {
        if (players.size() == numOfPlayers) {
            startButton.setAlpha(1.0f);
            startButton.setClickable(true);
            toggleButton(addPlayerButton, false);
        }
    }

    /**
     * Disabled buttons are half transparent and ignore clicks.
     */
    private void toggleButton(Button button, boolean enabled) {
        if (enabled) {
            button.setAlpha(1.0f);
            button.setClickable(true);
        } else {
            button.setAlpha(0.5f);
            button.setClickable(false);
        }
    }

    /**
     * Matches GameSetupActivity's spy numbers; 5, 6 and any other count fall to 2.
     */
    private int determineNumOfSpies() {
        switch (numOfPlayers) {
            case 7:
            case 8:
            case 9:
                return 3;
            case 10:
                return 4;
            default:
                return 2;
        }
    }

    private void generateMissions() {
        switch (numOfPlayers) {
            case 5:
                missions = new int[]{2, 3, 2, 3, 3};
                break;
            case 6:
                missions = new int[]{2, 3, 4, 3, 4};
                break;
            case 7:
                missions = new int[]{2, 3, 3, 4, 4};
                break;
            case 8:
                missions = new int[]{3, 4, 4, 5, 5};
                break;
            case 9:
                missions = new int[]{3, 4, 4, 5, 5};
                break;
            case 10:
                missions = new int[]{3, 4, 4, 5, 5};
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Once players are reused, leaving this screen is blocked.
        if (samePlayers) {
            Toast.makeText(this, R.string.string_cannot_go_back, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

}
