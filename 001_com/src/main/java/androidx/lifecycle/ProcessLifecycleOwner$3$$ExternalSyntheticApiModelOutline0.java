/*
 * Static helpers that each build and return one Android platform object: an ad selection config
 * builder, an impression report request, a remote media user record or a touch delegate record.
 */
package androidx.lifecycle;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;
import android.media.session.MediaSessionManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

public final class ProcessLifecycleOwner$3$$ExternalSyntheticApiModelOutline0 {

    public static AdSelectionConfig.Builder m() {
        return new AdSelectionConfig.Builder();
    }

    /**
     * Passes the selection id and config straight to the request constructor without checking
     * either one.
     */
    public static ReportImpressionRequest m(
        long adSelectionId,
        AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }

    public static MediaSessionManager.RemoteUserInfo m(
        String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo m(
        Map targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }

    public static void m_4() {
    }
}
