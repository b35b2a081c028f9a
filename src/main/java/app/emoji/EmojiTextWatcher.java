package app.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompat.InitCallback;

import java.lang.ref.WeakReference;

/**
 * This class is a text watcher to be attached to an editable TextView. It processes the
 * changed text with EmojiCompat.
 */
public final class EmojiTextWatcher implements TextWatcher {

    public final EditText editText;
    public EditTextCallback editCallback;
    public boolean enabled;
    public final boolean excluded;

    public EmojiTextWatcher(final EditText editText) {
        this.editText = editText;
        // excluded is false here and never reassigned, so processing requires both enabled and a
        // configured EmojiCompat.
        excluded = false;
        enabled = true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // early return in editor mode
        if (editText.isInEditMode()) {
            return;
        }

        // process only when enabled and EmojiCompat is configured, unless the flag is set
        if (!enabled || !(excluded || EmojiCompat.isConfigured())) {
            return;
        }

        // early return if user is deleting text
        if (before > count) {
            return;
        }

        // early return if given charSequence is not Spannable
        if (!(charSequence instanceof Spannable)) {
            return;
        }

        final int emojiReplaceStrategy = EmojiCompat.get().getLoadState();
        switch (emojiReplaceStrategy) {
            case 1: // loading succeeded
                final Spannable spannable = (Spannable) charSequence;
                // Only the inserted range [start, start + count) is passed, e.g. start 4, count 2
                // covers 4 to 6.
                EmojiCompat.get().f(start, start + count, spannable);
                break;
            case 0: // still loading
            case 3: // default state
                final EmojiCompat emojiCompat = EmojiCompat.get();
                // One callback per watcher is created lazily and reused while loading.
                if (editCallback == null) {
                    editCallback = new EditTextCallback(editText);
                }
                emojiCompat.registerInitCallback(editCallback);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

    /**
     * Processes the whole text of the given EditText and keeps its selection.
     */
    public static void processEditText(
            final EditText editText,
            final int emojiReplaceStrategy
    ) {
        // Only strategy 1 does anything; every other value is ignored.
        switch (emojiReplaceStrategy) {
            case 1:
                // A null or detached EditText is skipped.
                if (editText == null || !editText.isAttachedToWindow()) {
                    return;
                }

                final Editable editable = editText.getEditableText();
                final int selectionStart = Selection.getSelectionStart(editable);
                final int selectionEnd = Selection.getSelectionEnd(editable);

                // A null editable is treated as length 0.
                EmojiCompat.get().f(0, editable == null ? 0 : editable.length(), editable);

                // The selection is applied again after the call. If only one end is valid, it
                // becomes a collapsed cursor at that end.
                if (selectionStart >= 0 && selectionEnd >= 0) {
                    Selection.setSelection(editable, selectionStart, selectionEnd);
                } else if (selectionStart >= 0) {
                    Selection.setSelection(editable, selectionStart);
                } else if (selectionEnd >= 0) {
                    Selection.setSelection(editable, selectionEnd);
                }
                break;
            default:
                break;
        }
    }

    public static final class EditTextCallback extends InitCallback {

        /**
         * A weak reference, so a pending callback never keeps the EditText alive.
         */
        public final WeakReference<EditText> editRef;

        public EditTextCallback(EditText editText) {
            editRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            final EditText editText = editRef.get();
            // Passes 1, the value the switch comments mark as loading succeeded, so
            // processEditText does its work.
            EmojiTextWatcher.processEditText(editText, 1);
        }
    }
}
