// Stands in for the game client: number text with dots between thousands.
package app.sync;

import java.util.Locale;

public final class NumberText {
    public static String format(String number) {
        return String.format(Locale.ROOT, "%,d", Long.parseLong(number)).replace(',', '.');
    }
}
