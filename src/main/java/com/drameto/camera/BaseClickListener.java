/*
 * An empty interface, so it carries a type but no callback methods.
 */
package com.drameto.camera;

public interface BaseClickListener {
}
