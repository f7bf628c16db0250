/*
 * Base fragment that, in onCreateView, stores the host activity and a GlobalHelper built from it,
 * then returns no view. Subclasses override onCreateView, call super first and return their own
 * view; the title helpers search the host activity's layout, not the fragment's view.
 */
package com.misavan.sxsaj.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavan.sxsaj.R;
import com.misavan.sxsaj.util.GlobalHelper;

public class BaseFragment extends Fragment {

    //上下文
    public FragmentActivity mContext;
    //全局变量
    public GlobalHelper gh=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext=getActivity();
        gh=new GlobalHelper(mContext);
        return null;
    }

    public void setBackVisiableOrGone(int vlaue){
        // The host layout must contain title_bar with a title_left child, or this throws
        // NullPointerException; vlaue takes a View visibility constant.
        TextView backbutton = (TextView) mContext.findViewById(R.id.title_bar).findViewById(R.id.title_left);
        backbutton.setVisibility(vlaue);
    }

    public void setTopTitle(String title){
        TextView bartitle=(TextView)mContext.findViewById(R.id.title_bar).findViewById(R.id.title_content);
        bartitle.setText(title);
    }

}
