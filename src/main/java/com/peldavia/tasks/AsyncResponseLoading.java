package com.peldavia.tasks;

/**
 * Callback for progress: the percentage done, its maximum, a message and an error text.
 */
public interface AsyncResponseLoading {
    void processUpdate(Integer percentage, int percentageMax, String message, String error);
}
