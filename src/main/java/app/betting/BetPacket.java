/*
 * Holds one bet packet's header stream, item array, four blob slots, flags, payload and checksum
 * for callers to fill.
 */
package app.betting;

public final class BetPacket {
    public ByteStream header = new ByteStream();
    public int count;
    public BetItem[] items;
    public byte[][] blobs;
    public boolean compressed;
    public int flags;
    public byte[] payload;
    public byte[] checksum;

    public BetPacket() {
        new ByteStream();
        this.blobs = new byte[4][];
    }
}
