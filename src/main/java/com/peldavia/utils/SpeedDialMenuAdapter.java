package com.peldavia.utils;

import android.content.Context;

/**
 * Supplies the entries of a FloatingActionButton's speed-dial menu and answers their clicks.
 */
public abstract class SpeedDialMenuAdapter {

    /** One entry of the menu: its icon and its label. */
    public static class MenuItem {
        public int iconDrawableId;
        public String labelString;

        public MenuItem() {
        }
    }

    /**
     * Positions 0 to getCount()-1 are requested, and the count is read again on every open.
     */
    protected abstract int getCount();

    /**
     * The button reads only the icon and the label of the returned item.
     */
    protected abstract MenuItem getViews(Context context, int position);

    /** The entry's background; grey unless the adapter chooses one. */
    protected int getBackgroundColour(int position) {
        // An opaque ARGB colour. Overrides return a colour int, not a resource id.
        return 0xFF616161;
    }

    /** Called when an entry is tapped; true closes the menu. */
    protected boolean onMenuItemClick(int position) {
        return true;
    }

    /** True turns the button's icon while the menu is open. */
    protected boolean rotateFab() {
        return false;
    }

    /** False leaves the button to its own click listener instead of the menu. */
    protected boolean isEnabled() {
        return true;
    }
}
