/*
 * Connects the ad platform's bidding and offer loading to the AiClkAdManager SDK through one
 * lazily created instance. getBiddingTokens reads a slot id from the ad source JSON, initializes
 * the SDK once, maps the platform format to an SDK ad type and returns the SDK's bidding token in
 * a one-element array. loadOffer takes a won offer's adm, builds a load request with the same
 * format mapping and slot id, and reports to the OfferLoadCallback, wrapping a loaded
 * IMultiAdObject in QmDspAd. Initialization is guarded by the initialized flag and hands the SDK
 * hooks that read privacy settings from PrivacyConfig and SDKContext whenever the SDK asks.
 */
package com.anythink.basead.dsp;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.error.ErrorFactory;
import com.anythink.basead.thirdparty.load.callback.OfferLoadCallback;
import com.anythink.basead.thirdparty.source.ThirdPartyAdSource;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.base.PrivacyConfig;
import com.anythink.core.common.base.SDKContext;
import com.anythink.core.common.entity.AdRequestExtra;
import com.anythink.core.common.entity.AdxOffer;
import com.anythink.core.common.utils.DeviceInfo;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QMCustomControl;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DSP SDK 接入（单例）
 */
public class QmAdSource extends ThirdPartyAdSource {

    private final String tag = getClass().getSimpleName();

    /**
     * Captured once in the constructor and used only by initSdk to build the SDK config.
     */
    private Context context;
    /**
     * Set only after init has returned, so if anything in the init block throws it stays false and
     * the next initSdk call runs the whole block again.
     */
    private boolean initialized;

    /**
     * volatile so a thread that sees a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile QmAdSource instance;

    /**
     * Must equal AiClkAdManager.getSdkVersion() exactly, or the constructor refuses to build the
     * singleton.
     */
    private final String sdkVersion = "3.462.11.428";

    /**
     * SneakyThrows lets the checked Exception leave the constructor undeclared, so a version
     * mismatch propagates out of getInstance, instance stays null, and each later getInstance call
     * repeats the check.
     */
    @SneakyThrows
    private QmAdSource() {
        context = SDKContext.getInstance().getContext();
        if (!sdkVersion.equals(AiClkAdManager.getSdkVersion())) {
            throw new Exception("QM Plugin version is wrong");
        }
    }

    public static QmAdSource getInstance() {
        if (instance == null) {
            synchronized (QmAdSource.class) {
                // Second check under the lock keeps two racing threads from both constructing.
                if (instance == null) {
                    instance = new QmAdSource();
                }
            }
        }
        return instance;
    }

    private void initSdk() {
        if (!initialized) {
            synchronized (this) {
                // Re-checked under the lock so concurrent first calls initialize the SDK only
                // once.
                if (!initialized) {
                    //输入大数据个性化推荐状态
                    int status = 0;
                    // If the status lookup throws, status stays 0, which keeps personal
                    // recommendation on; only a status of exactly 2 turns it off.
                    try {
                        status = ATSDK.getPersionalizedAdStatus();
                    } catch (Throwable e) {
                    }
                    AiClkAdManager.getInstance().setPersonalRecommend(status != 2);

                    QMConfig.Builder builder = new QMConfig.Builder();
                    // The SDK calls these hooks itself; each reads the current privacy settings at
                    // call time, so later changes apply without re-initializing.
                    builder.customControl(new QMCustomControl() {
                        @Override
                        public String getOaid() {
                            return DeviceInfo.getOaid();
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            // The global device-info switch is checked first; only when it allows
                            // does the per-key android_id ban matter.
                            if (!PrivacyConfig.getInstance(SDKContext.getInstance().getContext()).isDeviceInfoAllowed()) {
                                return false;
                            }
                            if (SDKContext.getInstance().isDeviceInfoForbidden("android_id")) {
                                //不能使用android_id
                                return false;
                            }
                            return true;
                        }

                        @Override
                        public boolean isCanUseAppList() {
                            // App list access is refused in every case.
                            return false;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            // Phone state is allowed only when device info is allowed and none of
                            // imei, imsi or mac is forbidden; any single forbidden key refuses.
                            if (!PrivacyConfig.getInstance(SDKContext.getInstance().getContext()).isDeviceInfoAllowed()) {
                                return false;
                            }

                            if (SDKContext.getInstance().isDeviceInfoForbidden("imei")) {
                                //不能使用imei
                                return false;
                            }
                            if (SDKContext.getInstance().isDeviceInfoForbidden("imsi")) {
                                //不能使用imsi
                                return false;
                            }
                            if (SDKContext.getInstance().isDeviceInfoForbidden("mac")) {
                                //不能使用mac
                                return false;
                            }
                            return true;
                        }
                    });

                    QMConfig qmConfig = builder.build(context);
                    AiClkAdManager.getInstance().init(qmConfig);
                    initialized = true;
                }
            }
        }
    }

