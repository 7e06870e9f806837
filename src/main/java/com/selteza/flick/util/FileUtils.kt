/*
 * Turns picked content into local files and describes files for the rest of the app.
 * getFileFromIntent hands the intent's data Uri to getFileFromUri, which opens it through the
 * ContentResolver and copies the bytes into a temp file via copyStreamToTempFile. createImageFile
 * makes a uniquely named JPEG file in the app's external pictures folder. categoryOf looks
 * extensions up in a fixed map, and getDisplayName asks the provider for the name of a Uri. The
 * only shared state is the extension map, which is filled once and only read.
 */
package com.selteza.flick.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import androidx.core.content.ContextCompat
import com.selteza.flick.data.model.entities.chat.FileCategory
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {

    // region Properties
    private val extensionCategories = object : HashMap<String, FileCategory>() {
        // Keys must stay lowercase because categoryOf lowercases its input before the lookup.
        init {
            put("pdf", FileCategory.PDF)
            put("xls", FileCategory.EXCEL)
            put("xlsx", FileCategory.EXCEL)
            put("doc", FileCategory.WORD)
            put("docx", FileCategory.WORD)
            put("ppt", FileCategory.POWERPOINT)
            put("pptx", FileCategory.POWERPOINT)
            put("mp3", FileCategory.AUDIO)
            put("aac", FileCategory.AUDIO)
            put("m4a", FileCategory.AUDIO)
            put("png", FileCategory.IMAGE)
            put("jpeg", FileCategory.IMAGE)
            put("jpg", FileCategory.IMAGE)
            put("bmp", FileCategory.IMAGE)
            put("tiff", FileCategory.IMAGE)
            put("gif", FileCategory.IMAGE)
            put("mp4", FileCategory.VIDEO)
            put("3gp", FileCategory.VIDEO)
            put("mov", FileCategory.VIDEO)
            put("avi", FileCategory.VIDEO)
            put("txt", FileCategory.GENERIC)
        }
    }
    // endregion

    // region Methods
    private fun copyStreamToTempFile(stream: InputStream?): File? {
        var file: File? = null
        try {
            file = File.createTempFile("stream2file", ".tmp")
            // The temp file is removed when the VM exits, so callers must copy it if they need it
            // to last.
            file.deleteOnExit()
            // A null stream throws NullPointerException here, which the IOException handler below
            // does not catch.
            FileOutputStream(file).use { out -> IOUtils.copy(stream!!, out) }
        } catch (e: IOException) {
            e.printStackTrace()
            // If the copy fails, the partial file is deleted and the method returns null.
            file?.delete()
            file = null
        }

        return file
    }

    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val fileName: String = "JPEG_${timeStamp}_"
        val dirs: Array<File> = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_PICTURES)
        // There is one entry per storage volume, and an entry is null when that volume is
        // unavailable. If every entry is null, createTempFile falls back to the default temp
        // directory.
        val pictureDir: File? = dirs.find { it != null }
        // The name becomes the prefix, a generated number and then ".jpg", so two calls in the
        // same second still get different files.
        return File.createTempFile(
                fileName, /* prefix */
                ".jpg", /* suffix */
                pictureDir /* directory */
        )
    }

    fun categoryOf(extension: String?): FileCategory {
        // For example, "PNG" becomes "png" and maps to IMAGE, while null or "zip" gives GENERIC.
        return extension?.let { extensionCategories[it.lowercase()] } ?: FileCategory.GENERIC
    }

    fun getFileFromIntent(intent: Intent, contentResolver: ContentResolver): File? {
        return getFileFromUri(intent.data, contentResolver)
    }

    fun getFileFromUri(uri: Uri?, contentResolver: ContentResolver): File? {
        try {
            // A null uri gives null. The input stream is closed after the copy, and a provider
            // that cannot open the uri throws FileNotFoundException, which also leads to null.
            return uri?.let { contentResolver.openInputStream(it).use { s -> copyStreamToTempFile(s) } }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    fun getDisplayName(context: Context, uri: Uri): String? {
        // A null projection asks for all columns. A null or empty cursor makes the method return
        // null.
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use { cursor1: Cursor ->
            if (cursor1.moveToFirst()) {
                val idx = cursor1.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                return cursor1.getString(idx)
            }
        }
        return null
    }
    // endregion
}
