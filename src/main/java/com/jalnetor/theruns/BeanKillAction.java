/*
 * Box2dAction that, when run, has the given bean destroy its body.
 */
package com.jalnetor.theruns;

final class BeanKillAction implements Box2dAction {
    private final Beans bean;

    public BeanKillAction(Beans bean) {this.bean = bean;}

    @Override
    public final void action() {
        bean.destroyBody();
    }
}
