package com.elmemex.host

import android.graphics.Bitmap
import android.graphics.Color
import com.shockwave.pdfium.PdfiumCore
import com.shockwave.pdfium.util.Size
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Stands in for the native part of pdfium (the PDF view's renderer), whose libraries are built for
 * Android devices and don't load on the host JVM: robolectric.properties names this shadow of the
 * library's own PdfiumCore, whose Java side runs as it is. A document opens when its bytes are a PDF;
 * its pages are its page objects, sized by their MediaBox (US letter without one); pages render
 * white, and a document has no links, outline or metadata.
 */
@Implements(PdfiumCore::class)
class PdfiumRenderer {

    companion object {
        private val PAGE = Regex("""\d+\s+\d+\s+obj\b(.*?)\bendobj""", RegexOption.DOT_MATCHES_ALL)
        private val PAGE_TYPE = Regex("""/Type\s*/Page(?![A-Za-z])""")
        private val MEDIA_BOX = Regex("""/MediaBox\s*\[\s*([-\d.]+)\s+([-\d.]+)\s+([-\d.]+)\s+([-\d.]+)\s*]""")

        /** The open documents' page sizes in points, by document pointer. */
        private val documents = ConcurrentHashMap<Long, List<Pair<Double, Double>>>()
        private val pointers = AtomicLong(1)
    }

    @Implementation
    protected fun nativeOpenMemDocument(data: ByteArray, password: String?): Long {
        val text = String(data, Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("File not in PDF format or corrupted.")
        val pages = PAGE.findAll(text).map { it.groupValues[1] }.filter { PAGE_TYPE.containsMatchIn(it) }.map { page ->
            MEDIA_BOX.find(page)?.destructured?.let { (left, bottom, right, top) ->
                right.toDouble() - left.toDouble() to top.toDouble() - bottom.toDouble()
            } ?: (612.0 to 792.0)
        }.toList()
        return pointers.getAndIncrement().also { documents[it] = pages }
    }

    @Implementation
    protected fun nativeGetPageCount(docPtr: Long): Int = documents[docPtr]?.size ?: 0

    @Implementation
    protected fun nativeGetPageSizeByIndex(docPtr: Long, pageIndex: Int, dpi: Int): Size {
        val (width, height) = documents.getValue(docPtr)[pageIndex]
        return Size((width * dpi / 72).toInt(), (height * dpi / 72).toInt())
    }

    @Implementation
    protected fun nativeLoadPage(docPtr: Long, pageIndex: Int): Long = docPtr * 10_000 + pageIndex

    @Implementation
    protected fun nativeRenderPageBitmap(pagePtr: Long, bitmap: Bitmap, dpi: Int, startX: Int, startY: Int, drawSizeHor: Int, drawSizeVer: Int, renderAnnot: Boolean) =
        bitmap.eraseColor(Color.WHITE)

    @Implementation
    protected fun nativeGetPageLinks(pagePtr: Long): LongArray = LongArray(0)

    @Implementation
    protected fun nativeCloseDocument(docPtr: Long) {
        documents.remove(docPtr)
    }
}
