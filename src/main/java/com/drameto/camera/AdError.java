/*
 * A single-constant enum, so NO_FILL is the only reason it can express.
 */
package com.drameto.camera;

/**
 * Why a custom event ad failed; AdEventForwarder reports every load failure as NO_FILL.
 */
public enum AdError {
    NO_FILL,
}
