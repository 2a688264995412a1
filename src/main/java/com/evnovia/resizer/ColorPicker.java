/*
 * A custom view that, once inflated, builds one square cell per string in R.array.colors and packs
 * the cells into horizontal rows added to the binding's colors container. Each cell gets a
 * PickerClickListener holding the picker, the cell and 0. setColor marks a selection by drawing
 * the selected_color_border drawable behind matching cells, walking the same row-and-cell
 * structure that onFinishInflate built. binding must therefore be set, which onFinishInflate does,
 * before setColor is called.
 */
package com.evnovia.resizer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import databinding.ColorPickerBinding;
import app.edit.PickerClickListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Grid of colour cells built from R.array.colors; the tapped cell's "#RRGGBB" tag is the selection.
 */
public final class ColorPicker extends ConstraintLayout {

    public ColorPickerBinding binding;

    public String selectedColor;

    /**
     * Converts density-independent pixels to pixels with the picker's display metrics, truncating
     * the result: at density 2.0, 3.5 dp becomes 7 px.
     */
    public static final int dpToPx(float dp, ColorPicker picker) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, picker.getResources().getDisplayMetrics());
    }

    /**
     * Throws the uninitialized-property exception until onFinishInflate has bound the views.
     */
    public final ColorPickerBinding getBinding() {
        ColorPickerBinding current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        return current;
    }

    public final String getSelectedColor() {
        return selectedColor;
    }

    /**
     * Selects the colour and highlights the cell whose tag equals it; every other cell is cleared.
     */
    public final void setColor(String color) {
        Intrinsics.checkNotNullParameter(color, "color");
        selectedColor = color;
        // Each child of colors is read as a LinearLayout row. The tag match ignores case, so
        // "#ff0000" selects a cell tagged "#FF0000".
        for (int row = 0; row < getBinding().colors.getChildCount(); row++) {
            LinearLayout rowLayout = (LinearLayout) getBinding().colors.getChildAt(row);
            for (int cell = 0; cell < rowLayout.getChildCount(); cell++) {
                View child = rowLayout.getChildAt(cell);
                child.setBackground(color.equalsIgnoreCase((String) child.getTag())
                        ? ContextCompat.getDrawable(getContext(), R.drawable.selected_color_border) : null);
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        setBinding(ColorPickerBinding.bind(this));
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        String[] colors = getContext().getResources().getStringArray(R.array.colors);

        // Each colour string is the cell's tag, read back by the click listener, and its fill.
        for (String item : colors) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            // Each cell is 40 dp square with 1 dp margins on every side, so a full row of four
            // spans 4 × (40 + 2) = 168 dp.
            ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(dpToPx(40f, this), dpToPx(40f, this));
            params.setMargins(dpToPx(1f, this), dpToPx(1f, this), dpToPx(1f, this), dpToPx(1f, this));
            frameLayout.setLayoutParams(params);
            frameLayout.setOnClickListener(new PickerClickListener(this, frameLayout, 0));
            frameLayout.setTag(item);
            View swatch = new View(getContext());
            ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            // The swatch fills the cell inside 3.5 dp margins, leaving a ring in which the cell's
            // own background, the selection border, shows.
            layoutParams.setMargins(dpToPx(3.5f, this), dpToPx(3.5f, this), dpToPx(3.5f, this), dpToPx(3.5f, this));
            swatch.setLayoutParams(layoutParams);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
            // every array entry must be a valid colour string.
            swatch.setBackgroundColor(Color.parseColor(item));
            frameLayout.addView(swatch);
            rowLayout.addView(frameLayout);
            // Rows hold four cells, as in the emoji picker.
            if (rowLayout.getChildCount() == 4) {
                getBinding().colors.addView(rowLayout);
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    public final void setBinding(ColorPickerBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = "";
    }
}
