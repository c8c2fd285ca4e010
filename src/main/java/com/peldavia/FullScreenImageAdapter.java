/*
 * Serves a ViewPager from a single drawable, so the pager has either one page or none. Each page
 * is a new ImageView that fits the image inside the screen, and that view itself is the page key
 * the pager keeps.
 */
package com.peldavia;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The pages of FullScreenViewActivity: one full-screen image per drawable.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private final Activity activity;
    private final Drawable image;

    public FullScreenImageAdapter(Activity activity, Drawable image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public int getCount() {
        // A null drawable gives an empty pager rather than a blank page.
        return image == null ? 0 : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(activity);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setImageDrawable(image);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view, so it is removed directly.
        container.removeView((View) object);
    }
}
