/*
 * Joins two EventConsumers into one that passes each value to first, then to second, through
 * EventConsumers.acceptBoth; andThen wraps the pair again, so chains nest to the left.
 */
package alrelio.consumer.mirrortestsdk.util;

public final class EventConsumerPair implements EventConsumer {
  public final EventConsumer first;
  public final EventConsumer second;

  public EventConsumerPair(EventConsumer first, EventConsumer second) {
    this.first = first;
    this.second = second;
  }

  @Override public final void accept(Object value) {
    EventConsumers.acceptBoth(first, second, value);
  }

  @Override public EventConsumer andThen(EventConsumer after) {
    return EventConsumers.andThenDefault(this, after);
  }
}
