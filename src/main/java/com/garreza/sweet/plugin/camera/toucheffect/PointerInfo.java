package com.garreza.sweet.plugin.camera.toucheffect;

/**
 * One pointer of a touch gesture: its id, position, pressure, size and the action code of
 * TouchActionInfo (DOWN 0, MOVE 1, UP 2, CANCEL 3).
 */
class PointerInfo {

    int id;
    float x;
    float y;
    float pressure;
    float size;
    int actionType;

    PointerInfo(int id, float x, float y, float pressure, float size, int actionType) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.size = size;
        this.actionType = actionType;
    }
}
