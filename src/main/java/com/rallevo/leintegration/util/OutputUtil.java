/*
 * Serializes a list into a file in the app's external files folder, or the internal files folder
 * when external storage is unavailable. InputUtil reads it back by the same name.
 */
package com.rallevo.leintegration.util;

import com.rallevo.leintegration.basic.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把列表序列化写到存储卡上本应用的目录里，文件名即 fileName；InputUtil 按同名读回。
 * 列表元素须可序列化。
 */
public class OutputUtil<T> {

    public void writeListIntoSDcard(String fileName, List<? extends T> list) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(dir(), fileName)));
            // Copying into an ArrayList means the stored object is always an ArrayList, whatever
            // list class was passed. An element that is not Serializable fails with an IOException
            // that is printed, leaving a partial file that InputUtil then reads as null.
            out.writeObject(new ArrayList<T>(list));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 存储卡不可用时退回应用内部目录
     */
    static File dir() {
        File dir = MyApplication.getContext().getExternalFilesDir(null);
        return dir != null ? dir : MyApplication.getContext().getFilesDir();
    }
}
