package com.global.sdk;

import static com.global.sdk.GameRun.idle;
import static com.global.sdk.GameRun.startGame;
import static com.global.sdk.GameRun.started;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.sdk.base.Config;
import com.global.sdk.landui.LandOnlineCustomerActivity;
import com.global.sdk.landui.LandOnlineCustomerFragment;
import com.global.sdk.landui.LandZoomActivity;
import com.global.sdk.ui.kf.CustomerServiceActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.List;

import replacement.server.Service001Routes;

/** Live chat with an agent over the chat WebSocket: login, text, agent answer, upload, closed socket; the older chat page. */
@RunWith(RobolectricTestRunner.class)
public class OnlineChatTest {
    private LandOnlineCustomerActivity chat;
    private final List<ActivityController<LandOnlineCustomerActivity>> opened = new java.util.ArrayList<>();

    /** Closes the chats (their sockets and timers), so that no answer of theirs reaches the next test. */
    @After
    public void closeChats() {
        for (ActivityController<LandOnlineCustomerActivity> c : opened) c.pause().stop().destroy();
    }

    private LandOnlineCustomerActivity openChat() throws Exception {
        long history = replies("5");
        GMSDK.showOnlineCustomer();
        Intent intent = started();
        assertEquals("1", intent.getStringExtra("goback"));
        opened.add(Robolectric.buildActivity(LandOnlineCustomerActivity.class, intent).setup());
        chat = opened.get(opened.size() - 1).get();
        RecyclerView rv = chat.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        waitFor(() -> replies("5") > history); // the chat asks for its history a second after login
        idle();
        return chat;
    }

    /** How many answers of this type (1 login, 5 history) the chat screens received. */
    private static long replies(String type) {
        return ShadowLog.getLogsForTag("OnlineCustomerActivity").stream()
                .filter(l -> l.msg.contains("{\"status\":200,\"type\":\"" + type + "\"")).count();
    }

    /** The position of the last bubble whose view id shows text containing part, else -1. */
    private static int find(RecyclerView rv, int id, String part) {
        for (int i = rv.getAdapter().getItemCount() - 1; i >= 0; i--) {
            View text = row(rv, i).findViewById(id);
            if (text instanceof TextView && ((TextView) text).getText().toString().contains(part)) return i;
        }
        return -1;
    }

