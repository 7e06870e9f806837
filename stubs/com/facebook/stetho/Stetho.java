// Stand-in for com.facebook.stetho.Stetho (Stetho debug bridge, not served): no-op.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
