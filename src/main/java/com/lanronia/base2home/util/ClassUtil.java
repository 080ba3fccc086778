/*
 * Copies lists by serializing them to a byte array and reading the bytes back, producing new
 * element objects.
 */
package com.lanronia.base2home.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

public class ClassUtil {

    private ClassUtil(){

    }

    /**
     * List深拷贝
     */
    public static <T>List<T> deepCopy(List<T> src) {
        // The list and every element must be serializable, otherwise writeObject throws.
        try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream()) {
            List<T> copy;
            try (ObjectOutputStream out = new ObjectOutputStream(byteOut)) {
                out.writeObject(src);
                try (ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray())) {
                    try (ObjectInputStream in = new ObjectInputStream(byteIn)) {
                        copy = (List<T>) in.readObject();
                    }
                }
            }
            return copy;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any failure yields Collections.emptyList(), which is immutable, so callers cannot add to
        // it.
        return Collections.emptyList();
    }
}
