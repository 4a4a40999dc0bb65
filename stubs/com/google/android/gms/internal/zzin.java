package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK: its log.
 */
public final class zzin {
  private static final String TAG = "Ads";

  public static void zzaI(String message) {
    Log.i(TAG, message);
  }
}
