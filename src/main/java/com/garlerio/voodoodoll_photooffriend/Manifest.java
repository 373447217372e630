/*
 * Holds the C2D_MESSAGE permission name as a constant in a nested permission class.
 */
package com.garlerio.voodoodoll_photooffriend;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garlerio.voodoodoll_photooffriend.permission.C2D_MESSAGE";
    }
}
