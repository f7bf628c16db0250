/*
 * Checks how NetActualize builds its posted form. post sends a method name and a JSON array of
 * name/value objects through Get_WebService_1_Connect, then waits for the reply its Handler
 * receives under the "Data" key. reported reads 上报情况 of the first hazard of inspection 1003 to
 * show whether an update reached the service.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import alnelor.NetActualize;

/** NetActualize's form: Method first, then the name/value entries up to the first malformed one. */
public class NetActualizeTest extends AppTestBase {

	/** Posts Method plus params through NetActualize and returns the service's reply. */
	private String post(String method, JSONArray params) {
		// A one-element array lets the anonymous Handler hand the reply back to this method.
		String[] reply = new String[1];
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = msg.getData().getString("Data");
			}
		};
		new NetActualize(context).Get_WebService_1_Connect(h.obtainMessage(), method, params);
		// Blocks until the handler has stored a non-null reply.
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	private String reported() throws Exception {
		String r = server.handle(Map.of("Method", "Get_HLTroubleListInfo", "TID", "1003"));
		return new JSONObject(r).getJSONArray("Message").getJSONObject(0).getString("上报情况");
	}

	@Test
	public void malformedEntryEndsTheForm() throws Exception {
		JSONObject trouble = new JSONObject().put("name", "trouble_id").put("value", "1004");
		JSONObject malformed = new JSONObject().put("name", "td_bz");
		// The malformed entry lacks "value" and comes first, so the form ends before trouble_id
		// and the service reports that the hazard does not exist.
		String r = post("Update_HL_InspectionSb", new JSONArray().put(malformed).put(trouble));
		assertEquals("False", new JSONObject(r).getString("Result"));
		assertEquals("隐患不存在", new JSONObject(r).getString("Message")); // Method was posted
		// The hazard's 上报情况 is still "0", so nothing was updated.
		assertEquals("0", reported());

		// When the malformed entry comes after trouble_id 1004, the id is sent, the update
		// succeeds, and 上报情况 becomes "2".
		r = post("Update_HL_InspectionSb", new JSONArray().put(trouble).put(malformed));
		assertEquals("True", new JSONObject(r).getString("Result"));
		assertEquals("2", reported());

		// A null parameter array posts only the method; the library list has five entries.
		assertEquals(5, new JSONArray(post("Get_HiddenLibrary_List", null)).length());
	}
}
