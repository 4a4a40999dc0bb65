/*
 * Three gender values, with UNKNOWN first so that it has ordinal 0.
 */
package com.drameto.camera;

public enum Gender {
    UNKNOWN,
    MALE,
    FEMALE,
}
