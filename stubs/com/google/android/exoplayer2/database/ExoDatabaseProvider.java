// Stand-in for com.google.android.exoplayer2.database.ExoDatabaseProvider (ExoPlayer 2.11, not
// served): the stand-in cache keeps its index in its own folder, so this only holds the context.
package com.google.android.exoplayer2.database;

import android.content.Context;

public class ExoDatabaseProvider {

    public ExoDatabaseProvider(Context context) {
    }
}
