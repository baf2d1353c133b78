/*
 * Single-method callback with no arguments or result, for deferring one action.
 */
package com.jalnetor.theruns;

public interface Box2dAction {
    void action();
}
