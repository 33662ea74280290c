/*
 * Process-wide store for the home banner images, keyed by HOMEPAGE_IMAGE_ID ordinal. It keeps a
 * URL for each key and the Drawable decoded from the file cache for that URL.
 * loadHomeBannerDrawables joins the two by reading the cached files named after each URL.
 */
package com.ge.gianteagle.modal;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.ge.gianteagle.imageloader.FileCache;

/**
 * Keeps the home banner images.
 */
public class DatasetHomeBanner {

    private final static DatasetHomeBanner instance = new DatasetHomeBanner();

    /**
     * Static, unlike urlStrings, so the drawables are shared no matter which reference is used.
     */
    private final static SparseArray<Drawable> homeBannerDrawable = new SparseArray<>();
    private SparseArray<String> urlStrings = new SparseArray<>(1);

    public static DatasetHomeBanner getInstance() {
        return instance;
    }

    private DatasetHomeBanner() {
    }

    public enum HOMEPAGE_IMAGE_ID {
        iFrame, menuSelected, menuNormal
    }

    public Drawable getDrawable(int imageId) {
        return homeBannerDrawable.get(imageId);
    }

    public SparseArray<String> getUrlStrings() {
        return urlStrings;
    }

    public void setDrawable(int imageId, Drawable drawable) {
        // Negative ids and null drawables are ignored, so an existing drawable is kept when a
        // decode fails.
        if (imageId > -1 && drawable != null) {
            homeBannerDrawable.put(imageId, drawable);
        }
    }

    public void putUrlString(int imageId, String imageUrl) {
        if (urlStrings != null) {
            // SparseArray.append replaces the value when the key already exists, so one URL is
            // kept per image id.
            urlStrings.append(imageId, imageUrl);
        }
    }

    public void setUrlStrings(SparseArray<String> urlStrings) {
        if (urlStrings != null) {
            this.urlStrings = urlStrings;
        }
    }

    /**
     * Loads the home banner drawables from the file cache.
     */
    public void loadHomeBannerDrawables() {
        SparseArray<String> bannerUrls = DatasetHomeBanner.getInstance().getUrlStrings();
        for (int i = 0; i < bannerUrls.size(); i++) {
            // The cached file name is the String.hashCode of the URL, written as a decimal that
            // may be negative, inside the FileCache directory. If the file is missing or cannot be
            // decoded, Drawable.createFromPath returns null, and setDrawable leaves the old entry
            // in place.
            String filePath = FileCache.getCacheDirPath() + "/" + bannerUrls.valueAt(i).hashCode();
            DatasetHomeBanner.getInstance().setDrawable(bannerUrls.keyAt(i), Drawable.createFromPath(filePath));
        }
    }

}
