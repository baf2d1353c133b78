/*
 * Box2dAction that, when run, has the given obstacle destroy its physics body.
 */
package com.jalnetor.theruns;

final class ObstacleKillAction implements Box2dAction {
    private final Obstacle obstacle;

    public ObstacleKillAction(Obstacle obstacle) {this.obstacle = obstacle;}

    @Override
    public final void action() {
        obstacle.destroyBody();
    }
}
