/*
 * Holds small mutable value boxes: a width/height pair with value equality, and int, long and
 * boolean holders whose public field can be changed through a shared reference.
 */
package com.garreza.sweet.sdk.utils;

public class Holders {
    public static class Size2 {
        public int width;
        public int height;

        public Size2(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof Size2)) {
                return false;
            }
            Size2 other = (Size2)object;
            // Equality compares both fields, consistent with hashCode below.
            return width == other.width && height == other.height;
        }

        @Override
        public int hashCode() {
            // For width 2 and height 3 the hash is 2*32713+3 = 65429. The fields are public and
            // mutable, so changing one after the object is used as a map key changes its hash.
            return width * 32713 + height;
        }
    }

    public static class IntHolder {
        public IntHolder(int value) {
            this.value = value;
        }

        public int value;
    }

    public static class LongHolder {
        public LongHolder(long value) {
            this.value = value;
        }

        public long value;
    }

    public static class BooleanHolder {
        public BooleanHolder(boolean value) {
            this.value = value;
        }

        public boolean value;
    }
}
