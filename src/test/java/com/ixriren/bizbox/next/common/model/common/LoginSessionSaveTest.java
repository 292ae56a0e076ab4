/*
 * Drives LoginService over a canned gateway reply, then reads the outcome back through a new
 * NextSContext, so each assertion checks what was saved. LoginInfo supplies the ids sent with the
 * request, and the protocol bundle maps protocol ids to URLs. The reply's result fields become
 * session fields. Order matters: the request is built, the reply is wrapped around it and process
 * runs before any NextSContext is constructed.
 */
package com.ixriren.bizbox.next.common.model.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.service.LoginService;
import com.ixriren.bizbox.next.common.service.ProtocolCheckService;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The login reply becomes the session (NextSContext) that is saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionSaveTest {
    /**
     * The reply has resultCode "0" and the fields the assertions read back: deptSeq, token,
     * setupVersionSeq 1018, two companies in order and an MQTT broker address.
     */
    private static final String REPLY = "{\"resultCode\":\"0\",\"resultMessage\":\"SUCCESS\",\"result\":{"
            + "\"compSeq\":\"1000\",\"deptSeq\":\"1111\",\"empSeq\":\"E01\",\"empName\":\"Hong\",\"token\":\"tok-1\","
            + "\"setupVersionSeq\":1018,\"companyList\":[{\"compSeq\":\"1000\"},{\"compSeq\":\"2000\"}],"
            + "\"mqttInfo\":{\"ip\":\"127.0.0.1\",\"port\":\"1883\"},\"hashKey\":\"hk\"}}";

    @Test
    public void loginReplyIsSavedAndReadBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginInfo loginInfo = new LoginInfo(activity, "http://gateway.example/check", LoginAppType.BIZBOX_ALPHA);
        loginInfo.setMobileId("mobile01");
        loginInfo.setLoginId("user01");
        Bundle protocols = new Bundle();
        protocols.putParcelable("P414", protocol("P414", "http://gateway.example/login"));
        protocols.putParcelable("P316", protocol("P316", "http://gateway.example/state"));

        LoginService service = new LoginService(activity, protocols,
                new ProtocolCheckService(activity, "kr", loginInfo, "http://gateway.example/check"), null, null);
        // createRequest(null) builds the request the reply is paired with, and process saves the
        // session, so this has to come before NextSContext is read.
        service.process(GatewayResponse.getGatewayResponse(service.createRequest(null), REPLY, null));

        NextSContext saved = new NextSContext(activity);
        assertEquals(LoginAppType.BIZBOX_ALPHA, saved.getLoginAppType());
        assertEquals("user01", saved.getLoginId());
        assertEquals("1111", saved.getDeptSeq());
        assertEquals("tok-1", saved.getToken());
        assertEquals("http://gateway.example/state", saved.getProtocolUrl("P316"));
        // Only P414 and P316 were put in the bundle, so P070 is not known to the session.
        assertFalse(saved.isProtocolUrl("P070"));
        // The saved setupVersionSeq is 1018, and the check for 279 is expected to hold against it.
        assertTrue(saved.isSetUpVersionCheck(279));
        // getCompanyList is parsed back as JSON into a list of maps, and index 1 is the second
        // company in reply order.
        List<Map<String, Object>> companies = JacksonJsonUtils.toBeanObject(saved.getCompanyList(),
                new TypeReference<List<Map<String, Object>>>() {});
        assertEquals("2000", companies.get(1).get("compSeq"));

        // The header is serialized and parsed back into a map so its fields can be read by name.
        // pId comes from the argument, and mobileId comes from the LoginInfo set before login.
        Map<String, Object> header = JacksonJsonUtils.toBeanObject(
                JacksonJsonUtils.toJsonString(saved.createRequestHeader("P316", "52")), new TypeReference<Map<String, Object>>() {});
        assertEquals("P316", header.get("pId"));
        assertEquals("mobile01", header.get("mobileId"));
    }

    /**
     * Only the id and the URL are set, which are the two values the bundle entries carry here.
     */
    private static ProtocolInfo protocol(String id, String url) {
        ProtocolInfo info = new ProtocolInfo();
        info.setProtocolId(id);
        info.setProtocolUrl(url);
        return info;
    }
}
