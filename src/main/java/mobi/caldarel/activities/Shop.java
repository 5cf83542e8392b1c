/*
 * Puts the shop layout into MainActivity's frame and uses the activity itself as the click
 * listener for both buttons.
 */
package mobi.caldarel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import mobi.caldarel.R;
import mobi.caldarel.nativeads.MoreApps;

/**
 * The shop: more games and more apps.
 */
public class Shop extends MainActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = (FrameLayout) findViewById(R.id.mainFrame);
        frame.addView(getLayoutInflater().inflate(R.layout.activity_shop, null));
        findViewById(R.id.shop_games).setOnClickListener(this);
        findViewById(R.id.shop_apps).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any click other than shop_games, including shop_apps, opens MoreApps with type "apps".
        startActivity(new Intent(this, MoreApps.class).putExtra("type", view.getId() == R.id.shop_games ? "games" : "apps"));
    }
}
