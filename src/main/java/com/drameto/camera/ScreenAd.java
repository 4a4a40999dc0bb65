/*
 * An interface with no members, so implementing it obliges nothing at all.
 */
package com.drameto.camera;

public interface ScreenAd {
}
