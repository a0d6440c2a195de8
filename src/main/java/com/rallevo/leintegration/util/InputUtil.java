/*
 * Reads back a list that OutputUtil serialized. It looks in the same folder through
 * OutputUtil.dir(), so both sides agree on the location even when external storage is missing.
 */
package com.rallevo.leintegration.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * 读回 OutputUtil 写下的列表；文件不存在或读失败时返回 null。
 */
public class InputUtil<T> {

    @SuppressWarnings("unchecked")
    public List<T> readListFromSdCard(String fileName) {
        File file = new File(OutputUtil.dir(), fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The cast checks only that the object is a List. Element types are unchecked, so a
            // wrong T shows up as a ClassCastException where the elements are used.
            return (List<T>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
