/*
 * Handles the confirm click of two popups; which one depends on the constructor used. The swatch
 * constructor builds kind 0: it paints the swatch with the picker's selected color. It then saves
 * that color and the transparency slider value in preferences under keys chosen by the swatch's
 * tag, and dismisses the popup. The resize constructor builds kind 1: if a resize option is
 * checked, it dismisses the popup and queues a ResizeTask through the activity's progress runner.
 * view and payload are stored as Object and cast back in onClick, so their types must match the
 * kind.
 */
package app.edit;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.evnovia.resizer.ColorPicker;
import com.evnovia.resizer.MainActivity;

import databinding.ColorPickerBinding;
import databinding.CustomResolutionBinding;
import databinding.ResizeBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ColorPickClickListener implements View.OnClickListener{

    /**
     * Fixed by the constructor: 0 for the color popup, 1 for the resize popup; nothing else sets
     * it.
     */
    public final int kind;
    /**
     * A View swatch for kind 0, a ResizeBinding for kind 1.
     */
    public final Object view;
    /**
     * A ColorPickerBinding for kind 0, a CustomResolutionBinding for kind 1.
     */
    public final Object payload;
    public final MainActivity activity;
    public final PopupWindow popupWindow;

    public ColorPickClickListener(ResizeBinding resizeBinding, PopupWindow popupWindow, MainActivity activity, CustomResolutionBinding customResolution){
        this.kind = 1;
        this.view = resizeBinding;
        this.popupWindow = popupWindow;
        this.activity = activity;
        this.payload = customResolution;
    }

    public ColorPickClickListener(View swatch, ColorPickerBinding colorBinding, MainActivity activity, PopupWindow popupWindow){
        this.kind = 0;
        this.view = swatch;
        this.payload = colorBinding;
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View clicked) {
        switch(kind) {
            case 0:
                View swatch = (View)view;
                ColorPickerBinding colorBinding = (ColorPickerBinding)payload;
                Intrinsics.checkNotNullParameter(swatch, "$v");
                Intrinsics.checkNotNullParameter(colorBinding, "$view");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");

                ColorPicker colorPicker = colorBinding.colorPicker;
                // getSelectedColor must return a string that Color.parseColor accepts, such as
                // "#FF0000". The same string is stored below.
                swatch.setBackgroundColor(Color.parseColor(colorPicker.getSelectedColor()));
                Object tag = swatch.getTag();
                SeekBar transparencySlider = colorBinding.transparencySlider;
                // The tag picks the preference pair: "line", "fill", "text" or "draw". Any other
                // tag, or none, still colors the swatch and closes the popup, but saves nothing.
                if (Intrinsics.areEqual(tag, "line")) {
                    activity.savePrefInt("lineTransparency", transparencySlider.getProgress());
                    activity.savePrefString("lineColor", colorPicker.getSelectedColor());
                } else if (Intrinsics.areEqual(tag, "fill")) {
                    activity.savePrefInt("fillTransparency", transparencySlider.getProgress());
                    activity.savePrefString("fillColor", colorPicker.getSelectedColor());
                } else if (Intrinsics.areEqual(tag, "text")) {
                    activity.savePrefInt("textTransparency", transparencySlider.getProgress());
                    activity.savePrefString("textColor", colorPicker.getSelectedColor());
                } else if (Intrinsics.areEqual(tag, "draw")) {
                    activity.savePrefInt("drawLineTransparency", transparencySlider.getProgress());
                    activity.savePrefString("drawLineColor", colorPicker.getSelectedColor());
                }

                popupWindow.dismiss();
                break;
            default:
                ResizeBinding resizeBinding = (ResizeBinding)view;
                CustomResolutionBinding customResolution = (CustomResolutionBinding)payload;
                Intrinsics.checkNotNullParameter(resizeBinding, "$view");
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(customResolution, "$customResolution");
                // getCheckedRadioButtonId returns -1 when no option is checked, so a click with
                // nothing selected leaves the popup open and does nothing.
                if (resizeBinding.resizeOptions.getCheckedRadioButtonId() >= 0) {
                    popupWindow.dismiss();
                    // The checked button's view id is passed as the size. Width and height go on
                    // as raw text without parsing, so ResizeTask receives exactly what was typed,
                    // empty strings included.
                    int size = resizeBinding.resizeOptions.getCheckedRadioButtonId();
                    String w = customResolution.widthInput.getText().toString();
                    String h = customResolution.heightInput.getText().toString();
                    activity.runWithProgress(new ResizeTask(activity, size, w, h));
                }
        }
    }
}
