/*
 * Wraps the Application so that its instance can serve as the app-wide Context in the graph.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import android.app.Application;
import android.content.Context;

public class AppModule {
    private final Application application;

    /**
     * ProvideContextFactory rejects a null context with a NullPointerException, so the application
     * passed here must not be null.
     */
    public AppModule(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }
}
