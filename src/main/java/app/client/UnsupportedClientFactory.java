/*
 * Client builder that never yields a client: buildClient casts options to UnsupportedClientOptions
 * and then throws, so every call ends in an exception.
 */
package app.client;

import android.content.Context;
import android.os.Looper;

final class UnsupportedClientFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder
{
	UnsupportedClientFactory(){}

    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings clientSettings, Object options, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
    {
    	UnsupportedClientOptions typedOptions = (UnsupportedClientOptions)options;
      // Throwing null raises a NullPointerException, which is what callers get in place of a
      // client.
      throw null;
    }
}
