/*
 * Handles the confirm button of five property popups, chosen by kind. Each branch casts payload to
 * its popup's binding, saves slider or picker values as activity preferences, and dismisses the
 * popup before moving the activity on. Kinds 0 to 2 then call showOverlay(null). Kind 3 saves the
 * image quality and, only when it changed and an image is loaded, queues reprocessing. Every other
 * kind saves the draw line thickness and starts draw mode.
 */
package app.edit;

import android.view.View;
import android.widget.PopupWindow;

import com.evnovia.resizer.MainActivity;

import databinding.EmojiPickerBinding;
import databinding.FramePickerBinding;
import databinding.SquarePropertiesBinding;
import settings.ImageCompressionBinding;
import drawing.DrawPropertiesBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PopupConfirmClickListener implements View.OnClickListener {

    /**
     * Also fixes payload's type: 0 EmojiPickerBinding, 1 SquarePropertiesBinding, 2
     * FramePickerBinding, 3 ImageCompressionBinding, anything else DrawPropertiesBinding. A
     * mismatch fails the cast when clicked.
     */
    public final int kind;
    public final MainActivity activity;
    public final Object payload;
    public final PopupWindow popupWindow;

    public PopupConfirmClickListener(MainActivity activity, Object payload, PopupWindow popupWindow, int kind){
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.popupWindow = popupWindow;

    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                EmojiPickerBinding emojiBinding = (EmojiPickerBinding)payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(emojiBinding, "$view");
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");

                // The emoji string and transparency go into preferences before the popup closes.
                activity.savePrefString("selectedEmoji", emojiBinding.emojiPicker.getSelectedEmoji());
                activity.savePrefInt("emojiTransparency", emojiBinding.transparencySlider.getProgress());

                popupWindow.dismiss();
                activity.showOverlay(null);
                break;
            case 1:
                SquarePropertiesBinding squareBinding = (SquarePropertiesBinding)payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(squareBinding, "$view");
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");

                // Both slider positions are stored as raw progress values, not converted to pixels
                // here.
                activity.savePrefInt("lineThickness", squareBinding.lineThicknessSlider.getProgress());
                activity.savePrefInt("cornerRadius", squareBinding.cornerRadiusSlider.getProgress());

                popupWindow.dismiss();
                activity.showOverlay(null);
                break;
            case 2:
                FramePickerBinding frameBinding = (FramePickerBinding)payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(frameBinding, "$view");
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");

                // Only the frame choice is saved, since this popup has no transparency slider.
                activity.savePrefString("selectedFrame", frameBinding.framePicker.getSelectedFrame());

                popupWindow.dismiss();
                activity.showOverlay(null);
                break;
            case 3:
                ImageCompressionBinding compressionBinding = (ImageCompressionBinding)payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(compressionBinding, "$view");
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                // Example: with quality 80 and the slider at 80, nothing is saved and the popup
                // just closes. With the slider at 60, the value 60 is stored, and if an image is
                // loaded a CropTask (tag 2) is queued through the progress runner.
                if (activity.imageQuality != compressionBinding.compressionSlider.getProgress()) {
                    activity.imageQuality = compressionBinding.compressionSlider.getProgress();
                    activity.savePrefInt("imageQuality", activity.imageQuality);
                    // With no image loaded, the new quality is only saved and no task runs.
                    if (activity.imageUri != null) {
                        activity.runWithProgress(new CropTask(activity, 2));
                    }
                }

                popupWindow.dismiss();
                break;
            default:
                DrawPropertiesBinding drawBinding = (DrawPropertiesBinding)payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(drawBinding, "$view");
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                // Only the thickness is saved here; the draw colour is saved by the colour popup
                // under "drawLineColor".
                activity.savePrefInt("drawLineThickness", drawBinding.lineThicknessSlider.getProgress());

                popupWindow.dismiss();
                // This branch ends in draw mode instead of calling showOverlay.
                activity.startDrawMode();
        }
    }
}
