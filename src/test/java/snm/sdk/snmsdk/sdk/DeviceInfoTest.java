/*
 * Checks what SNMSDK reads from the Robolectric device (screen size, Android release, board,
 * memory, MAC) and that GetParamsUtil sends the MAC and resolution back as JSON, or only an error
 * when it cannot read them.
 */
package snm.sdk.snmsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import snm.sdk.snmsdk.sdk.utils.GetParamsUtil;
import testsupport.Harness;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void deviceInfoIsReadFromTheDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets Build.BOARD for this test, so getMainboard is expected to report exactly this
        // value.
        ShadowBuild.setBoard("tvbox-board");

        // Robolectric's default device: 320x470 pixels, Android 15
        assertEquals("320*470", SNMSDK.getResolution(activity));
        assertEquals("15", SNMSDK.getAndroidVer());
        // Ties the fixed "15" to Build.VERSION.RELEASE, so a different emulated SDK level fails
        // both assertions together.
        assertEquals(Build.VERSION.RELEASE, SNMSDK.getAndroidVer());
        assertEquals("tvbox-board", SNMSDK.getMainboard());
        // Memory must be a positive whole number with no leading zero, followed by "MB".
        assertTrue(SNMSDK.getMemory(), SNMSDK.getMemory().matches("[1-9][0-9]*MB"));
        // The whole pattern is optional, so an empty string passes as well as six lowercase
        // colon-separated hex pairs.
        assertTrue(SNMSDK.getMacAddr(), SNMSDK.getMacAddr().matches("(([0-9a-f]{2}:){5}[0-9a-f]{2})?"));
    }

    @Test
    public void getParamsHandsOnMacAndResolutionAsJsonOrOnlyAnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Harness.SdkCallback callback = new Harness.SdkCallback();

        new GetParamsUtil().execute(activity, callback);

        JSONObject params = new JSONObject(callback.loaded.get(0));
        assertEquals("320*470", params.getString("resolution"));
        assertEquals(SNMSDK.getMacAddr(), params.getString("mac"));

        Harness.SdkCallback unreadable = new Harness.SdkCallback();
        // With a null activity the util must fail to read, report only this message through
        // onError, and never call onLoadFinished.
        new GetParamsUtil().execute(null, unreadable);
        assertEquals(Collections.singletonList("读取信息异常"), unreadable.errors);
        assertTrue(unreadable.loaded.isEmpty());
    }
}
