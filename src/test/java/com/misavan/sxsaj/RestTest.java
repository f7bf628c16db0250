/*
 * Robolectric tests that build screens and check what they show: the about screen's title, text,
 * version and back button, a scanner screen that stays open, the loading popup and how it dims its
 * window, and a BaseFragment that writes into its host's title bar.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.misavan.sxsaj.base.BaseFragment;
import com.misavan.sxsaj.ui.IntroductionInfoActivity;
import com.zbar.lib.CaptureActivity;

import customview.CustomPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The about screen, the scanner, the loading popup and BaseFragment's title calls. */
public class RestTest extends AppTestBase {

	/**
	 * Casts without a check, so a view that is not a TextView fails the test with a
	 * ClassCastException.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void aboutShowsTextAndVersionAndBackCloses() {
		IntroductionInfoActivity a = Robolectric.buildActivity(IntroductionInfoActivity.class,
				new Intent(context, IntroductionInfoActivity.class)).setup().get();
		assertEquals("关于我们", text(a.findViewById(R.id.title_content)));
		// The content frame's first child is the inflated layout root, and its second child (index
		// 1) is read as the description text, so reordering that layout breaks this lookup.
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text(root.getChildAt(1)).contains("安全生产网格化巡查工具"));
		assertEquals("版本号：1.0", text(a.findViewById(R.id.versiontv)));
		// A click on the title bar's left view must finish the screen.
		a.findViewById(R.id.title_left).performClick();
		assertTrue(a.isFinishing());
		// The scanner screen is only checked to open and not finish at once.
		assertFalse(Robolectric.buildActivity(CaptureActivity.class).setup().get().isFinishing());
	}

	@Test
	public void loadingPopupShowsTextDimsAndRestores() {
		IntroductionInfoActivity a = Robolectric.buildActivity(IntroductionInfoActivity.class).setup().get();
		// Building the popup shows it at once, which is why the latest popup window is read next
		// without any show call.
		CustomPopupWindow p = new CustomPopupWindow(a, "加载中", a.findViewById(R.id.title_bar), true, View.VISIBLE);
		PopupWindow shown = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(shown.isShowing());
		assertEquals("加载中", text(shown.getContentView().findViewById(R.id.tv)));
		assertEquals(View.VISIBLE, shown.getContentView().findViewById(R.id.progressBar1).getVisibility());
		// Showing dims the activity window to alpha 0.3, and hidePopWindow must restore it to 1.
		assertEquals(0.3f, a.getWindow().getAttributes().alpha, 1e-6);
		p.hidePopWindow();
		assertFalse(shown.isShowing());
		assertEquals(1f, a.getWindow().getAttributes().alpha, 1e-6);
	}

	@Test
	public void fragmentSetsHostTitleBar() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Gives the host the title bar layout so that the fragment's title calls find
		// title_content and title_left in it.
		host.setContentView(R.layout.title_bar);
		BaseFragment f = new BaseFragment();
		host.getSupportFragmentManager().beginTransaction().add(f, "base").commit();
		// A commit alone runs later, so without this the fragment may not be attached yet when
		// setTopTitle runs.
		host.getSupportFragmentManager().executePendingTransactions();
		f.setTopTitle("企业详情");
		assertEquals("企业详情", text(host.findViewById(R.id.title_content)));
		f.setBackVisiableOrGone(View.GONE);
		assertEquals(View.GONE, host.findViewById(R.id.title_left).getVisibility());
	}
}
