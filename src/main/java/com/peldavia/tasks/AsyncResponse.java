package com.peldavia.tasks;

/**
 * Callback for a finished task: whether it succeeded, the scope that tells which task it was, and
 * the error text.
 */
public interface AsyncResponse {
    void processFinish(Boolean success, int scope, String error);
}
