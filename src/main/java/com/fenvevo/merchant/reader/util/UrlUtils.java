/*
 * Opens a URI with an ACTION_VIEW intent when OSUtils reports a handler for it. Otherwise it calls
 * f.F and shows a cancelable message built with g_2.a, with one OK button.
 */
package com.fenvevo.merchant.reader.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvevo.merchant.reader.R;

import g.a.i.f;

import o.b.c.g_2;

public class UrlUtils {

    public static void openUrl(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (OSUtils.isIntentTypeSupported(activity, intent)) {
            activity.startActivity(intent);
        } else {
            f.F("No web browser detected to open the url");
            new g_2.a(activity)
                    .setMessage(Utils.getString(R.string.sumup_no_web_browser))
                    .setPositiveButton(R.string.sumup_btn_ok, null)
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }
}
