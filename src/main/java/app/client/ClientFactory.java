/*
 * Builds the sign-in client for a Google Play services API: buildClient casts the options to
 * ClientOptions, then hands the context, looper, settings and both connection callbacks to
 * SignInClientImpl along with a bundle made from clientSettings.
 */
package app.client;

import android.content.Context;
import android.os.Looper;

final class ClientFactory  extends com.google.android.gms.common.api.Api.AbstractClientBuilder
{
	ClientFactory(){}

    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings clientSettings, Object options, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
    {
    	// The cast throws ClassCastException when options is a non-null object of another type,
    	// while a null options passes it.
    	ClientOptions typedOptions  = (ClientOptions)options;
    	// Options for the client come from clientSettings through createBundleFromClientSettings, not from the
    	// options argument.
    	return new com.google.android.gms.signin.internal.SignInClientImpl(context, looper, true, clientSettings, com.google.android.gms.signin.internal.SignInClientImpl.createBundleFromClientSettings(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}
