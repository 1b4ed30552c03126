/*
 * Parcelable player record that travels between screens inside intents. writeToParcel and the
 * Parcel constructor must write and read name, identity and selected in the same order. Identity
 * is written as its enum name string, or as null, so a player with no identity yet survives the
 * trip. Each unparcelling builds a new instance, so a change made in another activity reaches the
 * caller only through a returned extra.
 */
package com.selmevo.s.resistance.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A player at the table. Equality stays by reference, so lists find the very instance.
 */
public class Player implements Parcelable {
    private String name;
    private Identity identity;
    private boolean selected = false;

    public Player() {
    }

    public Player(String name) {
        this.name = name;
    }

    protected Player(Parcel in) {
        name = in.readString();
        String identityName = in.readString();
        // Identity.valueOf throws on a name that is not an enum constant, so the written names
        // must match the enum.
        identity = identityName == null ? null : Identity.valueOf(identityName);
        selected = in.readInt() == 1;
    }

    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(identity == null ? null : identity.name());
        dest.writeInt(selected ? 1 : 0);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Identity getIdentity() {
        return identity;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
