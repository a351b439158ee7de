/*
 * Initializes the AppLovin MAX SDK, runs the Google UMP consent flow when AppLovin reports that a
 * consent dialog applies, and then has AdLovinHelper create and load the rewarded ad. The init
 * state moves from isInitializing to isInitialized inside the SDK callback. checkMaxInit reads
 * that state to wait, start init, load directly, or reset consent and run the flow again. Before
 * loading, the UMP consent status is copied onto AppLovin's consent flag.
 */
package com.velvatro.helper;

import android.util.Log;

import com.RGActivity.RGActivityHelper;
import com.RGInerface.RGInterface;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cocos.helper.RGAndroidCocosHelper;
import com.cocos.helper.RGCocosCallbackHelper;
import com.facebook.ads.AdSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.dravivo.horrorstory.gp.R;

public class AdMobLovinHelper {

    private static AdMobLovinHelper _instance;
    /**
     * Read from resources when the instance is built, and used whenever no non-empty id has been
     * set.
     */
    private final String normalLovinUnitId = RGActivityHelper.getResString(R.string.applovin_default_unit_id);
    private String currentUnitId = null;
    /**
     * Taken from the user geography the SDK detects, and stays false until init completes.
     */
    private boolean isGDPR = false;
    private boolean isInitializing = false;
    private boolean isInitialized = false;
    /**
     * Stays null when no consent dialog applied, and checkMaxInit then loads without gathering
     * consent.
     */
    private ConsentInformation consentInformation;

    public boolean isGDPR(){
        return isGDPR;
    }

    public static RGInterface.CallBackFunction AMCallbackFunc;

    public static final String Tag = "AdMobHelper";

    public static AdMobLovinHelper getInstance(){
        if (_instance == null){
            _instance = new AdMobLovinHelper();
        }
        return _instance;
    }

    /**
     * A non-null id from setLovinAdUnitId takes priority over the resource default. Each call
     * makes AdLovinHelper create its ad and start a new load.
     */
    private void doLoadAds(){
        if(currentUnitId != null){
            AdLovinHelper.getInstance().createRewardedAd(currentUnitId);
        }
        else {
            AdLovinHelper.getInstance().createRewardedAd(normalLovinUnitId);
        }
    }

    /**
     * Does nothing outside release state. Otherwise it marks init as running, sets Facebook
     * Audience Network data processing options, selects MAX mediation and starts SDK init. All
     * remaining work happens in the init callback.
     */
    public void adMobSDKInit(){
        Log.d("AdMobHelper", "adMobSDk Init");
        if(RGAndroidCocosHelper.GetReleaseState() == false){
            return;
        }
        // Set before the asynchronous init so that checkMaxInit does not start a second init in
        // the meantime.
        isInitializing = true;

        //Set to disable fb audience data collection
        AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);

