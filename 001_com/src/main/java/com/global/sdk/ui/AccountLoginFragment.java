/*
 * Login screen for account and password sign-in that also offers quick re-login for saved users. A
 * saved user from FileUserInfoManager fills the account field, the password field gets the fixed
 * marker _PASSWORD, and selectToken holds that user's token. On submit, a password equal to the
 * marker goes to token login; any other password sends the typed credentials. Either login success
 * is followed by a game-URL request. Every outcome is posted to mHandler, which closes the loading
 * dialog and shows a toast or the error screen.
 */
package com.global.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.adapter.SelectListAdapter;
import com.global.sdk.ui.dialog.AccountDelDialog;
import com.global.sdk.ui.dialog.LoadingDialog;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.global.sdk.util.ListViewHeightUtil;
import com.global.sdk.util.LoginInfoUtil;
import com.global.sdk.util.StringUtils;
import com.gm.wzsgdcz.sdk.model.User;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;

public class AccountLoginFragment extends
		BaseFragment implements View.OnClickListener, SelectListAdapter.OnItemClickListener,
		SelectListAdapter.OnDelBtnClickListener, PopupWindow.OnDismissListener{

	private TextView mAccountReg, mAccoutGotPwd, mAccoutSubmit;
	private EditText mEtAccount, mEtpwd;
	/**
	 * Token of the saved user currently shown; it is used only on the marker path and stays empty
	 * until a saved user is restored or picked.
	 */
	private String selectToken = "";
	/**
	 * A submitted password equal to this string, after spaces are removed, is treated as token
	 * login with selectToken.
	 */
	private static String _PASSWORD = "!@#$%^&*()_+";
	/**
	 * Created on each submit that passes the empty checks, and cancelled by mHandler whichever
	 * outcome message arrives.
	 */
	private LoadingDialog loadingDialog;
	private ImageView mKFEmail;
	private View mBack;
	private LayoutInflater mInflater;
	private PopupWindow mSelectWindow;
	private RelativeLayout mIvAccountClear, mIvPwdClear, mAccountPull;
	private View mXieyi,mLlKo,mKoXieyi,mKoYinsi,mLlOther;
	private ImageView mAccountPullOrDown;
	private SelectListAdapter selectListAdapter;
	private TextView tvFindAccount;
	private ImageView mIvBg;
	private AccountDelDialog mAccountDelDialog;
	private static final String TAG = AccountLoginFragment.class
			.getSimpleName();
	private boolean openKeFu;
	private TextView mTitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.gm_account_login_view_bind, null, false);
		mBack = v.findViewById(R.id.gm_login_back);
		mBack.setOnClickListener(this);
		// A "param" of "1" shows the back button and any other value hides it; without arguments
		// the button keeps its layout visibility.
		if (getArguments() != null) {
			String param = getArguments().getString("param");
			mBack.setVisibility(param.equals("1")?View.VISIBLE :View.GONE);
		}
		mEtAccount = v.findViewById(R.id.gm_useraccount_et);
		mEtpwd = v.findViewById(R.id.gm_userpwd_et);
		mAccountPullOrDown = v.findViewById(R.id.gm_useraccount_pull_or_down);
		tvFindAccount = v.findViewById(R.id.gm_login_find_account);
		// The find-account link appears only when at least one saved user exists.
		if (FileUserInfoManager.getInstance().getUserList() != null
				&& FileUserInfoManager.getInstance().getUserList().size() > 0) {
			tvFindAccount.setVisibility(View.VISIBLE);
		} else {
			tvFindAccount.setVisibility(View.GONE);
		}
		mIvAccountClear = v.findViewById(R.id.gm_useraccount_clear);
		mIvPwdClear = v.findViewById(R.id.gm_userpwd_clear);
		mAccountPull = v.findViewById(R.id.gm_useraccount_pull);

		mAccountReg = v.findViewById(R.id.tv_accout_reg);
		mAccoutGotPwd = v.findViewById(R.id.tv_accout_getpwd);
		mAccoutSubmit = v.findViewById(R.id.gm_login_et);
		mKFEmail = v.findViewById(R.id.gm_regBind_email);
		//第一个标题
		mTitle = v.findViewById(R.id.gm_login_title);

		// "ESgame" replaces the login title only when the esgame/confirm config equals "1" and the
		// language contains "vi"; otherwise the normal title is used.
		String esgameConfirm = ConfigManager.getInstance().getValue("esgame",
				"confirm");
		if (StringUtils.isEquals(esgameConfirm, "1")) {
			// 越南语时标题显示为ESgame
			if (GmHttpManager.getLang().contains("vi")) {
				mTitle.setText("ESgame");
			} else {
				mTitle.setText(R.string.gm_login_in);
			}
		} else {
			mTitle.setText(R.string.gm_login_in);
		}
		mXieyi = v.findViewById(R.id.tv2_gm_account_xieyiyinsi);
		mKoXieyi = v.findViewById(R.id.tv_ko2_gm_account_xieyiyinsi);
		mKoYinsi = v.findViewById(R.id.tv_ko4_gm_account_xieyiyinsi);
		mLlOther = v.findViewById(R.id.gm_account_xieyiyinsi_ll);
		mLlKo = v.findViewById(R.id.gm_account_xieyiyinsi_ll_ko);
		// Korean gets its own agreement row with two links (mKoXieyi opens page 1, mKoYinsi page
		// 2); every other language uses the row with mXieyi.
		if (GmHttpManager.getLang().startsWith("ko")) {
			mLlKo.setVisibility(View.VISIBLE);
			mLlOther.setVisibility(View.GONE);
		} else {
			mLlOther.setVisibility(View.VISIBLE);
			mLlKo.setVisibility(View.GONE);
		}
		mXieyi.setOnClickListener(this);
		mKoXieyi.setOnClickListener(this);
		mKoYinsi.setOnClickListener(this);
		tvFindAccount.setOnClickListener(this);
		mAccountPull.setOnClickListener(this);
		mKFEmail.setOnClickListener(this);
		mIvAccountClear.setOnClickListener(this);
		mIvPwdClear.setOnClickListener(this);
		mAccoutGotPwd.setOnClickListener(this);
		mAccountReg.setOnClickListener(this);
		mAccoutSubmit.setOnClickListener(this);
		mEtAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This runs for any change, including setText from code; only a change with before
				// and count both 0 is ignored. That is why the restore paths set the account text
				// first and the marker password after, or the marker would be wiped.
				if (count == 0 && before == 0) {
				} else {
					mEtpwd.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is GONE when the field is empty; the focus listener below uses
				// INVISIBLE instead, so the button keeps its space when focus leaves.
				if (TextUtils.isEmpty(mEtAccount.getText().toString())) {
					mIvAccountClear.setVisibility(View.GONE);
				} else {
					mIvAccountClear.setVisibility(View.VISIBLE);
				}
			}
		});
		// 获取焦点和失去焦点的事件
		mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 此处为得到焦点时的处理内容
					if (!mEtAccount.getText().toString().isEmpty()) {
						mIvAccountClear.setVisibility(View.VISIBLE);
					}else
					{
						mIvAccountClear.setVisibility(View.INVISIBLE);
					}
				} else {
					// 此处为失去焦点时的处理内容
					mIvAccountClear.setVisibility(View.INVISIBLE);
				}
			}
		});
		mEtpwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the account field: the password clear button shows only while the
				// field has text.
				if (TextUtils.isEmpty(mEtpwd.getText().toString())) {
					mIvPwdClear.setVisibility(View.GONE);
				} else {
					mIvPwdClear.setVisibility(View.VISIBLE);
				}
			}
		});
		// 获取焦点和失去焦点的事件
		mEtpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 此处为得到焦点时的处理内容
					if (!mEtpwd.getText().toString().isEmpty()) {
						mIvPwdClear.setVisibility(View.VISIBLE);
					}else
					{
						mIvPwdClear.setVisibility(View.INVISIBLE);
					}
				}
				else {
					// 此处为失去焦点时的处理内容
					mIvPwdClear.setVisibility(View.INVISIBLE);
				}
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mInflater is set only here, so showAccountChoiceWindow depends on the activity having
		// been created first.
		mInflater = (LayoutInflater) baseActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The "param" argument is read in onCreateView; pass "1" to show the back button.
	 */
	public static AccountLoginFragment newInstance(String param) {
		Bundle args = new Bundle();
		args.putString("param", param);
		AccountLoginFragment fragment = new AccountLoginFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void showAccountChoiceWindow() {
		View convertView = mInflater.inflate(R.layout.gm_login_userlist_pull,
				null);;
		LinearLayout linearLayout = (LinearLayout) convertView
				.findViewById(R.id.fragment_login_username_select_listlayout);;
		ListView listView = (ListView) convertView
				.findViewById(R.id.fragment_login_username_select_list);;
		// The adapter is given the user list from FileUserInfoManager, so a removal in
		// onDelBtnClicked appears after notifyDataSetChanged.
		selectListAdapter = new SelectListAdapter(getActivity(),
				FileUserInfoManager.getInstance().getUserList());;
		selectListAdapter.setOnItemClickListener(this);
		selectListAdapter.setOnDelBtnClickListener(this);
		listView.setAdapter(selectListAdapter);
		// The measured list height decides the popup height below.
		int lvHeight = ListViewHeightUtil.getListViewHeightBasedOnChildren(listView);
		// 创建一个PopuWidow对象
		mSelectWindow = new PopupWindow(linearLayout,
				mEtAccount.getMeasuredWidth() +
						mIvAccountClear.getMeasuredWidth() +
						mAccountPull.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// The popup's width is the account field plus its clear and pull buttons, so it spans the
		// whole input row.
		mSelectWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gm_bg_account_shot_corner));
		mSelectWindow.setOutsideTouchable(true);
		mSelectWindow.setFocusable(true);
		// Height is capped at 460 px: a measured 600 becomes 460, while 300 stays 300.
		mSelectWindow.setHeight(lvHeight >= 460 ? 460 : lvHeight);
		mSelectWindow.setOnDismissListener(this);
		// The popup drops 10 px right of the account field; the arrow icon changes here and is
		// restored in onDismiss.
		mSelectWindow.showAsDropDown(mEtAccount, 10, 0);
		mAccountPullOrDown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_accountlist_down));
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == mKFEmail.getId()) {
			AfFbEvent.doEvent("fb_CS_viewBind_open","af_CS_viewBind_open","fire_CS_viewBind_open",null,null,null);
			openKeFu=false;
			goKefuNew("FromLogin");
		}else if (v.getId()==mIvAccountClear.getId()){
			mEtAccount.setText("");
		}else if (v.getId()==mIvPwdClear.getId()){
			mEtpwd.setText("");
		}else if (v.getId()==mXieyi.getId()){
			gotoYinsi(1);
		}else if (v.getId()==mKoXieyi.getId()){
			gotoYinsi(1);
		}else if (v.getId()==mKoYinsi.getId()){
			gotoYinsi(2);
		} else if (v.getId() == mAccountPull.getId()) {
			// The list opens only with two or more saved users.
			if (FileUserInfoManager.getInstance().getUserList() != null && FileUserInfoManager.getInstance().getUserList().size() >= 2) {
				showAccountChoiceWindow();
			}
		} else if (v.getId() == mAccountReg.getId()) {
			redirectFragment(
					(GMRegFragment) getFragmentByName(baseActivity,GMRegFragment.class));
		} else if (v.getId() == tvFindAccount.getId()) {
			redirectFragment(
					(UserAccountListFragment) getFragmentByName(baseActivity,UserAccountListFragment.class));
		}else if (v.getId() == mAccoutGotPwd.getId()) {
			redirectFragment(
					(GetPwdFragment) getFragmentByName(baseActivity,GetPwdFragment.class));
		} else if (v.getId() == mBack.getId()) {
			onBackPressed();
		} else if (v.getId() == mAccoutSubmit.getId()) {
			// Spaces are removed anywhere in the text, not just trimmed at the ends, so "a b" is
			// sent as "ab".
			String password = mEtpwd.getText().toString().trim()
					.replace(" ", "");
			String user = mEtAccount.getText().toString().trim()
					.replace(" ", "");
			if (TextUtils.isEmpty(user)) {
				ToastHelper.toast(GMSDK.getActivity(), GMSDK
						.getActivity().getResources()
						.getString(R.string.gm_account_not_empty));
				return;
			}
			// The check runs after the spaces are removed, so a password of spaces alone is
			// rejected.
			if (TextUtils.isEmpty(password)) {
				ToastHelper.toast(GMSDK.getActivity(),GMSDK
						.getActivity().getResources()
						.getString(R.string.gm_pwd_not_empty));
				return;
			}
			loadingDialog = new LoadingDialog(baseActivity);
			loadingDialog.show();
			AfFbEvent.doEvent("fb_submitLogin_account","af_submitLogin_account",
					"fire_submitLogin_account",null,null,null);
			// Matching the marker means a saved user is shown, so login uses selectToken instead
			// of a password; the login status flag 1 is set only on this path.
			if (password.equals(_PASSWORD)) { // 自动登入
				EventUtils.getIntance().setGm_login_statue(1);
				// Outcomes are posted to mHandler, which runs on the main looper, so the dialog
				// and toast work happens on the UI thread.
				GmHttpManager.doTokenLogin("account",selectToken,new HttpRequestCallback(){
					@Override
					public void onSuccess(String result) {
						// Login success alone does not close the screen: the game URL must also
						// load. Its success passes the URL on with ACTION_LOGIN_SUCC_URL and then
						// finishes.
						GameHttpManager.doGetGameURL(new HttpRequestCallback() {
							@Override
							public void onSuccess(String url) {
								Message message = new Message();
								message.what=3;
								mHandler.sendMessage(message);
								CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL,url);
								dofinish();
							}
							@Override
							public void onFail(String result) {
								Message message = new Message();
								message.what=2;
								message.obj=result;
								mHandler.sendMessage(message);
							}
						});
					}
					@Override
					public void onFail(String result) {
						Message message = new Message();
						message.what=2;
						message.obj=result;
						mHandler.sendMessage(message);
					}
					@Override
					public void onError(String result) {
						super.onError(result);
						Message message = new Message();
						message.what=4;
						message.obj=result;
						mHandler.sendMessage(message);
					}
				});
			} else  {//密码登入
				GmHttpManager.doAccoutLogin(user, password,"",new HttpRequestCallback(){
					@Override
					public void onSuccess(String result) {
						// Password login records last login type 4 before fetching the URL; the
						// token path leaves the stored type unchanged.
						LoginInfoUtil.setLastLoginType(4);
						GameHttpManager.doGetGameURL(new HttpRequestCallback() {
							@Override
							public void onSuccess(String url) {
								Message message = new Message();
								message.what=3;
								mHandler.sendMessage(message);
								CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL,url);
								dofinish();
							}
							@Override
							public void onFail(String result) {
								Message message = new Message();
								message.what=2;
								message.obj=result;
								mHandler.sendMessage(message);
							}
						});
					}
					@Override
					public void onFail(String result) {
						Message message = new Message();
						message.what=2;
						message.obj=result;
						mHandler.sendMessage(message);
					}
				});
			}
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 2 shows the failure text as a toast, 3 marks success (the caller has already
			// passed on the URL and finished), and 4 opens LoginErrorFragment; every case cancels
			// the loading dialog.
			switch (msg.what) {
				case 2:
					loadingDialog.cancel();
					String  result=(String)msg.obj;
					ToastHelper.toast(GMSDK.getActivity(),result);
					break;
				case 3://登入成功
					loadingDialog.cancel();
					break;
				case 4:
					loadingDialog.cancel();
					LoginErrorFragment errorFragment = new LoginErrorFragment();
					redirectFragment(errorFragment);
					break;
				default:
					loadingDialog.cancel();
					break;
			}
		}
	};
	@Override
	public void onHiddenChanged(boolean hidden) {
		SDKLog.d(TAG, "[onHiddenChanged] is hidden:" + hidden);
		if (!hidden) {
			if (mEtAccount != null && mEtpwd != null && FileUserInfoManager.getInstance().getLastUser() != null) {
				if (StringUtils.isEmpty(FileUserInfoManager.getInstance().getLastUser().getNickname())) {
					mEtAccount.setText(FileUserInfoManager.getInstance().getLastUser().getUid());
				} else {
					mEtAccount.setText(FileUserInfoManager.getInstance().getLastUser().getNickname());
				}
				mEtpwd.setText(_PASSWORD);
				selectToken = FileUserInfoManager.getInstance().getLastUser().getToken();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume repeats the restore done in onHiddenChanged, so a half-typed account is
		// replaced by the last saved user.
		Config.getInstance().setThirdNeedLogin(true);
		if(openKeFu) {
			AfFbEvent.doEvent("fb_CS_viewBind_close", "af_CS_viewBind_close", "fire_CS_viewBind_close", null, null, null);
			openKeFu=false;
		}
		if (FileUserInfoManager.getInstance().getLastUser() != null) {
			SDKLog.d(TAG, "nickname  "+FileUserInfoManager.getInstance().getLastUser().getNickname());
			SDKLog.d(TAG, "uid  "+ FileUserInfoManager.getInstance().getLastUser().getUid());
			if (FileUserInfoManager.getInstance().getLastUser().getNickname().isEmpty()) {
				mEtAccount.setText(FileUserInfoManager.getInstance().getLastUser().getUid());
			}else {
				mEtAccount.setText(FileUserInfoManager.getInstance().getLastUser().getNickname());
			}
			mEtpwd.setText(_PASSWORD);
			selectToken = FileUserInfoManager.getInstance().getLastUser().getToken();
		}
		// With one saved user or none, the pull button hides; nothing here shows it again if the
		// list grows.
		if (FileUserInfoManager.getInstance().getUserList().size() <=1 ) {
			mAccountPull.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDismiss() {
		mAccountPullOrDown.setImageDrawable(getActivity().getResources()
				.getDrawable(R.drawable.ic_accountlist_pull));
	}

	@Override
	public void onItemClicked(int pos) {
		// pos indexes the same list the adapter shows, so the nickname and token come from one
		// user.
		mSelectWindow.dismiss();
		mEtAccount.setText(((User) FileUserInfoManager.getInstance().getUserList().get(pos)).getNickname());
		mEtpwd.setText(_PASSWORD);
		selectToken = ((User) FileUserInfoManager.getInstance().getUserList().get(pos)).getToken();
	}

	@Override
	public void onDelBtnClicked(final int position) {

		// A new dialog is made for each tap, and the user is removed only after the sure button is
		// pressed.
		mAccountDelDialog = new AccountDelDialog(getActivity());
		mAccountDelDialog.setOnSureClickListener(new AccountDelDialog.OnSureClickListener() {
			@Override
			public void onSureClicked() {

				//这里拿到列表保存的信息

				FileUserInfoManager.getInstance().removeUser((User) FileUserInfoManager.getInstance().getUserList().get(position));
				ToastHelper.toast(getActivity(), GMSDK
						.getActivity().getString(R.string.gm_login_delete_account_succ));
				// After the removal, the first remaining user fills the fields. If no user
				// remains, emptying the account field also clears the password through the text
				// watcher.
				String account = "";
				if (FileUserInfoManager.getInstance().getUserList().size() != 0) {
					account = ((User) FileUserInfoManager.getInstance().getUserList().get(0)).getNickname();
				}
				mSelectWindow.dismiss();
				mEtAccount.setText(account);
				mEtAccount.setSelection(mEtAccount.getText().length());
				if (FileUserInfoManager.getInstance().getUserList().size() != 0) {
					mEtpwd.setText(_PASSWORD);
					selectToken = ((User) FileUserInfoManager.getInstance().getUserList().get(0)).getToken();
				}
				selectListAdapter.notifyDataSetChanged();
				// With one user or none left, the list is no longer needed, so the pull button
				// hides.
				if (FileUserInfoManager.getInstance().getUserList().size() <= 1) {
					mAccountPull.setVisibility(View.GONE);
				}
			}
		});

		mAccountDelDialog.show();

	}
}
