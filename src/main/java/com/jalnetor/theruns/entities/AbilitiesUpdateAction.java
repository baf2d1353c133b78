package com.jalnetor.theruns.entities;

import com.jalnetor.theruns.Box2dAction;

/**
 * Box2dAction that destroys the body of an expired Abilities object.
 */
final class AbilitiesUpdateAction implements Box2dAction {
    private final Abilities target;

    public AbilitiesUpdateAction(Abilities target) {
        this.target = target;
    }

    @Override
    public final void action() {
        target.destroyBody();
    }
}
