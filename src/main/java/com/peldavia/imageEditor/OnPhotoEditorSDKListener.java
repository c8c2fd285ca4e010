package com.peldavia.imageEditor;

/**
 * OnPhotoEditorSDKListener.java
 * <p/>
 * This interface have methods callback's which are called when you perform a certain operation.
 *
 */
public interface OnPhotoEditorSDKListener {
    void onEditTextChangeListener(String text, int colorCode);

    /**
     * numberOfAddedViews is the count after the add; the same count is passed on removal.
     */
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
