// Stands in for the game client: command labels.
package app.sync;

public final class Texts {
    public static final String okLabel = "OK";
    public static final String closeLabel = "Đóng";
    public static final String inputPrompt = "Nhập số xu";
}
