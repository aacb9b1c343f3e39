/*
 * Holds the remote app settings that arrive either as a Firestore document, through @PropertyName,
 * or as JSON, through @JsonField. Most fields carry both annotations under the same key, but some
 * carry only one of them. Fields with an initializer keep that value when the source omits the
 * key. A few fields are private and are reached only through their getters and setters. Two
 * getters substitute fallbacks, so callers never receive an empty cast id or a null MinAds.
 */
package com.app.watch.play123movies.models;

import com.app.watch.play123movies.appConfig.App;
import com.google.firebase.firestore.PropertyName;

import java.util.List;

import app.play.hd.movies.app.R;
import decoder.StringDecoder;
import json.JsonField;

/**
 * Extends BaseResponse, so a config object also carries msg, the status codes and encData, and
 * decodeData can be called on it.
 */
public class AppConfig extends BaseResponse {

    @PropertyName("about")
    @JsonField("about")
    public String about;


    /**
     * Stays 6 unless the source supplies a version; it is read only through getVersion.
     */
    @PropertyName("version")
    @JsonField("version")
    private int version = 6;

    @PropertyName("castId")
    @JsonField("castId")
    public String castId;


    @PropertyName("policy")
    @JsonField( "policy")
    public String policy;

    @JsonField( "unityId")
    public String unityId = StringDecoder.decode(-1394465802119796915L);

    @JsonField( "ironId")
    public String ironId = StringDecoder.decode(-1394465806414764211L);

    @JsonField( "updateLink")
    public String updateLink = StringDecoder.decode(-1394465810709731507L);

    /**
     * Private, so other code reaches it only through getOtherLink and setOtherLink.
     */
    @PropertyName("otherLink")
    @JsonField("otherLink")
    private String otherLink;


    /**
     * The default is 1000*100 = 100000, kept when the key is absent.
     */
    @PropertyName("playerAdTimerInSec")
    @JsonField("playerAdTimerInSec")
    public long playerAdTimerInSec = 1000*100;

    @PropertyName("vDomain")
    @JsonField("vDomain")
    public String vDomain = StringDecoder.decode(-1394465815004698803L);

    @PropertyName("dmcaActive")
    @JsonField( "dmcaActive")
    public boolean dmcaActive;

    @PropertyName("dmca")
    @JsonField( "dmca")
    public String dmca = StringDecoder.decode(-1394465819299666099L);

    /**
     * This initializer and the next three are always overwritten by the constructor, which assigns
     * different decoded values right after the field initializers run.
     */
    @PropertyName("admobBanner")
    @JsonField( "admobBanner")
    private String admobBanner = StringDecoder.decode(-1394465823594633395L);

    @PropertyName("admobInter")
    @JsonField( "admobInter")
    private String admobInter = StringDecoder.decode(-1394465827889600691L);

    @PropertyName("fbBanner")
    @JsonField( "fbBanner")
    private String fbBanner = StringDecoder.decode(-1394465832184567987L);

    @PropertyName("fbInter")
    @JsonField( "fbInter")
    private String fbInter = StringDecoder.decode(-1394465836479535283L);

    @PropertyName("fbNative")
    @JsonField( "fbNative")
    private String fbNative = StringDecoder.decode(-1394465840774502579L);

    /**
     * Unlike the other ad ids, admobNative keeps its initializer, because the constructor does not
     * touch it.
     */
    @PropertyName("admobNative")
    @JsonField( "admobNative")
    public String admobNative = StringDecoder.decode(-1394465845069469875L);

    /**
     * Defaults to true, so a source without this key leaves the flag on.
     */
    @PropertyName("isUpdateDialogCancelable")
    @JsonField( "isUpdateDialogCancelable")
    public boolean isUpdateDialogCancelable = true;

    @PropertyName("apiToken")
    @JsonField( "apiToken")
    public String apiToken;

    @PropertyName("embedDomain")
    @JsonField("embedDomain")
    public String embedDomain;

    @PropertyName("isUnityOnTop")
    @JsonField( "isUnityOnTop")
    public boolean isUnityOnTop;

    @PropertyName("isDialogOptional")
    @JsonField("isDialogOptional")
    public boolean isDialogOptional;

    @PropertyName("commentActive")
    @JsonField("commentActive")
    public boolean commentActive;

    @PropertyName("apiDomain")
    @JsonField( "apiDomain")
    public String apiDomain;

    @PropertyName("isOnApi")
    @JsonField( "isOnApi")
    public boolean isOnApi;

    @PropertyName("bestLinkCast")
    @JsonField( "bestLinkCast")
    public boolean bestLinkCast;

    @PropertyName("isConstruction")
    @JsonField( "isConstruction")
    public boolean isConstruction = false;

