/*
 * Handles pinch-zoom for the ImageView that is the first child of a ZoomView. onScaleBegin stores
 * the image's position and current scale in the ZoomView's baseX, baseY and baseScale fields.
 * onScale, which relies on those fields, clamps the new scale and moves the image so it either
 * fills the view or stays centred. onScaleEnd passes the scaled image's on-screen edges to the
 * crop border. Each callback returns early when the ZoomView has no child.
 */
package app.edit

import android.view.ScaleGestureDetector
import android.widget.ImageView
import com.evnovia.resizer.ZoomView

class ZoomScaleListener(private val zoomView: ZoomView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        if (zoomView.childCount == 0) return true

        val image = zoomView.getChildAt(0) as ImageView
        zoomView.apply {
            // Don't let the object get too small or too large.
            scaleFactor = Math.max(1.0f, Math.min(scaleFactor * detector.scaleFactor, 20.0f))
            image.scaleX = scaleFactor
            image.scaleY = scaleFactor

            //if the scaled image is larger than the zoomView, scale its position from the start and keep the viewer covered
            //if the whole object is inside the zoomView, put it in the middle
            if (scaleFactor * image.width > width) {
                val minX = (width - image.width) / 2.0f
                // The image's offset from the centred position grows in proportion to the change
                // in scale since the gesture began. An offset of 50 at baseScale 2 becomes 100 at
                // scale 4.
                val currentX = scaleFactor * (baseX - minX) / baseScale + minX
                // The offset is limited to plus or minus (scaled width − view width) / 2. For a
                // 1000 px view and image at scale 2 this is ±500, so no gap can open at either
                // edge.
                image.x =
                    if (currentX > minX + image.width * scaleFactor / 2 - width / 2) minX + image.width * scaleFactor / 2 - width / 2
                    else if (currentX < minX + width / 2 - image.width * scaleFactor / 2) minX + width / 2 - image.width * scaleFactor / 2
                    else currentX

            } else image.x = (width - image.width) / 2.0f

            // Same handling as for x, applied to height and y.
            if (scaleFactor * image.height > height) {
                val minY = (height - image.height) / 2.0f
                val currentY = scaleFactor * (baseY - minY) / baseScale + minY
                image.y =
                    if (currentY > minY + image.height * scaleFactor / 2 - height / 2) minY + image.height * scaleFactor / 2 - height / 2
                    else if (currentY < minY + height / 2 - image.height * scaleFactor / 2) minY + height / 2 - image.height * scaleFactor / 2
                    else currentY

            } else image.y = (height - image.height) / 2.0f
        }
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean { //save start position and scale
        // Returning true still lets the gesture go on, and onScale then exits early as well.
        if (zoomView.childCount == 0) return true

        val image = zoomView.getChildAt(0) as ImageView
        zoomView.apply {
            baseX = image.x
            baseY = image.y
            baseScale = scaleFactor
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // The steps below use the final scale, since the gesture is over.
        super.onScaleEnd(detector)
        if (zoomView.childCount == 0) return

        val image = zoomView.getChildAt(0) as ImageView
        // Throws if the ZoomView has no crop border set.
        val cropBorderView = zoomView.cropBorder!!
        // The scaling is about the image's centre, so its visible edges are x + (w ∓ s·w)/2,
        // shifted by the ZoomView's own offset. With w 400, s 2 and both x values 0, this gives
        // left −200 and right 600.
        cropBorderView.setImageBounds(
            ((image.width - zoomView.scaleFactor * image.width) / 2 + (image.x + zoomView.x)).toInt(),
            ((zoomView.scaleFactor * image.width + image.width) / 2 + (image.x + zoomView.x)).toInt(),
            ((image.height - zoomView.scaleFactor * image.height) / 2 + (image.y + zoomView.y)).toInt(),
            ((zoomView.scaleFactor * image.height + image.height) / 2 + (image.y + zoomView.y)).toInt()
        )
    }
}
