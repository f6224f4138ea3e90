/*
 * Holds one message's raw bytes, its position and count, four chunk slots, decoded items and a
 * PayloadStream.
 */
package app.sync;

public final class Payload {

    public byte[] data;
    public int offset;
    public int count;
    public PayloadItem[] items;
    public byte[] header;
    public byte[][] chunks = new byte[4][];
    public PayloadStream stream = new PayloadStream();
    public boolean ready = false;

    public Payload() {
        new PayloadStream();
    }
}
