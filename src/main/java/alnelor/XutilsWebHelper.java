/*
 * Holds the base service URL and performs HTTP requests in two ways: a blocking static GET that
 * returns the whole body as a string, and asynchronous xUtils requests that report through
 * XutilWebAuthCallBack. webserviceurl is static, so calling setPort or SetPort on any instance
 * retargets all of them. setPort also copies the address into NetActualize.ServiceURL, except in
 * the 服务器维护 case. The get and post wrappers optionally add a "Method" query parameter and pass to
 * getJson. getJson tags every callback with this instance's methodname field, not with a method
 * name passed to a wrapper.
 */
package alnelor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.misavan.sxsaj.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class XutilsWebHelper {
    /**
     * Static, and read by every wrapper that takes no url argument. It stays empty until SetPort
     * or setPort is called.
     */
    public static String webserviceurl = "";
    private Context mContext;
    private String methodname;

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getMethodname() {
        return methodname;
    }

    public void setMethodname(String methodname) {
        this.methodname = methodname;
    }

    /**
     * isNetConnected and setPort(getAddress) read mContext, so create the helper with a
     * Context-taking constructor before calling them.
     */
    public XutilsWebHelper(Context context, String methodname) {
        this.setmContext(context);
        this.setMethodname(methodname);
    }

    public XutilsWebHelper(Context context) {
        this.setmContext(context);
    }

    /**
     * Leaves mContext null; only the static GET and the request methods work with this form.
     */
    public XutilsWebHelper(String methodname) {
        this.setMethodname(methodname);
    }


    /**
     * 解析GET的返回数据
     */
    public static String httpStringGet(String url) throws Exception {
        return httpStringGet(url, "utf-8");
    }

    /**
     * Blocks until the whole body is read; UpdateManger calls it from a worker thread. Nothing is
     * caught here, so timeouts and HTTP failures reach the caller as exceptions.
     */
    public static String httpStringGet(String url, String enc) throws Exception {

        // Instantiate an HttpClient
        BufferedReader reader = null;//返回信息
        try {
            HttpClient my_httpClient = new DefaultHttpClient();
            my_httpClient.getParams().setParameter("http.useragent", "android");
            HttpParams httpParams = my_httpClient.getParams();
            // Connecting may take up to 3000 ms, and each read may wait up to 5000 ms.
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);
            HttpGet httpRequest = new HttpGet();
            httpRequest.setHeader("Content-Type", "text/plain; charset=utf-8");
            httpRequest.setURI(new URI(url));
            HttpResponse httpResponse = my_httpClient.execute(httpRequest);
            reader = new BufferedReader(new InputStreamReader(
                    httpResponse.getEntity().getContent(), enc));
            StringBuffer sbb = new StringBuffer("");
            String line = "";
            // readLine strips line terminators and lines are appended with no separator, so a body
            // of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                sbb.append(line);
            }
            reader.close();
            return sbb.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.d("Informacation", e.toString());
                }
            }
        }


    }



    /**
     * 判断网络是否连接
     */
    public boolean isNetConnected() {
        // Returns true as soon as any network reports connected. It returns false when the service
        // or the network list is null.
        boolean stata = false;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] allinfo = cm.getAllNetworkInfo();
            if (allinfo != null) {
                for (NetworkInfo ni : allinfo) {
                    if (ni.isConnected()) {
                        stata = true;
                        break;
                    }
                }
            }
        }
        return stata;
    }

    public void getJson(String url, HttpRequest.HttpMethod Type, RequestParams params, final XutilWebAuthCallBack iOAuthCallBack) {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(1);//设置缓存时间
        http.send(Type,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Only methodname is forwarded; total, current and isUploading are not
                        // passed on.
                        iOAuthCallBack.getOnLoadingIOAuthCallBack(methodname);
                    }


                    @Override
                    public void onStart() {
                        iOAuthCallBack.getOnStartIOAuthCallBack(methodname);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        iOAuthCallBack.getOnFailureIOAuthCallBack(methodname, error, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        iOAuthCallBack.getOnSuccessIOAuthCallBack(methodname, responseInfo.result);

                    }
                });

    }

    /**
     * Sends params unchanged, with no Method parameter added.
     */
    public void getGetCataJson(RequestParams params, final XutilWebAuthCallBack iOAuthCallBack) {
        getJson(webserviceurl, HttpRequest.HttpMethod.GET, params, iOAuthCallBack);
    }

    public void getGetCataJson(String methodname, RequestParams params, final XutilWebAuthCallBack iOAuthCallBack) {
        // Adds Method to the caller's own RequestParams object. The callback still reports the
        // methodname field, not this argument.
        params.addQueryStringParameter("Method", methodname);
        getJson(webserviceurl, HttpRequest.HttpMethod.GET, params, iOAuthCallBack);
    }

    public void getGetCataJson(String url, String methodname, RequestParams params, final XutilWebAuthCallBack iOAuthCallBack) {
        params.addQueryStringParameter("Method", methodname);
        getJson(url, HttpRequest.HttpMethod.GET, params, iOAuthCallBack);
    }

    /**
     * Even for POST, Method goes in the query string rather than the body.
     */
    public void getPostCataJson(String methodname, RequestParams params, final XutilWebAuthCallBack iOAuthCallBack) {
        params.addQueryStringParameter("Method", methodname);
        getJson(webserviceurl, HttpRequest.HttpMethod.POST, params, iOAuthCallBack);
    }

    public void getPostCataJson(RequestParams params, final XutilWebAuthCallBack iOAuthCallBack) {
        getJson(webserviceurl, HttpRequest.HttpMethod.POST, params, iOAuthCallBack);
    }

    public void SetPort(String url) {
        webserviceurl = url;
    }

    /**
     * 正式服务器 uses normal_urlstring, and the other three values use test_urlstring. 服务器维护 sets only
     * webserviceurl and leaves NetActualize.ServiceURL unchanged.
     */
    public void setPort(getAddress name) {
        if (getAddress.正式服务器 == name) {
            webserviceurl = mContext.getResources().getString(R.string.normal_urlstring);
            NetActualize.ServiceURL = mContext.getResources().getString(R.string.normal_urlstring);
        } else if (getAddress.测试服务器 == name) {
            webserviceurl = mContext.getResources().getString(R.string.test_urlstring);
            NetActualize.ServiceURL = mContext.getResources().getString(R.string.test_urlstring);
        } else if (getAddress.本地测试 == name) {
            webserviceurl = mContext.getResources().getString(R.string.test_urlstring);
            NetActualize.ServiceURL = mContext.getResources().getString(R.string.test_urlstring);
        } else if (getAddress.服务器维护 == name) {
            webserviceurl = mContext.getResources().getString(R.string.test_urlstring);
        }
    }

    public enum getAddress {
        正式服务器,
        测试服务器,
        本地测试,
        服务器维护
    }
}
