/*
 * Deprecated listener that adds one no-argument handleClick callback to BaseClickListener.
 */
package com.drameto.camera;

@Deprecated
public interface ClickListener extends BaseClickListener {
  void handleClick();
}
