/*
 * Forwards every event it receives to the fragment's onRxEvent, so that fragment can be registered
 * wherever an EventConsumer is expected.
 */
package alrelio.consumer.diagnosissdk.diagnosis.selection;

import alrelio.consumer.mirrortestsdk.util.EventConsumer;

public final class DelegatingConsumer implements EventConsumer {
    public final DiagnosisSelectionFragment presenter;

    public DelegatingConsumer(DiagnosisSelectionFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object event) {
        this.presenter.onRxEvent(event);
    }
}
