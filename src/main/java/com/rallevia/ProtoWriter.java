/*
 * Describes a sink that writes protocol buffer message fields, each call keyed by its field
 * number. There is one method per scalar encoding and one list method per element encoding. Nested
 * messages and groups take a Schema that describes the nested value. getFieldOrder tells the
 * caller whether to emit fields in ascending or descending number order.
 */
package com.rallevia;

import java.io.IOException;
import java.util.List;
import java.util.Map;

interface ProtoWriter {
   /**
    * Callers should emit fields in the returned order.
    */
   SortOrder getFieldOrder();

   /**
    * Must be paired with writeEndGroup for the same field number, with the group's fields written
    * in between.
    */
   void writeStartGroup(int fieldNumber) throws IOException;

   void writeDouble(int fieldNumber, double value) throws IOException;

   void writeFloat(int fieldNumber, float value) throws IOException;

   /**
    * In protobuf, int32 uses a plain varint, uint32 an unsigned varint, sint32 a zigzag varint
    * that keeps small negatives short, and fixed32 and sfixed32 exactly four bytes; the 64-bit
    * methods follow the same scheme with eight bytes.
    */
   void writeInt32(int fieldNumber, int value) throws IOException;

   void writeSFixed64(int fieldNumber, long value) throws IOException;

   /**
    * Each map entry is written as a nested entry message whose key and value types come from the
    * metadata.
    */
   void writeMap(int fieldNumber, MapEntryMetadata metadata, Map map) throws IOException;

   void writeBytes(int fieldNumber, ByteString value) throws IOException;

   /**
    * Writes one item of a protobuf message set under the given type id.
    */
   void writeMessageSetItem(int fieldNumber, Object value) throws IOException;

   void writeMessage(int fieldNumber, Object value, Schema schema) throws IOException;

   void writeString(int fieldNumber, String value) throws IOException;

   void writeMessageList(int fieldNumber, List values) throws IOException;

   /**
    * This overload takes a Schema for the element type; the other one has none.
    */
   void writeMessageList(int fieldNumber, List values, Schema schema) throws IOException;

   /**
    * The packed flag selects protobuf packed encoding, a single length-delimited record holding
    * all elements, instead of one tagged entry per element.
    */
   void writeIntArray(int fieldNumber, List values, boolean packed) throws IOException;

   void writeBool(int fieldNumber, boolean value) throws IOException;

   void writeEndGroup(int fieldNumber) throws IOException;

   void writeUInt32(int fieldNumber, int value) throws IOException;

   void writeInt64(int fieldNumber, long value) throws IOException;

   void writeGroup(int fieldNumber, Object value, Schema schema) throws IOException;

   void writeGroupList(int fieldNumber, List values) throws IOException;

   void writeGroupList(int fieldNumber, List values, Schema schema) throws IOException;

   void writeLongArray(int fieldNumber, List values, boolean packed) throws IOException;

   void writeEnum(int fieldNumber, int value) throws IOException;

   void writeUInt64(int fieldNumber, long value) throws IOException;

   void writeUInt32Array(int fieldNumber, List values, boolean packed) throws IOException;

   void writeSFixed32(int fieldNumber, int value) throws IOException;

   void writeFixed64(int fieldNumber, long value) throws IOException;

   void writeFixed32Array(int fieldNumber, List values, boolean packed) throws IOException;

   void writeFixed32(int fieldNumber, int value) throws IOException;

   void writeSInt64(int fieldNumber, long value) throws IOException;

   void writeSfixed32Array(int fieldNumber, List values, boolean packed) throws IOException;

   void writeSInt32(int fieldNumber, int value) throws IOException;

   void writeEnumArray(int fieldNumber, List values, boolean packed) throws IOException;

   void writeBoolArray(int fieldNumber, List values, boolean packed) throws IOException;

   void writeUInt64Array(int fieldNumber, List values, boolean packed) throws IOException;

   void writeFixed64Array(int fieldNumber, List values, boolean packed) throws IOException;

   void writeSfixed64Array(int fieldNumber, List values, boolean packed) throws IOException;

   void writeDoubleArray(int fieldNumber, List values, boolean packed) throws IOException;

   void writeFloatArray(int fieldNumber, List values, boolean packed) throws IOException;

   void writeSint32Array(int fieldNumber, List values, boolean packed) throws IOException;

   void writeSint64Array(int fieldNumber, List values, boolean packed) throws IOException;
}
