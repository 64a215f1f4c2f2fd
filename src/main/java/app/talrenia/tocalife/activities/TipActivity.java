/*
 * Shows one guide entry passed by the caller as a JSON string extra named guide. Its title goes
 * into a text view and its article HTML into a WebView with JavaScript enabled. A native ad and a
 * banner from Main's helpers are added below.
 */
package app.talrenia.tocalife.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.talrenia.tocalife.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip);
        TextView guideTitle = findViewById(R.id.title);
        WebView guideBody = findViewById(R.id.article);
        guideBody.getSettings().setJavaScriptEnabled(true);

        try {
            // Malformed JSON is caught and printed, leaving the title and article empty, while the
            // ads below still load.
            JSONObject guide = new JSONObject(getIntent().getStringExtra("guide"));
            guideTitle.setText(guide.optString("title"));
            // The article is loaded as it is, inline HTML in utf-8, so '%' and '#' stay text.
            guideBody.loadDataWithBaseURL(null, guide.optString("article"), "text/html", "utf-8", null);
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        RelativeLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        RelativeLayout bannerAdContainer = findViewById(R.id.banner_ad_container);

        Main.showNativeAd(nativeAdContainer);
        Main.showBannerAd(bannerAdContainer);
    }

}
