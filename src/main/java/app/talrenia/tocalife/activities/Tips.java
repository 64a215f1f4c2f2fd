/*
 * Lists each entry of Cnst.guide by its title and opens the tapped entry in TipActivity, passing
 * the whole entry as a JSON string extra. A per-instance tap count decides when the start goes
 * through Main.showInterstitial instead of startActivity.
 */
package app.talrenia.tocalife.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.talrenia.tocalife.R;

import java.util.ArrayList;
import java.util.List;

public class Tips extends AppCompatActivity {

    /**
     * Taps since this instance was created; it starts at 0 and is not saved, so a recreated screen
     * counts again from 0.
     */
    private int taps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips);
        ListView list = findViewById(R.id.list);

        List<String> titles = new ArrayList<>();
        // Titles are added in guide order, so a list position equals the guide index used when a
        // row is tapped; a missing "title" shows as an empty row.
        for (int i = 0; i < Cnst.guide.length(); i++) {
            titles.add(Cnst.guide.optJSONObject(i).optString("title"));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra carries the entry's full JSON text, which TipActivity parses back.
                Intent intent = new Intent(Tips.this, TipActivity.class)
                        .putExtra("guide", Cnst.guide.optJSONObject(position).toString());
                // Every menu_show_every-th tap shows an interstitial before the tip opens.
                if (++taps % Cnst.menu_show_every == 0)
                    Main.showInterstitial(Tips.this, intent);
                else
                    startActivity(intent);
            }
        });
    }
}