        AppLovinSdk.getInstance( RGActivityHelper.getContext() ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( RGActivityHelper.getContext(), new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                isInitializing = false;
                isInitialized = true;
                Log.d("AdMobHelper", "AppLovin SDK is initialized, start loading ads");
                
                isGDPR = configuration.getConsentFlowUserGeography() == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR;
                // When a consent dialog applies, loading waits for UMP to allow ad requests.
                // Otherwise ads load at once.
                if(configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES)
                {
                    Log.d("AdMobHelper", "AppLovin SDK is initialized, start requestConsentInfoUpdate");
                
                    ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                            .setTagForUnderAgeOfConsent(false)
                            .build();

                    consentInformation = UserMessagingPlatform.getConsentInformation(RGActivityHelper.getContext());
                    // Fetches the current consent status. On success it shows the form if one is
                    // required, and once the form closes it loads ads if they are allowed. A
                    // failed request is only logged and nothing loads, so a later checkMaxInit has
                    // to retry.
                    consentInformation.requestConsentInfoUpdate(
                            RGActivityHelper.getCurrentActivity(),
                            params,
                            () -> {
                                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                        RGActivityHelper.getCurrentActivity(),
                                        formError -> {
                                            if (formError != null) {
                                                Log.w(Tag, String.format("%s: %s",
                                                        formError.getErrorCode(),
                                                        formError.getMessage()));
                                            }
                                            // OBTAINED sets AppLovin consent to true and REQUIRED
                                            // sets it to false. Any other status leaves the flag
                                            // as it was before doLoadAds runs.
                                            if (consentInformation.canRequestAds()) {
                                                int consentstatus = consentInformation.getConsentStatus();
                                                Log.d(Tag, "AppLovin SDK is initialized, start do loading 22ads"+consentstatus);
                                                if(consentstatus == ConsentInformation.ConsentStatus.OBTAINED){//obtained, personalized ad
                                                    AppLovinPrivacySettings.setHasUserConsent(true, RGActivityHelper.getContext());
                                                }else if(consentstatus == ConsentInformation.ConsentStatus.REQUIRED){//required, non-personalized ad
                                                    AppLovinPrivacySettings.setHasUserConsent(false, RGActivityHelper.getContext());
                                                }
                                                doLoadAds();
                                            }
                                            else{
                                                Log.d(Tag, "AppLovin SDK is initialized, but canRequestAds is false");
                                            }
                                        }
                                );
                            },
                            requestConsentError -> {
                                // Consent gathering failed.
                                Log.w(Tag, String.format("%s: %s",
                                        requestConsentError.getErrorCode(),
                                        requestConsentError.getMessage()));
                            });

                    // This reads the consent state already stored, before the asynchronous update
                    // returns, so a returning user whose consent allows ads loads at once. If the
                    // form callback then also allows ads, doLoadAds runs a second time in the same
                    // init.
                    if (consentInformation.canRequestAds()) {
                        doLoadAds();
                    }
                }
                else {
                    doLoadAds();
                }
            }
        } );
    }

    /**
     * Recovery step taken when a show finds no ad. It reports the two flags joined together; for
     * example "falsetrue" means init has finished. It then waits if init is running and starts
     * init if it never ran. It loads directly when no consent object exists or ads are already
     * allowed. Otherwise it clears consent and runs the UMP update and form again.
     */
    public void checkMaxInit(){
        RGCocosCallbackHelper.ReportError("rewarded Ad is null, is initializing: " + isInitializing + isInitialized);
        if (isInitializing) {
            return;
        }

        if (!isInitialized)
        {
            adMobSDKInit();
            return;
        }


        if (consentInformation == null) {
            doLoadAds();
            return;
        }

        if (consentInformation.canRequestAds()) {
            doLoadAds();
            return;
        }

        // Stored consent is cleared because the current answer does not allow ads, so the user is
        // asked again.
        consentInformation.reset();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation.requestConsentInfoUpdate(
                RGActivityHelper.getCurrentActivity(),
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            RGActivityHelper.getCurrentActivity(),
                            formError -> {
                                if (formError != null) {
                                    Log.w(Tag, String.format("%s: %s",
                                            formError.getErrorCode(),
                                            formError.getMessage()));
                                }
                                if (consentInformation.canRequestAds()) {
                                    int consentstatus = consentInformation.getConsentStatus();
                                    Log.d(Tag, "AppLovin SDK is initialized, start do loading 22ads"+consentstatus);
                                    if(consentstatus == ConsentInformation.ConsentStatus.OBTAINED){//obtained, personalized ad
                                        AppLovinPrivacySettings.setHasUserConsent(true, RGActivityHelper.getContext());
                                    }else if(consentstatus == ConsentInformation.ConsentStatus.REQUIRED){//required, non-personalized ad
                                        AppLovinPrivacySettings.setHasUserConsent(false, RGActivityHelper.getContext());
                                    }
                                    doLoadAds();
                                }
                                else{
                                    Log.d(Tag, "AppLovin SDK is initialized, but canRequestAds is false");
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(Tag, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });
    }

    /**
     * A null or empty id is ignored, so the previous id, or the resource default, stays in effect.
     */
    public void setLovinAdUnitId(String unitId){
        if(unitId != null && unitId.length()>0){
            currentUnitId = unitId;
        }
    }

    //Specific loading of ad jump functions
    public void adModDoWatch(String type, RGInterface.CallBackFunction callBackFunc)
    {
        if(RGAndroidCocosHelper.GetReleaseState() == false){
            if(callBackFunc != null){
                callBackFunc.callBackFunc("Complete");
            }
            return;
        }
        RGEventDotHelper.do_MobEvent_ToSeeAd("AdLovin");
        AdLovinHelper.getInstance().rg_doAdPlayer(callBackFunc);
    }
}
