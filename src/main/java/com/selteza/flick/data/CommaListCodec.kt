/*
 * Room converters store a string list as one string with a comma after each item; splitting drops
 * the blank piece that the trailing comma leaves.
 */
package com.selteza.flick.data

import androidx.room.TypeConverter

class CommaListCodec {
  @TypeConverter
  fun split(value: String): List<String> {
    return value.split(",").filter { it.isNotBlank() }
  }

  @TypeConverter
  fun join(values: List<String>): String {
    return if (values.isNotEmpty()) {
      val builder = StringBuilder()
      values.forEach {
        builder.append(it)
        builder.append(",")
      }
      builder.toString()
    } else {
      ""
    }
  }
}
