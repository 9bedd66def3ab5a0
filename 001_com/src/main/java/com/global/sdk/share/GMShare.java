/*
 * Runs one share action inside a short-lived activity, then reports the outcome through
 * CallBackManager as success "1", failure "0" or cancel "0". onCreate copies the intent extras
 * into fields, wires Facebook's callback manager and share dialog, and posts the share type to a
 * main-looper handler. The handler branches on that type and on isImage: Twitter or a Facebook
 * story, Facebook posts, Instagram, and Line or an Instagram story. Outcomes that come back later
 * return through onActivityResult: the Twitter request code is handled here and every other code
 * goes to Facebook's callbacks, while a Line share is settled in onResume. Every path ends in
 * finish().
 */
package com.global.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.util.CheckApkExist;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.ToastUtil;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GMShare extends Activity {
    /**
     * Double-checked lazy creation. The outer null test skips locking once the instance exists,
     * and the inner test inside the lock stops two threads from both constructing one. Because
     * mInstance is volatile, the published reference is visible to other threads.
     */
    public static GMShare getInstance() {
        if (mInstance == null) {
            synchronized (GMShare.class) {
                if (mInstance == null) {
                    mInstance = new GMShare();
                }
            }
        }
        return mInstance;
    }

    private static final String TAG = GMShare.class.getSimpleName();
    public static volatile GMShare mInstance;

    /**
     * Request code for the Twitter composer, which lets onActivityResult tell its result apart
     * from the Facebook login and share results that go to callbackManager.
     */
    private static final int _TWITTER_SHARE_RESULT = 222;
    /**
     * Set just before Line is launched. onResume reads it when this activity returns to the front
     * and treats that return as a successful share.
     */
    private Boolean goToLineShare = false;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * Filled from the intent extras in onCreate and read later, both by the handler and by the
     * Facebook login success callback. They must therefore hold their values across the login
     * round trip.
     */
    String imageUrl;
    String link;
    String text;
    String tag;
    private Boolean isImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        if (getIntent() == null) {
            SDKLog.e( TAG, "Intent null" );
            finish( );
            return;
        }
        // Runs before the message is posted, so shareDialog exists and both Facebook callbacks are
        // registered on callbackManager before any branch shows a dialog or starts a login.
        initFbInfo();
        Message msg = new Message();
        // A missing "type" extra gives 0, which matches no case, so handleMessage does nothing for
        // it.
        int type = getIntent().getIntExtra( "type", 0 );
        imageUrl = getIntent().getStringExtra( "imageUrl" );
        link = getIntent().getStringExtra( "link" );
        text = getIntent().getStringExtra( "text" );
        tag = getIntent().getStringExtra( "tag" );
        // isImage chooses between the image and video branches of cases 1, 3 and 4, and sets the
        // MIME type in case 2.
        isImage = getIntent().getBooleanExtra( "isImage",false );
        SDKLog.d( TAG, "type=" + type );
        msg.what = type;
        // The message is queued on the main looper, so the share starts only after onCreate has
        // returned.
        mHandler.sendMessage( msg );
    }

    private Handler mHandler = new Handler( Looper.getMainLooper( ) ) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage( msg );
            switch (msg.what) {
                case 3: // twitter image, facebook story video
                    // Image path: sharing to Twitter. The file path and GMSDK's activity are both
                    // required. That activity supplies the FileProvider context and is used for
                    // the app-installed check.
                    if (isImage) {
                        Map<String, Object> eventValues = new HashMap<String, Object>();
                        eventValues.put("share", "twitter");
                        AfFbEvent.doEventNew("af_share", "fire_share", "fb_share", eventValues);
                        SDKLog.i( TAG, "twitter localImage" + imageUrl );
                        if (GMSDK.getActivity() == null) {
                            finish( );
                            return;
                        }
                        File file = new File( imageUrl );
                        if (!file.exists()) {
                            SDKLog.e( TAG, "image file not exit!" );
                            CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                            finish( );
                            return;
                        }
                        try {
                            // The authority is the host package name plus ".gmFileProvider". For
                            // example, the package "com.example.game" gives
                            // "com.example.game.gmFileProvider". If the file is outside the
                            // provider's configured paths, getUriForFile throws, and the outer
                            // catch reports failure.
                            Uri uri = FileProvider.getUriForFile(GMSDK.getActivity(), GMSDK.getActivity().getApplicationContext().getPackageName() + ".gmFileProvider", file);

                            // With the Twitter app installed, the intent targets its composer
                            // activity directly and carries the image stream plus the text built
                            // below.
                            if (CheckApkExist.checkTwitterExist(GMSDK.getActivity())) {
                                try {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    shareIntent.setClassName("com.twitter.android", "com.twitter.composer.ComposerActivity");
                                    // Each present part ends with a newline. Example: tag "fun",
                                    // text "hello" and an empty link give "#fun\nhello\n".
                                    StringBuilder shareBuilder = new StringBuilder();
                                    if (!tag.isEmpty()) {
                                        shareBuilder.append("#" + tag +"\n");
                                    }
                                    if (!text.isEmpty()) {
                                        shareBuilder.append(text + "\n");
                                    }
                                    if (link != null && !link.isEmpty()) {
                                        shareBuilder.append(link + "\n");
                                    }
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBuilder.toString());
                                    // The activity stays open here. The result comes back to
                                    // onActivityResult under _TWITTER_SHARE_RESULT, and that
                                    // method reports the outcome and finishes.
                                    startActivityForResult(shareIntent, _TWITTER_SHARE_RESULT);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                                    finish( );
                                }
                            } else {
                                // Without the app, TweetComposer builds the intent instead, adding
                                // a URL only when link is non-empty. A malformed link makes new
                                // URL throw, and the outer catch reports failure.
                                TweetComposer.Builder builder = new TweetComposer.Builder(GMSDK.getActivity());
                                Intent intent;

                                if (link != null && !link.isEmpty()) {
                                    intent = builder.text(text).url(new URL(link))
                                            .image(uri).createIntent();
                                } else {
                                    intent = builder.text(text).image(uri).createIntent();
                                }

                                startActivityForResult(intent, _TWITTER_SHARE_RESULT);
                            }
                        } catch (Exception e) {
                            CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                            SDKLog.e( TAG, "Exception" + e.getMessage( ) );
                            finish( );
                        }
                    } else { // video
                        if (GMSDK.getActivity() == null) {
                            finish( );
                            return;
                        }
                        Map<String, Object> eventValues = new HashMap<String, Object>();
                        eventValues.put("share", "facebook");
                        AfFbEvent.doEventNew("af_share", "fire_share", "fb_share", eventValues);
                        Activity activity = GMSDK.getActivity();
                        String localVideo = imageUrl;
                        File file = new File( localVideo );
                        if (!file.exists()) {
                            SDKLog.e( TAG, "video file not exit!" );
                            CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                            finish( );
                            return;
                        }
                        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".gmFileProvider", file);

                        String fbAppId = ConfigManager.getInstance().getFbAppid();
                        try {
                            Intent intent = new Intent("com.facebook.stories.ADD_TO_STORY");
                            intent.setDataAndType(uri, "video/*");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra("com.facebook.platform.extra.APPLICATION_ID", fbAppId);
                            SDKLog.i( TAG, "fb appId=" + fbAppId );

                            activity.startActivity(intent);
                            // Success is reported as soon as the story intent starts, not when
                            // anything is posted. On a SecurityException the activity closes
                            // without any callback.
                            CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_SUCCESS, "1" );
                            finish( );
                        } catch(SecurityException e) {
                            finish( );
                        }
                    }
                    break;
                case 1: // facebook
                    if (GMSDK.getActivity() == null) {
                        finish( );
                        return;
                    }

                    // Becomes the hashtag of every Facebook content built below. Example: tag
                    // "fun" with text "hello" gives "#fun\nhello", and an empty tag leaves just
                    // "hello".
                    String tagText;
                    if (tag.isEmpty()) {
                        tagText = text;
                    } else {
                        tagText = "#" + tag + "\n" + text;
                    }

                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    eventValues.put("share", "facebook");
                    AfFbEvent.doEventNew("af_share", "fire_share", "fb_share", eventValues);
                    if (isImage) { // image
                        // On a first share the user logs in with public_profile first. The share
                        // itself is then built in the login onSuccess callback in initFbInfo,
                        // which also clears the first-share flag so later shares go straight to
                        // the dialog.
                        if (Config.getInstance().isFirstShare()) {
                            SDKLog.i( TAG, "firstShare" );
                            LoginManager.getInstance( ).logInWithReadPermissions(
                                    GMShare.this,
                                    Arrays.asList( "public_profile" ) );
                        } else {
                            SDKLog.i( TAG, "Share" );
                            // A value starting with "http" is shared as link content. Anything
                            // else is treated as a local file path, checked for existence, and
                            // decoded to a Bitmap for a photo post.
                            if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                                ShareLinkContent content = new ShareLinkContent.Builder()
                                        .setContentUrl(Uri.parse(imageUrl))
                                        .setShareHashtag(
                                                new ShareHashtag.Builder()
                                                        .setHashtag(tagText)
                                                        .build())
                                        .build();
                                shareDialog.show(content);
                            } else {
                                String strLocalImage = imageUrl;
                                if (!new File( strLocalImage ).exists()) {
                                    SDKLog.e( TAG, "image file not exit!" );
                                    CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                                    finish( );
                                    return;
                                }
                                SDKLog.i( TAG, "fb localImage" + strLocalImage );
                                Bitmap image = imgToBitmap( strLocalImage );
                                if (image == null) {
                                    CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                                    finish( );
                                    return;
                                }
                                SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap( image ).build();
                                ShareHashtag shareHashtag = new ShareHashtag.Builder().setHashtag( tagText ).build();
                                SharePhotoContent content = new SharePhotoContent.Builder()
                                        .addPhoto( sharePhoto )
                                        .setShareHashtag( shareHashtag )
                                        .build();
                                shareDialog.show( content );
                            }
                        }
                    } else { // video
                        // Facebook video needs the Facebook app, so its absence is reported as
                        // failure with a toast before the file is checked. The local file is then
                        // exposed through the same FileProvider authority.
                        String strLocalVideo = imageUrl;
                        SDKLog.i( TAG, "fb localVideo" + strLocalVideo );
                        if (!CheckApkExist.checkFacebookExist( GMSDK.getActivity() )) {
                            CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                            String facebook = GMSDK.getActivity().getResources().getString( R.string.gm_no_facebook );
                            ToastHelper.toast( GMSDK.getActivity(), facebook );
                            finish( );
                            return;
                        }
                        File file = new File( strLocalVideo );
                        if (!file.exists()) {
                            SDKLog.e( TAG, "video file not exit!" );
                            CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                            finish( );
                            return;
                        }
                        Uri videoUri = FileProvider.getUriForFile(GMSDK.getActivity(), GMSDK.getActivity().getApplicationContext().getPackageName() + ".gmFileProvider", file);

                        ShareVideo video = new ShareVideo.Builder().setLocalUrl( videoUri ).build();
                        ShareHashtag shareHashtag = new ShareHashtag.Builder().setHashtag( tagText ).build();
                        ShareVideoContent _Content = new ShareVideoContent.Builder()
                                .setVideo( video )
                                .setShareHashtag( shareHashtag )
                                .build();
                        // The share dialog's registered callback reports the result and closes the
                        // activity, after onActivityResult forwards it through callbackManager.
                        shareDialog.show( _Content );
                    }
                    break;
                case 2: // instagram
                    Map<String, Object> eventValues2 = new HashMap<String, Object>();
                    eventValues2.put("share", "instagram");
                    AfFbEvent.doEventNew("af_share", "fire_share", "fb_share", eventValues2);
                    if (!new File( imageUrl ).exists()) {
                        SDKLog.e( TAG, "image file not exit!" );
                        CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                        finish( );
                        return;
                    }
                    String imageType;
                    if (isImage) {
                        imageType = "image/*";
                    } else {
                        imageType = "video/*";
                    }
                    createInstagramIntent( imageType,imageUrl );
                    break;
                case 4: // line image, instagram story video
                    if (isImage) {
                        try {
                            Map<String, Object> eventValues3 = new HashMap<String, Object>();
                            eventValues3.put("share", "line");
                            AfFbEvent.doEventNew("af_share", "fire_share", "fb_share", eventValues3);
                            if (!new File( imageUrl ).exists()) {
                                SDKLog.e( TAG, "image file not exit!" );
                                CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                                finish( );
                                return;
                            }
                            String shareLinemage = "line://msg/image" + imageUrl;
                            SDKLog.d(TAG, "scheme url=" + shareLinemage);
                            // The flag is set before startActivity, so onResume can report success
                            // once the user comes back from Line. If no app handles the URL,
                            // startActivity throws, and the catch reports failure with a toast.
                            goToLineShare = true;

                            Intent intentLin = new Intent(Intent.ACTION_VIEW, Uri.parse(shareLinemage));
                            startActivity(intentLin);
                        } catch (Exception e) {
                            CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                            ToastHelper.toast(GMSDK.getActivity(), " Please install the Line app first for further action.");
                            finish();
                        }
                    } else { // video
                        // Video path: an Instagram story. It follows the Facebook story flow,
                        // except that no app id is sent. Success is reported as soon as the intent
                        // starts.
                        if (GMSDK.getActivity() == null) {
                            finish( );
                            return;
                        }
                        Map<String, Object> eventValues4 = new HashMap<String, Object>();
                        eventValues4.put("share", "instagram");
                        AfFbEvent.doEventNew("af_share", "fire_share", "fb_share", eventValues4);
                        Activity activity = GMSDK.getActivity();
                        String localVideo = imageUrl;
                        SDKLog.i( TAG, "localVideo=" + localVideo );
                        File file = new File( localVideo );
                        if (!file.exists()) {
                            SDKLog.e( TAG, "video file not exit!" );
                            CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                            finish( );
                            return;
                        }
                        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".gmFileProvider", file);
                        SDKLog.i( TAG, "uri=" + uri.getPath( ) );
                        try {
                            Intent shareIntent = new Intent("com.instagram.share.ADD_TO_STORY");
                            shareIntent.setDataAndType(uri, "video/*");
                            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(shareIntent);
                            CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_SUCCESS, "1" );
                            finish( );
                        } catch (SecurityException e) {
                            finish( );
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The send intent is limited to the Instagram package and shown through a chooser. Success is
     * reported and the activity is closed right after the chooser launches, so the callback
     * reflects only the handoff.
     */
    private void createInstagramIntent(String type, String mediaPath) {
        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);
        // Set the MIME type
        share.setType(type);
        // Create the URI from the media
        File media = new File(mediaPath);
        Uri uri = FileProvider.getUriForFile(GMSDK.getActivity(), GMSDK.getActivity().getApplicationContext().getPackageName() + ".gmFileProvider", media);
        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setPackage("com.instagram.android");
        // Show a chooser for the Intent.
        startActivity(Intent.createChooser(share, "Share to"));
        CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_SUCCESS, "1" );
        finish( );
    }

    /**
     * This runs on every onCreate, creating this activity's callbackManager and registering a
     * fresh login callback on the shared LoginManager.
     */
    private void initFbInfo() {
        // Each run creates a new callbackManager, and both the login callback and the share-dialog
        // callback below are bound to it. Their results only arrive when onActivityResult forwards
        // them here.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        SDKLog.d(TAG, "login success");
                        Config.getInstance().setFirstShare(false);

                        // Rebuilds the same hashtag text as case 1 from the fields kept since
                        // onCreate. Example: tag "fun", text "hello" gives "#fun\nhello".
                        String shareTexts;
                        if (tag.isEmpty()) {
                            shareTexts = text;
                        } else {
                            StringBuilder shareBuilder = new StringBuilder();
                            shareBuilder.append("#" + tag + "\n");
                            shareBuilder.append(text);
                            shareTexts = shareBuilder.toString();
                        }

                        if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                            ShareLinkContent content = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(imageUrl))
                                    .setShareHashtag(
                                            new ShareHashtag.Builder()
                                                    .setHashtag(shareTexts)
                                                    .build())
                                    .build();
                            shareDialog.show(content);
                        } else {
                            String strLocalImage = imageUrl;
                            if (!new File( strLocalImage ).exists()) {
                                SDKLog.e( TAG, "image file not exit!" );
                                CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                                finish( );
                                return;
                            }
                            SDKLog.i( TAG, "fb localImage" + strLocalImage );
                            // On this post-login path, a local image also requires the Facebook
                            // app. The app check runs before decoding, which the non-login path in
                            // case 1 does not do.
                            if (!CheckApkExist.checkFacebookExist( GMSDK.getActivity() )) {
                                CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                                String facebook = GMSDK.getActivity().getResources().getString( R.string.gm_no_facebook );
                                ToastHelper.toast( GMSDK.getActivity(), facebook );
                                finish( );
                                return;
                            }
                            Bitmap image = imgToBitmap( strLocalImage );
                            if (image == null) {
                                CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                                finish( );
                                return;
                            }
                            SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap( image ).build();
                            ShareHashtag shareHashtag = new ShareHashtag.Builder().setHashtag( shareTexts ).build();
                            SharePhotoContent content = new SharePhotoContent.Builder()
                                    .addPhoto( sharePhoto )
                                    .setShareHashtag( shareHashtag )
                                    .build();
                            shareDialog.show( content );
                        }
                    }

                    @Override
                    public void onCancel() {
                        SDKLog.d(TAG, "login cancel");
                        finish( );
                    }

                    @Override
                    public void onError(FacebookException error) {
                        SDKLog.d(TAG, "onError =" + error.toString());
                        finish( );
                    }
                });

        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        SDKLog.d(TAG, "share success");
                        CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_SUCCESS, "1" );
                        finish( );
                    }

                    @Override
                    public void onCancel() {
                        SDKLog.d(TAG, "share cancel");
                        CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_CANCEL, "0" );
                        finish( );
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // These three exact error texts are matched by string comparison. On a
                        // match with the Facebook app installed, the user gets a login toast and
                        // the app is launched. Every error, matched or not, is then reported as
                        // failure.
                        if (error != null) {
                            SDKLog.d(TAG, "share error  :    " + error);
                            if (error.toString().equals("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14.")
                                    || error.toString().equals("{FacebookGraphResponseException: (#100) The parameter file is required httpResponseCode: 400, facebookErrorCode: 100, facebookErrorType: OAuthException, message: (#100) The parameter file is required}")
                                    || error.toString().equals("Cannot present this dialog. This likely means that the Facebook app is not installed.")
                                    ) {
                                SDKLog.d(TAG, "expired");
                                if (CheckApkExist.checkFacebookExist( GMSDK.getActivity())) {
                                    String facebookLogin = GMSDK.getActivity().getResources().getString( R.string.gm_login_facebook );
                                    ToastHelper.toast( GMSDK.getActivity(), facebookLogin );
                                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage( "com.facebook.katana" );
                                    startActivity( LaunchIntent );
                                }
                            }
                        }
                        CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
                        finish( );
                    }
                });
    }

    /**
     * If the file cannot be opened, null is returned and the caller reports 502. The stream is
     * never closed.
     */
    private Bitmap imgToBitmap(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream( path );
        } catch (FileNotFoundException e) {
            SDKLog.e( TAG, "FileNotFoundException" + e.getMessage( ) + "File url= " + path );
            return null;
        }
        BitmapFactory bf = new BitmapFactory();
        // Decoding returns null for data that is not an image, and each caller treats a null
        // bitmap as a share failure.
        return bf.decodeStream( fis );
    }

    /**
     * Routes results by request code. The Twitter code is settled here, and every other code goes
     * to callbackManager, which fires the login or share callbacks registered in initFbInfo.
     */
    @Override
    protected void onActivityResult(int i, int resultCode, Intent data) {
        super.onActivityResult( i, resultCode, data );
        if (i == _TWITTER_SHARE_RESULT) { // twitter
            SDKLog.e( TAG, "_TWITTER_SHARE_RESULT" );
            // No result data counts as the user backing out of the composer. It is reported with
            // the failure code, and any returned data counts as success.
            if (data == null) {
                SDKLog.e( TAG, "取消" );
                CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_FAILED, "0" );
            } else {
                CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_SUCCESS, "1" );
                // The success toast is shown only while the auto-test status is on and GMSDK has
                // an activity.
                if (GMSDK.getActivity( ) != null && ConfigManager.getInstance().autoTestStatus()){
                    ToastUtil.toast( GMSDK.getActivity(), "分享成功" );
                }
                SDKLog.e( TAG, "确定" );
            }
            finish( );
        } else {
            if (callbackManager != null) {
                SDKLog.e( TAG, "callbackManager !null" );
                callbackManager.onActivityResult( i, resultCode, data );
            } else {
                SDKLog.e( TAG, "callbackManager null" );
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKLog.d( TAG, "onResume" );
        // onResume also runs when the activity first starts, but the flag is still false then.
        // After the user returns from Line it is true, so success is reported once, the flag is
        // cleared, and the activity closes.
        if (goToLineShare) {
            CallBackManager.makeCallBack( GMActionCode.ACTION_SHARE_SUCCESS, "1" );
            goToLineShare = false;
            finish();
        }
    }
}
