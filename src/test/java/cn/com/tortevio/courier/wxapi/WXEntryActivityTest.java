/*
 * Checks that the manifest declares WXEntryActivity as exported with the translucent DCloud theme,
 * and that the activity finishes itself once it is started with a callback intent carrying errCode
 * 0.
 */
package cn.com.tortevio.courier.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import cn.com.tortevio.courier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void declaredExportedAndClosesOnTheCallbackIntent() throws Exception {
        ComponentName entry = new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        // Flags 0 read the declared manifest entry; getActivityInfo throws NameNotFoundException
        // when the activity is not declared.
        ActivityInfo declared = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0);
        assertTrue(declared.exported);
        assertEquals(R.style.DCloudTranslucentTheme, declared.theme);
        Intent callback = new Intent().setComponent(entry).putExtra("errCode", 0);
        // setup() runs onCreate through onResume; isFinishing is true only if finish() was called
        // during them.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
    }
}
