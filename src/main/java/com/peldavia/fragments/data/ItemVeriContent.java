/*
 * Holds a process-wide list of verification items and a map of the same items keyed by id text;
 * each item pairs display fields with the VerificationDocument it was built from. addItem and
 * clearItem change both collections together, so the map and the list stay in step.
 */
package com.peldavia.fragments.data;

import android.graphics.drawable.Drawable;

import com.peldavia.sdk.api.verification.communication.VerificationDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Verification Item Content list.
 */
public class ItemVeriContent {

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
        // A null item is appended to the list and then throws on q.id, so the map is not updated.
        ITEM_MAP.put(q.id + "", q);
    }

    /**
     * Verification item.
     */
    public static class Item {
        public final String name;
        public final int id;
        public final Drawable image;
        public final String fileName;
        public final String workflow;
        public final String date;
        public final String pages;
        public final String dimension;
        public final String path;
        /**
         * Filled from a primitive boolean in the constructor, so it is never null.
         */
        public final Boolean broken;
        public final String workflowId;
        public final VerificationDocument mVerificationDocument;

        /**
         * Takes filename before imag, then date, workflow, pages, dimension, path and workflowId,
         * all as strings; swapped strings at a call site still compile, so keep this order in
         * mind.
         */
        public Item(int i, String name, String filename, Drawable imag, String date, String workflow, String pages, String dimension, String path, String workflowId, boolean broken, VerificationDocument mVerificationDocument) {
            this.id = i;
            this.image = imag;
            this.name = name;
            this.fileName = filename;
            this.date = date;
            this.workflow = workflow;
            this.pages = pages;
            this.dimension = dimension;
            this.path = path;
            this.workflowId = workflowId;
            this.broken = broken;
            this.mVerificationDocument = mVerificationDocument;
        }
    }
}
