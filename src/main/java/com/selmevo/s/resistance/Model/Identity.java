/*
 * Secret roles; their ordinal indexes the identities string array.
 */
package com.selmevo.s.resistance.Model;

/**
 * The secret side a player is dealt. The commander plays for the resistance.
 */
public enum Identity {
    RESISTANCE, SPY, COMMANDER
}
