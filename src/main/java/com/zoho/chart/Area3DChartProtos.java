/*
 * Defines the protocol buffer message Area3DChart, with a required nested AreaChartDetails in
 * field 1 and an optional float depth in field 2, plus its immutable message class, its mutable
 * Builder and the file descriptor both share. PARSER reads wire bytes through the private
 * streaming constructor, which fills the fields and a presence bitmask. writeTo and
 * getSerializedSize emit only the fields whose presence bit is set, followed by any unknown
 * fields. A Builder collects values and tracks presence in its own bitmask, then copies both into
 * a new message in buildPartial; build also rejects a message whose details are missing or
 * incomplete. The static blocks build the file descriptor first and then derive the message
 * descriptor and reflection accessor table, so their order matters.
 */
package com.zoho.chart;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class Area3DChartProtos {

    /**
     * Read-only accessors shared by the message and its Builder, so code can read either one
     * through this type.
     */
    public interface Area3DChartOrBuilder extends MessageOrBuilder {

        /**
        * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
        */
        boolean hasDetails();
  
        /**
        * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
        */
        AreaChartDetailsProtos.AreaChartDetails getDetails();
  
        /**
        * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
        */
        AreaChartDetailsProtos.AreaChartDetailsOrBuilder getDetailsOrBuilder();
  
        /**
        * <code>optional float depth = 2;</code>
        */
        boolean hasDepth();
  
        /**
        * <code>optional float depth = 2;</code>
        */
        float getDepth();

        // @@protoc_insertion_point(interface_extends:com.zoho.chart.Area3DChart)
    }

    /**
     * Protobuf type {@code com.zoho.chart.Area3DChart}
    */
    public static final class Area3DChart extends
        GeneratedMessage implements Area3DChartOrBuilder {
            // Use Area3DChart.newBuilder() to construct.
            private Area3DChart(GeneratedMessage.Builder<?> builder) {
            // Used by buildPartial, which then fills the fields; the unknown fields collected by
            // the builder carry over unchanged.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
            }
            /**
             * Used only for defaultInstance; its fields stay at Java defaults until the static
             * block at the end of the class calls initFields.
             */
            private Area3DChart(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }
            
            /**
             * This shared empty instance is compared by identity in Builder.mergeFrom to skip
             * merging a message that holds nothing.
             */
            private static final Area3DChart defaultInstance = new Area3DChart(true);
            
            public static Area3DChart getDefaultInstance() {
            return defaultInstance;
            }
            public Area3DChart getDefaultInstanceForType() {
            return defaultInstance;
            }

            /**
             * Holds fields whose tags this message does not know, so writeTo and getSerializedSize
             * can reproduce them byte for byte.
             */
            private final UnknownFieldSet unknownFields;
            public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
            }
            /**
             * Reads tags until readTag returns 0 at the end of input, or until parseUnknownField
             * returns false at an end-group tag. A tag is the field number shifted left by 3, OR'd
             * with the wire type. For example, 10 = (1<<3)|2 is a length-delimited details
             * message, and 21 = (2<<3)|5 is a 32-bit depth float.
             */
            private Area3DChart(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // initFields runs first so that fields missing from the input read as the
            // AreaChartDetails default instance and 0.
            initFields();
            UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                    done = true;
                    break;
                    default: {
                    if (!parseUnknownField(input, unknownFields,
                                            extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                    }
                    // If details already appeared earlier in the same input, the new occurrence is
                    // merged into the earlier one instead of replacing it, as protobuf requires
                    // for repeated embedded messages.
                    case 10: {
                    AreaChartDetailsProtos.AreaChartDetails.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        subBuilder = details_.toBuilder();
                    }
                    details_ = input.readMessage(AreaChartDetailsProtos.AreaChartDetails.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(details_);
                        details_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000001;
                    break;
                    }
                    // For depth, a later occurrence simply overwrites an earlier one.
                    case 21: {
                    bitField0_ |= 0x00000002;
                    depth_ = input.readFloat();
                    break;
                    }
                }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message is attached to the exception, so Builder.mergeFrom can
                // still merge whatever was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // This runs on success and on failure alike, so even an unfinished message carries
                // its unknown fields.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
            }
            public static final Descriptors.Descriptor
                getDescriptor() {
            return Area3DChartProtos.internal_static_com_zoho_chart_Area3DChart_descriptor;
            }

            protected FieldAccessorTable
                internalGetFieldAccessorTable() {
            return Area3DChartProtos.internal_static_com_zoho_chart_Area3DChart_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                    Area3DChart.class, Builder.class);
            }

            /**
             * Every parseFrom and parseDelimitedFrom overload below goes through this parser.
             * parsePartialFrom does no required-field check; AbstractParser's parseFrom methods
             * add that check and throw if details is missing.
             */
            public static Parser<Area3DChart> PARSER =
                new AbstractParser<Area3DChart>() {
                public Area3DChart parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                    return new Area3DChart(input, extensionRegistry);
                }
            };
      
            @Override
            public Parser<Area3DChart> getParserForType() {
            return PARSER;
            }

            /**
             * Bit 0x1 marks details as present and bit 0x2 marks depth. The getters return the
             * stored value either way, so an absent depth reads as 0 and absent details read as
             * the default instance.
             */
            private int bitField0_;
            public static final int DETAILS_FIELD_NUMBER = 1;
            private AreaChartDetailsProtos.AreaChartDetails details_;
            /**
             * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
             */
            public boolean hasDetails() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
             */
            public AreaChartDetailsProtos.AreaChartDetails getDetails() {
            return details_;
            }
            /**
             * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
             */
            public AreaChartDetailsProtos.AreaChartDetailsOrBuilder getDetailsOrBuilder() {
            return details_;
            }

            public static final int DEPTH_FIELD_NUMBER = 2;
            private float depth_;
            /**
             * <code>optional float depth = 2;</code>
             */
            public boolean hasDepth() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional float depth = 2;</code>
             */
            public float getDepth() {
            return depth_;
            }

            /**
             * Sets the defaults that the getters return when a field was never read or set.
             */
            private void initFields() {
            details_ = AreaChartDetailsProtos.AreaChartDetails.getDefaultInstance();
            depth_ = 0F;
            }
            /**
             * Caches the result as -1 for not yet computed, 0 for false and 1 for true. Caching
             * works because a message's fields are not changed after construction.
             */
            private byte memoizedIsInitialized = -1;
            public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Only the required details field is checked, along with its own required fields;
            // depth is optional and never affects the result.
            if (!hasDetails()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getDetails().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
            }

            public void writeTo(CodedOutputStream output)
                                throws IOException {
            // Computing sizes first fills the memoized size of the nested details message, which
            // writeMessage needs for its length prefix.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, details_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeFloat(2, depth_);
            }
            getUnknownFields().writeTo(output);
            }

            /**
             * Cached total in bytes; -1 means not computed. For example, with only depth set the
             * size is 1 tag byte plus 4 float bytes, which is 5, plus the size of any unknown
             * fields.
             */
            private int memoizedSerializedSize = -1;
            public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                .computeMessageSize(1, details_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                .computeFloatSize(2, depth_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
            }

            private static final long serialVersionUID = 0L;
            /**
             * Java serialization is handed to the superclass's replacement object instead of
             * writing this class's fields directly.
             */
            @Override
            protected Object writeReplace()
                    throws ObjectStreamException {
            return super.writeReplace();
            }

            /**
             * The byte and ByteString overloads report bad data as InvalidProtocolBufferException,
             * while the stream overloads can also throw plain IOException.
             */
            public static Area3DChart parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
            }
            public static Area3DChart parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
            }
            public static Area3DChart parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
            }
            public static Area3DChart parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
            }
            public static Area3DChart parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
            }
            public static Area3DChart parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
            }
            /**
             * Reads a varint length prefix first and then exactly that many bytes, so several
             * messages can sit back to back in one stream.
             */
            public static Area3DChart parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
            }
            public static Area3DChart parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
            }
            public static Area3DChart parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
            }
            public static Area3DChart parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
            }

            /**
             * toBuilder returns a fresh builder with this message merged in, so changing the
             * builder never touches this message.
             */
            public static Builder newBuilder() { return Builder.create(); }
            public Builder newBuilderForType() { return newBuilder(); }
            public static Builder newBuilder(Area3DChart prototype) {
            return newBuilder().mergeFrom(prototype);
            }
            public Builder toBuilder() { return newBuilder(this); }

            /**
             * A builder created with a parent reports its changes upward, so an enclosing builder
             * knows it must rebuild.
             */
            @Override
            protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
            }
            /**
             * Protobuf type {@code com.zoho.chart.Area3DChart}
             */
            public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements Area3DChartOrBuilder {
                public static final Descriptors.Descriptor
                    getDescriptor() {
                return Area3DChartProtos.internal_static_com_zoho_chart_Area3DChart_descriptor;
                }

                protected FieldAccessorTable
                    internalGetFieldAccessorTable() {
                return Area3DChartProtos.internal_static_com_zoho_chart_Area3DChart_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                        Area3DChart.class, Builder.class);
                }

                // Construct using com.zoho.chart.Area3DChartProtos.Area3DChart.newBuilder()
                private Builder() {
                maybeForceBuilderInitialization();
                }

                private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
                }
                /**
                 * When the library's alwaysUseFieldBuilders flag is set, the nested details
                 * builder is created right away instead of on first use.
                 */
                private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getDetailsFieldBuilder();
                }
                }
                private static Builder create() {
                return new Builder();
                }

                /**
                 * Resets both fields and clears both presence bits. An existing nested builder is
                 * cleared in place rather than dropped, so its link to this builder survives.
                 */
                public Builder clear() {
                super.clear();
                if (detailsBuilder_ == null) {
                    details_ = AreaChartDetailsProtos.AreaChartDetails.getDefaultInstance();
                } else {
                    detailsBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                depth_ = 0F;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
                }

                /**
                 * Copying through buildPartial lets an incomplete builder be cloned without
                 * throwing.
                 */
                public Builder clone() {
                return create().mergeFrom(buildPartial());
                }

                public Descriptors.Descriptor
                    getDescriptorForType() {
                return Area3DChartProtos.internal_static_com_zoho_chart_Area3DChart_descriptor;
                }

                public Area3DChart getDefaultInstanceForType() {
                return Area3DChart.getDefaultInstance();
                }

                /**
                 * For example, a builder given only setDepth(1.5f) throws here because details is
                 * required, while buildPartial would return the incomplete message.
                 */
                public Area3DChart build() {
                Area3DChart result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
                }

                /**
                 * Presence bits are copied one by one, but the field values are copied whether or
                 * not their bits are set. details comes from the nested builder when one exists,
                 * otherwise from details_.
                 */
                public Area3DChart buildPartial() {
                Area3DChart result = new Area3DChart(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                if (detailsBuilder_ == null) {
                    result.details_ = details_;
                } else {
                    result.details_ = detailsBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.depth_ = depth_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
                }

                /**
                 * Messages of any other type are merged by the superclass through reflection,
                 * using the descriptor and accessor table.
                 */
                public Builder mergeFrom(Message other) {
                if (other instanceof Area3DChart) {
                    return mergeFrom((Area3DChart)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
                }

                /**
                 * details is merged field by field, depth is overwritten only if the other message
                 * has it, and the other message's unknown fields are added to this builder's.
                 */
                public Builder mergeFrom(Area3DChart other) {
                if (other == Area3DChart.getDefaultInstance()) return this;
                if (other.hasDetails()) {
                    mergeDetails(other.getDetails());
                }
                if (other.hasDepth()) {
                    setDepth(other.getDepth());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
                }

                /**
                 * Not cached here because the builder's fields can change between calls.
                 */
                public final boolean isInitialized() {
                if (!hasDetails()) {
                    return false;
                }
                if (!getDetails().isInitialized()) {
                    return false;
                }
                return true;
                }

                /**
                 * If parsing fails partway, the finally block still merges what was read before
                 * the exception is rethrown, so the builder may hold partial data afterwards.
                 */
                public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Area3DChart parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Area3DChart) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                    }
                }
                return this;
                }
                /**
                 * Tracks field presence for the builder, with the same bit meanings as the
                 * message's bitField0_; buildPartial copies these bits into the message.
                 */
                private int bitField0_;

                /**
                 * Holds the details value until getDetailsFieldBuilder creates detailsBuilder_.
                 * From then on details_ is null and detailsBuilder_ owns the value, which is why
                 * every accessor checks detailsBuilder_ first.
                 */
                private AreaChartDetailsProtos.AreaChartDetails details_ = AreaChartDetailsProtos.AreaChartDetails.getDefaultInstance();
                private SingleFieldBuilder<
                    AreaChartDetailsProtos.AreaChartDetails, AreaChartDetailsProtos.AreaChartDetails.Builder, AreaChartDetailsProtos.AreaChartDetailsOrBuilder> detailsBuilder_;
                /**
                 * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
                 */
                public boolean hasDetails() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
                }
                /**
                 * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
                 */
                public AreaChartDetailsProtos.AreaChartDetails getDetails() {
                if (detailsBuilder_ == null) {
                    return details_;
                } else {
                    return detailsBuilder_.getMessage();
                }
                }
                /**
                 * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
                 */
                public Builder setDetails(AreaChartDetailsProtos.AreaChartDetails value) {
                if (detailsBuilder_ == null) {
                    // A null value is rejected when there is no nested builder, before any state
                    // changes.
                    if (value == null) {
                    throw new NullPointerException();
                    }
                    details_ = value;
                    onChanged();
                } else {
                    detailsBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000001;
                return this;
                }
                /**
                 * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
                 */
                public Builder setDetails(
                    AreaChartDetailsProtos.AreaChartDetails.Builder builderForValue) {
                if (detailsBuilder_ == null) {
                    // build() is called on the given builder, so its current state is copied and
                    // later changes to that builder do not reach this field.
                    details_ = builderForValue.build();
                    onChanged();
                } else {
                    detailsBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000001;
                return this;
                }
                /**
                 * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
                 */
                public Builder mergeDetails(AreaChartDetailsProtos.AreaChartDetails value) {
                // Merges only when details is already set and is not the default instance;
                // otherwise value is stored as it stands. For example, on a fresh builder the
                // first mergeDetails acts like setDetails.
                if (detailsBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        details_ != AreaChartDetailsProtos.AreaChartDetails.getDefaultInstance()) {
                    details_ =
                        AreaChartDetailsProtos.AreaChartDetails.newBuilder(details_).mergeFrom(value).buildPartial();
                    } else {
                    details_ = value;
                    }
                    onChanged();
                } else {
                    detailsBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
                }
                /**
                 * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
                 */
                public Builder clearDetails() {
                // Restores the default instance and clears the presence bit, so build would fail
                // again until details is set.
                if (detailsBuilder_ == null) {
                    details_ = AreaChartDetailsProtos.AreaChartDetails.getDefaultInstance();
                    onChanged();
                } else {
                    detailsBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
                }
                /**
                 * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
                 */
                public AreaChartDetailsProtos.AreaChartDetails.Builder getDetailsBuilder() {
                // The presence bit is set even if the caller never changes the returned builder,
                // so details counts as present from then on.
                bitField0_ |= 0x00000001;
                onChanged();
                return getDetailsFieldBuilder().getBuilder();
                }
                /**
                 * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
                 */
                public AreaChartDetailsProtos.AreaChartDetailsOrBuilder getDetailsOrBuilder() {
                if (detailsBuilder_ != null) {
                    return detailsBuilder_.getMessageOrBuilder();
                } else {
                    return details_;
                }
                }
                /**
                 * <code>required .com.zoho.chart.AreaChartDetails details = 1;</code>
                 */
                private SingleFieldBuilder<
                    AreaChartDetailsProtos.AreaChartDetails, AreaChartDetailsProtos.AreaChartDetails.Builder, AreaChartDetailsProtos.AreaChartDetailsOrBuilder>
                    getDetailsFieldBuilder() {
                // Created lazily and seeded with the current details. details_ is then set to null
                // so only one place holds the value.
                if (detailsBuilder_ == null) {
                    detailsBuilder_ = new SingleFieldBuilder<
                        AreaChartDetailsProtos.AreaChartDetails, AreaChartDetailsProtos.AreaChartDetails.Builder, AreaChartDetailsProtos.AreaChartDetailsOrBuilder>(
                            getDetails(),
                            getParentForChildren(),
                            isClean());
                    details_ = null;
                }
                return detailsBuilder_;
                }

                private float depth_;
                /**
                 * <code>optional float depth = 2;</code>
                 */
                public boolean hasDepth() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
                }
                /**
                 * <code>optional float depth = 2;</code>
                 */
                public float getDepth() {
                return depth_;
                }
                /**
                 * <code>optional float depth = 2;</code>
                 */
                public Builder setDepth(float value) {
                // Any value, including 0 and NaN, marks depth as present: after setDepth(0F),
                // hasDepth is true and writeTo emits the field.
                bitField0_ |= 0x00000002;
                depth_ = value;
                onChanged();
                return this;
                }
                /**
                 * <code>optional float depth = 2;</code>
                 */
                public Builder clearDepth() {
                // Clears the bit and restores 0, so hasDepth turns false and writeTo leaves depth
                // out.
                bitField0_ = (bitField0_ & ~0x00000002);
                depth_ = 0F;
                onChanged();
                return this;
                }

                // @@protoc_insertion_point(builder_scope:com.zoho.chart.Area3DChart)
            }

            static {
            // This runs after defaultInstance is created by its field initializer, giving the
            // shared instance its default details value.
            defaultInstance.initFields();
            }

            // @@protoc_insertion_point(class_scope:com.zoho.chart.Area3DChart)
        }

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // The file descriptor is built from this embedded serialized data, together with the
    // AreaChartDetails file descriptor it depends on.
    String[] descriptorData = {
      "\n\021area3dchart.proto\022\016com.zoho.chart\032\026are" +
      "achartdetails.proto\"O\n\013Area3DChart\0221\n\007de" +
      "tails\030\001 \002(\0132 .com.zoho.chart.AreaChartDe" +
      "tails\022\r\n\005depth\030\002 \001(\002B#\n\016com.zoho.chartB" +
      "\021Area3DChartProtos"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // Receives the finished descriptor and stores it. Returning null means no extension
        // registry has to be filled.
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          AreaChartDetailsProtos.getDescriptor(),
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
  
  private Area3DChartProtos() {};
  
    /**
     * Assigned in the last static block. Static blocks run in textual order, so the descriptor
     * built above already exists when this is read.
     */
    private static final Descriptors.Descriptor
    internal_static_com_zoho_chart_Area3DChart_descriptor;
    private static
    GeneratedMessage.FieldAccessorTable
    internal_static_com_zoho_chart_Area3DChart_fieldAccessorTable;
    
    /**
     * The body is empty, so nothing is ever added to the given registry.
     */
    public static void registerAllExtensions(
        ExtensionRegistry registry) {
    }
    static {
        // Takes the first message type of the file descriptor; both the message and Builder
        // getDescriptor methods return this value.
        internal_static_com_zoho_chart_Area3DChart_descriptor =
        getDescriptor().getMessageTypes().get(0);
        // The names Details and Depth match the accessor methods by name, so reflection-based
        // reads, writes and merges find getDetails, hasDepth and the rest.
        internal_static_com_zoho_chart_Area3DChart_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_chart_Area3DChart_descriptor,
                new String[] { "Details", "Depth", });
        // Calling this forces the AreaChartDetails descriptor class to finish initializing as
        // well.
        AreaChartDetailsProtos.getDescriptor();
    }
    
}
