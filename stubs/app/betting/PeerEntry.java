// Stands in for the game client: one member of the party list.
package app.betting;

public final class PeerEntry {
    public String name;
    /** Where the member stands; null while not located. */
    public Player location;
}
