package com.google.android.gms.internal;

/**
 * Stand-in for the Google Mobile Ads SDK's message coding, handing on to protobuf-javanano: the base
 * of a message that writes its fields, counts their size and reads them back.
 */
public abstract class zzsu {
  /** The size last counted; -1 until then. */
  protected volatile int zzbuu = -1;

  public void writeTo(zzsn output) throws zzsn.zza {
  }

  protected int zzz() {
    return 0;
  }

  public abstract zzsu mergeFrom(zzsm input);

  public static final zzsu mergeFrom(zzsu message, byte[] data) {
    return message.mergeFrom(new zzsm(data));
  }
}
