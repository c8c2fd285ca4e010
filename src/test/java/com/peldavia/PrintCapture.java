package com.peldavia;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The print system's part in tests: PrintManager.print keeps the document adapter it is handed.
 */
@Implements(PrintManager.class)
public class PrintCapture {

    /**
     * Static and shared between tests; a test resets it to null before it waits on it.
     */
    public static PrintDocumentAdapter adapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        adapter = documentAdapter;
        // No print job is returned; callers get null.
        return null;
    }
}
