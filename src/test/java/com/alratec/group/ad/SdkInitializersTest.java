/*
 * Checks that each SDK initializer calls its network only once per JVM. The private static
 * initialized flag is cleared through reflection, and the test then reads the init entries
 * PlainAdNetwork recorded after that point. notInitialized has to run first, because its return
 * value is the start index that initsSince needs.
 */
package com.alratec.group.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import standin.PlainAdNetwork;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkInitializersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts as if no init had run in this JVM yet; returns the count of calls so far. */
    private static int notInitialized(Class<?> initializer) throws Exception {
        // The field must stay static and keep the name "initialized", because it is set on null by
        // name.
        Field initialized = initializer.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        return PlainAdNetwork.calls.size();
    }

    private static String initsSince(int from, String network) {
        StringBuilder inits = new StringBuilder();
        for (Object[] call : PlainAdNetwork.calls.subList(from, PlainAdNetwork.calls.size())) {
            // Entries with a null index 2 are inits. Their id at index 1 is appended with ';', so
            // inits with 6100 and then 6200 would give "6100;6200;".
            if (call[0].equals(network) && call[2] == null) {
                inits.append(call[1]).append(';');
            }
        }
        return inits.toString();
    }

    @Test
    public void octopusInitsOnceAndRetriesAfterAFailure() throws Exception {
        int from = notInitialized(OctopusSdkInitializer.class);
        // Going by the expected "6100;", the empty id records no init and does not block the next
        // call. The "6200" call is then skipped.
        OctopusSdkInitializer.init(context, "");
        OctopusSdkInitializer.init(context, "6100");
        OctopusSdkInitializer.init(context, "6200");
        assertEquals("6100;", initsSince(from, "OCTOPUS"));
    }

    @Test
    public void qmInitsOnce() throws Exception {
        int from = notInitialized(QMSdkInitializer.class);
        QMSdkInitializer.init(context);
        QMSdkInitializer.init(context);
        // QM init takes no id, so the recorded id is null and appends as "null;".
        assertEquals("null;", initsSince(from, "QM"));
    }
}
