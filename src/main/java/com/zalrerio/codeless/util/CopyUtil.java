/*
 * Deep-copies a list by serializing it into an in-memory byte array and deserializing it back. The
 * list and every element must be Serializable, or writeObject throws an IOException.
 */
package com.zalrerio.codeless.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CopyUtil {

    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        // The cast is unchecked; the copy has the same runtime list class as src.
        return (List<T>) in.readObject();
    }
}
