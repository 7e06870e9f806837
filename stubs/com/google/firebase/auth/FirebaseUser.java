// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth, not served): a local user.
// getIdToken gives an unsigned JWT (header.payload.) whose payload names the user ("sub",
// "user_id", "name", "email", "firebase.sign_in_provider"), so a local server can tell who calls.
package com.google.firebase.auth;

import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUser implements UserInfo {

    private final String uid;
    private final String displayName;
    private final String email;
    private final String signInProvider;

    FirebaseUser(String uid, String displayName, String email, String signInProvider) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.signInProvider = signInProvider;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    /** The "firebase" entry first, then the provider that signed the user in. */
    public List<UserInfo> getProviderData() {
        UserInfo provider = () -> signInProvider;
        return Arrays.asList(this, provider);
    }

    /**
     * forceRefresh is ignored and each call builds a new token locally, where Firebase returns a
     * cached server-issued token unless a refresh is forced or that token has expired.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject payload = new JSONObject()
                    .put("iss", "local")
                    .put("sub", uid)
                    .put("user_id", uid)
                    .put("name", displayName)
                    .put("email", email)
                    .put("iat", now)
                    .put("exp", now + 3600)
                    .put("firebase", new JSONObject().put("sign_in_provider", signInProvider));
            String token = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(payload.toString()) + ".";
            return Tasks.forResult(new GetTokenResult(token));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
