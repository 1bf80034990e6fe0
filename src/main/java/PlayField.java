/**
 * The play area's bounds in pixels, set by the game's MIDlet.
 */
public class PlayField {
    public static int left;
    public static int top;
    public static int right;
    public static int bottom;
    public static int width;
}
