/*
 * An interface without members, which any class may implement at no cost.
 */
package com.drameto.camera;

public interface AdLoadContext {
}
