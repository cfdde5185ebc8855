/*
 * Exposes one permission name as a constant in a nested class.
 */
package com.telrevia;

public final class Manifest {
    public static final class permission {
        /**
         * Compile-time constant, so referencing code inlines its value.
         */
        public static final String C2D_MESSAGE="com.jane_doe_online_training.permission.C2D_MESSAGE";
    }
}
