package com.garreza.sweet.mainpage.manager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Home page settings: the banner list is read from the settings JSON; a broken JSON keeps the last good data. */
class DataManagerTest {

    @Test
    fun brokenJsonKeepsLastDataButStoresRawText() {
        DataManager.parseJson("""{"items":[],"bg":[{"image":"a.png","project_name":"p1"}]}""")
        assertEquals("a.png", DataManager.getFirstBgImage())

        DataManager.parseJson("{not json")
        assertEquals("{not json", DataManager.rawJson)
        assertEquals("p1", DataManager.mainPageData!!.bg[0].project_name)
    }

    @Test
    fun emptyBannerListGivesNoFirstImage() {
        DataManager.parseJson("""{"items":[],"bg":[]}""")
        assertNull(DataManager.getFirstBgImage())
    }
}
