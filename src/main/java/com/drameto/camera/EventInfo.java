/*
 * Protocol buffer nano message with four optional fields: a 64-bit time, a type, a boolean flag
 * and a category, each null while unset. writeTo emits only the non-null fields, in field-number
 * order 1 to 4. computeSerializedSize adds the same per-field sizes to the base size. mergeFrom
 * reads tags back into the same fields and leaves any field absent from the input as it was.
 */
package com.drameto.camera;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EventInfo extends MessageNano {

  private static volatile EventInfo[] cache;

  public Long timeMillis;

  public Integer type;

  public Boolean enabled;

  public Integer category;

  public EventInfo() {
    timeMillis = null;
    type = null;
    enabled = null;
    category = null;
    // A cachedSize of -1 marks the serialized size as not yet computed, so the next size request
    // runs computeSerializedSize.
    cachedSize = -1;
  }

  /**
   * @return this
   */
  private EventInfo clear() {
    timeMillis = null;
    type = null;
    enabled = null;
    category = null;
    cachedSize = -1;
    return this;
  }

  private static EventInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
    // Starts from a new message, so no field values from an earlier parse carry over.
    return new EventInfo().readFrom(input);
  }

  // Reads tagged fields until the end of input or a tag that cannot be skipped;
  // enum values outside the accepted ranges are ignored.
  private EventInfo readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Each tag is (field number << 3) | wire type, so 0x8, 0x10, 0x18 and 0x20 are fields 1 to 4
      // as varints. Tag 0 means the input is exhausted.
      switch (tag) {
        case 0:
          return this;
        default:
          // Unrecognised fields are skipped. A false return stops the loop and keeps whatever
          // fields were already read.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        case 0x8:
          timeMillis = input.readInt64();
          break;
        case 0x10:
          int value = input.readInt32();
          // Only 0 to 3 are stored. For example, a value of 4 leaves type as it was, either null
          // or a value from an earlier tag.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
              type = value;
              break;
          }
          break;
        case 0x18:
          enabled = input.readBool();
          break;
        case 0x20:
          // Reuses the local declared in the type case. Accepted categories are 1 through 31, so 0
          // and 32 are both dropped.
          value = input.readInt32();
          switch (value) {
            case 0x1:
            case 0x2:
            case 0x3:
            case 0x4:
            case 0x5:
            case 0x6:
            case 0x7:
            case 0x8:
            case 0x9:
            case 0xa:
            case 0xb:
            case 0xc:
            case 0xd:
            case 0xe:
            case 0xf:
            case 0x10:
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x14:
            case 0x15:
            case 0x16:
            case 0x17:
            case 0x18:
            case 0x19:
            case 0x1a:
            case 0x1b:
            case 0x1c:
            case 0x1d:
            case 0x1e:
            case 0x1f:
              category = value;
              break;
          }
          break;
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // A null field writes nothing at all, so to a reader it looks the same as a field that was
    // never set.
    if (timeMillis != null) {
      output.writeInt64(1, timeMillis.longValue());
    }
    if (type != null) {
      output.writeInt32(2, type.intValue());
    }
    if (enabled != null) {
      output.writeBool(3, enabled.booleanValue());
    }
    if (category != null) {
      output.writeInt32(4, category.intValue());
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    // Each branch mirrors a branch in writeTo, keeping the size equal to the bytes written. With
    // all four fields null, only the base size remains.
    int size = super.computeSerializedSize();
    if (timeMillis != null) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, timeMillis.longValue());
    }
    if (type != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, type.intValue());
    }
    if (enabled != null) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, enabled.booleanValue());
    }
    if (category != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, category.intValue());
    }
    return size;
  }

  /**
   * Shared empty array, built lazily and double-checked under InternalNano.LAZY_INIT_LOCK; the
   * volatile field makes the published array visible.
   */
  private static EventInfo[] emptyArray() {
    if (cache == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (cache == null) {
          cache = new EventInfo[0];
        }
      }
    }
    return cache;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    // Merges rather than replaces: only fields present in the input are overwritten.
    return readFrom(input);
  }

  private static EventInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    // Parses the whole array into a new message. Malformed data surfaces as
    // InvalidProtocolBufferNanoException.
    return MessageNano.mergeFrom(new EventInfo(), data);
  }
}
