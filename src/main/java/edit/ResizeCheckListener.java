package edit;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.activity.ActionTask;

import databinding.CustomResolutionBinding;
import databinding.ResizeBinding;

import kotlin.jvm.internal.Ref;

/**
 * Shows the custom size fields while the custom option (id 0) is checked, scrolled into view.
 */
public final class ResizeCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final CustomResolutionBinding customResolutionBinding;
    public final ResizeBinding resizeBinding;

    public ResizeCheckListener(CustomResolutionBinding customResolutionBinding, ResizeBinding resizeBinding) {
        this.customResolutionBinding = customResolutionBinding;
        this.resizeBinding = resizeBinding;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only id 0 shows the fields; every other checked id hides them again.
        if (checkedId == 0) {
            customResolutionBinding.customResolution.setVisibility(View.VISIBLE);
            Ref.ObjectRef<ScrollView> view = new Ref.ObjectRef<>();
            view.element = resizeBinding.optionsContainer;
            // Posted, so the scroll runs after the fields are laid out.
            resizeBinding.optionsContainer.post(new ActionTask(3, view));
        } else {
            // GONE rather than INVISIBLE, so the hidden fields take no room in the options list.
            customResolutionBinding.customResolution.setVisibility(View.GONE);
        }
    }
}
