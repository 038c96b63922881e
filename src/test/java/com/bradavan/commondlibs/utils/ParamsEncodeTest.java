/*
 * Checks AES256Cipher.AES_Encode against a plain JCE decryption that takes its key and IV from the
 * config_aes_key and config_aes_iv string resources, and checks MD5Utils.stringToMD5 against a
 * known digest.
 */
package com.bradavan.commondlibs.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import com.bradavan.commondlibs.R;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParamsEncodeTest {

    @Test
    public void aesEncodeDecodesBackWithTheSettingsKeyAndIv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.init(app);
        String encoded = AES256Cipher.AES_Encode("13800000000密码");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(app.getString(R.string.config_aes_key).getBytes("UTF-8"), "AES"),
                new IvParameterSpec(app.getString(R.string.config_aes_iv).getBytes("UTF-8")));
        // Base64 decoding with NO_WRAP followed by AES/CBC/PKCS5Padding decryption must return the
        // UTF-8 input unchanged, Chinese characters included, and the encoded text must contain no
        // line break.
        assertEquals("13800000000密码", new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), "UTF-8"));
        assertEquals(-1, encoded.indexOf('\n'));
    }

    @Test
    public void md5IsLowercaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.stringToMD5("abc"));
        // Even the empty string hashes to a full 32-character digest.
        assertEquals(32, MD5Utils.stringToMD5("").length());
    }
}
