/*
 * Robolectric tests that build clients through ClientFactory and UnsupportedClientFactory, using
 * default client settings and empty callbacks. Matching options must give a SignInClientImpl.
 * Crossing a factory with the other factory's options must fail with ClassCastException. The
 * unsupported factory with its own options must end in a NullPointerException instead of a client.
 */
package app.client;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientFactoryTest {
    /**
     * The factory is typed on Object options, so either options class can be passed and each
     * factory's reaction observed.
     */
    private Api.Client build(Api.AbstractClientBuilder<?, Object> factory, Object options) {
        // Both connection callbacks and the failure listener do nothing; only the built client is
        // checked.
        return factory.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                ClientSettings.createDefault(RuntimeEnvironment.getApplication()), options,
                new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                }, (GoogleApiClient.OnConnectionFailedListener) result -> { });
    }

    @Test
    public void buildsAClientFromItsSettings() {
        assertTrue(build(new ClientFactory(), new ClientOptions()) instanceof SignInClientImpl);
    }

    @Test
    public void refusesOptionsOfTheWrongType() {
        assertThrows(ClassCastException.class, () -> build(new ClientFactory(), new UnsupportedClientOptions()));
        assertThrows(ClassCastException.class, () -> build(new UnsupportedClientFactory(), new ClientOptions()));
    }

    @Test
    public void unsupportedFactoryNeverReturnsAClient() {
        // The test takes a NullPointerException during build as the sign that no client is
        // produced.
        assertThrows(NullPointerException.class, () -> build(new UnsupportedClientFactory(), new UnsupportedClientOptions()));
    }
}
