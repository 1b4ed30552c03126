/*
 * Static helpers for game logic and screens: counting mission outcomes and sabotage votes, picking
 * out selected or spy players, formatting names and playing a sound.
 */
package com.selmevo.s.resistance.Util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.selmevo.s.resistance.Model.Identity;
import com.selmevo.s.resistance.Model.Player;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * Counts the missions with zero fails and returns true only when that count is exactly three.
     * For [0, 2, 0, 0] the count is 3 and the result is true, while four zero entries give false.
     */
    public static boolean resistanceWin(List<Integer> results) {
        int resistanceWinsCount = 0;
        for (int failCount : results) {
            if (failCount == 0)
                resistanceWinsCount++;
        }
        return resistanceWinsCount == 3;
    }

    public static void deselectPlayers(ArrayList<Player> players) {
        for (Player player : players) {
            player.setSelected(false);
        }
    }

    /**
     * Counts only votes equal to 1 and ignores every other value, so [0, 1, 1] gives 2.
     */
    public static int countSabotages(ArrayList<Integer> voteValues) {
        int sabotages = 0;

        for (int i : voteValues)
            if (i == 1)
                sabotages++;

        return sabotages;
    }

    public static ArrayList<Player> getSelectedPlayers(ArrayList<Player> players) {
        ArrayList<Player> selectedPlayers = new ArrayList<>();
        for (Player player : players) {
            if (player.isSelected()) {
                selectedPlayers.add(player);
            }
        }
        return selectedPlayers;
    }

    /**
     * Joins spy names with newlines and adds no trailing newline; with no spies the result is an
     * empty string.
     */
    public static String getSpyNames(ArrayList<Player> players) {
        ArrayList<Player> spies = getSpyPlayers(players);
        String spyNames = "";
        for (int i = 0; i < spies.size(); i++) {
            spyNames += spies.get(i).getName();
            if (i != spies.size() - 1)
                spyNames += "\n";
        }

        return spyNames;
    }

    public static ArrayList<Player> getSpyPlayers(ArrayList<Player> players) {
        ArrayList<Player> spies = new ArrayList<>();
        for (Player player : players) {
            if (player.getIdentity() == Identity.SPY) {
                spies.add(player);
            }
        }

        return spies;
    }

    // Marks certain known names with a star
    public static String checkName(String name) {
        String nameWithStar = " \u2605";
        // The comparison is exact and case-sensitive against sixteen fixed names; any other name
        // is returned unchanged.
        if (name.equals("Player Alpha") ||
                name.equals("Player Bravo") ||
                name.equals("Player Charlie") ||
                name.equals("Player Delta") ||
                name.equals("Player Echo") ||
                name.equals("Player Foxtrot") ||
                name.equals("Player Golf") ||
                name.equals("Player Hotel") ||
                name.equals("Player India") ||
                name.equals("Player Juliett") ||
                name.equals("Player Kilo") ||
                name.equals("Player Lima") ||
                name.equals("Player Mike") ||
                name.equals("Player November") ||
                name.equals("Player Oscar") ||
                name.equals("Player Papa"))
            return name + nameWithStar;
        else
            return name;
    }

    /**
     * Resets the caller's MediaPlayer, then creates a new one for the audio resource, starts it
     * and releases it once playback completes. The new player lives only in this call's parameter,
     * so the caller's reference still holds the player that was reset. Any exception is logged
     * rather than thrown.
     */
    public static void playSound(Context context, int audio, MediaPlayer mPlayer) {
        try {
            mPlayer.reset();
            mPlayer = MediaPlayer.create(context, audio);
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mPlayer.start();
        }catch (Exception e) {
            Log.e("error", e.toString());
        }
    }
}
