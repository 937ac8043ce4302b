// Stands in for the app's company server (see StubServer.kt): the files that the viewers fetch from
// their own addresses (PDF documents, photos), kept in the seed's `files`.
package server

import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * One endpoint "GET path" for each file of the seed's `files`: a PDF document (path ending in .pdf)
 * written from its `title` and `pages` (one text a page), else a PNG image of its `width`, `height`
 * and `color`. Each answer is made from the file's data when it is asked for.
 */
fun fileEndpoints(data: JsonObject): Array<Pair<String, (Request) -> Response>> =
    (data.getAsJsonArray("files")?.map { it.asJsonObject } ?: emptyList()).map { file ->
        val path = file["path"].asString
        "GET $path" to { _: Request ->
            if (path.endsWith(".pdf")) Response(200, pdfDocument(file["title"].asString, file.getAsJsonArray("pages").map { it.asString }), "application/pdf")
            else Response(200, "", "image/png", pngImage(file["width"].asInt, file["height"].asInt, file["color"].asString))
        }
    }.toTypedArray()

/**
 * A PDF document of US letter pages in Helvetica, each with [title] as its heading and one of
 * [pages] below it. It holds only ASCII (other characters as octal escapes), so it travels as text.
 */
fun pdfDocument(title: String, pages: List<String>): String {
    fun text(s: String) = s.map { c ->
        when {
            c == '(' || c == ')' || c == '\\' -> "\\$c"
            c.code in 32..126 -> "$c"
            c.code <= 255 -> "\\" + c.code.toString(8).padStart(3, '0')
            else -> "?"
        }
    }.joinToString("", "(", ")")

    // Objects 1 to 3: catalogue, page tree, font; then a page and its contents for each page; last the info.
    val pageIds = pages.indices.map { 4 + 2 * it }
    val objects = mutableListOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [${pageIds.joinToString(" ") { "$it 0 R" }}] /Count ${pages.size} >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
    )
    pages.forEachIndexed { index, page ->
        val content = "BT /F1 18 Tf 72 720 Td ${text(title)} Tj /F1 12 Tf 0 -36 Td ${text(page)} Tj ET"
        objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents ${pageIds[index] + 1} 0 R >>"
        objects += "<< /Length ${content.length} >>\nstream\n$content\nendstream"
    }
    objects += "<< /Title ${text(title)} >>"

    val pdf = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { index, body -> pdf.length.also { pdf.append("${index + 1} 0 obj\n$body\nendobj\n") } }
    val xref = pdf.length
    pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
    pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R /Info ${objects.size} 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return pdf.toString()
}

/** A PNG image of [width] by [height] pixels in one [color] ("#RRGGBB"). */
fun pngImage(width: Int, height: Int, color: String): ByteArray {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val rgb = color.removePrefix("#").toInt(16)
    for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, rgb)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
