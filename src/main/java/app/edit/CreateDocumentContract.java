/*
 * Adapts the system create-document picker to the activity result API. createIntent asks for a new
 * document with the given string as its suggested title. parseResult returns the chosen Uri, or
 * null. Because getSynchronousResult returns null, launching always opens the picker.
 */
package app.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.Intrinsics;

public final class CreateDocumentContract extends ActivityResultContract<String, Uri> {
    @Override
    public final Intent createIntent(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        Intent documentIntent = (new Intent(Intent.ACTION_CREATE_DOCUMENT)).setType("*/*").putExtra(Intent.EXTRA_TITLE, input);
        return documentIntent.setType("image/jpg");
    }
    @Override
    public final Uri parseResult(int resultCode, Intent intent) {
        // Any result code other than RESULT_OK yields null, as does a missing intent.
        boolean resultOk = true;
        Uri data = null;
        if (resultCode != Activity.RESULT_OK) {
            resultOk = false;
        }

        intent = resultOk ? intent : null;
        if (intent != null) {
            data = intent.getData();
        }

        return data;
    }
    @Override
    public final SynchronousResult<Uri> getSynchronousResult(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return null;
    }
}
