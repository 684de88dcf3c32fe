/*
 * Checks that the shared init() leaves the SDK with app id "app-1" and a positive screen width,
 * and that two reports reach the server, the first carrying that app id.
 */
package com.seldenix.ssp.ad.init;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.utils.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void initSetsTheSdkUpAndReportsToTheServer() throws Exception {
        init();
        assertEquals("app-1", DeviceUtil.getSSPAppId());
        assertTrue(SAAllianceAdParams.Screen_Width > 0);
        // Reports are sent in the background, so the test polls until reports(0, null) holds two
        // entries before reading the first.
        await(() -> reports(0, null).size() == 2);
        assertEquals("app-1", reports(0, null).get(0).getString("appid"));
    }
}
