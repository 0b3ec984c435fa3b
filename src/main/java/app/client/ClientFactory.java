package app.client;

import android.content.Context;
import android.os.Looper;

final class ClientFactory  extends api.ApiSpec.ClientBuilder
{
	ClientFactory(){}

    @Override
    public final api.ApiSpec.ApiClient buildClient(Context context, Looper looper, com.google.android.gms.common.internal.d_2 clientSettings, Object options, api.ApiConnection.ConnectedCallbacks connectionCallbacks, api.ApiConnection.FailedListener connectionFailedListener)
    {
    	// Throws ClassCastException unless options is a ClientOptions.
    	ClientOptions typedOptions  = (ClientOptions)options;
    	// Options for the client come from clientSettings through optionsFrom, not from the
    	// options argument.
    	return new clientimpl.ApiClientImpl(context, looper, true, clientSettings, clientimpl.ApiClientImpl.optionsFrom(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}
