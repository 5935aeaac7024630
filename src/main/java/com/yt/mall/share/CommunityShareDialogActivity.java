/*
 * Shows a mini program material poster from a string map passed through the intent: the material
 * picture, the shop name as title and the campaign text as description. The separate code view of
 * the shared poster layout is hidden. A missing map is replaced by an empty one, so every lookup
 * returns null, text() hides both text views and no picture URL is given to the loader.
 */
package com.yt.mall.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.common.image.imageloader.ImageLoader;

import java.util.HashMap;

/** The mini program material poster of a page: the material picture (it carries the code), shop name and campaign text. */
public class CommunityShareDialogActivity extends SharePosterActivity {

    public static void startActivity(Activity activity, HashMap<String, String> imageParams) {
        Intent intent = new Intent(activity, CommunityShareDialogActivity.class);
        // HashMap is Serializable, so the whole map travels as one extra and is read back in fill
        // with getSerializableExtra.
        intent.putExtra("imageParams", imageParams);
        activity.startActivity(intent);
    }

    @Override
    protected void fill() {
        @SuppressWarnings("unchecked")
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("imageParams");
        if (params == null) {
            params = new HashMap<>();
        }
        // Keys read here: imageUrl, shopName and activityDesc; any other key in the map is
        // ignored.
        ImageLoader.loadStringRes((ImageView) findViewById(R.id.share_poster_pic), params.get("imageUrl"));
        text(R.id.share_poster_title, params.get("shopName"));
        text(R.id.share_poster_desc, params.get("activityDesc"));
        findViewById(R.id.share_poster_qrcode).setVisibility(View.GONE);
    }
}
