/*
 * Handles the Uri returned by a document picker in one of two ways, chosen by kind. Kind 0 queues
 * a RunnableTask (tag 7) for the Uri through the activity's progress runner. It also derives a
 * default file name from the Uri's last path segment and stores it with a .jpg ending in
 * pendingFileName. Every other kind copies the bytes behind the activity's current imageUri into
 * the chosen Uri. A null Uri, as when the picker is cancelled, does nothing in either branch.
 */
package app.edit;

import android.content.ContentResolver;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.evnovia.resizer.MainActivity;

import app.resizer.tasks.RunnableTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultHandler implements ActivityResultCallback<Uri> {

    public final int kind;
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Uri uri){
        switch(kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");

                String fileName;
                if (uri != null) {
                    activity.runWithProgress(new RunnableTask(activity, 7, uri));

                    String path = String.valueOf(uri.getPath());
                    // lastIndexOf gives -1 when the path has no slash, so adding 1 makes
                    // startIndex 0 and the whole path is kept; "/docs/photo.png" gives
                    // "photo.png".
                    int startIndex = path.lastIndexOf("/") + 1;
                    fileName = path.substring(startIndex);
                    // check if file has extension
                    if (fileName.indexOf(".", 0) > 0) {
                        // The name is cut at the last dot, so "photo.v2.png" becomes
                        // "photo.v2.jpg". A name with no dot, or whose first dot is at index 0
                        // such as ".png", leaves pendingFileName unchanged.
                        int endIndex = fileName.lastIndexOf(".");
                        fileName = fileName.substring(0, endIndex);
                        activity.pendingFileName = fileName + ".jpg";
                    }

                }
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");

                if (uri != null) {
                    try {
                        ContentResolver contentResolver = activity.getContentResolver();
                        InputStream inputStream = null;
                        // If the resolver is null, inputStream stays null and the checkNotNull
                        // below throws. The catch then turns that into the failure toast.
                        if (contentResolver != null) {
                            Uri imageUri = activity.imageUri;
                            // imageUri must already be set; a null here throws and ends in the
                            // "failed to save" toast.
                            Intrinsics.checkNotNull(imageUri);
                            inputStream = contentResolver.openInputStream(imageUri);
                        }

                        OutputStream outputStream = activity.getContentResolver().openOutputStream(uri);

                        if (outputStream != null) {
                            Intrinsics.checkNotNull(inputStream);
                            // The buffer starts at the larger of 8192 bytes and the stream's
                            // available() estimate. The loop reads 8 KB chunks until read returns
                            // -1, so the whole source is held in memory before one write to the
                            // target.
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
                            byte[] data = new byte[8192];

                            int readCount;
                            while ((readCount = inputStream.read(data)) >= 0) {
                                buffer.write(data, 0, readCount);
                            }

                            data = buffer.toByteArray();
                            outputStream.write(data);
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }

                    } catch (Exception e) {
                        // Any exception from opening, reading or writing either stream ends here,
                        // and no other state is changed.
                        Toast.makeText(activity.getApplicationContext(), "failed to save", Toast.LENGTH_LONG).show();
                    }
                }


                break;
        }
    }
}
