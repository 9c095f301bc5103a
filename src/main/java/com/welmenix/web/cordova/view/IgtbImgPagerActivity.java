/*
 * Shows the image URLs passed in the intent as swipeable, zoomable pages, starting at a given
 * index, with a "current/total" counter. SamplePagerAdapter builds one PhotoView per page and
 * loads it with Glide. Tapping any image closes the screen.
 */
package com.welmenix.web.cordova.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.GlideUtils;
import com.welmenix.igtb.base.util.StatusBarUtil;
import com.welmenix.igtb.base.widget.ViewPagerFixed;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class IgtbImgPagerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏的颜色，和你的app主题或都是相同的
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
        //设置导航栏半透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_image_pager_igtb);

        mImgPagerView = (ViewPagerFixed) findViewById(R.id.igtb_img_pager);
        mImgSizeView = (TextView) findViewById(R.id.igtb_text_size);

        // A missing list finishes the activity and returns early; an empty list still builds an
        // empty pager and leaves the counter as the layout set it.
        mImgList = getIntent().getStringArrayListExtra("igtbImageUrls");
        if (mImgList == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        if (mImgList.size() >= 1) {
            // The counter starts at "1/N" even for a later start index; setCurrentItem below then
            // fires onPageSelected, so for 5 images and index 3 it changes to "4/5".
            mImgSizeView.setText(1 + "/" + mImgList.size());
        }
        mIndex = getIntent().getIntExtra("igtbImageIndex", 0);
        mImgPagerView.setAdapter(new SamplePagerAdapter(this, mImgList));

        mImgPagerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With a single image the counter is never updated after the initial "1/1".
                if (mImgList.size() > 1) {
                    mImgSizeView.setText(position + 1 + "/" + mImgList.size());
                }
            }
        });

        // An out-of-range index is ignored, and the pager stays on the first page.
        if (mIndex >= 0 && mIndex < mImgList.size()) {
            mImgPagerView.setCurrentItem(mIndex);
        }
        GlideUtils.register();

    }


    ViewPagerFixed mImgPagerView;
    TextView mImgSizeView;
    /**
     * Raw list from the intent; the adapter reads its items as String URLs.
     */
    ArrayList mImgList;
    private int mIndex;


    class SamplePagerAdapter extends PagerAdapter {

        private final Context context;
        private final ArrayList<String> mList;

        public SamplePagerAdapter(Context context, ArrayList mList) {
            this.context = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(context);
            String url = mList.get(position);
            // GIF playback is chosen only by a ".gif" or ".GIF" suffix on the URL; anything else
            // loads as a still image.
            if (url != null && (url.endsWith(".gif") || url.endsWith(".GIF"))) {
                // Loading with the application context ties each request to the application's
                // lifecycle rather than to this activity's.
                Glide.with(BaseApplication.getAppContext()).asGif().load(url).into(photoView);
            } else {
                Glide.with(BaseApplication.getAppContext()).load(url).into(photoView);
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A tap on any page closes the pager.
            photoView.setOnClickListener(checkboxClickListener);
            return photoView;
        }

        private View.OnClickListener checkboxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }
    }
}
