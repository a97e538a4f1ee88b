package alrelio.consumer.mirrortestsdk.base.schedulers;

import javax.inject.Provider;

/**
 * Provider for SchedulerProvider, which has no dependencies.
 */
public final class SchedulerProvider_Factory implements Provider<SchedulerProvider> {
  private static final SchedulerProvider_Factory INSTANCE = new SchedulerProvider_Factory();

  @Override
  public SchedulerProvider get() {
    return new SchedulerProvider();
  }

  public static SchedulerProvider_Factory create() {
    return INSTANCE;
  }
}
