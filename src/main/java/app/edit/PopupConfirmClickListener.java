package app.edit;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.evnovia.resizer.MainActivity;

import databinding.EmojiBinding;
import databinding.FrameBinding;
import databinding.MainBinding;
import settings.ImageCompressionBinding;
import drawing.DrawPropertiesBinding;

/**
 * Confirm button for settings popups: saves the chosen values to preferences, closes the popup,
 * then applies them. The kind picks which binding the payload must be.
 */
public final class PopupConfirmClickListener implements View.OnClickListener {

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
        int kind = this.kind;
        PopupWindow popupWindow = this.popupWindow;
        MainActivity activity = this.activity;
        Object payload = this.payload;
        switch(kind) {
            case 0:
                EmojiBinding emojiView = (EmojiBinding)payload;
                b3.a_2.e(activity, "this$0");
                b3.a_2.e(emojiView, "$view");
                b3.a_2.e(popupWindow, "$popupWindow");

                activity.savePrefString("selectedEmoji", emojiView.emojiPicker.getSelectedEmoji());
                activity.savePrefInt("emojiTransparency", emojiView.transparencyBar.getProgress());

                popupWindow.dismiss();
                // Showing the overlay only after saving lets it read the new preferences.
                activity.showOverlay((View)null);
                break;
            case 1:
                MainBinding binding = (MainBinding)payload;
                b3.a_2.e(activity, "this$0");
                b3.a_2.e(binding, "$view");
                b3.a_2.e(popupWindow, "$popupWindow");

                activity.savePrefInt("lineThickness", ((SeekBar) binding.lineThicknessBar).getProgress());
                // The corner radius is read from the root layout view cast to SeekBar, so that
                // view must be a SeekBar in this binding.
                activity.savePrefInt("cornerRadius", ((SeekBar) binding.rootLayout).getProgress());

                popupWindow.dismiss();
                activity.showOverlay((View)null);
                break;
            case 2:
                FrameBinding frameView = (FrameBinding)payload;
                b3.a_2.e(activity, "this$0");
                b3.a_2.e(frameView, "$view");
                b3.a_2.e(popupWindow, "$popupWindow");

                activity.savePrefString("selectedFrame", frameView.framePicker.getSelectedFrame());

                popupWindow.dismiss();
                activity.showOverlay((View)null);
                break;
            case 3:
                ImageCompressionBinding compressionBinding = (ImageCompressionBinding)payload;
                b3.a_2.e(activity, "this$0");
                b3.a_2.e(compressionBinding, "$view");
                b3.a_2.e(popupWindow, "$popupWindow");
                // Unchanged quality skips both the save and the reprocessing.
                if (activity.imageQuality != ((SeekBar) compressionBinding.qualityBar).getProgress()) {
                    activity.imageQuality = ((SeekBar) compressionBinding.qualityBar).getProgress();
                    activity.savePrefInt("imageQuality", activity.imageQuality);
                    // Reprocessing only runs if an image is already loaded.
                    if (activity.imageUri != null) {
                        activity.runWithProgress(new CropTask(activity, 2));
                    }
                }

                popupWindow.dismiss();
                break;
            default:
                DrawPropertiesBinding drawBinding = (DrawPropertiesBinding)payload;
                b3.a_2.e(activity, "this$0");
                b3.a_2.e(drawBinding, "$view");
                b3.a_2.e(popupWindow, "$popupWindow");
                activity.savePrefInt("drawLineThickness", ((SeekBar) drawBinding.thicknessBar).getProgress());

                popupWindow.dismiss();
                // Draw mode starts after the popup closes and the thickness is saved.
                activity.startDrawMode();
        }
    }
}
