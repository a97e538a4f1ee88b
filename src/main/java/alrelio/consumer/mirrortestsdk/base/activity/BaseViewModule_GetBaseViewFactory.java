package alrelio.consumer.mirrortestsdk.base.activity;

import alrelio.consumer.mirrortestsdk.base.contract.BaseView;

/**
 * Provider for the screen's BaseView held by the module.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseViewModule_GetBaseViewFactory implements javax.inject.Provider<BaseView> {
  private final BaseViewModule module;

  public BaseViewModule_GetBaseViewFactory(BaseViewModule module) {
    this.module = module;
  }

  @Override
  public BaseView get() {
    return provideGetBaseView(module);
  }

  public static BaseViewModule_GetBaseViewFactory create(BaseViewModule module) {
    return new BaseViewModule_GetBaseViewFactory(module);
  }

  public static BaseView provideGetBaseView(BaseViewModule instance) {
    return proxyGetBaseView(instance);
  }

  public static BaseView proxyGetBaseView(BaseViewModule instance) {
    BaseView value = instance.getBaseView();
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
