package com.google.android.gms.internal;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * Stand-in for the Google Mobile Ads SDK's message coding: reads tags and fields of the protobuf
 * wire format from a byte array through protobuf-javanano. Malformed input throws
 * IllegalArgumentException.
 */
public final class zzsm {
  final CodedInputByteBufferNano input;

  public zzsm(byte[] data) {
    input = CodedInputByteBufferNano.newInstance(data);
  }

  /** The next tag, or 0 at the end of the input. */
  public int zzIX() {
    try {
      return input.readTag();
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public long zzJa() {
    try {
      return input.readInt64();
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public int zzJb() {
    try {
      return input.readInt32();
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public boolean zzJc() {
    try {
      return input.readBool();
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
