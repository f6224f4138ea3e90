// Stands in for the game client: the painter; it keeps what was drawn.
package unnamed;

import host.Canvas;

public final class Painter extends Canvas {
}
