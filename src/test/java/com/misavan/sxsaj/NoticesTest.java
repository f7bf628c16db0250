/*
 * Opens the notice list with tt_name 通知公告 after login and waits for three notices from the
 * service, checking their titles. It then opens the first notice in NewsDetailActivity through the
 * extras the list passes, and finally checks that loading more pages adds nothing. The list's
 * adapter is a HeaderViewListAdapter because of the pull-down header, so rows are counted and
 * built through the wrapped adapter.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misavan.sxsaj.ui.LawerAndTzggActivity;
import com.misavan.sxsaj.ui.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** LawerAndTzggActivity as MainActivity's 通知公告 opens it, and NewsDetailActivity. */
public class NoticesTest extends AppTestBase {

	@Test
	public void noticesListOpenDetailAndPagingEnds() {
		loggedIn("11", "陈小网");
		LawerAndTzggActivity a = Robolectric.buildActivity(LawerAndTzggActivity.class,
				new Intent(context, LawerAndTzggActivity.class).putExtra("tt_name", "通知公告")).setup().get();
		// The title bar shows the tt_name extra.
		assertEquals("通知公告", text(a, R.id.title_content));
		ListView lv = a.findViewById(R.id.listview);
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Loading is asynchronous; the wrapped adapter's count leaves out the header and footer
		// views.
		waitFor(() -> ad.getCount() == 3);
		String[] titles = {"危险化学品企业专项整治通知", "关于加强汛期安全检查的通知", "关于开展安全生产月活动的通知"};
		for (int i = 0; i < 3; i++)
			assertEquals(titles[i], ((TextView) ad.getView(i, null, lv).findViewById(R.id.newsitem1)).getText().toString());

		// populateItems lays out the rows so that performItemClick finds a child at position 1.
		shadowOf(lv).populateItems();
		assertTrue(shadowOf(lv).performItemClick(1)); // position 0 is the pull-down header
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), it.getComponent().getClassName());
		// The notice reaches the detail screen as the 标题, 内容 and 发布时间 extras, which are checked on
		// that screen below.
		assertEquals(titles[0], it.getStringExtra("标题"));
		assertEquals("请于本月底前完成辖区危险化学品企业的专项检查并上报隐患。", it.getStringExtra("内容"));
		assertEquals("2024-07-02 08:45:00", it.getStringExtra("发布时间"));

		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, it).setup().get();
		assertEquals(titles[0], text(d, R.id.newstitle));
		assertEquals("2024-07-02 08:45:00", text(d, R.id.newstime));
		assertEquals(it.getStringExtra("内容"), text(d, R.id.newscontent));

		// After the shared load-more check the count is still 3, so no page was appended.
		loadMoreFailsThenRetries(lv);
		assertEquals(3, ad.getCount());
	}
}
