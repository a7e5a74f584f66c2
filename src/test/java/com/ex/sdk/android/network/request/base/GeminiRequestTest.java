/*
 * Each test starts a local BackendServer and sets up the Gemini network manager with a default
 * client. It then sends one GeminiRequest and checks both sides: the parsed BaseNetworkResponse
 * and the request the server recorded. POST carries the params as a form to the base URL. GET
 * carries them in the URL of a path, with a number param turned into text and a space kept intact.
 */
package com.ex.sdk.android.network.request.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ex.sdk.android.frame.net.gemini.response.BaseNetworkResponse;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.ex.sdk.android.network.http.model.HttpMethod;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.backend.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The Gemini request as the login requests use it: host + path, params, whole body parsed by Gson. */
@RunWith(RobolectricTestRunner.class)
public class GeminiRequestTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Set up again for each test, with a client from the builder's default settings.
        GeminiNetworkManager.getInstance().init(RuntimeEnvironment.getApplication(), new GeminiNetworkClient.Builder().build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postSendsTheParamsAsAFormAndParsesTheWholeBody() throws Exception {
        BaseNetworkResponse response = (BaseNetworkResponse) new GeminiRequest().setHttpMethod(HttpMethod.POST)
                .setUrlHost(server.baseUrl())
                .setUrlPath("")
                .addParam("did", "did-42")
                .execute(BaseNetworkResponse.class);

        assertEquals(1, response.getStatus_code());
        assertEquals("", response.getMessage());
        List<Call> calls = server.received("");
        assertEquals(1, calls.size());
        assertEquals("POST", calls.get(0).method);
        assertEquals("did-42", calls.get(0).params.get("did"));
        // A User-agent header is added even though the request sets none.
        assertTrue(calls.get(0).headers.containsKey("User-agent"));
    }

    @Test
    public void getSendsTheParamsInTheUrl() throws Exception {
        BaseNetworkResponse response = (BaseNetworkResponse) new GeminiRequest().setHttpMethod(HttpMethod.GET)
                .setUrlHost(server.baseUrl())
                .setUrlPath("bantang/user/push/report")
                .addParam("reg_id", "r 1")
                .addParam("push_type", 99)
                .execute(BaseNetworkResponse.class);

        // A status of 400 in the body is parsed into the response without an exception.
        assertEquals(400, response.getStatus_code());
        Call call = server.received("bantang/user/push/report").get(0);
        assertEquals("r 1", call.params.get("reg_id"));
        assertEquals("99", call.params.get("push_type"));
    }
}
