/*
 * Declares no methods or constants, so an implementing class gains only the type.
 */
package com.drameto.camera;

public interface AdMetadata {
}
