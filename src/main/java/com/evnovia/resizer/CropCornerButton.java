/*
 * A button for crop corners that reads no styled attributes and reports every click as handled.
 */
package com.evnovia.resizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;


public final class CropCornerButton extends AppCompatButton {

    /**
     * Runs the normal click handling but returns true even when no click listener is set.
     */
    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    public CropCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CropCornerButton, 0, 0);
        a.recycle();
    }
}
