/*
 * Builds a row of equal-width login tabs from an array of titles, each inflated from jz_tab_item
 * and tagged with its index. The indicator of the current tab is shown, and reSetLine moves it
 * when another tab is clicked. The clicked index is reported to GetTabListener. setView must run
 * before reSetLine, and a listener must be set before any tab is clicked.
 */
package com.jalrolio.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.ScreenUtils;

public class JzLoginTabView extends LinearLayout {
    private LinearLayout mRootView;
    private Context mContext;
    private View curLine;
    /**
     * Index of the tab whose indicator is visible; starts at 0 to match the indicator setView
     * shows.
     */
    private int curTab = 0;
    private int tabNum;
    public GetTabListener mListener;

    public JzLoginTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public JzLoginTabView(Context context) {
        this(context,null);
    }

    public JzLoginTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void initView(Context context){
        this.mContext = context;
        mRootView = (LinearLayout)LayoutInflater.from(context).inflate(
                AppConfig.resourceId(context, "jalrolio_login_tab", "layout"), null, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRootView, layoutParams);

    }

    public void setView( Context context ,String [] content){
        tabNum = content.length;
        for (int i = 0; i < content.length; i++) {
            final View tabView = LayoutInflater.from(context).inflate(
                    AppConfig.resourceId(context, "jz_tab_item", "layout"), null, false);
            tabView.setTag(i);
            TextView tab_title = tabView.findViewById(AppConfig.resourceId(context,"tv_tab_title","id"));
            tab_title.setText(content[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            // Horizontal padding grows with the tab count: two tabs give 60dp on each side.
            tabView.setPadding(ScreenUtils.dp2px(mContext,tabNum * 30 ),0,ScreenUtils.dp2px(mContext,tabNum * 30 ),0);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer tab = (Integer) tabView.getTag();
                    // The listener is told the index before the indicator moves.
                    mListener.getTab(tab);
                    reSetLine(tab);
                }
            });
            mRootView.addView(tabView, params);
        }
        // Child index 1 of each tab item is taken as its indicator, and the first tab's indicator
        // is shown at the start.
        curLine = ((LinearLayout)mRootView.getChildAt(0)).getChildAt(1);
        curLine.setVisibility(VISIBLE);

    }

    public void reSetLine(int tag) {
        // Does nothing for the current tab; otherwise shows the new tab's indicator and hides the
        // old one. tag must be a valid child index of the root row.
        if(curTab != tag){
            View nextLine = ((LinearLayout) mRootView.getChildAt(tag)).getChildAt(1);
            nextLine.setVisibility(VISIBLE);
            curLine.setVisibility(INVISIBLE);
            curLine = nextLine;
            curTab = tag;
        }
    }

    public void setOnGetTabListener(GetTabListener listener) {
        mListener = listener;
    }


    public interface GetTabListener {
        void getTab(int num);
    }

}
