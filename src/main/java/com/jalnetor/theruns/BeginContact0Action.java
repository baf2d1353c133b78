package com.jalnetor.theruns;

import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * Deferred contact handling for one fixture, run after the world step so bodies can be changed;
 * the listener must be a GameContactListener.
 */
final class BeginContact0Action implements Box2dAction {
    private final Object listener;

    private final Object fixture;

    public BeginContact0Action(Object listener, Object fixture) {
        this.listener = listener;
        this.fixture = fixture;
    }

    @Override
    public final void action() {
        ((GameContactListener) this.listener).com_jalnetor_theruns_GameContactListener_lambda$beginContact$0((Fixture) this.fixture);
    }
}
