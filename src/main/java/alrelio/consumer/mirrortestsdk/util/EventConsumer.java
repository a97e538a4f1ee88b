package alrelio.consumer.mirrortestsdk.util;

/**
 * Receives the events RxBus publishes for a code.
 */
public interface EventConsumer<T> {
    void accept(T value);

    /**
     * A consumer that runs this one and then after with the same value.
     */
    default EventConsumer<T> andThen(EventConsumer<T> after) {
        // The combining is done in EventConsumers. This method only forwards to it.
        return EventConsumers.andThenDefault(this, after);
    }
}
