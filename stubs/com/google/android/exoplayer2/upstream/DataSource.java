// Stand-in for com.google.android.exoplayer2.upstream.DataSource (ExoPlayer 2.11, not served),
// reduced to what the stand-ins need: open a URI as a stream.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

public interface DataSource {

    InputStream open(Uri uri) throws IOException;

    interface Factory {

        DataSource createDataSource();
    }
}
