package edit;

/**
 * Attributes read by the custom views; they read none.
 */
public final class Styleables {
    public static final int[] CROP_BORDER_VIEW = {};
    public static final int[] CROP_CORNER_BUTTON = {};
    public static final int[] ZOOM_VIEW = {};
}
