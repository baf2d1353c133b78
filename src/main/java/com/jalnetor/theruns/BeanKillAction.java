package com.jalnetor.theruns;

/**
 * Deferred action that runs a Beans kill step outside the physics step.
 */
final class BeanKillAction implements Box2dAction {
    private final Object bean;

    public BeanKillAction(Object bean) {this.bean = bean;}

    @Override
    public final void action() {
        ((Beans) this.bean).com_jalnetor_theruns_Beans_lambda$kill$0();
    }
}
