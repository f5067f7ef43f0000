/*
 * Robolectric tests of the file names the app's image disk cache gives URLs once the app has
 * started. They also cover the round trips and edge cases of the encryption, array, number and
 * collection helpers.
 */
package com.telmevel.beauty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmevel.tools.util.ArrayUtil;
import com.telmevel.tools.util.CollectionUtil;
import com.telmevel.tools.util.EncryptionUtil;
import com.telmevel.tools.util.NumberUtil;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The image cache's file names and the helpers offered to callers.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void theAppsImageCacheNamesFilesByUrlPathOrByTheMd5OfAnythingElse() throws Exception {
        TestApp.backend();
        TestApp.start();
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        // An http URL is named by its path with each slash turned into an underscore; the scheme,
        // host and port are dropped.
        assertEquals("_images_cats_a1_1.png", cache.get("http://127.0.0.1:80/images/cats/a1/1.png").getName());
        // Any other URI is named by the MD5 hex of the whole string.
        assertEquals(EncryptionUtil.md5Encode("drawable://12"), cache.get("drawable://12").getName());
    }

    @Test
    public void helpersRoundTripAndAnswerTheirEdgeCases() throws Exception {
        // Derives an AES key from this passphrase; decrypting with the same key must give the text
        // back.
        String key = EncryptionUtil.getAESKey("0123456789abc");
        String secret = EncryptionUtil.aesEncrypt("photo album", key);
        assertNotEquals("photo album", secret);
        assertEquals("photo album", EncryptionUtil.aesDecrypt(secret, key));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", EncryptionUtil.md5Encode("a"));
        // Both gzipEncode overloads, for a String and for bytes, must decode back to the original
        // text.
        assertEquals("photo album", EncryptionUtil.gzipDecode(EncryptionUtil.gzipEncode("photo album")));
        assertEquals("album 7, image 3", EncryptionUtil.gzipDecode(EncryptionUtil.gzipEncode("album 7, image 3".getBytes())));

        // getExtremum returns {min, max}: {3, 1, 2} gives {1, 3}, and null gives {-1, -1}.
        assertArrayEquals(new int[]{1, 3}, ArrayUtil.getExtremum(new int[]{3, 1, 2}));
        assertArrayEquals(new int[]{-1, -1}, ArrayUtil.getExtremum(null));
        assertTrue(NumberUtil.biggerThanZero(0.5));
        // null counts as not above zero instead of throwing.
        assertFalse(NumberUtil.biggerThanZero(null));
        assertTrue(CollectionUtil.isEmpty(Collections.emptyList()));
        assertFalse(CollectionUtil.isEmpty(Collections.singleton(1)));
    }
}
