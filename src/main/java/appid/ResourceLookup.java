/*
 * Static helpers over Android Resources. getString resolves a string resource by name at run time,
 * and getPackageName gives the package to search.
 */
package appid;

import android.content.Context;
import android.content.res.Resources;

final class ResourceLookup {
    private ResourceLookup() {
    }

    /** Returns the string resource with this name in the package, or null when it has none. */
    static String getString(String name, Resources resources, String packageName) {
        int id = resources.getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 when no such resource exists, and that is mapped to null here.
        return id == 0 ? null : resources.getString(id);
    }

    static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
