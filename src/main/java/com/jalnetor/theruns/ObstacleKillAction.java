package com.jalnetor.theruns;

/**
 * Deferred action that runs an Obstacle's kill logic outside the physics step.
 */
final class ObstacleKillAction implements Box2dAction {
    private final Object obstacle;

    public ObstacleKillAction(Object obstacle) {this.obstacle = obstacle;}

    @Override
    public final void action() {
        ((Obstacle) this.obstacle).com_jalnetor_theruns_Obstacle_lambda$kill$0();
    }
}
