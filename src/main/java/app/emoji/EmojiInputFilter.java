/*
 * Hands text that is entered into a TextView to EmojiCompat's f call once EmojiCompat reports load
 * state 1. Before that, it passes the text through unchanged and registers an InputFilterCallback
 * with EmojiCompat. The filter creates that callback once and reuses it on later registrations.
 * When EmojiCompat calls onInitialized, the callback first checks that the view and filter still
 * exist, that the filter is still in the view's filter list, and that the view is attached. It
 * then runs f over the view's whole text and sets the result back with the selection carried over.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompat.InitCallback;

import java.lang.ref.WeakReference;

/**
 * An {@link InputFilter} that runs EmojiCompat over the text typed into a TextView. While
 * EmojiCompat is still loading, the whole text is processed again once loading has ended.
 */
public final class EmojiInputFilter implements InputFilter {
    /**
     * The view being filtered: filter checks its edit mode and compares its current text by
     * identity, and the view is handed to the callback.
     */
    public final TextView mView;
    /**
     * Created lazily on the first call that sees a loading or default state, then reused, so later
     * keystrokes register the same object instead of a new one each time.
     */
    public InputFilterCallback mCallback;

    public EmojiInputFilter(final TextView view) {
        mView = view;
    }

    @Override
    public CharSequence filter(CharSequence source, final int start, final int end,
                               final Spanned dest, final int dstart, final int dend) {
        // In the layout editor preview the text is returned as given, so no EmojiCompat call is
        // made.
        if (mView.isInEditMode()) {
            return source;
        }

        final int emojiReplaceStrategy = EmojiCompat.get().getLoadState();
        switch (emojiReplaceStrategy) {
            case 1: // loading succeeded
                boolean process = true;
                // the filter is called with the current text when it is set again; skip that
                if (dend == 0 && dstart == 0 && dest.length() == 0
                        && source == mView.getText()) {
                    process = false;
                }
                if (process && source != null) {
                    // Under the InputFilter contract, a non-null return replaces dest[dstart,
                    // dend), so only the range start..end may be returned. For example, source
                    // "abc" with start 1 and end 3 becomes "bc", and f then runs over 0..2 of that
                    // slice.
                    if (start != 0 || end != source.length()) {
                        source = source.subSequence(start, end);
                    }
                    source = EmojiCompat.get().f(0, source.length(), source);
                }
                return source;
            case 0: // still loading
            case 3: // default state
                // The text goes through unprocessed for now; the registered callback reprocesses
                // the whole view text once loading ends.
                EmojiCompat emojiCompat = EmojiCompat.get();
                if (mCallback == null) {
                    mCallback = new InputFilterCallback(mView, this);
                }
                emojiCompat.registerInitCallback(mCallback);
                return source;
            // Any other load state lets the text through unchanged and registers nothing.
            default:
                return source;
        }
    }

    /**
     * Holds weak references, so a registration kept by EmojiCompat does not by itself keep the
     * view or the filter reachable.
     */
    public static final class InputFilterCallback extends InitCallback {

        public final WeakReference<TextView> mViewRef;
        public final WeakReference<InputFilter> mFilterRef;

        public InputFilterCallback(TextView textView,
                                   EmojiInputFilter inputFilter) {
            mViewRef = new WeakReference<>(textView);
            mFilterRef = new WeakReference<>(inputFilter);
        }

        @Override
        public void onInitialized() {
            final TextView view = mViewRef.get();
            InputFilter inputFilter = mFilterRef.get();
            // If either one has been collected, there is nothing left to update.
            if (inputFilter == null || view == null) {
                return;
            }

            // Identity scan: if the filter was removed from the view after it registered, the text
            // is left alone.
            boolean contains = false;
            InputFilter[] filters = view.getFilters();
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] == inputFilter) {
                        contains = true;
                        break;
                    }
                }
            }
            if (contains) {
                if (view.isAttachedToWindow()) {
                    CharSequence text = view.getText();
                    EmojiCompat compat = EmojiCompat.get();
                    final boolean textExists = text != null;
                    int textLength = textExists ? text.length() : 0;
                    CharSequence result = compat.f(0, textLength, text);
                    // f handed back the same object, so setting it again would change nothing.
                    if (text == result) {
                        return;
                    }
                    // The selection is read from the result before setText and written back onto
                    // the same object afterwards. If both ends are known the range is restored; if
                    // only one end is known, a cursor is placed there.
                    int selectionStart = Selection.getSelectionStart(result);
                    int selectionEnd = Selection.getSelectionEnd(result);
                    view.setText(result);
                    if (result instanceof Spannable) {
                        Spannable spannable = (Spannable) result;
                        if (selectionStart >= 0 && selectionEnd >= 0) {
                            Selection.setSelection(spannable, selectionStart, selectionEnd);
                        } else if (selectionStart >= 0) {
                            Selection.setSelection(spannable, selectionStart);
                        } else if (selectionEnd >= 0) {
                            Selection.setSelection(spannable, selectionEnd);
                        }
                    }
                }
            }
        }
    }
}
