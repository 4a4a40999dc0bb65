/*
 * An empty interface that names a type and requires nothing of implementers.
 */
package com.drameto.camera;

public interface NativeAdapter {
}
