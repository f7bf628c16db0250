/*
 * Supplies side-menu row data and per-role chart page addresses. initadapterdata1 and
 * initadapterdata2 turn parallel title and icon arrays into lists of maps, one map per menu row,
 * keyed by the same two strings. returnUrlLists joins a fixed base, a role-specific path and one
 * of five page suffixes. getTitlePostionClass looks up a class by menu type and row position.
 */
package com.misavan.sxsaj.util;

import java.util.HashMap;
import java.util.LinkedList;

public class LeftMenuTitleUtil{

	private static String[] titles1 = new String[] { "待查企业", "复查企业" , "企业查找", "添加企业", 
		"通知公告", "法律法规", "扫一扫", "退出登录"};
	/**
	 * Icon values are kept as strings and matched to titles1 by index; both arrays have eight
	 * entries.
	 */
	private static String[] icons1 = { "2130837657", "2130837618", "2130837643", "2130837658",
		"2130837660", "2130837619", "2130837653", "2130837654" };
	
	public  static String[] titles2 = new String[] { "从未开展检查企业", "企业其他检查", "网格检查统计", "当前月未检查企业", 
		"逾期未完成整改企业", "检查", "企业查询", "扫一扫", "关于我们", "退出登录"};
	/**
	 * Ten entries, paired with titles2 by index.
	 */
	public  static String[] icons2 = { "2130837657", "2130837619", "2130837658", "2130837660",
			"2130837657", "2130837618", "2130837643", "2130837653", "2130837660", "2130837654" };
	
	
	private static String urlchart = "http://inspection.example/";
	
	private static String[] urllists1 = {"middle/middle","big/big","qu/qu","superadmin/Shi"};
	
	private static String[] urllists2 = {"EchartCw.htm?ID=","EchartQyzb.htm?ID=","EchartWgjc.htm?ID=",
		"EchartWsb.htm?ID=","EchartYq.htm?ID="};
		
	public static Class<?>[] classlist1 = new Class[] {};
	public static Class<?>[] classlist2 = new Class[] {};
	public static Class<?>[] classlist3 = new Class[] {};
	
	public static String[] returnUrlLists(String logintype){
		
		// This array is returned unchanged when logintype matches no case, so callers get an empty
		// array rather than null; a null logintype throws NullPointerException in the String
		// switch.
		String[] reurllists = new String[]{};
		
		switch(logintype){
		
		case "中网格用户":
			
			// Each entry is the base, then the role path, then the page suffix; for this role,
			// entry 0 is urlchart + urllists1[0] + urllists2[0], and the five suffixes follow the
			// order of urllists2.
			reurllists = new String[]{urlchart+urllists1[0]+urllists2[0],
					urlchart+urllists1[0]+urllists2[1],
					urlchart+urllists1[0]+urllists2[2],
					urlchart+urllists1[0]+urllists2[3],
					urlchart+urllists1[0]+urllists2[4]					
			};
		break;	
			
		case "乡镇用户":
			
			reurllists = new String[]{urlchart+urllists1[1]+urllists2[0],
				urlchart+urllists1[1]+urllists2[1],
				urlchart+urllists1[1]+urllists2[2],
				urlchart+urllists1[1]+urllists2[3],
				urlchart+urllists1[1]+urllists2[4]					
		};
		break;
		
		case "县市区用户":
			
			reurllists = new String[]{urlchart+urllists1[2]+urllists2[0],
				urlchart+urllists1[2]+urllists2[1],
				urlchart+urllists1[2]+urllists2[2],
				urlchart+urllists1[2]+urllists2[3],
				urlchart+urllists1[2]+urllists2[4]					
		};
		break;
		
		case "市级用户":
			
			reurllists = new String[]{urlchart+urllists1[3]+urllists2[0],
				urlchart+urllists1[3]+"EchartQzyb.htm?ID=",
				urlchart+urllists1[3]+urllists2[2],
				urlchart+urllists1[3]+urllists2[3],
				urlchart+urllists1[3]+urllists2[4]					
		};
		break;
		}
		
		return reurllists;
		
	}

	//初始化菜单列表1的数据
	public static LinkedList<HashMap<String, String>> initadapterdata1(){

		// A new list is built on each call, so a caller can change it without affecting later
		// calls.
		LinkedList<HashMap<String, String>> mdata = new LinkedList<HashMap<String,String>>();

		// The loop bound is icons1.length while titles1 is read at the same index, so the two
		// arrays must stay the same length.
		for (int i = 0; i < icons1.length; i++) {/*循环添加各个菜单项的名字和图标*/
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("图标", icons1[i]);
			item.put("标题", titles1[i]);
			mdata.add(item);
		}

		return mdata;
	}
	
	//初始化菜单列表2的数据
		public static LinkedList<HashMap<String, String>> initadapterdata2(){

			LinkedList<HashMap<String, String>> mdata = new LinkedList<HashMap<String,String>>();

			// The bound here is titles2.length, so icons2 must have at least as many entries.
			for (int i = 0; i < titles2.length; i++) {/*循环添加各个菜单项的名字和图标*/
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("图标", icons2[i]);
				item.put("标题", titles2[i]);
				mdata.add(item);
			}

			return mdata;
		}
	
	

	public Class<?> getTitlePostionClass(int type,int postion){

		Class<?> returnclass = null;

		// Any type other than 1, 2 or 3 leaves returnclass null; postion must lie within the
		// chosen array, otherwise ArrayIndexOutOfBoundsException is thrown.
		switch (type) {/*根据type从对应列表中取出postion位置的类*/



		case 1:
			returnclass = classlist1[postion];
			break;
		case 2:
			returnclass = classlist2[postion];
			break;
		case 3:
			returnclass = classlist3[postion];
			break;
		}

		return returnclass;

	}


}
