/*
 * An empty interface declaration with no methods, constants or default behaviour to inherit.
 */
package com.drameto.camera;

public interface AdLoadError {
}
