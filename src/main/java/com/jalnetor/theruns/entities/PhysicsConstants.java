package com.jalnetor.theruns.entities;

/**
 * These short numbers are used to track the collision Box2D Bodies used for the game
 */
public class PhysicsConstants {
    /**
     * Each category is a separate bit so they can be combined in collision masks.
     */
    public static final short PLAYER_PHYSICS = 0x0001;
    public static final short EXHAUST_PHYSICS = 0x0002;
    public static final short FLOOR_PHYSICS = 0x0004;
    public static final short OBSTACLE_PHYSICS = 0x0008;
    public static final short SHOT_PHYSICS = 0x0010;
    public static final short ITEM_PHYSICS = 0x0020;
    public static final short TRAMPOLINE_PHYSICS = 0x0040;
}
