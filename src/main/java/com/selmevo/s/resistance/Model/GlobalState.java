/*
 * Holds the app-wide game state: the player list, a pool for choosing mission leaders, the results
 * of played missions, the game settings and the interstitial ad shared across screens. As an
 * Application subclass there is one instance for the app process, so every screen reads and writes
 * the same fields. A round starts when newRound copies the player list into the pool.
 * nextMissionLeader then draws leaders from that pool, refilling it once it is empty.
 * addMissionResult records each mission with the current leader's name, and openMissionReport
 * turns the recorded results into a dialog.
 */
package com.selmevo.s.resistance.Model;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selmevo.s.resistance.R;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class GlobalState extends Application {
    //CURRENT GAME
    private ArrayList<Player> players;
    private GameState gameState;
    ArrayList<MissionResult> missionResults;

    //NEW ROUND
    private ArrayList<Player> playersInCurrentRound;
    /**
     * Position in players of the current mission leader; starting at 0 means the first
     * nextMissionLeader call redraws whenever it lands on players.get(0).
     */
    private int currentMissionLeaderIndex;
    private boolean commanderGameModule = false;

    //GAME SETTINGS
    private Boolean settingRandomizeTurnOrder = true;
    private Boolean settingNewLeaderLimit = false;
    private Boolean settingMissionTimer = false;
    private int newLeaderLimit = 0;
    /**
     * The default mission timer is 180000 ms, which is three minutes.
     */
    private int timerMilliseconds = 180000;

    //ADs
    private InterstitialAd mInterstitialAd;

    public GlobalState() {
        missionResults = new ArrayList<>();
        players = new ArrayList<>();
        playersInCurrentRound = new ArrayList<>();
        currentMissionLeaderIndex = 0;
    }

    /**
     * Fills the pool with a copy of players, so later removals from the pool leave players
     * untouched.
     */
    public void newRound() {
        playersInCurrentRound = new ArrayList<>(players);
    }

    /**
     * Draws a random leader from the pool and redraws while the draw equals the current leader. It
     * then removes the drawn entry, so each player in a refilled pool leads at most once before
     * the next refill. Example: players A, B, C, current leader 0 and an empty pool: the pool
     * refills to A, B, C; a draw of A is redrawn; a draw of C sets the leader to 2 and leaves A, B
     * in the pool.
     */
    public void nextMissionLeader() {
        if (playersInCurrentRound.isEmpty()) {
            newRound();
        }
        // Random.nextInt needs a positive bound, so players must not be empty when the pool is
        // refilled.
        int playerIndex = new Random().nextInt(playersInCurrentRound.size());
        // indexOf maps the pool entry back to its position in players, which is the form
        // currentMissionLeaderIndex stores.
        int missionLeaderIndex = players.indexOf(playersInCurrentRound.get(playerIndex));

        while (missionLeaderIndex == currentMissionLeaderIndex) {
            playerIndex = new Random().nextInt(playersInCurrentRound.size());
            missionLeaderIndex = players.indexOf(playersInCurrentRound.get(playerIndex));
        }

        currentMissionLeaderIndex = missionLeaderIndex;
        playersInCurrentRound.remove(playerIndex);
    }

    public String getCurrentMissionLeaderName() {
        return players.get(currentMissionLeaderIndex).getName();
    }


    /**
     * The record keeps the given selectedPlayers list itself, not a copy. If the leader lookup
     * throws, for example when currentMissionLeaderIndex is outside players, the error is logged
     * and an empty leader name is stored.
     */
    public void addMissionResult(int missionId, int sabotages, int passes, boolean sabotage, ArrayList<Player> selectedPlayers) {
        String missionLeader = "";
        try {
            missionLeader = players.get(currentMissionLeaderIndex).getName();
        } catch (Exception e) {
            Log.e("release", e.toString());
        }
        missionResults.add(new MissionResult(missionId, sabotages, passes, sabotage, missionLeader, selectedPlayers));
    }

    /**
     * Builds the report dialog with one MissionReportView per recorded mission, in the order they
     * were added, inside the reportGroup container. With no results the dialog still opens with an
     * empty list; callers can check noMissions first.
     */
    public void openMissionReport(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout reportLayout = (LinearLayout)inflater.inflate(R.layout.report_frame, null);

        LinearLayout linearView = reportLayout.findViewById(R.id.reportGroup);

        for (MissionResult mr : missionResults) {
            MissionReportView missionReportView = new MissionReportView(context, mr.getMissionId(), mr.getSabotages(), mr.getPasses(), mr.isSabotaged(), mr.getMissionLeader(), mr.getPlayers());
            linearView.addView(missionReportView);
        }

        builder.setView(reportLayout);

        // alert is final so the close button's listener can capture and dismiss it.
        final AlertDialog alert = builder.create();

        Button button_close = (Button) reportLayout.findViewById(R.id.report_close_button);

        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.show();
    }

    public boolean noMissions() {
        if (missionResults.size() == 0)
            return true;
        return false;
    }

    public void clearMissionReport() {
        missionResults = new ArrayList<>();
    }

    public boolean isCommanderGameModule() {
        return commanderGameModule;
    }

    public void setCommanderGameModule(boolean commanderGameModule) {
        this.commanderGameModule = commanderGameModule;
    }

    public Boolean getSettingNewLeaderLimit() {
        return settingNewLeaderLimit;
    }

    public int getNewLeaderLimit() {
        return newLeaderLimit;
    }

    public void setNewLeaderLimit(int newLeaderLimit) {
        this.newLeaderLimit = newLeaderLimit;
    }

    public void setSettingNewLeaderLimit(Boolean settingNewLeaderLimit) {
        this.settingNewLeaderLimit = settingNewLeaderLimit;
    }

    public void setMissionTimer(int timerMilliseconds) {
        this.timerMilliseconds = timerMilliseconds;
    }

    public int getMissionTimerMs() {
        return timerMilliseconds;
    }

    public Boolean getSettingMissionTimer() {
        return settingMissionTimer;
    }

    public void setSettingMissionTimer(Boolean settingMissionTimer) {
        this.settingMissionTimer = settingMissionTimer;
    }


    public GameState getGameState() {
        return gameState;
    }

    public void setGameState(GameState gameState) {
        this.gameState = gameState;
    }

    public Boolean getSettingRandomizeTurnOrder() {
        return settingRandomizeTurnOrder;
    }

    public void setSettingRandomizeTurnOrder(Boolean settingRandomizeTurnOrder) {
        this.settingRandomizeTurnOrder = settingRandomizeTurnOrder;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here and through
     * getPlayers.
     */
    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    /**
     * Only the player list is replaced; the pool and currentMissionLeaderIndex keep their values
     * until newRound or nextMissionLeader changes them.
     */
    public void resetPlayers() {
        players = new ArrayList<>();
    }

    public int getCurrentMissionLeaderIndex() {
        return currentMissionLeaderIndex;
    }

    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    public void setInterstitialAd(InterstitialAd mInterstitialAd) {
        this.mInterstitialAd = mInterstitialAd;
    }

    /**
     * Record of one finished mission as shown in the report; the five-argument constructor leaves
     * missionLeader null until setMissionLeader is called.
     */
    private class MissionResult {
        int missionId;
        int sabotages;
        int passes;
        boolean sabotage;
        ArrayList<Player> players = new ArrayList<>();
        private String missionLeader;

        public MissionResult(int missionId, int sabotages, int passes, boolean sabotage, String missionLeader, ArrayList<Player> players) {
            this.missionId = missionId;
            this.passes = passes;
            this.sabotages = sabotages;
            this.sabotage = sabotage;
            this.players = players;
            this.missionLeader = missionLeader;
        }

        public MissionResult(int missionId, int sabotages, int passes, boolean sabotage, ArrayList<Player> players) {
            this.missionId = missionId;
            this.passes = passes;
            this.sabotages = sabotages;
            this.sabotage = sabotage;
            this.players = players;
        }

        public int getMissionId() {
            return missionId;
        }

        public int getSabotages() {
            return sabotages;
        }

        public int getPasses() {
            return passes;
        }

        public boolean isSabotaged() {
            return sabotage;
        }

        public String getMissionLeader() {
            return missionLeader;
        }

        public void setMissionLeader(String missionLeader) {
            this.missionLeader = missionLeader;
        }

        public ArrayList<Player> getPlayers() {
            return players;
        }
    }




}
