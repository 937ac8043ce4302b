/*
 * Finds the first entry of a blocked-word set that occurs as a whole word in a text, ignoring
 * case; censor returns that entry, or null for null, empty or clean text.
 */
package unnamed

class ProfanityFilter(val blocklistedWords: Set<String>) {

  private class WordMatcher(private val word: String) : (String) -> Boolean {
    override fun invoke(wordToTest: String): Boolean {
      // Here \Q and \E quote the entry literally, and \b requires whole-word boundaries; for
      // example, entry "bad" matches "Bad day" but not "badge".
      val regexBuilder = """\b\Q${wordToTest}\E\b"""
      val regex = Regex(regexBuilder, setOf(RegexOption.IGNORE_CASE))

      return regex.containsMatchIn(word)
    }
  }

  fun censor(word: String?): String? {
    return when {
      (word == null) -> null
      (word.isNullOrEmpty()) -> null
      else -> replaceBlocklisted(word, blocklistedWords)
    }
  }

  fun replaceBlocklisted(word: String, blocklist: Set<String>): String? {
    val wordMatchers = WordMatcher(word)

    return blocklist.asSequence()
        .filter(wordMatchers)
        .firstOrNull()
  }

  companion object ProfanityFilterFactory {
    fun createDefault(): ProfanityFilter {
      val words = ProfanityBlocklistRepository2().blockedWords

      return ProfanityFilter(words)
    }
  }
}
