package app.client;

import android.content.Context;
import android.os.Looper;

final class UnsupportedClientFactory extends api.ApiSpec.ClientBuilder
{
	UnsupportedClientFactory(){}

    @Override
    public final api.ApiSpec.ApiClient buildClient(Context context, Looper looper, com.google.android.gms.common.internal.d_2 clientSettings, Object options, api.ApiConnection.ConnectedCallbacks connectionCallbacks, api.ApiConnection.FailedListener connectionFailedListener)
    {
    	// Throws ClassCastException unless options is an UnsupportedClientOptions.
    	UnsupportedClientOptions typedOptions = (UnsupportedClientOptions)options;
    	 int version = clientimpl.ApiClientImpl.version;
      // Always ends in a NullPointerException, so this builder never returns a client.
      throw null;
    }
}
