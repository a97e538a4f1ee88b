/*
 * Static helpers behind EventConsumerPair: andThenDefault builds the pair and acceptBoth runs it.
 */
package alrelio.consumer.mirrortestsdk.util;

import java.util.Objects;

public final class EventConsumers {
  public static EventConsumer andThenDefault(EventConsumer consumer, EventConsumer after) {
    Objects.requireNonNull(after);
    return new EventConsumerPair(consumer, after);
  }

  /**
   * Called by {@link EventConsumerPair#accept}
   */
  public static void acceptBoth(EventConsumer first, EventConsumer second, Object input) {
    // An exception thrown by first keeps second from receiving the value.
    first.accept(input);
    second.accept(input);
  }
}
