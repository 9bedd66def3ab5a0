/*
 * Static helpers that create ad services builders for ad data, custom audiences, bidding data,
 * deletion, web source and trigger registration and topics requests, and cast plain objects to
 * topics types. For registration, callers first build params with the helpers that take one Uri,
 * then pass a list of them to the matching request builder helper. Two further helpers forward
 * styled attribute data from a ViewPager2 to the platform and return the TopicsManager class
 * object.
 */
package androidx.tracing;

import android.adservices.common.AdData;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public final class Trace$$ExternalSyntheticApiModelOutline0 {

    public static AdData.Builder m() {
        return new AdData.Builder();
    }

    public static CustomAudience.Builder m_4() {
        return new CustomAudience.Builder();
    }

    public static JoinCustomAudienceRequest.Builder m_5() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static LeaveCustomAudienceRequest.Builder m_6() {
        return new LeaveCustomAudienceRequest.Builder();
    }

    public static TrustedBiddingData.Builder m_7() {
        return new TrustedBiddingData.Builder();
    }

    public static DeletionRequest.Builder m_8() {
        return new DeletionRequest.Builder();
    }

    public static WebSourceParams.Builder m(Uri registrationUri) {
        return new WebSourceParams.Builder(registrationUri);
    }

    /**
     * Takes a list of params made with the single Uri helper above, plus the top origin Uri, in
     * that order.
     */
    public static WebSourceRegistrationRequest.Builder m(
            List<WebSourceParams> sourceParams, Uri topOriginUri) {
        return new WebSourceRegistrationRequest.Builder(sourceParams, topOriginUri);
    }

    public static WebTriggerParams.Builder m_9(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }

    public static WebTriggerRegistrationRequest.Builder m_10(
            List<WebTriggerParams> triggerParams, Uri destination) {
        return new WebTriggerRegistrationRequest.Builder(triggerParams, destination);
    }

    public static GetTopicsRequest.Builder m_11() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * These casts are unchecked until run: an object of another type throws ClassCastException,
     * while null passes through as null.
     */
    public static GetTopicsResponse m(Object obj) {
        return (GetTopicsResponse) obj;
    }

    public static Topic m_12(Object obj) {
        return (Topic) obj;
    }

    public static TopicsManager m_13(Object obj) {
        return (TopicsManager) obj;
    }

    public static void m_14() {
    }

    /**
     * Forwards all six arguments unchanged and in order to the View method that records styled
     * attribute data for layout inspection.
     */
    public static void m(ViewPager2 viewPager2, Context context, int[] attrs, AttributeSet set, TypedArray array, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, attrs, set, array, defStyleAttr, defStyleRes);
    }

    public static void m$1() {
    }

    public static void m$2() {
    }

    /**
     * Returns the class literal rather than an instance, which is the form
     * Context.getSystemService(Class) takes.
     */
    public static Class m$3() {
        return TopicsManager.class;
    }

    public static void m$3_2() {
    }

}
