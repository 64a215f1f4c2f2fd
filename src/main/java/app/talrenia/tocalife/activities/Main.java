/*
 * Home screen plus the static ad helpers shared by the other activities. At startup it may request
 * ad consent, initializes the ad SDKs, wires the start, rate and share buttons and fills two ad
 * slots. Each public showX entry point picks a random code from Cnst.networks and dispatches to
 * the matching network's helper. The interstitial helpers also own navigation: each starts the
 * passed intent, either right away or once the ad is closed or fails. Everything reads the static
 * Cnst fields, so Splach must have filled them before any of this runs.
 */
package app.talrenia.tocalife.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.talrenia.tocalife.R;
import app.talrenia.tocalife.utils.Tools;

import com.appodeal.ads.Appodeal;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import org.json.JSONArray;

public class Main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        TextView start = findViewById(R.id.start);
        TextView rate = findViewById(R.id.rate);
        TextView share = findViewById(R.id.share);

        String privacyPolicyUrl = getString(R.string.privacy_policy_url);
        // Consent is requested only when both a publisher ID and a privacy policy URL are set;
        // Splach stores a missing ID as an empty string, so an absent key skips this step.
        if (!Cnst.adMobPublisherId.isEmpty() && !privacyPolicyUrl.isEmpty())
            GDPR.updateConsentStatus(Main.this, Cnst.adMobPublisherId, privacyPolicyUrl);

        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
        // Unity and Appodeal start only when their key is configured, while the Facebook and AdMob
        // SDKs are always initialized.
        if(!Cnst.unityAppId.isEmpty())
            UnityAds.initialize(this, Cnst.unityAppId);
        if(!Cnst.appodealAppKey.isEmpty())
            Appodeal.initialize(this, Cnst.appodealAppKey, 323, true);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen opens through the interstitial helper, which starts it after an
                // ad, instead of one, or before one, depending on the network drawn.
                showInterstitial(Main.this,new Intent(Main.this, Redirect.class));
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the app's store page; any exception, such as no app to handle the
                    // link, shows a toast instead.
                    Main.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Main.this.getPackageName())));
                } catch (Exception ex) {
                    Toast.makeText(Main.this, getString(R.string.no_browser_found), Toast.LENGTH_LONG).show();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromHtml strips any markup from the app name before it goes into the plain-text
                // share message.
                String name = Html.fromHtml(getResources().getString(R.string.app_name)).toString();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, name + "\n\nDownload now:\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });

        // Each slot makes its own random network pick, so the two slots can show ads from
        // different networks.
        RelativeLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        RelativeLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

        showNativeAd(nativeAdContainer);
        showNativeBannerAd(nativeBannerAdContainer);
    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen directly; it goes to Exit through an interstitial, with
        // no history entry and no transition animation.
        showInterstitial(this,new Intent(this, Exit.class)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    // Picks a random entry from the configured network list
    public static void showInterstitial(Context context,Intent intent){
        JSONArray networks = Cnst.networks;
        // Picks a uniformly random index, so repeating a code weights it: for [1, 4, 4], AdMob is
        // drawn 2 times in 3 and Facebook 1 in 3. optInt yields 0 for a non-integer entry, and an
        // empty array gives index 0 and optInt 0 as well; both reach the default branch.
        int adNetwork = networks.optInt((int) Math.floor(Math.random()*networks.length()));
        switch (adNetwork){
            case Cnst.FACEBOOK:
                showFacebookInterstitial(context,intent);
                break;
            case Cnst.UNITY:
                showUnityInterstitial(context,intent);
                break;
            case Cnst.APPODEAL:
                showAppodealInterstitial(context,intent);
                break;
            case Cnst.ADMOB:
                showAdMobInterstitial(context,intent);
                break;
            default:
                // An unknown code shows no ad and navigates at once.
                context.startActivity(intent);
                break;
        }
    }

    private static void showFacebookInterstitial(Context context, final Intent intent){
        // A non-cancelable progress dialog covers the screen until the ad is dismissed or fails,
        // and only then does navigation happen.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Page Loading Please Wait...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final InterstitialAd interstitialAd = new InterstitialAd(context, Cnst.facebookInterstitialId);
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal and error both close the dialog before starting the target, so either
                // way the user ends up on the next screen.
                if (dialog.isShowing()) dialog.dismiss();
                context.startActivity(intent);
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                if (dialog.isShowing()) dialog.dismiss();
                context.startActivity(intent);
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads; navigation then waits for its dismissal.
                if(interstitialAd.isAdLoaded()) interstitialAd.show();
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The listener is attached through the load config, so its callbacks belong to this single
        // load.
        InterstitialAd.InterstitialLoadAdConfig config = interstitialAd.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        interstitialAd.loadAd(config);
    }

    private static void showUnityInterstitial(Context context,Intent intent){
        // Unity and Appodeal start the target first and then request their ad, with no waiting
        // dialog; the Unity ad is shown only if the video placement is ready.
        context.startActivity(intent);
        if (UnityAds.isReady("video")) UnityAds.show(Tools.getActivity(context), "video");
    }

    private static void showAppodealInterstitial(Context context,Intent intent){
        context.startActivity(intent);
        Appodeal.show(Tools.getActivity(context), Appodeal.INTERSTITIAL);
    }

    static void showAdMobInterstitial(Context context, final Intent intent) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Page Loading Please Wait...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Same flow as the Facebook helper: a blocking dialog, show on load, and navigation on
        // close or on load failure.
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdUnitId(Cnst.adMobInterstitialId);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Shown immediately on load; the dialog stays up behind it until onAdClosed
                // dismisses it.
                if(interstitialAd.isLoaded()) interstitialAd.show();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (dialog.isShowing()) dialog.dismiss();
                context.startActivity(intent);
            }
            @Override
            public void onAdClosed() {
                if (dialog.isShowing()) dialog.dismiss();
                context.startActivity(intent);
            }
        });
        interstitialAd.loadAd(buildAdRequest(context));
    }

    private static AdRequest buildAdRequest(Context context){
        // Reads the stored consent; a NON_PERSONALIZED choice adds npa=1 through the AdMob adapter
        // extras, and any other status builds a plain request.
        ConsentStatus consentStatus = ConsentInformation.getInstance(context)
                .getConsentStatus();
        if(consentStatus == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras=new Bundle();
            extras.putString("npa", "1");
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        }
        return new AdRequest.Builder().build();
    }

    public static void showNativeAd(RelativeLayout adContainer){
        JSONArray networks = Cnst.networks;
        // Same random pick as showInterstitial, but an unknown code leaves the container
        // untouched. Unity has no native format here, so it falls back to a 320x50 banner.
        int adNetwork = networks.optInt((int) Math.floor(Math.random()*networks.length()));
        switch (adNetwork){
            case Cnst.FACEBOOK:
                showFacebookNativeAd(adContainer.getContext(),adContainer);
                break;
            case Cnst.UNITY:
                showUnityBannerAd(adContainer.getContext(),adContainer);
                break;
            case Cnst.APPODEAL:
                showAppodealNativeAd(adContainer.getContext(),adContainer);
                break;
            case Cnst.ADMOB:
                showAdMobMediumRectangleAd(adContainer.getContext(),adContainer);
                break;
        }
    }

    private static void showFacebookNativeAd(final Context context, final RelativeLayout adContainer){
        final NativeAd nativeAd = new NativeAd(context, Cnst.facebookNativeId);
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Renders with the SDK's default native template and replaces whatever the
                // container already held.
                View adView = NativeAdView.render(context, nativeAd);
                adContainer.removeAllViews();
                // Add the Native Ad View to the ad container, full width and a fixed height of 600
                adContainer.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 600));
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // load the ad
        NativeAd.NativeLoadAdConfig config = nativeAd.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        nativeAd.loadAd(config);
    }

    private static void showAppodealNativeAd(Context context, RelativeLayout adContainer){
        // The container is cleared before the MREC view is added, then Appodeal is asked to show
        // that placement.
        adContainer.removeAllViews();
        adContainer.addView(Appodeal.getMrecView(Tools.getActivity(context)));
        // show MREC ad unit
        Appodeal.show(Tools.getActivity(context), Appodeal.MREC);
    }

    private static void showUnityBannerAd(Context context, RelativeLayout universalAdContainer){
        // A new banner for placement codBanner is created on every call; load starts before the
        // view is attached, and the view replaces the container's current children.
        BannerView bannerView = new BannerView(Tools.getActivity(context), "codBanner", new UnityBannerSize(320, 50));
        bannerView.load();
        universalAdContainer.removeAllViews();
        universalAdContainer.addView(bannerView);
    }

    static void showAdMobMediumRectangleAd(Context context, RelativeLayout adContainer){
        com.google.android.gms.ads.AdView mediumRectangle =new com.google.android.gms.ads.AdView(context);
        mediumRectangle.setAdUnitId(Cnst.adMobMediumRectangleId);
        mediumRectangle.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        // The medium rectangle is added beside whatever the container already holds, without
        // clearing it first.
        mediumRectangle.loadAd(buildAdRequest(context));
        adContainer.addView(mediumRectangle);
    }

    public static void showBannerAd(RelativeLayout adContainer){
        JSONArray networks = Cnst.networks;
        // Same random dispatch as the native slot, aimed at a banner-sized container.
        int adNetwork = networks.optInt((int) Math.floor(Math.random()*networks.length()));
        switch (adNetwork){
            case Cnst.FACEBOOK:
                showFacebookBannerAd(adContainer.getContext(),adContainer);
                break;
            case Cnst.UNITY:
                showUnityBannerAd(adContainer.getContext(),adContainer);
                break;
            case Cnst.APPODEAL:
                showAppodealBannerAd(adContainer.getContext(),adContainer);
                break;
            case Cnst.ADMOB:
                showAdMobBannerAd(adContainer.getContext(),adContainer);
                break;
        }
    }

    private static void showFacebookBannerAd(Context context, RelativeLayout adContainer){
        // A fixed 50-high Facebook banner is attached first and then loaded.
        AdView bannerAd = new AdView(context, Cnst.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    private static void showAppodealBannerAd(Context context, RelativeLayout adContainer){
        adContainer.addView(Appodeal.getBannerView(Tools.getActivity(context)));
        Appodeal.show(Tools.getActivity(context), 64);
    }

    static void showAdMobBannerAd(Context context, RelativeLayout adContainer){
        com.google.android.gms.ads.AdView banner =new com.google.android.gms.ads.AdView(context);
        banner.setAdUnitId(Cnst.adMobBannerId);
        // SMART_BANNER lets the banner's size follow the screen width.
        banner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        banner.loadAd(buildAdRequest(context));
        adContainer.addView(banner);
    }

    public static void showNativeBannerAd(RelativeLayout adContainer){
        JSONArray networks = Cnst.networks;
        // Only Facebook has a native banner here; the other codes reuse their plain banner
        // helpers.
        int adNetwork = networks.optInt((int) Math.floor(Math.random()*networks.length()));
        switch (adNetwork){
            case Cnst.FACEBOOK:
                showFacebookNativeBannerAd(adContainer.getContext(),adContainer);
                break;
            case Cnst.UNITY:
                showUnityBannerAd(adContainer.getContext(),adContainer);
                break;
            case Cnst.APPODEAL:
                showAppodealBannerAd(adContainer.getContext(),adContainer);
                break;
            case Cnst.ADMOB:
                showAdMobBannerAd(adContainer.getContext(),adContainer);
                break;
        }
    }

    private static void showFacebookNativeBannerAd(final Context context, final RelativeLayout adContainer) {
        // On load, the view is rendered with the 100-high template and appended without clearing
        // the container.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, Cnst.facebookNativeBannerId);
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Render the Native Banner Ad View
                View adView = NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                // Add the Native Ad View to your ad container
                adContainer.addView(adView);
            }
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };
        // Request an ad
        NativeBannerAd.NativeLoadAdConfig config = nativeBannerAd.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        nativeBannerAd.loadAd(config);
    }
}
