/*
 * Holds one compiled mask for the whole app. setMask compiles it and doMatch tests values against
 * it, so setMask must come first. releaseInstance drops both the mask and the shared instance, and
 * the next getInstance() then starts with no mask.
 */
package com.peldavia.utils.impl;

import com.peldavia.exceptions.RegularExpressionException;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The app's RegularExpressionHandler, a singleton: getInstance() hands it out and
 * releaseInstance() drops it, as Configuration does.
 */
public class RegularExpressionHandler implements com.peldavia.utils.RegularExpressionHandler {

    private static RegularExpressionHandler instance = null;

    private Pattern pattern = null;

    private RegularExpressionHandler() {
    }

    public static RegularExpressionHandler getInstance() {
        if (instance == null) {
            instance = new RegularExpressionHandler();
        }
        return instance;
    }

    @Override
    public void releaseInstance() {
        // A handler still referenced after release has lost its pattern, so doMatch throws until a
        // new mask is set.
        pattern = null;
        instance = null;
    }

    @Override
    public void setMask(String mask) throws RegularExpressionException {
        try {
            // On a bad mask, compile throws before the assignment, so the previous pattern stays
            // in place.
            pattern = Pattern.compile(mask);
        } catch (PatternSyntaxException e) {
            throw new RegularExpressionException(e.getMessage());
        }
    }

    @Override
    public boolean doMatch(String value) throws RegularExpressionException {
        if (pattern == null) {
            throw new RegularExpressionException("No mask set");
        }
        // With mask [0-9]{3}, "123" passes and "1234" fails; a null value returns false rather
        // than throwing.
        return value != null && pattern.matcher(value).matches();
    }
}
