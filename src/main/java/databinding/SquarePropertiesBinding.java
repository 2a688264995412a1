/*
 * Holds the views of the square overlay properties dialog. These are sliders for corner radius and
 * line thickness, a label for thickness, fill and line colour buttons each in a frame, a line
 * colour label, and the OK and cancel buttons. The constructor stores every reference as passed,
 * with no lookup or null checks. Arguments must follow its parameter order, which is alphabetical
 * after the root rather than grouped by control. The root is private and is read through getRoot.
 */
package databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of overlay_square_properties, looked up by MainActivity.showSquareProperties.
 */
public final class SquarePropertiesBinding {
    private final ConstraintLayout rootView;
    public final Button cancelBtn;
    public final SeekBar cornerRadiusSlider;
    public final ImageButton fillColor;
    public final FrameLayout fillColorFrame;
    public final ImageButton lineColor;
    public final FrameLayout lineColorFrame;
    public final AppCompatTextView lineColorText;
    public final SeekBar lineThicknessSlider;
    public final AppCompatTextView lineThicknessText;
    public final Button okBtn;

    public SquarePropertiesBinding(ConstraintLayout rootView, Button cancelBtn, SeekBar cornerRadiusSlider,
                                   ImageButton fillColor, FrameLayout fillColorFrame, ImageButton lineColor,
                                   FrameLayout lineColorFrame, AppCompatTextView lineColorText,
                                   SeekBar lineThicknessSlider, AppCompatTextView lineThicknessText, Button okBtn) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.cornerRadiusSlider = cornerRadiusSlider;
        this.fillColor = fillColor;
        this.fillColorFrame = fillColorFrame;
        this.lineColor = lineColor;
        this.lineColorFrame = lineColorFrame;
        this.lineColorText = lineColorText;
        this.lineThicknessSlider = lineThicknessSlider;
        this.lineThicknessText = lineThicknessText;
        this.okBtn = okBtn;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
