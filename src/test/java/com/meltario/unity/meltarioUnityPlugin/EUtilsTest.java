/*
 * Checks EUtils' integer and flag encoding, its Blowfish encryption with PKCS5 and zero-byte
 * padding, and its random string makers. Encrypted text is expected as eight alphanumeric
 * characters followed by URL-safe Base64, and the NOWCHECKING log tag carries what gD logs for a
 * value gE could not have produced.
 */
package com.meltario.unity.meltarioUnityPlugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EUtilsTest {

    private static final String KEY = "SALT_PREFIX_uuid1_SUFFIX";

    @Test
    public void easySecureRoundTripsIntsAndFlags() {
        // gE(100) is expected to be (100 - 43) * 231 = 57 * 231 = 13167, and gD must map it back
        // to 100 without logging.
        assertEquals((100 - 43) * 231, EUtils.gE(100));
        assertEquals(100, EUtils.gD(EUtils.gE(100)));
        assertTrue(ShadowLog.getLogsForTag("NOWCHECKING").isEmpty());
        // 13168 is not a multiple of 231, so gD is expected to log a NOWCHECKING line ending
        // i=13168/m=1.
        EUtils.gD(EUtils.gE(100) + 1);
        assertTrue(ShadowLog.getLogsForTag("NOWCHECKING").get(0).msg.endsWith("i=" + (EUtils.gE(100) + 1) + "/m=1"));

        boolean[] flags = {true, false, true, true, false, false};
        // Flags are read lowest bit first: positions 0, 2 and 3 are true, so 1 + 4 + 8 = 13, and
        // primitive and boxed arrays must agree.
        assertEquals(13, EUtils.flagsToInt(flags));
        assertEquals(13, EUtils.flagsToInt(new Boolean[] {true, false, true, true, false, false}));
        assertArrayEquals(flags, EUtils.intToFlags(13, flags.length));
        assertArrayEquals(flags, EUtils.gD(EUtils.gE(flags), flags.length));
        assertArrayEquals(new boolean[] {true}, EUtils.gD(EUtils.gE(new boolean[] {true}), 1));
        // dumpFlags shows true as ● and false as ×, with a comma after each group of four.
        assertEquals("●×●●,××", EUtils.dumpFlags(flags));

        // EUtils.test logs its own NOWCHECKING lines; entry 5 of that tag, counting the line
        // logged above, is compared with a fixed string.
        EUtils.test();
        assertEquals("flag1 intのgD=●●××,●×××,●×",
            ShadowLog.getLogsForTag("NOWCHECKING").get(5).msg);
    }

    @Test
    public void blowfishPkcs5RoundTripsWithARandomIv() {
        String encrypted = EUtils.encryptWithPKCS5Padding(KEY, "uuid1;10;1700000000;uuid1dummy_1;extra");
        assertTrue(encrypted, encrypted.matches("[A-Za-z0-9]{8}[A-Za-z0-9_=-]+"));
        assertEquals("uuid1;10;1700000000;uuid1dummy_1;extra", EUtils.decryptWithPKCS5Padding(KEY, encrypted));
        // Encrypting the same text twice must give different output.
        assertNotEquals(encrypted, EUtils.encryptWithPKCS5Padding(KEY, "uuid1;10;1700000000;uuid1dummy_1;extra"));
    }

    @Test
    public void blowfishZeroBytePaddingFillsWholeBlocks() {
        String encrypted = EUtils.encryptWithZeroBytePadding(KEY, "sixteen bytes!!!x");
        assertTrue(encrypted, encrypted.matches("[A-Za-z0-9]{8}[A-Za-z0-9_=-]+"));
        // The 17-byte input is zero-padded to whole 8-byte Blowfish blocks, so the part after the
        // eight-character prefix decodes to 24 bytes, and the plain text must never reach the log.
        assertEquals(24, Base64.decode(encrypted.substring(8), Base64.URL_SAFE).length);
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("sixteen")));
    }

    @Test
    public void blowfishRefusesAKeyOver56Bytes() {
        // This key is 58 bytes, above Blowfish's 56-byte limit, and must throw
        // IllegalStateException, as must decrypting text that is not Blowfish output.
        String key = "0123456789012345678901234567890123456789012345678901234567";
        assertThrows(IllegalStateException.class, () -> EUtils.encryptWithPKCS5Padding(key, "x"));
        assertThrows(IllegalStateException.class, () -> EUtils.decryptWithPKCS5Padding(KEY, "ABCDEFGHnot-blowfish"));
    }

    @Test
    public void randomStringsHaveTheirLengthAndCharacters() {
        assertTrue(EUtils.randomAlphanumeric(40).matches("[A-Za-z0-9]{40}"));
        assertTrue(EUtils.randomAlphabetic(40).matches("[A-Za-z]{40}"));
        assertTrue(EUtils.randomNumeric(40).matches("[0-9]{40}"));
        assertTrue(EUtils.randomAscii(40).matches("[ -~]{40}"));
        assertTrue(EUtils.randomStr(40, "ab").matches("[ab]{40}"));
        assertEquals(40, EUtils.randomStr(40).length());
        // A length of 0 gives the empty string, and a negative length throws
        // IllegalArgumentException.
        assertEquals("", EUtils.randomStr(0));
        assertThrows(IllegalArgumentException.class, () -> EUtils.randomAlphanumeric(-1));
    }
}
