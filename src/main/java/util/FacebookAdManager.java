/*
 * Loads and hands out Facebook native ads for three placement types, each with its own key and ad
 * count. loadAdData checks the network and API level, then on the main thread replaces the type's
 * AdTask with a fresh one and starts it. The task drives a NativeAdsManager, enforces a local
 * request timeout, retries when asked and reports through an AdRequestListener. Loaded ads stay
 * valid for 11 hours and can be taken once: getAdDataToShow, and so showFacebookScrollAd, marks
 * them shown. The singleton keeps the last Context passed to getInstance in a static field that
 * every request uses.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.fast.clean.tjt.common.CommonDefine;
import com.fast.clean.tjt.common.utils.Log_;
import com.fast.clean.tjt.stats.StatsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FacebookAdManager {

    private boolean isFacebookInstalled;
    /**
     * Overwritten by each getInstance call; AdTask, the stats events and showFacebookScrollAd all
     * read it.
     */
    private static Context mContext;
    public static final String FacebookPkgName = "com.facebook.katana";
    public static final String InstagramPkgName = "com.instagram.android";

    /**
     * Placement types; they key mAdTaskSparseArray and select getAdKey and getAdNumber.
     */
    public static final int MenuAd = 1;
    public static final int ScrollAd = 2;
    public static final int GiftAd = 3;

    /**
     * The manager of the latest request. Each AdTask keeps its own, and the scroll view uses the
     * one of its type.
     */
    public static NativeAdsManager mNativeAdsManager;

    /**
     * Holds at most one AdTask per type; loadAdData swaps a type's task under this lock.
     */
    private final SparseArray<AdTask> mAdTaskSparseArray = new SparseArray<>();
    /**
     * Main-thread handler: tasks are built and started here, and each AdTask posts its timeout
     * here with itself as the token.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());


    public static FacebookAdManager getInstance(Context context) {
        Log_.d("tian", "FacebookAdManager getInstance");
        // Replaces the stored context on every call, so the latest caller's context serves all
        // later requests.
        mContext = context;

        return ClassHolder.INSTANCE;
    }

    public static void init(Context context) {
        final boolean result = isFacebookInstalled(context);
        if (result) {
            // init only ever sets this flag to true; it never clears it.
            FacebookAdManager.getInstance(context).isFacebookInstalled = true;
        }
    }

    public static boolean isFacebookInstalled(Context context) {

        boolean result1 = Utils.isPackageAlreadyInstalled(context, FacebookPkgName);
        boolean result2 = Utils.isPackageAlreadyInstalled(context, InstagramPkgName);

        // True if either the Facebook or the Instagram app is installed.
        return result1 || result2;
    }

    //SROLL
    public static boolean showFacebookScrollAd(LinearLayout container, int type) {
        // Null when the type has no task, its ads are stale or already taken, or fewer arrived
        // than getAdNumber asks. A non-null result also marks the ads taken, so a second call
        // returns false until a new load succeeds.
        List<NativeAd> nativeAdList = getInstance(mContext).getAdDataToShow(type);
        if (nativeAdList == null) {
            return false;
        }

        container.removeAllViews();
        // One scroll view shows all of the type's ads.
        NativeAdScrollView nativeAdScrollView = new NativeAdScrollView(mContext,
                getInstance(mContext).mAdTaskSparseArray.get(type).mAdsManager, NativeAdView.Type.HEIGHT_400);
        container.addView(nativeAdScrollView);
        for (int i = 0; i < nativeAdList.size(); i++) {
            Log_.d("tian", "nativeAdList.size()=" + nativeAdList.size());
            HashMap<String, String> mapShow = new HashMap<String, String>();
            mapShow.put("position", "s");
            // One impression event per ad handed out, e.g. two for ScrollAd, all logged before any
            // click.
            StatsUtil.onEvent(mContext, "s", mapShow);//显示在点击之前

            nativeAdList.get(i).setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                    HashMap<String, String> mapClick = new HashMap<String, String>();
                    mapClick.put("position", "s");
                    // Each click on any of these ads logs one "r_c" event.
                    StatsUtil.onEvent(mContext, "r_c",
                            mapClick);
                }

            });
        }
        return true;
    }


    public static String getAdKey(int type) {
        // Unknown types keep null, which makes loadAdData report onIdle without sending a request.
        String adKey = null;
        switch (type) {
            case MenuAd:
                adKey = CommonDefine.FB_NATIVE_KEY_THREE;
                break;
            case ScrollAd:
                adKey = CommonDefine.FB_NATIVE_KEY_TWO;
                break;
            case GiftAd:
                adKey = CommonDefine.FB_NATIVE_KEY;
                break;
        }
        return adKey;
    }

    public static int getAdNumber(int type) {
        // Unknown types default to one ad; ScrollAd asks for two.
        int size = 1;

        switch (type) {
            case MenuAd:
                size = 1;
                break;
            case ScrollAd:
                size = 2;
                break;
            case GiftAd:
                size = 1;
                break;
        }
        return size;
    }

    public void loadAdData(final Context context, String tag, int type, final AdRequestListener
            requestListener) {
        Log_.d("tian", "loadAdData");
        // Zero retries: a failed request reports onFail once and stops.
        loadAdData(context, tag, type, 0, requestListener);
    }


    public void loadAdData(final Context context, String tag, final int type, final int retryTimes,
                           final AdRequestListener requestListener) {
        // With no network, or an API level below Honeycomb, no task is created and the listener
        // gets onIdle at once on the calling thread.
        if (!Utils.hasActiveNetwork(context)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            onIdle(requestListener);
            return;
        }


        final String adKey = getAdKey(type);
        Log_.d("tian", "adKey=" + adKey);

        if (adKey == null) {
            onIdle(requestListener);
            return;
        }

        // The task is created and started on the main thread, whatever thread calls this method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mAdTaskSparseArray) {
                    if (mAdTaskSparseArray.get(type) != null) {
                        mAdTaskSparseArray.remove(type);
                    }

                    // A fresh task starts with no ads, so any unshown ads of this type are dropped
                    // and a new request is always sent.
                    AdTask adTask = new AdTask(adKey, type);
                    Log_.d("tian", "type=" + type);
                    mAdTaskSparseArray.put(type, adTask);
                    adTask.setAdRequestlistener(requestListener);
                    adTask.setRetryTimes(retryTimes);
                    adTask.startLoadAd();
                }
            }
        });
    }


    /**
     * A missing listener just means nothing is reported.
     */
    private void onIdle(AdRequestListener requestlistener) {
        if (requestlistener != null) {
            requestlistener.onIdle();
        }
    }


    public List<NativeAd> getAdDataToShow(int type) {
        List<NativeAd> ls = null;
        Log_.d("tian", "type == " + type);
        Log_.d("tian", "mAdTaskSparseArray == " + mAdTaskSparseArray.size());
        AdTask adTask = mAdTaskSparseArray.get(type);
        //无广告
        if (adTask == null) {
        } else if (!adTask.isDataAvailable()) {

        } else {
            ls = adTask.getAdData();
            // Marks the batch taken even when getAdData returned null because too few ads arrived;
            // either way the type has nothing to show until the next successful load.
            adTask.setShow(true);
        }

        return ls;
    }

    /**
     * Same availability test as getAdDataToShow, but it does not mark the ads taken.
     */
    public boolean isHaveData(int type) {
        AdTask adTask = mAdTaskSparseArray.get(type);
        return adTask != null && adTask.isDataAvailable();
    }

    private FacebookAdManager() {
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE once, on first access.
     */
    private static final class ClassHolder {
        private static final FacebookAdManager INSTANCE = new FacebookAdManager();
    }

    private final class AdTask implements  NativeAdsManager.Listener {

        /**
         * 11 hours, i.e. 39,600,000 ms; ads loaded longer ago count as unavailable.
         */
        static final long DATA_TIME_OUT = 1000L * 60L * 60L * 11L;
        static final long REQUEST_TIME_OUT = 10 *1000L;

        final List<NativeAd> mAdData = new ArrayList<>();
        final NativeAdsManager mAdsManager;

        private AdRequestListener mAdRequestlistener;
        private int mStatusType; // 0: no status  1:success  2:failure 3:timeout

        long mDataLoadedTime;
        long mDataShowTime;
        int mRetryTimes = 0;
        int mAdKeyType;

        boolean mIsShow;

        AdTask(String adKey, int type) {
            mAdKeyType = type;
            int adNumber = getAdNumber(type);
            mAdsManager = mNativeAdsManager = new NativeAdsManager(mContext, adKey, adNumber);
            mAdsManager.setListener(this);
            // With auto refresh off, new ads arrive only through startLoadAd.
            mAdsManager.disableAutoRefresh();
        }


        public void setAdRequestlistener(AdRequestListener adRequestlistener) {
            this.mAdRequestlistener = adRequestlistener;
        }


        void startLoadAd() {
            // A task still holding fresh, untaken ads skips the request; on a new task this check
            // always passes.
            if (!isDataAvailable()) {
                clear();

                // Status 0 marks a request in flight; the first of onAdsLoaded, onAdError or the
                // timeout to act moves it on.
                mStatusType = 0;
                HashMap<String, String> mapReq = new HashMap<String, String>();
                mapReq.put("position", String.valueOf(mAdKeyType));
                StatsUtil.onEvent(mContext, "r", mapReq);
                mAdsManager.loadAds();
                // Local 10-second timeout, posted under this task as its token. If nothing has
                // arrived yet, it reports a failure through onAdError. Unless that started a
                // retry, it then sets status 3, so any later onAdsLoaded or onAdError returns
                // early.
                mHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (mStatusType == 0 && mAdData.isEmpty()) {
                            AdTask.this.onAdError(new AdError(0, "request time out(local)"));
                            HashMap<String, String> mapReq = new HashMap<String, String>();
                            mapReq.put("position", String.valueOf(mAdKeyType));
                            StatsUtil.onEvent(mContext, "r_o", mapReq);
                        }
                        if (mStatusType != 0) {
                            mStatusType = 3;
                        }
                    }
                }, AdTask.this, SystemClock.uptimeMillis() + REQUEST_TIME_OUT);
            }
        }

        List<NativeAd> getAdData() {
            List<NativeAd> nativeAds = null;
            if (!mAdData.isEmpty()){
                // ScrollAd needs 2: with one ad loaded the result is null, and with two it is a
                // subList view backed by mAdData.
                int neededAdNum = FacebookAdManager.getAdNumber(this.mAdKeyType);
                if (this.mAdData.size() >= neededAdNum){
                    nativeAds = this.mAdData.subList(0, neededAdNum);
                }
            }
            return nativeAds;
        }

        void setShow(boolean isShow) {
            this.mIsShow = isShow;
        }

        boolean isDataAvailable() {
            // Example: ads loaded 12 hours ago give 43,200,000 ms, which is not below
            // DATA_TIME_OUT, so they are unavailable even if never shown.
            boolean available = !mAdData.isEmpty()
                    && (System.currentTimeMillis() - mDataLoadedTime < DATA_TIME_OUT)
                    && !mIsShow;
            Log_.d("tian", "Facebook isAvailable: " + available);
            return available;
        }

        void clear() {
            if (!mAdData.isEmpty()) {
                mAdData.clear();
            }
            mDataLoadedTime = 0L;
        }

        void setRetryTimes(int retryTimes) {
            this.mRetryTimes = retryTimes;
        }

        @Override
        public void onAdsLoaded() {
            // This drops this task's pending timeout; other types' callbacks on the shared
            // handler stay.
            mHandler.removeCallbacksAndMessages(this);
            if (mStatusType == 3) {
                return;// 处理加载超时
            }
            // Any other settled status means this request already finished, so a second success is
            // ignored.
            if (mStatusType != 0) {
                return;
            }
            mStatusType = 1;

            // Drops any earlier batch so that only this response's ads are kept.
            clear();
            int adCount = mAdsManager.getUniqueNativeAdCount();
            for (int i = 0; i < adCount; i++) {
                // Takes up to getUniqueNativeAdCount ads and skips nulls, so mAdData may hold
                // fewer than were requested.
                NativeAd mNativeAd = mAdsManager.nextNativeAd();
                if (mNativeAd != null) {
                    mNativeAd.setMediaViewAutoplay(false);
                    mAdData.add(mNativeAd);
                }
            }
            mDataLoadedTime = System.currentTimeMillis();

            Log_.d("tian", "Facebook onAdsLoaded");

            HashMap<String, String> mapReq = new HashMap<String, String>();
            mapReq.put("position", String.valueOf(mAdKeyType));
            StatsUtil.onEvent(mContext, "r_s", mapReq);
            // A new batch can be taken again even if the previous one was shown.
            mIsShow = false;
            if (mAdRequestlistener != null) {
                mAdRequestlistener.onSuccess();
            }
        }

        @Override
        public void onAdError(AdError adError) {
            mHandler.removeCallbacksAndMessages(this);
            // Once the timeout has settled the request, a late error is dropped without logging.
            if (mStatusType == 3) {
                return;
            }
            HashMap<String, String> mapReq = new HashMap<String, String>();
            mapReq.put("position", String.valueOf(mAdKeyType));
            mapReq.put("error", adError.getErrorMessage());

            // Logged for any error that does not follow a timeout, including one after a success,
            // which then returns below.
            StatsUtil.onEvent(mContext, "r_f", mapReq);

            if (mStatusType != 0) {
                return;// 处理第一次加载后
            }
            mStatusType = 2;
            // Example with retryTimes 1, when Facebook or Instagram is installed: the first error
            // leaves 0 retries and restarts the load, setting status back to 0. A second error
            // cannot retry, so the listener receives onFail twice in all.
            if (mRetryTimes > 0) {
                mRetryTimes -= 1;
                if (isFacebookInstalled(mContext)) {
                    startLoadAd();
                }
            }
            // onFail fires even when a retry has just started, so a listener can see onFail
            // followed by onSuccess.
            if (mAdRequestlistener != null) {
                mAdRequestlistener.onFail();
            }

        }
    }

}
