/*
 * TextWatcher that asks its CustomResolution to recompute the derived size after each edit is
 * applied; the two earlier callbacks are left empty, so only the finished text is acted on.
 */
package widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.evnovia.resizer.CustomResolution;

/**
 * Watches the width input and derives the height after each change.
 */
public final class ResolutionTextWatcher implements TextWatcher {

    public final CustomResolution customResolution;
    public final int kind;

    public ResolutionTextWatcher(CustomResolution customResolution, int kind) {
        this.customResolution = customResolution;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        customResolution.updateDerivedSize();
    }
}
