// Stands in for Banner 1.4 (com.youth.banner) ImageLoader: what a Banner shows each of its images
// through. A subclass loads one image (a URL or whatever was given to Banner.update) into the
// page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
