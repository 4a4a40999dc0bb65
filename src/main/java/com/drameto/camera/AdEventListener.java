/*
 * Declares an empty interface: it has no methods, so implementing it requires no code.
 */
package com.drameto.camera;

public interface AdEventListener {
}
