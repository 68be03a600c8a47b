/*
 * Reads and edits protobuf messages through field paths: comma-separated tokens, each a field
 * name, a field number in digits, the token shapeType, or an arr:N index into the repeated field
 * named by the token before it. The getValue overloads resolve one token per step against the
 * current descriptor. They descend into singular sub-messages or indexed list elements and return
 * what the path ends on. composeOperation walks the same path on a builder and applies an INSERT,
 * UPDATE or DELETE at the last token, sending list edits to handleRepeatedField and scalar edits
 * to handlePrimitiveField. One tokenizer is shared down the recursion, so each step consumes
 * tokens and the next continues where it stopped.
 */
package com.zoho.show.shape.shaperenderer.utils;

import android.util.ArrayMap;
import android.util.Log;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.zoho.collaboration.CollaborationProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.shape.renderer.ShapesExceptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Composer {

    /**
     * A path token equal to this is swapped, through updateShapeType, for a field number chosen
     * from the shape's node type, so one path can reach a different ShapeObject field per type.
     */
    public static final String SHAPE_TYPE = "shapeType";
    /**
     * matches() needs the whole token to be digits, so "12" is looked up as field number 12 while
     * "a12" or "12a" is looked up as a name.
     */
    private static Pattern numberPattern = Pattern.compile("[0-9]+");

    /**
     * Returns the type-specific field number as text: 3 for PICTURE, 4 for CONNECTOR, 5 for
     * GROUPSHAPE, 6 for GRAPHICFRAME and 2 for any other type, while a key without shapeType comes
     * back unchanged. For a CONNECTOR, "shapeType" becomes "4", which numberPattern then routes to
     * findFieldByNumber(4).
     */
    public static String updateShapeType(String key, ShapeObjectProtos.ShapeObject.Builder value) {

        if (key.contains(SHAPE_TYPE)) {

            ShapeNodeTypeProtos.ShapeNodeType shapeData = value.getType();
            int ret = 2;
            if (shapeData.equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
                ret = 3;
            } else if (shapeData.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR)) {
                ret = 4;
            } else if (shapeData.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {
                ret = 5;
            } else if (shapeData.equals(ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME)) {
                ret = 6;
            }
            key = ret + "";

        }
        return key;
    }

    /**
     * Returns the value at the end of the path, or null when a token names no field; unlike the
     * Message overload, exceptions from the walk reach the caller.
     */
    public static Object getValue(Message.Builder builder, String field) throws Exception {

        Descriptors.Descriptor rootDescriptor = builder.getDescriptorForType();
        StringTokenizer st = new StringTokenizer(field, ",");

        // The first token starts the recursive walk, which consumes the rest of the tokenizer
        // itself.
        if (st.hasMoreTokens()) {
            return getValue(builder, st.nextToken(), st);
        } else {
            if (field.equals(SHAPE_TYPE)) {
                field = updateShapeType(field, (ShapeObjectProtos.ShapeObject.Builder) builder);
            }
            Descriptors.FieldDescriptor fd;
            if (numberPattern.matcher(field).matches()) {
                fd = rootDescriptor.findFieldByNumber(Integer.parseInt(field));
            } else {
                fd = rootDescriptor.findFieldByName(field);
            }
            if (fd.isRepeated()) {
                return getRepeatedFieldValue(builder, st, fd, field);
            } else {
                return builder.getField(fd);
            }

        }
    }

    /**
     * Resolves one token against curBuilder and keeps descending while tokens remain. A singular
     * message field recurses with the next token, and a repeated field followed by more tokens
     * takes the next token as its arr:N index. Otherwise the field's own value is returned, which
     * for a repeated field is its whole list.
     */
    private static Object getValue(Message.Builder curBuilder, String fieldName, StringTokenizer st)throws Exception {


        // This check runs before trim, so only an exact shapeType token is mapped, and the cast
        // assumes such a token appears only on a ShapeObject.
        if (fieldName.equals(SHAPE_TYPE)) {
            fieldName = updateShapeType(fieldName, (ShapeObjectProtos.ShapeObject.Builder) curBuilder);
        }

        Object value = null;
        Descriptors.Descriptor rootDescriptor = curBuilder.getDescriptorForType();

        fieldName = fieldName.trim();
        Descriptors.FieldDescriptor curField = null;
        if (numberPattern.matcher(fieldName).matches()) {
            curField = rootDescriptor.findFieldByNumber(Integer.parseInt(fieldName));
        } else {
            curField = rootDescriptor.findFieldByName(fieldName);
        }
        boolean nextIn = st.hasMoreTokens();
        // A token naming no field ends the walk with null, whatever tokens follow it.
        if(curField == null){
            return null;
        }

        if (curField.getJavaType() == Descriptors.FieldDescriptor.JavaType.MESSAGE && !curField.isRepeated()) {

            // From here on the walk runs on the built sub-message, so the Message overloads serve
            // the rest of the path.
            value = (Message) curBuilder.getField(curField);
            if (nextIn) {
                if (value != null) {
                    value = getValue((Message) value, st.nextToken(), st);
                }
            }

            return value;
        } else {
            if (curField.getJavaType() != Descriptors.FieldDescriptor.JavaType.MESSAGE) {
                if (!curField.isRepeated() && st.hasMoreTokens()) {
                    // Extra tokens after a scalar are only logged; the scalar value itself is
                    // still returned below.
                    Log.e("Fields exists after reaching a primitive field.", fieldName);
                }
            }

            if (curField.isRepeated() && st.hasMoreTokens()) {           // getting field using position
                return getRepeatedFieldValue(curBuilder, st, curField, fieldName);
            } else {
                return curBuilder.getField(curField);
            }
        }
    }

    /**
     * Reads the next token as an index of the form arr:N: for "arr:2", indexOf gives 0, position
     * becomes 4 and handleInt parses "2". For message elements it returns element N, or keeps
     * walking into it when tokens remain. For scalar lists the index is parsed but the whole list
     * from getField is returned.
     */
    public static Object getRepeatedFieldValue(Message.Builder curBuilder, StringTokenizer st
            , Descriptors.FieldDescriptor curField, String fieldName) throws Exception {
        Object value;

        String str = st.nextToken();
        int position = str.indexOf("arr:");
        if (position == -1) {
            Log.e("index -1", "d");
        }
        position += 4;
        int index = handleInt(curField, (str.substring(position, str.length())).trim());

        if (curField.getJavaType() == Descriptors.FieldDescriptor.JavaType.MESSAGE) {
            Message msg = (Message) curBuilder.getRepeatedField(curField, index);
            if (st.hasMoreTokens()) {
                int count = curBuilder.getRepeatedFieldCount(curField);
                // Continues inside element N through the Message overload, which consumes the
                // remaining tokens.
                value = getValue(msg, st.nextToken(), st);
            } else {
                value = curBuilder.getRepeatedField(curField, index);

            }
        } else {
            value = curBuilder.getField(curField);

        }
        return value;
    }


    /**
     * Same mapping as the builder overload, applied to a built ShapeObject; the Message read path
     * and composeOperation use this one.
     */
    public static String updateShapeType(String key, ShapeObjectProtos.ShapeObject value) {

        if (key.contains(SHAPE_TYPE)) {

            ShapeNodeTypeProtos.ShapeNodeType shapeData = value.getType();
            int ret = 2;
            if (shapeData.equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
                ret = 3;
            } else if (shapeData.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR)) {
                ret = 4;
            } else if (shapeData.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {
                ret = 5;
            } else if (shapeData.equals(ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME)) {
                ret = 6;
            }
            key = ret + "";

        }
        return key;
    }

    /**
     * Read path for built messages, following the same walk as the builder overload. Exceptions
     * raised inside the recursive walk or the repeated lookup are logged through ShapesExceptions
     * and turned into a null result.
     */
    public static Object getValue(Message msg, String field) {

        Descriptors.Descriptor rootDescriptor = msg.getDescriptorForType();
        StringTokenizer st = new StringTokenizer(field, ",");

        if (st.hasMoreTokens()) {
            try {
                return getValue(msg, st.nextToken(), st);
            } catch (Exception e) {
                ShapesExceptions.logException(e);
                return null;
            }
        }
        if (field.equals(SHAPE_TYPE)) {
            field = updateShapeType(field, (ShapeObjectProtos.ShapeObject) msg);
        }
        Descriptors.FieldDescriptor fd;
        if (numberPattern.matcher(field).matches()) {
            fd = rootDescriptor.findFieldByNumber(Integer.parseInt(field));
        } else {
            fd = rootDescriptor.findFieldByName(field);
        }
        if (fd.isRepeated()) {
            try {
                return getRepeatedFieldValue(msg, st, fd, field);
            } catch (Exception e) {
                ShapesExceptions.logException(e);
            }
        } else {
            return msg.getField(fd);
        }
        return null;
    }

    /**
     * Mirrors the builder walk on an immutable Message; each step only reads with getField, so
     * nothing along the path is created or changed.
     */
    private static Object getValue(Message curMessage, String fieldName, StringTokenizer st)throws Exception {


        if (fieldName.equals(SHAPE_TYPE)) {
            fieldName = updateShapeType(fieldName, (ShapeObjectProtos.ShapeObject) curMessage);
        }

        Object value = null;
        Descriptors.Descriptor rootDescriptor = curMessage.getDescriptorForType();

        fieldName = fieldName.trim();
        Descriptors.FieldDescriptor curField = null;
        if (numberPattern.matcher(fieldName).matches()) {
            curField = rootDescriptor.findFieldByNumber(Integer.parseInt(fieldName));
        } else {
            curField = rootDescriptor.findFieldByName(fieldName);
        }
        boolean nextIn = st.hasMoreTokens();
        if(curField == null){
            return null;
        }

        if (curField.getJavaType() == Descriptors.FieldDescriptor.JavaType.MESSAGE && !curField.isRepeated()) {

            value = (Message) curMessage.getField(curField);
            if (nextIn) {
                if (value != null) {
                    value = getValue((Message) value, st.nextToken(), st);
                }
            }

            return value;
        } else {
            if (curField.getJavaType() != Descriptors.FieldDescriptor.JavaType.MESSAGE) {
                if (!curField.isRepeated() && st.hasMoreTokens()) {
                    Log.e("Fields exists after reaching a primitive field.", fieldName);
                }
            }

            if (curField.isRepeated() && st.hasMoreTokens()) {           // getting field using position
                return getRepeatedFieldValue(curMessage, st, curField, fieldName);
            } else {
                return curMessage.getField(curField);
            }
        }
    }

    /**
     * Same arr:N parsing as the builder overload; the element is read first and, when tokens
     * remain, replaced by the value found deeper inside it.
     */
    public static Object getRepeatedFieldValue(Message msg, StringTokenizer st
            , Descriptors.FieldDescriptor curField, String fieldName) throws Exception {
        Object value;

        String str = st.nextToken();
        int position = str.indexOf("arr:");
        if (position == -1) {
            Log.e("index -1", "d");
        }
        position += 4;
        int index = handleInt(curField, (str.substring(position, str.length())).trim());

        if (curField.getJavaType() == Descriptors.FieldDescriptor.JavaType.MESSAGE) {

           value = msg.getRepeatedField(curField, index);
            if(st.hasMoreTokens()){
                value = getValue((Message) value,st.nextToken() ,st);
            }
        } else {
            value = msg.getField(curField);

        }
        return value;
    }


    /**
     * Applies each operation map in list order to the same builder, taking the path from "fields",
     * the OperationType from "opType" and the payload from "value". The builder is built after
     * each operation with a non-empty path, so build() must succeed after every step, not only the
     * last. An empty path with INSERT makes value itself the result without touching the builder,
     * until a later pathed operation replaces it with builder.build(). An empty list returns null.
     */
    public static Message composeOperation(Message.Builder builder, ArrayList<ArrayMap> operations) throws Exception {
        Message message = null;
        for (int i = 0; i < operations.size(); i++) {
            ArrayMap operation = operations.get(i);
            String key = (String) operation.get("fields");
            CollaborationProtos.DocumentContentOperation.Component.OperationType type = (CollaborationProtos.DocumentContentOperation.Component.OperationType) operation.get("opType");
            Object value = operation.get("value");
            StringTokenizer  st = new StringTokenizer(key, ",");
            if (st.hasMoreTokens()) {
                composeOperation(builder, st, st.nextToken(), type, value);
                message = builder.build();
            } else if (type == CollaborationProtos.DocumentContentOperation.Component.OperationType.INSERT) {
                message = (Message)value;
            }
        }
        return message;
    }

    /**
     * Applies one operation to builder and returns nothing, so the caller reads the result from
     * the builder it passed in.
     */
    public static void composeOperation(Message.Builder builder, String fieldPath, CollaborationProtos.DocumentContentOperation.Component.OperationType opType, Object value) throws Exception {
        StringTokenizer st = new StringTokenizer(fieldPath, ",");
        if (st.hasMoreTokens()) {
            composeOperation(builder, st, st.nextToken(), opType, value);
        } else if (opType == CollaborationProtos.DocumentContentOperation.Component.OperationType.INSERT) {
            Message message = (Message) value;
        }
    }

    /**
     * Resolves curElement on curBuilder and either descends or applies the operation at the last
     * token. Singular message fields descend through getFieldBuilder, whose nested builder is tied
     * to its parent, so deep edits show up in curBuilder without an explicit write-back. Repeated
     * fields consume the next token as arr:N in handleRepeatedField, and other fields go to
     * handlePrimitiveField.
     */
    public static void composeOperation(Message.Builder curBuilder, StringTokenizer st, String curElement, CollaborationProtos.DocumentContentOperation.Component.OperationType operationType, Object value) throws Exception {
        Descriptors.Descriptor rootDescriptor = curBuilder.getDescriptorForType();

        curElement = curElement.trim();
        if(curElement.equals(SHAPE_TYPE)) {
            // Here shapeType is matched after trim, and the builder is built to read its type, so
            // its required fields must already be set at this point.
            curElement = updateShapeType(curElement, (ShapeObjectProtos.ShapeObject) curBuilder.build());
        }
        Descriptors.FieldDescriptor curField;
        if (numberPattern.matcher(curElement).matches()) {
            curField = rootDescriptor.findFieldByNumber(Integer.parseInt(curElement));
        } else {
            curField = rootDescriptor.findFieldByName(curElement);
        }
        boolean nextIn = st.hasMoreTokens();
        if (curField.getJavaType() == Descriptors.FieldDescriptor.JavaType.MESSAGE && !curField.isRepeated()) {

            if (nextIn) {
                composeOperation(curBuilder.getFieldBuilder(curField), st, st.nextToken(), operationType, value);
            } else {
                Message.Builder msgBuilder = curBuilder.getFieldBuilder(curField);
                // Operation types not listed in this switch leave the field as it is.
                switch (operationType) {
                    // UPDATE replaces the whole sub-message with value, dropping any old fields
                    // that value does not set.
                    case UPDATE:
                        curBuilder.setField(curField, (Message) value);
                        break;
                    // INSERT merges value into the current sub-message: singular fields set in
                    // value overwrite, repeated fields are appended, and unset fields keep their
                    // old values.
                    case INSERT:
                        if (value != null) {
                            msgBuilder.mergeFrom((Message) value);
                            curBuilder.setField(curField, msgBuilder.buildPartial());
                        } else {
                            throw parseException("Value field is null for an update/insert operation");
                        }
                        break;
                    case DELETE:
                        curBuilder.clearField(curField);
                        break;
                }
            }
        } else {
            if (curField.getJavaType() != Descriptors.FieldDescriptor.JavaType.MESSAGE) {
                if (!curField.isRepeated() && st.hasMoreTokens()) {
                    // Trailing tokens after a scalar are only logged, and the scalar itself is
                    // still edited below.
                    Log.e("Fields after primitive ", "field");
                }
            }

            if (curField.isRepeated()) {
                handleRepeatedField(curBuilder, st, curField, operationType, value);
            } else {
                handlePrimitiveField(curBuilder, curField, curElement, operationType, value);
            }
        }
    }

    private static Object handleMessage(Message.Builder curBuilder, Descriptors.FieldDescriptor curField, Object value, boolean b) {
        curBuilder.setField(curField, value);
        return curBuilder.buildPartial();
    }

    /**
     * Edits one element of a repeated field whose index comes from the next token, arr:N. It first
     * computes fieldValue, the element to store. Then, if the path ends here, it deletes, adds or
     * replaces at N. If the path went deeper, it writes the edited element back at N.
     */
    private static void handleRepeatedField(Message.Builder curBuilder, StringTokenizer st, Descriptors.FieldDescriptor curField, CollaborationProtos.DocumentContentOperation.Component.OperationType operationType, Object value) throws Exception {

        Object fieldValue;
        String str = st.nextToken();

        // Taken after the index token, so it tells whether the path continues inside element N.
        boolean nextIn = st.hasMoreTokens();
        int position = str.indexOf("arr:");
        if (position == -1) {
            Log.e("Position not field ", "here");
        }
        position += 4;
        int index = handleInt(curField, (str.substring(position, str.length())).trim());

        if (curField.getJavaType() == Descriptors.FieldDescriptor.JavaType.MESSAGE) {

            // Starts from an empty element, so a deeper path into an element that does not exist
            // yet builds a new one, which the write-back below appends when N equals the count.
            Message.Builder msgBuilder = curBuilder.newBuilderForField(curField);
            if (st.hasMoreTokens()) {
                int count = curBuilder.getRepeatedFieldCount(curField);
                if (count > index) {
                    msgBuilder = ((Message) curBuilder.getRepeatedField(curField, index)).toBuilder();
                }
                // The rest of the path and its operation type are applied to this element, not to
                // the list.
                composeOperation(msgBuilder, st, st.nextToken(), operationType, value);
                fieldValue = msgBuilder.buildPartial();
            } else if (operationType == CollaborationProtos.DocumentContentOperation.Component.OperationType.INSERT) {
                // For INSERT on the list itself, value must be JSON text, merged into the empty
                // element by the JsonFormat library.
                JsonFormat.merge((String) value, msgBuilder);
                fieldValue = msgBuilder.buildPartial();
            } else if (operationType == CollaborationProtos.DocumentContentOperation.Component.OperationType.UPDATE) {
                // UPDATE stores value as given, so it must already be a message of the element
                // type.
                fieldValue = value;
            } else {
                // DELETE and any other type get an empty element here; deleteRepeatedField ignores
                // it and removes by position.
                fieldValue = msgBuilder.buildPartial();
            }
        } else if (operationType == CollaborationProtos.DocumentContentOperation.Component.OperationType.DELETE) {
            fieldValue = null;
        } else {
            // Scalar elements are converted to the field's Java type, for example "true" to true
            // for a bool list.
            fieldValue = handlePrimitiveField(curField, value);
        }

        // At the end of the path the list itself changes. With count 3, index 3 appends, index 1
        // replaces element 1, and index 5 throws from mergeRepeatedField. With an empty list,
        // index 0 appends and index 2 throws from addRepeatedField.
        if (!nextIn) {
            if (operationType.equals(CollaborationProtos.DocumentContentOperation.Component.OperationType.DELETE)) {
                deleteRepeatedField(curBuilder, curField, fieldValue, index);
            } else {

                int count = curBuilder.getRepeatedFieldCount(curField);
                // The insert path runs when the list is empty or index equals count. Otherwise
                // the element at index is replaced, which needs index < count.
                if (count == index || count == 0) {
                    addRepeatedField(curBuilder, curField, fieldValue, index);

                } else {
                    mergeRepeatedField(curBuilder, curField, fieldValue, index);
                }
            }
        }
        if (fieldValue != null && nextIn) {
            // Writes the element back at index, or adds it when index is not yet in the list. For
            // a deeper path this is the only step that stores the edited element, because
            // toBuilder() gives a copy that is detached from the list.
            if (index < curBuilder.getRepeatedFieldCount(curField)) {
                curBuilder.setRepeatedField(curField, index, fieldValue);
            } else {
                addRepeatedField(curBuilder, curField, fieldValue, index);
            }
        }
    }

    /**
     * Replaces the element at index in place and returns a partial build of the parent; an index
     * at or past the end throws IndexOutOfBoundsException, e.g. size 2 and index 2.
     */
    private static Object mergeRepeatedField(Message.Builder curBuilder, Descriptors.FieldDescriptor curField, Object fieldValue, int index) {
        int size = curBuilder.getRepeatedFieldCount(curField);
        if (size <= index) {
            throw indexOutOfBoundsException("the list {0} contains {1} many times. {2} > {3}. ", curField.getName(), size + "", index + "", size + "");
        } else {
            curBuilder.setRepeatedField(curField, index, fieldValue);
        }
        return curBuilder.buildPartial();
    }

    /**
     * Inserts fieldValue at index: index equal to size appends, a smaller index shifts later
     * elements up by one, and a larger index throws. With size 3 and index 1, the old elements 1
     * and 2 move to 2 and 3.
     */
    private static Object addRepeatedField(Message.Builder curBuilder, Descriptors.FieldDescriptor curField, Object fieldValue, int index) {
        int size = curBuilder.getRepeatedFieldCount(curField);
        if (size < index) {
            throw indexOutOfBoundsException("the list {0}:{1} contains {2} many times. {3} > {4}", curField.getName(), fieldValue + "", size + "", index + "", size + "");
        } else if (size == index) {
            curBuilder.addRepeatedField(curField, fieldValue);
        } else {
            // The list is copied and the copy set back as the whole field, so the insert never
            // writes into the list the builder returned.
            List<Object> list = (List) curBuilder.getField(curField);
            List<Object> list1 = new ArrayList<>();
            list1.addAll(list);
            list1.add(index, fieldValue);
            curBuilder.setField(curField, list1);
        }
        return curBuilder.buildPartial();
    }

    /**
     * Removes the element at index and shifts later ones down by one; fieldValue is not read, and
     * an index at or past the end throws IndexOutOfBoundsException.
     */
    private static Object deleteRepeatedField(Message.Builder curBuilder, Descriptors.FieldDescriptor curField, Object fieldValue, int index) {
        int size = curBuilder.getRepeatedFieldCount(curField);
        if (size <= index) {
            throw indexOutOfBoundsException("the list contains {0} many times. {1} > {2}", "" + size, "" + index, "" + size);
        } else {
            List<Object> list = (List) curBuilder.getField(curField);
            List<Object> list1 = new ArrayList<>();
            list1.addAll(list);
            // index is a primitive int, so this is List.remove(int), removing by position rather
            // than by an equal value.
            list1.remove(index);
            curBuilder.setField(curField, list1);
        }
        return curBuilder.buildPartial();
    }

    /**
     * Moves the element at index to newIndex, and both must be below the size. The element is
     * removed first and then inserted into the shorter list, so it ends at newIndex: [a,b,c,d]
     * with index 0 and newIndex 2 gives [b,c,a,d].
     */
    private static Object reorderRepeatedField(Message.Builder curBuilder, Descriptors.FieldDescriptor curField, int index, int newIndex){

        int size = curBuilder.getRepeatedFieldCount(curField);
        if (size <= newIndex) {
            throw indexOutOfBoundsException("the list contains {0} many times. {1}(newIndex) > {2}", "" + size, "" + newIndex, "" + size);
        }
        if(size <= index) {
            throw indexOutOfBoundsException("the list contains {0} many times. {1}(oldIndex) > {2}", "" + size, "" + index, "" + size);
        }

        List<Object> list = (List) curBuilder.getField(curField);
        List<Object> list1 = new ArrayList<>();
        list1.addAll(list);
        Object oldValue = list1.remove(index);
        list1.add(newIndex, oldValue);
        curBuilder.setField(curField, list1);
        return curBuilder.buildPartial();
    }


    /**
     * INSERT and UPDATE convert value and set it, while any other type clears the field back to
     * its default.
     */
    private static void handlePrimitiveField(Message.Builder curBuilder, Descriptors.FieldDescriptor curField, String curElement, CollaborationProtos.DocumentContentOperation.Component.OperationType type, Object value) throws Exception {
        Object fieldValue;
        if (type == CollaborationProtos.DocumentContentOperation.Component.OperationType.INSERT
                || type == CollaborationProtos.DocumentContentOperation.Component.OperationType.UPDATE) {
            // For string fields, mergeValueIfNecessary may splice the value into the old text
            // instead of replacing it.
            fieldValue = mergeValueIfNecessary(curBuilder, curField, curElement, handlePrimitiveField(curField, value));
            curBuilder.setField(curField, fieldValue);
        } else {
            curBuilder.clearField(curField);
        }
    }

    /**
     * When the field is a string and curElement holds a colon, the text after the colon is an
     * offset into the old string, and the new value is inserted there. Old "abcd" with suffix ":2"
     * and value "XY" gives "abXYcd", and an offset past the old length throws
     * StringIndexOutOfBoundsException. Without a colon, or for other field types, value is
     * returned as is.
     */
    private static Object mergeValueIfNecessary(Message.Builder curBuilder, Descriptors.FieldDescriptor curField, String curElement, Object value) throws Exception {
        if (curField.getType() == Descriptors.FieldDescriptor.Type.STRING) {
            int intIndex = curElement.indexOf(":");
            if (intIndex != -1) {
                int len = curElement.length();
                int index = handleInt(curField, (curElement.substring(intIndex + 1, len)).trim());
                Object oldValue = curBuilder.getField(curField);
                StringBuilder stringBuilder = new StringBuilder((String) oldValue);
                stringBuilder.insert(index, value);
                value = stringBuilder.toString();
            }
        }
        return value;
    }

    /**
     * Converts a raw value to the Java type setField expects for the descriptor's type: the 32-bit
     * integer kinds to int, the 64-bit kinds to long, float, double and bool, and enums to their
     * value descriptor. Strings, bytes and messages fall to the default branch and pass through
     * unchanged.
     */
    public static Object handlePrimitiveField(Descriptors.FieldDescriptor fieldDescriptor, Object value) throws ParseException {
        Object fieldValue;
        switch (fieldDescriptor.getType()) {
            case INT32:
            case SINT32:
            case SFIXED32:
            case UINT32:
            case FIXED32: {
                fieldValue = handleInt(fieldDescriptor, value);
                break;
            }
            case INT64:
            case SINT64:
            case SFIXED64:
            case UINT64:
            case FIXED64: {
                fieldValue = handleInt64(fieldDescriptor, value);
                break;
            }
            case FLOAT: {
                fieldValue = handleFloat(fieldDescriptor, value);
                break;
            }
            case DOUBLE: {
                fieldValue = handleDouble(fieldDescriptor, value);
                break;
            }
            case BOOL: {
                fieldValue = handleBoolean(fieldDescriptor, value);
                break;
            }

            case ENUM: {
                fieldValue = handleEnum(fieldDescriptor, value);
                break;
            }

            default: {
                fieldValue = value;
                break;
            }
        }
        return fieldValue;
    }

    /**
     * Accepts an Integer as is or parses a String, so 7 and "7" both give 7, while a non-numeric
     * string becomes a ParseException naming the field. The template has two placeholders, so
     * getMsg drops the third param, the parser's message. This also parses the N of every arr:N
     * index.
     */
    private static int handleInt(Descriptors.FieldDescriptor fieldDescriptor, Object value) throws ParseException {
        try {
            return value.getClass().equals(Integer.class) ? (int) value : Integer.parseInt((String) value);
        } catch (NumberFormatException e) {
            throw parseException("Error while parsing integer field {0} , {1} ", fieldDescriptor.getName(), value + "", e.getMessage());
        }
    }

    private static long handleInt64(Descriptors.FieldDescriptor fieldDescriptor, Object value) throws ParseException {
        try {
            // value must already be a Long: the cast only unboxes, so an Integer or a String fails
            // with ClassCastException.
            return (long) value;
        } catch (NumberFormatException e) {
            throw parseException("Error while parsing long field {0}:{1} - {2} ", fieldDescriptor.getName(), value + "", e.getMessage());
        }
    }

    private static float handleFloat(Descriptors.FieldDescriptor fieldDescriptor, Object value) throws ParseException {
        try {
            // value must already be a Float; the cast unboxes and does not convert from Double or
            // String.
            return (float) value;
        } catch (NumberFormatException e) {
            throw parseException("Error while parsing float field {0}:{1} - {2} ", fieldDescriptor.getName(), value + "", e.getMessage());
        }
    }

    private static double handleDouble(Descriptors.FieldDescriptor fieldDescriptor, Object value) throws ParseException {
        try {
            // value must already be a Double; the cast unboxes and does not convert from Float or
            // String.
            return (double) value;
        } catch (NumberFormatException e) {
            throw parseException("Error while parsing double field {0} , {1} ", fieldDescriptor.getName(), value + "", e.getMessage());
        }
    }

    /**
     * Compares the text form ignoring case, so Boolean.TRUE, "true" and "TRUE" all give true,
     * while any other text throws ParseException.
     */
    private static boolean handleBoolean(Descriptors.FieldDescriptor fieldDescriptor, Object value) throws ParseException {
        if (value.toString().equalsIgnoreCase("true")) {
            return true;
        } else if (value.toString().equalsIgnoreCase("false")) {
            return false;
        } else {
            throw parseException("Expected true/false for field {0}:{1}", fieldDescriptor.getName(), value + "");
        }
    }

    /**
     * Looks the constant up by its exact name and returns the EnumValueDescriptor, the form that
     * protobuf reflection setters take for enum fields; a numeric or unknown name throws
     * ParseException.
     */
    private static Object handleEnum(Descriptors.FieldDescriptor fieldDescriptor, Object value) throws ParseException {
        Descriptors.EnumValueDescriptor enumValue = fieldDescriptor.getEnumType().findValueByName(value.toString());
        if (enumValue != null) {
            return enumValue;
        } else {
            throw parseException("Enum Type {0} has no value named {1}", fieldDescriptor.getName(), value + "");
        }
    }

    /**
     * Copies value into a fresh builder of the field's message type and reports true when the copy
     * has no field set, as with a default instance.
     */
    private static boolean fieldValueIsEmpty(Message.Builder rootBuilder, Descriptors.FieldDescriptor curField, Object value) throws Exception {

        Message.Builder curBuilder = rootBuilder.newBuilderForField(curField);
        curBuilder.mergeFrom((Message) value);

        Map<Descriptors.FieldDescriptor, Object> map = curBuilder.getAllFields();
        Set<Descriptors.FieldDescriptor> set = map.keySet();
        for (Descriptors.FieldDescriptor fd : set) {
            if (curBuilder.hasField(fd)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Builds the exception with its message filled by getMsg; callers throw the object it returns.
     */
    private static ParseException parseException(String msg, String... params) {
        return new ParseException(getMsg(msg, params));
    }

    private static IndexOutOfBoundsException indexOutOfBoundsException(String msg, String... params) {
        return new IndexOutOfBoundsException(getMsg(msg, params));
    }

    /**
     * Replaces {i} with params[i]: "list {0} has {1}" with "a" and "3" gives "list a has 3".
     * Params with no placeholder are dropped.
     */
    private static String getMsg(String msg, String... params) {
        int size = 0;
        if (params != null && (size = params.length) != 0) {
            for (int i = 0; i < size; i++) {
                // quoteReplacement keeps a "$" or "\" in a param literal, since replaceAll would
                // otherwise read them as group references or escapes.
                msg = msg.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(params[i]));
            }
        }
        return msg;
    }

    /**
     * Returns the string payload carried by the operation's Value message.
     */
    private static String getFieldValue(CollaborationProtos.DocumentContentOperation.Component operation) throws Exception {
        CollaborationProtos.DocumentContentOperation.Component.Value value = operation.getValue();
        if (value == null) {
            return null;
        }
        return value.getValue();
    }

    /**
     * Clears the fields named by the JSON keys: a nested JSON object recurses into that
     * sub-message, and any other value clears the field outright. For {"a":{"b":1},"c":true}, a.b
     * and c are cleared while the rest of a stays.
     */
    private static void deleteDataFromBuilder(Message.Builder builder, JSONObject jsonObject) throws Exception {
        Iterator<String> keys = jsonObject.keys();

        Descriptors.Descriptor rootDescriptor = builder.getDescriptorForType();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            Descriptors.FieldDescriptor curField = rootDescriptor.findFieldByName(key);
            if (value instanceof JSONObject) {
                // The sub-message is copied with toBuilder, edited, and then set back, since the
                // copy is not linked to builder.
                Message.Builder fieldBuilder = ((Message) builder.getField(curField)).toBuilder();
                deleteDataFromBuilder(fieldBuilder, (JSONObject) value);
                builder.setField(curField, fieldBuilder.buildPartial());
            } else {
                builder.clearField(curField);
            }
        }
    }

    /**
     * Extends IOException, so it is a checked exception that passes through the throws Exception
     * clauses of the walk.
     */
    public static class ParseException extends IOException {
        public ParseException(String message) {
            super(message);
        }
    }

}
