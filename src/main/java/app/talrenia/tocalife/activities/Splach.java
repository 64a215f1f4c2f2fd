/*
 * Launch screen that loads the ad configuration from the server before anything else runs. It
 * requests a JSON object for this package, copies its fields into the static Cnst settings and
 * then hands over to Main. On failure it swaps the spinner for a retry button that repeats the
 * same request. Back is ignored, so the user cannot leave while loading.
 */
package app.talrenia.tocalife.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.talrenia.tocalife.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class Splach extends AppCompatActivity {

    private String server;
    private LinearLayout retry;
    private LinearLayout loading;
    private RequestQueue queue;

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        server=getString(R.string.server_url);
        retry=findViewById(R.id.retry);
        loading=findViewById(R.id.loading);
        // The first request starts right away; the retry listener is attached afterwards, but the
        // button stays hidden until an error shows it.
        adsRequest();
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsRequest();
            }
        });
    }

    private void adsRequest(){
        retry.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // Built from the server_url resource and the package name, which is appended without
        // encoding.
        String url = server+"/api.php?id="+getPackageName();
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Missing string keys become empty strings, which Main treats as not configured,
                // while missing array keys become null.
                Cnst.networks = response.optJSONArray("networks");
                Cnst.facebookBannerId = response.optString("facebookBannerId");
                Cnst.facebookInterstitialId = response.optString("facebookInterstitialId");
                Cnst.facebookNativeId = response.optString("facebookNativeId");
                Cnst.facebookNativeBannerId = response.optString("facebookNativeBannerId");
                Cnst.appodealAppKey = response.optString("appodealAppKey");
                Cnst.unityAppId = response.optString("unityAppId");
                Cnst.adMobInterstitialId = response.optString("adMobInterstitialId");
                Cnst.adMobBannerId = response.optString("adMobBannerId");
                Cnst.adMobMediumRectangleId = response.optString("adMobMediumRectangleId");
                Cnst.adMobPublisherId = response.optString("adMobPublisherId");
                Cnst.webViewUrl = response.optString("webViewUrl");
                Cnst.guide = response.optJSONArray("guide");
                // finish takes the splash off the back stack, so Main is the first screen the user
                // can go back from.
                startActivity(new Intent(getBaseContext(), Main.class));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or parse error brings back the retry button; pressing it calls
                // adsRequest again, which hides it.
                retry.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        });
        // One queue serves every attempt, including each retry, and stops with the screen.
        if(queue==null) queue = Volley.newRequestQueue(this);
        queue.add(getRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(queue!=null) queue.stop();
    }
}
