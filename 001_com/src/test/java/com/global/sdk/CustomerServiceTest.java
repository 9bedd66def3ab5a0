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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.global.sdk.base.Config;
import com.global.sdk.ui.feedback.CheckPhotoDialog;
import com.global.sdk.ui.feedback.FeedbackDetailFragment;
import com.global.sdk.ui.feedback.FeedbackStep2Fragment;
import com.global.sdk.ui.feedback.UploadPhotoView;
import com.global.sdk.ui.kf.CommonProblemSecondFragment;
import com.global.sdk.ui.kf.CustomerServerFragment;
import com.global.sdk.ui.kf.CustomerServiceActivity;
import com.global.sdk.ui.kf.ProblemDetailFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import replacement.server.Service001Routes;
import replacement.server.Sdk001Routes;

/** The SDK's customer service: home, FAQ questions and search, new feedback, reply to a feedback. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private CustomerServiceActivity host;

    /** The media store's files the picker "returns": the DATA column of content://media/.../<name>. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void settingsBack() {
        Sdk001Routes.settingsOf("1001").addProperty("enable_customer", false);
    }

    private CustomerServiceActivity open(Runnable opener) throws Exception {
        startGame();
        opener.run();
        Intent intent = started();
        assertEquals(CustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        host = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        idle();
        return host;
    }

    private Fragment shown() {
        idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        throw new AssertionError("no screen shown");
    }

    private View view(int id) {
        return shown().getView().findViewById(id);
    }

    private AdapterView<?> list(int id) throws Exception {
        AdapterView<?> list = (AdapterView<?>) view(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static JsonObject feedback(String uid, String title) {
        for (JsonObject f : Service001Routes.feedbackOf(uid)) {
            if (f.get("title").getAsString().equals(title)) return f;
        }
        return null;
    }

    /** The picker started for a result (the list also holds the screens started before it). */
    static Intent picker(Activity activity) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next;
             (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_PICK.equals(next.intent.getAction())) return next.intent;
        }
        throw new AssertionError("no picker started");
    }

    private static void pick(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void homeListsCategoriesWhoseQuestionsOpenTheirAnswerAndBackCloses() throws Exception {
        Sdk001Routes.settingsOf("1001").addProperty("enable_customer", true);
        open(GMSDK::showServiceCenter);
        assertTrue(shown() instanceof CustomerServerFragment);
        assertEquals(View.VISIBLE, view(R.id.rl_cs_online_customer).getVisibility());
        AdapterView<?> categories = list(R.id.gm_cs_common_problems);
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Payment", categories.getAdapter().getItem(1));

        pick(categories, 1);
        assertTrue(shown() instanceof CommonProblemSecondFragment);
        assertEquals("Payment", ((TextView) view(R.id.tv_second_title_problem)).getText().toString());
        AdapterView<?> questions = list(R.id.lv_common_problems_second);
        assertEquals(2, questions.getAdapter().getCount());
        pick(questions, 0);
        assertTrue(shown() instanceof ProblemDetailFragment);
        assertTrue(((TextView) view(R.id.tv_problem_a)).getText().toString().contains("order repair"));

        host.onBackPressed();
        host.onBackPressed();
        assertTrue(shown() instanceof CustomerServerFragment);
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void searchShowsMatchingQuestionsOrItsEmptyView() throws Exception {
        open(GMSDK::showServiceCenter);
        assertEquals(View.GONE, view(R.id.rl_cs_online_customer).getVisibility());
        view(R.id.ll_search_problem_top).performClick();
        EditText keyword = (EditText) view(R.id.tv_search_problems);
        keyword.setText("password");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AdapterView<?> found = list(R.id.lv_common_problems_second);
        assertEquals(1, found.getAdapter().getCount());
        pick(found, 0);
        assertTrue(((TextView) view(R.id.tv_problem_q)).getText().toString().contains("forgot my password"));

        host.onBackPressed();
        keyword = (EditText) view(R.id.tv_search_problems);
        keyword.setText("refund dragon");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = view(R.id.ll_common_problems_no_a);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.lv_common_problems_second).getVisibility());
    }

    @Test
    public void newFeedbackChecksItsFieldsAndSendsAnAttachmentThatItsDetailShowsWithSupportsAnswer() throws Exception {
        open(GMSDK::showServiceCenter);
        view(R.id.gm_help_center_ll_feedback).performClick();
        EditText title = (EditText) view(R.id.gm_feedback_step1_edt_title);
        View next = view(R.id.gm_feedback_step1_tvbtn_next);
        title.setText("Bug");
        next.performClick();
        assertEquals(View.VISIBLE, view(R.id.gm_feedback_step1_tv_title_hint).getVisibility());
        title.setText("Lost my gems");
        next.performClick();
        assertEquals(View.GONE, view(R.id.gm_feedback_step1_tv_title_hint).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.gm_feedback_step1_tv_description_hint).getVisibility());
        ((EditText) view(R.id.gm_feedback_step1_edt_description)).setText("Paid for gem300, got nothing");

        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Files.write(new File(host.getCacheDir(), "shot.png").toPath(), new byte[]{1, 2, 3, 4, 5});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View slot = view(R.id.gm_feedback_step1_uploadView1).findViewById(R.id.view_upload_photo_iv_photo);
        slot.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent picker = picker(host);
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/shot.png")));
        slot.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckPhotoDialog);
        ShadowDialog.getLatestDialog().dismiss();

        next.performClick();
        assertTrue(shown() instanceof FeedbackStep2Fragment);
        view(R.id.gm_feedback_step2_tvbtn_submit).performClick();
        assertEquals(View.VISIBLE, view(R.id.gm_feedback_step2_tv_category_hint).getVisibility());
        view(R.id.gm_feedback_step2_rb_payment).performClick();
        view(R.id.gm_feedback_step2_tvbtn_submit).performClick();
        String uid = Config.getInstance().getmUser().getUid();
        waitFor(() -> shown() instanceof CustomerServerFragment);
        assertEquals("Feedback sent.", ShadowToast.getTextOfLatestToast());
        JsonObject sent = feedback(uid, "Lost my gems");
        assertEquals("Lost my gems", sent.get("title").getAsString());
        assertEquals("payment", sent.get("category").getAsString());
        JsonObject message = sent.getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Paid for gem300, got nothing", message.get("content").getAsString());
        assertEquals(1, message.getAsJsonArray("files").size());

        // support answers; "my feedback" opens it with the picture, who wrote each message, and readable times
        Service001Routes.answer(sent.get("id").getAsString(), "Support", "Your gems are back");
        view(R.id.gm_help_center_ll_history).performClick();
        pick(list(R.id.gm_my_feedback_lv_feedbacks), 0);
        ViewGroup messages = (ViewGroup) view(R.id.feedback_detail_ll_messages);
        waitFor(() -> messages.getChildCount() == 2);
        View mine = messages.getChildAt(0);
        View support = messages.getChildAt(1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.item_feedback_detail_message_iv_ico_self).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.item_feedback_detail_message_iv_ico_service).getVisibility());
        assertEquals(View.GONE, support.findViewById(R.id.item_feedback_detail_message_iv_ico_self).getVisibility());
        assertEquals(View.VISIBLE, support.findViewById(R.id.item_feedback_detail_message_iv_ico_service).getVisibility());
        String time = ((TextView) view(R.id.gm_feedback_detail_tv_time)).getText().toString();
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        ViewGroup photos = mine.findViewById(R.id.item_feedback_detail_message_ll_photos);
        assertEquals(1, photos.getChildCount());
        UploadPhotoView photo = (UploadPhotoView) photos.getChildAt(0);
        assertEquals("\u0001\u0002\u0003\u0004\u0005", GameRun.get(photo.getImgPath()));
        photo.findViewById(R.id.view_upload_photo_iv_photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckPhotoDialog);
    }

    @Test
    public void aReplyFromTheFeedbackDetailReachesTheFeedbackAndShows() throws Exception {
        open(GMSDK::showServiceCenter);
        String uid = Config.getInstance().getmUser().getUid();
        view(R.id.gm_help_center_ll_feedback).performClick();
        ((EditText) view(R.id.gm_feedback_step1_edt_title)).setText("Cannot log in");
        ((EditText) view(R.id.gm_feedback_step1_edt_description)).setText("Since the update");
        view(R.id.gm_feedback_step1_tvbtn_next).performClick();
        view(R.id.gm_feedback_step2_rb_user).performClick();
        view(R.id.gm_feedback_step2_tvbtn_submit).performClick();
        waitFor(() -> feedback(uid, "Cannot log in") != null && shown() instanceof CustomerServerFragment);

        view(R.id.gm_help_center_ll_history).performClick();
        AdapterView<?> mine = list(R.id.gm_my_feedback_lv_feedbacks);
        pick(mine, 0);
        assertTrue(shown() instanceof FeedbackDetailFragment);
        View messages = view(R.id.feedback_detail_ll_messages);
        waitFor(() -> ((android.view.ViewGroup) messages).getChildCount() == 1);

        view(R.id.gm_feedback_detail_llbtn_reply).performClick();
        android.app.Dialog reply = ShadowDialog.getLatestDialog();
        reply.findViewById(R.id.gm_feedback_reply_tvbtn_next).performClick();
        idle();
        assertEquals("Please describe the problem.", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.gm_feedback_reply_edt_description)).setText("Still broken today");
        reply.findViewById(R.id.gm_feedback_reply_tvbtn_next).performClick();
        waitFor(() -> ((android.view.ViewGroup) messages).getChildCount() == 2);
        assertTrue(!reply.isShowing());
        assertEquals("Still broken today", feedback(uid, "Cannot log in").getAsJsonArray("messages").get(1).getAsJsonObject()
                .get("content").getAsString());

        view(R.id.gm_feedback_detail_llbtn_reply).performClick();
        android.app.Dialog blank = ShadowDialog.getLatestDialog();
        ((EditText) blank.findViewById(R.id.gm_feedback_reply_edt_description)).setText("   ");
        blank.findViewById(R.id.gm_feedback_reply_tvbtn_next).performClick();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("description is required", ShadowToast.getTextOfLatestToast());
        assertTrue(blank.isShowing());
    }

    @Test
    public void anAttachmentSlotAsksForPermissionTwiceThenExplainsAndLimitsVideos() throws Exception {
        open(GMSDK::showServiceCenter);
        view(R.id.gm_help_center_ll_feedback).performClick();
        com.global.sdk.ui.feedback.UploadPhotoView slot =
                (com.global.sdk.ui.feedback.UploadPhotoView) view(R.id.gm_feedback_step1_uploadView1);
        View photo = slot.findViewById(R.id.view_upload_photo_iv_photo);
        photo.performClick();
        idle();
        assertEquals("Allow access to your photos to send files.", ShadowToast.getTextOfLatestToast());
        photo.performClick();
        photo.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.global.sdk.ui.dialog.PermissionDialog);
        ShadowDialog.getLatestDialog().dismiss();

        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String[] video : new String[][]{{"huge.mp4", "151"}, {"large.mp4", "60"}}) {
            try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(new File(host.getCacheDir(), video[0]), "rw")) {
                file.setLength(Long.parseLong(video[1]) * 1024 * 1024);
            }
            photo.performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            idle();
            shadowOf(host).receiveResult(picker(host), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/video/media/" + video[0])));
            idle();
            if (video[0].equals("huge.mp4")) {
                assertEquals("The video is too large (150 MB at most).", ShadowToast.getTextOfLatestToast());
                assertEquals(null, slot.getImgPath());
            }
        }
        File compressed = new File(host.getExternalCacheDir(), "video");
        waitFor(() -> slot.getImgPath() != null && slot.getImgPath().startsWith(compressed.getPath()));
        assertEquals(60L * 1024 * 1024, new File(slot.getImgPath()).length());
    }

    @Test
    public void theBindCentresCustomerServiceButtonOpensTheHomeInItsHost() throws Exception {
        startGame();
        GMSDK.showBind();
        com.global.sdk.ui.UserCenterActivity bind = Robolectric.buildActivity(com.global.sdk.ui.UserCenterActivity.class,
                started()).setup().get();
        idle();
        bind.findViewById(R.id.bind_kefu).performClick();
        idle();
        Fragment home = null;
        for (Fragment f : bind.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) home = f;
        }
        assertTrue(home instanceof CustomerServerFragment);
        AdapterView<?> categories = (AdapterView<?>) home.getView().findViewById(R.id.gm_cs_common_problems);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        bind.onBackPressed();
        idle();
        assertTrue(!home.isVisible());
    }
}
