/*
 * Runs a single-screen image editor. It loads a working JPEG from a file URI into a zoomable view
 * and lets the user crop, resize, rotate or stamp overlays (emoji, frame, square, text, freehand
 * drawing) on it. saveBitmap compresses a result in memory, then calls prepareOutputFile. That
 * method pushes the current file name onto editHistory and points imageUri at the next numbered
 * file under cacheDir/resized; saveBitmap then writes and redisplays through updateImageView.
 * Popups are built from inflated layouts, and their buttons are handed to listener objects keyed
 * by small integer codes. Style choices live in the shared "preferences" file and are read back
 * when overlay drawables are built. onCreate must set binding first, because nearly every other
 * method reaches views through it.
 */
package com.evnovia.resizer

import a2.f0_2
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.RemoteException
import android.view.Gravity
import android.view.Gravity.CENTER
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.viewbinding.ViewBindings
import com.google.android.gms.ads.AdView
import com.google.android.gms.internal.ads.hl
import com.google.android.gms.internal.ads.nf
import com.google.android.gms.internal.ads.oe
import com.google.android.gms.internal.ads.vr
import databinding.ColorPickerBinding
import databinding.CustomResolutionBinding
import databinding.EditorBinding
import databinding.EmojiPickerBinding
import databinding.FramePickerBinding
import databinding.MainBinding
import databinding.ResizeBinding
import databinding.SquarePropertiesBinding
import app.resizer.tasks.RunnableTask
import app.edit.ActivityResultHandler
import app.edit.BorderListener
import app.edit.BorderResetDismissListener
import app.edit.ColorPickClickListener
import app.edit.CreateDocumentContract
import app.edit.CropDrawTouchListener
import app.edit.CropTask
import edit.InitListener
import app.edit.OverlayLongClickListener
import app.edit.PopupConfirmClickListener
import app.edit.PopupDismissClickListener
import app.edit.PopupItemClickListener
import app.edit.ProgressDismissTask
import edit.ResizeCheckListener
import edit.ResolutionLimits
import app.edit.TextApplyClickListener
import app.edit.TextStyleClickListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.Executors
import java.util.regex.Pattern
import o1.f_2
import y1.h2_2
import y1.i2_2
import y1.j2_2
import y1.r_2
import y1.u2_2

