/*
 * Holds a process-wide list of items (id, name, drawable) and a map of the same items keyed by id
 * text; clearItem and addItem always change both together.
 */
package com.peldavia.fragments.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item Content list.
 */
public class ItemContent {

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
        // The key is the id as text, so id 7 is stored under "7"; a second item with the same id
        // replaces the map entry while the list keeps both.
        ITEM_MAP.put(q.id + "", q);
    }

    /**
     * Item.
     */
    public static class Item {
        public final String name;
        public final int id;
        public final Drawable image;

        public Item(int i, String name, Drawable imag) {
            this.id = i;
            this.image = imag;
            this.name = name;
        }
    }
}
