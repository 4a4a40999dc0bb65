/*
 * Round-trips EventInfo through protobuf nano's coded buffers: fields are written into an array
 * sized by getSerializedSize and then merged back. The tests pin three rules. The counted size is
 * exact, and unset fields cost nothing. On reading, values outside a field's range are dropped
 * while unknown field numbers are skipped.
 */
package com.drameto.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import org.junit.Test;

public class EventInfoTest {
    @Test
    public void fieldsRoundTripInExactlyTheCountedSize() throws Exception {
        // The fields are boxed, so null means unset; here every field is set, so each one is
        // written.
        EventInfo info = new EventInfo();
        info.timeMillis = 1765843200123L;
        info.type = 3;
        info.enabled = false;
        info.category = 31;

        // The array is exactly the counted size, and the next test shows that one byte less is not
        // enough.
        byte[] data = new byte[info.getSerializedSize()];
        info.writeTo(CodedOutputByteBufferNano.newInstance(data));
        EventInfo read = new EventInfo();
        read.mergeFrom(CodedInputByteBufferNano.newInstance(data));

        assertEquals(Long.valueOf(1765843200123L), read.timeMillis);
        assertEquals(Integer.valueOf(3), read.type);
        assertEquals(Boolean.FALSE, read.enabled);
        assertEquals(Integer.valueOf(31), read.category);
        // With every field null nothing is written, so the size is zero.
        assertEquals(0, new EventInfo().getSerializedSize());
    }

    @Test(expected = CodedOutputByteBufferNano.OutOfSpaceException.class)
    public void writeNeedsTheCountedSize() throws Exception {
        EventInfo info = new EventInfo();
        info.category = 1;
        info.writeTo(CodedOutputByteBufferNano.newInstance(new byte[info.getSerializedSize() - 1]));
    }

    @Test
    public void outOfRangeValuesAreIgnoredAndUnknownFieldsSkipped() throws Exception {
        // Each write is sized first, so the array holds exactly field 2 with 4, field 4 with 0 and
        // with 32, unknown field 9, and field 3 with true.
        byte[] data = new byte[CodedOutputByteBufferNano.computeInt32Size(2, 4)
                + CodedOutputByteBufferNano.computeInt32Size(4, 0)
                + CodedOutputByteBufferNano.computeInt32Size(4, 32)
                + CodedOutputByteBufferNano.computeInt64Size(9, 5L)
                + CodedOutputByteBufferNano.computeBoolSize(3, true)];
        CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(data);
        output.writeInt32(2, 4);
        output.writeInt32(4, 0);
        output.writeInt32(4, 32);
        output.writeInt64(9, 5L);
        output.writeBool(3, true);

        EventInfo read = new EventInfo();
        // type is preset to 1 so the assert can show that field 2's value 4 leaves it untouched.
        // category's 0 and 32 are both dropped, and enabled is still set, which shows reading went
        // on past field 9.
        read.type = 1;
        read.mergeFrom(CodedInputByteBufferNano.newInstance(data));

        assertEquals(Integer.valueOf(1), read.type);
        assertNull(read.category);
        assertTrue(read.enabled);
    }
}
