/*
 * Wraps a one-key login implementation that is loaded by reflection, and forwards init, showDialog
 * and hideDialog to it. init must run first: until it succeeds the delegate field is null and both
 * dialog calls do nothing. isNeedOneKey and hasOneKenLibrary let callers check beforehand whether
 * the flow applies and whether the implementing class is present.
 */
package com.jalrolio.common;

import android.app.Activity;
import android.content.Context;

import com.jalrolio.utils.Seference;
import com.jalrolio.view.AgreementDialog;

/**
 * 一键登录助手类
 */
public class OneKeyLoginHelper implements OneKeyInterface{

    private static final String TAG = "OneKeyLoginHelper";
    private Context context;
    private AgreementDialog mAgreementDialog;
    private OneKeyInterface mOneKeyInterfaceManager ;
    public OneKeyLoginHelper(Context context){
        this.context=context;
    }
    /***
     * 是否需要走一键登录流程（没有上次登录记录时需要）
     */
    public boolean isNeedOneKey()
    {
        return !new Seference(context).hasLastLogin();
    }
    @Override
    public void init(Activity context,InitListener listener) {
       // Any failure is only printed and leaves the delegate null. This covers the class being
       // absent, lacking an accessible no-argument constructor, or not implementing
       // OneKeyInterface.
       try {
           Class<?> aClass = Class.forName("com.jalrolio.onkeyLogin.manager.OneKeyLoginManager");
           mOneKeyInterfaceManager = (OneKeyInterface) aClass.newInstance();
           mOneKeyInterfaceManager.init(context,listener);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    public void showDialog() {
        if(mOneKeyInterfaceManager!=null)
            mOneKeyInterfaceManager.showDialog();
    }

    @Override
    public void hideDialog() {
        if(mOneKeyInterfaceManager!=null)
            mOneKeyInterfaceManager.hideDialog();
    }

    /**
     * 判断是否集成了一键登录独立依赖库
     */
    public boolean hasOneKenLibrary()
    {
        boolean b = true;
        try {
            // Loading the class is the whole check, so any exception here counts as the library
            // being absent.
            Class.forName("com.jalrolio.onkeyLogin.manager.OneKeyLoginManager");
        }catch (Exception e)
        {
            e.printStackTrace();
            b = false;
        }
        return b;
    }
}
