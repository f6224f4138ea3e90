/*
 * Public-field holder for an assembled message: byte sink, header and data bytes, four block
 * slots, items and a ready flag.
 */
package unnamed;

public final class Payload {

    public  ByteBuffer sink   = new ByteBuffer();
    public  byte[]     header;
    public  int        size;
    public  byte[]     data;
    public  byte[][]   blocks = new byte[4][];
    public  int        count;
    public  boolean    ready  = false;
    public  Item[]     items  = null;

    public Payload() {
        new ByteBuffer();
    }

}
