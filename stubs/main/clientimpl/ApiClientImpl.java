/* Stand-in for play-services-base's SignInClientImpl (sign-in is not rebuilt): a client that connects nowhere. */
package clientimpl;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import api.ApiConnection;
import api.ApiSpec;

import com.google.android.gms.common.internal.d_2;

public class ApiClientImpl implements ApiSpec.ApiClient {
    public static int version;

    public ApiClientImpl(Context context, Looper looper, boolean requiresSignIn, d_2 clientSettings, Bundle options,
            ApiConnection.ConnectedCallbacks connectionCallbacks, ApiConnection.FailedListener connectionFailedListener) {
    }

    /** The client's options from its settings; these settings carry none, so the bundle is empty. */
    public static Bundle optionsFrom(d_2 clientSettings) {
        return new Bundle();
    }
}
