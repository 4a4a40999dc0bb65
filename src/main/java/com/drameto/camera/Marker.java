/*
 * Declares an interface with no members, so implementers gain only the type itself.
 */
package com.drameto.camera;

public interface Marker {
}
