package com.jalnetor.theruns.entities;

import com.jalnetor.theruns.Box2dAction;

/**
 * Box2dAction that forwards to Abilities.applyUpdate; target must be an Abilities instance or the
 * cast fails.
 */
final class AbilitiesUpdateAction implements Box2dAction {
    private final Object target;

    private final void applyUpdate() {
            ((Abilities) target).applyUpdate();
    }

    public AbilitiesUpdateAction(Object target) {
        this.target = target;
    }

    @Override
    public final void action() {
        this.applyUpdate();
    }
}
