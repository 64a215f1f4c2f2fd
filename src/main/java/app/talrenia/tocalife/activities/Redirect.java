/*
 * Middle screen between Main and Tips. Its support button opens Tips through Main's random
 * interstitial, and it fills a native slot and a native-banner slot through Main's helpers, each
 * making its own network pick.
 */
package app.talrenia.tocalife.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.talrenia.tocalife.R;

public class Redirect extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redirect);
        TextView start = findViewById(R.id.button_support);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main.showInterstitial(Redirect.this,new Intent(Redirect.this, Tips.class));
            }
        });

        RelativeLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        RelativeLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

        // Both calls read Cnst.networks, which Splach must already have filled.
        Main.showNativeAd(nativeAdContainer);
        Main.showNativeBannerAd(nativeBannerAdContainer);
    }

}
