package com.peldavia.imageEditor.viewpagerindicator;

/**
 * A PagerAdapter that exposes a resource id for a tab graphic to use along
 * with a standard set of title strings that may appear instead.
 *
 */
public interface IconPagerAdapter {

    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    public int getIconResId(int index);

    // From PagerAdapter
    public int getCount();

}
