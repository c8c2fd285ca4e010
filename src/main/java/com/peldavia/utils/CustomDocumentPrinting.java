/*
 * Prints a PDF file from disk. The print framework calls onLayout, which reports the document name
 * and page count, and then onWrite, which copies the file's bytes unchanged into the descriptor
 * the framework supplies. Only the page count, path and file name from the constructor are kept
 * between those calls.
 */
package com.peldavia.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a PDF that is already on disk to the print framework, as a document of the given pages.
 * The context and the view are not needed for that.
 */
public class CustomDocumentPrinting extends PrintDocumentAdapter {

    private final int pages;
    private final String path;
    private final String fileName;

    public CustomDocumentPrinting(Context context, View view, int pages, String path, String fileName) {
        this.pages = pages;
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // A count of 0 or less is passed as PAGE_COUNT_UNKNOWN rather than as that number.
        // fileName becomes the name of the print document.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(fileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(pages > 0 ? pages : PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // The second argument reports whether the layout changed. It is true whenever the new
        // attributes differ from the old, such as a new paper size, and false when they are equal.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // Try-with-resources closes both streams on every exit, including the cancel return inside
        // the loop and a thrown exception.
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, ending the loop. Each chunk is at most 8192 bytes,
            // so a 20000-byte file is copied as 8192, 8192 and 3616.
            for (int n; (n = in.read(buffer)) > 0; ) {
                // Cancellation is checked before each chunk is written, so a cancel stops the copy
                // with the destination holding only the chunks written so far.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buffer, 0, n);
            }
            // pageRanges is not consulted: the whole file is written each time, and ALL_PAGES is
            // reported whatever pages were asked for.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            // Any failure, such as no file at path, is reported with the exception's message,
            // which may be null.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
