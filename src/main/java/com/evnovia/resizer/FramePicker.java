/*
 * Fills a grid with frame choices when inflated. Each name in the frames string array becomes a
 * clickable 52dp tile, tagged with that name and showing the drawable of the same name, inset 6dp
 * inside the tile. Tiles are gathered into horizontal rows that go into the frames container three
 * tiles at a time. Clicks go to a picker listener given this view and the tile, and selectedFrame
 * starts empty and changes only through its setter.
 */
package com.evnovia.resizer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import databinding.FramePickerBinding;
import app.edit.PickerClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class FramePicker extends ConstraintLayout {

    public FramePickerBinding binding;

    /** Holds the selected frame drawable name. */
    public String selectedFrame;

    /**
     * Converts dp to pixels with this view's display metrics, dropping any fraction; at density 3,
     * 52dp is 156 pixels and 6dp is 18.
     */
    public static final int dpToPx(float dp, FramePicker picker) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, picker.getResources().getDisplayMetrics());
    }

    public final FramePickerBinding getBinding() {
        FramePickerBinding current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        return current;
    }

    public final String getSelectedFrame() {
        return selectedFrame;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        setBinding(FramePickerBinding.bind(this));
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        String[] frameNames = getContext().getResources().getStringArray(R.array.frames);

        for (String item : frameNames) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(dpToPx(52f, this), dpToPx(52f, this));
            params.setMargins(dpToPx(2f, this),
                dpToPx(2f, this),
                dpToPx(2f, this),
                dpToPx(2f, this));
            frameLayout.setLayoutParams(params);
            // Mode 2 is passed to the shared click listener, where the emoji picker passes 1.
            frameLayout.setOnClickListener(new PickerClickListener(this, frameLayout, 2));
            // The tag carries the frame name, the only per-tile data stored on the view.
            frameLayout.setTag(item);
            ImageView imageView = new ImageView(getContext());
            ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            // The 6dp inset on every side leaves the image 12dp smaller than its tile in each
            // direction.
            layoutParams.setMargins(dpToPx(6f, this),
                dpToPx(6f, this),
                dpToPx(6f, this),
                dpToPx(6f, this));
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // getIdentifier returns 0 when no drawable has that name, and
            // ContextCompat.getDrawable then throws Resources.NotFoundException, so each name in
            // the array must match a drawable resource.
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                getResources().getIdentifier(item, "drawable", getContext().getPackageName())));
            frameLayout.addView(imageView);
            rowLayout.addView(frameLayout);
            // A row joins the container only once it holds three tiles, and a new row then
            // collects the next ones.
            if (rowLayout.getChildCount() == 3) {
                getBinding().frames.addView(rowLayout);
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    public final void setBinding(FramePickerBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    public final void setSelectedFrame(String selectedFrame) {
        Intrinsics.checkNotNullParameter(selectedFrame, "<set-?>");
        this.selectedFrame = selectedFrame;
    }

    public static final int DEFAULT_VALUE = 0;

    public FramePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts empty so getSelectedFrame does not return null before any choice.
        selectedFrame = "";
    }
}
