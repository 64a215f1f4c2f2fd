/*
 * A confirmation screen for leaving the app. Its yes button closes this screen together with the
 * activities below it in the task. Its no button closes only this screen.
 */
package app.talrenia.tocalife.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.talrenia.tocalife.R;

public class Exit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity ends this activity and every activity below it with the same
                // affinity, so the whole app stack goes, not just the dialog screen.
                finishAffinity();
            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit was opened with no history, so finishing returns to Main.
                finish();
            }
        });
    }
}
