package app.edit;

import com.evnovia.resizer.MainActivity;

import callbacks.BorderCallback;

/**
 * A tap on a placed overlay reopens its properties: kind 0 text, 1 emoji, 2 frame, any other
 * value the square.
 */
public final class BorderListener implements BorderCallback {

    public final int kind;
    public final MainActivity activity;

    public BorderListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onBorderClick() {
        // Any kind without its own case falls to the square, so a new overlay kind needs a case
        // here.
        switch (kind) {
            case 0:
                activity.showTextProperties();
                break;
            case 1:
                activity.showEmojiPicker();
                break;
            case 2:
                activity.showFramePicker();
                break;
            default:
                activity.showSquareProperties();
                break;
        }
    }
}
