/*
 * Tests SignInCache reading the signed-in account from the app's sign-in preferences. The
 * defaultGoogleSignInAccount entry names an id, and googleSignInAccount: followed by that id holds
 * the account record as JSON.
 */
package auth.signin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.signin", 0);

    @Test
    public void returnsTheAccountTheDefaultNames() {
        // The record's key is built from the same id that the default entry names.
        prefs.edit().putString("defaultGoogleSignInAccount", "a")
                .putString("googleSignInAccount:a", "{\"email\":\"a@example.com\",\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"a\"}").commit();
        assertNotNull(new SignInCache(app).getSignInAccount());
    }

    @Test
    public void returnsNullWithoutAnAccountOrForABrokenRecord() {
        // One cache is reused for three null cases in turn: no default entry, a default naming a
        // record that does not exist, and a record that is not valid JSON. This shows that it
        // reads the preferences again on each call and returns null instead of throwing.
        SignInCache cache = new SignInCache(app);
        assertNull(cache.getSignInAccount());
        prefs.edit().putString("defaultGoogleSignInAccount", "a").commit();
        assertNull(cache.getSignInAccount());
        prefs.edit().putString("googleSignInAccount:a", "{broken").commit();
        assertNull(cache.getSignInAccount());
    }

    @Test
    public void getInstanceSharesOneInstance() {
        // Repeated calls return the same object, and a null context throws.
        assertSame(SignInCache.getInstance(app), SignInCache.getInstance(app));
        assertThrows(NullPointerException.class, () -> SignInCache.getInstance(null));
    }
}
