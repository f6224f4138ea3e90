// Stands in for the game client: a position, latitude = x and longitude = y.
package app.sync;

public final class Location {
    public int latitude, longitude;

    public Location(int latitude, int longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
