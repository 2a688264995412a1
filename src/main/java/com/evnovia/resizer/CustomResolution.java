/*
 * A layout with width and height inputs and a ratio check box. Once inflated it binds those
 * children and attaches listeners to the check box and the width input. While the box is checked,
 * updateDerivedSize fills the height from the width divided by autoRatio.
 */
package com.evnovia.resizer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import databinding.CustomResolutionBinding;
import app.edit.PopupDismissClickListener;
import widget.ResolutionTextWatcher;

import kotlin.jvm.internal.Intrinsics;

public final class CustomResolution extends LinearLayout {

    /**
     * Divisor that turns a width into a height; it is 0 until setAutoRatio is called.
     */
    public float autoRatio;
    public CustomResolutionBinding binding;

    public final float getAutoRatio() {
        return autoRatio;
    }

    public final CustomResolutionBinding getBinding() {
        CustomResolutionBinding current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        return current;

    }

    /**
     * When the auto ratio is checked, derives the other dimension from the input.
     */
    public final void updateDerivedSize() {
        String derived;
        // Nothing changes while the box is unchecked.
        if (getBinding().lockRatioCheckBox.isChecked()) {
            CharSequence text = getBinding().widthInput.getText();
            if (text.length() > 0) {
                // The quotient is truncated, so width 1000 with ratio 1.5 gives 666. A ratio of 0
                // makes the float division infinite and the cast yields Integer.MAX_VALUE; width
                // text that is not a valid int makes parseInt throw NumberFormatException.
                derived = String.valueOf((int) (Integer.parseInt(getBinding().widthInput.getText().toString()) / autoRatio));
                getBinding().heightInput.setText(derived);
            } else {
                // An empty width sets the height to 0.
                getBinding().heightInput.setText("0");
            }
        }

    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here, once the children exist, so getBinding throws if it is called
        // before inflation finishes.
        setBinding(CustomResolutionBinding.bind(this));
        getBinding().lockRatioCheckBox.setOnClickListener(new PopupDismissClickListener(9, this));
        getBinding().widthInput.addTextChangedListener(new ResolutionTextWatcher(this, 1));

    }

    public final void setAutoRatio(float autoRatio) {
        this.autoRatio = autoRatio;
    }

    public final void setBinding(CustomResolutionBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    public static final int DEFAULT_VALUE = 0;

    public CustomResolution(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
