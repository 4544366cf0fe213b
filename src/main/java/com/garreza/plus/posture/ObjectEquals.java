/*
 * Null-tolerant equality: true for the same reference or when o1.equals(o2); null against non-null
 * gives false.
 */
package com.garreza.plus.posture;

public class ObjectEquals {
    public static boolean equals(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }
}
