package com.drameto.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.zzsm;
import com.google.android.gms.internal.zzsn;

import org.junit.Test;

public class EventInfoTest {
    @Test
    public void fieldsRoundTripInExactlyTheCountedSize() throws Exception {
        EventInfo info = new EventInfo();
        info.timeMillis = 1765843200123L;
        info.type = 3;
        info.enabled = false;
        info.category = 31;

        byte[] data = new byte[info.zzz()];
        info.writeTo(new zzsn(data));
        EventInfo read = new EventInfo();
        read.mergeFrom(new zzsm(data));

        assertEquals(Long.valueOf(1765843200123L), read.timeMillis);
        assertEquals(Integer.valueOf(3), read.type);
        assertEquals(Boolean.FALSE, read.enabled);
        assertEquals(Integer.valueOf(31), read.category);
        assertEquals(0, new EventInfo().zzz());
    }

    @Test(expected = zzsn.zza.class)
    public void writeNeedsTheCountedSize() throws Exception {
        EventInfo info = new EventInfo();
        info.category = 1;
        info.writeTo(new zzsn(new byte[info.zzz() - 1]));
    }

    @Test
    public void outOfRangeValuesAreIgnoredAndUnknownFieldsSkipped() throws Exception {
        byte[] data = new byte[zzsn.zzC(2, 4) + zzsn.zzC(4, 0) + zzsn.zzC(4, 32) + zzsn.zzd(9, 5L) + zzsn.zzf(3, true)];
        zzsn output = new zzsn(data);
        output.zzA(2, 4);
        output.zzA(4, 0);
        output.zzA(4, 32);
        output.zzb(9, 5L);
        output.zze(3, true);

        EventInfo read = new EventInfo();
        read.type = 1;
        read.mergeFrom(new zzsm(data));

        assertEquals(Integer.valueOf(1), read.type);
        assertNull(read.category);
        assertTrue(read.enabled);
    }
}
