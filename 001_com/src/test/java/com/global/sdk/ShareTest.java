package com.global.sdk;

import static com.global.sdk.GameRun.game;
import static com.global.sdk.GameRun.idle;
import static com.global.sdk.GameRun.startGame;
import static com.global.sdk.GameRun.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.galrerix.tw.OverSeaGameActivity;
import com.global.sdk.share.GMShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The game's share: GMSDK.doShare starts the share screen, which answers shareDone. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static GMShare share(String json) {
        game().callInterface("share", json);
        Intent intent = started();
        assertEquals(GMShare.class.getName(), intent.getComponent().getClassName());
        GMShare screen = Robolectric.buildActivity(GMShare.class, intent).setup().get();
        idle();
        return screen;
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static int shareDones() {
        int n = 0;
        for (String[] sent : game().sent()) n += sent[0].equals("shareDone") ? 1 : 0;
        return n;
    }

    @Test
    public void facebookLinkShareSignsInFirstThenPosts() throws Exception {
        startGame();
        share("{\"type\":1,\"imageUrl\":\"http://127.0.0.1:18001/h5/share/1001?uid=1\","
                + "\"text\":\"Come and play\",\"tag\":\"game\",\"isImage\":true}");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", game().lastSent("shareDone"));

        share("{\"type\":1,\"imageUrl\":\"http://127.0.0.1:18001/x\",\"text\":\"t\",\"tag\":\"\",\"isImage\":true}");
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("0", game().lastSent("shareDone"));
    }

    @Test
    public void twitterImageGoesThroughTheFileProvider() throws Exception {
        OverSeaGameActivity activity = startGame();
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        GMShare screen = share("{\"type\":3,\"imageUrl\":\"" + image.getPath()
                + "\",\"text\":\"my score\",\"tag\":\"game\",\"isImage\":true}");
        Intent composer = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri stream = composer.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galrerix.tw.gmFileProvider", stream.getAuthority());
        assertEquals("#game\nmy score\n", composer.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(screen).receiveResult(composer, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals("1", game().lastSent("shareDone"));
    }

    @Test
    public void missingFileOrAppFails() throws Exception {
        OverSeaGameActivity activity = startGame();
        share("{\"type\":2,\"imageUrl\":\"/no/such.png\",\"text\":\"\",\"tag\":\"\",\"isImage\":true}");
        assertEquals("0", game().lastSent("shareDone"));

        int answers = shareDones();
        share("{\"type\":1,\"imageUrl\":\"/no/such.mp4\",\"text\":\"\",\"tag\":\"\",\"isImage\":false}");
        assertEquals(answers + 1, shareDones());
        assertEquals(activity.getString(R.string.gm_no_facebook), ShadowToast.getTextOfLatestToast());
    }
}
