// Stands in for the game client: command labels.
package app.betting;

public final class Opcodes {
    public static final String OK = "OK";
    public static final String CLOSE = "Đóng";
    public static final String NOTICE = "Nhập số xu";
}
