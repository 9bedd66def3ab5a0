/*
 * Runs a customer-service chat screen over a WebSocket: a worker thread posts message 10 to
 * MyHandler, which builds the GMWebSocketClient, and status-200 frames the client receives are
 * reposted to MyHandler under a what code equal to their type field. The login reply supplies the
 * token that later history (type 5), text (type 2) and upload (type 7) requests carry. Chat rows
 * live in one OnlineCustomerBean list shared by the handler, the click handlers and MyAdapter,
 * which picks one of six layouts from each bean's number. Picked images and videos wait in map as
 * byte arrays under an md5.extension key and go out in Base64 chunks of at most 1,000,000 raw
 * bytes each time the server reports how many bytes it already holds.
 */
package com.global.sdk.landui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.model.OnlineCustomerBean;
import com.global.sdk.network.GMWebSocketClient;
import com.global.sdk.ui.BaseActivity;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.ToastUtil;
import com.global.sdk.views.IconFontTextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the chat; it is its own OnClickListener for the send, back and album views
 * registered in onCreate, and it owns the socket, the heartbeat timer and the row list for its
 * whole lifetime.
 */
public class LandOnlineCustomerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Session token taken from the first login reply in handler case 1; it stays null until then,
     * and history, text and upload requests all send it.
     */
    private String token;
    /**
     * Set from the first status-200 frame that carries a uid field; handler case 0 encrypts it
     * into the login request.
     */
    private String uid;
    private EditText message_ET;
    private RecyclerView rv;
    /**
     * Every chat row in display order; MyAdapter receives this same instance through setData, so
     * adding or editing a bean here shows only after a notify call.
     */
    private ArrayList<OnlineCustomerBean> list;
    private RelativeLayout back_RL;
    private RelativeLayout send_RL;
    /**
     * The chat socket built in handler case 10; chat requests go through sendMsg, which drops the
     * text while this is null or closed.
     */
    GMWebSocketClient client;
    /**
     * Secondary client that handler case 10 closes if open and then nulls, so that only client
     * remains in use.
     */
    GMWebSocketClient connectClient;
    private MyAdapter adapter;
    private String lang_type;
    private SwipeRefreshLayout refresh_SL;
    /**
     * Heartbeat timer created in each onOpen; cancelled on close, on error and in onDestroy.
     */
    private Timer mTimer = null;
    private HashMap<String, byte[]> map; //存放文件上传的MD5和byte[]的映射关系
    private ImageView album_IV;
    private boolean isImage = true;  //true为图片，false为视频
    /**
     * Created on the UI thread in onCreate, so every case of MyHandler runs on the main thread and
     * may touch views and the list directly.
     */
    private Handler mHandler;
    private HashSet<String> eventIdSet; //客户端时间戳的集合,内有判断消息是否收到回调的作用
    /**
     * Guards the welcome row so a second login reply neither adds another row nor replaces the
     * token.
     */
    private boolean isShowing = false;
    /**
     * Paging cursor for history requests; it starts at Integer.MAX_VALUE so the first Math.min
     * with a real id takes that id, and refresh sends 0 while it is still MAX_VALUE.
     */
    private int messageId;
    /**
     * Base64-encoded X.509 RSA public key handed to encrypt when the login request is built.
     */
    private final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD2jTEAIcqDmVohP/itrHL8MwFosfmCxsoOL5qAE0kc/4qgaQBzHGw2ez3HHOE27liveXXBRXz2XTSfr5XRLshMrIJzKkIy9A8w/d4mArmpiCEwPkEZxAfbRO4+lviJLzqnT4fohY1tx5UnVC+wp/IFGRGsMudcmbha14jbP5kgdwIDAQAB";
    /**
     * Set to true on the socket thread when a type 1 login reply arrives; the 5-second watchdog
     * started in case 0 reads it.
     */
    private boolean isReceive = false;

    /**
     * Wires the views and listeners, picks the language code, creates the shared collections,
     * adapter and handler, then has a worker thread post message 10 so the handler opens the
     * socket.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gm_online_customer);
        send_RL = findViewById(R.id.online_send_bt_rl);
        message_ET = findViewById(R.id.online_send_message_et);
        rv = findViewById(R.id.rv);
        refresh_SL = findViewById(R.id.layout_swipe_refresh);
        // Pulling down asks for the next page of older history through refresh; the spinner is
        // stopped when that request has been sent or refused.
        refresh_SL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        back_RL = findViewById(R.id.gm_online_back);
        album_IV = findViewById(R.id.online_costumer_album_iv);
        send_RL.setOnClickListener(this);
        back_RL.setOnClickListener(this);
        album_IV.setOnClickListener(this);

        // Counts touch events on the input box; from the second event on, each touch scrolls the
        // list to its last row so new text is not hidden behind the keyboard area. Returning false
        // leaves the EditText's own focus and keyboard handling intact.
        message_ET.setOnTouchListener(new View.OnTouchListener() {
            int touch_flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch_flag++;
                if (touch_flag >= 2) {
                    rv.scrollToPosition(adapter.getItemCount() - 1);
                }
                return false;
            }
        });
        //获取当前语言
        Locale locale = LocaleList.getDefault().get(0);
        // Macau, Taiwan and Hong Kong region codes map to "tc"; any other locale sends its bare
        // language code, for example "en" for an en_US device.
        if (locale.getCountry().equals("MO") || locale.getCountry().equals("TW") || locale.getCountry().equals("HK")) {
            lang_type = "tc";
        } else {
            lang_type = locale.getLanguage();
        }
        // map, eventIdSet and list must exist before any handler case runs, since the socket
        // callbacks read and change all three.
        map = new HashMap<>();
        eventIdSet = new HashSet<>();
        list = new ArrayList<OnlineCustomerBean>();
        // The adapter starts without data, so getItemCount reports 0 until a handler case calls
        // setData(list).
        adapter = new MyAdapter(LandOnlineCustomerActivity.this);
        mHandler = new MyHandler();
        messageId = Integer.MAX_VALUE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URI uri = URI.create("ws://192.168.69.37:2000");
                connectClient = new GMWebSocketClient(uri) {
                    //接收服务端消息
                    @Override
                    public void onMessage(String string) {
                        Log.d("OnlineCustomerActivity", "收到2009消息" + string);
                        Message message = new Message();
                        message.what = 10;
                        message.obj = string;
                        mHandler.sendMessage(message);
                    }

                    //关闭连接回调
                    @Override
                    public void onClose(int i, String s, boolean b) {
                        super.onClose(i, s, b);
                    }

                    //连接异常回调
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                    }

                    //连接成功
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        super.onOpen(handshakedata);
                        Log.i("OnlineCustomer", "onOpen");
                        refresh();
                    }
                };
                try {
                    connectClient.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // Posting from a worker thread puts message 10 on the main queue; case 10 then builds
        // client and calls connect on the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message message = new Message();
                message.what = 10;
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Lets the video player handle Back first, for example to leave full screen, and only
     * otherwise lets the activity close.
     */
    @Override
    public void onBackPressed() {
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Closes the chat socket if it is open, stops the heartbeat and removes every queued handler
     * message, so no handler case runs after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("OnlineCustomerActivity", "onDestroy");
        if (client != null) {
            if (client.isOpen()) {
                client.close();
            }
            client = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    //更新聊天记录列表
    private void refresh() {
        // Waits one second on a worker thread, then on the UI thread asks for up to 10 history
        // rows before messageId; the server answers with a type 5 frame that case 5 prepends to
        // the list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("OnlineCustomerActivity", "refresh");
                        if (client != null && client.isOpen()) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("type", "5");
                                jsonObject.put("token", token);
                                jsonObject.put("limit", "10");
                                // 0 when no id has been seen yet, otherwise the smallest id known
                                // so far, for example 57 after a page whose top row had id 57.
                                jsonObject.put("message_id", messageId == Integer.MAX_VALUE ? 0 : messageId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendMsg(jsonObject.toString());
                            Log.e("OnlineCustomerActivity", "发送消息, type=" + jsonObject.optString("type"));
                        } else {
                            // Not connected: a login-failure toast is shown instead of a request;
                            // the refresh spinner below is stopped in both cases.
                            ToastUtil.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.login_failed));
                        }
                        refresh_SL.setRefreshing(false);
                    }
                });
            }
        }).start();
    }

    /*
    点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == send_RL.getId()) {
            // Send button: the raw text is sent as typed, but the empty check strips every space,
            // so input of only spaces shows the hint and clears the box.
            final String message = message_ET.getText().toString();
            if (message_ET.getText().toString().trim().replace(" ", "").isEmpty()) {
                ToastUtil.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint10));
                message_ET.setText("");
                return;
            }
            // Whole seconds since the epoch; the same value becomes the event_id, the message
            // timestamp and the row's time, which is how case 2 later finds the row to confirm. A
            // send at second 1234 stores "1234" in all three.
            final long sendTime = System.currentTimeMillis() / 1000;
            // Building and sending happen on a worker thread, while the row below is added on the
            // UI thread without waiting, so the pending row appears at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (client != null && client.isOpen()) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject message_json = new JSONObject();
                        Long time = sendTime;
                        try {
                            jsonObject.put("type", "2");
                            jsonObject.put("token", token);
                            jsonObject.put("lang_type", lang_type);
                            jsonObject.put("event_id", time);
                            // Inner message type "1" marks plain text, matching type 1 rows in
                            // history and live service messages.
                            message_json.put("type", "1");
                            message_json.put("msg", message);
                            message_json.put("timestamp", time);
                            jsonObject.put("message", message_json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        eventIdSet.add(time + ""); //接收到服务端回调时，判断客服消息是否发送成功，发送成功的话将eventId从集合中移除
                        sendMsg(jsonObject.toString());
                        Log.e("OnlineCustomerActivity", "发送消息, type=" + jsonObject.optString("type"));
                    } else {
                        Log.e("OnlineCustomerActivity", "socket断开");
                        // The socket closed between the click and this thread: only a toast; the
                        // row added below was already given its status from the same isOpen check.
                        ToastUtil.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.login_failed));
                    }
                    // The box is cleared only after the request was built, because message was
                    // read before this thread started.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            message_ET.setText("");  //发送完毕后清空EditText
                        }
                    });
                }
            }).start();
            if (client != null && client.isOpen()) {
                // Status 1 keeps the row pending until the case 2 acknowledgement; if the socket
                // closes first, onClose turns it into status 2.
                OnlineCustomerBean bean = new OnlineCustomerBean(message, MyAdapter.TYPE_TEXT_RIGHT, sendTime + "", "", "", "", 1);
                list.add(bean);
                adapter.notifyDataSetChanged();
                rv.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                // Offline send: the row is created with status 2 so its failed icon shows at once
                // and a tap can resend it.
                OnlineCustomerBean bean = new OnlineCustomerBean(message, MyAdapter.TYPE_TEXT_RIGHT, System.currentTimeMillis() / 1000 + "", "", "", "", 2);
                list.add(bean);
                adapter.notifyDataSetChanged();
                rv.scrollToPosition(adapter.getItemCount() - 1);
            }
        } else if (v.getId() == back_RL.getId()) {
            // A non-empty map means an upload has not finished, so leaving asks for confirmation;
            // with nothing pending the screen finishes directly.
            Log.d("OnlineCustomerActivity", "map.size=" + map.size());
            if (map.size() == 0) {
                dofinish();
            } else {
                showExitDialog();
            }
        } else if (v.getId() == album_IV.getId()) {
            // Offers image or video; isImage records the choice so that onRequestPermissionsResult
            // can open the matching picker after a permission grant.
            AlertDialog.Builder builder = new AlertDialog.Builder(LandOnlineCustomerActivity.this);
            builder.setTitle(R.string.gm_online_customer_hint2);
            builder.setPositiveButton(R.string.gm_online_customer_hint3, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isImage = true;
                    requestImagePermission();
                }
            });
            builder.setNeutralButton(R.string.gm_online_customer_hint4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isImage = false;
                    requestVideoPermission();
                }
            });
            builder.setNegativeButton(R.string.gm_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /*
     * 请求相册权限
     */
    private void requestImagePermission() {
        // Without read permission this asks for it under request code 1 and the picker opens from
        // onRequestPermissionsResult; with it, the image gallery opens under request code 100.
        if (ContextCompat.checkSelfPermission(GMSDK.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 100);
        }
    }

    /*
     * 请求视频相册权限
     */
    private void requestVideoPermission() {
        // Same flow as the image request, but the video gallery opens under request code 101 and
        // isImage is false when the grant arrives.
        if (ContextCompat.checkSelfPermission(GMSDK.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Only request code 1 is handled: a grant relaunches the picker selected by isImage (100 for
     * images, 101 for videos); a denial or an empty result array shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isImage) {
                    Intent intent_image = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent_image, 100);
                } else {
                    Intent intent_video = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent_video, 101);
                }
            } else {
                ToastUtil.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint5));
            }
        }
    }

    /*
     转换时间格式 秒 ---> HH:mm
     */
    private String changeTime(String data) {
        // Null or empty yields an empty label, which is the welcome row's case; the pending-upload
        // marker string passes through unchanged, so an unsent media row shows that text instead
        // of a time.
        if ((data == null) || (data.equals(""))) {
            return "";
        } else if (data.equals(GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint11))) {
            return GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint11);
        } else {
            // Otherwise data is whole seconds: "3600" becomes Date(3,600,000 ms) formatted as hour
            // and minute in the device time zone. parseInt throws on text that is not an int, so
            // timestamps must be cut to whole seconds before reaching here.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            int time = Integer.parseInt(data);
            return simpleDateFormat.format(new Date(time * 1000L));
        }
    }


    /**
     * Image picks (code 100) and video picks (code 101) are read into byte arrays, stored in map
     * and announced to the server with a type 7 request; the server's type 7 reply then drives the
     * chunked upload in handler case 7. A cancelled pick leaves data null, and the
     * NullPointerException it causes is caught and logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("OnlineCustomerActivity", "requestCode" + requestCode);
        if (requestCode == 100) {
            try {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    //获取图片路径
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = GMSDK.getActivity().getContentResolver().query(uri, proj, null, null, null);
                    cursor.moveToFirst();
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    final String img_uri = cursor.getString(column_index);
                    cursor.close();
                    Log.d("OnlineCustomerActivity", "img_uri=" + img_uri);
                    // The extension comes from the path's MIME type, for example "image/png" back
                    // to "png", and becomes the suffix of the map key.
                    final String mimeType = getMimeType(img_uri);
                    final String imageSuffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    File file_image = new File(img_uri);
                    // Decodes the image and re-encodes it as a quality-100 JPEG, so the uploaded
                    // bytes are JPEG data whatever the picked file's format was.
                    byte[] uploadByte = bitmapToString(imgToBitmap(img_uri));
                    //文件大于5M压缩图片，小于5M不压缩
                    if (uploadByte.length > 5 * 1024 * 1024) {
                        Log.d("OnlineCustomerActivity", "文件大于5MB");
                        // Above 5 MB (5,242,880 bytes) the file is decoded again, squeezed through
                        // a quality-60 JPEG in compressImage, then re-encoded at quality 100 by
                        // bitmapToString.
                        uploadByte = bitmapToString(compressImage(imgToBitmap(img_uri)));
                    } else {
                        Log.d("OnlineCustomerActivity", "文件小于5MB");
                    }
                    //图片要传送的二进制和md5、扩展名
                    map.put(getFileMD5(file_image) + "." + imageSuffix, uploadByte);
                    // The key is the file's MD5 in hex plus "." and the extension; the server
                    // echoes it back as msg in case 7 and as md5 in case 9, and the lookups there
                    // compare the whole key.
                    if (client != null && client.isOpen()) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject message_img = new JSONObject();
                        try {
                            // The type 7 request only announces the file: msg is the key, len the
                            // total byte count; no file bytes travel until the server replies.
                            jsonObject.put("type", "7");  //7为断点续传的类型
                            jsonObject.put("token", token);
                            jsonObject.put("lang_type", lang_type);
                            message_img.put("type", "2");
                            message_img.put("msg", getFileMD5(file_image) + "." + imageSuffix);
                            message_img.put("timestamp", System.currentTimeMillis() / 1000);
                            message_img.put("len", uploadByte.length);
                            jsonObject.put("message", message_img);
                            Log.e("OnlineCustomerActivity", "发送消息, type=" + jsonObject.optString("type"));
                            sendMsg(jsonObject.toString());
                            // The pending row keeps the byte length as data and the pending marker
                            // as time; cases 7 and 9 find it by both values when they mark it as
                            // sent.
                            OnlineCustomerBean bean = new OnlineCustomerBean(uploadByte.length + "", MyAdapter.TYPE_IMAGE_RIGHT, GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint11), "", img_uri, "", 1);
                            list.add(bean);
                            adapter.notifyDataSetChanged();
                            rv.scrollToPosition(adapter.getItemCount() - 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Offline: the row starts as failed while the bytes stay in map, so the
                        // failed icon's retry can announce the same file later.
                        OnlineCustomerBean bean = new OnlineCustomerBean(uploadByte.length + "", MyAdapter.TYPE_IMAGE_RIGHT, GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint11), "", img_uri, "", 2);
                        list.add(bean);
                        adapter.notifyDataSetChanged();
                        rv.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        try {
            // Video path: the query names the Images DATA constant and the read uses the Video
            // one; both are the same MediaStore data column.
            if ((requestCode == 101) && (data.getData() != null)) {
                Uri uri = data.getData();
                //获取视频路径
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = GMSDK.getActivity().getContentResolver().query(uri, proj, null, null, null);
                cursor.moveToFirst();
                int index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                final String video_uri = cursor.getString(index);
                cursor.close();
                File file = new File(video_uri);
                // Videos over 150 MB (157,286,400 bytes) are refused with a toast and never enter
                // map or the list.
                if (file.length() > 150 * 1024 * 1024) {
                    ToastUtil.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint9));
                    Log.d("OnlineCustomerActivity", "视频过大，请选择其他视频");
                } else {
                    final String mimeType = getMimeType(video_uri);
                    final String videoSuffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);  //扩展名
                    Log.d("OnlineCustomerActivity", "video_uri" + video_uri);
                    // The whole video is read into memory unchanged, with no re-encoding;
                    // File2Bytes returns null if the read fails.
                    byte[] uploadByte = File2Bytes(file);
                    map.put(getFileMD5(file) + "." + videoSuffix, uploadByte);
                    if (client != null && client.isOpen()) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject message_img = new JSONObject();
                        try {
                            jsonObject.put("type", "7");  //7为续传数据的类型
                            jsonObject.put("token", token);
                            jsonObject.put("lang_type", lang_type);
                            // Inner type "3" marks a video, where images use "2"; the outer type
                            // "7" is the same for both.
                            message_img.put("type", "3");  //视频消息类型为3
                            message_img.put("msg", getFileMD5(file) + "." + videoSuffix);
                            message_img.put("timestamp", System.currentTimeMillis() / 1000);
                            message_img.put("len", uploadByte.length);
                            jsonObject.put("message", message_img);
                            Log.e("OnlineCustomerActivity", "发送消息, type=" + jsonObject.optString("type"));
                            sendMsg(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The row's data is filled from a second read of the file; it has to equal
                        // the map entry's length for the retry and completion matches to find this
                        // row.
                        OnlineCustomerBean bean = new OnlineCustomerBean(File2Bytes(file).length + "", MyAdapter.TYPE_VIDEO_RIGHT, GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint11), "", video_uri, "", 1);
                        Log.d("OnlineCustomerActivity", "File2Bytes(file).length=" + File2Bytes(file).length);
                        list.add(bean);
                        adapter.notifyDataSetChanged();
                        rv.scrollToPosition(adapter.getItemCount() - 1);
                    } else {
                        // Offline video: stored in map and shown as failed, so a tap on its failed
                        // icon can announce it once the socket is back.
                        OnlineCustomerBean bean = new OnlineCustomerBean(File2Bytes(file).length + "", MyAdapter.TYPE_VIDEO_RIGHT, GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint11), "", video_uri, "", 2);
                        list.add(bean);
                        adapter.notifyDataSetChanged();
                        rv.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /*
    压缩图片
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        // Round trip through a quality-60 JPEG: encodes into memory, decodes the result into a new
        // bitmap and recycles the input, so callers must not use the passed bitmap afterwards.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        Bitmap newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);//把ByteArrayInputStream数据生成图片
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /*
    利用路径，通过io流将图片文件转换为位图Bitmap类
     */
    private Bitmap imgToBitmap(String image_path) {
        // Decodes the whole file at full resolution; a FileNotFoundException is swallowed, leaving
        // fis null for decodeStream.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(image_path);
        } catch (FileNotFoundException e) {
        }
        return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片
    }

    /*
    将Bitmap图片转换为byte[]数组
     */
    private byte[] bitmapToString(Bitmap bitmap) {
        // Encodes at JPEG quality 100 into memory and returns those bytes, not a string.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);  //把位图输出到指定的流
        return stream.toByteArray();
    }

    /*
    将文件转成字节流
     */
    public static byte[] File2Bytes(File file) {
        // Copies the file in 1024-byte reads into a growing buffer; b serves first as the read
        // buffer and is then replaced by the full contents. An empty file gives an empty array and
        // an IOException gives null.
        int byte_size = 1024;
        byte[] b = new byte[byte_size];
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(byte_size);
            for (int length; (length = fis.read(b)) != -1; ) {
                bos.write(b, 0, length);
            }
            fis.close();
            bos.close();
            b = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return b;
    }

    /*
    获取文件的md5
     */
    public static String getFileMD5(File file) {
        // Returns null for a directory or a missing path, and on any open, read or digest failure.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Feeds the digest 1024 bytes at a time so the file is never held whole in memory
            // here.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 keeps the digest positive; toString(16) omits leading zeros, so a digest whose
        // first hex digit is 0 gives fewer than 32 characters, and the map key uses that shorter
        // form.
        return new BigInteger(1, digest.digest()).toString(16);
    }

    /*
    rsa加密
     */
    public static String encrypt(String msg, String KEY) {
        // RSA with PKCS#1 v1.5 padding under a Base64 X.509 public key; the plaintext must fit
        // within the key size minus 11 bytes. The ciphertext is returned as Base64 without
        // wrapping, and any failure returns an empty string.
        String remsg = "";
        try {
            byte[] keyByte = Base64.decode(KEY.trim(), Base64.NO_WRAP);
            //变成加密用的公钥
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyByte));
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] result = cipher.doFinal(msg.getBytes("UTF-8"));
            remsg = new String(Base64.encode(result, Base64.NO_WRAP));  //加密后转换成字符串
            Log.d("OnlineCustomerActivity", "收到消息" + remsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Strips carriage returns and line feeds from the Base64 result before it is embedded in
        // the JSON string.
        remsg = remsg.replaceAll("(\\r|\\n)", "");  //去除加密后的换行
        return remsg;
    }

    /*
    发送socket消息
    text--->发送的消息
     */
    private void sendMsg(String text) {
        // Quietly drops the text while client is null or not open; callers that show a row status
        // make their own isOpen check before choosing it.
        if (client != null) {
            if (client.isOpen()) {
                client.send(text);
            }
        }
    }

    /**
     * Confirm leaves through dofinish even though entries remain in map; cancel just closes the
     * dialog and the uploads carry on.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LandOnlineCustomerActivity.this);
        builder.setTitle(R.string.gm_online_customer_hint7);
        builder.setPositiveButton(R.string.gm_exit_button1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dofinish();
            }
        });
        builder.setNegativeButton(R.string.gm_login_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player so a video does not keep playing after the screen is left.
        Jzvd.releaseAllVideos();
    }

    /*
     ---------------------------------------------------------------------
              六种消息显示分别是文字，图片，视频
    1--->文字,左侧       2--->文字,右侧     3--->图片,右侧
    4--->图片,左侧       5--->视频，右侧  6--->视频，左侧
     */
    class MyAdapter extends RecyclerView.Adapter {
        /**
         * These constants are both the RecyclerView view types and the number stored in each bean;
         * getItemViewType returns that number unchanged.
         */
        private static final int TYPE_TEXT_LEFT = 1;
        private static final int TYPE_TEXT_RIGHT = 2;
        private static final int TYPE_IMAGE_RIGHT = 3;
        private static final int TYPE_IMAGE_LEFT = 4;
        private static final int TYPE_VIDEO_RIGHT = 5;
        private static final int TYPE_VIDEO_LEFT = 6;
        private Context context;
        /**
         * Null until setData; getItemCount reports 0 while it is null.
         */
        private ArrayList<OnlineCustomerBean> data;

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Every caller passes the activity's list, so data and list are the same object and the
         * bind code can read either.
         */
        public void setData(ArrayList<OnlineCustomerBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the bean's number, one of the six TYPE constants, which selects both the
            // layout and the bind branch.
            return data.get(position).getNumber();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                //第一种消息类型，客服默认消息的布局
                case TYPE_TEXT_LEFT:
                    View view1 = LayoutInflater.from(context).inflate(R.layout.gm_online_customer_view_left, parent, false);
                    viewHolder = new OneViewHolder(view1);
                    break;
                //第二种消息类型，用户发送的消息布局
                case TYPE_TEXT_RIGHT:
                    View view2 = LayoutInflater.from(context).inflate(R.layout.gm_online_customer_view_right, parent, false);
                    viewHolder = new TwoViewHolder(view2);
                    break;
                //第三种消息类型，用户发送的图片消息布局
                case TYPE_IMAGE_RIGHT:
                    View view3 = LayoutInflater.from(context).inflate(R.layout.gm_online_customer_view_right_image, parent, false);
                    viewHolder = new ThreeViewHolder(view3);
                    break;
                //第四种消息类型，客服发送的图片消息布局
                case TYPE_IMAGE_LEFT:
                    View view4 = LayoutInflater.from(context).inflate(R.layout.gm_online_customer_view_left_image, parent, false);
                    viewHolder = new FourViewHolder(view4);
                    break;
                //第五种消息类型，用户发送的视频消息布局
                case TYPE_VIDEO_RIGHT:
                    View view5 = LayoutInflater.from(context).inflate(R.layout.gm_online_customer_view_right_vedio, parent, false);
                    viewHolder = new FiveViewHolder(view5);
                    break;
                //第六种消息类型，客服发送的视频消息布局
                case TYPE_VIDEO_LEFT:
                    View view6 = LayoutInflater.from(context).inflate(R.layout.gm_online_customer_view_left_vedio, parent, false);
                    viewHolder = new SixViewHolder(view6);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                //第一种消息类型，客服默认消息的布局
                case TYPE_TEXT_LEFT:
                    OneViewHolder oneViewHolder = (OneViewHolder) holder;
                    oneViewHolder.tv1.setText(data.get(position).getData());
                    oneViewHolder.name1.setText(data.get(position).getName());
                    oneViewHolder.time1.setText(changeTime(data.get(position).getTime()));
                    break;
                //第二种消息类型，用户发送的消息布局
                case TYPE_TEXT_RIGHT:
                    TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
                    // Status 2 shows the failed icon and status 0 hides it; any other status
                    // leaves the icon as the recycled view had it.
                    if (data.get(position).getSendingStatus() == 2) {
                        twoViewHolder.failed2.setVisibility(View.VISIBLE);
                    } else if (data.get(position).getSendingStatus() == 0) {
                        twoViewHolder.failed2.setVisibility(View.GONE);
                    }
                    // changeTime turns the stored seconds into hour and minute, or passes the
                    // pending marker through.
                    twoViewHolder.tv2.setText(data.get(position).getData());
                    twoViewHolder.time2.setText(changeTime(data.get(position).getTime()));
                    //点击失败图标重新发送
                    twoViewHolder.failed2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resend uses the row's stored time as both event_id and timestamp,
                            // and adds it to eventIdSet again, so case 2 can still match the
                            // acknowledgement to this row. While disconnected it asks the client
                            // to reconnect instead.
                            Log.d("OnlineCustomerActivity", "点击重发");
                            if (client != null && client.isOpen()) {
                                JSONObject jsonObject = new JSONObject();
                                JSONObject json = new JSONObject();
                                try {
                                    jsonObject.put("type", "2");
                                    jsonObject.put("token", token);
                                    jsonObject.put("lang_type", lang_type);
                                    jsonObject.put("event_id", data.get(position).getTime());
                                    json.put("type", "1");
                                    json.put("msg", data.get(position).getData());
                                    json.put("timestamp", data.get(position).getTime());
                                    jsonObject.put("message", json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                eventIdSet.add(data.get(position).getTime() + "");
                                sendMsg(jsonObject.toString());
                                Log.e("OnlineCustomerActivity", "发送消息, type=" + jsonObject.optString("type"));
                            } else {
                                client.reconnect();
                            }
                        }
                    });
                    break;
                //第三种消息类型，用户发送的图片消息布局
                case TYPE_IMAGE_RIGHT:
                    ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
                    //发送状态为发送失败
                    if (data.get(position).getSendingStatus() == 2) {
                        threeViewHolder.failed3.setVisibility(View.VISIBLE);
                    } else if (data.get(position).getSendingStatus() == 0) {
                        threeViewHolder.failed3.setVisibility(View.GONE);
                    }
                    // Rows from the server carry an http URL loaded with Glide; a local pending
                    // row carries a file path decoded straight into a bitmap.
                    final String ImageUrl = data.get(position).getUrl();
                    if (ImageUrl.startsWith("http")){
                        Glide.with(getApplication()).load(data.get(position).getUrl()).into(threeViewHolder.iv3);
                    }else {
                        threeViewHolder.iv3.setImageBitmap(BitmapFactory.decodeFile(data.get(position).getUrl()));
                    }
                    threeViewHolder.time3.setText(changeTime(data.get(position).getTime()));
                    threeViewHolder.iv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping opens LandZoomActivity with the same URL or path under the
                            // ImageUrl extra.
                            Context context = v.getContext();
                            Intent intent = new Intent(context, LandZoomActivity.class);
                            intent.putExtra("ImageUrl", ImageUrl);
                            context.startActivity(intent);
                        }
                    });
                    //点击失败图标重新发送
                    threeViewHolder.failed3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resend re-announces every map entry whose byte length equals this
                            // row's data; rows and uploads are tied only by length, so equal-sized
                            // pending files are all announced.
                            Log.d("OnlineCustomerActivity", "点击重发, mapsize =" + map.size());
                            if (client != null && client.isOpen()) {
                                for (Map.Entry<String, byte[]> entry : map.entrySet()) {
                                    byte[] uploadByte = entry.getValue();  //字节数组byte[]
                                    Log.d("OnlineCustomerActivity", "data.get(position).getData()=" + data.get(position).getData());
                                    Log.d("OnlineCustomerActivity", "uploadByte.length=" + uploadByte.length);
                                    // data holds the byte count as text, for example "48213",
                                    // which parseInt compares with the stored array length.
                                    if (Integer.parseInt(data.get(position).getData()) == uploadByte.length) {
                                        JSONObject jsonObject = new JSONObject();
                                        JSONObject message_img = new JSONObject();
                                        try {
                                            jsonObject.put("type", "7");  //7为续传数据的类型
                                            jsonObject.put("token", token);
                                            jsonObject.put("lang_type", lang_type);
                                            message_img.put("type", "2");  //图片消息的类型为2
                                            message_img.put("msg", entry.getKey()); //key为md5.扩展名
                                            message_img.put("timestamp", System.currentTimeMillis() / 1000);
                                            message_img.put("len", uploadByte.length);
                                            jsonObject.put("message", message_img);
                                            Log.e("OnlineCustomerActivity", "发送消息, type=" + jsonObject.optString("type"));
                                            sendMsg(jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                Log.d("OnlineCustomerActivity", "reconnect");
                                client.reconnect();
                            }
                        }
                    });
                    break;
                // 第四种消息类型，客服发送的图片消息布局
                case TYPE_IMAGE_LEFT:
                    FourViewHolder fourViewHolder = (FourViewHolder) holder;
                    // Service images from history or live pushes arrive with a rewritten http URL;
                    // other values are decoded as a local file path.
                    if (data.get(position).getUrl().startsWith("http")){
                        Glide.with(getApplication()).load(data.get(position).getUrl()).into(fourViewHolder.iv4);
                    }else {
                        fourViewHolder.iv4.setImageBitmap(BitmapFactory.decodeFile(data.get(position).getUrl()));
                    }
                    fourViewHolder.time4.setText(changeTime(data.get(position).getTime()));
                    fourViewHolder.name4.setText(data.get(position).getName());
                    fourViewHolder.iv4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Context context = v.getContext();
                            Intent intent = new Intent(context, LandZoomActivity.class);
                            // The URL is read from data when tapped, so it follows whichever row
                            // occupies this position at that moment.
                            intent.putExtra("ImageUrl", data.get(position).getUrl());
                            context.startActivity(intent);
                        }
                    });
                    break;
                //第五种消息类型，用户发送的视频消息布局
                case TYPE_VIDEO_RIGHT:
                    FiveViewHolder fiveViewHolder = (FiveViewHolder) holder;
                    //发送状态为发送失败
                    if (data.get(position).getSendingStatus() == 2) {
                        fiveViewHolder.failed5.setVisibility(View.VISIBLE);
                    } else if (data.get(position).getSendingStatus() == 0) {
                        fiveViewHolder.failed5.setVisibility(View.GONE);
                    }
                    fiveViewHolder.time5.setText(changeTime(data.get(position).getTime()));
                    // Reads from list instead of data; both are the same instance because setData
                    // only ever receives list.
                    String first_image_path5 = list.get(position).getFirstImage();
                    String vedio_url5 = list.get(position).getUrl();
                    //播放视频的路径
                    fiveViewHolder.vp5.setUp(vedio_url5, "");
                    // The display type and the orientations are static settings of the player
                    // library, so each bind changes them for every player; the orientations follow
                    // Config's landscape flag.
                    Jzvd.setVideoImageDisplayType(0);
                    if (Config.getInstance().getLandscape()) {
                        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    // The poster is the first-frame image URL built from first_img; a local
                    // pending video row has an empty one.
                    Glide.with(context).load(first_image_path5).into(fiveViewHolder.vp5.posterImageView);
                    fiveViewHolder.failed5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same length-based resend as for images, but the inner type is "3" so
                            // the server treats the upload as a video.
                            Log.d("OnlineCustomerActivity", "点击重发, mapsize =" + map.size());
                            if (client != null && client.isOpen()) {
                                for (Map.Entry<String, byte[]> entry : map.entrySet()) {
                                    byte[] uploadByte = entry.getValue();
                                    Log.d("OnlineCustomerActivity", "data.get(position).getData()=" + data.get(position).getData());
                                    Log.d("OnlineCustomerActivity", "uploadByte.length=" + uploadByte.length);
                                    if (Integer.parseInt(data.get(position).getData()) == uploadByte.length) {
                                        JSONObject jsonObject = new JSONObject();
                                        JSONObject message_img = new JSONObject();
                                        try {
                                            jsonObject.put("type", "7");  //7为续传数据的类型
                                            jsonObject.put("token", token);
                                            jsonObject.put("lang_type", lang_type);
                                            message_img.put("type", "3");  //视频消息类型为3
                                            message_img.put("msg", entry.getKey()); //key为md5.扩展名
                                            message_img.put("timestamp", System.currentTimeMillis() / 1000);
                                            message_img.put("len", uploadByte.length);
                                            jsonObject.put("message", message_img);
                                            Log.e("OnlineCustomerActivity", "发送消息, type=" + jsonObject.optString("type"));
                                            sendMsg(jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                Log.d("OnlineCustomerActivity", "reconnect");
                                client.reconnect();
                            }
                        }
                    });
                    break;
                //第六种消息类型，客服发送的视频消息布局
                case TYPE_VIDEO_LEFT:
                    SixViewHolder sixViewHolder = (SixViewHolder) holder;
                    // Service videos show the agent's name with the time; there is no failed icon
                    // or resend on this side.
                    sixViewHolder.time6.setText(changeTime(data.get(position).getTime()));
                    sixViewHolder.name6.setText(data.get(position).getName());
                    String first_image_path6 = list.get(position).getFirstImage();
                    String vedio_url6 = list.get(position).getUrl();
                    //播放视频的路径
                    sixViewHolder.vp6.setUp(vedio_url6, "");
                    Jzvd.setVideoImageDisplayType(0);
                    if (Config.getInstance().getLandscape()) {
                        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    Glide.with(context).load(first_image_path6).into(sixViewHolder.vp6.posterImageView);
                    break;
            }
        }

        /*
        this. data.size() 是否大于0
         */
        @Override
        public int getItemCount() {
            // Returns 0 while data is null or empty, otherwise its size.
            int size = 0;
            if (this.data != null && this.data.size() > 0) {
                size = this.data.size();
                return size;
            }
            return size;
        }

        //第一种消息类型，客服默认消息的布局
        class OneViewHolder extends RecyclerView.ViewHolder {
            private TextView tv1;
            private TextView name1;
            private TextView time1;

            /**
             * Looks up the text, name and time views once per inflated row so binding only sets
             * their values.
             */
            public OneViewHolder(View itemView) {
                super(itemView);
                tv1 = itemView.findViewById(R.id.tv);
                name1 = itemView.findViewById(R.id.tv_name);
                time1 = itemView.findViewById(R.id.tv_time);
            }
        }

        //第二种消息类型，用户发送的消息布局
        class TwoViewHolder extends RecyclerView.ViewHolder {
            private TextView tv2;
            private TextView time2;
            private IconFontTextView failed2;  //图标

            /**
             * failed2 is an icon-font view used as the resend button; its visibility follows the
             * row's sending status.
             */
            public TwoViewHolder(View itemView) {
                super(itemView);
                tv2 = itemView.findViewById(R.id.tv2);
                time2 = itemView.findViewById(R.id.tv_time2);
                failed2 = itemView.findViewById(R.id.iv_failed2);
            }
        }

        //第三种消息类型，用户发送的图片消息布局
        class ThreeViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv3;
            private TextView time3;
            private IconFontTextView failed3;

            /**
             * iv3 shows the picture and opens the zoom screen; failed3 starts the length-based
             * resend.
             */
            public ThreeViewHolder(View itemView) {
                super(itemView);
                iv3 = itemView.findViewById(R.id.iv3);
                time3 = itemView.findViewById(R.id.tv_time3);
                failed3 = itemView.findViewById(R.id.iv_failed3);
            }
        }

        //第四种消息类型，客服发送的图片消息布局
        class FourViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv4;
            private TextView time4;
            private TextView name4;

            public FourViewHolder(View itemView) {
                super(itemView);
                iv4 = itemView.findViewById(R.id.iv4);
                time4 = itemView.findViewById(R.id.tv_time4);
                name4 = itemView.findViewById(R.id.tv_name4);
            }
        }

        //第五种消息类型，用户发送的视频消息布局
        class FiveViewHolder extends RecyclerView.ViewHolder {
            private TextView time5;
            private JzvdStd vp5;
            private IconFontTextView failed5;

            /**
             * vp5 is the player that onBindViewHolder sets up with the video URL and the poster
             * image.
             */
            public FiveViewHolder(View itemView) {
                super(itemView);
                time5 = itemView.findViewById(R.id.tv_time5);
                vp5 = itemView.findViewById(R.id.vp5);
                failed5 = itemView.findViewById(R.id.iv_failed5);
            }
        }

        //第六种消息类型，客服发送的视频消息布局
        class SixViewHolder extends RecyclerView.ViewHolder {
            private TextView time6;
            private JzvdStd vp6;
            private TextView name6;

            public SixViewHolder(View itemView) {
                super(itemView);
                time6 = itemView.findViewById(R.id.tv_time6);
                vp6 = itemView.findViewById(R.id.vp6);
                name6 = itemView.findViewById(R.id.tv_name6);
            }
        }
    }

    /*
    获取文件的格式
     */
    private static String getMimeType(String filePath) {
        // Takes the extension from the tail of the path, so "/DCIM/a.jpg" gives "jpg" and
        // "image/jpeg"; returns null when the extension has no known type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = null;
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * what codes 1, 2, 4, 5, 7, 9 and 14 match the type field of server frames, 0 is posted when a
     * frame carries a uid, and 10 opens the socket.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 发送登录的Json串
                case 0: {
                    // Login request: type 1, the uid wrapped as {"uid":...} and RSA-encrypted
                    // under publicKey, plus account, role, device, game, language and app-label
                    // fields, with missing account values sent as empty strings.
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        // The application's label resource, sent as game_name.
                        String gd = GMSDK.getActivity().getString(GMSDK.getActivity().getApplicationInfo().labelRes);
                        jsonObject.put("type", "1");
                        jsonObject2.put("uid", uid);
                        jsonObject.put("encrypt_str", encrypt(jsonObject2.toString(), publicKey));
                        if (Config.getInstance().getmUser() == null) {
                            jsonObject.put("gm_id", "");
                        } else {
                            jsonObject.put("gm_id", Config.getInstance().getmUser() == null ? "" : Config.getInstance().getmUser().getUid());
                        }
                        jsonObject.put("role_id", Config.getInstance().getRole_id() == null ? "" : Config.getInstance().getRole_id());
                        jsonObject.put("device_id", Config.getInstance().getAd());
                        jsonObject.put("game_id", Config.getInstance().getGameId());
                        jsonObject.put("username", Config.getInstance().getUser_name() == null ? "" : Config.getInstance().getUser_name());
                        jsonObject.put("lang_type", lang_type);
                        jsonObject.put("game_name", gd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If building failed part way, the fields put so far are still sent.
                    sendMsg(jsonObject.toString());
                    Log.d("OnlineCustomerActivity", "发送数据" + jsonObject.toString());
                    //5秒内未收到登录回应则重新打开页面
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // Watchdog: if no type 1 reply has set isReceive within 5 seconds
                                // and the screen is still open, a fresh copy of this activity
                                // starts with the same extras and this one finishes, so the whole
                                // connect and login sequence runs again.
                                Thread.sleep(5000);
                                if (!isReceive && !isFinishing()) {
                                    Intent intent = new Intent(LandOnlineCustomerActivity.this, LandOnlineCustomerActivity.class);
                                    intent.putExtras(getIntent());
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                }
                case 9: {
                    /*
                    断点续传
                    */
                    try {
                        // Continuation ack: data.len is how many bytes the server holds for the
                        // file named by data.json.md5. With a 2,500,000-byte file, len 1,000,000
                        // sends bytes 1,000,000 to 1,999,999, len 2,000,000 sends the last
                        // 500,000, and len 2,500,000 ends the upload.
                        JSONObject jsondata = new JSONObject((String) msg.obj);  //接收到的续传消息
                        int len = jsondata.getJSONObject("data").getInt("len");
                        String key = jsondata.getJSONObject("data").getJSONObject("json").getString("md5");
                        for (Map.Entry<String, byte[]> entry : map.entrySet()) {
                            if (entry.getKey().equals(key)) {
                                byte[] base64byte = entry.getValue();  //得到的文件字节数组
                                if (len == base64byte.length) {
                                    // Upload complete: the server's message_id joins the paging
                                    // cursor, the bytes leave map and each pending row of this
                                    // length gets the current time and status 0.
                                    messageId = Math.min(messageId, jsondata.getJSONObject("data").getInt("message_id"));
                                    Log.e("OnlineCustomerActivity", "文件已上传完毕");
                                    map.remove(key);
                                    for(OnlineCustomerBean bean : list){
                                        if(bean.getTime().equals(GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint11))&& (Integer.parseInt(bean.getData()) == base64byte.length)){  //更新时间,变为绿色的勾
                                            bean.setTime((System.currentTimeMillis() / 1000)+"");
                                            bean.setSendingStatus(0);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    // Returning at once also stops the loop over map right after
                                    // the entry was removed from it.
                                    return;
                                } else {
                                    try {
                                        // The header of this frame is the json object exactly as
                                        // the server sent it back.
                                        JSONObject json = jsondata.getJSONObject("data").getJSONObject("json");  //上传的图片md5/扩展名json结构体
                                        int unLength = json.toString().length();
                                        StringBuilder sbu = new StringBuilder();
                                        // Frame layout: the header's length as a decimal prefix,
                                        // then the header JSON, then the Base64 chunk. A
                                        // 57-character header gives "0057", a 5-character one
                                        // "0005" and a 250-character one "0250".
                                        if (unLength < 10) {
                                            sbu.append("000" + unLength);
                                        } else if (unLength > 10 && unLength < 100) {
                                            sbu.append("00" + unLength);
                                        } else if (unLength >= 100 && unLength < 1000) {
                                            sbu.append("0" + unLength);
                                        } else {
                                            sbu.append(unLength);
                                        }
                                        sbu.append(json.toString());
                                        //判断剩余长度是否大于1000000
                                        if (base64byte.length > 1000000 + len) {
                                            byte[] bytesTemp = new byte[1000000];
                                            System.arraycopy(base64byte, len, bytesTemp, 0, 1000000);
                                            // Base64.DEFAULT inserts line breaks into the encoded
                                            // chunk.
                                            sbu.append(Base64.encodeToString(bytesTemp, Base64.DEFAULT));
                                        } else {
                                            Log.e("OnlineCustomerActivity", "最后一段");
                                            byte[] bytesTemp = new byte[base64byte.length - len];
                                            System.arraycopy(base64byte, len, bytesTemp, 0, base64byte.length - len);  //最后一段数组
                                            sbu.append(Base64.encodeToString(bytesTemp, Base64.DEFAULT));
                                        }
                                        sendMsg(sbu.toString());
                                        Log.e("OnlineCustomerActivity", "发送消息" + sbu.toString());
                                    } catch (JSONException e) {
                                        Log.e("OnlineCustomerActivity1", e.getMessage());
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        Log.e("OnlineCustomerActivity2", e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("OnlineCustomerActivity", e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                }
                //socket链接
                case 10: {
                    try {
                        // The socket URL comes from ConfigManager; a malformed one makes
                        // URI.create throw, which the catch below logs.
                        String domainCS = ConfigManager.getInstance().getUrl_ws();
                        Log.i("OnlineCustomerActivity", "conect url:" + domainCS);
                        URI uri = URI.create(domainCS);
                        // Closes and drops connectClient so that only client is used from here on.
                        if (connectClient != null) {
                            if (connectClient.isOpen()) {
                                Log.d("OnlineCustomerActivity", "connectClient主动关闭");
                                connectClient.close();
                            }
                            connectClient = null;
                        }

                        // Callbacks run on the socket's own thread, so onMessage only reads status
                        // and type and hands the raw frame to mHandler for the main thread.
                        client = new GMWebSocketClient(uri) {
                            //接收服务端消息
                            @Override
                            public void onMessage(String string) {
                                Log.d("OnlineCustomerActivity", "收到消息" + string);
                                try {
                                    JSONObject jsonObject = new JSONObject(string);
                                    int status = jsonObject.getInt("status");
                                    if (status == 200) {
                                        // A uid field takes priority over type and triggers the
                                        // login request in case 0.
                                        if (jsonObject.has("uid")) {
                                            uid = jsonObject.getString("uid");
                                            Message message = new Message();
                                            message.what = 0;
                                            message.obj = string;
                                            mHandler.sendMessage(message);
                                        } else if (jsonObject.has("type")) {
                                            if (jsonObject.getString("type").equals("1")) { //登录
                                                Message message = new Message();
                                                message.what = 1;
                                                message.obj = string;
                                                mHandler.sendMessage(message);
                                                // refresh posts its request to the UI thread after
                                                // the case 1 message queued just above, so the
                                                // history request carries the token case 1 stores.
                                                isReceive = true;
                                                //发送刷新列表查看是否有客服的消息
                                                refresh();
                                            } else if (jsonObject.getString("type").equals("2")) { //客户的消息
                                                Message message = new Message();
                                                message.what = 2;
                                                message.obj = string;
                                                mHandler.sendMessage(message);
                                            } else if (jsonObject.getString("type").equals("4")) { //客服的消息
                                                Message message = new Message();
                                                message.what = 4;
                                                message.obj = string;
                                                mHandler.sendMessage(message);
                                            } else if (jsonObject.getString("type").equals("5")) { //聊天记录
                                                Message message = new Message();
                                                message.what = 5;
                                                message.obj = string;
                                                mHandler.sendMessage(message);
                                            } else if (jsonObject.getString("type").equals("7")) { //图片视频
                                                Message message = new Message();
                                                message.what = 7;
                                                message.obj = string;
                                                mHandler.sendMessage(message);
                                            } else if (jsonObject.getString("type").equals("9")) { //接收续传消息
                                                Message message = new Message();
                                                message.what = 9;
                                                message.obj = string;
                                                mHandler.sendMessage(message);
                                            } else if (jsonObject.getString("type").equals("14")) { //消息列表
                                                Message message = new Message();
                                                message.what = 14;
                                                message.obj = string;
                                                mHandler.sendMessage(message);
                                            }
                                        }
                                    } else {
                                        // Frames with any status other than 200 are only logged.
                                        Log.e("OnlineCustomerActivity", "连接失败，status= " + status);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            //关闭连接回调
                            @Override
                            public void onClose(int i, String s, boolean b) {
                                // Code 1000 is a normal closure and shows no toast; any other code
                                // toasts the login failure. Pending rows become failed, eventIdSet
                                // is replaced so late acknowledgements match nothing, and the
                                // heartbeat stops.
                                super.onClose(i, s, b);
                                Log.e("OnlineCustomerActivity", "onClose" + i);
                                if (i != 1000) {
                                    ToastUtil.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.login_failed));
                                }

                                for (OnlineCustomerBean bean : list) {
                                    if (bean.getSendingStatus() == 1) {
                                        bean.setSendingStatus(2);
                                        // notifyDataSetChanged has to run on the UI thread, hence
                                        // runOnUiThread from this socket callback.
                                        LandOnlineCustomerActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.e("OnlineCustomerActivity", "runOnUI");
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                                eventIdSet = new HashSet<>();
                                if (mTimer != null) {
                                    Log.e("OnlineCustomerActivity", "timer关闭");
                                    mTimer.cancel();
                                }
                            }

                            //连接异常回调
                            @Override
                            public void onError(Exception e) {
                                Log.e("OnlineCustomerActivity", "onError" + e);
                                // Stops the heartbeat so the timer does not keep firing against a
                                // failed connection.
                                if (mTimer != null) {
                                    Log.e("OnlineCustomerActivity", "timeronError关闭");
                                    mTimer.cancel();
                                }
                                super.onError(e);
                            }

                            //连接成功
                            @Override
                            public void onOpen(ServerHandshake handshakedata) {
                                Log.e("OnlineCustomerActivity", "onOpen");
                                // Heartbeat: an empty text frame one second after opening and
                                // every 5 seconds after that, skipped while the socket is not
                                // open.
                                mTimer = new Timer();
                                mTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (client != null && client.isOpen()) {
                                            client.send("");
                                        }

                                    }
                                }, 1000, 5000);
                                super.onOpen(handshakedata);
                            }
                        };
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // connect returns at once; onOpen and the other callbacks fire later on the
                    // client's thread.
                    client.connect();
                    break;
                }
                //聊天记录 5刷新成功
                case 5: {
                    try {
                        // History page: elements are walked from the last to the first and each is
                        // inserted at index 0, so the page keeps its array order and lands above
                        // rows already shown.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty page shows a toast, and the adapter is still reattached below.
                        if (jsonArray.length() == 0) {
                            ToastUtil.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint1));
                        }
                        for (int i = jsonArray.length() - 1; i >= 0; i--) {
                            JSONObject json_array = jsonArray.getJSONObject(i);
                            if (i == 0) {
                                // The id of element 0, which becomes the top row, is the cursor
                                // for the next pull-to-refresh.
                                messageId = json_array.getInt("message_id");
                            }
                            int type = json_array.getInt("type");
                            if (type == 1) {
                                String message = json_array.getString("message");
                                String timestamp = json_array.getString("timestamp");
                                // Fractional timestamps are cut to their first 10 characters, so
                                // "1234567890.5" becomes "1234567890" and changeTime can parse it.
                                if (timestamp.contains(".")) {
                                    timestamp = timestamp.substring(0, 10);
                                }
                                // send_author "2" marks the service side, shown on the left with
                                // the agent name; any other author is the user, on the right.
                                if (json_array.getString("send_author").equals("2")) {
                                    String name1;
                                    if (json_array.getString("service_name") == null) {
                                        name1 = "";
                                    } else {
                                        name1 = json_array.getString("service_name");
                                    }
                                    OnlineCustomerBean bean = new OnlineCustomerBean(message, MyAdapter.TYPE_TEXT_LEFT, timestamp, name1, "", "", 0);
                                    list.add(0, bean);
                                } else {
                                    OnlineCustomerBean bean = new OnlineCustomerBean(message, MyAdapter.TYPE_TEXT_RIGHT, timestamp, "", "", "", 0);
                                    list.add(0, bean);
                                }
                            } else if (type == 2) {
                                String timestamp = json_array.getString("timestamp");
                                if (timestamp.contains(".")) {
                                    timestamp = timestamp.substring(0, 10);
                                }
                                // Rewrites the stored path to host + "/" + the segments from
                                // "ticket-static" on, without a trailing slash:
                                // "/var/www/ticket-static/img/a.png" becomes host +
                                // "/ticket-static/img/a.png". With no such segment every split
                                // segment is appended from index 0.
                                String path = json_array.getString("file_path");
                                String[] path_cs = path.split("/");
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(ConfigManager.getInstance().getHost() + "/");
                                int i1 = 0;
                                for (int j = 0; j < path_cs.length; j++) {
                                    if (path_cs[j].equals("ticket-static")) {
                                        i1 = j;
                                        break;
                                    }
                                }
                                for (int j = i1; j < path_cs.length; j++) {
                                    stringBuilder.append(path_cs[j]).append("/");
                                }
                                path = (stringBuilder.toString()).substring(0, stringBuilder.length() - 1);
                                if (json_array.getString("send_author").equals("2")) {
                                    String name1 = "";
                                    if (json_array.getString("service_name") == null) {
                                        name1 = "";
                                    } else {
                                        name1 = json_array.getString("service_name");
                                    }
                                    OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_IMAGE_LEFT, timestamp, name1, path, "", 0);
                                    list.add(0, bean);
                                } else {
                                    // History rows are created with status 0, so their failed
                                    // icons stay hidden.
                                    OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_IMAGE_RIGHT, timestamp, "", path, "", 0);
                                    list.add(0, bean);
                                }
                            } else if (type == 3) {
                                String timestamp = json_array.getString("timestamp");
                                if (timestamp.contains(".")) {
                                    timestamp = timestamp.substring(0, 10);
                                }
                                String path = json_array.getString("file_path");
                                String[] path_ok = path.split("/");
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(ConfigManager.getInstance().getHost() + "/");
                                int i1 = 0;
                                for (int j = 0; j < path_ok.length; j++) {
                                    if (path_ok[j].equals("ticket-static")) {
                                        i1 = j;
                                        break;
                                    }
                                }
                                for (int j = i1; j < path_ok.length; j++) {
                                    stringBuilder.append(path_ok[j]).append("/");
                                }
                                path = (stringBuilder.toString()).substring(0, stringBuilder.length() - 1);
                                // The video's poster path goes through the same rewrite as the
                                // video path.
                                String first_image_path = json_array.getString("first_img");
                                String[] first_image_path_ST = first_image_path.split("/");
                                StringBuilder stringBuilder2 = new StringBuilder();
                                stringBuilder2.append(ConfigManager.getInstance().getHost() + "/");
                                int j = 0;
                                for (int h = 0; h < first_image_path_ST.length; h++) {
                                    if (first_image_path_ST[h].equals("ticket-static")) {
                                        j = h;
                                        break;
                                    }
                                }
                                for (int h = j; h < first_image_path_ST.length; h++) {
                                    stringBuilder2.append(first_image_path_ST[h]).append("/");
                                }
                                first_image_path = (stringBuilder2.toString()).substring(0, stringBuilder2.length() - 1);
                                if (json_array.getString("send_author").equals("2")) {
                                    String name1 = "";
                                    if (json_array.getString("service_name") == null) {
                                        name1 = "";
                                    } else {
                                        name1 = json_array.getString("service_name");
                                    }
                                    OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_VIDEO_LEFT, timestamp, name1, path, first_image_path, 0);
                                    list.add(0, bean);
                                } else {
                                    OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_VIDEO_RIGHT, timestamp, "", path, first_image_path, 0);
                                    list.add(0, bean);
                                }
                            }
                        }
                        // Each page reattaches the adapter and installs a new vertical
                        // LinearLayoutManager before the list is shown.
                        adapter.setData(list);
                        rv.setAdapter(adapter);
                        rv.scrollToPosition(adapter.getItemCount() - 1);
                        LinearLayoutManager llManager = new LinearLayoutManager(GMSDK.getActivity(), LinearLayoutManager.VERTICAL, false);
                        rv.setLayoutManager(llManager);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 1: {
                    try {
                        // Only the first login reply is used; later ones return here before the
                        // token is read.
                        if (isShowing) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        token = jsonObject.getJSONObject("data").getString("token");
                        String welcome_str = jsonObject.getJSONObject("data").getString("welcome_str");
                        Log.d("OnlineCustomerActivity", "welcome_str=" + welcome_str);
                        // The welcome row has an empty time, so changeTime shows no time for it.
                        OnlineCustomerBean first_data = new OnlineCustomerBean(welcome_str, MyAdapter.TYPE_TEXT_LEFT, "", "", "", "", 0);
                        list.add(first_data);
                        adapter.setData(list);
                        rv.setAdapter(adapter);
                        LinearLayoutManager llManager = new LinearLayoutManager(GMSDK.getActivity(), LinearLayoutManager.VERTICAL, false);
                        rv.setLayoutManager(llManager);

                        isShowing = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                //用户的消息
                case 2: {
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // Ack for a user text: event_id echoes the send second; when it is still
                        // in eventIdSet, each row whose time equals it gets status 0 and the
                        // current time, and the id leaves the set.
                        int message_id = jsonObject.getJSONObject("data").getInt("message_id");
                        String event_id = jsonObject.getString("event_id");
                        for (String i : eventIdSet) { //遍历发的消息集合，判断收到的消息是否为发送成功的eventid
                            if (i.equals(event_id)) { //判断是否是自己发送的id，是的话删除
                                for (OnlineCustomerBean bean : list) {
                                    if (bean.getTime().equals(event_id)) { //更新发送状态和时间
                                        bean.setSendingStatus(0);
                                        bean.setTime((System.currentTimeMillis() / 1000) + "");
                                        adapter.notifyDataSetChanged();
                                        rv.scrollToPosition(adapter.getItemCount() - 1);
                                        eventIdSet.remove(event_id); //移除保存的eventId
                                        Log.d("OnlineCustomerActivity", "eventIdSet.size=" + eventIdSet.size());
                                    }
                                }
                                // Leaves the loop over eventIdSet right after the removal made
                                // inside it.
                                break;
                            }
                        }
                        // Every acknowledgement's message_id can lower the paging cursor.
                        messageId = Math.min(message_id, messageId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                //客服的消息
                case 4: {
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // Live service message: type 1 is text, 2 an image and 3 a video, each
                        // appended at the bottom with status 0; other types add nothing.
                        int type = jsonObject.getJSONObject("data").getInt("type");
                        String name;
                        if (jsonObject.getJSONObject("data").getString("service_name") == null) {
                            name = "";
                        } else {
                            name = jsonObject.getJSONObject("data").getString("service_name");
                        }
                        String message = jsonObject.getJSONObject("data").getString("msg");
                        String time = jsonObject.getJSONObject("data").getString("timestamp");
                        //类型2、3的msg为文件路径，需拼接成完整地址
                        if (type == 1) {
                            OnlineCustomerBean bean = new OnlineCustomerBean(message, MyAdapter.TYPE_TEXT_LEFT, time, name, "", "", 0);
                            list.add(bean);
                        } else if (type == 2) {
                            // For images and videos msg holds a server path, rewritten to a host
                            // URL like history paths.
                            String file_path = jsonObject.getJSONObject("data").getString("msg");
                            String[] path_ok = file_path.split("/");
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(ConfigManager.getInstance().getHost() + "/");
                            int j = 0;
                            for (int h = 0; h < path_ok.length; h++) {
                                if (path_ok[h].equals("ticket-static")) {
                                    j = h;
                                    break;
                                }
                            }
                            for (int h = j; h < path_ok.length; h++) {
                                stringBuilder.append(path_ok[h]).append("/");
                            }
                            file_path = (stringBuilder.toString()).substring(0, stringBuilder.length() - 1);
                            OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_IMAGE_LEFT, time, name, file_path, "", 0);
                            list.add(bean);
                        } else if (type == 3) {
                            String file_path = jsonObject.getJSONObject("data").getString("msg");
                            String[] path_ok = file_path.split("/");
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(ConfigManager.getInstance().getHost() + "/");
                            int j = 0;
                            for (int h = 0; h < path_ok.length; h++) {
                                if (path_ok[h].equals("ticket-static")) {
                                    j = h;
                                    break;
                                }
                            }
                            for (int h = j; h < path_ok.length; h++) {
                                stringBuilder.append(path_ok[h]).append("/");
                            }
                            file_path = (stringBuilder.toString()).substring(0, stringBuilder.length() - 1);

                            String first_image_path = jsonObject.getJSONObject("data").getString("first_img");
                            String[] first_image_path_ST = first_image_path.split("/");
                            StringBuilder stringBuilder2 = new StringBuilder();
                            stringBuilder2.append(ConfigManager.getInstance().getHost() + "/");
                            int j2 = 0;
                            for (int h = 0; h < first_image_path_ST.length; h++) {
                                if (first_image_path_ST[h].equals("ticket-static")) {
                                    j2 = h;
                                    break;
                                }
                            }
                            for (int h = j2; h < first_image_path_ST.length; h++) {
                                stringBuilder2.append(first_image_path_ST[h]).append("/");
                            }
                            first_image_path = (stringBuilder2.toString()).substring(0, stringBuilder2.length() - 1);
                            OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_VIDEO_LEFT, time, name, file_path, first_image_path, 0);
                            list.add(bean);
                        }
                        // The scroll runs before the notify, so it targets the row count the
                        // adapter reported until now.
                        rv.scrollToPosition(adapter.getItemCount() - 1);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                //收到的消息列表
                case 14: {
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // An empty data array returns without touching the list.
                        if (jsonObject.getJSONArray("data") == null || jsonObject.getJSONArray("data").length() == 0) {
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Message list: unlike case 5, rows are appended in array order,
                        // timestamps are used as given, and each row's message_id can lower the
                        // cursor.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_array = jsonArray.getJSONObject(i);
                            int type = json_array.getInt("type");
                            messageId = Math.min(messageId, json_array.getInt("message_id"));
                            if (type == 1) {
                                String message = json_array.getString("msg");
                                String timestamp = json_array.getString("timestamp");
                                if (json_array.getString("send_author").equals("2")) {
                                    String name1;
                                    if (json_array.getString("service_name") == null) {
                                        name1 = "";
                                    } else {
                                        name1 = json_array.getString("service_name");
                                    }
                                    OnlineCustomerBean bean = new OnlineCustomerBean(message, MyAdapter.TYPE_TEXT_LEFT, timestamp, name1, "", "", 0);
                                    list.add(bean);
                                } else {
                                    OnlineCustomerBean bean = new OnlineCustomerBean(message, MyAdapter.TYPE_TEXT_RIGHT, timestamp, "", "", "", 0);
                                    list.add(bean);
                                }
                            } else if (type == 2) {
                                String timestamp = json_array.getString("timestamp");
                                String path = json_array.getString("file_path");
                                String[] path_cs = path.split("/");
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(ConfigManager.getInstance().getHost() + "/");
                                int i1 = 0;
                                for (int j = 0; j < path_cs.length; j++) {
                                    if (path_cs[j].equals("ticket-static")) {
                                        i1 = j;
                                        break;
                                    }
                                }
                                for (int j = i1; j < path_cs.length; j++) {
                                    stringBuilder.append(path_cs[j]).append("/");
                                }
                                path = (stringBuilder.toString()).substring(0, stringBuilder.length() - 1);
                                if (json_array.getString("send_author").equals("2")) {
                                    String name1;
                                    if (json_array.getString("service_name") == null) {
                                        name1 = "";
                                    } else {
                                        name1 = json_array.getString("service_name");
                                    }
                                    OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_IMAGE_LEFT, timestamp, name1, path, "", 0);
                                    list.add(bean);
                                } else {
                                    OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_IMAGE_RIGHT, timestamp, "", path, "", 0);
                                    list.add(bean);
                                }
                            } else if (type == 3) {
                                String timestamp = json_array.getString("timestamp");
                                String path = json_array.getString("file_path");
                                String[] path_ok = path.split("/");
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(ConfigManager.getInstance().getHost() + "/");
                                int i1 = 0;
                                for (int j = 0; j < path_ok.length; j++) {
                                    if (path_ok[j].equals("ticket-static")) {
                                        i1 = j;
                                        break;
                                    }
                                }
                                for (int j = i1; j < path_ok.length; j++) {
                                    stringBuilder.append(path_ok[j]).append("/");
                                }
                                path = (stringBuilder.toString()).substring(0, stringBuilder.length() - 1);
                                String first_image_path = json_array.getString("first_img");
                                String[] first_image_path_ST = first_image_path.split("/");
                                StringBuilder stringBuilder2 = new StringBuilder();
                                stringBuilder2.append(ConfigManager.getInstance().getHost() + "/");
                                int j = 0;
                                for (int h = 0; h < first_image_path_ST.length; h++) {
                                    if (first_image_path_ST[h].equals("ticket-static")) {
                                        j = h;
                                        break;
                                    }
                                }
                                for (int h = j; h < first_image_path_ST.length; h++) {
                                    stringBuilder2.append(first_image_path_ST[h]).append("/");
                                }
                                first_image_path = (stringBuilder2.toString()).substring(0, stringBuilder2.length() - 1);
                                if (json_array.getString("send_author").equals("2")) {
                                    String name1;
                                    if (json_array.getString("service_name") == null) {
                                        name1 = "";
                                    } else {
                                        name1 = json_array.getString("service_name");
                                    }
                                    OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_VIDEO_LEFT, timestamp, name1, path, first_image_path, 0);
                                    list.add(bean);
                                } else {
                                    OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_VIDEO_RIGHT, timestamp, "", path, first_image_path, 0);
                                    list.add(bean);
                                }
                            }
                        }
                        adapter.setData(list);
                        rv.setAdapter(adapter);
                        LinearLayoutManager llManager = new LinearLayoutManager(GMSDK.getActivity(), LinearLayoutManager.VERTICAL, false);
                        rv.setLayoutManager(llManager);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case 7:
                    //发送图片视频的服务端回调
                    try {
                        // Reply to a type 7 announcement: data.msg is the map key and data.len the
                        // number of bytes the server already holds for it.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        int message_id = jsonObject.getJSONObject("data").getInt("message_id");
                        String msg_md5 = jsonObject.getJSONObject("data").getString("msg"); //图片的md5
                        StringBuilder sb = new StringBuilder();
                        JSONObject json;
                        for (Map.Entry<String, byte[]> entry : map.entrySet()) {
                            if (entry.getKey().equals(msg_md5)) {  //如果map集合中包含该文件，即原来存在的文件
                                byte[] base64byte = entry.getValue();  //得到的文件字节数组
                                String base64String;
                                // Lengths differ, so bytes remain; the header built below carries
                                // the md5 key, type "1", the server's message_id and the total
                                // length.
                                if (base64byte.length != jsonObject.getJSONObject("data").getInt("len")) { //长度不相等的情况，数据没传完全
                                    //防止内存不足
                                    try {
                                        // The whole file is Base64-encoded first; running out of
                                        // memory drops the upload from map and shows the too-large
                                        // toast.
                                        base64String = Base64.encodeToString(base64byte, Base64.DEFAULT); //BASE64编码处理
                                    } catch (OutOfMemoryError e) {
                                        ToastUtil.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint9));
                                        map.remove(entry.getKey());
                                        e.printStackTrace();
                                        break;
                                    }
                                    json = new JSONObject();
                                    json.put("md5", msg_md5);
                                    json.put("type", "1");  //如果为图片或者视频传递的type都是1
                                    json.put("message_id", message_id);
                                    json.put("len", base64byte.length);
                                    Log.e("OnlineCustomerActivity", "json=" + json.toString());
                                    int unLength = json.toString().length();
                                    if (unLength < 10) {
                                        sb.append("000" + unLength);
                                    } else if (unLength > 10 && unLength < 100) {
                                        sb.append("00" + unLength);
                                    } else if (unLength >= 100 && unLength < 1000) {
                                        sb.append("0" + unLength);
                                    } else {
                                        sb.append(unLength);
                                    }
                                    sb.append(json.toString());
                                    //判断一下长度是否大于1000000
                                    if (base64byte.length > 1000000) {
                                        Log.e("OnlineCustomerActivity", "uploadByte.length > 1000000");
                                        Log.e("OnlineCustomerActivity", "base64str.length=" + base64String.length());
                                        if (jsonObject.getJSONObject("data").getInt("len") == 0) {
                                            Log.e("OnlineCustomerActivity", "新文件上传");
                                            byte[] bytesTemp = new byte[1000000];
                                            System.arraycopy(base64byte, 0, bytesTemp, 0, 1000000);
                                            sb.append(Base64.encodeToString(bytesTemp, Base64.DEFAULT));
                                            sendMsg(sb.toString());
                                            return;
                                        } else {
                                            // Resuming from a non-zero len: send the next million
                                            // bytes or the remainder, so 2,300,000 bytes with len
                                            // 2,000,000 sends the final 300,000.
                                            if ((base64byte.length - jsonObject.getJSONObject("data").getInt("len")) > 1000000) {
                                                Log.e("OnlineCustomerActivity", "断点续传剩余长度 > 1000000");
                                                byte[] bytesTemp = new byte[1000000];
                                                System.arraycopy(base64byte, jsonObject.getJSONObject("data").getInt("len"), bytesTemp, 0, 1000000);
                                                sb.append(Base64.encodeToString(bytesTemp, Base64.DEFAULT));
                                            } else {
                                                byte[] bytesTemp = new byte[base64byte.length - jsonObject.getJSONObject("data").getInt("len")];
                                                System.arraycopy(base64byte, jsonObject.getJSONObject("data").getInt("len"), bytesTemp, 0, base64byte.length - jsonObject.getJSONObject("data").getInt("len"));
                                                sb.append(Base64.encodeToString(bytesTemp, Base64.DEFAULT));
                                            }
                                        }
                                    } else {
                                        sb.append(base64String);
                                    }
                                    sendMsg(sb.toString());
                                } else {//服务端已有该文件的缓存，证明上次发送成功了，去除掉该文件即可
                                    // The server already holds every byte: mark each pending row
                                    // of this length as sent, lower the cursor and drop the map
                                    // entry.
                                    for (OnlineCustomerBean bean : list) {
                                        if (bean.getTime().equals(GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint11)) && (Integer.parseInt(bean.getData()) == base64byte.length)) {  //更新时间
                                            bean.setTime((System.currentTimeMillis() / 1000) + "");
                                            bean.setSendingStatus(0);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    Log.e("OnlineCustomerActivity", "该消息服务端已有缓存");
                                    messageId = Math.min(messageId, message_id);
                                    map.remove(entry.getKey());
                                    // Leaves the loop over map right after the entry was removed
                                    // from it.
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
