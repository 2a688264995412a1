/*
 * Drives zoom and pan of the first child ImageView inside a ZoomView from gesture callbacks. A
 * double tap animates scale, X and Y together to switch scale. It records the new scale on the
 * ZoomView before the animation runs, so later scrolls already use it. A scroll moves the image,
 * clamps it and then reports the scaled image rectangle to the crop border. Both handlers do
 * nothing, but still return true, when the ZoomView has no children.
 */
package app.edit

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.evnovia.resizer.ZoomView
import androidx.core.view.children

class ZoomGestureListener(
    val zoom: ZoomView
) : GestureDetector.SimpleOnGestureListener() {
    // Toggles between 1x and 5x, keeping the tapped point in view where possible
    override fun onDoubleTap(e: MotionEvent): Boolean = zoom.children.takeIf { it.count() != 0 }?.let {
        val img = it.first() as ImageView
        val scale = if (zoom.scaleFactor >= 5f) 1f else 5f
        // The formulas treat the pivot as the view centre, so X is the unscaled left edge. When
        // zooming out, or when the scaled image is narrower than the view, the image is centred;
        // otherwise the shift is clamped to half the overflow. Example: view and image both 1000
        // wide, scale 5, tap at x 700 gives a shift of (700-500)*(1-5) = -800, within ±2000, so
        // newX = img.x - 800.
        var newX = if (scale == 1f || img.width * scale < zoom.width) (zoom.width - img.width) / 2f
        else if ((e.x - zoom.width / 2) * (1 - scale) > (img.width * scale - zoom.width) / 2f) img.x + (img.width * scale - zoom.width) / 2f
        else if ((e.x - zoom.width / 2) * (1 - scale) < -(img.width * scale - zoom.width) / 2f) img.x - (img.width * scale - zoom.width) / 2f
        else img.x + (e.x - zoom.width / 2) * (1 - scale)
        var newY = if (scale == 1f || img.height * scale < zoom.height) (zoom.height - img.height) / 2f
        else if ((e.y - zoom.height / 2) * (1 - scale) > (img.height * scale - zoom.height) / 2f) img.y + (img.height * scale - zoom.height) / 2f
        else if ((e.y - zoom.height / 2) * (1 - scale) < -(img.height * scale - zoom.height) / 2f) img.y - (img.height * scale - zoom.height) / 2f
        else img.y + (e.y - zoom.height / 2) * (1 - scale)
        AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(img, View.X, newX))
                .with(ObjectAnimator.ofFloat(img, View.Y, newY))
                .with(ObjectAnimator.ofFloat(img, View.SCALE_X, scale))
                .with(ObjectAnimator.ofFloat(img, View.SCALE_Y, scale))
            // Because scaleFactor is set here, before the animation ends, a second double tap
            // during the animation toggles back from the target scale.
            zoom.scaleFactor = scale
            addListener(CropAnimationListener(zoom, img))
            start()
        }
        true
    } ?: true

    // Pans the zoomed image, clamped so its scaled edges stay outside the view
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = zoom.children.takeIf { it.count() != 0 }?.let {
        val img = it.first() as ImageView
        if (img.width * zoom.scaleFactor > zoom.width) {
            // distanceX is the previous position minus the current one, so subtracting it moves
            // the image with the finger. The bounds reduce to x between view.width - (1+s)*w/2 and
            // (s-1)*w/2. With view and image 1000 wide at s = 5, that range is -2000 to 2000.
            img.x -= distanceX
            if (img.x > zoom.scaleFactor * img.width / 2f - zoom.width / 2 + (zoom.width - img.width) / 2f) {
                img.x = zoom.scaleFactor * img.width / 2f + (zoom.width - img.width) / 2f - zoom.width / 2
            }
            if (img.x < zoom.width / 2 + (zoom.width - img.width) / 2f - img.width * zoom.scaleFactor / 2f) {
                img.x = zoom.width / 2 + (zoom.width - img.width) / 2f - img.width * zoom.scaleFactor / 2f
            }
        } else img.x = (zoom.width - img.width) / 2f
        if (img.height * zoom.scaleFactor > zoom.height) {
            img.y -= distanceY
            if (img.y > zoom.scaleFactor * img.height / 2f - zoom.height / 2 + (zoom.height - img.height) / 2f) {
                img.y = img.height * zoom.scaleFactor / 2f + (zoom.height - img.height) / 2f - zoom.height / 2
            }
            if (img.y < (zoom.height - img.height) / 2f + zoom.height / 2 - img.height * zoom.scaleFactor / 2f) {
                img.y = (zoom.height - img.height) / 2f + zoom.height / 2 - img.height * zoom.scaleFactor / 2f
            }
        } else img.y = (zoom.height - img.height) / 2f
        // The arguments go left, right, top, bottom, in the ZoomView's parent coordinates, using
        // the centre-pivot scaled edges. cropBorder must be non-null here, or !! throws.
        zoom.cropBorder!!.setImageBounds(
            (zoom.x + img.x + (img.width - img.width * zoom.scaleFactor) / 2f).toInt(),
            (zoom.x + img.x + (img.width + img.width * zoom.scaleFactor) / 2f).toInt(),
            (zoom.y + img.y + (img.height - img.height * zoom.scaleFactor) / 2f).toInt(),
            (zoom.y + img.y + (img.height + img.height * zoom.scaleFactor) / 2f).toInt()
        )
        true
    } ?: true
}
