/*
 * Checks the RegExpUtils validators on edge cases: ID numbers, withdrawal passwords, Chinese real
 * names and emoji removal.
 */
package com.yt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegExpUtilsTest {

    @Test
    public void idCardNeedsItsCheckCharacter() {
        // An 18-digit number must end in the right check character, in either case; a wrong check
        // digit or month 13 fails.
        assertTrue(RegExpUtils.checkIdCard("11010519491231002X"));
        assertTrue(RegExpUtils.checkIdCard("11010519491231002x"));
        assertFalse(RegExpUtils.checkIdCard("110105194912310021"));
        assertFalse(RegExpUtils.checkIdCard("11010519491331002X"));
        // A 15-digit number has no check character and passes.
        assertTrue(RegExpUtils.checkIdCard("110105491231002"));
        assertFalse(RegExpUtils.checkIdCard(""));
    }

    @Test
    public void withdrawPasswordIsRejectedWhenWeak() {
        // isPasswordInvalid is true for weak input: an ascending or descending run, one repeated
        // digit, fewer than six characters, or a letter.
        assertFalse(RegExpUtils.isPasswordInvalid("135790"));
        assertTrue(RegExpUtils.isPasswordInvalid("123456"));
        assertTrue(RegExpUtils.isPasswordInvalid("654321"));
        assertTrue(RegExpUtils.isPasswordInvalid("888888"));
        assertTrue(RegExpUtils.isPasswordInvalid("12345"));
        assertTrue(RegExpUtils.isPasswordInvalid("12a456"));
    }

    @Test
    public void realNameIsChinese() {
        assertTrue(RegExpUtils.isRealityName("张三"));
        // A middle dot between name parts is allowed, while a single character or Latin letters
        // are rejected.
        assertTrue(RegExpUtils.isRealityName("阿依古丽·买买提"));
        assertFalse(RegExpUtils.isRealityName("张"));
        assertFalse(RegExpUtils.isRealityName("Tom"));
    }

    @Test
    public void emojiIsDropped() {
        // Both the surrogate-pair emoji and the single-character symbol are removed, leaving only
        // the Chinese text.
        assertEquals("好评", RegExpUtils.filterEmoji("好\uD83D\uDE00评\u2764"));
    }
}
