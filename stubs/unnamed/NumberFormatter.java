// Stands in for the game client: number text with dots between thousands.
package unnamed;

import java.util.Locale;

public final class NumberFormatter {
    public static String format(String number) {
        return String.format(Locale.ROOT, "%,d", Long.parseLong(number)).replace(',', '.');
    }
}
