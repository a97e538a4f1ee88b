package alrelio.consumer.mirrortestsdk.base.activity;

import alrelio.consumer.mirrortestsdk.base.contract.BaseView;

/**
 * Holds the screen's BaseView, which the presenters of a screen injector are made with.
 */
public class BaseViewModule {
    private final BaseView baseView;

    public BaseViewModule(BaseView baseView) {
        this.baseView = baseView;
    }

    public BaseView getBaseView() {
        return baseView;
    }

    public BaseViewModule getBaseViewModule() {
        return this;
    }
}
