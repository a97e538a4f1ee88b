package alrelio.consumer.mirrortestsdk.base.activity;

/**
 * Provider for the view module itself.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseViewModule_GetBaseViewModuleFactory implements javax.inject.Provider<BaseViewModule> {
  private final BaseViewModule module;

  public BaseViewModule_GetBaseViewModuleFactory(BaseViewModule module) {
    this.module = module;
  }

  @Override
  public BaseViewModule get() {
    return provideGetBaseViewModule(module);
  }

  public static BaseViewModule_GetBaseViewModuleFactory create(BaseViewModule module) {
    return new BaseViewModule_GetBaseViewModuleFactory(module);
  }

  public static BaseViewModule provideGetBaseViewModule(BaseViewModule instance) {
    return proxyGetBaseViewModule(instance);
  }

  public static BaseViewModule proxyGetBaseViewModule(BaseViewModule instance) {
    BaseViewModule value = instance.getBaseViewModule();
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
