// Stands in for the game client: an empty type.
package unnamed;

public final class ByteBuffer {
}