    @PropertyName("isConstructionP")
    @JsonField( "isConstructionP")
    public boolean isConstructionP;

    @PropertyName("isIRMediation")
    @JsonField( "isIRMediation")
    public boolean isIRMediation = false;

    @PropertyName("isTranslationEnable")
    @JsonField( "isTranslationEnable")
    public boolean isTranslationEnable = false;

    @PropertyName("shouldBlock")
    @JsonField( "shouldBlock")
    public boolean shouldBlock = false;

    @PropertyName("isYearlySubActive")
    @JsonField( "isYearlySubActive")
    public boolean isYearlySubActive;

    @PropertyName("blockVersion")
    @JsonField( "blockVersion")
    public int blockVersion;

    @PropertyName("enableGLogin")
    public boolean enableGLogin = false;

    /**
     * Defaults to 20 when the key is missing; no unit is applied in the code shown.
     */
    @PropertyName("securityCheckTimeout")
    @JsonField( "securityCheckTimeout")
    public int securityCheckTimeout = 20;

    @PropertyName("isVidOnly")
    @JsonField( "isVidOnly")
    public boolean isVidOnly = false;

    @PropertyName("isVidOnlyJugard")
    @JsonField( "isVidOnlyJugard")
    public boolean isVidOnlyJugard = false;


    /**
     * The two lists have no default, so they stay null when the key is missing, and readers must
     * check for that.
     */
    @PropertyName("playerBlockPopup")
    @JsonField( "playerBlockPopup")
    public List<String> playerBlockPopup;

    @PropertyName("playerAllowRedirects")
    @JsonField( "playerAllowRedirects")
    public List<String> playerAllowRedirects;


    @PropertyName("updateModel")
    @JsonField( "updateModel")
    public UpdateModel updateModel;

    /**
     * Private, with a default of 4; it is reached through getCount and setCount.
     */
    @PropertyName("count")
    @JsonField( "count")
    private int count = 4;

    @PropertyName("adEnable")
    @JsonField( "adEnable")
    public boolean adEnable = false;

    @PropertyName("unityEnable")
    @JsonField( "unityEnable")
    public boolean unityEnable;
    @PropertyName("appId")
    @JsonField( "appId")
    private String appId;


    @PropertyName("premiumEnable")
    @JsonField( "premiumEnable")
    public boolean premiumEnable;

    @JsonField( "isMinActive")
    public boolean isMinActive = false;

    /**
     * Can stay null; read it through getMinAds, which never returns null.
     */
    @PropertyName("minAds")
    @JsonField( "minAds")
    public MinAds minAds;

    @PropertyName("showAutoNextBtn")
    @JsonField( "showAutoNextBtn")
    public boolean showAutoNextBtn;

    @JsonField( "socialPromotion")
    public SocialPromotion socialPromotion;

    @PropertyName("apiDetails")
    @JsonField( "apiDetails")
    public ApiDetails apiDetails;

    @PropertyName("webPromotion")
    @JsonField( "webPromotion")
    public WebPromotion webPromotion;

    @PropertyName("chartboost")
    @JsonField( "chartboost")
    public ChartboostConfig chartboost;

    @PropertyName("customAd")
    @JsonField( "customAd")
    public CustomAd customAd;

    @PropertyName("customAdDialog")
    @JsonField( "customAdDialog")
    public CustomAdDialog customAdDialog;

    @PropertyName("nativeAd")
    @JsonField( "nativeAd")
    public NativeAdConfig nativeAd;

    @PropertyName("dialogEnable")
    @JsonField( "dialogEnable")
    public boolean dialogEnable = false;

    @PropertyName("shouldShowInter")
    @JsonField( "shouldShowInter")
    public boolean shouldShowInter;

    @PropertyName("reportEnable")
    @JsonField("reportEnable")
    public boolean reportEnable;

    @PropertyName("showOldAdIntegration")
    @JsonField( "showOldAdIntegration")
    public boolean showOldAdIntegration;

    @PropertyName("showPlayerAd")
    @JsonField( "showPlayerAd")
    public boolean showPlayerAd;

    /**
     * Its enabled flag is separate from adEnable, and isEnabled reads only adEnable.
     */
    @JsonField("adsConfig")
    public AdsConfig adsConfig;

    @JsonField("endpoints")
    public Endpoints endpoints;

    @JsonField("apiConfig")
    public ApiConfig apiConfig;

    @JsonField("webConfig")
    public AdWebConfig webConfig;

    @JsonField("ironSourceEnabled")
    public boolean ironSourceEnabled;

    @JsonField("showSubscribePrompt")
    public boolean showSubscribePrompt;

    @JsonField("apiSwitchEnabled")
    public boolean apiSwitchEnabled;

