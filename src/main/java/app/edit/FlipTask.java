/*
 * Mirrors the current image and saves the result. run reads activity.imageUri through the content
 * resolver and decodes it into a bitmap. It then redraws the bitmap through a matrix that negates
 * x when mirror is true, or y when it is false, and passes the copy to the activity's saveBitmap.
 * Any failure along the way shows a "failed to rotate" toast and saves nothing.
 */
package app.edit;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import com.evnovia.resizer.MainActivity;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class FlipTask implements Runnable{
    public final MainActivity activity;
    public final boolean mirror;

    public FlipTask(MainActivity activity, boolean mirror){
        this.activity = activity;
        this.mirror = mirror;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");

        Matrix matrix;
        try {
            matrix = new Matrix();
        } catch (Exception e) {
            Toast.makeText(this.activity.getApplicationContext(), "failed to rotate", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            if (this.mirror) {
                // Scaling x by -1 reflects left to right about the origin. Bitmap.createBitmap
                // shifts the transformed bounds back to start at 0, so no translate step is
                // needed.
                matrix.postScale(-1.0F, 1.0F);
            } else {
                // With mirror false the image is flipped top to bottom instead.
                matrix.postScale(1.0F, -1.0F);
            }

            ContentResolver resolver = this.activity.getContentResolver();
            InputStream inputStream = null;
            if (resolver != null) {
                Uri imageUri = this.activity.imageUri;
                Intrinsics.checkNotNull(imageUri);
                inputStream = resolver.openInputStream(imageUri);
            }

            // decodeStream returns null for data it cannot decode; checkNotNull below then throws,
            // which leads to the toast.
            Bitmap originalBitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
            Intrinsics.checkNotNull(originalBitmap);
            // The true flag turns on filtering. A pure flip keeps the output the same width and
            // height as the input.
            Bitmap flippedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            Intrinsics.checkNotNull(flippedBitmap);
            this.activity.saveBitmap(flippedBitmap);

        } catch (Exception e) {
            Toast.makeText(this.activity.getApplicationContext(), "failed to rotate", Toast.LENGTH_LONG).show();
        }
    }
}
