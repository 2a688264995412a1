package app.edit;

import android.content.Intent;
import android.net.Uri;

/**
 * Activity result contract that asks the system to create a new document and hands back its Uri.
 */
public final class CreateDocumentContract extends b3.a_2 {
    @Override
    public final Intent g(androidx.activity.m_2 context, Object o) {
        String str = (String)o;
        b3.a_2.e(context, "context");
        b3.a_2.e(str, "input");
        Intent documentIntent = (new Intent("android.intent.action.CREATE_DOCUMENT")).setType("*/*").putExtra("android.intent.extra.TITLE", str);
        b3.a_2.d(documentIntent, "Intent(Intent.ACTION_CRE…ntent.EXTRA_TITLE, input)");
        // The later setType replaces the earlier wildcard type, so the picker is offered
        // "image/jpg".
        Intent intent = documentIntent.setType("image/jpg");
        b3.a_2.d(intent, "setType(...)");
        return intent;
    }
    @Override
    public final Object l(Intent intent, int resultCode) {
        // Any result code other than -1 (RESULT_OK) yields null, as does a missing intent.
        boolean resultOk = true;
        Uri data = null;
        if (resultCode != -1) {
            resultOk = false;
        }

        intent = resultOk ? intent : null;
        if (intent != null) {
            data = intent.getData();
        }

        return data;
    }
    @Override
    public final o1.f_2 j(androidx.activity.m_2 context, Object o) {
        String str = (String)o;
        b3.a_2.e(context, "context");
        b3.a_2.e(str, "input");
        // Returning null means there is never a synchronous result, so the picker is always
        // launched.
        return null;
    }
}
