/*
 * Tests AppIdResolver.resolveAppId with a ContextWrapper whose Resources fake the lookup of the
 * google_app_id string. getIdentifier returns the package's list position plus one, and getString
 * maps that id back to text naming the package. The context reports own as its package name, which
 * lets the null-package case show its fallback.
 */
package appid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIdResolverTest {
    /** A context whose resources hold a google_app_id string only in the packages "own" and "other". */
    private final Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
        private final List<String> packages = List.of("own", "other");
        private final Resources base = getBaseContext().getResources();
        private final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                // indexOf gives -1 for an unknown package, so adding 1 yields 0, the
                // no-such-resource identifier. own maps to 1 and other to 2.
                return name.equals("google_app_id") && type.equals("string") ? packages.indexOf(packageName) + 1 : 0;
            }

            @Override
            public String getString(int id) {
                // Reverses getIdentifier: id 2 gives the text for other.
                return "app id of " + packages.get(id - 1);
            }
        };

        @Override
        public Resources getResources() {
            return resources;
        }

        @Override
        public String getPackageName() {
            return "own";
        }
    };

    @Test
    public void readsTheGivenPackagesAppIdOrNull() {
        assertEquals("app id of other", AppIdResolver.resolveAppId(context, null, "other"));
        // An unknown package resolves to identifier 0, and the resolver returns null instead of
        // reading a string.
        assertNull(AppIdResolver.resolveAppId(context, null, "none"));
    }

    @Test
    public void withoutAPackageReadsTheContextsOwn() {
        assertEquals("app id of own", AppIdResolver.resolveAppId(context, null, null));
        // A null context throws NullPointerException even when a package is given.
        assertThrows(NullPointerException.class, () -> AppIdResolver.resolveAppId(null, null, "other"));
    }
}
