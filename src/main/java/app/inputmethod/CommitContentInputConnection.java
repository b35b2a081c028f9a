/*
 * Wraps an InputConnection so that content committed by an input method is offered to a callback
 * first. The wrapped connection gets the content only when the callback declines it, and the
 * callback receives the info wrapped in the compat type.
 */
package app.inputmethod;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.discovery3.ForwardingCallback2;

public final class CommitContentInputConnection extends InputConnectionWrapper {
    public final CommitContentListener callback;

    public CommitContentInputConnection(InputConnection inputConnection, ForwardingCallback2 callback) {
        super(inputConnection, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        InputContentInfoCompat inputContentInfoCompat = null;
        // InputContentInfo exists only from API 25, so on older devices, or when the info is null,
        // the callback receives null.
        if (inputContentInfo == null || Build.VERSION.SDK_INT < 25) {
            inputContentInfoCompat = null;
        } else {
            inputContentInfoCompat = new InputContentInfoCompat(new InputContentInfoCompat.InputContentInfoApi25(inputContentInfo));
        }
        // This cast always holds because the final field is set only from the constructor's
        // ForwardingCallback2 argument.
        if (((ForwardingCallback2) callback).performReceiveContent(inputContentInfoCompat, flags, bundle)) {
            return true;
        }
        // When the callback returns false, the original platform info, flags and bundle go to the
        // target connection unchanged.
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
