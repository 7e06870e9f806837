/*
 * Builds the ExoPlayer pieces for playback and offline downloads from one Context. A caller first
 * gets the user agent, then the HTTP factory, database provider and download directory, and then
 * the cache. The cache and HTTP factory then feed both the download manager and the cached data
 * source factory used for playback.
 */
package com.selteza.flick.di.factory

import android.content.Context
import com.selteza.flick.R
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import java.io.File

class MediaModule(private val context: Context) {

    fun createDataSourceFactory(
        httpDataSourceFactory: DefaultHttpDataSourceFactory,
        downloadCache: SimpleCache
    ): DataSource.Factory {

        // Reads are tried from the download cache first, using a file source, and otherwise go
        // upstream through the HTTP factory wrapped to also handle local URIs. No write sink is
        // given, so streamed data is not written into the cache. A cache read error makes the
        // source bypass the cache.
        return CacheDataSourceFactory(
            downloadCache,
            DefaultDataSourceFactory(context, httpDataSourceFactory),
            FileDataSourceFactory(),
            null,
            CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            null
        )
    }

    fun getDownloadDirectory(): File {
        val externalFilesDir = context.getExternalFilesDir(null)
        // Falls back to internal app storage when external storage is unavailable and
        // getExternalFilesDir returns null.
        return externalFilesDir ?: context.filesDir
    }

    fun createDatabaseProvider(): ExoDatabaseProvider {
        return ExoDatabaseProvider(context)
    }

    fun createDownloadCache(
        databaseProvider: ExoDatabaseProvider,
        downloadDirectory: File?
    ): SimpleCache {
        // NoOpCacheEvictor never removes entries, so downloads stay until deleted explicitly. A
        // null directory makes File resolve downloads against the working directory. SimpleCache
        // allows only one instance per folder, so this should run once.
        return SimpleCache(
            File(downloadDirectory, "downloads"),
            NoOpCacheEvictor(),
            databaseProvider
        )
    }

    fun createDownloadManager(
        databaseProvider: ExoDatabaseProvider,
        cache: SimpleCache,
        httpDataSourceFactory: DefaultHttpDataSourceFactory
    ): DownloadManager {
        return DownloadManager(
            context,
            databaseProvider,
            cache,
            httpDataSourceFactory
        )
    }

    fun createHttpDataSourceFactory(userAgent: String): DefaultHttpDataSourceFactory {
        // Connect and read timeouts are 8000 ms each, no transfer listener is set, and redirects
        // between HTTP and HTTPS are followed.
        return DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true)
    }

    fun getUserAgent(): String {
        // Util combines the app name from resources with the app version and Android release.
        return Util.getUserAgent(context, context.getString(R.string.app_name))
    }
}
