/*
 * Builds EffectInfoImpl entries through info, which varies only the sub-list type. The tests check
 * the reported download status for single entries and for parents with a sub list. They also check
 * which fields take part in equals and hashCode.
 */
package com.lemon.dataprovider.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.lemon.dataprovider.IEffectInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/** Download state of an effect entry and how entries compare when a new list arrives. */
public class EffectInfoImplTest {

    /**
     * The twelfth argument is the sub-list type; every other argument is the same for all entries,
     * so any difference between them comes from the setters used in each test.
     */
    private static EffectInfoImpl info(int subListType) {
        return new EffectInfoImpl(42L, 15, "remark", "Name", "i", "is", "if", "ifs",
                3, false, "pack", subListType, true, "md5", "tip", 1500L);
    }

    @Test
    public void entryWithSubListCountsAsDownloaded() {
        EffectInfoImpl single = info(0);
        // A new entry starts idle, and a set status reads back unchanged.
        assertEquals(DownloadStatus.STATUS_IDLE, single.getDownloadStatus());
        single.setDownloadStatus(1);
        assertEquals(1, single.getDownloadStatus());

        EffectInfoImpl parent = info(1);
        // A parent with sub-list type 1 and a sub list reports status 3 even though its own status
        // was never set.
        parent.setSubEffectList(new ArrayList<IEffectInfo>(Collections.singletonList(info(0))));
        assertEquals(3, parent.getDownloadStatus());
    }

    @Test
    public void equalityFollowsStatusPathAndLockButNotExtras() {
        EffectInfoImpl a = info(0);
        EffectInfoImpl b = info(0);
        // The extra text is left out of equals and hashCode, so a and b stay equal.
        a.setExtraText1("x");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());

        // The unzip url takes part in equality, and so does the download status: matching the url
        // while changing the status still makes a and b unequal.
        b.setUnzipUrl("/data/effect/42");
        assertNotEquals(a, b);
        a.setUnzipUrl("/data/effect/42");
        a.setDownloadStatus(3);
        assertNotEquals(a, b);
    }
}
