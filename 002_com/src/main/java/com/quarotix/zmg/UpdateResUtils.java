/*
 * Checks and downloads a game's resource files for an Egret native runtime, driven by a JSON
 * parameter string. updateRes parses the parameters, optionally fetches a size table, and resolves
 * each listed JSON manifest either to an existing copy or to a download into the preload
 * directory. Every result is posted as a message to a handler on one background thread. That
 * handler waits until every manifest is counted and resolved and the size-table step has a status.
 * It then walks each manifest's "res" tree, queues downloads for versioned files found nowhere
 * locally, and can delete files no manifest names; with forceUpdate, counts go to the game after
 * each finished download.
 */
package com.quarotix.zmg;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xm.quarotix.library_base.http.IHttpClientListener;
import com.xm.quarotix.library_base.utils.DownloadUtils;
import com.xm.quarotix.library_base.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResUtils {

    private static final String TAG = "UpdateResUtils";

    /**
     * Extra attempts each HttpCallBack makes after a failure before giving up. It is read when a
     * failure arrives, and is set from "retryTime" in updateRes only after the size-table download
     * has started.
     */
    private int mRetryTime = 0;
    private Activity mActivity;
    private EgretNativeAndroid nativeAndroid;
    private String urlRoot;
    /**
     * Replaced by a fresh CusHandler on every updateRes call, so that call's counters and lists
     * start empty. Callbacks read this field when they fire, not when they were created.
     */
    Handler handler;
    /**
     * One looper serializes all message handling, so CusHandler's lists and counters are only
     * touched on this thread.
     */
    HandlerThread handlerThread = new HandlerThread("updateRes");
    private JSONObject sizeFileJson;  //记录每个文件的大小
    /**
     * Besides fetching the size table, this flag decides whether progress is sent to the game.
     */
    private boolean forceUpdate = false;
    /**
     * Only the value 1 turns on deleting files that no manifest mentions.
     */
    private int deleteFile = 0;

    /**
     * Private so instances come only from getInstance. The thread is started first because
     * getLooper returns a looper only for a started thread.
     */
    private UpdateResUtils() {
        handlerThread.start();
        handler = new CusHandler(handlerThread.getLooper());
    }

    //更新游戏资源中的json配置文件
    private void updateResJson(String prefixUrl, String jsonFile, String target) {
        // Adds the separator so prefix "res" and file "table.json" join as "res/table.json".
        if(!prefixUrl.endsWith("/")){
            prefixUrl = prefixUrl + "/";
        }
        final String pUrl = prefixUrl;
        // Success posts the saved path and final failure posts the literal "download fail". Either
        // way exactly one MSG_JSON_FILE_ADD arrives, which lets the manifest count in
        // handleJsonFile reach its total; the failure marker is skipped, not parsed.
        DownloadUtils.getInstance().downLoadFile( prefixUrl + jsonFile, target, new HttpCallBack(pUrl + jsonFile,target) {
            @Override
            public void onSuccess(String filePath) {
                Message message = handler.obtainMessage(CusHandler.MSG_JSON_FILE_ADD);
                message.obj = filePath;
                handler.sendMessage(message);
            }

            @Override
            protected void doFail() {
                Log.w(TAG, " jsonFile:" + pUrl + jsonFile + "  download fail");
                Message message = handler.obtainMessage(CusHandler.MSG_JSON_FILE_ADD);
                message.obj = "download fail";
                handler.sendMessage(message);
            }
        });
    }

    private String checkFileExit(String target) {
        String pathRoot;
        // replace removes every occurrence of preloadPath, so a target outside that root is kept
        // whole and appended to each root.
        String relativePath = target.replace(nativeAndroid.config.preloadPath,"");
        File file;
        if(!TextUtils.isEmpty(nativeAndroid.config.preloadPath)) {
            pathRoot = nativeAndroid.config.preloadPath;
            file = new File(pathRoot + relativePath);
            if(file.exists()) {
                return file.getAbsolutePath();
            }
        }
        if(!TextUtils.isEmpty(nativeAndroid.config.cachePath)) {
            pathRoot = nativeAndroid.config.cachePath;
            file = new File(pathRoot + relativePath);
            if(file.exists()) {
                return file.getAbsolutePath();
            }
        }
        try {
            // Opening and closing the asset is only an existence probe; an IOException means
            // absent and falls through to null.
            mActivity.getAssets().open("game"+relativePath).close();
            return "file:///android_asset/game"+relativePath;
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Adds retry to a download listener. Each instance counts its own attempts and re-requests the
     * same url and target with itself as listener, so onSuccess may come after several failures.
     * Subclasses supply only onSuccess and the final doFail.
     */
    private abstract class HttpCallBack implements IHttpClientListener {
        private int retryTime = 0;
        private String url;
        private String targe;

        public HttpCallBack(String url, String target) {
            this.url = url;
            this.targe = target;
        }

        protected abstract void doFail();

        @Override
        public void onFail() {
            // With mRetryTime 2, the original request and two retries run before doFail, three
            // attempts in all; with 0, the first failure calls doFail.
            if(retryTime < mRetryTime) {
                retry();
            } else {
                doFail();
            }
        }

        public void retry() {
            retryTime++;
            DownloadUtils.getInstance().downLoadFile(url, targe, this);
        }
    }
    private static UpdateResUtils instance = null;
    /**
     * Lazily creates the single instance with a double check; the lock object is
     * DownloadUtils.class.
     */
    public static UpdateResUtils getInstance() {
        if (instance == null) {
            synchronized (DownloadUtils.class) {
                if (instance == null) {
                    instance = new UpdateResUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reports the same DownloadInfo back on success or final failure, so the handler can add its
     * size to doneSize or failSize.
     */
    private void downloadFile(final DownloadInfo info) {
        DownloadUtils.getInstance().downLoadFile( info.url, info.path, new HttpCallBack(info.url,info.path) {
            @Override
            public void onSuccess(String filePath) {
                Message message = handler.obtainMessage(CusHandler.MSG_CHANGE_DOWNLOAD_SUCC);
                message.obj = info;
                handler.sendMessage(message);
            }

            @Override
            protected void doFail() {
                Message message = handler.obtainMessage(CusHandler.MSG_CHANGE_DOWNLOAD_FAIL);
                message.obj = info;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Substrings matched against a resource's URL prefix; any match suppresses that download.
     */
    private String[] ignorePathArr = null;
    /**
     * False when the parameters carry no ignorePathArr, which disables the check even if an array
     * from an earlier call remains.
     */
    private boolean isIgnore = true;

    /**
     *    updateRes 的参数，json格式：
     "root": 资源根URL,
     "resFile":[
     {
     "type":"json",
     "param":{
     "file":"table.json",
     "dir":""
     }
     }
     ],
     "sizeFile": sizeFile的URL
     * @param activity
     * @param nativeAndroid
     * @param params
     */
    public void updateRes(Activity activity, EgretNativeAndroid nativeAndroid, String params) {
        this.mActivity = activity;
        this.nativeAndroid = nativeAndroid;
        // A new handler per call discards counters, lists and result from any earlier call, while
        // reusing the same background looper.
        handler = new CusHandler(handlerThread.getLooper());
        Log.i(TAG, "----------------------------updateRes--" + params);
        try {
            JSONObject rootObj = new JSONObject(params);
            urlRoot = rootObj.optString("root");
            forceUpdate = rootObj.optBoolean("forceUpdate",false);
            deleteFile = rootObj.optInt("deleteFile",0);
            JSONArray array = rootObj.optJSONArray("ignorePathArr");
            if(array != null){
                isIgnore = true;
                ignorePathArr = new String[array.length()];
                for(int i = 0;i<array.length() ;i++){
                    ignorePathArr[i] = array.optString(i);
                }
            }else{
                isIgnore = false;
            }
            Log.e(TAG,"需要过滤的数组是:"+ Arrays.toString(ignorePathArr));
            String sizeFile = rootObj.optString("sizeFile");
            // Only forceUpdate fetches the size table, into the app cache dir. The handler gets
            // status 1 parsed, -2 unparseable, -1 download failed, or 2 not requested. Any nonzero
            // status unblocks handleJsonFile, so failures still continue, only without
            // sizeFileJson set by this call.
            if(forceUpdate) {
                String targe = new File(activity.getCacheDir(), "sizeFile").getAbsolutePath();
                DownloadUtils.getInstance().downLoadFile(sizeFile, targe, new HttpCallBack(sizeFile, targe) {
                    @Override
                    public void onSuccess(String filePath) {
                        String json = FileUtils.readFile(filePath);
                        try {
                            sizeFileJson = new JSONObject(json);
                            Message msg = handler.obtainMessage(CusHandler.MSG_CHANGE_SIZEFILE_STATUS);
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message msg = handler.obtainMessage(CusHandler.MSG_CHANGE_SIZEFILE_STATUS);
                            msg.arg1 = -2;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    protected void doFail() {
                        Message msg = handler.obtainMessage(CusHandler.MSG_CHANGE_SIZEFILE_STATUS);
                        msg.arg1 = -1;
                        handler.sendMessage(msg);
                    }
                });
            }else{
                Message msg = handler.obtainMessage(CusHandler.MSG_CHANGE_SIZEFILE_STATUS);
                msg.arg1 = 2;
                handler.sendMessage(msg);
            }

            JSONArray array1 = rootObj.optJSONArray("resFile");
            mRetryTime = rootObj.optInt("retryTime",0);
            // Each entry names a manifest file and its directory, relative both to the root URL
            // and to the preload path.
            for (int i = 0; i < array1.length(); i++) { //遍历需要更新的资源
                String errorStr;
                JSONObject arrayObject = array1.getJSONObject(i);
                if (arrayObject != null) {
                    String jsType = arrayObject.optString("type");
                    JSONObject param = arrayObject.optJSONObject("param");
                    if (param != null) {
                        String file = param.optString("file");
                        String dir = param.optString("dir");
                        Log.i(TAG, " updateRes -> arrayObject -> param -> file:" + file + " dir:" + dir);
                        // Example: preloadPath "/p", dir "resource/" and file "table.json" give
                        // "/p/resource/table.json". dir is joined without a separator, so
                        // "resource" would give "resourcetable.json".
                        String target = nativeAndroid.config.preloadPath + "/" + dir + file;
                        target = checkFileExit(target);
                        // All count messages are sent here, before the finished message after the
                        // loop, and one looper handles them in order. Add messages from downloads
                        // may arrive at any time, so handleJsonFile compares the count with the
                        // list size.
                        Message obtain = handler.obtainMessage(CusHandler.MSG_JSON_FILE_NUM_ADD);
                        obtain.obj = dir + file;
                        handler.sendMessage(obtain);
                        if (target == null) { //远端读取，并存储到preload目录
                            // Found nowhere: fetch from urlRoot + dir into the preload directory;
                            // the handler gets the path once written.
                            updateResJson(urlRoot + dir, file, nativeAndroid.config.preloadPath+"/"+dir + file);
                        } else {//使用本地已有的资源
                            // A found copy is reported at once. An asset URL is later skipped by
                            // handleJsonFile, while a preload or cache path is parsed.
                            obtain = handler.obtainMessage(CusHandler.MSG_JSON_FILE_ADD);
                            obtain.obj = target;
                            handler.sendMessage(obtain);
                        }
                        continue;
                    } else {
                        errorStr = "updateRes -> arrayObject -> param 为空";
                    }
                } else {
                    errorStr = "updateRes -> arrayObject 为空";
                }
                Log.e(TAG, errorStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent even after a JSON error, so the handler can still finish with the manifests counted
        // before it.
        Message msg = handler.obtainMessage(CusHandler.MSG_JSON_FILE_NUM_ADD_FINISHED);
        handler.sendMessage(msg);
        Log.i(TAG, "----------------------------updateRes--  parse end");
    }

    /**
     * Holds all per-call state and runs on the background looper. Download callbacks deliver
     * results as messages instead of touching the lists directly.
     */
    private class CusHandler extends Handler {

        public static final int MSG_CHANGE_SIZEFILE_STATUS = 1;  //sizeFile更新完毕
        public static final int MSG_CHANGE_DOWNLOAD_SUCC = 2;      //list队列更新
        public static final int MSG_CHANGE_DOWNLOAD_FAIL = 3;      //list队列更新
        public static final int MSG_JSON_FILE_NUM_ADD = 5;//json文件个数增加
        public static final int MSG_JSON_FILE_NUM_ADD_FINISHED = 6;//json文件增加完毕
        public static final int MSG_JSON_FILE_ADD = 7;//json文件增加

        /**
         * One entry per MSG_JSON_FILE_ADD: a file path, an asset URL, or "download fail". Its size
         * is compared with jsonFileNum, the number of manifests expected.
         */
        ArrayList<String> jsonFileList = new ArrayList<>();
        boolean jsonFileNumAddFinished = false;
        int jsonFileNum;
        int sizeFileStatus = 0; //0 开始  1：成功  2不需要下载 -1：下载失败 -2: 解析错误

        ArrayList<DownloadInfo> list = new ArrayList<>();//存放即将下载的
        ArrayList<DownloadInfo> listSucc = new ArrayList<>();//存放下载成功的
        ArrayList<DownloadInfo> listFail = new ArrayList<>();//存放下载失败的
        /**
         * Keyed by bare file name, so a name kept in one directory is kept in every directory
         * scanned. Manifests get 1 and resources 0; only presence matters.
         */
        HashMap<String,Integer> listHashMapAll = new HashMap<>();//存放全部文件，方便删除多余文件

        /**
         * totalSize sums the table sizes of queued files and totalFileNum is set once after all
         * manifests are parsed. The done and fail values grow per finished download.
         */
        private class UpdateResResult {
            long totalSize = 0;
            int totalFileNum = 0;
            long doneSize = 0;
            int doneFileNum = 0;
            long failSize = 0;
            int failFileNum = 0;

            @Override
            public String toString() {
                return "UpdateResResult{" +
                        "totalSize=" + totalSize +
                        ", totalFileNum=" + totalFileNum +
                        ", doneSize=" + doneSize +
                        ", doneFileNum=" + doneFileNum +
                        ", failSize=" + failSize +
                        ", failFileNum=" + failFileNum +
                        '}';
            }
        }
        private UpdateResResult result = new UpdateResResult();

        public CusHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failure and success each add the file's size (0 when the table lacked it) and
                // take the count from their list's size. Progress is sent only under forceUpdate.
                case MSG_CHANGE_DOWNLOAD_FAIL: {
                    DownloadInfo temp = (DownloadInfo) msg.obj;
                    result.failSize += temp.size;
                    listFail.add(temp);
                    result.failFileNum = listFail.size();
                    if(forceUpdate) {
                        sendProgressToGame();
                    }
                    break;
                }
                case MSG_CHANGE_DOWNLOAD_SUCC: {
                    DownloadInfo temp = (DownloadInfo) msg.obj;
                    result.doneSize += temp.size;
                    listSucc.add(temp);
                    result.doneFileNum = listSucc.size();

                    if(forceUpdate) {
                        sendProgressToGame();
                    }
                    break;
                }
                // Any of three events can complete the preconditions, so each one re-runs
                // handleJsonFile, which returns early until all hold.
                case MSG_CHANGE_SIZEFILE_STATUS:
                    sizeFileStatus = msg.arg1;
                    Log.i(TAG,"sizeFileStatus:"+sizeFileStatus);
                    handleJsonFile();
                    break;
                case MSG_JSON_FILE_NUM_ADD:
                    jsonFileNum++;
                    Log.i(TAG,"jsonFileNum:"+jsonFileNum);
                    break;
                case MSG_JSON_FILE_NUM_ADD_FINISHED:
                    jsonFileNumAddFinished = true;
                    Log.i(TAG,"jsonFileNumAddFinished:"+jsonFileNumAddFinished);
                    handleJsonFile();
                    break;
                case MSG_JSON_FILE_ADD:
                    jsonFileList.add((String) msg.obj);
                    Log.i(TAG,"jsonFileList:"+jsonFileList.toString());
                    handleJsonFile();
                    break;
            }
        }

        /**
         * Proceeds only when the finished flag is set, every counted manifest has reported, and
         * sizeFileStatus is no longer 0; the last of those messages to arrive is the one that
         * proceeds. Example: with two manifests, one already in preload, the second add triggers
         * parsing if the size status came earlier.
         */
        private void handleJsonFile() {
            if(!jsonFileNumAddFinished){  // json还没遍历完
                Log.i(TAG,"json还没有遍历完 ");
                return;
            }
            if(jsonFileNum != jsonFileList.size()){
                Log.i(TAG,"josnFile还没下载完");
                return;
            }

            if(sizeFileStatus == 0){
                Log.i(TAG,"sizeFile下载还没有结果");
                return;
            }

            // Cleanup runs after every manifest is parsed, so names listed by any manifest are in
            // listHashMapAll before a delete pass.
            ArrayList<File> cleanDirs = new ArrayList<>();
            for(String jsonPath: jsonFileList) {
                Log.i(TAG, "解析jsonFile：" + jsonPath);
                if(jsonPath.startsWith("file://")){
                    // 资源已经存在 直接掠过
                    continue;
                }else if(jsonPath.startsWith("download fail")){
                    continue;
                }
                File jsonFile = new File(jsonPath);
                File rootFile = jsonFile.getParentFile();
                String json = FileUtils.readFile(jsonPath);

                // The manifest's own name is recorded so cleanup keeps it.
                listHashMapAll.put(jsonFile.getName(),1);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The URL prefix is the path after "/game/" appended to urlRoot: a manifest
                    // directory ".../game/resource" gives urlRoot + "resource". Without "/game/"
                    // in the path the prefix is urlRoot alone.
                    String[] strings = rootFile.getAbsolutePath().split("/game/");
                    String url = urlRoot + (strings.length > 1 ? strings[1] : "");
                    Log.i(TAG,"开始遍历json ，URL："+url);
                    // Only the "res" object is scanned. A manifest without it throws
                    // JSONException, which is logged, and that manifest's directory is then
                    // neither scanned nor cleaned.
                    parseJsonObj(jsonObject.getJSONObject("res"), url, rootFile);
                    if(deleteFile == 1){
                        cleanDirs.add(rootFile);
                    }else{
                        Log.i(TAG,"跳过   deleteDeprecatedFile");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for(File cleanDir : cleanDirs) {
                Log.i(TAG,"开始deleteDeprecatedFile ，path："+ cleanDir.getAbsolutePath());
                deleteDeprecatedFile(cleanDir.getAbsolutePath());
            }
            listHashMapAll.clear();
            // Downloads started in parseJsonObj report back through this same looper. Their
            // messages are handled only after this method returns, so they see totalFileNum
            // already set.
            result.totalFileNum = list.size();
            Log.i(TAG, "totalSize:"+result.totalSize + "   totalFileNum:"+result.totalFileNum);
            // With nothing queued no completion message will come, so one report here lets the
            // game see zero totals.
            if(result.totalFileNum == 0){
                if(forceUpdate) {
                    sendProgressToGame();
                }
            }

        }

        /**
         * Recursively removes files whose bare name is absent from listHashMapAll. Directories
         * themselves are kept, and any subdirectory named "locate" is skipped; a plain file path
         * is checked the same way. Exceptions are caught and logged, ending that call.
         */
        private void deleteDeprecatedFile(String path){
            Log.d(TAG,"deleteDeprecatedFile:"+path);
            if(TextUtils.isEmpty(path)){
                return;
            }
            try {
                File check = new File(path);
                if(check.isDirectory()){
                    File[] files = check.listFiles();
                    for(int ii = 0; ii<files.length ;ii++){
                        if(files[ii].isDirectory()){
                            if("locate".equals(files[ii].getName())){
                                Log.i(TAG,"skip  :"+files[ii].getAbsolutePath());
                                continue;
                            }
                            deleteDeprecatedFile(files[ii].getAbsolutePath());
                        }else {
                            String name = files[ii].getName();
                            if (listHashMapAll.get(name) == null) {
                                Log.w(TAG,"listAll delete:"+ files[ii].getAbsolutePath());
                                files[ii].delete();
                            }
                        }
                    }
                }else{
                    String name = check.getName();
                    if(listHashMapAll.get(name)==null){
                        Log.i(TAG,"listAll delete:"+ check.getAbsolutePath());

                        check.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void parseJsonArray(JSONArray array) throws JSONException {
            for (int i = 0; i < array.length(); i++) {
                Object o = array.get(i);
                if (o instanceof JSONObject) {
                    //全部都为JSONObject
                } else if (o instanceof JSONArray) {
                    parseJsonArray((JSONArray) o);
                }
            }
        }

        /***
         * 解析JSONObject，如果Value值为String，就认为这个是图片
         * @param jsonObject
         * @param prefixUrl  当前的URL
         * @param localDir   本地保存目录
         * @throws JSONException
         */
        private void parseJsonObj(JSONObject jsonObject, String prefixUrl, File localDir) throws JSONException {
            // The trailing slash comes before keys are appended, so nested keys build prefixes
            // like "res/ui/" and then "res/ui/icons/".
            if (!prefixUrl.endsWith("/")) {
                prefixUrl = prefixUrl + "/";
            }
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = ((String) iterator.next());
                Object value = jsonObject.get(key);
                // Object values are subdirectories: the key extends both the URL and the local
                // dir. isInsideDir rejects keys such as ".." that would leave localDir after
                // canonicalization.
                if (value instanceof JSONObject) {
                    File subDir = new File(localDir,key);
                    if (!isInsideDir(localDir, subDir)) {
                        Log.e(TAG, " dir 出错 " + key);
                        continue;
                    }
                    parseJsonObj(((JSONObject) value), prefixUrl + key, subDir);
                } else if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    parseJsonArray(array);
                } else if (value instanceof String) {
                    // String values are versions: text after "@" is dropped and the rest goes
                    // before the extension. Key "bg.jpg" with "v2@10" gives "bg.v2.jpg" and key
                    // "bg" gives "bg.v2.png"; a key with two or more dots is logged and skipped.
                    String[] split = key.split("[.]");
                    StringBuilder builder = new StringBuilder();
                    String[] s = ((String) value).split("@");
                    if (s.length > 0) {
                        value = s[0];
                    }
                    if (split.length == 1) {
                        builder.append(key);
                        builder.append(".");
                        builder.append(value);
                        builder.append(".png");
                    } else if (split.length == 2) {
                        builder.append(split[0]);
                        builder.append(".");
                        builder.append(value);
                        builder.append(".");
                        builder.append(split[1]);
                    } else {
                        Log.e(TAG, "split == " + split.length);
                    }
                    if (builder.length() > 0) {
                        File file = new File(localDir, builder.toString());
                        if (!isInsideDir(localDir, file)) {
                            Log.e(TAG, " file 出错 " + key);
                            continue;
                        }
                        String name = file.getName();
                        // Recorded before the existence check so that a file already present
                        // survives cleanup.
                        listHashMapAll.put(name,0);
                        String exit = checkFileExit(file.getAbsolutePath());
                        try {
                            if (exit == null ) {
                                boolean download = true;
                                // Entries are plain substrings of the URL prefix, so "ui" would
                                // also match a prefix containing "build/".
                                if(isIgnore && ignorePathArr != null) {
                                    for (String str : ignorePathArr) {
                                        if (prefixUrl.contains(str)) {
                                            download = false;
                                            break;
                                        }
                                    }
                                }
                                if(download) {
                                    DownloadInfo info = new DownloadInfo(prefixUrl + builder.toString(), file.getAbsolutePath());
                                    info.setFileName(builder.toString());
                                    // Sizes are looked up by versioned name. A missing entry reads
                                    // 0 and only logs a warning, so that file adds nothing to
                                    // totalSize.
                                    if(sizeFileJson!=null){
                                        info.size = sizeFileJson.optLong(info.fileName);
                                        result.totalSize += info.size;
                                        if(info.size < 1l){
                                            Log.w(TAG,info.path+" size wrong:"+info.size);
                                        }
                                    }
                                    // Added to list before the download starts, so list.size() in
                                    // handleJsonFile counts every started download.
                                    list.add(info);
                                    downloadFile(info);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, " file 出错 " + key);
                    }
                }
            }
        }

        /**
         * Compares canonical paths with a separator appended to the base, so "/p/res" rejects
         * "/p/resx/a" and the directory itself. An IOException counts as outside.
         */
        private boolean isInsideDir(File dir, File file) {
            try {
                String base = dir.getCanonicalPath();
                String path = file.getCanonicalPath();
                return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Sends the six counters as one JSON string under the name "nativeUpdateResProgress", on
         * the background thread.
         */
        private void sendProgressToGame() {
            JSONObject json = new JSONObject();
            try {
                json.put("totalSize",result.totalSize);
                json.put("totalFileNum",result.totalFileNum);
                json.put("doneSize",result.doneSize);
                json.put("doneFileNum",result.doneFileNum);
                json.put("failSize",result.failSize);
                json.put("failFileNum",result.failFileNum);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "MSG_CHANGE_DOWNLOAD_SUCC: "+json.toString());
            nativeAndroid.callExternalInterface("nativeUpdateResProgress",json.toString());
        }
    }

    /**
     * One queued resource: url and path are fixed at creation, and fileName is the versioned name
     * used as the size-table key. size stays 0 unless that table had the name.
     */
    private class DownloadInfo{
        public String url;
        public String path;
        private String fileName;
        private long size;

        public DownloadInfo(String url, String path){
            this.url = url;
            this.path = path;
        }
        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public String toString() {
            return "DownloadInfo{" +
                    "url='" + url + '\'' +
                    ", path='" + path + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", size=" + size +
                    '}';
        }
    }
}
