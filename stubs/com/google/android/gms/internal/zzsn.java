package com.google.android.gms.internal;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Stand-in for the Google Mobile Ads SDK's message coding: writes fields into a byte array in the
 * protobuf wire format through protobuf-javanano, and counts the bytes a field takes.
 */
public final class zzsn {
  private final CodedOutputByteBufferNano output;

  public zzsn(byte[] buffer) {
    output = CodedOutputByteBufferNano.newInstance(buffer);
  }

  public void zzb(int field, long value) throws zza {
    try {
      output.writeInt64(field, value);
    } catch (IOException e) {
      throw new zza(e);
    }
  }

  public void zzA(int field, int value) throws zza {
    try {
      output.writeInt32(field, value);
    } catch (IOException e) {
      throw new zza(e);
    }
  }

  public void zze(int field, boolean value) throws zza {
    try {
      output.writeBool(field, value);
    } catch (IOException e) {
      throw new zza(e);
    }
  }

  public static int zzd(int field, long value) {
    return CodedOutputByteBufferNano.computeInt64Size(field, value);
  }

  public static int zzC(int field, int value) {
    return CodedOutputByteBufferNano.computeInt32Size(field, value);
  }

  public static int zzf(int field, boolean value) {
    return CodedOutputByteBufferNano.computeBoolSize(field, value);
  }

  /** The buffer has no room left for a field. */
  public static final class zza extends IOException {
    zza(IOException cause) {
      super(cause);
    }
  }
}
