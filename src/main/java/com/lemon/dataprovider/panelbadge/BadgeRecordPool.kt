/*
 * Pools PanelNotice records: new ones come from the no-arg constructor, and reused ones are reset
 * before take hands them out.
 */
package com.lemon.dataprovider.panelbadge

class BadgeRecordPool(size: Int) : ObjectPool<PanelNotice>(size) {
    protected override fun newInstance(): PanelNotice {
        return createRecord()
    }

    protected override fun reuse(item: PanelNotice): PanelNotice {
        return resetRecord(item)
    }

    protected fun createRecord(): PanelNotice {
        return PanelNotice()
    }

    protected fun resetRecord(obj: PanelNotice): PanelNotice {
        obj.reset()
        return obj
    }
}
