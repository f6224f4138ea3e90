// Stands in for the game client: an empty type.
package app.betting;

public final class ByteStream {
}
