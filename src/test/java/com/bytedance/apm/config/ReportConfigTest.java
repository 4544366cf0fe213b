/*
 * Checks how ReportConfig's builder settles report addresses and header values. A known domain
 * type swaps in the DefaultConfig address lists, while an unknown type leaves the given URLs as
 * they are. A header key written twice keeps the later value, and the device id string is read as
 * a long, giving 0 when it is not a number.
 */
package com.bytedance.apm.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bytedance.apm.constant.DefaultConfig;
import com.bytedance.apm.constant.KeyConstants;
import com.bytedance.apm.constant.ReportDomainTypeInf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportConfigTest {

    @Test
    public void domainTypeReplacesAllAddressesAndUnknownTypesKeepThem() {
        ReportConfig sg = ReportConfig.builder().setReportUrls(Arrays.asList("http://127.0.0.1/settings"))
                .setReportDomainType(ReportDomainTypeInf.REPORT_DOMAIN_TYPE_SG)
                .setAid(1).setAppVersion("1.0").setUpdateVersionCode("100").setDeviceId("42").build();
        // assertSame shows that the config returns the default lists themselves, not copies.
        assertSame(DefaultConfig.OVERSEA_SETTINGS_URLS, sg.getReportUrls());
        assertSame(DefaultConfig.OVERSEA_COLLECT_URLS, sg.getDefaultLogReportUrls());
        assertSame(DefaultConfig.OVERSEA_EXCEPTION_URLS, sg.getExceptionLogReportUrls());

        ReportConfig kept = ReportConfig.builder().setReportUrls(Arrays.asList("http://127.0.0.1/settings"))
                .setReportDomainType(12345).build();
        assertEquals(Arrays.asList("http://127.0.0.1/settings"), kept.getReportUrls());
    }

    @Test
    public void headerKeepsTheLastValuePerKeyAndReadsTheDeviceIdAsANumber() {
        // setAid(1) and then putInt under the same key with 7: the later write wins.
        ReportConfig config = ReportConfig.builder().setAid(1).putInt(KeyConstants.KEY_AID, 7)
                .setDeviceId("1234").setEnableLocalMonitor(true).build();
        assertEquals(7, config.getHeader().optInt(KeyConstants.KEY_AID));
        assertEquals(1234L, config.getDeviceId());
        // A device id that is not a number reads as 0 instead of throwing.
        assertEquals(0L, ReportConfig.builder().setDeviceId("none").build().getDeviceId());
    }
}
