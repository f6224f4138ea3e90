// Stands in for the game client: one member of the party list.
package unnamed;

public final class PeerEntry {
    public String name;
    /** Where the member stands; null while not located. */
    public Location location;
}
