/*
 * Returns the "google_app_id" string resource via ResourceLookup, under the given package name
 * when it is non-empty and otherwise under ResourceLookup.getPackageName(context); a null context
 * fails the precondition check first.
 */
package appid;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

public final class AppIdResolver {
    public static String resolveAppId(Context context, String defaultAppUid, String packageName) {
        Preconditions.checkNotNull(context);
        Resources resources = context.getResources();
        return ResourceLookup.getString("google_app_id", resources, !TextUtils.isEmpty(packageName) ? packageName : ResourceLookup.getPackageName(context));
    }
}
