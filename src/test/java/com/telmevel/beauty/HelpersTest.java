package com.telmevel.beauty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.telmevel.tools.handler.FileNameWithPathGenerator;
import com.telmevel.tools.util.ArrayUtil;
import com.telmevel.tools.util.CollectionUtil;
import com.telmevel.tools.util.EncryptionUtil;
import com.telmevel.tools.util.NumberUtil;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 13 and 14: the image cache's file names and the helpers offered to callers.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void cacheNamesAreTheUrlPathOrTheMd5OfAnythingElse() throws Exception {
        FileNameWithPathGenerator names = new FileNameWithPathGenerator();
        assertEquals("_images_cats_a1_1.png", names.generate("http://127.0.0.1:80/images/cats/a1/1.png"));
        assertEquals(EncryptionUtil.md5Encode("drawable://12"), names.generate("drawable://12"));
    }

    @Test
    public void helpersRoundTripAndAnswerTheirEdgeCases() throws Exception {
        String key = EncryptionUtil.getAESKey("0123456789abc");
        String secret = EncryptionUtil.aesEncrypt("photo album", key);
        assertNotEquals("photo album", secret);
        assertEquals("photo album", EncryptionUtil.aesDecrypt(secret, key));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", EncryptionUtil.md5Encode("a"));
        assertEquals("photo album", EncryptionUtil.gzipDecode(EncryptionUtil.gzipEncode("photo album")));

        assertArrayEquals(new int[]{1, 3}, ArrayUtil.getExtremum(new int[]{3, 1, 2}));
        assertArrayEquals(new int[]{-1, -1}, ArrayUtil.getExtremum(null));
        assertTrue(NumberUtil.biggerThanZero(0.5));
        assertFalse(NumberUtil.biggerThanZero(null));
        assertTrue(CollectionUtil.isEmpty(Collections.emptyList()));
        assertFalse(CollectionUtil.isEmpty(Collections.singleton(1)));
    }
}
