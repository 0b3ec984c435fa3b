/* Stand-in for play-services-base's GoogleApiClient callbacks (sign-in is not rebuilt): ConnectionCallbacks and OnConnectionFailedListener. */
package api;

public final class ApiConnection {
    private ApiConnection() {
    }

    public interface ConnectedCallbacks {
    }

    public interface FailedListener {
    }
}
