// Stand-in for FirebaseUI's sign-in screen (FirebaseUI Auth, not served): signs in the local user
// (see FirebaseAuth) with the first provider offered, returns RESULT_OK and closes; with the setting
// flick.auth.error (an ErrorCodes value) it signs no one in and returns that error instead.
// Declared in the manifest.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.firebase.auth.FirebaseAuth;
import java.util.ArrayList;

public class KickoffActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String error = System.getProperty("flick.auth.error");
        if (error != null) {
            setResult(RESULT_FIRST_USER, new Intent().putExtra(IdpResponse.EXTRA_ERROR_CODE, Integer.parseInt(error)));
            finish();
            return;
        }
        ArrayList<String> providers = getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        FirebaseAuth.getInstance().signInLocalUser(
                providers == null || providers.isEmpty() ? "password" : providers.get(0));
        setResult(RESULT_OK);
        finish();
    }
}
