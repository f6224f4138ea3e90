// Stands in for the game client: the painter; it keeps what was drawn.
package app.betting;

import host.Canvas;

public final class Graphics extends Canvas {
}
