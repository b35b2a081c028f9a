/*
 * Gives a TextView an emoji-aware input filter list and transformation method. The constructor
 * always installs a ConditionalEmojiHelper. On each call, that helper checks
 * EmojiCompat.isConfigured() and forwards to an EnabledEmojiHelper only when this is true;
 * otherwise it returns its inputs unchanged, or in setEnabled only records the flag.
 * EnabledEmojiHelper owns one EmojiInputFilter for the view and an enabled flag. The flag decides
 * whether filters and transformation methods get the emoji wrapper added or removed. setEnabled
 * reapplies both to the view, so flipping the flag takes effect at once.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper {
    /**
     * Always a ConditionalEmojiHelper, built by the constructor.
     */
    public final EmojiHelperBase helper;

    public EmojiTextViewHelper(final TextView textView) {
        // A null view is rejected here, so the helpers below never check for it.
        if (textView == null) {
            throw new NullPointerException("textView cannot be null");
        }
        helper = new EmojiTextViewHelper.ConditionalEmojiHelper(textView);
    }

    /**
     * Base of the emoji helpers for a TextView. Every method is overridden by
     * {@link ConditionalEmojiHelper} and {@link EnabledEmojiHelper}.
     *
     * @see ConditionalEmojiHelper
     * @see EnabledEmojiHelper
     */
    public static class EmojiHelperBase {

        EmojiHelperBase() {
        }

        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        public InputFilter[] addFilters(InputFilter[] inputFilters) {
            throw null;
        }

        public void setAllCaps(boolean allCaps) {
            throw null;
        }
    }

    /**
     * Helper for TextView that, while enabled, adds {@link EmojiInputFilter} to the filters and
     * wraps the transformation method in {@link EmojiTransformationMethod}; when disabled it
     * removes both again.
     */
    public static final class EnabledEmojiHelper extends EmojiHelperBase {

        /**
         * The view whose transformation method and filters setEnabled and setAllCaps rewrite.
         */
        public final TextView textView;
        /**
         * This one instance is what the enabled branch of addFilters looks for by identity, so
         * repeated calls do not add duplicates.
         */
        public final EmojiInputFilter emojiFilter;
        /**
         * Starts true; both wrapTransformationMethod and addFilters read it.
         */
        public boolean enabled = true;

        public EnabledEmojiHelper(final TextView textView) {
            super();
            this.textView = textView;
            emojiFilter = new EmojiInputFilter(textView);
        }

        @Override
        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            // While disabled, one EmojiTransformationMethod layer is unwrapped back to its
            // originalMethod; any other method is returned as is.
            if (!enabled) {
                return transformationMethod instanceof EmojiTransformationMethod
                        ? ((EmojiTransformationMethod) transformationMethod).originalMethod
                        : transformationMethod;
            }
            // Methods that are already wrapped are returned unchanged, which prevents double
            // wrapping. A PasswordTransformationMethod is also returned unwrapped.
            if (transformationMethod instanceof EmojiTransformationMethod
                    || transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }

            return new EmojiTransformationMethod(transformationMethod);
        }

        @Override
        public void setEnabled(final boolean enabled) {
            // The flag must be set first, because both calls below read it to decide between
            // adding and removing.
            this.enabled = enabled;
            final TransformationMethod transformationMethod = textView.getTransformationMethod();
            textView.setTransformationMethod(wrapTransformationMethod(transformationMethod));
            textView.setFilters(addFilters(textView.getFilters()));
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public InputFilter[] addFilters(final InputFilter[] inputFilters) {
            // Removes every EmojiInputFilter instance, not only this helper's own. For example,
            // [A, E, B] with E at index 1 gives an array of size 3 - 1 = 2, holding [A, B] in
            // their original order. If nothing matches, the same array is returned.
            if (!enabled) {
                // If the EmojiCompat is not enabled, remove the EmojiCompat filter from
                // TextView.
                final SparseArray<InputFilter> indicesToBeRemoved = new SparseArray<>(1);
                for (int i = 0; i < inputFilters.length; i++) {
                    final InputFilter filter = inputFilters[i];
                    if (filter instanceof EmojiInputFilter) {
                        indicesToBeRemoved.put(i, filter);
                    }
                }
                if (indicesToBeRemoved.size() != 0) {
                    final InputFilter[] updatedInputFilters = new InputFilter[inputFilters.length
                            - indicesToBeRemoved.size()];
                    final int length = inputFilters.length;
                    for (int i = 0, j = 0; i < length; i++) {
                        if (indicesToBeRemoved.indexOfKey(i) >= 0) {
                            continue; // skip
                        }
                        updatedInputFilters[j++] = inputFilters[i];
                    }
                    return updatedInputFilters;
                }
                return inputFilters;
            } else {
                // If the helper's own filter is already present, the array is returned as is.
                // Otherwise it is appended last, so [A, B] becomes [A, B, emojiFilter].
                final int length = inputFilters.length;
                for (int i = 0; i < length; i++) {
                    if (inputFilters[i] == emojiFilter) {
                        return inputFilters;
                    }
                }
                final InputFilter[] updatedInputFilters = new InputFilter[inputFilters.length + 1];
                System.arraycopy(inputFilters, 0, updatedInputFilters, 0, length);
                updatedInputFilters[length] = emojiFilter;
                return updatedInputFilters;
            }
        }

        @Override
        public void setAllCaps(boolean allCaps) {
            // Only turning all caps on re-wraps the current transformation method; false leaves
            // the view untouched.
            if (allCaps) {
                final TransformationMethod transformationMethod =
                        textView.getTransformationMethod();
                textView.setTransformationMethod(wrapTransformationMethod(transformationMethod));
            }
        }
    }

    /**
     * Conditionally functional EmojiHelper. This class does nothing to the TextView while
     * {@link EmojiCompat} is not configured; otherwise it hands the work to an
     * {@link EnabledEmojiHelper} instance.
     *
     * @see EnabledEmojiHelper
     */
    public static final class ConditionalEmojiHelper extends EmojiHelperBase {
        /**
         * Created even when EmojiCompat is not configured, so the enabled flag always has
         * somewhere to live.
         */
        public final EnabledEmojiHelper enabledHelper;

        public ConditionalEmojiHelper(final TextView textView) {
            super();
            enabledHelper = new EnabledEmojiHelper(textView);
        }

        @Override
        public void setEnabled(final boolean enabled) {
            if (!EmojiCompat.isConfigured()) {
                // Without configuration only the flag is stored, and the view is not touched.
                // Later calls made once EmojiCompat is configured then act on the stored value.
                enabledHelper.enabled = enabled;
            } else {
                enabledHelper.setEnabled(enabled);
            }
        }

        @Override
        public boolean isEnabled() {
            // Reports the stored flag whether or not EmojiCompat is configured.
            return enabledHelper.isEnabled();
        }

        @Override
        public TransformationMethod wrapTransformationMethod(final TransformationMethod method) {
            if (!EmojiCompat.isConfigured()) {
                return method;
            }

            return enabledHelper.wrapTransformationMethod(method);
        }

        @Override
        public InputFilter[] addFilters(final InputFilter[] filters) {
            if (!EmojiCompat.isConfigured()) {
                return filters;
            }

            return enabledHelper.addFilters(filters);
        }

        @Override
        public void setAllCaps(boolean allCaps) {
            // if EmojiCompat is configured, use the enabled helper
            if (!EmojiCompat.isConfigured()) {
                return;
            }

            enabledHelper.setAllCaps(allCaps);
        }
    }
}
