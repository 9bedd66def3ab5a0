/*
 * Runs a customer-service chat screen over a WebSocket and shows the messages in a RecyclerView.
 * onCreate connects on a background thread. Each status-200 frame from the server is turned, by
 * its "uid" or "type" field, into Handler message 1, 2, 4 or 5, and MyHandler handles these on the
 * thread that created it. The server first sends a uid, which is answered with a registration
 * frame. It then sends a type "1" frame carrying the token, which is stored and used to request
 * chat history (type "5"). Typed text and picked images are sent with that token, and every
 * message received, loaded or sent is appended to one shared list that MyAdapter renders in three
 * row layouts.
 */
package com.global.sdk.landui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.model.OnlineCustomerBean;
import com.global.sdk.network.GMWebSocketClient;
import com.global.sdk.ui.BaseFragment;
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
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class LandOnlineCustomerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Heartbeat timer, created in onOpen; it is cancelled by the back button, by onBackPressed and
     * by onDestroy.
     */
    private Timer mTimer = null;
    private RelativeLayout back_RL;
    private RecyclerView rv;
    private RelativeLayout send_RL;
    private ImageView album_IV;
    private EditText message_ET;
    /**
     * Assigned on the connect thread started in onCreate, so it can still be null when a click
     * arrives; senders check it for null and isOpen first.
     */
    GMWebSocketClient client;
    /**
     * Taken from the server's status-200 frame that has a "uid" key and echoed back in the
     * registration frame built by MyHandler case 1.
     */
    private String uid;
    /**
     * Set by MyHandler case 2; until that frame arrives it is null and goes into outgoing chat
     * frames as such.
     */
    private String token;

    /**
     * The one message list shared by every path that adds rows; the adapter holds this same
     * reference, and all additions happen on the UI thread.
     */
    private ArrayList<OnlineCustomerBean> list;
    private MyAdapter adapter;

    /**
     * Creates the list and adapter, then opens the socket; no view exists yet, so incoming frames
     * are only forwarded to mHandler as raw text.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        list = new ArrayList<>();
        adapter = new MyAdapter(GMSDK.getActivity());


        // Created with the no-argument constructor on the thread running onCreate, so
        // handleMessage runs on that looper and may touch views, while the socket callbacks below
        // run on the socket library's threads and only post the frame text here.
        MyHandler mHandler = new MyHandler();

        // connectBlocking waits for the handshake, so it runs on its own thread to keep the UI
        // thread free.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URI uri = URI.create(ConfigManager.getInstance().getUrl_ws());

                client = new GMWebSocketClient(uri) {
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        Log.e("测试", "onOpen");

                        //心跳检测
                        mTimer = new Timer();
                        // The first heartbeat fires 10 s after opening and then every 30 s on the
                        // Timer's thread; an empty text frame is sent only while the socket
                        // reports open.
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (client != null && client.isOpen()) {
                                    Log.d("测试", "心跳");
                                    client.send("");
                                }
                            }
                        }, 10000, 30000);
                        super.onOpen(handshakedata);
                    }

                    @Override
                    public void onMessage(String message) {
                        Log.d("测试", "收到消息" + message);
                        try {
                            JSONObject jsonObj1 = new JSONObject(message);
                            // A frame without a numeric "status" throws JSONException, which the
                            // catch below logs, and the frame is dropped.
                            int status = jsonObj1.getInt("status");

                            if (status == 200) {
                                //status 的值为 200 表示连接成功
                                if (jsonObj1.has("uid")) {
                                    uid = jsonObj1.getString("uid");
                                    Message m = new Message();
                                    m.what = 1;
                                    m.obj = message;
                                    mHandler.sendMessage(m);

                                }
                                //判断message中是否存在某个key
                                else if (jsonObj1.has("type")) {
                                    // Types are compared as strings. Type "1" is mapped to what 2
                                    // because what 1 already means the uid greeting, and types
                                    // other than "1", "4" and "5" are ignored.
                                    if (jsonObj1.getString("type").equals("1")) {
                                        //收到in_queue消息
                                        Message m = new Message();
                                        m.what = 2;
                                        m.obj = message;
                                        mHandler.sendMessage(m);
                                    } else if (jsonObj1.getString("type").equals("4")) {
                                        //message消息
                                        Message m = new Message();
                                        m.what = 4;
                                        m.obj = message;
                                        mHandler.sendMessage(m);
                                    } else if (jsonObj1.getString("type").equals("5")) {
                                        //chatHistory消息
                                        Message m = new Message();
                                        m.what = 5;
                                        m.obj = message;
                                        mHandler.sendMessage(m);
                                    }
                                }
                            } else {
                                Log.e("测试", "连接失败，status= " + status);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        Log.e("测试", "onError" + ex);
                        super.onError(ex);
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        super.onClose(code, reason, remote);
                        Log.e("测试", "onClose" + code);
                    }
                };
                try {
                    // An interrupted connect is only logged; client stays assigned but not open,
                    // so later sends are skipped by their isOpen checks.
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_online_customer, null, false);
        send_RL = view.findViewById(R.id.online_send_bt_rl);
        message_ET = view.findViewById(R.id.online_send_message_et);
        rv = view.findViewById(R.id.rv);
        back_RL = view.findViewById(R.id.gm_online_back);
        album_IV = view.findViewById(R.id.online_costumer_album_iv);


        // The fragment itself is the listener for all three views, and onClick tells them apart by
        // view id.
        send_RL.setOnClickListener(this);
        back_RL.setOnClickListener(this);
        album_IV.setOnClickListener(this);

        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops the heartbeat and closes the socket; the back paths only cancel the timer, so the
        // socket stays open until this runs.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (client != null) {
            client.close();
        }
    }

    /**
     * The send branch reads the text on the UI thread, sends it from a new thread so no network
     * call runs on the main thread, and adds the local bubble right away.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == send_RL.getId()) {

            String data = message_ET.getText().toString();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // When the socket is not open nothing is sent, yet the field is still cleared
                    // and the bubble still shown.
                    if (client != null && client.isOpen()) {

                        JSONObject messageObj = new JSONObject();
                        JSONObject msgObj = new JSONObject();
                        try {
                            Locale locale = null;
                            // LocaleList exists from API 24 and its first entry is the user's top
                            // preferred language; lang_type carries only the language code, such
                            // as "en".
                            if (Build.VERSION.SDK_INT >= 24) {
                                locale = LocaleList.getDefault().get(0);
                            } else {
                                locale = Locale.getDefault();
                            }
                            // An outer frame of type "2" wraps an inner message of type "1" (text)
                            // whose timestamp is in seconds, e.g. 1700000000 rather than
                            // milliseconds.
                            messageObj.put("type", "2");
                            messageObj.put("token", token);
                            messageObj.put("lang_type", locale.getLanguage());


                            msgObj.put("type", "1");//消息类型 1 --文本 2--图片
                            msgObj.put("msg", data);
                            msgObj.put("timestamp", System.currentTimeMillis() / 1000);
                            messageObj.put("message", msgObj);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        client.send(messageObj.toString());
                        Log.e("测试", "发送消息" + messageObj.toString());

                    }
                    // The EditText may only be changed on the UI thread, so the clear is posted to
                    // the view instead of done on this worker thread.
                    message_ET.post(new Runnable() {
                        @Override
                        public void run() {
                            message_ET.setText("");
                        }
                    });


                }
            }).start();
            // Local echo: a right-hand text row stamped with the current time in seconds,
            // formatted by changeTime to HH:mm, e.g. "14:05". Setting the adapter again forces a
            // full rebind.
            OnlineCustomerBean bean = new OnlineCustomerBean(data, MyAdapter.TYPE_TEXT_RIGHT, changeTime((System.currentTimeMillis() / 1000) + ""), "","");
            list.add(bean);
            adapter.setData(list);
            rv.setAdapter(adapter);

        } else if (v.getId() == back_RL.getId()) {
            // dofinish comes from BaseFragment; only the heartbeat is stopped here.
            dofinish();
            if (mTimer != null) {
                mTimer.cancel();
                Log.d("测试", "mTimer中止");
            }
        } else if (v.getId() == album_IV.getId()) {
            requestPermission();
        }
    }

    //获取权限

    private void requestPermission() {
        // Request code 1 is matched in onRequestPermissionsResult. Once permission is held, the
        // gallery is opened with request code 100, which onActivityResult matches.
        if (ContextCompat.checkSelfPermission(GMSDK.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            //申请的权限已经被授予
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // grantResults may be empty when the request is interrupted, so the length is checked
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户已授权，授权成功
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 100);
            } else {
                //用户未授予该权限
                ToastUtil.toast(GMSDK.getActivity(), "请允许权限，否则无法发送图片");
                return;
            }
        }
    }

    @Override
    protected void onBackPressed() {
        dofinish();
        if (mTimer != null) {
            mTimer.cancel();
            Log.d("测试", "mTimer中止");
        }

    }

    //时间戳转时间
    private String changeTime(String timestamp) {
        // Turns a decimal string of seconds into local HH:mm time in the device time zone. The
        // text must be digits within int range, or parseInt throws NumberFormatException. The
        // multiply uses 1000L so it is done in long, e.g. "1700000000" becomes 1700000000000 ms.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        int a = Integer.parseInt(timestamp);
        return formatter.format(new Date(a * 1000L));

    }


    /**
     * Row type comes from each bean's getNumber, so every bean must be built with one of the three
     * constants below; each constant selects one layout and one holder class.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private Context context;
        /**
         * 1 is a received text row with agent name, 2 is a sent text row and 3 is a sent image
         * row.
         */
        private static final int TYPE_TEXT_LEFT = 1;
        private static final int TYPE_TEXT_RIGHT = 2;
        private static final int TYPE_IMAGE_RIGHT = 3;
        private ArrayList<OnlineCustomerBean> data;

        public MyAdapter(Context context) {
            this.context = context;

        }

        public void setData(ArrayList<OnlineCustomerBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return data.get(position).getNumber();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_TEXT_LEFT:
                    View view = LayoutInflater.from(context).inflate(R.layout.gm_online_customer_view_left, parent, false);
                    holder = new OneViewHolder(view);
                    break;
                case TYPE_TEXT_RIGHT:
                    View view2 = LayoutInflater.from(context).inflate(R.layout.gm_online_customer_view_right, parent, false);
                    holder = new TwoViewHolder(view2);
                    break;
                case TYPE_IMAGE_RIGHT:
                    View view3 = LayoutInflater.from(context).inflate(R.layout.gm_online_customer_view_right_image, parent, false);
                    holder = new ThreeViewHolder(view3);
                    break;
                default:
                    break;
            }

            return holder;

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The type is worked out again from the position, so each cast matches the holder that
            // onCreateViewHolder made for that same type.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_TEXT_LEFT:
                    OneViewHolder vh = (OneViewHolder) holder;
                    vh.tv1.setText(data.get(position).getData());
                    vh.name1.setText(data.get(position).getName());
                    vh.time1.setText(data.get(position).getTime());
                    break;
                case TYPE_TEXT_RIGHT:
                    TwoViewHolder vh2 = (TwoViewHolder) holder;

                    vh2.tv2.setText(data.get(position).getData());
                    vh2.time2.setText(data.get(position).getTime());
                    break;
                case TYPE_IMAGE_RIGHT:
                    ThreeViewHolder vh3 = (ThreeViewHolder) holder;


                    // The bean's url holds a local file path (set in onActivityResult), and that
                    // file is decoded again on every bind.
                    vh3.iv3.setImageBitmap(BitmapFactory.decodeFile(data.get(position).getUrl()));
                    vh3.time3.setText(data.get(position).getTime());

                    vh3.iv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("测试", "点击图片");
                        }
                    });


                    break;
                default:
                    break;
            }


        }

        @Override
        public int getItemCount() {
            // Returns 0 until setData has supplied a list, so the RecyclerView can ask before any
            // data exists.
            return data != null && data.size() > 0 ? data.size() : 0;
        }

        /**
         * Looks up its views once, when the holder is created, so binding only sets text.
         */
        class OneViewHolder extends RecyclerView.ViewHolder {
            private TextView tv1;
            private TextView name1;
            private TextView time1;


            public OneViewHolder(@NonNull View itemView) {
                super(itemView);
                tv1 = itemView.findViewById(R.id.tv);
                name1 = itemView.findViewById(R.id.tv_name);
                time1 = itemView.findViewById(R.id.tv_time);


            }
        }

        class TwoViewHolder extends RecyclerView.ViewHolder {
            private TextView tv2;
            private TextView time2;

            public TwoViewHolder(@NonNull View itemView) {
                super(itemView);
                tv2 = itemView.findViewById(R.id.tv2);
                time2 = itemView.findViewById(R.id.tv_time2);

            }

        }

        class ThreeViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv3;
            private TextView time3;

            public ThreeViewHolder(@NonNull View itemView) {
                super(itemView);
                iv3 = itemView.findViewById(R.id.iv3);
                time3 = itemView.findViewById(R.id.tv_time3);

            }

        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            Uri img_uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = GMSDK.getActivity().getContentResolver().query(img_uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            // The image row is added before any send is tried, so it appears even when the socket
            // is closed.
            OnlineCustomerBean bean = new OnlineCustomerBean("", MyAdapter.TYPE_IMAGE_RIGHT, changeTime((System.currentTimeMillis() / 1000) + ""), "", picturePath);
            list.add(bean);
            adapter.setData(list);
            rv.setAdapter(adapter);
            Log.d("测试", "img_uri" + picturePath);

            File file = new File(picturePath);

            if (client != null && client.isOpen()) {

                // Two frames go out: first a chat frame whose msg is the file's MD5 hex plus
                // ".jpg", then a binary-style frame carrying the file itself.
                JSONObject messageObj = new JSONObject();
                JSONObject msgObj = new JSONObject();
                try {

                    Locale locale = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        locale = LocaleList.getDefault().get(0);
                    } else {
                        locale = Locale.getDefault();
                    }
                    messageObj.put("type", "2");
                    messageObj.put("token", token);
                    messageObj.put("lang_type", locale.getLanguage());

                    msgObj.put("type", "2");//消息类型 1 --文本 2--图片
                    msgObj.put("msg", getFileMD5(file) + ".jpg");
                    msgObj.put("timestamp", System.currentTimeMillis() / 1000);
                    messageObj.put("message", msgObj);


                    Log.e("测试", "发送消息" + messageObj.toString());
                    client.send(messageObj.toString());


                    StringBuilder sb = new StringBuilder();

                    JSONObject fileHeader = new JSONObject();
                    // The MD5 is computed again by reading the whole file a second time, which
                    // gives the same name as the chat frame above; len is the file size in bytes
                    // from File.length.
                    fileHeader.put("md5", getFileMD5(file) + ".jpg");
                    fileHeader.put("type", "image/jpg");
                    String fileContent = readFile(file);
                    fileHeader.put("len", file.length());
                    Log.e("测试", "json=" + fileHeader.toString());


                    //4位长度头 + json头 + 文件内容
                    int length = fileHeader.toString().length();
                    if (length < 10) {
                        sb.append("000" + length);
                    } else if (length > 10 && length < 100) {
                        sb.append("00" + length);
                    } else if (length >= 100 && length < 1000) {
                        sb.append("0" + length);
                    } else {
                        sb.append(length);
                    }

                    sb.append(fileHeader.toString());

                    sb.append(fileContent);

                    Log.e("测试", "sb=" + sb.toString());

                    client.send(sb.toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        }
    }


    //将picturePath变成文件，再变成字符串
    public static String readFile(File file) {
        // Reads the file in 512-byte chunks and turns each chunk into a String with the platform
        // default charset before appending it. A missing file or a read error is logged and yields
        // whatever was read, which is "" if nothing was.
        String content = "";
        FileInputStream fis = null;
        byte[] buf;
        int n;

        StringBuilder sb = new StringBuilder();
        try {
            fis = new FileInputStream(file);
            buf = new byte[512];
            while ((n = fis.read(buf)) != -1) {
                sb.append(new String(buf, 0, n));
                buf = new byte[512];
            }
            //一定要记得关闭流
            fis.close();

        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        } finally {
            // The finally block closes the stream again whether or not the try block already
            // closed it or failed part way.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.d("TestFile", e.getMessage());
                }
            }
        }
        content = sb.toString();
        return content;
    }


    /**
     * 按质量压缩
     *
     * @param bitmap
     * @return
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        //质量压缩方法，这里60表示压缩40%，把压缩后的数据存放到baos中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 60 of 100; the JPEG bytes are decoded straight back into a new Bitmap held in
        // memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);
        // The input bitmap is recycled, so callers must not use the bitmap they passed in after
        // this returns; nulling the parameter only clears the local copy of the reference.
        if (!bitmap.isRecycled()) { // 回收图片所占的内存
            bitmap.recycle();
            bitmap = null;
        }
        return newBitmap;
    }

    /**
     * 将imgPath变成Bitmap
     *
     * @param imgPath
     * @return
     */
    private Bitmap imgToBitmap(String imgPath) {
        // Decodes the image at imgPath through a file stream; a missing file is swallowed by the
        // empty catch, leaving fis null.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imgPath);
        } catch (FileNotFoundException e) {
        }
        bitmap = BitmapFactory.decodeStream(fis);
        return bitmap;
    }

    /**
     * 将Bitmap对象转化为JPEG字节数组
     *
     * @param bitmap
     * @return byte[]
     */
    private byte[] bitmapToString(Bitmap bitmap) {
        // Encodes the bitmap as JPEG at quality 100 and returns the raw bytes, not text.
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        //读取图片到ByteArrayOutputStream，这里100表示不压缩
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
        // 转换成byte[]数组
        return outputstream.toByteArray();
    }


    /**
     * 计算文件的 MD5 值
     *
     * @param file 要进行MD5校验的文件
     */
    public static String getFileMD5(File file) {
        // Returns null for anything that is not a regular file, and also when any exception is
        // thrown while hashing.
        if (!file.isFile()) {

            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        String md5str = " ";
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // BigInteger with signum 1 treats the digest as positive. Its hex has no leading
            // zeros, so a digest starting with a zero nibble gives 31 characters rather than 32.
            md5str = new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return md5str;
    }


    //处理服务器消息
    private class MyHandler extends Handler {
        /**
         * Runs on the looper of the thread that built the handler. what 1 registers the user, 2
         * stores the token and asks for history, 4 adds one agent message and 5 loads history.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    JSONObject messageObj = new JSONObject();
                    try {
                        // Registration frame: uid is the one the server just sent, and null
                        // account fields become "". org.json drops a key whose value is null, so
                        // device_id or game_id would then be absent.
                        messageObj.put("type", "1");
                        messageObj.put("uid", uid);
                        messageObj.put("gm_id", Config.getInstance().getmUser().getUid() == null ? "" : Config.getInstance().getmUser().getUid());
                        messageObj.put("role_id", Config.getInstance().getRole_id() == null ? "" : Config.getInstance().getRole_id());
                        messageObj.put("device_id", Config.getInstance().getAd());
                        messageObj.put("game_id", Config.getInstance().getGameId());
                        messageObj.put("username", Config.getInstance().getUser_name() == null ? "" : Config.getInstance().getUser_name());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    client.send(messageObj.toString());
                    Log.d("测试", "发送数据" + messageObj.toString());
                    break;

                case 2:
                    try {
                        JSONObject json_re_2 = new JSONObject((String) msg.obj);

                        JSONObject data_re = json_re_2.getJSONObject("data");
                        // The token sits inside the frame's "data" object; a frame without it
                        // throws, and history is then not requested.
                        token = data_re.getString("token");
                        Log.d("测试", "收到token");


                        JSONObject message_data = new JSONObject();
                        try {
                            // History request for limit "10" and offset "0", both sent as strings,
                            // using the token just stored.
                            message_data.put("type", "5");//chatHistory
                            message_data.put("token", token);
                            message_data.put("limit", "10");
                            message_data.put("offset", "0");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        client.send(message_data.toString());
                        Log.d("测试", "发送数据" + message_data.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 4:
                    try {
                        JSONObject message2 = new JSONObject((String) msg.obj);
                        // service_name, msg and timestamp are read from the top level of the
                        // frame; if any is missing, JSONException drops the message and no row is
                        // added.
                        String service = message2.getString("service_name");


                        String msg_data = message2.getString("msg");


                        String time = message2.getString("timestamp");

                        time = changeTime(time);


                        OnlineCustomerBean bean = new OnlineCustomerBean(msg_data, MyAdapter.TYPE_TEXT_LEFT, time, service, "");
                        list.add(bean);
                        adapter.setData(list);
                        rv.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;

                case 5:
                    try {
                        JSONObject json = new JSONObject((String) msg.obj);

                        // Entries are appended after any rows already in the list, in the order
                        // the array gives them.
                        for (int i = 0; i < json.getJSONArray("data").length(); i++) {

                            JSONObject historyItem = json.getJSONArray("data").getJSONObject(i);
                            String message3 = historyItem.getString("message");
                            String time = historyItem.getString("timestamp");
                            time = changeTime(time);
                            // send_author "2" becomes a left row with the agent name, and any
                            // other value becomes a right text row; a missing field throws and
                            // stops the loop, but rows added before that stay.
                            if (historyItem.getString("send_author").equals("2")) {
                                String name = historyItem.getString("service_name") == null ? "" : historyItem.getString("service_name");
                                OnlineCustomerBean bean = new OnlineCustomerBean(message3, MyAdapter.TYPE_TEXT_LEFT, time, name, "");
                                list.add(bean);
                            } else {
                                OnlineCustomerBean bean = new OnlineCustomerBean(message3, MyAdapter.TYPE_TEXT_RIGHT, time, "", "");
                                list.add(bean);
                            }

                        }

                        adapter.setData(list);
                        rv.setAdapter(adapter);
                        // A vertical LinearLayoutManager is set only here, after the history has
                        // been added to the list.
                        LinearLayoutManager manager = new LinearLayoutManager(GMSDK.getActivity(), RecyclerView.VERTICAL, false);
                        rv.setLayoutManager(manager);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:

                    break;
            }


        }
    }


}
