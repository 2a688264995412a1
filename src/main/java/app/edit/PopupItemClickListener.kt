/*
 * Handles taps on the items of a popup menu, with id selecting the action. Rotate and flip items
 * close the menu first and then run a task through activity.runWithProgress. Picker and launcher
 * items open their target first and then close the menu. Ids 8 and any unmatched value build a
 * second popup of settings controls. They wire its OK button to PopupConfirmClickListener and its
 * cancel button to PopupDismissClickListener, each with a numeric code tied to that panel.
 */
package app.edit

import android.annotation.SuppressLint
import android.content.Context.LAYOUT_INFLATER_SERVICE
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.evnovia.resizer.MainActivity
import com.evnovia.resizer.R
import java.io.File
import transform.RotateTask
import drawing.DrawPropertiesBinding
import settings.ImageCompressionBinding

class PopupItemClickListener(
    val activity: MainActivity,
    val popupWindow: PopupWindow,
    val id: Int
) : View.OnClickListener {
    /**
     * This constructor only accepts the same three arguments in a different order.
     */
    constructor(popupWindow: PopupWindow, activity: MainActivity, id: Int) : this(activity, popupWindow, id)

    @SuppressLint("SetTextI18n")
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                popupWindow.dismiss()
                // The second argument is the angle in degrees; the third, 1, is passed to
                // RotateTask unchanged.
                activity.runWithProgress(RotateTask(activity, 90, 1))
            }
            1 -> {
                popupWindow.dismiss()
                activity.runWithProgress(RotateTask(activity, 270, 1))
            }
            2 -> {
                popupWindow.dismiss()
                activity.runWithProgress(RotateTask(activity, 180, 1))
            }
            3 -> {
                popupWindow.dismiss()
                // The Boolean chooses which of the two flips FlipTask performs.
                activity.runWithProgress(FlipTask(activity, true))
            }
            4 -> {
                popupWindow.dismiss()
                activity.runWithProgress(FlipTask(activity, false))
            }
            5 -> {
                activity.showEmojiPicker()
                popupWindow.dismiss()
            }
            6 -> {
                activity.showFramePicker()
                popupWindow.dismiss()
            }
            7 -> {
                activity.showSquareProperties()
                popupWindow.dismiss()
            }
            8 -> {
                // The draw tool's icon and the stored overlay type are updated before its settings
                // panel appears.
                activity.binding.overlayMenuBtn.setImageResource(R.drawable.draw)
                activity.savePrefString("selectedOverlayType", "draw")

                val inflater = activity.getSystemService(
                    LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater

                val bind = DrawPropertiesBinding.inflate(inflater, null, false)
                // The saved line colour defaults to "#000000", and Color.parseColor throws on a
                // string it cannot read.
                bind.lineColor.setBackgroundColor(
                    Color.parseColor(activity.getPrefString("drawLineColor", "#000000"))
                )
                bind.lineThicknessSlider.setProgress(
                    activity.getPrefInt("drawLineThickness", 10)
                )

                // The last argument makes the popup focusable. Together with outside touch and the
                // transparent background set below, a tap outside closes it.
                val window = PopupWindow(
                    bind.root,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    true
                )
                window.isOutsideTouchable = true
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.showAtLocation(activity.binding.root, Gravity.CENTER, 0, 0)

                // The draw panel pairs confirm code 4 with dismiss code 8; the compression panel
                // below uses 3 and 7.
                bind.okBtn.setOnClickListener(
                    PopupConfirmClickListener(activity, bind, window, 4)
                )

                bind.cancelBtn.setOnClickListener(
                    PopupDismissClickListener(8, window)
                )
                popupWindow.dismiss()
            }
            9 -> {
                activity.showTextProperties()
                popupWindow.dismiss()
            }
            10 -> {
                // The picker accepts any image MIME type.
                activity.imagePickerLauncher.launch("image/*")
                popupWindow.dismiss()
            }
            11 -> {
                // Export only starts when an image is loaded. The suggested name is
                // pendingFileName unless it is empty, otherwise the last segment of the URI path,
                // so "/x/photo.jpg" gives "photo.jpg".
                if (activity.imageUri != null) {
                    activity.createDocumentLauncher.launch(
                        if (activity.pendingFileName != "") activity.pendingFileName
                        else File(activity.imageUri!!.path).name
                    )
                }
                // The menu closes even when no export was started.
                popupWindow.dismiss()
            }
            else -> {
                // Every id not matched above, negative values included, opens the image
                // compression panel.
                val inflater = activity.getSystemService(
                    LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater

                val bind = ImageCompressionBinding.inflate(inflater, null, false)
                val window = PopupWindow(
                    bind.root,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    true
                )
                window.isOutsideTouchable = true
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.showAtLocation(activity.binding.root, Gravity.CENTER, 0, 0)

                // The slider and its label both start from the activity's current imageQuality.
                // QualitySeekListener receives the binding for later slider changes.
                bind.compressionSlider.setProgress(activity.imageQuality)
                bind.compressionText.text = "image quality: ${activity.imageQuality}"

                bind.okBtn.setOnClickListener(
                    PopupConfirmClickListener(activity, bind, window, 3)
                )

                bind.cancelBtn.setOnClickListener(
                    PopupDismissClickListener(7, window)
                )

                bind.compressionSlider.setOnSeekBarChangeListener(
                    QualitySeekListener(bind)
                )
                popupWindow.dismiss()
            }
        }
    }
}
