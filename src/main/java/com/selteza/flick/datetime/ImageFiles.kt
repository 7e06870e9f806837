/*
 * Moves images between remote storage, bitmaps and local files. A download passes the receiver
 * string to getImageReference and handles a Storage reference, whose download URL is fetched
 * first, or a plain URL string. Either way it ends in a DownloadManager request into the public
 * Pictures folder. Bitmaps are written as JPEG into a private directory or as PNG into the cache,
 * optionally after scaling or center-cropping. The EXIF helpers read a photo's rotation from a
 * content URI and shrink a file in place while keeping its orientation tag.
 */
package com.selteza.flick.datetime

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.exifinterface.media.ExifInterface
import com.selteza.flick.R
import com.selteza.flick.util.getImageReference
import com.google.firebase.storage.StorageReference
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import timber.log.Timber

fun String.downloadImage(context: Context, filename: String){
    val imageReference = this.getImageReference()
    // Any other result type from getImageReference is ignored, so no download starts and no toast
    // shows.
    if(imageReference is StorageReference) {
        // Fetching the URL is asynchronous, so the request is enqueued only once the URL arrives.
        imageReference.downloadUrl.addOnSuccessListener {
            enqueueDownloadManager(
                context = context,
                uri = it,
                filename = filename
            )
        }
    } else if(imageReference is String){
        val uri = Uri.parse(imageReference)
        enqueueDownloadManager(
            context = context,
            uri = uri,
            filename = filename
        )
    }
}

private fun enqueueDownloadManager(context: Context, uri: Uri, filename: String) {
    val downloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    val request = DownloadManager.Request(uri).apply {
        setTitle(filename)
        // The caller's filename serves as both the notification title and the file name inside the
        // shared Pictures directory.
        setDestinationInExternalPublicDir(
            Environment.DIRECTORY_PICTURES, filename
        )
        setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
    }
    downloadManager.enqueue(request)
    // The toast only confirms that the download was queued. Completion is shown by the system
    // notification set above.
    Toast.makeText(
        context,
        R.string.downloading,
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * Writes a quality-75 JPEG with a random UUID name into the private Images directory, so each call
 * makes a new file. An IOException is only printed, and the File is returned even if it is empty
 * or partial.
 */
fun Context.getFile(bitmap: Bitmap) : File {
    val cw = ContextWrapper(this)
    val directory = cw.getDir("Images", Context.MODE_PRIVATE)
    val tempFile = File(directory, UUID.randomUUID().toString() + ".jpg")
    var fos: OutputStream? = null
    try {
        fos = FileOutputStream(tempFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos)
        fos.flush()
        fos.close()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        // Closing again in finally covers the case where compress or flush threw before the close
        // inside try. Errors from this close are swallowed.
        try {
            fos?.close()
        } catch (e: IOException) {}
    }
    return tempFile
}

/**
 * Writes the bitmap as a PNG into the app's cache directory, for sharing; null if writing fails.
 */
fun saveBitmapAsPng(context: Context, bitmap: Bitmap): File? = try {
    // use closes the stream even when compress throws, and the IOException then reaches the catch
    // and yields null.
    File(context.cacheDir, UUID.randomUUID().toString() + ".png").also { file ->
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
} catch (e: IOException) {
    Timber.e(e)
    null
}

/**
 * First stretches the bitmap to a square whose side is the larger target dimension, then cuts out
 * the centred target-size window. For example, target 1080x608 scales to 1080x1080 and crops 608
 * rows starting at y = (1080-608)/2 = 236.
 */
fun Context.getFileAndCrop(
    bitmap: Bitmap,
    targetWidth: Int,
    targetHeight: Int
): File {
    val size = max(targetWidth, targetHeight)
    val scaled = Bitmap.createScaledBitmap(bitmap, size, size, true)
    val startW = (size - targetWidth)/2
    val startH = (size - targetHeight)/2
    val width = targetWidth
    val height = targetHeight
    val cmpImage = Bitmap.createBitmap(scaled, startW, startH, width, height)
    return getFile(cmpImage)
}

/**
 * Scales to exactly maxWidth x maxHeight only when both sides exceed their limits. With limits
 * 1000x1000, a 1200x800 bitmap is written unchanged, while a 1600x1200 bitmap becomes 1000x1000.
 */
fun Context.getFileAndResizeIfLarger(
    bitmap: Bitmap,
    maxWidth: Int,
    maxHeight: Int
): File {
    var cmpImage = bitmap
    if(cmpImage.height > maxHeight && cmpImage.width > maxWidth) {
        cmpImage = Bitmap.createScaledBitmap(cmpImage, maxWidth, maxHeight, true)
    }
    return getFile(cmpImage)
}

/**
 * Same write pattern as getFile, but as lossless PNG in cacheDir. Errors are printed, and the File
 * is returned either way.
 */
fun Context.getProviderFile(bitmap: Bitmap) : File {
    val tempFile = File(cacheDir, UUID.randomUUID().toString() + ".png")
    var fos: OutputStream? = null
    try {
        fos = FileOutputStream(tempFile)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            fos?.close()
        } catch (e: IOException) {}
    }
    return tempFile
}

/**
 * Maps the EXIF orientation of the image behind uri to 90, 180 or 270 degrees. Mirrored or normal
 * orientations, a null stream and read errors all give 0.
 */
fun Activity.getRotationFromPhotoUri(uri: Uri) : Int {
    var rotation = 0
    var input : InputStream? = null
    try {
        input = contentResolver.openInputStream(uri)
        val exif = input?.let { ExifInterface(it) }
        when (exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
        }
    } catch (e: IOException) {
        Timber.e(e)
    } finally {
        try {
            input?.close()
        } catch (e: IOException) {}
    }
    return rotation
}

fun File.resizeImage(maxSize : Int = 1080){
    // The EXIF is read before the file is overwritten, because the JPEG written below carries none
    // of it.
    val oldExif = ExifInterface(absolutePath)
    //decoding the image, not its content, so we can pull the image width and height
    val options = BitmapFactory.Options().also {
        it.inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(absolutePath, options)
    val originalWidth = options.outWidth
    val originalHeight = options.outHeight
    // Integer ratios: 4000x3000 with maxSize 1080 gives min(3, 2) = 2, which decodes at half size
    // to 2000x1500. An image under maxSize on either side gives 0, which decodes at full size.
    val scaleFactor = min(originalWidth/maxSize, originalHeight/maxSize)
    // apply mutates the same options object, so the bounds already read are kept and only the
    // decode mode changes.
    val newOptions = options.apply {
        this.inJustDecodeBounds = false
        this.inSampleSize = scaleFactor
    }
    val bigImageAfterDownsample = BitmapFactory.decodeFile(
        absolutePath,
        /* opts = */ newOptions
    )

    // If decoding returns null, the file is left untouched.
    bigImageAfterDownsample?.let {
        val fo = FileOutputStream((this))
        fo.use { out ->
            it.compress(Bitmap.CompressFormat.JPEG, 75, out)
            it.recycle()
        }

        //restore exif data
        val newExif = ExifInterface(absolutePath)
        if (oldExif.rotationDegrees != 0){
            newExif.rotate(oldExif.rotationDegrees)
        }
        // This overwrites the tag that rotate set, so the rewritten file ends up with the original
        // orientation value.
        oldExif.getAttribute(ExifInterface.TAG_ORIENTATION)?.let { orientation ->
            newExif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation)
        }
        // The changed tags reach the file only when saveAttributes runs.
        newExif.saveAttributes()
    }
}
