package com.jalnetor.theruns;

import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * Deferred push of the player away from an exhaust puff, run after the world step so bodies can be
 * changed.
 */
final class ExhaustPushAction implements Box2dAction {
    private final GameContactListener listener;

    /**
     * Kept until the action runs, because Box2D locks the world while it steps and calls contact
     * listeners.
     */
    private final Fixture fixture;

    public ExhaustPushAction(GameContactListener listener, Fixture fixture) {
        this.listener = listener;
        this.fixture = fixture;
    }

    @Override
    public final void action() {
        listener.pushPlayerAwayFrom(fixture);
    }
}