    /** The bubble at position, laid out. */
    private static View row(RecyclerView rv, int position) {
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void send(String message) {
        ((EditText) chat.findViewById(R.id.online_send_message_et)).setText(message);
        chat.findViewById(R.id.online_send_bt_rl).performClick();
        idle();
    }

    private void pickFile(boolean image, String name) {
        chat.findViewById(R.id.online_costumer_album_iv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(image ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        shadowOf(chat).receiveResult(CustomerServiceTest.picker(chat), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + name)));
        idle();
    }

    @Test
    public void textGetsConfirmedAndAnsweredAndAClosedSocketFailsItUntilRetried() throws Exception {
        startGame();
        String uid = Config.getInstance().getmUser().getUid();
        openChat();
        RecyclerView rv = chat.findViewById(R.id.rv);
        assertTrue(text(row(rv, rv.getAdapter().getItemCount() - 1), R.id.tv).startsWith("Welcome to"));

        send("   ");
        assertEquals("Please enter a message.", ShadowToast.getTextOfLatestToast());
        send("I forgot my password");
        waitFor(() -> find(rv, R.id.tv, "Forgot password") > find(rv, R.id.tv2, "I forgot my password"));
        List<JsonObject> stored = Service001Routes.chat().messagesOf(uid);
        assertEquals("I forgot my password", stored.get(stored.size() - 2).get("message").getAsString());
        assertEquals("2", stored.get(stored.size() - 1).get("send_author").getAsString());

        Service001Routes.chat().closeAll();
        waitFor(() -> "Login failed, please try again".equals(ShadowToast.getTextOfLatestToast())
                && Service001Routes.chat().getConnections().isEmpty());
        send("hello again");
        View failed = row(rv, find(rv, R.id.tv2, "hello again")).findViewById(R.id.iv_failed2);
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick();
        waitFor(() -> Service001Routes.chat().getConnections().size() == 1 && replies("1") == 2);
        row(rv, find(rv, R.id.tv2, "hello again")).findViewById(R.id.iv_failed2).performClick();
        waitFor(() -> row(rv, find(rv, R.id.tv2, "hello again")).findViewById(R.id.iv_failed2).getVisibility() == View.GONE);
        stored = Service001Routes.chat().messagesOf(uid);
        assertEquals("hello again", stored.get(stored.size() - 2).get("message").getAsString());
    }

    @Test
    public void picturesAndVideosUploadInPiecesPicturesZoomOversizeVideosAreRefused() throws Exception {
        startGame();
        String uid = Config.getInstance().getmUser().getUid();
        Robolectric.setupContentProvider(CustomerServiceTest.Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "photo.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (RandomAccessFile huge = new RandomAccessFile(new File(cache, "huge.mp4"), "rw")) {
            huge.setLength(151L * 1024 * 1024);
        }
        openChat();
        RecyclerView rv = chat.findViewById(R.id.rv);

        int bubbles = rv.getAdapter().getItemCount();
        pickFile(false, "huge.mp4");
        assertEquals("The video is too large (150 MB at most).", ShadowToast.getTextOfLatestToast());
        assertEquals(bubbles, rv.getAdapter().getItemCount());

        pickFile(true, "photo.png");
        assertEquals(bubbles + 1, rv.getAdapter().getItemCount());
        waitFor(() -> !text(row(rv, bubbles), R.id.tv_time3).equals("Uploading"));
        JsonObject upload = Service001Routes.chat().messagesOf(uid).get(Service001Routes.chat().messagesOf(uid).size() - 1);
        assertEquals(2, upload.get("type").getAsInt());
        String path = upload.get("file_path").getAsString();
        byte[] served = new URL("http://127.0.0.1:18001" + path.substring(path.indexOf("/ticket-static"))).openStream().readAllBytes();
        assertTrue(served.length > 0);

        row(rv, bubbles).findViewById(R.id.iv3).performClick();
        Intent zoom = started();
        assertEquals(LandZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(new File(cache, "photo.png").getPath(), zoom.getStringExtra("ImageUrl"));

        java.nio.file.Files.write(new File(cache, "clip.mp4").toPath(), new byte[1500000]);
        pickFile(false, "clip.mp4");
        waitFor(() -> !text(row(rv, bubbles + 1), R.id.tv_time5).equals("Uploading"));
        cn.jzvd.JzvdStd player = row(rv, bubbles + 1).findViewById(R.id.vp5);
        assertEquals(new File(cache, "clip.mp4").getPath(), player.jzDataSource.getCurrentUrl().toString());
        assertEquals(3, Service001Routes.chat().messagesOf(uid).get(Service001Routes.chat().messagesOf(uid).size() - 1)
                .get("type").getAsInt());

        chat.findViewById(R.id.gm_online_back).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void theLandscapeHomeChatsOnTheOlderChatPage() throws Exception {
        startGame();
        String uid = Config.getInstance().getmUser().getUid();
        replacement.server.Sdk001Routes.settingsOf("1001").addProperty("enable_customer", true);
        try {
            Config.getInstance().setLandscape(true);
            GMSDK.showServiceCenter();
            CustomerServiceActivity host = Robolectric.buildActivity(CustomerServiceActivity.class,
                    started()).setup().get();
            idle();
            host.findViewById(R.id.gm_cs_online_customer).performClick();
            idle();
            LandOnlineCustomerFragment page = null;
            for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (f instanceof LandOnlineCustomerFragment) page = (LandOnlineCustomerFragment) f;
            }
            RecyclerView rv = page.getView().findViewById(R.id.rv);
            waitFor(() -> rv.getAdapter() != null);
            ((EditText) page.getView().findViewById(R.id.online_send_message_et)).setText("my payment is missing");
            page.getView().findViewById(R.id.online_send_bt_rl).performClick();
            waitFor(() -> find(rv, R.id.tv, "order repair") > find(rv, R.id.tv2, "my payment is missing"));
            List<JsonObject> stored = Service001Routes.chat().messagesOf(uid);
            assertEquals("my payment is missing", stored.get(stored.size() - 2).get("message").getAsString());
        } finally {
            replacement.server.Sdk001Routes.settingsOf("1001").addProperty("enable_customer", false);
        }
    }

    @Test
    public void historyComesTenAtATimeOlderOnEachPull() throws Exception {
        startGame();
        String uid = Config.getInstance().getmUser().getUid();
        openChat();
        for (int i = 0; i < 6; i++) {
            int stored = Service001Routes.chat().messagesOf(uid).size();
            send("question " + i);
            waitFor(() -> Service001Routes.chat().messagesOf(uid).size() == stored + 2);
        }
        int all = Service001Routes.chat().messagesOf(uid).size();
        openChat();
        RecyclerView rv = chat.findViewById(R.id.rv);
        assertEquals(10 + 1, rv.getAdapter().getItemCount());
        assertTrue(find(rv, R.id.tv2, "question 5") >= 0);

        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = chat.findViewById(R.id.layout_swipe_refresh);
        java.lang.reflect.Field listener = pull.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == Math.min(20, all) + 1);
        assertTrue(find(rv, R.id.tv2, "question 0") >= 0);
    }
}
