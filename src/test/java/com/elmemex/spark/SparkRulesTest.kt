/*
 * Checks how SparkCellViewModel renders a spark's text under Robolectric. message() turns mention
 * tags into linked names and links web addresses. The translation mode decides whether content or
 * contentOriginal is shown, and toUpdated flips that mode. Both tests build cells through one
 * helper that fixes every other field.
 */
package com.elmemex.spark

import android.text.Spanned
import android.text.style.URLSpan
import com.elmemex.ServerStandInTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.SparkCellViewModel
import unnamed.TranslationDisplayMode
import unnamed.UserMention

/** The rules the spark screens rest on: how a spark's text is shown, and what the server keeps and answers. */
@RunWith(RobolectricTestRunner::class)
class SparkRulesTest : ServerStandInTest() {

    /**
     * Only the text, the original and the mode vary; the single mention pairs id 1002 with "Ben
     * Okafor", which is what resolves the "@{1002}" tag below.
     */
    private fun cell(content: String, original: String?, mode: TranslationDisplayMode) = SparkCellViewModel(
        sparkId = 1, userId = "1003", authorName = "Cara Nguyen", authorPhotoUrl = null, createdAt = "2024-05-29T09:30",
        content = content, contentOriginal = original, imageUrl = null, sticky = false, isNew = false, likes = 0, comments = 0,
        hasLiked = false, hasCommented = false, mentions = listOf(UserMention(1002, "Ben Okafor")), isOwn = false,
        isAuthorBlocked = false, translationMode = mode, sparkType = unnamed.SparkType.ORIGINAL
    )

    /** Mention tags show the user's name linked to their profile, web addresses are linked too. */
    @Test
    fun mentionsAndWebAddressesAreLinks() {
        // FEATURE_DISABLED with a null original leaves message() working on content alone; the
        // cast fails if message() returns unstyled text.
        val message = cell("Thanks @{1002}, see https://demo-stores.example/summer", null, TranslationDisplayMode.FEATURE_DISABLED).message() as Spanned
        assertEquals("Thanks @Ben Okafor, see https://demo-stores.example/summer", message.toString())
        // Sorting by start offset puts the mention first and the web address second, so the
        // indexes below match their order in the text.
        val links = message.getSpans(0, message.length, URLSpan::class.java).sortedBy { message.getSpanStart(it) }
        assertEquals(listOf("nudge_userid:1002", "https://demo-stores.example/summer"), links.map { it.url })
        // "Thanks " is 7 characters, so the mention span runs from offset 7 to 18 and covers the
        // "@" as well as the name.
        assertEquals("@Ben Okafor", message.subSequence(message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString())
    }

    /** A translated spark shows the translation or the original, and the toggle switches between them. */
    @Test
    fun theTranslationToggleSwitchesTheTextShown() {
        val translated = cell("Good morning", "Buenos días", TranslationDisplayMode.DISPLAY_TRANSLATION)
        assertTrue(translated.hasTranslation())
        assertEquals("Good morning", translated.message().toString())
        // From DISPLAY_TRANSLATION, toUpdated gives DISPLAY_ORIGINAL, and message() then shows
        // contentOriginal.
        val original = translated.toUpdated()
        assertEquals(TranslationDisplayMode.DISPLAY_ORIGINAL, original.translation())
        assertEquals("Buenos días", original.message().toString())
        // An original equal to the content counts as no translation, so there is nothing to
        // toggle.
        assertFalse(cell("Hello", "Hello", TranslationDisplayMode.DISPLAY_TRANSLATION).hasTranslation())
        // When the feature is disabled, toUpdated leaves the mode as it was.
        assertEquals(TranslationDisplayMode.FEATURE_DISABLED, cell("Hello", "Hola", TranslationDisplayMode.FEATURE_DISABLED).toUpdated().translation())
    }
}
