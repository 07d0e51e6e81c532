/*
 * Saves one FootAndIconDataBean with Java serialization to BottomAndImage/BottomAndImage.dat under
 * the app's private files directory, and reads it back. saveBotAndIcon creates the folder if
 * needed and overwrites the file. getObject returns the stored object, or null when the file is
 * missing, unreadable or holds another type. The bean and every object it holds must implement
 * Serializable, and both methods must build the same path.
 */
package com.branebex.mall.utils;

import com.branebex.mall.MallApp;
import com.branebex.mall.bean.FootAndIconBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ImageIconUtils {

    /**
     * 保存底部导航的icon
     * @param data
     */
    public static void saveBotAndIcon(FootAndIconBean.FootAndIconDataBean data){
            File SDPath	=	new File(MallApp.getInstance().getFilesDir().toString() + File.separator+"BottomAndImage"+ File.separator);//存储路径在应用私有目录
            File myCaptureFile	=	new File(SDPath.toString() , "BottomAndImage"+".dat");
            // Creating the folder first keeps the first save from failing with
            // FileNotFoundException.
            if(!myCaptureFile.getParentFile().exists()){
                myCaptureFile.getParentFile().mkdirs();//如果不存在 ，创建目录
            }
            try {
                // createNewFile just returns false when the file exists, and FileOutputStream then
                // truncates it, so each save replaces the previous data.
                myCaptureFile.createNewFile();
                try (OutputStream os = new FileOutputStream(myCaptureFile.toString());
                     ObjectOutputStream oos = new ObjectOutputStream(os)) {
                    oos.writeObject(data);// 向文件中写入对象
                }
            } catch (IOException e) {
                // The failure is only printed; the caller gets no sign that the save did not
                // happen.
                e.printStackTrace();
            }
    }

    /**
     * 实现了Serializable接口的类才能反序列化
     * 顺便介绍下，如果里面要包含对象,则对象也需要实现Serializable接口
     * @return
     */
    @SuppressWarnings("finally")
    public static FootAndIconBean.FootAndIconDataBean getObject() {

        FootAndIconBean.FootAndIconDataBean data = null;
        File SDPath	=	new File(MallApp.getInstance().getFilesDir().toString() + File.separator+"BottomAndImage"+ File.separator);//存储路径在应用私有目录
        File myCaptureFile	=	new File(SDPath.toString() , "BottomAndImage"+".dat");

        try (InputStream is = new FileInputStream(myCaptureFile.toString());
             ObjectInputStream ois = new ObjectInputStream(is)) {
            // 反序列化的过程中不会调用构造函数，因为整个对象的构建过程都是由对象流来操作完成的
            data = (FootAndIconBean.FootAndIconDataBean) ois.readObject();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A return in finally overrides any exception or earlier return, so every failure,
            // including a ClassCastException, comes back as null. The finally warning is
            // suppressed for this reason.
            return data;
        }
    }
}
