/*
 * Resizes the activity's current image and saves the result. A mode of 0 uses the custom width and
 * height, which must first pass memory checks. Any other mode is the target length of the longer
 * side, with the shorter side scaled to keep the aspect ratio. The image is decoded from imageUri,
 * scaled with createScaledBitmap and handed to activity.saveBitmap. Any exception shows a toast
 * and clears the status text.
 */
package app.edit

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import com.evnovia.resizer.MainActivity
import edit.ResolutionLimits

class ResizeTask(
    val activity: MainActivity,
    val mode: Int,
    val customWidth: String,
    val customHeight: String
) : Runnable {
    override fun run() {
        try {
            val width: Int
            val height: Int

            // mode 0 uses the custom size, any other mode is the length of the longer side
            if (mode == 0) {
                // Empty or non-positive fields return without any message. Non-numeric text makes
                // toInt throw, and the catch below handles it.
                if (customWidth.isNotEmpty() && customHeight.isNotEmpty() &&
                    customWidth.toInt() > 0 && customHeight.toInt() > 0
                ) {
                    width = customWidth.toInt()
                    height = customHeight.toInt()
                } else {
                    return
                }

                // Four bytes per pixel as in ARGB_8888: 1000 x 1000 needs 4,000,000 bytes. The
                // products are Long, so very large values do not overflow.
                val mem = width.toLong() * height * 4
                val imageMem = activity.imageWidth.toLong() * activity.imageHeight * 4
                val memInfo = ActivityManager.MemoryInfo()
                val activityManager = activity.getSystemService(
                    Context.ACTIVITY_SERVICE
                ) as ActivityManager

                activityManager.getMemoryInfo(memInfo)

                // There are three reasons to reject the size. The pixel count can exceed the
                // square of resolutions[14]. The bytes can exceed available memory minus 1 MiB
                // (1,048,576). Or the result can be larger than the current image and exceed
                // available memory minus the system's low-memory threshold.
                if (width.toLong() * height > ResolutionLimits.resolutions[14] * ResolutionLimits.resolutions[14] ||
                    mem > memInfo.availMem - 1_048_576L ||
                    (mem > imageMem && mem > memInfo.availMem - memInfo.threshold)
                ) {
                    Toast.makeText(
                        activity.applicationContext,
                        "requested resolution is too high",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            } else {
                // A 4000 x 3000 image with mode 1000 becomes 1000 x 750, and toInt truncates any
                // fraction. A square image takes the else branch, so both sides equal mode.
                if (activity.imageWidth > activity.imageHeight) {
                    width = mode
                    height = (activity.imageHeight.toFloat() / activity.imageWidth * mode).toInt()
                } else {
                    height = mode
                    width = (activity.imageWidth.toFloat() / activity.imageHeight * mode).toInt()
                }
            }
            // The filter flag is false, so no bilinear filtering is applied while scaling.
            val resizedBitmap = Bitmap.createScaledBitmap(
                activity.contentResolver?.openInputStream(activity.imageUri!!).use {
                    BitmapFactory.decodeStream(it)
                }!!, width, height, false
            )!!
            activity.saveBitmap(resizedBitmap)
        } catch (e: Exception) {
            // On failure the status line is cleared so that no stale progress text remains.
            Toast.makeText(activity.applicationContext, "failed to resize", Toast.LENGTH_LONG)
                .show()
            activity.binding.status.text = ""
        }
    }
}
