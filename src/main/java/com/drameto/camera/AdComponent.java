/*
 * Declares an interface with no members, so implementing it adds nothing to a class.
 */
package com.drameto.camera;

public interface AdComponent {
}
