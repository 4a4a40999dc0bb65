package com.google.android.gms.internal;

import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Stand-in for the Google Mobile Ads SDK's message coding: skips a field through
 * protobuf-javanano.
 */
public final class zzsx {
  /** Skips the field of this tag; false for an end-group tag, which can't be skipped. */
  public static boolean zzb(zzsm input, int tag) {
    try {
      return WireFormatNano.parseUnknownField(input.input, tag);
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
