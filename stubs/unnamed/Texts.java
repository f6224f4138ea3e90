// Stands in for the game client: command labels.
package unnamed;

public final class Texts {
    public static final String accept = "OK";
    public static final String close = "Đóng";
    public static final String notice = "Nhập số xu";
}
