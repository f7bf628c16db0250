/*
 * Drives the launcher login screen. login types a user id and password, picks the user type in the
 * spinner by its label, and taps login. started waits until a next activity is started, checks
 * that the login screen is finishing, and returns that intent. The tests cover which main screen
 * each user type reaches, what SystemSetting remembers for the next start, and the failure toasts.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.misavan.sxsaj.ui.LoginActivity;
import com.misavan.sxsaj.ui.MainActivity;
import com.misavan.sxsaj.ui.OtherMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import helperutil.SystemSetting;

/** LoginActivity, the launcher. */
public class LoginTest extends AppTestBase {

	private LoginActivity login(String uid, String pwd, String type) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.username)).setText(uid);
		((EditText) a.findViewById(R.id.userpwd)).setText(pwd);
		Spinner types = a.findViewById(R.id.userqx);
		// The type is selected by matching item text; a label that matches nothing leaves the
		// spinner's default selection.
		for (int i = 0; i < types.getCount(); i++)
			if (type.equals(types.getItemAtPosition(i)))
				types.setSelection(i);
		a.findViewById(R.id.loginok).performClick();
		return a;
	}

	private static Intent started(LoginActivity a) {
		// Login answers asynchronously, so the helper waits until some activity has been started.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void smallGridUserOpensMainAndIsRememberedForNextStart() {
		Intent it = started(login("xwg", "123456", "小网格用户"));
		assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("11", it.getStringExtra("pid"));
		// Reads the remembered values that the next start of the login screen uses.
		SystemSetting s = new SystemSetting(context, false);
		assertEquals("11", s.getValue("pid", ""));
		assertEquals("陈小网", s.getValue("username", ""));
		assertEquals("小网格用户", s.getValue("usertype", ""));
		assertEquals("", s.getValue("userpwd", "")); // the password is neither kept
		// On failure, the assertion message shows the query that was sent.
		assertFalse(server.lastQuery, server.lastQuery.contains("pwd")); // nor sent in the address

		// A fresh login screen refills the user id only.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("xwg", ((EditText) next.findViewById(R.id.username)).getText().toString());
		assertEquals("", ((EditText) next.findViewById(R.id.userpwd)).getText().toString());
	}

	@Test
	public void townUserLogsInAsServersBigGridTypeAndOpensOtherMain() {
		// A 乡镇用户 login reaches OtherMainActivity with pid 13, and its type is forwarded as
		// logintype.
		Intent it = started(login("dwg", "123456", "乡镇用户"));
		assertEquals(OtherMainActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("13", it.getStringExtra("pid"));
		assertEquals("乡镇用户", it.getStringExtra("logintype"));
	}

	@Test
	public void wrongPasswordEmptyFieldAndExit() {
		LoginActivity a = login("xwg", "654321", "小网格用户");
		// The wrong password is reported asynchronously, so the test waits for the toast.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		a = login("xwg", "", "小网格用户");
		// An empty password is refused at once, without waiting; a total of two toasts means one
		// per attempt.
		assertEquals("用户名或密码为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());

		a.findViewById(R.id.loginexit).performClick();
		assertTrue(a.isFinishing());
	}
}
