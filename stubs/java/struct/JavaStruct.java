/*
 * Only byte, short, int and long fields are handled here, and any other annotated field type makes
 * pack or unpack throw StructException. The javastruct library also packs other primitives,
 * arrays, strings and nested struct classes.
 */
package struct;

import java.lang.reflect.Field;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the javastruct library, which no registry serves. Packs and unpacks the byte,
 * short, int and long fields of a {@link StructClass} object in {@link StructField} order,
 * big-endian unless an order is given.
 */
public class JavaStruct {

    public static byte[] pack(Object object) throws StructException {
        List<Field> fields = structFields(object);
        int size = 0;
        for (Field field : fields) {
            size += sizeOf(field);
        }
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.BIG_ENDIAN);
        try {
            for (Field field : fields) {
                Class<?> type = field.getType();
                if (type == byte.class) {
                    buffer.put(field.getByte(object));
                } else if (type == short.class) {
                    buffer.putShort(field.getShort(object));
                } else if (type == int.class) {
                    buffer.putInt(field.getInt(object));
                } else {
                    buffer.putLong(field.getLong(object));
                }
            }
        } catch (IllegalAccessException e) {
            throw new StructException(e.getMessage());
        }
        return buffer.array();
    }

    public static void unpack(Object object, byte[] data, ByteOrder order) throws StructException {
        if (data == null) {
            throw new StructException("data is null");
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(order);
        try {
            for (Field field : structFields(object)) {
                Class<?> type = field.getType();
                if (type == byte.class) {
                    field.setByte(object, buffer.get());
                } else if (type == short.class) {
                    field.setShort(object, buffer.getShort());
                } else if (type == int.class) {
                    field.setInt(object, buffer.getInt());
                } else {
                    field.setLong(object, buffer.getLong());
                }
            }
        } catch (BufferUnderflowException e) {
            throw new StructException("data too short: " + data.length + " bytes");
        } catch (IllegalAccessException e) {
            throw new StructException(e.getMessage());
        }
    }

    private static List<Field> structFields(Object object) throws StructException {
        if (object == null || !object.getClass().isAnnotationPresent(StructClass.class)) {
            throw new StructException("not a @StructClass object");
        }
        List<Field> fields = new ArrayList<>();
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(StructField.class)) {
                sizeOf(field);
                field.setAccessible(true);
                fields.add(field);
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getAnnotation(StructField.class).order() - b.getAnnotation(StructField.class).order();
            }
        });
        return fields;
    }

    private static int sizeOf(Field field) throws StructException {
        Class<?> type = field.getType();
        if (type == byte.class) {
            return 1;
        } else if (type == short.class) {
            return 2;
        } else if (type == int.class) {
            return 4;
        } else if (type == long.class) {
            return 8;
        }
        throw new StructException("unsupported field type: " + field.getName());
    }
}
