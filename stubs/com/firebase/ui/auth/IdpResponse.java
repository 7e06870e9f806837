// Stand-in for com.firebase.ui.auth.IdpResponse (FirebaseUI Auth, not served): the result of the
// sign-in screen; an error is carried as the int extra "error_code" of the result intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    public static final String EXTRA_ERROR_CODE = "error_code";

    private final FirebaseUiException error;

    private IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        return new IdpResponse(resultIntent.hasExtra(EXTRA_ERROR_CODE)
                ? new FirebaseUiException(resultIntent.getIntExtra(EXTRA_ERROR_CODE, ErrorCodes.UNKNOWN_ERROR))
                : null);
    }

    public FirebaseUiException getError() {
        return error;
    }
}
