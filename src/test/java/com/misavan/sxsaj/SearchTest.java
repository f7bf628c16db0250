/*
 * Robolectric tests of the two company search screens: the own-companies list for user 11 and the
 * all-companies list for user 12. The helpers read the row names through the list's wrapped
 * adapter, type into the search box and press its button, and tap the first data row, returning
 * the intent that the tap started. Replies arrive on the main looper after a background request,
 * so each count is polled with waitFor rather than read once.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misavan.sxsaj.ui.CompanyDetailTabActivity;
import com.misavan.sxsaj.ui.SearchCompanyByConditionActivity;
import com.misavan.sxsaj.ui.XQSInspectionActivity;
import com.misavan.sxsaj.ui.XQSSearchCompanyActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** SearchCompanyByConditionActivity (小网格用户) and XQSSearchCompanyActivity (others). */
public class SearchTest extends AppTestBase {

	/** The names the list's rows show. */
	private static List<String> rows(Activity a) {
		ListView lv = a.findViewById(R.id.listview);
		// The list has a pull-down header, so its adapter is a HeaderViewListAdapter. Rows are
		// read from the wrapped adapter so that the header is not counted, and a list without a
		// header fails this cast.
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < ad.getCount(); i++)
			names.add(((TextView) ad.getView(i, null, lv).findViewById(R.id.tv_name)).getText().toString());
		return names;
	}

	/** Taps the first row (position 0 is the pull-down header). */
	private static Intent tapFirstRow(Activity a) {
		ListView lv = a.findViewById(R.id.listview);
		// The items must be laid out before performItemClick can find position 1.
		shadowOf(lv).populateItems();
		assertTrue(shadowOf(lv).performItemClick(1));
		return shadowOf(a).getNextStartedActivity();
	}

	private static void search(Activity a, String text) {
		// Child 0 of the box is the text field and child 1 the search button, so changing that
		// order breaks this helper.
		ViewGroup box = a.findViewById(R.id.wrapped_search);
		((EditText) box.getChildAt(0)).setText(text);
		box.getChildAt(1).performClick();
	}

	@Test
	public void searchOwnCompaniesOpensDetailsOrShowsNoData() {
		loggedIn("11", "陈小网");
		SearchCompanyByConditionActivity a = Robolectric.buildActivity(SearchCompanyByConditionActivity.class,
				new Intent(context, SearchCompanyByConditionActivity.class)).setup().get();
		// The first page holds four companies, and it is filled asynchronously.
		waitFor(() -> rows(a).size() == 4);
		assertEquals(List.of("东风五金制品有限公司", "永安化工有限公司", "明光纺织厂", "新城食品加工厂"), rows(a));
		loadMoreFailsThenRetries(a.findViewById(R.id.listview));

		search(a, "化工");
		waitFor(() -> rows(a).size() == 1);
		assertEquals("永安化工有限公司", rows(a).get(0));
		Intent it = tapFirstRow(a);
		assertEquals(CompanyDetailTabActivity.class.getName(), it.getComponent().getClassName());
		// The detail screen gets the tapped company's id as uid and the logged-in user as pid.
		assertEquals("102", it.getStringExtra("uid"));
		assertEquals("11", it.getStringExtra("pid"));

		search(a, "不存在的企业");
		View nodata = a.findViewById(R.id.nodatatv);
		waitFor(() -> nodata.getVisibility() == View.VISIBLE);
		// When nothing matches, the list is hidden and the no-data text is shown instead.
		assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
	}

	private XQSSearchCompanyActivity xqs(boolean isSearch) {
		Intent it = new Intent(context, XQSSearchCompanyActivity.class);
		if (isSearch)
			it.putExtra("isSearch", true);
		XQSSearchCompanyActivity a = Robolectric.buildActivity(XQSSearchCompanyActivity.class, it).setup().get();
		waitFor(() -> rows(a).size() == 4);
		return a;
	}

	@Test
	public void allCompaniesOpenInspectionPageOrDetailsAndPagingEnds() {
		loggedIn("12", "李中格");
		XQSSearchCompanyActivity a = xqs(false);
		Intent it = tapFirstRow(a);
		assertEquals(XQSInspectionActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("101", it.getStringExtra("cid"));
		assertEquals("12", it.getStringExtra("pid"));

		ListView lv = a.findViewById(R.id.listview);
		loadMoreFailsThenRetries(lv);
		// After the failed and retried load-more, the list still has four rows, so the retry added
		// no further page.
		assertEquals(4, rows(a).size());

		it = tapFirstRow(xqs(true));
		assertEquals(CompanyDetailTabActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("101", it.getStringExtra("uid"));
	}
}
