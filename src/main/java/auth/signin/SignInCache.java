/*
 * Looks up a stored Google sign-in account in a private SharedPreferences file. getInstance
 * creates one shared instance on first use, from the application context, while holding
 * instanceLock. getSignInAccount first reads the id of the default account. It then builds the key
 * "googleSignInAccount:<id>" with buildKey, reads the JSON saved under that key and parses it into
 * an account. Every preference read goes through getString, which holds the per-instance lock for
 * the duration of the read.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

/*
 * Reads the stored Google sign-in account from shared preferences.
 */
public class SignInCache {
    
    /**
     * Null until the first getInstance call. After that, the same object is returned for the rest
     * of the process.
     */
    @GuardedBy("instanceLock")
    private static SignInCache instance;
    
    private static final Lock instanceLock = new ReentrantLock();
    
    private final Lock lock = new ReentrantLock();
    
    @GuardedBy("lock")
    private final SharedPreferences prefs;
    
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    SignInCache(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }
    
    public static SignInCache getInstance(Context context) {
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Uses the application context so the singleton never holds on to a caller's
                // shorter-lived context. Once the instance exists, any context passed to later
                // calls is ignored.
                instance = new SignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }
    
    private static final String buildKey(String prefix, String id) {
        // Joins the two parts with a colon, so ("googleSignInAccount", "abc") gives
        // "googleSignInAccount:abc". The capacity is sized to prefix + 1 + id length, so the
        // builder never grows.
        return new StringBuilder((prefix.length() + 1) + String.valueOf(id).length()).append(prefix).append(":").append(id).toString();
    }
    
    /**
     * Returns null in four cases: no default id is stored, the id is empty, nothing is stored
     * under the derived key, or zab throws JSONException. That exception is swallowed.
     */
    public GoogleSignInAccount getSignInAccount() {
        String accountJson;
        String accountId = getString("defaultGoogleSignInAccount");
        
        GoogleSignInAccount googleSignInAccount = null;
        if (!TextUtils.isEmpty(accountId)) {
            String accountKey = buildKey("googleSignInAccount", accountId);
            if (!(accountId == null || (accountJson = getString(accountKey)) == null)) {
                try {
                    googleSignInAccount = GoogleSignInAccount.zab(accountJson);
                } catch (JSONException e) {
                }
            }
        }
        return googleSignInAccount;
    }
    
    protected final String getString(String key) {
        this.lock.lock();
        try {
            // Yields null when the key is absent, which is how callers detect a missing entry.
            return this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
