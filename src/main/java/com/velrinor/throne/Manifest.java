/*
 * Declares the app-specific push receive permission name as a constant.
 */
package com.velrinor.throne;

/**
 * Wrapper class for Manifest.permission.
 *
 */
public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.velrinor.throne.permission.MIPUSH_RECEIVE";
    }
}
