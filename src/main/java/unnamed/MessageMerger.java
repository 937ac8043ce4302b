/*
 * Parses unknown protobuf fields from a ProtoReader into a builder of type B, leaving the storing,
 * building and writing of those fields to subclasses. mergeFrom loops over fields and hands each
 * to parseField, which splits the tag into field number and wire type and calls the matching add
 * method. A start-group field recurses into mergeFrom on a fresh builder, and parseField returning
 * false on the end-group tag is what stops that inner loop. Exceptions from the reader leave
 * parseField unwrapped and undeclared.
 */
package unnamed;

public abstract class MessageMerger<T, B> {

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T)t; }

    public final void mergeFrom(B unknownBuilder, ProtoReader reader) {
        // Integer.MAX_VALUE from getFieldNumber is taken as the end of input; the loop also stops
        // early when parseField reports an end-group tag.
        while (reader.getFieldNumber() != Integer.MAX_VALUE) {
            if (!parseField(unknownBuilder, reader)) {
                return;
            }
        }
    }

    public final boolean parseField(B unknownBuilder, ProtoReader reader) {
        try {
            final int tag = reader.getTag();
            final int field = WireFormat.getTagFieldNumber(tag);
            final int wireType = WireFormat.getTagWireType(tag);
            // Wire types follow the protobuf encoding: 0 varint, 1 fixed 64-bit, 2
            // length-delimited, 3 start group, 4 end group, 5 fixed 32-bit.
            switch (wireType) {
                case 0:
                    long value = reader.readVarint();
                    addVarint(unknownBuilder, field, value);
                    return true;
                case 1:
                    long raw64 = reader.readFixed64();
                    addFixed64(unknownBuilder, field, raw64);
                    return true;
                case 2:
                    ByteString bs = reader.readBytes();
                    addBytes(unknownBuilder, field, bs);
                    return true;
                case 3:
                    B subBuilder = newUnknownBuilder();
                    // The end tag pairs the same field number with wire type 4; for field 3 that
                    // is (3 << 3) | 4 = 28.
                    final int endGroup = WireFormat.makeTag(field, 4);
                    mergeFrom(subBuilder, reader);
                    // The nested loop ends either on an end-group tag or at end of input, so any
                    // tag other than the matching one means the group was not closed.
                    if (endGroup != reader.getTag()) {
                        throw ProtoParseException.invalidEndTag();
                    }
                    addGroup(unknownBuilder, field, buildMessage(subBuilder));
                    return true;
                case 4:
                    // False ends the enclosing mergeFrom loop without reading further, leaving the
                    // end tag for the group case above to check.
                    return false;
                case 5:
                    int raw32 = reader.readFixed32();
                    addFixed32(unknownBuilder, field, raw32);
                    return true;
                default:
                    throw ProtoParseException.invalidWireType();
            }
        } catch (Throwable e) {
            // The original exception propagates as is, checked or not; the throw keyword here only
            // satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    public abstract void writeTo(T message, ProtoWriter writer);

    public abstract void writeToDescending(T message, ProtoWriter writer);

    public abstract B newUnknownBuilder();

    public abstract void makeImmutable(Object objectWithStorage);

    public abstract void addFixed64(B unknownBuilder, int field, long value);

    public abstract void addFixed32(B unknownBuilder, int field, int value);

    public abstract void addVarint(B unknownBuilder, int field, long value);

    public abstract void addBytes(B unknownBuilder, int field, ByteString value);

    public abstract void addGroup(B unknownBuilder, int field, T group);

    public abstract int computeUnknownSize(T messageSet);

    public abstract boolean hasNext(ProtoReader reader);

    public abstract int computeSerializedSize(T message);

    public abstract void setUnknownFields(Object message, B unknownFields);

    public abstract T mergeMessages(T unknownMessage, T unknownMessage2);

    public abstract T toMessage(Object message);

    public abstract T buildMessage(B unknownBuilder);

    public abstract B newBuilder(Object message);

    public abstract void setMessageValue(Object builder, T messageInfo);

}
