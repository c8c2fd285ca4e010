package com.peldavia.tasks;

/**
 * Callback for a finished task: whether it succeeded, a status code, and the output text.
 */
public interface AsyncResponse {
    void processFinish(Boolean success, int statusCode, String output);
}
