package com.selteza.flick.data.model.entities.chat

import com.selteza.flick.R

/**
 * The kind of an attached file, with its icon on own messages, on others' messages and on the
 * pinned message.
 */
enum class FileCategory(val ownResourceId: Int, val otherResourceId: Int, val pinnedResourceId: Int) {
    PDF(R.drawable.ic_file_pdf, R.drawable.ic_file_pdf, R.drawable.ic_file_pdf),
    EXCEL(R.drawable.ic_file_excel, R.drawable.ic_file_excel, R.drawable.ic_file_excel),
    WORD(R.drawable.ic_file_word, R.drawable.ic_file_word, R.drawable.ic_file_word),
    POWERPOINT(R.drawable.ic_file_powerpoint, R.drawable.ic_file_powerpoint, R.drawable.ic_file_powerpoint),
    AUDIO(R.drawable.ic_file_audio, R.drawable.ic_file_audio, R.drawable.ic_file_audio),
    IMAGE(R.drawable.ic_file_image, R.drawable.ic_file_image, R.drawable.ic_file_image),
    VIDEO(R.drawable.ic_file_video, R.drawable.ic_file_video, R.drawable.ic_file_video),
    GENERIC(R.drawable.ic_file_generic, R.drawable.ic_file_generic, R.drawable.ic_file_generic)
}