    @JsonField("apiMode")
    public int apiMode;

    @JsonField("baseUrl")
    public String baseUrl;

    @JsonField("filterVideoUrls")
    public boolean filterVideoUrls;

    @JsonField("detailsParam")
    public String detailsParam;

    @JsonField("useProxy")
    public boolean useProxy;

    @JsonField("proxyMode")
    public int proxyMode;

    @JsonField("nextEpisodeEnabled")
    public boolean nextEpisodeEnabled;

    @JsonField("useAdManager")
    public boolean useAdManager;

    @JsonField("skipExitAds")
    public boolean skipExitAds;

    @JsonField("adCountdownEnabled")
    public boolean adCountdownEnabled;

    @JsonField("adCountdownSeconds")
    public long adCountdownSeconds;

    /**
     * Runs after the field initializers, so the decoded values set here replace them, and appId
     * gets its only built-in value. Values written by a parser afterwards replace these in turn.
     */
    public AppConfig() {
        admobBanner = StringDecoder.decode(-1394465849364437171L);
        admobInter = StringDecoder.decode(-1394465853659404467L);
        fbBanner = StringDecoder.decode(-1394465857954371763L);
        fbInter = StringDecoder.decode(-1394465862249339059L);
        fbNative = StringDecoder.decode(-1394465866544306355L);
        appId = StringDecoder.decode(-1394465870839273651L);
    }

    /**
     * Returns unityEnable as it is, with no other flag taken into account.
     */
    public boolean isUnityEnabled() {
        return unityEnable;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobInter() {
        return admobInter;
    }

    public String getAppId() {
        return appId;
    }


    public String getCastId() {
        // A null or empty castId falls back to the app_id string resource through App.getApp().
        // Example: castId "" returns that resource, while castId "X" returns "X".
        if (castId == null || castId.isEmpty()) {
            return App.getApp().getString(R.string.app_id);
        }
        return castId;
    }


    public int getCount() {
        return count;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public String getFbInter() {
        return fbInter;
    }

    public String getFbNative() {
        return fbNative;
    }

    public MinAds getMinAds() {
        // When minAds is null, a new MinAds is built on every call and is not stored, so changes
        // made to it are lost.
        if (minAds != null) {
            return minAds;
        }
        return new MinAds();
    }

    public String getOtherLink() {
        return otherLink;
    }

    public int getVersion() {
        return version;
    }

    public void setAdEnable(boolean adEnable) {
        this.adEnable = adEnable;
    }

    public void setAdmobBanner(String admobBanner) {
        this.admobBanner = admobBanner;
    }

    public void setAdmobInter(String admobInter) {
        this.admobInter = admobInter;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setCastId(String castId) {
        this.castId = castId;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setDialogEnable(boolean dialogEnable) {
        this.dialogEnable = dialogEnable;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public void setFbInter(String fbInter) {
        this.fbInter = fbInter;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }

    public void setMinAds(MinAds minAds) {
        this.minAds = minAds;
    }

    public void setOtherLink(String otherLink) {
        this.otherLink = otherLink;
    }

    public void setShouldShowInter(boolean shouldShowInter) {
        this.shouldShowInter = shouldShowInter;
    }

    public void setUnityEnable(boolean unityEnable) {
        this.unityEnable = unityEnable;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Reads only adEnable; adsConfig.enabled is not consulted.
     */
    public boolean isEnabled() {
        return adEnable;
    }

    /**
     * Whether ads are on at all.
     */
    public static class AdsConfig {
        @JsonField("enabled")
        public boolean enabled;
    }

    /**
     * The API's URLs. Each may hold a placeholder that the caller replaces.
     */
    public static class Endpoints {
        @JsonField("premiumPath")
        public String premiumPath;

        @JsonField("favouritesUrl")
        public String favouritesUrl;

        @JsonField("clearFavouritesUrl")
        public String clearFavouritesUrl;

        @JsonField("removeFavouriteUrl")
        public String removeFavouriteUrl;

        @JsonField("sourcesPath")
        public String sourcesPath;

        @JsonField("detailsPath")
        public String detailsPath;
    }

    /**
     * Where the player reports playback errors.
     */
    public static class ApiConfig {
        @JsonField("reportUrl")
        public String reportUrl;
    }

    /**
     * Declares no fields, so nothing of the matching JSON object can be read through it; the same
     * holds for the empty classes below.
     */
    public static class UpdateModel {
    }

    public static class MinAds {
    }

    public static class SocialPromotion {
    }

    public static class ApiDetails {
    }

    public static class WebPromotion {
    }

    public static class ChartboostConfig {
    }

    public static class CustomAd {
    }

    public static class CustomAdDialog {
    }

    public static class NativeAdConfig {
    }
}
