/*
 * Holds app-wide lookup data for an inspection form and a few small helpers. Most of it is
 * parallel static arrays that pair Android view ids with string resource ids by index, so the same
 * position in an id array and in its text array describes one field or option. viewidAndcontent
 * resolves those string ids through the Context given to the constructor and turns four of the
 * option groups into a text-to-view-id map. Static methods pick test or production page addresses,
 * check the GPS switch and show short or long toasts.
 */
package com.misavan.sxsaj.util;

import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import com.misavan.sxsaj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*全局变量工具*/
public class GlobalHelper {

	/**
	 * Only used to resolve string resources, so the instance methods need the non-null Context
	 * passed to the constructor.
	 */
	private Context mContext;

	/**
	 * Production and test addresses for the two pages; the two getters below return one member of
	 * each pair according to the debug flag.
	 */
	private static String addinspection = "http://inspection.example/SSAPP/addInspection.html";
	private static String fuchacompany = "http://inspection.example/SSAPP/fcqy.html";
	private static String testaddinspection = "http://203.0.113.10:8799/SSAPP/addInspection.html";
	private static String testfuchacompany = "http://203.0.113.10:8799/SSAPP/fcqy.html";

	/**
	 * A single static list shared by every caller in the process; nothing in this class reads or
	 * writes it.
	 */
	public static List<HashMap<String, String>> mFilteredArrayList = new ArrayList<HashMap<String,String>>();

	/**
	 * Each id array is paired by index with the text array that follows it, and both must keep the
	 * same length and order; this pair has 18 entries each.
	 */
	public static int[] basicinformation2 = {R.id.sshytv,R.id.fddbrtv
		,R.id.companynametv,R.id.companyaddresstv,R.id.gszchtv,R.id.lxrdhtv
		,R.id.zgrstv,R.id.zycptv,R.id.ptzytv,R.id.qygmtv,R.id.yazltv,R.id.zdwxytv
		,R.id.lrhmdtv,R.id.zybwhfxcdtv,R.id.bzhdjtv,R.id.cxdjtv
		,R.id.shhfwedit,R.id.jsxmqkedit};

	public static int[] basicinformationtext2 = {R.string.sshy,R.string.fddbr
		,R.string.companyname,R.string.companyaddress,R.string.gszch,R.string.lxrdh
		,R.string.zgrs,R.string.zycp,R.string.ptzy,R.string.qygm,R.string.yazl,R.string.zdwxy
		,R.string.sflrhmd,R.string.zybwhfxcd,R.string.bzhdj,R.string.cxdj
		,R.string.shhfw,R.string.jsxmqk};
	
	//基本信息
	public static int[] basicinformation = {R.id.companynameedit,R.id.fddbredit
		,R.id.companyaddressedit,R.id.gszchedit,R.id.lxrdhedit,R.id.zgrsedit,R.id.zycpedit,R.id.shhfwedit
		,R.id.jsxmqkedit};

	public static int[] basicinformationtext = {R.string.companyname,R.string.fddbr
		,R.string.companyaddress,R.string.gszch
		,R.string.lxrdh,R.string.zgrs,R.string.zycp,R.string.shhfw,R.string.jsxmqk};

	//单选
	public static int[] danchoice = {R.id.ptzyradioGroup,R.id.qygmradioGroup,R.id.yazlradioGroup
		,R.id.zdwxyradioGroup,R.id.zybwhfxcdradioGroup,R.id.bzhdjradioGroup,R.id.cxdjradioGroup
		,R.id.lrhmdradioGroup};

	public static int[] danchoicetext = {R.string.ptzy,R.string.qygm,R.string.yazl
		,R.string.zdwxy,R.string.zybwhfxcd,R.string.bzhdj,R.string.cxdj,R.string.lrhmd};
	
	/**
	 * checkeddanchoice1 and checkeddanchoice3 list the 0 and 1 buttons of the same five groups in
	 * the same order, so index i in one matches index i in the other.
	 */
	public static int[] checkeddanchoice1 = {R.id.ptzy0,R.id.qygm0,R.id.yazl0
		,R.id.zdwxy0,R.id.lrhmd0};
	
	public static int[] checkeddanchoice3 = {R.id.ptzy1,R.id.qygm1,R.id.yazl1
		,R.id.zdwxy1,R.id.lrhmd1};
	
	/**
	 * Lists the buttons of three groups one after another (3, 4 and 5 entries) and is matched
	 * index by index with checkeddanchoicetext, 12 entries each.
	 */
	public static int[] checkeddanchoice2 = {R.id.zybwhfxcd0,R.id.zybwhfxcd1,R.id.zybwhfxcd2
		,R.id.bzhdj0,R.id.bzhdj1,R.id.bzhdj2,R.id.bzhdj3
		,R.id.cxdj0,R.id.cxdj1,R.id.cxdj2,R.id.cxdj3,R.id.cxdj4};
	
	public static int[] checkeddanchoicetext = {R.string.zybwhfxcd0,R.string.zybwhfxcd1,R.string.zybwhfxcd2
		,R.string.bzhdj0,R.string.bzhdj1,R.string.bzhdj2,R.string.bzhdj3
		,R.string.cxdj0,R.string.cxdj1,R.string.cxdj2,R.string.cxdj3,R.string.cxdj4};

