/*
 * Holds one accessory description: an image name, image data, a string-keyed map of image
 * variants, and a regex string whose compiled Pattern is cached after first use. Equality and
 * hashing look only at image, image data and regex, so two accessories that differ only in their
 * image maps compare equal and hash alike.
 */
package com.fenvevo.merchant.reader.serverdriven.model;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Pattern;

public class Accessory implements Serializable {

    private String mImage;
    private String mImageData;
    private Map<String, String> mImageMultiRes;

    private String mRegex;
    private Pattern mRegexPattern;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain Accessory.
        if (o == null || getClass() != o.getClass()) return false;

        Accessory accessory = (Accessory) o;

        if (mImage != null ? !mImage.equals(accessory.mImage) : accessory.mImage != null)
            return false;
        if (mImageData != null ? !mImageData.equals(accessory.mImageData) : accessory.mImageData != null)
            return false;
        return mRegex != null ? mRegex.equals(accessory.mRegex) : accessory.mRegex == null;
    }

    public Pattern getRegexPattern() {
        // The pattern is compiled on the first call, and only when a regex is present. An invalid
        // regex makes Pattern.compile throw PatternSyntaxException here rather than when the regex
        // is set. With no regex and nothing cached, the method returns null.
        if (mRegex != null && mRegexPattern == null) {
            mRegexPattern = Pattern.compile(mRegex);
        }
        return mRegexPattern;
    }

    @Override
    public int hashCode() {
        int result = mImage != null ? mImage.hashCode() : 0;
        result = 31 * result + (mImageData != null ? mImageData.hashCode() : 0);
        result = 31 * result + (mRegex != null ? mRegex.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Accessory{" +
                "image='" + mImage + '\'' +
                ", imageData='" + mImageData + '\'' +
                ", regex='" + mRegex + '\'' +
                '}';
    }

    public String getImage() {
        return mImage;
    }

    public String getImageData() {
        return mImageData;
    }

    public Map<String, String> getImageMultiRes() {
        return mImageMultiRes;
    }

    public String getRegex() {
        return mRegex;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setImageMultiRes(Map<String, String> image) {
        mImageMultiRes = image;
    }

    public void setRegex(String regex) {
        mRegex = regex;
    }
}
