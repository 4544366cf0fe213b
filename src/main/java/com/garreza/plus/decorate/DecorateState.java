/*
 * Static active flag that callers can read or clear to false.
 */
package com.garreza.plus.decorate;

public class DecorateState {
    private static boolean active;

    public static boolean getActive(){
        return active;
    }

    public static void resetActive(){
        active = false;
    }
}
