package com.global.sdk.util;

import com.android.billingclient.api.Purchase;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.NotifyFaiedCallback;
import com.global.sdk.model.PayNotifyBean;

import java.util.List;

/**
 * Paid purchases whose notify to the server is still pending, kept by SerializeUtils until the server has
 * them.
 */
public class PayInfoOrder {
    private static final int MAX_NOTIFY_RETRIES = 5;

    public static void doPaySucc(int code, String purchaseData, String signature, String purchaseId, Purchase purchase,
                                 String notifyUrl, String developerPayload, boolean needOrderId) {
        PayNotifyBean bean = new PayNotifyBean();
        bean.setResponseCode(code);
        bean.setPurchaseData(purchaseData);
        bean.setDataSignature(signature);
        bean.setPurchaseId(purchaseId);
        bean.setOrderTime(purchase.getPurchaseTime());
        if (needOrderId) {
            bean.setOrderId(purchase.getOrderId());
        }
        if (Config.getInstance().getOrderInfo() != null) {
            bean.setProductName(Config.getInstance().getOrderInfo().getProductName());
            bean.setProductPrice(Config.getInstance().getOrderInfo().getProductPrice());
        }
        SerializeUtils.getInstance().savePayNotify(bean);
    }

    public static List<PayNotifyBean> doGetNotifyFailed() {
        return SerializeUtils.getInstance().getPayNotifyList();
    }

    /**
     * Drops the pending notify of this purchase (its data and signature).
     */
    public static void doNotifySucc(String purchaseData, String signature, String purchaseId) {
        List<PayNotifyBean> list = SerializeUtils.getInstance().getPayNotifyList();
        for (int i = list.size() - 1; i >= 0; i--) {
            PayNotifyBean bean = list.get(i);
            if (StringUtils.isEquals(bean.getPurchaseData(), purchaseData) && StringUtils.isEquals(bean.getDataSignature(), signature)) {
                list.remove(i);
            }
        }
        SerializeUtils.getInstance().savePayNotifyListToFile(list);
    }

    public static void doNotifySucc(String purchaseData, String signature) {
        doNotifySucc(purchaseData, signature, null);
    }

    /**
     * Counts a failed retry of this purchase's notify; after MAX_NOTIFY_RETRIES failures callback.enough() runs.
     */
    public static void doNotifyFailed(String purchaseData, String signature, NotifyFaiedCallback callback) {
        List<PayNotifyBean> list = SerializeUtils.getInstance().getPayNotifyList();
        for (PayNotifyBean bean : list) {
            if (StringUtils.isEquals(bean.getPurchaseData(), purchaseData) && StringUtils.isEquals(bean.getDataSignature(), signature)) {
                bean.setFailedCount(bean.getFailedCount() + 1);
                SerializeUtils.getInstance().savePayNotifyListToFile(list);
                if (bean.getFailedCount() >= MAX_NOTIFY_RETRIES && callback != null) {
                    callback.enough();
                }
                return;
            }
        }
    }

    public static int dogetNotifyFailedPosition(String purchaseId) {
        List<PayNotifyBean> list = SerializeUtils.getInstance().getPayNotifyList();
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.isEquals(list.get(i).getPurchaseId(), purchaseId)) {
                return i;
            }
        }
        return -1;
    }
}
