package app.client;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.android.gms.common.internal.d_2;

import clientimpl.ApiClientImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientFactoryTest {
    private api.ApiSpec.ApiClient build(api.ApiSpec.ClientBuilder factory, Object options) {
        return factory.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), new d_2(), options, null, null);
    }

    @Test
    public void buildsAClientFromItsSettings() {
        assertTrue(build(new ClientFactory(), new ClientOptions()) instanceof ApiClientImpl);
    }

    @Test
    public void refusesOptionsOfTheWrongType() {
        assertThrows(ClassCastException.class, () -> build(new ClientFactory(), new UnsupportedClientOptions()));
        assertThrows(ClassCastException.class, () -> build(new UnsupportedClientFactory(), new ClientOptions()));
    }

    @Test
    public void unsupportedFactoryNeverReturnsAClient() {
        assertThrows(NullPointerException.class, () -> build(new UnsupportedClientFactory(), new UnsupportedClientOptions()));
    }
}
