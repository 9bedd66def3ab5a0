/*
 * A LinearLayout row that shows one payment method's icon, its display name and, when the shared
 * settings define one, a promotion text with a badge. The constructors inflate the row layout and
 * keep its child views. setData then picks the icon and label by the method code and looks up the
 * promotion text in the Config settings. setData needs the views found by initViews, so it only
 * works after construction.
 */
package com.global.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.model.SettingBean;

public class PayItemView extends LinearLayout {
    private static final String TAG = "PayItemView";

    /**
     * Filled by initViews and updated by each setData call.
     */
    private ImageView mIvPayPic;
    private TextView mTvPayName;
    private TextView mTvPayDuosong;
    private View mTvPayYouhui;
    /**
     * Kept for inflating the layout and for reading localized strings in setData.
     */
    private Context mContext;

    public PayItemView(Context context) {
        this(context, null);
    }

    public PayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    protected void initViews() {
        // Passing this as the root attaches the layout's children to this row, so the returned
        // view is the row itself and the lookups below search its children.
        View v = inflate(mContext, R.layout.gm_pay_item, this);
        mIvPayPic = v.findViewById(R.id.gm_paytype_image);
        mTvPayName = v.findViewById(R.id.gm_paytype_name);
        mTvPayDuosong = v.findViewById(R.id.pay_duosong);
        mTvPayYouhui = v.findViewById(R.id.pay_youhui);
    }

    /**
     * Codes match exactly and case-sensitively. An unknown code falls to default and leaves the
     * icon and name as they were, but the promotion part still runs. payMethod must not be null,
     * because a switch on a null String throws NullPointerException before the null check in
     * getDiscountPay is reached.
     */
    public void setData(String payMethod) {
        switch (payMethod) {
            case "xsolla":
                mIvPayPic.setImageResource(R.drawable.os_paytype_xsolla);
                mTvPayName.setText("Xsolla");
                break;
            case "google":
                mIvPayPic.setImageResource(R.drawable.os_paytype_google);
                mTvPayName.setText("Google ");
                break;
            case "paypal":
                mIvPayPic.setImageResource(R.drawable.os_paytype_paypal);
                mTvPayName.setText("PayPal");
                break;
            // Shares the PayPal icon but gets its own label.
            case "paypal_card":
                mIvPayPic.setImageResource(R.drawable.os_paytype_paypal);
                mTvPayName.setText("PayPal Credit");
                break;
            case "appota":
                mIvPayPic.setImageResource(R.drawable.os_paytype_appota);
                mTvPayName.setText("Appota ");
                break;
            case "mycard":
                mIvPayPic.setImageResource(R.drawable.os_paytype_mycard);
                mTvPayName.setText("MyCard Pay ");

                break;
            case "molpay":
                mIvPayPic.setImageResource(R.drawable.os_paytype_molpay);
                mTvPayName.setText("RazerGold");
                break;
            case "payssion":
                mIvPayPic.setImageResource(R.drawable.os_paytype_payssion);
                mTvPayName.setText("Payssion");
                break;
            case "codapay":
                mIvPayPic.setImageResource(R.drawable.os_paytype_coda);
                mTvPayName.setText("CodaPay ");
                break;
            case "payermax":
                mIvPayPic.setImageResource(R.drawable.os_paytype_payermax);
                mTvPayName.setText("PayerMax");
                break;
            // Both esgpay codes use the same icon, and their labels come from string resources so
            // they follow the app's locale.
            case "esgpay":
                mIvPayPic.setImageResource(R.drawable.os_paytype_esgame);
                mTvPayName.setText(mContext.getString(R.string.gm_pay_esg_card));
                break;
            case "esgpay_wallet":
                mIvPayPic.setImageResource(R.drawable.os_paytype_esgame);
                mTvPayName.setText(mContext.getString(R.string.gm_pay_esg_balance));
                break;

            default:
                break;
        }
        // An empty result means no promotion, so the text is cleared and the badge is removed from
        // layout. Otherwise the text is shown along with the badge.
        if ("".equals(getDiscountPay(payMethod))) {
            mTvPayDuosong.setText("");
            mTvPayYouhui.setVisibility(View.GONE);
        } else {
            mTvPayDuosong.setText(getDiscountPay(payMethod));
            mTvPayYouhui.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns "" when the settings, the discount list or payMethod is null, or when no entry
     * matches.
     */
    private String getDiscountPay(String payMethod) {

        if (Config.getInstance().getSetting() != null && Config.getInstance().getSetting().getDiscount_pay() != null) {
            if (payMethod != null) {
                for (int i = 0; i < Config.getInstance().getSetting().getDiscount_pay().size(); i++) {

                    // The match is a substring test, so the first entry wins. For example, an
                    // entry with code "paypal" also matches "paypal_card", and if it comes before
                    // a "paypal_card" entry its info is returned for both.
                    if (payMethod.contains(((SettingBean.DiscountPayBean) Config.getInstance().getSetting().getDiscount_pay().get(i)).getPayment_code())) {
                        return ((SettingBean.DiscountPayBean) Config.getInstance().getSetting().getDiscount_pay().get(i)).getInfo();
                    }
                }
            }else {
                return "";
            }

        } else {
            return "";
        }
        return "";
    }
}
