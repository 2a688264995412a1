/*
 * Handles clicks for popup buttons. For kinds 0 through 8, payload is a PopupWindow that is
 * dismissed with no other effect; these nine kinds behave the same and differ only in the value
 * passed in. For any other kind, payload is a CustomResolution: the height field is enabled or
 * disabled from the ratio-lock checkbox, and the view is asked to update its derived size.
 */
package app.edit;

import android.view.View;
import android.widget.PopupWindow;

import com.evnovia.resizer.CustomResolution;

import kotlin.jvm.internal.Intrinsics;

public final class PopupDismissClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * A PopupWindow for kinds 0 to 8, a CustomResolution otherwise; the wrong type fails the cast
     * on click.
     */
    public final Object payload;

    public PopupDismissClickListener(int kind, Object payload){
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                PopupWindow popupWindow = (PopupWindow)payload;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                popupWindow.dismiss();
                break;
            case 1:
                popupWindow = (PopupWindow)payload;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                popupWindow.dismiss();
                break;
            case 2:
                popupWindow = (PopupWindow)payload;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                popupWindow.dismiss();
                break;
            case 3:
                popupWindow = (PopupWindow)payload;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                popupWindow.dismiss();
                break;
            case 4:
                popupWindow = (PopupWindow)payload;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                popupWindow.dismiss();
                break;
            case 5:
                popupWindow = (PopupWindow)payload;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                popupWindow.dismiss();
                break;
            case 6:
                popupWindow = (PopupWindow)payload;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                popupWindow.dismiss();
                break;
            case 7:
                popupWindow = (PopupWindow)payload;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                popupWindow.dismiss();
                break;
            case 8:
                popupWindow = (PopupWindow)payload;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                popupWindow.dismiss();
                break;
            default:
                CustomResolution customResolution = (CustomResolution)payload;
                Intrinsics.checkNotNullParameter(customResolution, "this$0");
                // Reads the checkbox's current state: when checked, enabled is false and the
                // height field is locked; when unchecked, typing a height is allowed again.
                boolean enabled = !customResolution.getBinding().lockRatioCheckBox.isChecked();
                customResolution.getBinding().heightInput.setEnabled(enabled);
                // Called after the field state changes, whichever way the box now stands.
                customResolution.updateDerivedSize();
                break;
        }
    }
}
