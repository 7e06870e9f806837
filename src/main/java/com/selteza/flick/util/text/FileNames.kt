package com.selteza.flick.util.text

/** Keeps letters, digits, '.', '-' and '_' of a file name; every other character becomes '_'. */
fun String.sanitizeFileName(): String = replace(Regex("[^A-Za-z0-9._-]"), "_")
