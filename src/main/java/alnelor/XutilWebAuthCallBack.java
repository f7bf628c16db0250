/*
 * Callback contract for XutilsWebHelper.getJson. Each method receives the helper's methodname so
 * one listener can tell requests apart.
 */
package alnelor;

import com.lidroid.xutils.exception.HttpException;

/**
 * 接口回调
 *
 */
public interface XutilWebAuthCallBack {

    public void getOnFailureIOAuthCallBack(String methodname, HttpException error, String msg);

    public void getOnStartIOAuthCallBack(String methodname);

    public void getOnLoadingIOAuthCallBack(String methodname);

    public void getOnSuccessIOAuthCallBack(String methodname, String result);
}
