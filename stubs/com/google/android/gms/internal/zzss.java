package com.google.android.gms.internal;

import com.google.protobuf.nano.InternalNano;

/**
 * Stand-in for the Google Mobile Ads SDK's message coding: the lock for lazily built shared
 * values, protobuf-javanano's own.
 */
public final class zzss {
  public static final Object zzbut = InternalNano.LAZY_INIT_LOCK;
}
