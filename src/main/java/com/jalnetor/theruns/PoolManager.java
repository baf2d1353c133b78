/*
 * Holds one shared libGDX pool per pooled game type, fetched once from the global Pools registry
 * so that every user of a type gets the same pool; freeing an object back to its pool calls reset
 * on it when it is Poolable.
 */
package com.jalnetor.theruns;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.jalnetor.theruns.entities.Exhaust;
import com.jalnetor.theruns.entities.Gas;
import com.jalnetor.theruns.entities.Shot;

public class PoolManager {
    public static final Pool<ObstacleParticle> obstacleParticlePool = Pools.get(ObstacleParticle.class);
    public static final Pool<Obstacle> obstaclePool = Pools.get(Obstacle.class);
    public static final Pool<Exhaust> exhaustPool = Pools.get(Exhaust.class);
    public static final Pool<Shot> shotPool = Pools.get(Shot.class);
    public static final Pool<Gas> gasPool = Pools.get(Gas.class);
    public static final Pool<Beans> beanPool = Pools.get(Beans.class);
    public static final Pool<Wings> wingPool = Pools.get(Wings.class);
    public static final Pool<Trampoline> trampolinePool = Pools.get(Trampoline.class);
    public static final Pool<WallSprite> wallSpritePool = Pools.get(WallSprite.class);
}
