/* Stand-in for play-services-base's GoogleSignInAccount (sign-in is not rebuilt): only the JSON factory SignInCache calls. */
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final JSONObject record;

    private GoogleSignInAccount(JSONObject record) {
        this.record = record;
    }

    /** Reads an account from its stored JSON record; a broken record throws JSONException. */
    public static GoogleSignInAccount r(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json));
    }
}
