/*
 * Base for field validators: holds the default and error text colours, and supplies shared
 * required and pattern checks plus the routine that paints a field valid or invalid.
 */
package com.fenvevo.merchant.reader.validators;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import at.ready2order.ready2orderpos.R;

import com.fenvevo.base.common.util.ThemeUtils;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;

import java.util.regex.Pattern;

public abstract class Validator {
    public final int mDefaultEditTextColour;
    public final int mErrorColour;

    public Validator(int defaultEditTextColour) {
        // Needs the shared core state to hold a context whenever a validator is constructed.
        Context context = ReaderModuleCoreState.Instance().getContext();
        mErrorColour = ThemeUtils.getColorFromThemeAttribute(R.attr.sumupColorAlert, context);
        mDefaultEditTextColour = defaultEditTextColour;
    }

    public abstract boolean validate();

    public void setErrorMessage(EditText field, boolean valid, String message) {
        if (valid) {
            field.setTextColor(mDefaultEditTextColour);
            field.setError(null);
        }
        else {
            field.setTextColor(mErrorColour);
            field.setError(message);
        }
    }

    public abstract boolean isValid();

    public final boolean isValidAsRequired(String value, boolean isOptional) {
        // An optional field always passes; otherwise a null or empty value fails.
        return isOptional || !TextUtils.isEmpty(value);
    }

    public final boolean isValidOnPattern(String value, Pattern pattern) {
        // matches() needs the whole value to fit, so \d+ rejects "12a"; a null pattern accepts
        // anything.
        return (pattern == null || pattern.matcher(value).matches());
    }
}
