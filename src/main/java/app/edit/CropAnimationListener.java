/*
 * When a zoom animation ends, recomputes where the scaled image lies in the parent's coordinates
 * and passes those bounds to the zoom view's crop border. The other three callbacks only check
 * their argument. For example, an image 100 wide at x 10 in a zoom view at x 0, with scale factor
 * 2, gives left (100 - 200) / 2 + 10 = -40 and right (200 + 100) / 2 + 10 = 160. That is a span of
 * 200 centred on 60, the image's original centre. The values are passed as left, right, top,
 * bottom and truncated to int.
 */
package app.edit;

import android.animation.Animator;
import android.widget.ImageView;

import com.evnovia.resizer.CropBorderView;
import com.evnovia.resizer.ZoomView;

import kotlin.jvm.internal.Intrinsics;

public final class CropAnimationListener implements Animator.AnimatorListener {

    public final ZoomView zoomView;
    public final ImageView imageView;

    public CropAnimationListener(ZoomView zoomView, ImageView imageView) {
        this.zoomView = zoomView;
        this.imageView = imageView;
    }
    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }
    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");

        // The zoom view must already have a crop border when the animation finishes; checkNotNull
        // throws otherwise.
        CropBorderView cropBorder = this.zoomView.getCropBorder();
        Intrinsics.checkNotNull(cropBorder);
        // bounds of the image scaled about its center, in the parent's coordinates
        cropBorder.setImageBounds(
                (int)((this.imageView.getWidth() - this.zoomView.getScaleFactor() * this.imageView.getWidth()) / 2 + (this.imageView.getX() + this.zoomView.getX())),
                (int)((this.zoomView.getScaleFactor() * this.imageView.getWidth() + this.imageView.getWidth()) / 2 + (this.imageView.getX() + this.zoomView.getX())),
                (int)((this.imageView.getHeight() - this.zoomView.getScaleFactor() * this.imageView.getHeight()) / 2 + (this.imageView.getY() + this.zoomView.getY())),
                (int)((this.zoomView.getScaleFactor() * this.imageView.getHeight() + this.imageView.getHeight()) / 2 + (this.imageView.getY() + this.zoomView.getY()))
        );

    }
    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");

    }
    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");

    }
}
