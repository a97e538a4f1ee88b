package alrelio.consumer.mirrortestsdk.base.activity;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * Provider for the device reader, bound to this activity and the preferences.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivityModule_GetReadDeviceUtilsFactory implements javax.inject.Provider<ReadDeviceUtils> {
  private final BaseActivityModule module;

  private final javax.inject.Provider<AlrelioPref> alrelioPrefProvider;

  public BaseActivityModule_GetReadDeviceUtilsFactory(BaseActivityModule module, javax.inject.Provider<AlrelioPref> alrelioPrefProvider) {
    this.module = module;
    this.alrelioPrefProvider = alrelioPrefProvider;
  }

  @Override
  public ReadDeviceUtils get() {
    return provideGetReadDeviceUtils(module, alrelioPrefProvider);
  }

  public static BaseActivityModule_GetReadDeviceUtilsFactory create(BaseActivityModule module, javax.inject.Provider<AlrelioPref> alrelioPrefProvider) {
    return new BaseActivityModule_GetReadDeviceUtilsFactory(module, alrelioPrefProvider);
  }

  public static ReadDeviceUtils provideGetReadDeviceUtils(BaseActivityModule instance, javax.inject.Provider<AlrelioPref> alrelioPrefProvider) {
    return proxyGetReadDeviceUtils(instance, alrelioPrefProvider.get());
  }

  public static ReadDeviceUtils proxyGetReadDeviceUtils(BaseActivityModule instance, AlrelioPref alrelioPref) {
    ReadDeviceUtils value = instance.getReadDeviceUtils(alrelioPref);
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
