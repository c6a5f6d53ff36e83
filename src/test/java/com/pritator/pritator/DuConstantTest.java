/*
 * Checks under Robolectric that DuConstant.init takes license and channel from the host app's
 * metadata and the version from its package info, and that each later init call reads them afresh.
 */
package com.pritator.pritator;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DuConstantTest {

    @Test
    public void initReadsLicenseChannelAndVersionFromTheHostApp() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the package manager's own PackageInfo, so edits made to it later in the test are
        // seen by the next init.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 12;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("app_license", "L-1");
        info.applicationInfo.metaData.putString("app_chanel", "store");
        DuConstant constant = DuConstant.getInstance();
        constant.init(app);
        assertEquals("L-1", constant.getLicense());
        assertEquals("store", constant.getLc());
        // The version code 12 is expected back as the string "12".
        assertEquals("12", constant.getAc());

        info.applicationInfo.metaData.remove("app_license");
        constant.init(app);
        // With only the license key removed, the license reads as null and the channel is kept.
        assertNull(constant.getLicense());
        assertEquals("store", constant.getLc());

        info.applicationInfo.metaData = null;
        constant.init(app);
        // With no metadata bundle at all, both values come back as empty strings rather than null.
        assertEquals("", constant.getLicense());
        assertEquals("", constant.getLc());
    }
}
