/*
 * Keeps a list of payment notification records in memory and stores it in a file under the current
 * activity's cache directory, as Base64 text of the Java-serialized list. The list is read from
 * the file once on first access and cached in a field that the other methods share. Saving a
 * record replaces any record with the same purchase id and then rewrites the whole file. Deleting
 * clears the cache and leaves an empty file, so the next read starts over with an empty list. The
 * file path is resolved lazily, so GMSDK.getActivity() must be non-null the first time any file
 * method runs.
 */
package com.global.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.model.PayNotifyBean;
import com.gm88.gmutils.SDKLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SerializeUtils {

    private static final String TAG = SerializeUtils.class.getSimpleName();
    /**
     * Built once when the class is initialized, so Config must already hold the game id by then.
     */
    private static final String ACCOUNT_FILE_NAME = "/guaimao/outsea"+Config.getInstance().getGameId();
    /**
     * Cached list; null means it has not been loaded yet or was cleared by deleteFile.
     */
    private List<PayNotifyBean> mAccoutList;
    private String accountFilePath;
    private static SerializeUtils mInstance;
    private static Object lock = new Object();

    private SerializeUtils(){}

    /**
     * Creates the single shared instance under the lock on first use; later calls return the same
     * object.
     */
    public static SerializeUtils getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new SerializeUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取保存的所有支付通知信息列表
     */
    public List<PayNotifyBean> getPayNotifyList() {
        // Reads the file only on the first call; after that, callers share and change this same
        // list instance.
        if (mAccoutList == null) {
            mAccoutList = getPayNotifyListFromFile();
        }
        // A missing, empty or undecodable file gives null, so callers always get a list, possibly
        // empty.
        if (mAccoutList == null) {
            mAccoutList = new ArrayList<PayNotifyBean>();
        }
        return mAccoutList;
    }

    /**
     * 从本地文件读取支付通知信息
     */
    public List<PayNotifyBean> getPayNotifyListFromFile() {

        File file = new File(getAccountFilePath());
        if (!file.exists()) {
            Log.w(TAG, "file account is not exists !!!");
            return null;
        }
        String string = "";
        try {
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file)));
            // Reads the lines back and joins them with the platform line separator.
            String line = bf.readLine();
            if (line != null) {
                stringBuilder.append(line);
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(System.getProperty("line.separator"));
                    stringBuilder.append(line);
                }
            }
            bf.close();
            string = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // An empty file, which is what deleteFile leaves behind, is treated the same as a missing
        // one.
        if (TextUtils.isEmpty(string)) {
            SDKLog.w(TAG, "file account is emtpy !!!");
            return null;
        }

        // 反序列化支付通知列表
        Object linstObj = null;
        List<PayNotifyBean> list = null;
        try {
            byte[] base64Bytes = Base64.decode(string, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            linstObj = ois.readObject();
            SDKLog.e(TAG, "Object list is ?  : " + (null == linstObj ? "null" : linstObj.toString()));
            // The check covers only that the object is a List; its element types are not checked
            // before the cast.
            if (linstObj instanceof List<?>) {
                list = (List<PayNotifyBean>) linstObj;
                SDKLog.e(TAG, "list is  ?  : " + (null == list ? "null" : list.toString()));
            } else {
                SDKLog.w(TAG, "[getPayNotifyListFromFile] raed base64 can not convert to list !!!");
            }

        } catch (Exception e) {
            // Any failure to decode or deserialize is logged and leaves the result null.
            SDKLog.e(TAG, "[getPayNotifyListFromFile] failed,", e);
        }
        SDKLog.d(TAG, "[getPayNotifyListFromFile] PayNotifyBean list size: " + ((list == null) ? "0" : list.size()));
        return list;
    }

    /**
     * 保存一个新的支付通知信息，相同订单号替换
     */
    public void savePayNotify(PayNotifyBean user) {
        // This call also makes sure the file contents are loaded into mAccoutList before the
        // search below.
        if (getPayNotifyList() == null) {
            mAccoutList = new ArrayList<PayNotifyBean>();
        }

        int index = getPayNotifyIndex(user, mAccoutList);// 返回现存的支付通知索引
        SDKLog.d(TAG, "save user index:" + index);
        // Example: the list holds p1 and p2, and saving a new p2 removes index 1 and appends it,
        // giving p1 then the new p2. A replaced record therefore moves to the end.
        if (index != -1) {
            mAccoutList.remove(index);// 删除相同索引的记录
        }
        mAccoutList.add(user);// 添加当前记录
        savePayNotifyListToFile(mAccoutList);// 重新写入到文件
    }

    /**
     * 获取支付通知在列表中的索引
     */
    private int getPayNotifyIndex(PayNotifyBean user, List<PayNotifyBean> list) {
        // Records match on purchase id only; a new record with an empty purchase id never matches
        // and is simply appended.
        if (user != null&&list!=null) {
            for (int i = 0; i < list.size(); i++) {
                SDKLog.d(TAG, "list user,  getPurchaseId:"+ list.get(i).getPurchaseId());
                if (!TextUtils.isEmpty(user.getPurchaseId()) && user.getPurchaseId().equals(list.get(i).getPurchaseId()))
                    return i;
            }
        } else {
            SDKLog.w(TAG, "[getUserIndex] user is null or list is null !!!");
        }
        return -1;
    }

    /**
     * 将列表更新到文件里面
     */
    public void savePayNotifyListToFile(List<PayNotifyBean> list) {
        if (list == null) {
            SDKLog.w(TAG, "[savePayNotifyListToFile]  PayNotifyBean list is null !!!");
            return;
        }
        SDKLog.d(TAG, "PayNotifyBean list size:" + list.size());
        SDKLog.d(TAG, "PayNotifyBean list :" + list.toString());

        // 生成字符数据
        String string = "";
        try {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bs);
            os.writeObject(list);
            byte[] buf = bs.toByteArray();
            // Base64.DEFAULT breaks the output into lines, which the reader joins back together.
            string = new String(Base64.encode(buf, Base64.DEFAULT));
            File file = new File(getAccountFilePath());
            SDKLog.d(TAG, "getFilePath  :  "+file.getAbsolutePath());
            // Parent directories are created only when the file does not exist yet.
            if (!file.exists()){
                File dirFile = file.getParentFile();
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
            }
            // Opened with append set to false, so the file is overwritten with the full current
            // list each time.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
            bw.write(string);
            bw.close();
        } catch (Exception e) {
            SDKLog.e(TAG, "[savePayNotifyListToFile] error,", e);
        }
    }


    public void deleteFile() {
        // Clearing the cache forces the next getPayNotifyList to read the file again, which by
        // then is empty.
        mAccoutList = null;
        File file = new File(getAccountFilePath());
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Computed on first call and cached; the first call needs a non-null activity to reach its
     * cache directory.
     */
    public String getAccountFilePath() {
        if (TextUtils.isEmpty(accountFilePath)) {
            accountFilePath = GMSDK.getActivity().getCacheDir() + ACCOUNT_FILE_NAME;
        }
        return accountFilePath;
    }

    /**
     * When write permission is missing, asks for both read and write with request code 1 and
     * returns false at once. The user's answer arrives later through the activity's permission
     * callback.
     */
    public boolean isGrantExternalRW(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);

            return false;
        }
        return true;
    }

}
