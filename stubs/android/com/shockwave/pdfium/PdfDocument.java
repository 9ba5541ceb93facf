package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for pdfium-android's PdfDocument: an open document, read by PDFBox. */
public class PdfDocument {

    final PDDocument document;
    final PDFRenderer renderer;
    final Set<Integer> openedPages = new HashSet<>();
    ParcelFileDescriptor parcelFileDescriptor;

    PdfDocument(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }
}
