/*
 * Deep-copies an object by writing it with Java serialization into a byte array and reading it
 * back as a new object graph.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtil {
    /**
     * 接口支持深度复制
     */
    public static <T extends Serializable> T deepCopy(T pObject) {
        // Every object reachable from pObject must be Serializable; any failure is printed and the
        // method returns null.
        Serializable value = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream segOut = new ObjectOutputStream(byteOut);
            segOut.writeObject(pObject);

            segOut.close();

            ByteArrayInputStream byteIn = new ByteArrayInputStream(
                    byteOut.toByteArray());
            ObjectInputStream segIn = new ObjectInputStream(byteIn);
            value = (T)segIn.readObject();
            segIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T)value;
    }
}
