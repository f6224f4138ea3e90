// Stands in for the game client: the painter; it keeps what was drawn.
package app.sync;

import host.Canvas;

public final class Painter extends Canvas {
}
