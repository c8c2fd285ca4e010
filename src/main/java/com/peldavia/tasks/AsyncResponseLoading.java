package com.peldavia.tasks;

/**
 * Callback for progress: an update code, a status code and two output strings.
 */
public interface AsyncResponseLoading {
    void processUpdate(Integer updCode, int statusCode, String output0, String output1);
}
