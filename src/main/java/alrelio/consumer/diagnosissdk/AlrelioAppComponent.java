/*
 * Exposes the shared objects that injectors read: preferences, scheduler provider, diagnosis
 * repository wrapper, context and a Glide request manager. WorkerInjectorImpl calls the first four
 * getters each time it injects a worker.
 */
package alrelio.consumer.diagnosissdk;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio;
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public interface AlrelioAppComponent {
    AlrelioPref getAlrelioPref();

    SchedulerProvider getSchedulerProvider();

    ApiServiceDiagnosisWrapper getAlrelioRepository();

    Context getContext();

    RequestManager getGlide();

    /**
     * Fills the dependencies of the given Alrelio instance.
     */
    void injectDependencies(Alrelio alrelio);
}
