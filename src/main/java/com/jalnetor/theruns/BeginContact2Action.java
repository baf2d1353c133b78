package com.jalnetor.theruns;

/**
 * Deferred contact handling with no fixture argument, run after the physics step.
 */
final class BeginContact2Action implements Box2dAction {
    private final Object listener;

    public BeginContact2Action(Object listener) {this.listener = listener;}

    @Override
    public final void action() {
        ((GameContactListener) this.listener).com_jalnetor_theruns_GameContactListener_lambda$beginContact$2();
    }
}
