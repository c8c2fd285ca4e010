/*
 * Holds a process-wide list of repository items and a map of the same items keyed by their id as
 * text, serving both ordered display and lookup by id. clearItem empties both and addItem appends
 * to the list and puts into the map, so callers should go through these rather than change one
 * collection alone.
 */
package com.peldavia.fragments.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Repository Item Content list.
 */
public class ItemRepoContent {

    /**
     * An array of items.
     */
    public static final List<Item> ITEMS = new ArrayList<Item>();

    /**
     * A map of items, by ID.
     */
    public static final Map<String, Item> ITEM_MAP = new HashMap<String, Item>();

    public static void clearItem() {
        ITEMS.clear();
        ITEM_MAP.clear();
    }

    public static void addItem(Item q) {
        ITEMS.add(q);
        // Id 12 is stored under "12"; a repeated id overwrites the map entry but adds a second
        // list entry.
        ITEM_MAP.put(q.id + "", q);
    }

    /**
     * Repository item.
     */
    public static class Item {
        public final String name;
        public final String modifiedDate;
        public final String numChildren;
        public final String dimension;
        public final int id;
        public final Drawable image;
        public final String type;
        public final boolean isFolder;
        public final int pages;

        /**
         * Arguments come in a different order than the fields are declared, and dim is stored as
         * dimension.
         */
        public Item(int i, String name, Drawable imag,
                    String modifiedDate, String numChildren, String dim, String type,
                    boolean isFolder, int pages) {
            this.id = i;
            this.image = imag;
            this.name = name;
            this.modifiedDate = modifiedDate;
            this.numChildren = numChildren;
            this.dimension = dim;
            this.type = type;
            this.isFolder = isFolder;
            this.pages = pages;
        }
    }
}
