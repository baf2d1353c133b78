package com.jalnetor.theruns;

/**
 * Deferred trampoline bounce of the player, run after the physics step.
 */
final class TrampolineBounceAction implements Box2dAction {
    private final GameContactListener listener;

    public TrampolineBounceAction(GameContactListener listener) {this.listener = listener;}

    @Override
    public final void action() {
        // Queued from the contact callback and run once the world step has finished.
        listener.bouncePlayerOffTrampoline();
    }
}
