/*
 * Holds a single compile-time debug switch, which is set to false.
 */
package com.drameto.camera;

public final class FeatureFlags {
    public static final boolean debugEnabled = false;
}
