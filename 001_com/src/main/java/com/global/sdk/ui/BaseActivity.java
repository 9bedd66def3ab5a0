/*
 * Base screen for the SDK's own pages: it opens full screen with no title bar, hosts fragments in
 * one container, shows a blocking loading dialog and tracks the resumed instance in a static
 * field. Each instance registers its own close receiver when created and removes it when
 * destroyed, so one close broadcast finishes every open instance. Back presses pop the fragment
 * back stack first. Once that stack is empty, they either finish or show the exit dialog,
 * depending on the launching intent. Results for request codes 100 and 101 are passed on to the
 * visible fragments.
 */
package com.global.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.global.sdk.R;
import com.global.sdk.ui.dialog.GameExitDialog;
import com.gm88.gmutils.SDKLog;

public class BaseActivity extends FragmentActivity {

    private String TAG = getClass().getName();
    private AlertDialog loadingDialog = null;
    private ImageView loadingimg = null;

    private FragmentManager fragmentManager;
    private CloseAllReceiver closeAllReceiver;
    GameExitDialog gameExitDialog;

    //记录当前显示的Activity
    public static Activity CURRENT_ACTIVITY = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉信息栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature and window flags are set before super.onCreate and setContentView,
        // because a window feature requested after content is set throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_guaimao);
        //获取管理fragment的管理者FragmentManager
        fragmentManager = getSupportFragmentManager();

        //注册广播
        closeAllReceiver = new CloseAllReceiver();
        IntentFilter intentFilter = new IntentFilter("com.global.sdk.ui.BaseActivity");
		// Not exported, so only broadcasts sent with this action from within the app reach it; the
		// matching unregister is in onDestroy.
		registerReceiver(closeAllReceiver, intentFilter,RECEIVER_NOT_EXPORTED);


    }

    @Override
	protected void onResume() {
        super.onResume();
        // Paired with the clear in onPause, so the static field is null while no instance is in
        // the foreground; whichever instance resumes next overwrites it.
        CURRENT_ACTIVITY = this;
    }

    public void showLoading() {
        // The dialog is built once and reused until dismissLoading discards it; onPause only hides
        // it, so a later showLoading shows the same instance again.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this).create();
            loadingDialog.setCancelable(false); // 设置不可取消
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
        // The custom layout is installed after show(), since the dialog sets up its own window
        // content when first shown and would otherwise replace it.
        loadingDialog.getWindow().setContentView(R.layout.layout_my_progress_guaimao);
        loadingimg = loadingDialog.getWindow().findViewById(R.id.iv_my_progress_loading_guaimao);
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_tip_guaimao);
        // 使用匀速插值器
        loadingAnimation.setInterpolator(new LinearInterpolator());

        if (loadingAnimation != null) {
            loadingimg.startAnimation(loadingAnimation);
        }
    }

    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingimg.clearAnimation();
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
        } finally {
            // Cleared even if dismissing throws, so the next showLoading always starts from a new
            // dialog.
            loadingDialog = null;
        }
    }

    protected void initFragment(Fragment fragment){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added without a back-stack entry, so this first fragment is not counted by
        // onBackPressed, and pressing back on it goes to the finish or exit-dialog branch.
        fragmentTransaction.add(R.id.content_guaimao, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
	protected void onPause() {
		super.onPause();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		CURRENT_ACTIVITY = null;
    }

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();

        final Configuration configuration = new Configuration();
        configuration.setToDefaults();

        // Every call resets the configuration to defaults (for example fontScale 1), so layouts
        // ignore the user's system font size.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return resources;

    }

    @Override
    public void onBackPressed() {
        if(fragmentManager != null){
            // Example: a second fragment pushed with a back-stack entry gives a count of 1, so
            // back pops it; on the first fragment the count is 0.
            if(fragmentManager.getBackStackEntryCount() == 0){
                //没有fragment回退栈时，按goback参数结束activity或弹出退出框
                String param = getIntent().getStringExtra("goback");
                // An extra of "1" closes the page directly; a missing extra or any other value
                // shows the exit dialog instead.
                if(param !=null && param.equals("1")){
                    finish();
                }else{
                    // A new dialog is created on each press in this branch; the field keeps the
                    // latest so onDestroy can cancel it.
                    gameExitDialog = new GameExitDialog(this);
                    gameExitDialog.show();
                }
            }else{
                try {
                    fragmentManager.popBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
	protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeAllReceiver);
        if (gameExitDialog != null){
            gameExitDialog.cancel();
            gameExitDialog = null;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 333 with a non-null extras bundle is logged. Picks of the attachment
		// slots (100, 101), which start them on this activity, go on to the screens shown.
		if (requestCode == BaseFragment.TWITTER_SIGN_IN && data != null && data.getExtras() != null) {
			SDKLog.e(TAG, "收到推特登录回调1--> " + data.getExtras().getString("result"));
		}
		// Every visible fragment receives the result, so each must check the request code itself
		// when more than one is visible.
		if (requestCode == 100 || requestCode == 101) {
			for (Fragment fragment : fragmentManager.getFragments()) {
				if (fragment.isVisible()) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
	/**
	 * <p>广播管理类</p>
	 */
	public class CloseAllReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0 and is ignored; only the value 1 finishes this instance.
			int iFinish = intent.getIntExtra("closeAll", 0);
			if (iFinish == 1) {
				finish();
			}
		}
	}
	
	public void dofinish(){
		this.finish();
	}

}