class MainActivity : AppCompatActivity() {
    /**
     * JPEG quality from 0 to 100, handed to Bitmap.compress in saveBitmap. onCreate replaces this
     * default with the saved "imageQuality" preference.
     */
    @JvmField var imageQuality: Int = 90
    /**
     * Holds file names, not paths, of earlier working images, oldest first and newest last.
     * prepareOutputFile appends and trims to 20 entries; undo pops from the end and resolves each
     * name inside cacheDir/resized.
     */
    var editHistory = ArrayList<String>()
    /**
     * The current working image. Methods read it through Uri.path and File, so it holds a
     * file-scheme URI; null means no image is loaded.
     */
    @JvmField var imageUri : Uri? = null
    @JvmField var pendingFileName = ""
    /**
     * Full pixel size of the file behind imageUri, read by a bounds-only decode in
     * updateImageView. It stays the file's real size even when the displayed bitmap is subsampled,
     * and showResizeMenu builds its choices from it.
     */
    var imageWidth = 0
    var imageHeight = 0
    /**
     * Set once in onCreate. Almost every method reads views through it, so calling them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MainBinding
    /**
     * Both launchers are registered when the activity is constructed, as activity-result
     * registration requires. The activity gives each one a distinct key.
     */
    val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ActivityResultHandler(this, 0))

    /**
     * Kept in a property so the launcher lives as long as the activity. Apart from their
     * contracts, the two result handlers differ only in the code argument: 0 for the picker, 1 for
     * document creation.
     */
    val createDocumentLauncher = registerForActivityResult(CreateDocumentContract(), ActivityResultHandler(this, 1))

    companion object {
        // Passed as the flag to CropTask when crop runs with no overlay drawable present.
        const val DEFAULT_FLAG = 0
    }

    /**
     * Compresses first, into memory, so the bitmap is encoded before prepareOutputFile moves
     * imageUri to a new file. If compression throws, editHistory and imageUri are left as they
     * were and only the toast appears.
     */
    fun saveBitmap(bitmap: Bitmap) {
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()

            bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, byteArrayOutputStream)

            // Records the current file name in editHistory and repoints imageUri at the next
            // numbered file, which is why the write below goes to imageUri.
            prepareOutputFile()

            // prepareOutputFile always ends with Uri.fromFile, so a path is present here;
            // FileOutputStream truncates the file if it already exists.
            val fileOutputStream = FileOutputStream(File(imageUri!!.path!!))

            try {
                fileOutputStream.write(byteArrayOutputStream.toByteArray())
            } catch (error: Throwable) {
                // The stream is closed and the error rethrown. Any failure reaches the outer catch
                // and shows the toast.
                fileOutputStream.close()
                throw error
            }
            fileOutputStream.close()

            // Reloads the view from the newly written file; this also hides any crop border and
            // controls.
            updateImageView()
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "failed to save", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Every preference helper uses the same private file, "preferences".
     */
    fun savePrefInt(key: String, value: Int) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getPref call already sees the new value.
        val sharedPref = applicationContext.getSharedPreferences("preferences", MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * A null value is dropped, and any string already stored under the key stays.
     */
    fun savePrefString(key: String, value: String?) {
        if (value == null) return
        val sharedPref = applicationContext.getSharedPreferences("preferences", MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * A key stored under another type makes getInt throw ClassCastException, which is turned into
     * the default here.
     */
    fun getPrefInt(key: String, defaultValue: Int): Int {
        val sharedPref = applicationContext.getSharedPreferences("preferences", MODE_PRIVATE)
        return try {
            sharedPref.getInt(key, defaultValue)
        } catch (e: ClassCastException) {
            defaultValue
        }
    }

    /**
     * A missing key returns defaultValue; a key of another type also falls back to it through the
     * catch.
     */
    fun getPrefString(key: String, defaultValue: String): String {
        val sharedPref = applicationContext.getSharedPreferences("preferences", MODE_PRIVATE)
        return try {
            sharedPref.getString(key, defaultValue).toString()
        } catch (e: ClassCastException) {
            defaultValue
        }
    }

    /**
     * Toggle states are stored as the strings "true" and "false", and a missing key counts as
     * "false". The border drawable is looked up by name among this package's drawables.
     */
    fun updateToggleBorder(button: ImageButton, identifier: String) {
        val state = getPrefString(identifier, "false")
        button.background = ContextCompat.getDrawable(
            applicationContext, resources.getIdentifier(
                if (state == "true") "selected_color_border" else "unselected_color_border", "drawable", applicationContext.packageName)
        )
    }

    /**
     * Any stored value other than "false" flips to "false", and "false" or a missing key flips to
     * "true". The saved string and the background change together, so updateToggleBorder later
     * redraws the same state.
     */
    fun toggleBorderSetting(button: ImageButton, identifier: String) {
        val currentState = getPrefString(identifier, "false")
        val newState: String

        if (currentState == "false") {
            newState = "true"

            savePrefString(identifier, newState)
            button.background = ContextCompat.getDrawable(applicationContext, resources.getIdentifier("selected_color_border", "drawable", applicationContext.packageName))

        } else {
            newState = "false"

            savePrefString(identifier, newState)
            button.background = ContextCompat.getDrawable(applicationContext, resources.getIdentifier("unselected_color_border", "drawable", applicationContext.packageName))
        }
    }

    /**
     * Reuses showCropBorder to place the border, then widens it to the full crop view. Example: a
     * border view 1000 wide with btnW 40 gets left -20 and right 1020, half a handle outside each
     * edge, and likewise vertically with btnH.
     */
    fun startDrawMode() {
        showCropBorder(binding.root)
        binding.cropBorder.setBorderBounds(
            -binding.cropBorder.btnW / 2,
            binding.cropBorder.width + binding.cropBorder.btnW / 2,
            -binding.cropBorder.btnH / 2,
            binding.cropBorder.height + binding.cropBorder.btnH / 2
        )
        // forceLayout only marks the view; the new bounds take effect on the next layout pass.
        binding.cropBorder.forceLayout()

        // set up the paint and canvas used to draw on top of the image
        val border = binding.cropBorder
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
        // saved value must be a color string in the same form as the default.
        val lineColor = Color.parseColor(getPrefString("drawLineColor", "#000000"))
        val lineThickness = getPrefInt("drawLineThickness", 10)
        val lineTransparency = getPrefInt("drawLineTransparency", 0)
        val paint = Paint()
        paint.color = lineColor
        // Transparency is stored inverted: 0 gives alpha 255 (opaque), and 55 gives alpha 200.
        paint.alpha = 255 - lineTransparency
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lineThickness.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.isAntiAlias = true
        paint.isDither = true
        border.borderPaint = paint
        // The mask takes the border child's current size, so that child must already be laid out;
        // Bitmap.createBitmap throws when width or height is 0.
        border.maskBitmap = Bitmap.createBitmap(border.binding.border.width, border.binding.border.height, Bitmap.Config.ARGB_8888)
        border.maskCanvas = Canvas(border.maskBitmap!!)
        // The path starts at the origin. The touch listener receives the border, through which it
        // can reach the borderPaint, maskBitmap, maskCanvas and borderPath set here.
        val path = Path()
        path.moveTo(0f, 0f)
        border.borderPath = path
        border.binding.border.setOnTouchListener(CropDrawTouchListener(border))
    }

    /**
     * Rebuilds the zoom view from imageUri: a single ImageView child decoded from the file, zoom
     * reset to 1, and status text with size and weight. With no image it clears the view instead.
     * Both branches end in the plain toolbar state.
     */
    fun updateImageView() {
        if (imageUri != null) {
            // Resetting the zoom means a new image never opens at the previous image's scale.
            binding.zoomView.scaleFactor = 1f
            binding.zoomView.removeAllViews()
            val layoutParams = FrameLayout.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT
            )
            layoutParams.gravity = CENTER
            val file = File(imageUri!!.path!!)

            val imageView = ImageView(this)
            imageView.layoutParams = layoutParams
            imageView.isClickable = false
            imageView.isFocusable = false
            imageView.adjustViewBounds = true

            val path = file.absolutePath
            val bmOptions = BitmapFactory.Options()

            // The first decode reads only the header into bmOptions, so calculateInSampleSize can
            // pick a factor without allocating pixels.
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, bmOptions)
            bmOptions.inSampleSize = calculateInSampleSize(bmOptions)
            bmOptions.inJustDecodeBounds = false

            // The second decode loads pixels shrunk by inSampleSize, and the ImageView shows this
            // smaller bitmap.
            val bmp: Bitmap = BitmapFactory.decodeFile(path, bmOptions)

            imageView.setImageBitmap(bmp)
            binding.zoomView.addView(imageView)

            // The pixel decode above overwrote bmOptions.outWidth and outHeight with the sampled
            // size. A fresh bounds-only decode therefore supplies the file's full size for
            // imageWidth and imageHeight.
            val tempOptions = BitmapFactory.Options()
            tempOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, tempOptions)

            imageWidth = tempOptions.outWidth
            imageHeight = tempOptions.outHeight

            // Kilobytes use integer division: 1,536,000 bytes shows as 1500 kb, and a file under
            // 1024 bytes shows 0 kb.
            binding.status.text = "${imageWidth}x$imageHeight, ${file.length() / 1024} kb"

            binding.zoomView.visibility = View.VISIBLE
            binding.zoomView.invalidate()
        } else {
            // The transform, including any translation left by panning, is reset only when a child
            // is present, and then the child is removed.
            if (binding.zoomView.childCount > 0) {
                binding.zoomView.scaleFactor = 1f
                binding.zoomView.scaleX = 1f
                binding.zoomView.scaleY = 1f
                binding.zoomView.x = 0f
                binding.zoomView.y = 0f
                binding.zoomView.removeAllViews()
            }

            binding.zoomView.visibility = View.INVISIBLE
            binding.status.text = ""
        }

        // Both branches end here, so any open crop border or overlay controls are dropped whenever
        // the image view is refreshed.
        binding.cropBorder.visibility = View.INVISIBLE
        binding.cropControls.visibility = View.INVISIBLE
        binding.toolbar.visibility = View.VISIBLE
        binding.status.visibility = View.VISIBLE
    }

    /**
     * Leaves the image untouched. It clears the overlay drawable and the border listener, then
     * swaps the crop controls back for the toolbar.
     */
    fun cancel(view: View) {
        if (binding.cropBorder.binding.overlay.foreground != null) {
            binding.cropBorder.binding.overlay.foreground = null
        }

        binding.cropBorder.setUpBorderListener(null)
        binding.cropBorder.visibility = View.INVISIBLE
        binding.cropControls.visibility = View.INVISIBLE
        binding.toolbar.visibility = View.VISIBLE
        binding.status.visibility = View.VISIBLE
    }

    /**
     * The overlay's foreground decides the path. With an overlay drawable present, the
     * RunnableTask with code 6 runs and receives the clicked view; without one, CropTask runs with
     * DEFAULT_FLAG. In both cases the border listener is cleared first.
     */
    fun crop(view: View) {
        binding.cropBorder.setUpBorderListener(null)

        if (binding.cropBorder.binding.overlay.foreground != null) {
            runWithProgress(
                RunnableTask(
                    this, 6,
                    view
                )
            )
        } else {
            runWithProgress(CropTask(this, DEFAULT_FLAG))
        }
    }

    /**
     * Returns 1 when the pixel count fits within the square of resolutions[14]; otherwise it
     * returns a power of two. Example with limit side L and an image 3L by 3L: factor 2 leaves
     * 9L²/4, still above L², and factor 4 leaves 9L²/16, so 4 is returned.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options): Int {
        val height: Int = options.outHeight
        val width: Int = options.outWidth
        var inSampleSize = 1

        // Only the pixel product is compared, so a long, thin image under the pixel budget is
        // decoded at full size even if one side exceeds L.
        if (width * height > ResolutionLimits.resolutions[14] * ResolutionLimits.resolutions[14]) {
            // Find the smallest power of 2 that brings the pixel count within the limit
            Toast.makeText(applicationContext, "scaling down", Toast.LENGTH_SHORT).show()
            inSampleSize = 2
            // The count is divided by inSampleSize squared because BitmapFactory divides both
            // width and height by that factor.
            while (width * height / (inSampleSize * inSampleSize) > ResolutionLimits.resolutions[14] * ResolutionLimits.resolutions[14]) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Builds the binding by hand and restores the overlay button icon and JPEG quality from
     * preferences. It also opens an image shared into the app. Then it either hides the toolbar
     * and requests INTERNET, or runs the ads setup and loads the banner.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_main, null, false)
        // bind the views of the main layout
        binding = run {
            // missingId always holds the id currently being looked up, so when a lookup fails the
            // exception names the first missing view in this order.
            var missingId = R.id.adView
            val adView = ViewBindings.findChildViewById(view, R.id.adView) as AdView?
            if (adView != null) {
                missingId = R.id.adViewContainer
                if (ViewBindings.findChildViewById(view, R.id.adViewContainer) as LinearLayout? != null) {
                    missingId = R.id.cropBorder
                    val cropBorder = ViewBindings.findChildViewById(view, R.id.cropBorder) as CropBorderView?
                    if (cropBorder != null) {
                        missingId = R.id.cropControls
                        val cropControls = ViewBindings.findChildViewById(view, R.id.cropControls) as LinearLayout?
                        if (cropControls != null) {
                            missingId = R.id.fileMenuBtn
                            val fileMenuBtn = ViewBindings.findChildViewById(view, R.id.fileMenuBtn) as ImageButton?
                            if (fileMenuBtn != null) {
                                missingId = R.id.imageLayersContainer
                                val imageLayersContainer = ViewBindings.findChildViewById(view, R.id.imageLayersContainer) as ConstraintLayout?
                                if (imageLayersContainer != null) {
                                    // The root view serves both as the binding's root and as
                                    // mainLayout, which every popup uses as its parent window.
                                    val mainLayout = view as ConstraintLayout
                                    missingId = R.id.overlayMenuBtn
                                    val overlayMenuBtn = ViewBindings.findChildViewById(view, R.id.overlayMenuBtn) as ImageButton?
                                    if (overlayMenuBtn != null) {
                                        missingId = R.id.status
                                        val status = ViewBindings.findChildViewById(view, R.id.status) as TextView?
                                        if (status != null) {
                                            missingId = R.id.statusbar
                                            if (ViewBindings.findChildViewById(view, R.id.statusbar) as ConstraintLayout? != null) {
                                                missingId = R.id.toolbar
                                                val toolbar = ViewBindings.findChildViewById(view, R.id.toolbar) as LinearLayout?
                                                if (toolbar != null) {
                                                    missingId = R.id.zoomView
                                                    val zoomView = ViewBindings.findChildViewById(view, R.id.zoomView) as ZoomView?
                                                    if (zoomView != null) {
                                                        return@run MainBinding(mainLayout, adView, cropBorder, cropControls, fileMenuBtn,
                                                            imageLayersContainer, mainLayout, overlayMenuBtn, status, toolbar, zoomView)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        setContentView(binding.root)
        binding.zoomView.setCropBorder(binding.cropBorder)
        binding.overlayMenuBtn.setOnLongClickListener(OverlayLongClickListener(this))
        val sharedPref = applicationContext.getSharedPreferences("preferences", MODE_PRIVATE)

        // Reads the preferences file directly, like getPrefInt but without its ClassCastException
        // fallback.
        imageQuality = sharedPref.getInt("imageQuality", 90)

        // Restores the icon for the last chosen overlay type; a missing or unknown value leaves
        // the layout's own icon.
        when (sharedPref.getString("selectedOverlayType", "emoji")) {
            "emoji" -> binding.overlayMenuBtn.setImageResource(R.drawable.smiley)
            "draw" -> binding.overlayMenuBtn.setImageResource(R.drawable.draw)
            "square" -> binding.overlayMenuBtn.setImageResource(R.drawable.square)
            "text" -> binding.overlayMenuBtn.setImageResource(R.drawable.text)
            "frame" -> binding.overlayMenuBtn.setImageResource(R.drawable.heart)
        }

        // The layout carries its own toolbar, so the framework action bar is hidden when it is
        // showing.
        val actionBar = supportActionBar
        if (actionBar != null) {
            if (actionBar.isShowing) {
                actionBar.hide()
            }
        }

        val action = intent?.action

        // Only ACTION_SEND with an image MIME type and a Uri in EXTRA_STREAM is handled here. The
        // RunnableTask with code 7 then runs at once on this thread, with that Uri.
        if (Intent.ACTION_SEND == action && intent.type?.startsWith("image/") == true) {
            val uri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri

            if (uri != null) {
                val runnable = RunnableTask(
                    this, 7,
                    uri
                )

                runnable.run()
            }
        }

        // Without the permission, the toolbar stays hidden until onRequestPermissionsResult sees
        // request code 3 granted. The ads setup and banner load in the else branch are then
        // skipped for this onCreate.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            binding.toolbar.visibility = View.INVISIBLE
            requestPermissions(
                arrayOf(Manifest.permission.INTERNET),
                3
            )
        } else {
            // initialize the mobile ads SDK
            val initializer = InitListener()
            val state = j2_2.c()
            // The flag is set under the first lock and acted on after that lock is released. The
            // second lock and the setup steps below therefore run only on the call that set the
            // flag here.
            var initializeNow = false
            synchronized(state.a) {
                if (state.c) {
                    state.b.add(initializer)
                } else if (!state.d) {
                    state.c = true
                    state.b.add(initializer)
                    initializeNow = true
                } else {
                    state.b(initializer)
                }
            }
            if (initializeNow) {
                synchronized(state.e) {
                    try {
                        state.a(this)
                        state.f.u1(i2_2(state))
                        state.f.X1(hl())
                        val config = state.g
                        if (config.a != -1 || config.b != -1) {
                            try {
                                state.f.m1(u2_2(config))
                            } catch (e: RemoteException) {
                                f0_2.h("Unable to set request configuration parcel.", e)
                            }
                        }
                    } catch (e2: RemoteException) {
                        f0_2.k("MobileAdsSettingManager initialization failed", e2)
                    }
                    oe.a(this)
                    // Two flag checks choose where the final step runs, on one of two executors;
                    // when neither check holds, it runs here on the calling thread.
                    if (nf.a.k() as Boolean && r_2.d.c.a(oe.N8) as Boolean) {
                        f0_2.e("Initializing on bg thread")
                        vr.a.execute(h2_2(state, this, 0))
                    } else if (nf.b.k() as Boolean && r_2.d.c.a(oe.N8) as Boolean) {
                        vr.b.execute(h2_2(state, this, 1))
                    } else {
                        f0_2.e("Initializing on calling thread")
                        state.e(this)
                    }
                }
            }

            binding.adView.a(
                r1.f_2(
                    f_2(14)
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // remove the cached edit history
        val dir = applicationContext.cacheDir
        // deleteRecursively removes the whole cache directory, including cacheDir/resized, so no
        // editHistory name can be resolved after this.
        dir.deleteRecursively()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults)

        // Any other request code, an empty result from a cancelled dialog, or a denial leaves the
        // toolbar hidden.
        if (requestCode == 3 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            binding.toolbar.visibility = View.VISIBLE
        }
    }

    /**
     * The type and icon are saved as the picker opens, before the user confirms, so cancelling
     * still leaves frame as the selected overlay type.
     */
    fun showFramePicker() {
        binding.overlayMenuBtn.setImageResource(R.drawable.heart)
        savePrefString("selectedOverlayType", "frame")
        val frameBinding = FramePickerBinding.bind((getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.frame_picker, null, false))
        // The first entry of the frames array is the default, and its string is also the drawable
        // name that showOverlay looks up.
        val defaultFrame = resources.getStringArray(R.array.frames)[0]
        val selectedFrame = getPrefString("selectedFrame", defaultFrame)
        val framePicker = frameBinding.framePicker

        // Each child of the frames container must be a LinearLayout row, and each cell must carry
        // a String tag; otherwise the casts throw. The cell matching the saved name gets the
        // highlight border, and every other cell's background is cleared.
        if (selectedFrame != "") {
            val rows = framePicker.binding.frames.children.iterator()
            while (rows.hasNext()) {
                val linearLayout = rows.next() as LinearLayout
                val children = linearLayout.children.iterator()
                while (children.hasNext()) {
                    val child = children.next()
                    val tag = child.tag as String
                    child.background = if (tag == selectedFrame) {
                        ContextCompat.getDrawable(framePicker.context, R.drawable.selected_frame_border)
                    } else {
                        null
                    }
                }
            }
            // Seeds the picker's own selection with the saved choice, matching the highlighted
            // cell.
            framePicker.selectedFrame = selectedFrame
        }

        // The popup is focusable and closes on outside touches. A transparent background drawable
        // is set so the layout's own look shows through.
        val popupWindow = PopupWindow(framePicker, WRAP_CONTENT, WRAP_CONTENT, true)
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.showAtLocation(binding.mainLayout, CENTER, 0, 0)

        // The frame picker passes 2 to the confirm listener and 4 to the dismiss listener; the
        // emoji and square pickers pass other codes to the same classes.
        frameBinding.okBtn.setOnClickListener(PopupConfirmClickListener(this, frameBinding, popupWindow, 2))

        frameBinding.cancelBtn.setOnClickListener(PopupDismissClickListener(4, popupWindow))
    }

    /**
     * Follows the same flow as showFramePicker, but highlights with selected_color_border and also
     * restores the transparency slider.
     */
    fun showEmojiPicker() {
        binding.overlayMenuBtn.setImageResource(R.drawable.smiley)
        savePrefString("selectedOverlayType", "emoji")
        val emojiBinding = EmojiPickerBinding.bind((getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.emoji_picker, null, false))
        val defaultEmoji = resources.getStringArray(R.array.emoji)[0]
        val selectedEmoji = getPrefString("selectedEmoji", defaultEmoji)
        val emojiPicker = emojiBinding.emojiPicker

        if (selectedEmoji != "") {
            val rows = emojiPicker.binding.emojis.children.iterator()
            while (rows.hasNext()) {
                val linearLayout = rows.next() as LinearLayout
                val children = linearLayout.children.iterator()
                while (children.hasNext()) {
                    val child = children.next()
                    val tag = child.tag as String
                    child.background = if (tag == selectedEmoji) {
                        ContextCompat.getDrawable(emojiPicker.context, R.drawable.selected_color_border)
                    } else {
                        null
                    }
                }
            }
            emojiPicker.selectedEmoji = selectedEmoji
        }

        // The slider holds the stored transparency, where 0 means opaque, matching the
        // 255-minus-value alpha used in showOverlay.
        emojiBinding.transparencySlider.progress = getPrefInt("emojiTransparency", 0)

        val popupWindow = PopupWindow(emojiPicker, WRAP_CONTENT, WRAP_CONTENT, true)
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.showAtLocation(binding.mainLayout, CENTER, 0, 0)

        emojiBinding.okBtn.setOnClickListener(PopupConfirmClickListener(this, emojiBinding, popupWindow, 0))

        emojiBinding.cancelBtn.setOnClickListener(PopupDismissClickListener(1, popupWindow))
    }

    /**
     * Binds the square layout by hand and loads stroke color, fill color, thickness and corner
     * radius from preferences. It shows the popup with confirm code 1 and dismiss code 3; a
     * missing view throws naming its id.
     */
    fun showSquareProperties() {
        binding.overlayMenuBtn.setImageResource(R.drawable.square)
        savePrefString("selectedOverlayType", "square")
        val view = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.overlay_square_properties, null, false)
        var missingId = R.id.cancelBtn
        val cancelBtn = ViewBindings.findChildViewById(view, R.id.cancelBtn) as Button?
        if (cancelBtn != null) {
            missingId = R.id.cornerRadiusSlider
            val cornerRadiusSlider = ViewBindings.findChildViewById(view, R.id.cornerRadiusSlider) as SeekBar?
            if (cornerRadiusSlider != null) {
                missingId = R.id.cornerRadiusText
                if (ViewBindings.findChildViewById(view, R.id.cornerRadiusText) as AppCompatTextView? != null) {
                    missingId = R.id.fillColor
                    val fillColor = ViewBindings.findChildViewById(view, R.id.fillColor) as ImageButton?
                    if (fillColor != null) {
                        missingId = R.id.fillColorFrame
                        val fillColorFrame = ViewBindings.findChildViewById(view, R.id.fillColorFrame) as FrameLayout?
                        if (fillColorFrame != null) {
                            missingId = R.id.fillColorText
                            if (ViewBindings.findChildViewById(view, R.id.fillColorText) as AppCompatTextView? != null) {
                                missingId = R.id.lineColor
                                val lineColor = ViewBindings.findChildViewById(view, R.id.lineColor) as ImageButton?
                                if (lineColor != null) {
                                    missingId = R.id.lineColorFrame
                                    val lineColorFrame = ViewBindings.findChildViewById(view, R.id.lineColorFrame) as FrameLayout?
                                    if (lineColorFrame != null) {
                                        missingId = R.id.lineColorText
                                        val lineColorText = ViewBindings.findChildViewById(view, R.id.lineColorText) as AppCompatTextView?
                                        if (lineColorText != null) {
                                            missingId = R.id.lineThicknessSlider
                                            val lineThicknessSlider = ViewBindings.findChildViewById(view, R.id.lineThicknessSlider) as SeekBar?
                                            if (lineThicknessSlider != null) {
                                                missingId = R.id.lineThicknessText
                                                val lineThicknessText = ViewBindings.findChildViewById(view, R.id.lineThicknessText) as AppCompatTextView?
                                                if (lineThicknessText != null) {
                                                    missingId = R.id.okBtn
                                                    val okBtn = ViewBindings.findChildViewById(view, R.id.okBtn) as Button?
                                                    if (okBtn != null) {
                                                        val squareLayout = view as ConstraintLayout
                                                        val squareBinding = SquarePropertiesBinding(squareLayout, cancelBtn, cornerRadiusSlider, fillColor,
                                                            fillColorFrame, lineColor, lineColorFrame, lineColorText, lineThicknessSlider,
                                                            lineThicknessText, okBtn)

                                                        // These defaults match createSquareDrawable's, so
                                                        // the swatches show what the drawable will use even
                                                        // before anything is saved.
                                                        lineColor.setBackgroundColor(Color.parseColor(getPrefString("lineColor", "#FF0000")))
                                                        fillColor.setBackgroundColor(Color.parseColor(getPrefString("fillColor", "#FFFFFF")))
                                                        lineThicknessSlider.progress = getPrefInt("lineThickness", 10)
                                                        // The slider starts at the stored radius, which
                                                        // createSquareDrawable multiplies by its scale.
                                                        cornerRadiusSlider.progress = getPrefInt("cornerRadius", 0)

                                                        val popupWindow = PopupWindow(squareLayout, WRAP_CONTENT, WRAP_CONTENT, true)
                                                        popupWindow.isOutsideTouchable = true
                                                        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                                        popupWindow.showAtLocation(binding.mainLayout, CENTER, 0, 0)

                                                        okBtn.setOnClickListener(PopupConfirmClickListener(this, squareBinding, popupWindow, 1))

                                                        cancelBtn.setOnClickListener(PopupDismissClickListener(3, popupWindow))
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Opens the text editor popup. Whether it edits an existing text overlay is decided before the
     * type is overwritten below.
     */
    fun showTextProperties() {
        // True only when text was already the selected type and the crop controls are showing. In
        // that case the saved text is loaded into the input, and the apply listener is told this
        // is an edit.
        val textEditOperation: Boolean = getPrefString("selectedOverlayType", "emoji") == "text" && binding.cropControls.visibility == View.VISIBLE
        binding.overlayMenuBtn.setImageResource(R.drawable.text)
        savePrefString("selectedOverlayType", "text")

        val view = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.overlay_text_properties, null, false)
        var missingId = R.id.bold
        val bold = ViewBindings.findChildViewById(view, R.id.bold) as ImageButton?
        if (bold != null) {
            missingId = R.id.cancelBtn
            val cancelBtn = ViewBindings.findChildViewById(view, R.id.cancelBtn) as Button?
            if (cancelBtn != null) {
                missingId = R.id.formatOptions
                val formatOptions = ViewBindings.findChildViewById(view, R.id.formatOptions) as LinearLayout?
                if (formatOptions != null) {
                    missingId = R.id.italic
                    val italic = ViewBindings.findChildViewById(view, R.id.italic) as ImageButton?
                    if (italic != null) {
                        missingId = R.id.okBtn
                        val okBtn = ViewBindings.findChildViewById(view, R.id.okBtn) as Button?
                        if (okBtn != null) {
                            missingId = R.id.textColor
                            val textColor = ViewBindings.findChildViewById(view, R.id.textColor) as ImageButton?
                            if (textColor != null) {
                                missingId = R.id.textColorFrame
                                val textColorFrame = ViewBindings.findChildViewById(view, R.id.textColorFrame) as FrameLayout?
                                if (textColorFrame != null) {
                                    missingId = R.id.textInput
                                    val textInput = ViewBindings.findChildViewById(view, R.id.textInput) as EditText?
                                    if (textInput != null) {
                                        val textBinding = EditorBinding(view as ConstraintLayout, bold, cancelBtn, formatOptions, italic,
                                            okBtn, textColor, textColorFrame, textInput)

                                        textBinding.textColor.setBackgroundColor(Color.parseColor(getPrefString("textColor", "#000000")))
                                        updateToggleBorder(bold, "textBold")
                                        // The italic control's border follows the "textItalic"
                                        // string, as bold's follows "textBold".
                                        updateToggleBorder(textBinding.italic as ImageButton, "textItalic")
                                        // The input previews the current bold and italic choice,
                                        // using the same style getTextStyle gives the rendered
                                        // overlay.
                                        textBinding.textInput.setTypeface(null, getTextStyle())

                                        if (textEditOperation) {
                                            textBinding.textInput.setText(getPrefString("text", ""))
                                        }

                                        val popupWindow = PopupWindow(textBinding.root, WRAP_CONTENT, WRAP_CONTENT, true)
                                        popupWindow.isOutsideTouchable = true
                                        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                        popupWindow.showAtLocation(binding.mainLayout, CENTER, 0, 0)

                                        okBtn.setOnClickListener(TextApplyClickListener(this, textBinding, popupWindow, textEditOperation))
                                        cancelBtn.setOnClickListener(PopupDismissClickListener(6, popupWindow))
                                        // The style listeners take 0 for bold and 1 for italic;
                                        // both receive the whole binding.
                                        bold.setOnClickListener(TextStyleClickListener(this, textBinding, 0))
                                        textBinding.italic.setOnClickListener(TextStyleClickListener(this, textBinding, 1))
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Builds the square overlay as two layers: a filled rounded rectangle below, and a transparent
     * rectangle with the colored stroke on top. scale turns stored sizes into drawable pixels;
     * showOverlay passes 1.0.
     */
    fun createSquareDrawable(scale: Float): LayerDrawable {
        val color = Color.parseColor(getPrefString("lineColor", "#FF0000"))
        val fillColor = Color.parseColor(getPrefString("fillColor", "#FFFFFF"))
        val lineOpacity = 255 - getPrefInt("lineTransparency", 0)
        // Fill transparency defaults to 255, so an unsaved fill has opacity 0 and the square
        // starts as an outline only.
        val fillOpacity = 255 - getPrefInt("fillTransparency", 255)
        // Example: thickness 10 at scale 2 gives a 20 px stroke; the product is truncated to a
        // whole pixel.
        val lineWidth = (getPrefInt("lineThickness", 10) * scale).toInt()
        val drawableRadius = getPrefInt("cornerRadius", 0) * scale
        // The fill's corners are shrunk by half the stroke width. With radius 60 and stroke 20 the
        // fill radius is 50. lineWidth / 2 is integer division, and any result of 0 or less
        // becomes 0.
        val fillRadius = if (drawableRadius - lineWidth / 2 > 0f) drawableRadius - lineWidth / 2 else 0f
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable.cornerRadii = floatArrayOf(fillRadius, fillRadius, fillRadius, fillRadius, fillRadius, fillRadius, fillRadius, fillRadius)
        // Only the alpha of the stored fill color is replaced; its red, green and blue are kept.
        // The stroke below does the same with the line color.
        backgroundDrawable.setColor(Color.argb(fillOpacity, Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)))
        backgroundDrawable.setStroke(lineWidth * 2, Color.TRANSPARENT)
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.RECTANGLE
        shapeDrawable.cornerRadii = floatArrayOf(drawableRadius, drawableRadius, drawableRadius, drawableRadius, drawableRadius, drawableRadius, drawableRadius, drawableRadius)
        shapeDrawable.setColor(Color.TRANSPARENT)
        shapeDrawable.setStroke(lineWidth, Color.argb(lineOpacity, Color.red(color), Color.green(color), Color.blue(color)))
        return LayerDrawable(arrayOf(backgroundDrawable, shapeDrawable))
    }

    /**
     * Renders the saved text into a bitmap exactly textBoxWidth wide, sizing the font so the
     * text's ink width fills it. The bitmap height follows the font's full line height at that
     * size.
     */
    fun createTextDrawable(
        textBoxWidth: Int,
        textBoxHeight: Int,
    ): BitmapDrawable {
        val text = getPrefString("text", "")
        val textPaint = Paint().apply {
            style = Paint.Style.FILL
            textSize = 100f
            color = Color.parseColor(getPrefString("textColor", "#000000"))
            alpha = 255 - getPrefInt("textTransparency", 0)
            textAlign = Paint.Align.LEFT
            isAntiAlias = true
            typeface = Typeface.create(Typeface.DEFAULT, getTextStyle())
        }

        val bounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)
        // Text width grows linearly with size: text 400 px wide at size 100 in an 800 px box
        // becomes size 200. The second measurement refreshes bounds for the new size.
        textPaint.textSize = 100f * textBoxWidth / bounds.width()
        textPaint.getTextBounds(text, 0, text.length, bounds)

        // The height spans fontMetrics from top to bottom so ascenders and descenders fit; the
        // float is truncated to whole pixels.
        val textBitmap = Bitmap.createBitmap(textBoxWidth, (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(textBitmap)
        // width / 2 minus exactCenterX equals minus bounds.left, so the first ink pixel lands at x
        // 0; for example, bounds.left 6 gives startX -6. Drawing at minus top places the baseline
        // low enough for the tallest glyphs.
        val startX = bounds.width() / 2f - bounds.exactCenterX()
        canvas.drawText(text, startX, -textPaint.fontMetrics.top, textPaint)

        val desiredTextHeight = (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top)
        val scaleFactor = textBoxHeight / desiredTextHeight
        canvas.scale(1f, scaleFactor)

        return BitmapDrawable(resources, textBitmap)
    }

    /**
     * Combines the two toggle strings into a Typeface style. A missing key counts as "false", so
     * with nothing saved the style is NORMAL.
     */
    fun getTextStyle(): Int {
        return if (getPrefString("textBold", "false") == "true" && getPrefString("textItalic", "false") == "true") {
            Typeface.BOLD_ITALIC
        } else if (getPrefString("textBold", "false") == "true" && getPrefString("textItalic", "false") == "false") {
            Typeface.BOLD
        } else if (getPrefString("textBold", "false") == "false" && getPrefString("textItalic", "false") == "true") {
            Typeface.ITALIC
        } else {
            Typeface.NORMAL
        }
    }

    /**
     * Loads the stored color and transparency for the target named by the clicked view's tag:
     * "line", "fill", "text" or "draw". Any other tag leaves the picker at its own defaults. The
     * clicked view is passed on to ColorPickClickListener together with the popup.
     */
    fun showColorPicker(view: View) {
        val colorBinding = ColorPickerBinding.bind((getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.color_picker, null, false))

        if (view.tag == "line") {
            colorBinding.colorPicker.setColor(getPrefString("lineColor", "#FF0000"))
            colorBinding.transparencySlider.progress = getPrefInt("lineTransparency", 0)
        } else if (view.tag == "fill") {
            colorBinding.colorPicker.setColor(getPrefString("fillColor", "#FFFFFF"))
            // Fill transparency defaults to 255, fully see-through, matching createSquareDrawable.
            colorBinding.transparencySlider.progress = getPrefInt("fillTransparency", 255)
        } else if (view.tag == "text") {
            colorBinding.colorPicker.setColor(getPrefString("textColor", "#000000"))
            colorBinding.transparencySlider.progress = getPrefInt("textTransparency", 0)
        } else if (view.tag == "draw") {
            colorBinding.colorPicker.setColor(getPrefString("drawLineColor", "#000000"))
            colorBinding.transparencySlider.progress = getPrefInt("drawLineTransparency", 0)
        }

        val popupWindow = PopupWindow(colorBinding.colorPicker, WRAP_CONTENT, WRAP_CONTENT, true)
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.showAtLocation(binding.mainLayout, CENTER, 0, 0)

        colorBinding.okBtn.setOnClickListener(ColorPickClickListener(view, colorBinding, this, popupWindow))

        colorBinding.cancelBtn.setOnClickListener(PopupDismissClickListener(2, popupWindow))
    }

    /**
     * Does nothing without a loaded image and an ImageView child in the zoom view. Otherwise it
     * passes the image's layout edges and its on-screen scaled rectangle to the border, places a
     * starting box, and swaps the toolbar for the crop controls.
     */
    fun showCropBorder(view: View?) {
        if ((imageUri != null) && (binding.zoomView.childCount > 0)) {
            val imageView = binding.zoomView.children.first() as ImageView

            // The toast appears only when both sides are under 3 px; if just one side is that
            // small, the border is still shown.
            if ((imageView.width < 3) && (imageView.height < 3)) {
                Toast.makeText(applicationContext, "image is too small", Toast.LENGTH_SHORT).show()
            }
            else {
                val left = binding.zoomView.left
                val right = binding.zoomView.right
                val top = binding.zoomView.top
                val bottom = binding.zoomView.bottom

                binding.cropBorder.setImgL(imageView.left)
                binding.cropBorder.setImgR(imageView.right)
                binding.cropBorder.setImgT(imageView.top)
                binding.cropBorder.setImgB(imageView.bottom)

                // The starting box is centered in the zoom view, reaching two handle widths left
                // and right and two handle heights up and down. Example: a zoom view from 0 to
                // 1000 with btnW 50 gives left 400 and right 600.
                binding.cropBorder.setBorderBounds((right - left) / 2 + left - binding.cropBorder.btnW * 2, (right - left) / 2 + left + binding.cropBorder.btnW * 2, (bottom - top) / 2 + top - binding.cropBorder.btnH * 2, (bottom - top) / 2 + top + binding.cropBorder.btnH * 2)

                // Zoom scales the image about its center, so each edge moves out by half of width
                // times (scale minus 1). Example: a 600 px image at scale 2 with no offsets spans
                // -300 to 900.
                binding.cropBorder.setImageBounds(
                    (binding.zoomView.x + imageView.x + (imageView.width - imageView.width * binding.zoomView.scaleFactor) / 2).toInt(),
                    (binding.zoomView.x + imageView.x + (imageView.width + imageView.width * binding.zoomView.scaleFactor) / 2).toInt(),
                    (binding.zoomView.y + imageView.y + (imageView.height - imageView.height * binding.zoomView.scaleFactor) / 2).toInt(),
                    (binding.zoomView.y + imageView.y + (imageView.height + imageView.height * binding.zoomView.scaleFactor) / 2).toInt()
                )

                binding.cropBorder.visibility = View.VISIBLE
                binding.cropControls.visibility = View.VISIBLE
                binding.toolbar.visibility = View.INVISIBLE
                binding.status.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Shows the overlay type chosen in preferences. For emoji, square and frame, the border is
     * placed and given a listener only when the crop controls are not already visible; otherwise
     * only the drawable is swapped and the box keeps its place. Text opens the text popup, draw
     * starts draw mode, and any other value does nothing.
     */
    fun showOverlay(view: View?) {
        when (getPrefString("selectedOverlayType", "emoji")) {
            "emoji" -> {
                // The type test repeats the branch's own match, so in effect only the controls'
                // visibility decides.
                if (!(getPrefString("selectedOverlayType", "emoji") == "emoji" &&
                            binding.cropControls.visibility == View.VISIBLE)) {
                    showCropBorder(view) // show crop border for the overlay
                    binding.cropBorder.forceLayout()
                    binding.cropBorder.setUpBorderListener(BorderListener(1, this))
                }

                // The saved emoji name, or the first entry of the emoji array, is used as a
                // drawable name in this package.
                val emojiDrawable = ContextCompat.getDrawable(applicationContext, resources.getIdentifier(getPrefString("selectedEmoji", resources.getStringArray(R.array.emoji)[0]), "drawable", applicationContext.packageName))

                // The drawable's alpha is 255 minus the stored emoji transparency, so 0 means
                // opaque.
                emojiDrawable?.alpha = 255 - getPrefInt("emojiTransparency", 0)

                binding.cropBorder.binding.overlay.foreground = emojiDrawable
            }
            "square" -> {
                if (!(getPrefString("selectedOverlayType", "emoji") == "square" &&
                            binding.cropControls.visibility == View.VISIBLE)) {
                    showCropBorder(view) // show crop border for the overlay
                    binding.cropBorder.forceLayout()
                    // The border listener codes are 1 for emoji, 2 for frame and 3 for square.
                    binding.cropBorder.setUpBorderListener(BorderListener(3, this))
                }

                binding.cropBorder.binding.overlay.foreground = createSquareDrawable(1.0f)
            }
            "frame" -> {
                if (!(getPrefString("selectedOverlayType", "emoji") == "frame" &&
                            binding.cropControls.visibility == View.VISIBLE)) {
                    showCropBorder(view) // show crop border for the overlay
                    binding.cropBorder.forceLayout()
                    binding.cropBorder.setUpBorderListener(BorderListener(2, this))
                }

                binding.cropBorder.binding.overlay.foreground = ContextCompat.getDrawable(
                    applicationContext, resources.getIdentifier(
                        getPrefString("selectedFrame", resources.getStringArray(R.array.frames)[0]),
                        "drawable",
                        applicationContext.packageName))
            }
            "text" -> {
                showTextProperties()
            }
            "draw" -> {
                startDrawMode()
            }
        }
    }

    /**
     * Does nothing without an image. It lists each preset resolution smaller than the image's long
     * side, then adds a custom option whose input panel stays hidden until selected.
     */
    fun showResizeMenu(view: View) {
        if (imageUri != null) {
            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val resizeView = inflater.inflate(R.layout.resize, null, false)
            var missingId = R.id.cancelBtn
            val cancelBtn = ViewBindings.findChildViewById(resizeView, R.id.cancelBtn) as Button?
            if (cancelBtn != null) {
                missingId = R.id.optionsContainer
                val optionsContainer = ViewBindings.findChildViewById(resizeView, R.id.optionsContainer) as ScrollView?
                if (optionsContainer != null) {
                    missingId = R.id.resizeBtn
                    val resizeBtn = ViewBindings.findChildViewById(resizeView, R.id.resizeBtn) as Button?
                    if (resizeBtn != null) {
                        missingId = R.id.resizeOptions
                        val resizeOptions = ViewBindings.findChildViewById(resizeView, R.id.resizeOptions) as RadioGroup?
                        if (resizeOptions != null) {
                            val resizeBinding = ResizeBinding(resizeView as ConstraintLayout, cancelBtn, optionsContainer, resizeBtn, resizeOptions)

                            // Example: 4000 by 3000 gives short side 3000, long side 4000 and
                            // ratio 0.75.
                            val shortSide: Int = if (imageWidth < imageHeight) imageWidth else imageHeight
                            val longSide: Int = if (imageWidth < imageHeight) imageHeight else imageWidth
                            val ratio = shortSide.toFloat() / longSide.toFloat()

                            // Presets are offered only when the long side exceeds the first
                            // preset; otherwise only the custom option appears.
                            if (longSide > ResolutionLimits.resolutions[0]) {
                                // Walks at most the first 15 presets and stops at the first one
                                // not smaller than the long side. Each button's id is the preset
                                // value itself, so the checked id carries the target long side.
                                // With ratio 0.75, preset 1024 is labelled 1024x768; the label
                                // always puts the long side first, whatever the orientation.
                                for (i in 0..14) {
                                    if (ResolutionLimits.resolutions[i] >= longSide) {
                                        break
                                    }
                                    val radioButton = RadioButton(this)
                                    radioButton.text = "${ResolutionLimits.resolutions[i]}x${(ResolutionLimits.resolutions[i] * ratio).toInt()}"
                                    radioButton.id = ResolutionLimits.resolutions[i]
                                    resizeOptions.addView(radioButton)
                                }
                            }

                            val customButton = RadioButton(this)

                            customButton.text = "custom resolution"
                            // Id 0 sets the custom choice apart from the preset-valued ids.
                            customButton.id = 0
                            resizeOptions.addView(customButton)

                            val customResolutionBinding = CustomResolutionBinding.bind(inflater.inflate(R.layout.custom_resolution, null, false))

                            // The inputs start at the current full size, with the cursor placed
                            // after the digits.
                            val userInputWidth = imageWidth.toString()
                            val userInputHeight = imageHeight.toString()

                            customResolutionBinding.widthInput.setText(userInputWidth)
                            customResolutionBinding.heightInput.setText(userInputHeight)

                            customResolutionBinding.widthInput.setSelection(customResolutionBinding.widthInput.text.length)
                            customResolutionBinding.heightInput.setSelection(customResolutionBinding.heightInput.text.length)

                            // The panel gets width divided by height as its ratio; 4000 by 3000
                            // gives about 1.333.
                            customResolutionBinding.customResolution.setAutoRatio(imageWidth.toFloat() / imageHeight.toFloat())
                            customResolutionBinding.customResolution.visibility = View.GONE

                            // The custom panel is added inside the radio group, after the custom
                            // button.
                            resizeOptions.addView(customResolutionBinding.customResolution)

                            val popupWindow = PopupWindow(resizeBinding.root, WRAP_CONTENT, WRAP_CONTENT, true)
                            popupWindow.isOutsideTouchable = true
                            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            popupWindow.showAtLocation(binding.mainLayout, CENTER, 0, 0)

                            resizeBinding.resizeBtn.setOnClickListener(ColorPickClickListener(resizeBinding, popupWindow, this, customResolutionBinding))
                            resizeBinding.cancelBtn.setOnClickListener(PopupDismissClickListener(5, popupWindow))

                            resizeOptions.setOnCheckedChangeListener(ResizeCheckListener(customResolutionBinding, resizeBinding))
                            return
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + resizeView.resources.getResourceName(missingId))
        }
    }

    /**
     * Does nothing without an image. The five actions share PopupItemClickListener, with codes 0
     * clockwise, 1 counterclockwise, 2 for 180, 3 vertical flip and 4 horizontal flip; cancel uses
     * dismiss code 0.
     */
    fun showRotateMenu(view: View) {
        if (imageUri != null) {
            val rotateView = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.rotate, null, false)
            var missingId = R.id.cancelBtn
            val cancelBtn = ViewBindings.findChildViewById(rotateView, R.id.cancelBtn) as Button?
            if (cancelBtn != null) {
                missingId = R.id.clockwise
                val clockwise = ViewBindings.findChildViewById(rotateView, R.id.clockwise) as ImageButton?
                if (clockwise != null) {
                    missingId = R.id.counterclockwise
                    val counterclockwise = ViewBindings.findChildViewById(rotateView, R.id.counterclockwise) as ImageButton?
                    if (counterclockwise != null) {
                        missingId = R.id.flipH
                        val flipH = ViewBindings.findChildViewById(rotateView, R.id.flipH) as ImageButton?
                        if (flipH != null) {
                            missingId = R.id.flipV
                            val flipV = ViewBindings.findChildViewById(rotateView, R.id.flipV) as ImageButton?
                            if (flipV != null) {
                                missingId = R.id.one80
                                val one80 = ViewBindings.findChildViewById(rotateView, R.id.one80) as ImageButton?
                                if (one80 != null) {
                                    val popupWindow = PopupWindow(rotateView as ConstraintLayout, WRAP_CONTENT, WRAP_CONTENT, true)
                                    popupWindow.isOutsideTouchable = true
                                    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    popupWindow.showAtLocation(binding.mainLayout, CENTER, 0, 0)

                                    clockwise.setOnClickListener(PopupItemClickListener(popupWindow, this, 0))
                                    counterclockwise.setOnClickListener(PopupItemClickListener(popupWindow, this, 1))
                                    one80.setOnClickListener(PopupItemClickListener(popupWindow, this, 2))
                                    flipV.setOnClickListener(PopupItemClickListener(popupWindow, this, 3))
                                    flipH.setOnClickListener(PopupItemClickListener(popupWindow, this, 4))

                                    cancelBtn.setOnClickListener(PopupDismissClickListener(0, popupWindow))
                                    return
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + rotateView.resources.getResourceName(missingId))
        }
    }

    /**
     * Opens the file menu just below the toolbar, centered on the file button. The menu items use
     * codes 10 for open, 11 for save and 12 for tune.
     */
    fun showHideFileMenu(view: View) {
        val menuView = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.file_menu_popup, null, false)
        var missingId = R.id.openBtn
        val openBtn = ViewBindings.findChildViewById(menuView, R.id.openBtn) as ImageButton?
        if (openBtn != null) {
            missingId = R.id.saveBtn
            val saveBtn = ViewBindings.findChildViewById(menuView, R.id.saveBtn) as ImageButton?
            if (saveBtn != null) {
                missingId = R.id.tuneBtn
                val tuneBtn = ViewBindings.findChildViewById(menuView, R.id.tuneBtn) as ImageButton?
                if (tuneBtn != null) {
                    val menuLayout = menuView as ConstraintLayout

                    val popupWindow = PopupWindow(menuLayout, WRAP_CONTENT, WRAP_CONTENT, true)
                    popupWindow.isOutsideTouchable = true
                    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    val anchorRect = Rect()
                    binding.toolbar.getGlobalVisibleRect(anchorRect)

                    val screenRect = Rect()
                    binding.fileMenuBtn.getGlobalVisibleRect(screenRect)

                    // The popup has no size until it is measured; UNSPECIFIED lets it take its
                    // natural width. Example: a button center at x 200 and a menu 300 wide gives x
                    // 50.
                    menuLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
                    val xOffset = screenRect.exactCenterX().toInt() - menuLayout.measuredWidth / 2

                    // With NO_GRAVITY, x and y are offsets from the window's top-left corner. The
                    // menu's top sits one pixel above the toolbar's bottom edge, so no gap shows.
                    popupWindow.showAtLocation(binding.mainLayout, Gravity.NO_GRAVITY, xOffset, anchorRect.bottom - 1)

                    openBtn.setOnClickListener(PopupItemClickListener(this, popupWindow, 10))
                    saveBtn.setOnClickListener(PopupItemClickListener(this, popupWindow, 11))
                    tuneBtn.setOnClickListener(PopupItemClickListener(this, popupWindow, 12))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + menuView.resources.getResourceName(missingId))
    }

    /**
     * Uses the same placement as the file menu, centered on the overlay button. The item codes are
     * 5 emoji, 6 frame, 7 square, 8 draw and 9 text.
     */
    fun showHideOverlayMenu(view: View) {
        val menuView = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.overlay_menu_popup, null, false)
        var missingId = R.id.drawBtn
        val drawBtn = ViewBindings.findChildViewById(menuView, R.id.drawBtn) as ImageButton?
        if (drawBtn != null) {
            missingId = R.id.frameBtn
            val frameBtn = ViewBindings.findChildViewById(menuView, R.id.frameBtn) as ImageButton?
            if (frameBtn != null) {
                missingId = R.id.smileyBtn
                val smileyBtn = ViewBindings.findChildViewById(menuView, R.id.smileyBtn) as ImageButton?
                if (smileyBtn != null) {
                    missingId = R.id.squareBtn
                    val squareBtn = ViewBindings.findChildViewById(menuView, R.id.squareBtn) as ImageButton?
                    if (squareBtn != null) {
                        missingId = R.id.textBtn
                        val textBtn = ViewBindings.findChildViewById(menuView, R.id.textBtn) as ImageButton?
                        if (textBtn != null) {
                            val menuLayout = menuView as ConstraintLayout

                            val popupWindow = PopupWindow(menuLayout, WRAP_CONTENT, WRAP_CONTENT, true)
                            popupWindow.isOutsideTouchable = true
                            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                            val anchorRect = Rect()
                            binding.toolbar.getGlobalVisibleRect(anchorRect)

                            val screenRect = Rect()
                            binding.overlayMenuBtn.getGlobalVisibleRect(screenRect)

                            menuLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
                            val xOffset = screenRect.exactCenterX().toInt() - menuLayout.measuredWidth / 2

                            popupWindow.showAtLocation(binding.mainLayout, Gravity.NO_GRAVITY, xOffset, anchorRect.bottom - 1)

                            smileyBtn.setOnClickListener(PopupItemClickListener(this, popupWindow, 5))
                            frameBtn.setOnClickListener(PopupItemClickListener(this, popupWindow, 6))
                            squareBtn.setOnClickListener(PopupItemClickListener(this, popupWindow, 7))
                            drawBtn.setOnClickListener(PopupItemClickListener(this, popupWindow, 8))
                            textBtn.setOnClickListener(PopupItemClickListener(this, popupWindow, 9))

                            binding.overlayMenuBtn.background = null

                            // The button's background is cleared while the menu is open. The
                            // dismiss listener runs however the popup closes: an item tap, an
                            // outside touch or back.
                            popupWindow.setOnDismissListener(BorderResetDismissListener(this))
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + menuView.resources.getResourceName(missingId))
    }

    /**
     * Steps back one file. It takes the newest name from editHistory, finds it in
     * cacheDir/resized, removes it from the history and shows it. The file being replaced is not
     * deleted.
     */
    fun undo(view: View) {
        if (editHistory.size > 0) {
            val editRecord = editHistory[editHistory.size - 1]
            // Names are resolved in the same folder that prepareOutputFile writes to.
            val tempDir = File(cacheDir, "resized")

            if (!tempDir.exists()) {
                tempDir.mkdir()
            }

            val file = File(tempDir, editRecord)

            // When the file is missing, the entry stays in the history and imageUri becomes null.
            // The method returns before updateImageView, so the screen still shows the old image.
            if (!file.exists()) {
                Toast.makeText(applicationContext, "failed to load - check available space and app permissions", Toast.LENGTH_LONG).show()
                imageUri = null
                return
            }
            else {
                editHistory.removeAt(editHistory.size - 1)
                imageUri = Uri.fromFile(file)
            }
        }
        else {
            // With nothing left to undo, the history is replaced with an empty list, imageUri is
            // cleared and the view is emptied.
            editHistory = ArrayList<String>()
            imageUri = null
        }

        updateImageView()
    }

    /**
     * Does nothing without an image. It shares the current file as a JPEG through a content URI
     * from FileProvider; the authority string must match the provider declared for the app.
     */
    fun share(view: View) {
        if (imageUri != null) {
            val file = File(imageUri!!.path)
            val fileUri = FileProvider.getUriForFile(applicationContext, "com.evnovia.resizer.provider", file)

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpeg"
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)

            val chooser = Intent.createChooser(shareIntent, "Share")
            // Read permission is granted to every activity that resolves the chooser intent, in
            // addition to the flag carried in the intent itself.
            val resInfoList = packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)

            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(chooser)
        }
    }

    /**
     * Moves imageUri to the next numbered file in cacheDir/resized and records the current file
     * name in editHistory. Names follow resized-<stamp>-<n>.jpg, so resized-<stamp>-3.jpg becomes
     * resized-<stamp>-4.jpg with the stamp kept. Any other name starts a new stamp from the
     * current time, to the second, with counter 0.
     */
    fun prepareOutputFile() {
        // With no image, this fresh -0 name matches the pattern below, so the first file written
        // ends in -1, not -0.
        val imagePathStr = imageUri?.let {
            File(it.path).name
        } ?: "resized-" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "-0.jpg"

        if (imageUri != null) {
            // A name is recorded only when an image is loaded; the history keeps at most 20 names
            // and drops the oldest.
            editHistory.add(imagePathStr)

            if (editHistory.size > 20) {
                editHistory.removeAt(0)
            }
        }

        // Matches only names with digits in both fields and a lowercase .jpg suffix; group 1 is
        // the stamp and group 2 the counter.
        val pattern = Pattern.compile("^resized\\-(\\d+)\\-(\\d+)\\.jpg$")
        val matcher = pattern.matcher(imagePathStr)
        var nextFileName: String

        if (matcher.matches()) {
            val timestamp = matcher.group(1)
            // toInt throws NumberFormatException when the counter digits exceed the Int range.
            val counter = matcher.group(2)!!.toInt() + 1
            nextFileName = "resized-$timestamp-$counter.jpg"
        } else {
            nextFileName = "resized-" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "-0.jpg"
        }

        // This is the same folder undo reads from; mkdir creates only this last level.
        val tempDir = File(cacheDir, "resized")

        if (!tempDir.exists()) {
            tempDir.mkdir()
        }

        val file = File(tempDir, nextFileName)

        // An existing file of that name is reused, and saveBitmap then overwrites it.
        if (!file.exists()) {
            file.createNewFile()
        }

        imageUri = Uri.fromFile(file)
    }

    /**
     * Each call makes its own single-thread executor, and shutdown right after execute lets that
     * one task finish before the thread ends. The task receives the work, a main-thread Handler, a
     * full-screen popup from the progress layout, and the activity.
     */
    fun runWithProgress(runnable: Runnable) {
        val backgroundExecutor = Executors.newSingleThreadExecutor()
        // Handler.createAsync needs API 28 or later. Its messages are asynchronous, so layout sync
        // barriers on the main looper do not hold them back.
        val handler = Handler.createAsync(Looper.getMainLooper())

        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.progress, null, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val popupWindow = PopupWindow(view as ConstraintLayout, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)

        backgroundExecutor.execute(ProgressDismissTask(handler, runnable, popupWindow, this))
        backgroundExecutor.shutdown()
    }
}
