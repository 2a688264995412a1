/*
 * Runs one of several jobs on a target, chosen by mode: it hands a loaded Typeface to a font
 * callback, starts the overlay-and-crop sequence, loads an image from a Uri with EXIF rotation
 * applied, or draws an overlay onto the full-size image inside the crop rectangle. Target and
 * extra are untyped, so each branch casts them, and a mismatched pair throws ClassCastException
 * from run. The loading and drawing branches end in saveBitmap and report failures with a toast.
 */
package app.resizer.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.exifinterface.media.ExifInterface
import app.edit.CropTask
import com.evnovia.resizer.MainActivity

// Runnable whose work is selected by mode; any mode not listed draws the overlay.
class RunnableTask(
    val target: Any?,
    val mode: Int,
    val extra: Any?
) : Runnable {
    override fun run() {
        when (mode) {
            1 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(extra as Typeface)
            6 -> {
                val activity = target as MainActivity
                val overlay = extra as View
                with(activity) {
                    val crop = binding.cropBorder
                    val drawable: Drawable = crop.binding.overlay.foreground
                    // The foreground drawable is read now and passed on as extra. Mode 8 is not
                    // listed, so that task takes the drawing branch. The CropTask is then queued
                    // on the overlay view.
                    activity.runWithProgress(RunnableTask(activity, 8, drawable))
                    overlay.post(CropTask(activity, 1))
                }
            }
            7 -> {
                val activity = target as MainActivity
                val uri = extra as Uri
                with(activity) {
                    try {
                        val opt = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                        // A bounds-only pass fills opt's outWidth and outHeight without allocating
                        // pixel memory, so calculateInSampleSize can pick a sample size. Each
                        // decode consumes its stream, hence a fresh openInputStream for each pass
                        // and another for EXIF.
                        contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, opt) }
                        opt.inSampleSize = calculateInSampleSize(opt)
                        opt.inJustDecodeBounds = false
                        // A failed decode returns null and !! throws, which the catch below turns
                        // into the toast.
                        val bmp = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, opt) }!!
                        val input = contentResolver.openInputStream(uri)
                        // A null stream leaves rotation null, which is not normal and matches no
                        // rotation case, so the image goes through the identity-matrix copy.
                        val rotation = input?.use {
                            val reader = ExifInterface(it)
                            // A missing or unparseable orientation reads as normal, meaning no rotation.
                            reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                        }
                        if (rotation != ExifInterface.ORIENTATION_NORMAL) {
                            val matrix = Matrix()
                            // Only the three rotated orientations rotate; mirrored values leave the
                            // matrix as identity and still produce a copy.
                            when (rotation) {
                                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                            }
                            // Filtering smooths the rotated pixels, and 90 and 270 swap width and
                            // height in the result.
                            val rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)!!
                            saveBitmap(rotated)
                        } else {
                            saveBitmap(bmp)
                        }
                    } catch (e: Exception) {
                        // Catches open and decode errors alike. The status text is cleared here,
                        // unlike in the drawing branch.
                        Toast.makeText(applicationContext, "failed to load image", Toast.LENGTH_LONG).show()
                        binding.status.setText("")
                    }
                }
            }
            else -> {
                val activity = target as MainActivity
                val defaultOverlay = extra as Drawable
                with(activity) {
                    try {
                        val zoom = binding.zoomView
                        // An empty ZoomView throws here and a null imageUri throws at !!, and both
                        // end in the failed to draw toast.
                        val img = zoom.children.first() as ImageView
                        val input = contentResolver?.openInputStream(imageUri!!)
                        // Crop rectangle relative to the displayed image, in view pixels
                        val leftOffset = binding.cropBorder.binding.border.left + binding.cropBorder.btnW / 2f - binding.cropBorder.imgL
                        val rightOffset = leftOffset + binding.cropBorder.binding.border.width - binding.cropBorder.btnW
                        val topOffset = binding.cropBorder.binding.border.top + binding.cropBorder.btnH / 2f - binding.cropBorder.imgT
                        val bottomOffset = topOffset + binding.cropBorder.binding.border.height - binding.cropBorder.btnH
                        val orig = input.use { BitmapFactory.decodeStream(it) }!!
                        // Maps view pixels to pixels of the original, which is decoded here
                        // without inSampleSize. Example: an original 4000 wide and an image 1000
                        // wide at scale 1 give 4, so leftOffset 100 becomes left 400. Only the
                        // outward side of each edge is clamped.
                        val scaleRatio = orig.width / (img.width * zoom.scaleFactor).toFloat()
                        val left = (leftOffset * scaleRatio).toInt().coerceAtLeast(0)
                        val right = (rightOffset * scaleRatio).toInt().coerceAtMost(orig.width)
                        val top = (topOffset * scaleRatio).toInt().coerceAtLeast(0)
                        val bottom = (bottomOffset * scaleRatio).toInt().coerceAtMost(orig.height)
                        // Canvas needs a mutable bitmap, so the decoded one is copied. A null
                        // config throws at !! and lands in the catch.
                        val out = orig.copy(orig.config!!, true)
                        val canvas = Canvas(out)
                        val type = getPrefString("selectedOverlayType", "emoji")
                        // Unknown types, including the default emoji, fall back to the drawable
                        // passed as extra.
                        val overlay = when (type) {
                            "square" -> createSquareDrawable(scaleRatio)
                            "text" -> createTextDrawable(right - left, bottom - top)
                            else -> defaultOverlay
                        }
                        overlay.setBounds(left, top, right, bottom)
                        overlay.draw(canvas)
                        saveBitmap(out)
                    } catch (error: Exception) {
                        Toast.makeText(applicationContext, "failed to draw", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
