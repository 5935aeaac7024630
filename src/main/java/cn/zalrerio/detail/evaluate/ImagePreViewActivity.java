/*
 * Full-screen host for the image preview. start packs a URL array, a start position and caption
 * text into the intent. onCreate builds a bare container and places an ImagePreViewFragment built
 * from those extras into it.
 */
package cn.zalrerio.detail.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.zalrerio.detail.R;

import com.yt.mall.base.activity.BaseActivity;

public class ImagePreViewActivity extends BaseActivity {

    private static final String KEY_URL_LIST = "URL_LIST";
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_CONTENT = "CONTENT";

    public static void start(Context context, String[] urlList, int position, String content) {
        Intent intent = new Intent(context, ImagePreViewActivity.class);
        intent.putExtra(KEY_URL_LIST, urlList);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout frameLayout = new FrameLayout(this);
        // The container needs this id so the fragment transaction below can target it.
        frameLayout.setId(R.id.fragment_container);
        setContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final Intent intent = getIntent();
        // Position falls back to 0 when the extra is absent.
        Fragment fragment = ImagePreViewFragment.newInstance(intent.getStringArrayExtra(KEY_URL_LIST),
                intent.getIntExtra(KEY_POSITION, 0), intent.getStringExtra(KEY_CONTENT));

        // Runs on every onCreate, recreation included, so a restored fragment in the container is
        // replaced by a fresh one built from the intent.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, "EvaluateImagePreViewFragment")
                .commit();
    }
}
