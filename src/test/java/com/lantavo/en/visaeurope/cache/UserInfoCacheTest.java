/*
 * Saves a user through UserInfoCache, checks that the raw MMKV value hides the e-mail and session
 * id, and checks that loading gives back all three fields.
 */
package com.lantavo.en.visaeurope.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.entity.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.MmkvManager;

@RunWith(RobolectricTestRunner.class)
public class UserInfoCacheTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void theSavedUserReadsBackAndIsKeptEncrypted() {
        UserInfo user = new UserInfo();
        user.setUserId("1001");
        user.setSessionId("a1b2c3");
        user.setEmail("traveller@example.org");

        UserInfoCache.saveUserInfo(user);

        // This is the raw string stored under the UserInfoPaper key, read before any decoding.
        String stored = MmkvManager.decodeString("UserInfoPaper");
        assertFalse(stored.contains("traveller") || stored.contains("a1b2c3"));
        // loadUserInfo must turn the hidden value back into the same id, session and e-mail.
        UserInfo read = UserInfoCache.loadUserInfo();
        assertEquals("1001", read.getUserId());
        assertEquals("a1b2c3", read.getSessionId());
        assertEquals("traveller@example.org", read.getEmail());
    }
}
