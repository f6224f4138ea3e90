// Stands in for the game client: one member of the party list.
package app.sync;

public final class PeerEntry {
    public String id;
    /** Where the member stands; null while not located. */
    public Location location;
}
