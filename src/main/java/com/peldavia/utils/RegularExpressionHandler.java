package com.peldavia.utils;

import com.peldavia.exceptions.RegularExpressionException;

/**
 * Checks values against a mask, a regular expression that must match the whole value.
 */
public interface RegularExpressionHandler {

    void setMask(String mask) throws RegularExpressionException;

    /**
     * Uses the mask from the latest setMask call.
     */
    boolean doMatch(String value) throws RegularExpressionException;

    void releaseInstance();
}
