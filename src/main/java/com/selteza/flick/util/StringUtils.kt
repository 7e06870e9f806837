package com.selteza.flick.util

/**
 * Null-safe text checks used by the chat and data layers.
 */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isNotNullOrEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** True when the text holds something other than white space. */
    @JvmStatic
    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    /** Null and empty count as the same text. */
    @JvmStatic
    fun areEquivalent(first: String?, second: String?): Boolean = (first ?: "") == (second ?: "")

    /** True when the text holds at least one emoji and nothing else but joiners, selectors and spaces. */
    @JvmStatic
    fun isEmojiOnly(text: String): Boolean {
        var emojiCount = 0
        var index = 0
        while (index < text.length) {
            val codePoint = text.codePointAt(index)
            index += Character.charCount(codePoint)
            when {
                Character.isWhitespace(codePoint) || codePoint == 0x200D || codePoint in 0xFE00..0xFE0F
                        || codePoint in 0x1F3FB..0x1F3FF -> Unit
                Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt() || codePoint >= 0x1F000 -> emojiCount++
                else -> return false
            }
        }
        return emojiCount > 0
    }

    object ConversationComparator {

        /** The text after the last dot of a file name, or "" when it has none. */
        @JvmStatic
        fun extensionOf(fileName: String): String = fileName.substringAfterLast('.', "")
    }
}
