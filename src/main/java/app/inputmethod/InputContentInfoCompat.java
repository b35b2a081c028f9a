/*
 * Gives one interface over committed-content info: a URI, a description and an optional link URI.
 * On API 25 and later it delegates to the platform InputContentInfo, and on earlier versions it
 * keeps the three values in plain fields. Callers go through impl. getInfo exposes the platform
 * object, or null in the fallback, and requestPermission only reaches the platform on API 25 and
 * later.
 */
package app.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    public final InputContentInfoImpl impl;

    public static final class InputContentInfoApi25 implements InputContentInfoImpl {
        public final InputContentInfo inputContentInfo;

        /**
         * Wraps an existing platform object; any other type makes the cast throw
         * ClassCastException.
         */
        public InputContentInfoApi25(Object object) {
            this.inputContentInfo = (InputContentInfo)object;
        }

        /**
         * Builds a new platform object, which needs the API 25 class to be present.
         */
        public InputContentInfoApi25(Uri uri, ClipDescription description, Uri linkUri) {
            this.inputContentInfo = new InputContentInfo(uri, description, linkUri);
        }

        @Override
        public final Object getInfo() {
            return this.inputContentInfo;
        }

        @Override
        public final Uri getContentUri() {
            return this.inputContentInfo.getContentUri();
        }

        @Override
        public final void requestPermission() {
            this.inputContentInfo.requestPermission();
        }

        @Override
        public final Uri getLinkUri() {
            return this.inputContentInfo.getLinkUri();
        }

        @Override
        public final ClipDescription getDescription() {
            return this.inputContentInfo.getDescription();
        }
    }

    public static final class InputContentInfoBase implements InputContentInfoImpl {
        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public InputContentInfoBase(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        public final Object getInfo() {
            // Below API 25 there is no platform object to expose, so null is returned.
            return null;
        }

        @Override
        public final Uri getContentUri() {
            return this.contentUri;
        }

        /**
         * The fallback has no platform permission call to forward to, so it has an empty body.
         */
        @Override
        public final void requestPermission() {
        }

        @Override
        public final Uri getLinkUri() {
            return this.linkUri;
        }

        @Override
        public final ClipDescription getDescription() {
            return this.description;
        }
    }

    /**
     * Operations both implementations share; getInfo returns the underlying platform object where
     * one exists.
     */
    public interface InputContentInfoImpl {
        Object getInfo();

        Uri getContentUri();

        void requestPermission();

        Uri getLinkUri();

        ClipDescription getDescription();
    }

    public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
        // The SDK level picks the implementation; for example, on API 24 the base class stores the
        // three arguments exactly as given.
        if (Build.VERSION.SDK_INT >= 25) {
            this.impl = new InputContentInfoApi25(contentUri, description, linkUri);
        } else {
            this.impl = new InputContentInfoBase(contentUri, description, linkUri);
        }
    }

    /**
     * Used when a platform object already exists, as the input connection wrapper does; it makes
     * no SDK check, so callers must be on API 25 or later.
     */
    public InputContentInfoCompat(InputContentInfoApi25 impl) {
        this.impl = impl;
    }
}
