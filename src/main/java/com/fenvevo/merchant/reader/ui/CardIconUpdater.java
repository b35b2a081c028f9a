package com.fenvevo.merchant.reader.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenvevo.merchant.reader.di.dagger.DaggerHandler;
import com.fenvevo.merchant.reader.serverdriven.model.Accessory;
import com.fenvevo.merchant.reader.util.BitmapUtils;

import image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.inject.Inject;

/**
 * Updates card icon according to card type.
 *
 * It finds icon url for every Accessory that has multi-resolution images.
 * If Regex has to be matched, it will scan every Accessory and find match, set last as current match.
 * If no match is found, then default Accessory is set.
 */
public class CardIconUpdater {

    @Inject
    public ImageLoader mImageLoader;

    private final List<Accessory> mAccessories;
    private final Context mContext;
    private Accessory mDefaultAccessory;
    private Map<Accessory, String> mAccessoryIcons;
    private final ImageView mImageView;

    /**
     * @param context  Context used to pick the image URL for the screen configuration
     * @param imageView Image frame where the icon will be set
     * @param data Accessory data for icon management
     */
    public CardIconUpdater(Context context, ImageView imageView, List<Accessory> data) {
        // Injection must run before populateIconView(), which loads through mImageLoader;
        // reordering would leave the loader null.
        DaggerHandler.INSTANCE.getReaderComponent().inject(this);
        mAccessories = data;
        mContext = context;
        mImageView = imageView;
        populateIconView();
    }

    private void decodeDrawable() {
        mAccessoryIcons = new HashMap<>();
        // When several accessories lack a regex, the last one in list order becomes the default;
        // accessories without multi-res images are never mapped or chosen as default.
        for (Accessory accessory : mAccessories) {
            if (accessory.getImageMultiRes() != null) {
                mAccessoryIcons.put(accessory, getIconUrl(accessory.getImageMultiRes()));
                if (accessory.getRegex() == null) {
                    mDefaultAccessory = accessory;
                }
            }
        }
    }

    private void populateIconView() {
        decodeDrawable();
        setAccessoryIcon(mDefaultAccessory);
    }

    private void setAccessoryIcon(Accessory accessory) {
        // A null accessory or one absent from the map leaves the view untouched, including its
        // current visibility and image.
        if (accessory != null && mAccessoryIcons.containsKey(accessory)) {
            mImageView.setVisibility(View.VISIBLE);
            final String url = mAccessoryIcons.get(accessory);

            // The view is made visible even when the URL is null or not http(s); in that case the
            // previously loaded image stays.
            if (url != null && url.startsWith("http")) {
                mImageLoader.load(url, mImageView);
            }
        }
    }

    public void updateDrawableForInput(String input) {
        Accessory newAccessory = mDefaultAccessory;
        // Every pattern is tested without stopping early, so the last matching accessory in list
        // order wins; no match falls back to the default.
        for (Accessory accessory : mAccessories) {
            if (accessory.getRegexPattern() != null) {
                Matcher accMatcher = accessory.getRegexPattern().matcher(input);
                // find() matches anywhere in the input, so a pattern only constrains the start of
                // a card number if it is anchored.
                if (accMatcher.find()) {
                    newAccessory = accessory;
                }
            }
        }
        setAccessoryIcon(newAccessory);
    }

    private String getIconUrl(Map<String, String> multiRes) {
        return BitmapUtils.getImageUrlForScreenConfiguration(mContext, multiRes);
    }

}
