/*
 * Performs one of three crop-related actions on the activity's current image, selected by method.
 * Mode 0 maps the on-screen crop frame onto bitmap pixels, cuts that region out and saves it. Mode
 * 1 clears the crop overlay's foreground. Any other value saves the image unchanged. All three
 * modes read their state from the activity: its view binding, the crop border geometry, the zoom
 * scale and imageUri. Both saving paths hand their bitmap to activity.saveBitmap.
 */
package app.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.children
import com.evnovia.resizer.MainActivity

class CropTask(
    val activity: MainActivity,
    val method: Int
) : Runnable {
    override fun run() {
        when (method) {
            0 -> {
                try {
                    val view =
                        activity.binding.zoomView.children.first() as ImageView
                    val stream = activity.contentResolver?.openInputStream(activity.imageUri!!)
                    // crop frame edges relative to the image, in on-screen pixels
                    val left = activity.binding.cropBorder.binding.border.left +
                            activity.binding.cropBorder.btnW / 2f -
                            activity.binding.cropBorder.imgL
                    // Right removes the full button width, one half for each side: border width
                    // 500, left 100 and btnW 40 give right 560.
                    val right = activity.binding.cropBorder.binding.border.width + left -
                            activity.binding.cropBorder.btnW
                    val top = activity.binding.cropBorder.binding.border.top +
                            activity.binding.cropBorder.btnH / 2f -
                            activity.binding.cropBorder.imgT
                    val bottom = activity.binding.cropBorder.binding.border.height + top -
                            activity.binding.cropBorder.btnH
                    val originalBitmap = stream.use { BitmapFactory.decodeStream(it) }!!
                    // bitmap pixels per on-screen pixel
                    val scale = originalBitmap.width.toFloat() /
                            (view.width * activity.binding.zoomView.scaleFactor)
                    // Edges dragged past the image's start are clamped to 0.
                    val x = (left * scale).toInt().coerceAtLeast(0)
                    val y = (top * scale).toInt().coerceAtLeast(0)

                    // The far edges are clamped to the bitmap size, so width and height shrink
                    // rather than overrun. A non-positive width or height makes createBitmap
                    // throw, and the catch below handles it.
                    val croppedBitmap = Bitmap.createBitmap(
                        originalBitmap,
                        x,
                        y,
                        (right * scale).toInt().coerceAtMost(originalBitmap.width) - x,
                        (bottom * scale).toInt().coerceAtMost(originalBitmap.height) - y
                    )
                    activity.saveBitmap(croppedBitmap)
                } catch (e: Exception) {
                    Toast.makeText(activity.applicationContext, "failed to crop", Toast.LENGTH_LONG)
                        .show()
                }
            }
            1 -> {
                activity.binding.cropBorder.binding.overlay.foreground = null
            }
            else -> {
                // This path has no try block, so a decode failure or a missing URI throws out of
                // run.
                activity.saveBitmap(
                    activity.contentResolver?.openInputStream(activity.imageUri!!).use {
                        BitmapFactory.decodeStream(it)
                    }!!
                )
            }
        }
    }
}
