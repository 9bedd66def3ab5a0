package net.garrimex;

import static com.global.sdk.GameRun.idle;
import static com.global.sdk.GameRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.global.sdk.GameRun.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.global.sdk.GameRun;
import com.global.sdk.manager.GarriMexManager;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.garrimex.ui.host.GarriMexActivity;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.webkit.GarriMexWebFragment;
import net.garrimex.utils.ResResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import replacement.server.Apps;
import replacement.server.HelpCentreRoutes;

/** The help centre as the SDK opens it: GarriMexManager.showQuestions, then the user's taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class HelpCentreTest {
    private ActivityController<GarriMexActivity> host;
    private HelpCentreRoutes server;

    @Before
    public void startServer() throws Exception {
        Apps.start001();
        server = HelpCentreRoutes.registered();
    }

    @After
    public void closeHost() throws Exception {
        if (host != null) host.pause().stop().destroy();
        GarriMexManager.resetUserInfo();
        // each test is a fresh start of the app: its fast-click guard has no last click
        java.lang.reflect.Field lastClick = net.garrimex.utils.FastClickValidator.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the help centre for a user as GMSDK.showQuestions does and waits for the FAQ list. */
    private View openHelpCentre(String userId) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GarriMexManager.showQuestions(game, userId, "Player " + userId);
        host = Robolectric.buildActivity(GarriMexActivity.class, GameRun.nextStarted()).setup();
        View root = host.get().getWindow().getDecorView();
        waitFor(() -> findText(root, "How do I bind my account?") != null);
        return root;
    }

    private WebView webView(String id) {
        return host.get().findViewById(ResResolver.getViewId(id));
    }

    @Test
    public void faqListOpensAnArticleWithItsFormRatingAndRelatedArticles() throws Exception {
        View root = openHelpCentre("u1");
        assertNotNull(findText(root, "Payment"));
        findText(root, "I lost access to my account").performClick();
        waitFor(() -> webView("garrimex_web_view") != null
                && shadowOf(webView("garrimex_web_view")).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(webView("garrimex_web_view")).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<body style=\"background-color: transparent; color: rgba(255, 255, 255, 1)\">"));
        assertTrue(html.contains("Send us the form below"));
        assertEquals("I lost access to my account", ((TextView) root.findViewById(ResResolver.getViewId("garrimex_tv_title"))).getText());
        assertNotNull("related article", findText(root, "How do I bind my account?"));

        // the rating footer reports "unhelpful", then offers customer service (support moment 4)
        assertEquals(null, findText(root, "Contact us"));
        findText(root, "No").performClick();
        waitFor(() -> !server.records("stats").isEmpty());
        assertEquals(153, server.records("stats").get(0).get("statsType").getAsInt());
        assertNotNull(findText(root, "Contact us"));

        // the form opens in the SDK web screen with the user's id and reports the click
        findText(root, "Recover my account").performClick();
        waitFor(() -> !server.records("formClick").isEmpty());
        idle();
        String url = shadowOf(webView("garrimex_web_view")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/garrimex/form?faqMainId=102&userId=u1"));
        assertEquals("u1", server.records("formClick").get(0).get("userId").getAsString());
    }

    @Test
    public void aRefusedArticleShowsTheEmptyView() throws Exception {
        View root = openHelpCentre("u9");
        android.os.Bundle gone = new android.os.Bundle();
        gone.putString("faq_main_id", "999");
        host.get().onIntentToQuestionContent(gone, true);
        waitFor(() -> findText(root, "Nothing to show") != null);
    }

    @Test
    public void userIdentityIsSignedInWithTheGameDataAndCleared() throws Exception {
        GarriMexManager.updateUserInfo("s1", "Server 1", "r9", "Hero", "30", "2");
        openHelpCentre("u2");
        JsonObject login = server.records("login").get(server.records("login").size() - 1);
        assertEquals("u2", login.get("userId").getAsString());
        assertEquals("Hero", login.getAsJsonObject("customData").get("roleName").getAsString());

        // the game leaves: later requests carry no user, and the server no longer serves the user's tasks
        GarriMexManager.resetUserInfo();
        int[] code = {Integer.MIN_VALUE};
        net.garrimex.core.net.http.GarriMexRequest.getInstance().requestPostByJson(
                net.garrimex.common.ApiEndpoints.TASK_LIST, new org.json.JSONObject(),
                new net.garrimex.core.net.http.callback.GarriMexCallback() {
                    @Override
                    public void onSuccess(org.json.JSONObject data) {
                        code[0] = 0;
                    }

                    @Override
                    public void onFailure(int failure, String message) {
                        code[0] = failure;
                    }
                });
        waitFor(() -> code[0] != Integer.MIN_VALUE);
        assertEquals(4011, code[0]);
    }

    @Test
    public void webPageBridgeTracksContactsAndPreviews() throws Exception {
        View root = openHelpCentre("u3");
        findText(root, "My purchase did not arrive").performClick();
        waitFor(() -> findText(root, "Report a missing purchase") != null);
        findText(root, "Report a missing purchase").performClick();
        idle();
        GarriMexWebFragment page = (GarriMexWebFragment) host.get().getSupportFragmentManager()
                .findFragmentById(ResResolver.getViewId("garrimex_fl_container"));
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("GarriMex");
        net.garrimex.ui.webkit.client.BridgeWebViewClient client = (net.garrimex.ui.webkit.client.BridgeWebViewClient) bridge;

        // the loading ring shows until the page has loaded; then the page gets the config in its localStorage
        View ring = host.get().findViewById(ResResolver.getViewId("garrimex_web_loading"));
        client.onPageStarted(page.getWebView(), "", null);
        assertEquals(View.VISIBLE, ring.getVisibility());
        client.onPageFinished(page.getWebView(), "");
        assertEquals(View.GONE, ring.getVisibility());
        String js = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("GarriMexSDKStorage") && js.contains("\"userId\":\"u3\"") && js.contains("Bearer "));

        client.GarriMexDispatch("{\"type\":1,\"data\":\"{\\\"statsType\\\":154,\\\"extendData\\\":"
                + "{\\\"mainId\\\":\\\"201\\\",\\\"title\\\":\\\"t\\\",\\\"feedback\\\":\\\"too slow\\\"}}\"}");
        waitFor(() -> server.records("stats").stream().anyMatch(s -> s.has("feedback")));
        JsonObject stat = server.records("stats").stream().filter(s -> s.has("feedback")).findFirst().get();
        assertEquals("too slow", stat.get("feedback").getAsString());
        assertEquals("u3", stat.get("signedInUser").getAsString());

        client.showImage("{\"urls\":[\"http://127.0.0.1:18001/a.png\",\"http://127.0.0.1:18001/b.png\"],\"index\":1}");
        Intent preview = started();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());

        client.GarriMexDispatch("{\"type\":2,\"data\":\"\"}");
        waitFor(() -> findText(root, "how can we help you?") != null);
    }

    @Test
    public void contactUsConversationAnswersQuotesAndTakesARating() throws Exception {
        View root = openHelpCentre("u5");
        findText(root, "Contact us").performClick();
        waitFor(() -> findText(root, "Hi Player u5, how can we help you?") != null);
        TextView input = root.findViewById(ResResolver.getViewId("garrimex_et_input"));
        input.setText("my purchase is missing");
        root.findViewById(ResResolver.getViewId("garrimex_btn_send")).performClick();
        waitFor(() -> findText(root, "This may help: My purchase did not arrive") != null);

        // the rating step: an option is required, skipping is allowed
        waitFor(() -> root.findViewById(ResResolver.getViewId("garrimex_btn_confirm")) != null);
        root.findViewById(ResResolver.getViewId("garrimex_btn_confirm")).performClick();
        assertEquals("Please select an option", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        findText(root, "Start a new conversation").performClick();
        waitFor(() -> findText(root, "New conversation. How can we help?") != null);

        // quote the bot's answer in the next message; no article fits it, so a task is opened
        View answer = findText(root, "This may help");
        while (answer.getId() != ResResolver.getViewId("garrimex_ll_container")) answer = (View) answer.getParent();
        answer.performLongClick();
        assertNotNull(findText(root.findViewById(ResResolver.getViewId("garrimex_quoting_view")), "This may help"));
        input = root.findViewById(ResResolver.getViewId("garrimex_et_input"));
        input.setText("gems vanished");
        root.findViewById(ResResolver.getViewId("garrimex_btn_send")).performClick();
        waitFor(() -> findText(root, "for you.") != null);
        assertEquals(1, server.ticketsOf("u5").size());

        findText(root, "Solved").performClick();
        root.findViewById(ResResolver.getViewId("garrimex_btn_confirm")).performClick();
        waitFor(() -> !server.records("chatRating").isEmpty());
        JsonObject rating = server.records("chatRating").get(0);
        assertEquals(5, rating.get("starIndex").getAsInt());
        assertEquals(5, rating.getAsJsonArray("chooseList").get(0).getAsJsonObject().get("id").getAsInt());

        findText(root, "View details").performClick();
        waitFor(() -> findText(root, "gems vanished") != null && root.findViewById(ResResolver.getViewId("garrimex_step_view")) != null);
    }

    /** A ticket sent through the FAQ form (as the form page posts it), answered and closed by an agent. */
    private String answeredTicket(String userId) throws Exception {
        HttpURLConnection form = (HttpURLConnection) new URL("http://127.0.0.1:18001/garrimex/form").openConnection();
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write(("faqMainId=201&userId=" + userId + "&content=gems+missing").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, form.getResponseCode());
        String code = server.ticketsOf(userId).get(0).get("taskCode").getAsString();
        server.answer(userId, code, "Mia", "The gems are back in your bag");
        return code;
    }

    /** Opens the help centre and the task from the task-centre icon. */
    private View openTask(String userId) throws Exception {
        View root = openHelpCentre(userId);
        View entrance = root.findViewById(ResResolver.getViewId("garrimex_task_entrance"));
        assertEquals(View.VISIBLE, entrance.getVisibility());
        entrance.performClick();
        waitFor(() -> findText(root, "Report a missing purchase") != null);
        assertEquals("My tasks", ((TextView) root.findViewById(ResResolver.getViewId("garrimex_tv_title"))).getText());
        ((View) findText(root, "Report a missing purchase").getParent()).performClick();
        waitFor(() -> findText(root, "The gems are back in your bag") != null);
        return root;
    }

    @Test
    public void taskCentreListsOpensRepliesResolvesAndRatesATicket() throws Exception {
        openHelpCentre("u4");
        answeredTicket("u4");
        host.pause().stop().destroy();
        host = null;
        View root = openTask("u4");
        assertNotNull(findText(root, "gems missing"));

        // the reply composer sends a text reply
        root.findViewById(ResResolver.getViewId("garrimex_btn_reply")).performClick();
        android.app.Dialog composer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) composer.findViewById(ResResolver.getViewId("garrimex_et_input"))).setText(" thanks ");
        composer.findViewById(ResResolver.getViewId("garrimex_btn_send")).performClick();
        waitFor(() -> server.ticketsOf("u4").get(0).getAsJsonArray("replies").size() == 2);
        assertEquals("thanks", server.ticketsOf("u4").get(0).getAsJsonArray("replies").get(1)
                .getAsJsonObject().get("content").getAsString());

        // finished: resolved? then the rating with the options of 5 stars
        findText(root, "Yes").performClick();
        waitFor(() -> findText(root, "Quick reply") != null);
        findText(root, "Quick reply").performClick();
        findText(root, "Yes").performClick();
        waitFor(() -> server.ticketsOf("u4").get(0).has("score"));
        JsonObject rated = server.ticketsOf("u4").get(0);
        assertEquals(5, rated.get("score").getAsInt());
        assertEquals("5", rated.get("optionIds").getAsString());
        assertTrue(rated.get("resolved").getAsBoolean());
    }

    @Test
    public void aPickedImageIsUploadedThenSentAsTheTaskReply() throws Exception {
        openHelpCentre("u6");
        answeredTicket("u6");
        host.pause().stop().destroy();
        host = null;
        View root = openTask("u6");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");

        root.findViewById(ResResolver.getViewId("garrimex_btn_reply")).performClick();
        android.app.Dialog composer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        composer.findViewById(ResResolver.getViewId("garrimex_iv_pick_image")).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(host.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.png");
        java.nio.file.Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(host.get()).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picked)));
        waitFor(() -> server.ticketsOf("u6").get(0).getAsJsonArray("replies").size() == 2);
        JsonObject reply = server.ticketsOf("u6").get(0).getAsJsonArray("replies").get(1).getAsJsonObject();
        assertEquals(201, reply.get("msgType").getAsInt());
        assertEquals("receipt.png", reply.get("fileName").getAsString());
        HttpURLConnection file = (HttpURLConnection) new URL(reply.get("content").getAsString()).openConnection();
        assertEquals(7, file.getInputStream().readAllBytes().length);
    }
}
