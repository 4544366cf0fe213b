/*
 * Parses the server's lock string, which is a url prefix, then "&?", then a JSON object, into an
 * EffectLockParm. The tests check that parse reads the fields and prefixes icon names with that
 * url, and that a user unlock, applied through parseWithUnlockState or setLocked, is written back
 * into the stored string. Parsing that string again then shows the param as unlocked by the user.
 */
package com.lemon.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The effect lock read from the server's lock string, and how a user unlock is kept. */
public class LockParamTest {

    /**
     * The part before "&?" is the url that icon names are appended to; the JSON after it holds the
     * lock fields.
     */
    private static final String LOCKED =
            "http://cdn.example/&?{\"is_locked\":true,\"type\":1,\"popup_icon\":\"p.png\","
                    + "\"popup_content\":\"Share to unlock\",\"third_share_icon\":\"s.png\"}";

    @Test
    public void parseReadsLockAndPrefixesIcons() {
        EffectLockParm lock = LockParam.parse(LOCKED);
        assertTrue(lock.isLocked());
        assertFalse(lock.isUserUnlocked());
        assertEquals(1, lock.type());
        assertEquals("http://cdn.example/p.png", lock.getPopupIcon());
        assertEquals("http://cdn.example/s.png", lock.getThirdShareIcon());
        assertEquals("Share to unlock", lock.getPopupContent());
        // No share link is given in the JSON, so it reads as an empty string and not null.
        assertEquals("", lock.getThirdShareLink());
        assertEquals(LOCKED, lock.getParamStr());
    }

    @Test
    public void lockStaysUnlessTheUserUnlocked() {
        // With the unlock state false, the lock stays on and the stored string still parses as
        // locked.
        EffectLockParm kept = LockParam.parseWithUnlockState(LOCKED, false);
        assertTrue(kept.isLocked());
        assertTrue(LockParam.parse(kept.getParamStr()).isLocked());

        // With the unlock state true, the lock is off and the stored string is rewritten, so a
        // fresh parse reports both unlocked and unlocked by the user.
        EffectLockParm unlocked = LockParam.parseWithUnlockState(LOCKED, true);
        assertFalse(unlocked.isLocked());
        EffectLockParm again = LockParam.parse(unlocked.getParamStr());
        assertFalse(again.isLocked());
        assertTrue(again.isUserUnlocked());
    }

    @Test
    public void setLockedRewritesTheStoredString() {
        EffectLockParm lock = LockParam.parse(LOCKED);
        lock.setLocked(false);
        assertFalse(lock.isLocked());
        // the object keeps its constructor flag, the rewritten string records the user unlock
        assertFalse(lock.isUserUnlocked());
        EffectLockParm reread = LockParam.parse(lock.getParamStr());
        assertFalse(reread.isLocked());
        assertTrue(reread.isUserUnlocked());
        // The rewrite keeps the url prefix and the "&?" separator, so the icon prefixing still
        // works on a re-parse.
        assertTrue(lock.getParamStr().startsWith("http://cdn.example/&?"));
        // equality leaves out paramStr and the user flag
        assertEquals(reread, lock);
    }
}
