// Stand-in for com.google.android.exoplayer2.upstream.DefaultDataSourceFactory (ExoPlayer 2.11, not
// served): file, content and android.resource URIs through the content resolver, others upstream.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import java.util.Arrays;

public class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final DataSource.Factory upstreamFactory;

    public DefaultDataSourceFactory(Context context, DataSource.Factory upstreamFactory) {
        this.context = context.getApplicationContext();
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        // Asset and data URIs go upstream here, while ExoPlayer's DefaultDataSource reads them
        // itself.
        return uri -> Arrays.asList("file", "content", "android.resource").contains(uri.getScheme())
                ? context.getContentResolver().openInputStream(uri)
                : upstreamFactory.createDataSource().open(uri);
    }
}