    @Override
    public final JSONArray getBiddingTokens(String adEntry, int adFormat) {
        JSONArray resultArray = new JSONArray();
        try {

            String adspaceId = parseSlotId(adEntry);
            // An empty or unparseable slot id returns null and skips SDK init; every later path,
            // including an unmapped format or a thrown SDK error, returns the array, which is then
            // empty.
            if (TextUtils.isEmpty(adspaceId)) {
                return null;
            }

            initSdk();
            // Platform formats 0, 1, 3 and 4 map to SDK ad types 3, 4, 2 and 6; for example
            // adFormat 3 gives adType 2. Any other format leaves -1, so no token is requested and
            // the array stays empty.
            int qmAdFormat = -1;
            switch (adFormat) {
                case 0:
                    qmAdFormat = 3;
                    break;
                case 1:
                    qmAdFormat = 4;
                    break;
                case 3:
                    qmAdFormat = 2;
                    break;
                case 4:
                    qmAdFormat = 6;
                    break;
            }

            if (qmAdFormat > 0) {
                AdRequestParam request =
                        new AdRequestParam.Builder()
                                .adslotID(adspaceId)
                                .adType(qmAdFormat)
                                .build();
                String token =
                        AiClkAdManager.getInstance().createAdRequest().getBiddingToken(request);

                // The single entry pairs the slot id with the token the SDK produced for it.
                JSONObject tokenJson = new JSONObject();
                tokenJson.put("slot_id", adspaceId);
                tokenJson.put("token", token);
                resultArray.put(tokenJson);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    /**
     * Expects a JSON object whose "262" member holds slot_id; for example
     * {"262":{"slot_id":"abc"}} gives "abc". Empty input, invalid JSON, a missing member or a
     * missing slot_id all give null.
     */
    private static String parseSlotId(String adEntry) {
        try {
            String adspaceId = null;
            if (!TextUtils.isEmpty(adEntry)) {
                JSONObject jsonObject = new JSONObject(adEntry);
                JSONObject adnObject = jsonObject.optJSONObject("262");
                if (adnObject != null) {
                    adspaceId = adnObject.optString("slot_id", null);
                }
            }
            return adspaceId;
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public final void loadOffer(final AdxOffer offer, AdRequestExtra extra, final OfferLoadCallback callback) {

        final String adm = offer.getAdm();
        // An empty adm fails at once with code 30008, before any parsing or SDK call.
        if (TextUtils.isEmpty(adm)) {
            if (callback != null) {
                callback.onLoadFailed(offer, ErrorFactory.create("30008", "Adx DSP SDK Offer is empty."));
            }
            return;
        }
        try {
            int qmAdFormat = -1;
            // Same mapping as getBiddingTokens; formats outside 0, 1, 3 and 4 reach the else
            // branch below. A null extra throws here and is reported by the catch.
            switch (extra.format) {
                case 0:
                    qmAdFormat = 3;
                    break;
                case 1:
                    qmAdFormat = 4;
                    break;
                case 3:
                    qmAdFormat = 2;
                    break;
                case 4:
                    qmAdFormat = 6;
                    break;
            }

            if (qmAdFormat > 0) {
                // The slot id may be null here; it is passed to the builder as is and the adm
                // still drives the load.
                String adspaceId = parseSlotId(extra.adSourceParams);
                AdRequestParam request =
                        new AdRequestParam.Builder()
                                .setAdm(adm)
                                .adType(qmAdFormat)
                                .adslotID(adspaceId)
                                .adLoadListener(new AdRequestParam.ADLoadListener() {
                                    // Both listener callbacks report against the same offer; a
                                    // loaded object is wrapped in QmDspAd so the platform can show
                                    // it.
                                    @Override
                                    public void onADLoaded(IMultiAdObject adObject) {
                                        if (callback != null) {
                                            callback.onLoaded(offer, new QmDspAd(adObject));
                                        }
                                    }

                                    @Override
                                    public void onAdFailed(String error) {
                                        if (callback != null) {
                                            callback.onLoadFailed(offer, ErrorFactory.create("30008",
                                                    "Adx DSP SDK Offer load fail:"+error));
                                        }
                                    }

                                })
                                .build();
                // Results come back only through the listener above, not through a return value.
                AiClkAdManager.getInstance().createAdRequest().invokeADV(request);
            } else {
                if (callback != null) {
                    callback.onLoadFailed(offer, ErrorFactory.create("30008",
                            "Adx DSP SDK Offer load fail:with unsupport format:"+extra.format));
                }
            }
        } catch (Throwable e) {
            // Any Throwable while building or starting the request is reported with code 30008 and
            // the exception message.
            if (callback != null) {
                callback.onLoadFailed(offer, ErrorFactory.create("30008",
                        "Adx DSP SDK Offer with error:"+e.getMessage()));
            }
        }
    }

}
