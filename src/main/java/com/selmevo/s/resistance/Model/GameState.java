/*
 * Overall outcome of a game, kept in GlobalState and read by the screens.
 */
package com.selmevo.s.resistance.Model;

public enum GameState {
    IN_PROGRESS, SPIES_WIN, RESISTANCE_WIN
}
