/*
 * Hosts the two login screens, account login and phone login, as child fragments inside the
 * "jzcontent" container and switches between them from a tab bar. initView creates both children,
 * adds each one hidden, and then shows the account screen. showFragment hides whichever child
 * curFragment holds, shows the requested one and records it in curFragment. Tab taps and
 * showFragmentByType both end in showFragment.
 */
package com.jalrolio.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.Utils;
import com.jalrolio.view.JzLoginTabView;

public class JzUserFragment extends JzBaseFragment {

    private View mView;
    private JzPhoneLoginFragment mJzPhoneLoginFragment;
    private JzUserLoginFragment mJzUserLoginFragment;
    /**
     * The child currently on screen; it must be non-null before showFragment runs, because
     * showFragment hides it first.
     */
    private JzBaseFragment curFragment;
    private JzLoginTabView mLoginTabView;

    private int curFragmentNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(AppConfig.resourceId(mActivity, "jzsdkloginbase",
                "layout"), container, false);
        // A clickable root consumes touches that reach it, so they do not fall through to views
        // underneath.
        mView.setClickable(true);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here, after onCreateView has set mView and while getActivity() is
        // attached.
        initView();
    }

    private void initView() {
        mLoginTabView = mView.findViewById(AppConfig.resourceId(getActivity(), "jtv", "id"));
        // Tab index 0 is account login and 1 is phone login, matching the mapping in the listener
        // below.
        mLoginTabView.setView(getActivity(), new String[]{"帐号登录","手机登录"});
        mLoginTabView.setOnGetTabListener(new JzLoginTabView.GetTabListener() {
            @Override
            public void getTab(int num) {
                if (num==0){
                    showFragment(mJzUserLoginFragment);
                }else if (num==1){
                    showFragment(mJzPhoneLoginFragment);
                }
            }
        });
        mJzPhoneLoginFragment = new JzPhoneLoginFragment();
        mJzUserLoginFragment = new JzUserLoginFragment();

        // Set before the first showFragment call so that its hide step has a fragment to act on.
        curFragment = mJzUserLoginFragment;

        // Both children go into the same container, each with its own tag, and start hidden; only
        // showFragment makes one visible.
        addFragmentToFragment(getChildFragmentManager(),mJzPhoneLoginFragment,AppConfig.resourceId(getActivity(),"jzcontent","id"),"phone");
        addFragmentToFragment(getChildFragmentManager(),mJzUserLoginFragment,AppConfig.resourceId(getActivity(),"jzcontent","id"),"user");

        showFragment(curFragment);
    }

    /**
     * Adding and hiding in one transaction leaves the fragment attached but invisible when it
     * commits.
     */
    private void addFragmentToFragment(FragmentManager fragmentManager, Fragment fragment, int frameId,String tag) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId,fragment,tag);
        transaction.hide(fragment);
        transaction.commit();
    }

    /**
     * Type 0 shows account login and 1 shows phone login; any other value leaves the current child
     * shown. It calls mLoginTabView, so initView must already have run.
     */
    public void showFragmentByType(int type) {
        curFragmentNum = type;
        switch (type){
            case 0:
                showFragment(mJzUserLoginFragment);
                break;
            case 1:
                showFragment(mJzPhoneLoginFragment);
                break;
            default:
                break;
        }
        // Keeps the tab indicator in step with the type set from code rather than by a tap.
        mLoginTabView.reSetLine(type);
    }

    /**
     * 显示fragment
     * 
     * @param fragment
     */
    private void showFragment(JzBaseFragment fragment) {
        // A single transaction hides the old child and shows the new one, so the switch happens in
        // one commit.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 如果自fragment为空则加入该Fragment
        if (fragment == null) {
            fragment = new JzBaseFragment();
            transaction.add(AppConfig.resourceId(getActivity(), "jzcontent",
                    "id"), fragment);
        } else {
            // 隐藏掉当前的fragment
            transaction.hide(curFragment);
            curFragment = fragment;
            // 显示当前的fragment
            transaction.show(curFragment);
            transaction.commit();
        }

    }
}