	/**
	 * Four group labels, in the same order as the four option lists below and the four loops in
	 * viewidAndcontent.
	 */
	public static int[] duochooicetext = {R.string.rbfclb,R.string.yxkjlb,R.string.zybwhys,R.string.wxgy};

	public static int[] rbfclblists = {R.id.rbfclb1,R.id.rbfclb2
		,R.id.rbfclb3,R.id.rbfclb4};

	public static int[] rbfclbliststext = {R.string.rbfclb1,R.string.rbfclb2
		,R.string.rbfclb3,R.string.rbfclb4};

	//有限空间列表
	public static int[] yxkjlblists = {R.id.yxkjlb1,R.id.yxkjlb2
		,R.id.yxkjlb3,R.id.yxkjlb4,R.id.yxkjlb5
		,R.id.yxkjlb6};

	public static int[] yxkjlbliststext = {R.string.yxkjlb1,R.string.yxkjlb2
		,R.string.yxkjlb3,R.string.yxkjlb4,R.string.yxkjlb5
		,R.string.yxkjlb6};
	//作业部位或设施列表
	public static int[] zybwhyslists = {R.id.zybwhys1,R.id.zybwhys2
		,R.id.zybwhys3,R.id.zybwhys4,R.id.zybwhys5};

	public static int[] zybwhysliststext = {R.string.zybwhys1,R.string.zybwhys2
		,R.string.zybwhys3,R.string.zybwhys4,R.string.zybwhys5};

	public static int[] wxgylists = {R.id.wxgy0,R.id.wxgy1
		,R.id.wxgy2,R.id.wxgy3,R.id.wxgy4,R.id.wxgy5,R.id.wxgy6
		,R.id.wxgy7,R.id.wxgy8,R.id.wxgy9,R.id.wxgy10,R.id.wxgy11
		,R.id.wxgy12,R.id.wxgy13,R.id.wxgy14};

	public static int[] wxgyliststext = {R.string.wxgy0,R.string.wxgy1
		,R.string.wxgy2,R.string.wxgy3,R.string.wxgy4,R.string.wxgy5,R.string.wxgy6
		,R.string.wxgy7,R.string.wxgy8,R.string.wxgy9,R.string.wxgy10,R.string.wxgy11
		,R.string.wxgy12,R.string.wxgy13,R.string.wxgy14};

	//根据isdebug获取测试或正式环境的url
	public static String getAddinspection(Boolean isdebug){
		// isdebug is unboxed here, so it must not be null; true selects the test server address
		// and false the production one.
		return isdebug?testaddinspection:addinspection;
	}
	
	//根据isdebug获取测试或正式环境的url
	public static String getFuChaCompany(Boolean isdebug){
		return isdebug?testfuchacompany:fuchacompany;
	}


	public GlobalHelper(Context mContext){
		this.mContext = mContext;
	}


	/**
     * 判断是否开启了GPS定位开关
     * 
     * @return true表示开启
     */
    public static final boolean isOPen(final Context context)
    {
        // Reports only whether the GPS provider is switched on in the system settings, not whether
        // a location is actually available.
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


	//根据资源id,获取资源的内容
	public String getResString(int resid){
		// Relies on the Context stored by the constructor; Resources.getString throws if resid is
		// not a string resource.
		return mContext.getResources().getString(resid);
	}

	//短toast
	public static void shortTotastContent(Context co,String content){
		Toast.makeText(co, content, Toast.LENGTH_SHORT).show();
	}

	//长toast
	public static void longTotastContent(Context co,String content){
		Toast.makeText(co, content, Toast.LENGTH_LONG).show();
	}

	//添加成功的长toast
	public static void longTotastSuccess(Context co,String content){
		longTotastContent(co, "添加成功");
	}

	//系统错误的长toast
	
	public static void longTotastError(Context co){
		longTotastContent(co, "系统错误");
	}
	
	//添加失败的长toast
	public static void longTotastFailure(Context co){
		longTotastContent(co, "添加失败");
	}
	
	public HashMap<String, Integer> viewidAndcontent(){

		// Keys are the resolved option texts and values are the matching view ids. Each loop runs
		// over the id array's length and indexes the text array, so each text array must be at
		// least as long as its id array. If two options resolve to the same text, the later put
		// replaces the earlier one; for example, a wxgy entry would replace an equal rbfclb entry,
		// because the wxgy loop runs last.
		HashMap<String, Integer> hashmap = new HashMap<String, Integer>();
		for(int i=0;i<GlobalHelper.rbfclblists.length;i++){

			hashmap.put(getResString(GlobalHelper.rbfclbliststext[i]), GlobalHelper.rbfclblists[i]);

		}
		for(int i=0;i<GlobalHelper.yxkjlblists.length;i++){

			hashmap.put(getResString(GlobalHelper.yxkjlbliststext[i]), GlobalHelper.yxkjlblists[i]);

		}
		for(int i=0;i<GlobalHelper.zybwhyslists.length;i++){

			hashmap.put(getResString(GlobalHelper.zybwhysliststext[i]), GlobalHelper.zybwhyslists[i]);

		}
		for(int i=0;i<GlobalHelper.wxgylists.length;i++){

			hashmap.put(getResString(GlobalHelper.wxgyliststext[i]), GlobalHelper.wxgylists[i]);

		}

		return hashmap;
	}
}
