/*
 * Process-wide static settings: ad unit IDs, keys and lists that Splach fills from the server's
 * JSON, plus the network codes that Main's random ad pickers switch on.
 */
package app.talrenia.tocalife.activities;

import org.json.JSONArray;

public class Cnst {

    public static JSONArray guide;
    public static JSONArray networks;

    public static String facebookBannerId;
    public static String facebookInterstitialId;
    public static String facebookNativeId;
    public static String facebookNativeBannerId;
    public static String appodealAppKey;
    public static String unityAppId;
    public static String adMobPublisherId;
    public static String adMobInterstitialId;
    public static String adMobBannerId;
    public static String adMobMediumRectangleId;
    public static String webViewUrl;

    public static final int menu_show_every =3;

    /**
     * Codes matched against entries of networks; an entry equal to none of these four shows no ad.
     */
    public static final int FACEBOOK = 1;
    public static final int UNITY = 2;
    public static final int APPODEAL = 3;
    public static final int ADMOB = 4;
}
