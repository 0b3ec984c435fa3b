/* Stand-in for play-services-base's Api (sign-in is not rebuilt): AbstractClientBuilder as ClientBuilder, Client as ApiClient. */
package api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.d_2;

public final class ApiSpec {
    private ApiSpec() {
    }

    public abstract static class ClientBuilder {
        public abstract ApiClient buildClient(Context context, Looper looper, d_2 clientSettings, Object options,
                ApiConnection.ConnectedCallbacks connectionCallbacks, ApiConnection.FailedListener connectionFailedListener);
    }

    public interface ApiClient {
    }
}
