/*
 * Reduces a text Layout's alignment to a single value. Each line's alignment is resolved to LEFT,
 * RIGHT or CENTER using its paragraph direction. The distinct results then collapse to that one
 * value, or to MIXED when lines differ.
 */
package unnamed

import android.text.Layout
import android.text.Layout.Alignment

val Layout.layoutAlignment: ParagraphAlignment
  get() = resolveLayoutAlignment(this)

fun resolveLayoutAlignment(layout: Layout): ParagraphAlignment {
  return when {
    layout.lineCount == 0 -> {
      ParagraphAlignment.LEFT
    }
    else -> {
      val alignments = mutableListOf<ParagraphAlignment>()
          .apply {
            for (line in 0 until layout.lineCount) {
              paragraphAlignmentAt(layout, line)?.let { add(it) }
            }
          }
          .distinct()

      when {
        // For example, lines resolving to LEFT, LEFT, CENTER give two distinct values, so the
        // result is MIXED.
        alignments.size > 1 -> {
          ParagraphAlignment.MIXED
        }
        else -> {
          alignments.firstOrNull() ?: ParagraphAlignment.LEFT
        }
      }
    }
  }
}

fun paragraphAlignmentAt(layout: Layout, line: Int): ParagraphAlignment? {
  if (line !in 0 until layout.lineCount) {
    return null
  }

  val ltr = layout.getParagraphDirection(line) == 1  // Layout.DIR_LEFT_TO_RIGHT

  return when (val alignment = layout.getParagraphAlignment(line)) {
    Alignment.ALIGN_CENTER -> ParagraphAlignment.CENTER
    // NORMAL and OPPOSITE depend on direction: NORMAL is LEFT in a left-to-right paragraph and
    // RIGHT otherwise, and OPPOSITE is the reverse.
    Alignment.ALIGN_NORMAL -> when {
      ltr -> ParagraphAlignment.LEFT
      else -> ParagraphAlignment.RIGHT
    }
    Alignment.ALIGN_OPPOSITE -> when {
      ltr -> ParagraphAlignment.RIGHT
      else -> ParagraphAlignment.LEFT
    }
    else -> when {
      alignment.name == "ALIGN_LEFT" -> ParagraphAlignment.LEFT
      alignment.name == "ALIGN_RIGHT" -> ParagraphAlignment.RIGHT
      else -> ParagraphAlignment.LEFT
    }
  }
}
