/*
 * Checks one EditText against a Validation rule set: required-ness, a full-match regex and, for
 * the LUHN type, a Luhn checksum, painting the field through the base class's error display. A
 * text watcher added in the constructor keeps mValidWhenTyping current against the typing regex.
 * That flag gates both isValid and validate, so after a failed keystroke check both return false
 * without running the other rules.
 */
package com.fenvevo.merchant.reader.validators;

import android.text.Editable;
import android.widget.EditText;

import com.fenvevo.merchant.reader.serverdriven.model.Validation;
import com.fenvevo.merchant.reader.util.StringUtils;
import com.fenvevo.merchant.reader.util.Utils;

public class FieldValidator extends Validator {
    private final EditText mField;
    private final Validation mValidation;
    /**
     * Starts true and changes only in the watcher, so text already in the field counts as valid
     * until the next edit.
     */
    private boolean mValidWhenTyping = true;

    public FieldValidator(EditText field, Validation validation) {
        // The colour the field has now becomes the default that setErrorMessage restores on
        // success.
        super(field.getCurrentTextColor());
        mField = field;
        mValidation = validation;
        addValidationWhileTyping();
    }

    @Override
    public boolean isValid() {
        // Unlike validate, this skips the Luhn check and leaves the field's colour and error
        // untouched.
        final String validation = prepareForValidation(mField.getText().toString());
        return mValidWhenTyping && isValidAsRequired(validation, mValidation.isOptional()) &&
                isValidOnPattern(validation, mValidation.getRegexPattern());
    }

    @Override
    public boolean validate() {
        final String validationInput = prepareForValidation(mField.getText().toString());
        boolean valid = true;
        if(mValidWhenTyping) {
            valid = isValidAsRequired(
                    validationInput,
                    mValidation.isOptional())
                    && isValidOnPattern(
                    validationInput,
                    mValidation.getRegexPattern());
            if (valid && requiresLuhnValidation()) {
                valid = Utils.LuhnCheck.isValid(validationInput);
            }
            // Runs only when the typing check passed; otherwise the error the watcher set stays
            // shown.
            setErrorMessage(mField, valid, mValidation.getErrorMessage());
        }
        return (mValidWhenTyping && valid);
    }

    private boolean requiresLuhnValidation() {
        return Validation.Type.LUHN.equals(mValidation.getType());
    }

    private void addValidationWhileTyping() {
        // Without a typing regex no watcher is added, and mValidWhenTyping stays true for good.
        if (mValidation.getRegexDuringTyping() != null) {
            mField.addTextChangedListener(new Utils.AfterTextChangedOnlyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String validationInput = prepareForValidation(s.toString());

                    mValidWhenTyping = isValidOnPattern(
                            validationInput, mValidation.getRegexWhileTypingPattern());
                    setErrorMessage(mField, mValidWhenTyping, mValidation.getErrorDuringTyping());
                }
            });
        }
    }

    private String prepareForValidation(String input) {
        // Only LUHN fields drop whitespace, so "4111 1111 1111 1111" is checked as
        // "4111111111111111"; other types keep spaces, which then count against the regex.
        if (requiresLuhnValidation()) {
            input = StringUtils.removeWhiteSpaces(input);
        }
        return input;
    }
}
