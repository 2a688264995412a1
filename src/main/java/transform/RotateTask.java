/*
 * Runnable that decodes the activity's current image, rotates it clockwise by degrees through a
 * Matrix and hands the new bitmap to the activity's saveBitmap. Any failure, including a null
 * imageUri or a stream that doesn't decode, is caught and shown as a long toast instead of
 * propagating.
 */
package transform;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import com.evnovia.resizer.MainActivity;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

/**
 * Rotates the current image clockwise by degrees and saves the result. Every caller passes kind 1.
 */
public final class RotateTask implements Runnable {
    public final MainActivity activity;
    public final int degrees;
    public final int kind;

    public RotateTask(MainActivity activity, int degrees, int kind) {
        this.activity = activity;
        this.degrees = degrees;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);

            ContentResolver resolver = activity.getContentResolver();
            Uri imageUri = activity.imageUri;
            Intrinsics.checkNotNull(imageUri);
            InputStream inputStream = resolver.openInputStream(imageUri);

            Bitmap originalBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            Intrinsics.checkNotNull(originalBitmap);
            // createBitmap moves the rotated bounds back to the origin, so 90 degrees on a 300x200
            // image gives 200x300; true filters pixels for angles off multiples of 90.
            Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            activity.saveBitmap(rotatedBitmap);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "failed to rotate", Toast.LENGTH_LONG).show();
        }
    }
}
