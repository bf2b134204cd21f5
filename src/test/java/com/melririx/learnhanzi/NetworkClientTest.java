/*
 * Drives the network client end to end under Robolectric. Requests go to StandInServer, which is
 * started before each test. Results are written to the log under the tag hanzi, and the tests read
 * them back through ShadowLog. The answers arrive through main-looper callbacks, so each assertion
 * first waits with idleUntil until the expected number of log entries exists.
 */
package com.melririx.learnhanzi;

import static com.melririx.learnhanzi.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melririx.hanzi.http.TestHttp;
import com.melririx.hanzi.http.TestWebService;
import com.melririx.networkclient.NetWorkFactory;
import com.melririx.networkclient.NetWorkRequest;
import com.melririx.networkclient.NetworkRequestPattern;
import com.melririx.networkclient.webservice.WebserviceConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The network client's web-service request and TestHttp's request, against the weather stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    @Before
    public void startServer() {
        AppTestSupport.startServer();
    }

    private static List<ShadowLog.LogItem> hanziLogs() {
        return ShadowLog.getLogsForTag("hanzi");
    }

    @Test
    public void webServiceRequestLogsTheRegionsAndAnUnknownMethodLogsNull() throws Exception {
        new TestWebService().sendRequest();
        // The first hanzi entry is the list of regions; two known names in it are checked.
        idleUntil("SOAP answer", () -> !hanziLogs().isEmpty());
        String regions = hanziLogs().get(0).msg;
        assertTrue(regions, regions.contains("中国,") && regions.contains("日本,"));

        NetWorkRequest request = NetWorkFactory.createNetWorkRequest(NetworkRequestPattern.WebService);
        WebserviceConfig config = new WebserviceConfig();
        config.setMethodName("getNothing");
        config.setNameSpace("http://WebXml.com.cn/");
        config.setSoapAction("http://WebXml.com.cn/getNothing");
        config.setUrl("http://www.webxml.com.cn/WebServices/WeatherWS.asmx");
        request.setRequestConfig(config);
        request.executeRequest();
        // A method the service lacks still produces a second entry, whose text is the word null.
        idleUntil("SOAP fault", () -> hanziLogs().size() == 2);
        assertEquals("null", hanziLogs().get(1).msg);
    }

    @Test
    public void testHttpLogsTheWeatherOfItsCity() {
        TestHttp.main(new String[0]);
        idleUntil("weather answer", () -> !hanziLogs().isEmpty());
        String weather = hanziLogs().get(0).msg;
        // The logged text is the JSON answer, so the city code and errno are checked as quoted
        // substrings.
        assertTrue(weather, weather.contains("\"citycode\":\"3113\"") && weather.contains("\"errno\":\"0\""));
    }
}
