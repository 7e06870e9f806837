// Stand-in for com.google.android.exoplayer2.upstream.FileDataSourceFactory (ExoPlayer 2.11, not
// served): opens file URIs.
package com.google.android.exoplayer2.upstream;

import java.io.FileInputStream;

public class FileDataSourceFactory implements DataSource.Factory {

    @Override
    public DataSource createDataSource() {
        return uri -> new FileInputStream(uri.getPath());
    }
}
