package alrelio.consumer.mirrortestsdk.common;

/**
 * Listener interfaces shared by the SDK screens.
 */
public final class SharedListeners {

    private SharedListeners() {
    }

    public interface NetworkChangeListener {
        void onNetworkChanged();
    }
}
