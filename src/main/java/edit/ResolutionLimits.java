package edit;

/**
 * Preset sizes of the long side, in ascending order; the last is also the largest side a decoded or
 * resized image may have, squared, in pixels.
 */
public final class ResolutionLimits {
    /**
     * With the last entry, 4096, an image may hold up to 4096 × 4096 = 16,777,216 pixels.
     */
    public static final int[] resolutions = {
            128, 240, 320, 480, 640, 720, 800, 1024, 1280, 1600, 1920, 2048, 2560, 3840, 4096
    };
}
