/*
 * Pages through the resources in mypics, loading each one into a freshly inflated welcome_item
 * page with Glide. The last page shows the start button and makes its image tappable, and both
 * call OnListener(). Every other page instead shows the guide_run button, which calls
 * onRegisterListener(). Each page view is added to the container in instantiateItem, serves as the
 * page's key object, and is removed again in destroyItem.
 */
package com.welmenix.igtb.ifapp.home.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.ifapp.home.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class WelcomeAdpter extends PagerAdapter {
    private Context mContext;
    /**
     * Each entry is passed to Glide's load as an Integer, so entries are resource ids; the count
     * of entries is the page count.
     */
    private ArrayList<Integer> mypics;
    /**
     * Called without a null check, so setListener must be called before any page is tapped.
     */
    private OnListener listener;

    public WelcomeAdpter(Context mContext, ArrayList<Integer> mypics) {
        this.mContext = mContext;
        this.mypics = mypics;

    }

    @Override
    public int getCount() {
        return mypics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches the page view that instantiateItem returns as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);//销毁

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; it is attached to the pager a few lines below.
        View view = View.inflate(mContext, R.layout.welcome_item, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.guide_imageview);
        final Button btn_start = (Button) view.findViewById(R.id.guide_start);
        final Button guideRunBtn = (Button) view.findViewById(R.id.guide_run);
        // With three pictures, position 2 is the last page and takes this branch.
        if (mypics.size() - 1 == position) {//因为数组从0开始，所以count-1相当于最后一张图
            //布局出现
            btn_start.setVisibility(View.VISIBLE);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are filtered with the page view as the reference, so the
                    // image and the button share one debounce.
                    if (ViewUtils.isFastDoubleClick(view)) {
                        return;
                    }
                    listener.OnListener();
                }
            });

            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastDoubleClick(view)) {
                        return;
                    }
                    listener.OnListener();
                }
            });
            // The last page shows only the start button.
            guideRunBtn.setVisibility(View.GONE);
        } else {
            // Clears any image click handler on the other pages, so only the last page's image
            // responds to taps.
            imageView.setOnClickListener(null);
            guideRunBtn.setVisibility(View.VISIBLE);
            btn_start.setVisibility(View.GONE);
            guideRunBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastDoubleClick(view)) {
                        return;
                    }
                    listener.onRegisterListener();
                }
            });
        }
        // The 0.1 thumbnail loads a one-tenth-size version first and replaces it when the full
        // image is ready.
        Glide.with(mContext)
                .load(mypics.get(position))

                .thumbnail(0.1f)
                .into(imageView);
        // The page must be in the container before it is returned, or ViewPager has nothing to
        // display.
        container.addView(view);
        return view;
    }

    public interface OnListener {
        void OnListener();

        void onRegisterListener();
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

}
