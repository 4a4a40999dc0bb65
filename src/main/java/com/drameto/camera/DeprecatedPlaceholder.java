/*
 * An empty, deprecated final class whose only trait is implementing Marker.
 */
package com.drameto.camera;

@Deprecated
public final class DeprecatedPlaceholder implements Marker {
}
