package com.peldavia.imageEditor;

/**
 * ViewType.java
 * <p/>
 * ViewType.java is a enum class used for the type of an added View
 * like {@link #BRUSH_DRAWING}, {@link #TEXT}, {@link #IMAGE} or {@link #EMOJI}.
 *
 */
public enum ViewType {
    /**
     * Tells the listener which kind of view was added or changed.
     */
    BRUSH_DRAWING,
    TEXT,
    IMAGE,
    EMOJI
}
