// Stands in for the game client: an empty type.
package app.sync;

public final class PayloadItem {
}
