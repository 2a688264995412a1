/*
 * Builds a grid of emoji tiles when inflated. Each name in the emoji string array becomes a
 * clickable 40dp frame, tagged with that name, holding an image of the drawable of the same name.
 * Tiles are gathered into horizontal rows that go into the emojis container four tiles at a time.
 * Clicks go to a picker listener given this view and the tile, and selectedEmoji starts empty and
 * changes only through its setter.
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

import databinding.EmojiPickerBinding;
import app.edit.PickerClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiPicker extends ConstraintLayout {

    public EmojiPickerBinding binding;

    public String selectedEmoji;

    /**
     * Converts density-independent pixels with this view's display metrics and drops the fraction;
     * at density 2.625, 40dp becomes 105 pixels and 3.5dp becomes 9.
     */
    public static final int dpToPx(float dp, EmojiPicker picker) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, picker.getResources().getDisplayMetrics());
    }

    public final EmojiPickerBinding getBinding() {
        EmojiPickerBinding current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        return current;
    }

    public final String getSelectedEmoji() {
        return selectedEmoji;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        setBinding(EmojiPickerBinding.bind(this));
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        String[] emojiNames = getContext().getResources().getStringArray(R.array.emoji);

        for (String item : emojiNames) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(dpToPx(40f, this), dpToPx(40f, this));
            params.setMargins(dpToPx(1f, this),
                dpToPx(1f, this),
                dpToPx(1f, this),
                dpToPx(1f, this));
            frameLayout.setLayoutParams(params);
            frameLayout.setOnClickListener(new PickerClickListener(this, frameLayout, 1));
            // The tag carries the emoji name, the only per-tile data stored on the view.
            frameLayout.setTag(item);
            ImageView imageView = new ImageView(getContext());
            ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(dpToPx(3.5f, this),
                dpToPx(3.5f, this),
                dpToPx(3.5f, this),
                dpToPx(3.5f, this));
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // getIdentifier returns 0 when no drawable has that name, and
            // ContextCompat.getDrawable then throws Resources.NotFoundException, so every array
            // entry must match a drawable resource.
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), getResources().getIdentifier(item, "drawable", getContext().getPackageName())));
            frameLayout.addView(imageView);
            rowLayout.addView(frameLayout);
            // A row is added to the container only when it holds four tiles; a fresh row then
            // takes the next tiles.
            if (rowLayout.getChildCount() == 4) {
                getBinding().emojis.addView(rowLayout);
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    public final void setBinding(EmojiPickerBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    public final void setSelectedEmoji(String selectedEmoji) {
        Intrinsics.checkNotNullParameter(selectedEmoji, "<set-?>");
        this.selectedEmoji = selectedEmoji;
    }

    public static final int DEFAULT_VALUE = 0;

    public EmojiPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts empty so getSelectedEmoji does not return null before a selection is made.
        selectedEmoji = "";
    }
}
