package callbacks;

/**
 * Told when the crop border's frame is tapped without being dragged.
 */
public interface BorderCallback {
    /**
     * Takes no arguments; implementations carry whatever they need, as BorderListener does.
     */
    void onBorderClick();
}
