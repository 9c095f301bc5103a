/*
 * Shows a fixed vertical timeline of four steps in a RecyclerView and wires three buttons. Back
 * finishes the host activity, while jump and next both route through BocRouter to the same certify
 * route with the same target_Path extra. initOwnView must run before initOwnData and
 * initOwnListener, because those use the recycler and button fields it assigns. Each click is
 * first passed to ViewUtils.isFastDoubleClick and is dropped when that returns true.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.adapter.TimelineAdapter;
import com.welmenix.igtb.base.bean.TimeLineItem;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.mvp.MvpView;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.ifapp.home.R;

import java.util.ArrayList;
import java.util.List;

public class IgtbIfTimeLineFragment extends BaseFragment implements MvpView, View.OnClickListener {

    private View mBackView;
    private View mNextView;
    private View mJumpView;
    private RecyclerView recycler;


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_real_name_verb_ifapp;
    }

    @Override
    protected void initOwnView() {
        mBackView = rootView.findViewById(R.id.igtb_back);
        mNextView = rootView.findViewById(R.id.igtb_verb_next);
        mJumpView = rootView.findViewById(R.id.igtb_jump);

        // The cast assumes the view with this id is a RecyclerView; the layout manager is set here
        // so the adapter attached later lays rows out top to bottom (VERTICAL, reverseLayout
        // false).
        recycler = (RecyclerView) rootView.findViewById(R.id.igtb_verb_recycler);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initOwnData() {
        TimelineAdapter adapter = new TimelineAdapter(getContext(),
                getItems());
        recycler.setAdapter(adapter);
    }

    /**
     * Builds a new list on each call, in display order, and each item takes two string resource
     * ids and a flag. Only the first item has the flag set to true, and it passes the same id for
     * both strings.
     */
    private List<TimeLineItem> getItems() {
        List<TimeLineItem> items = new ArrayList<TimeLineItem>();
        items.add(new TimeLineItem(R.string.igtb_real_verb_1,
                R.string.igtb_real_verb_1,
                true));
        items.add(new TimeLineItem(R.string.igtb_real_verb_2,
                R.string.igtb_real_verb_22,
                false));
        items.add(new TimeLineItem(R.string.igtb_real_verb_3,
                R.string.igtb_real_verb_33,
                false));
        items.add(new TimeLineItem(R.string.igtb_real_verb_4,
                R.string.igtb_real_verb_44,
                false));
        return items;
    }

    @Override
    protected void refreshUIAfterLogin() {

    }

    @Override
    protected void refreshUIAfterLogout() {

    }

    @Override
    protected void initOwnListener() {
        mBackView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        mJumpView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.igtb_back) {
            getActivity().finish();
        } else if (id == R.id.igtb_jump) {
            BocRouter.getInstance().build("/component_home/" + "certify")
                    .withString("target_Path", "/component_home/ccomponent_certify_verv_info")
                    .navigation();
        } else if (id == R.id.igtb_verb_next) {
            BocRouter.getInstance().build("/component_home/" + "certify")
                    .withString("target_Path", "/component_home/ccomponent_certify_verv_info")
                    .navigation();
        }
    }
}
