/*
 * Analytics events raised by the album import editor: taps on each option tab; choices of filter,
 * looks, looks category, repair, fine-tuning and compile items; the album choice; a long-press
 * original comparison; the rescue icon; and the edit page summary. The swipe argument separates a
 * slide gesture from a tap.
 */
package com.garreza.plus.albumimport.report;

import java.util.Map;

public interface ImportReporter {
    void reportAlbumChoice(boolean ok);

    void reportAlbumEditPage(Map<String, String> params);

    void reportFilterOption();

    void reportFilter(long id, String name, boolean swipe);

    void reportAlbumCompileOption();

    void reportAlbumCompile(String name);

    void reportFinetuningOption();

    void reportFinetuning(String name, String id, long value);

    void reportRepairOption();

    void reportRepair(long id, String name);

    void reportLooksOption();

    void reportLooks(String name, long id, boolean swipe);

    void reportEffect(int categoryId, long id, String name, boolean swipe);

    void reportLooksCategory(String name, String id, boolean isNone, boolean swipe);

    void reportLongComparison();

    void reportRescueIcon(Map<String, String> values);
}
