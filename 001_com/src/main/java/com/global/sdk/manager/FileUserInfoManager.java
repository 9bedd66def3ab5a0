package com.global.sdk.manager;

import com.global.sdk.util.SharedPreferencesUtil;
import com.gm.wzsgdcz.sdk.model.User;
import com.gm88.gmutils.SDKLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device, kept in the SDK's preferences; the last one saved is the last
 * user.
 */
public class FileUserInfoManager {
    private static final String TAG = "FileUserInfoManager";
    private static final String KEY = "gm_user_list";
    private static FileUserInfoManager mInstance;
    private final Gson gson = new Gson();

    public static synchronized FileUserInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new FileUserInfoManager();
        }
        return mInstance;
    }

    public synchronized List<User> getUserList() {
        String json = SharedPreferencesUtil.getString(KEY, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<User> list = gson.fromJson(json, new TypeToken<List<User>>() {
            }.getType());
            return list == null ? new ArrayList<User>() : list;
        } catch (RuntimeException e) {
            SDKLog.e(TAG, "bad user list", e);
            return new ArrayList<>();
        }
    }

    public synchronized User getLastUser() {
        List<User> list = getUserList();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Saves user as the last user, in place of the saved one with the same uid.
     */
    public synchronized void saveUser(User user) {
        List<User> list = getUserList();
        remove(list, user.getUid());
        list.add(user);
        SharedPreferencesUtil.saveString(KEY, gson.toJson(list));
    }

    public synchronized void removeUser(User user) {
        List<User> list = getUserList();
        remove(list, user.getUid());
        SharedPreferencesUtil.saveString(KEY, gson.toJson(list));
    }

    private static void remove(List<User> list, String uid) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (uid != null && uid.equals(list.get(i).getUid())) {
                list.remove(i);
            }
        }
    }
}
