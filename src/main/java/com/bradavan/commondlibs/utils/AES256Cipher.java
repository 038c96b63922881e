package com.bradavan.commondlibs.utils;

import android.util.Base64;

import com.bradavan.commondlibs.R;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//AES256 加密请求参数
public class AES256Cipher {

    /**
     * AES/CBC/PKCS5Padding over the UTF-8 bytes, with the key (32 chars) and IV (16 chars) of the
     * settings config_aes_key / config_aes_iv; the result is Base64 without line breaks.
     * Reads the settings through the context kept by ToastUtils.init.
     */
    public static String AES_Encode(String str) throws NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, UnsupportedEncodingException, NoSuchAlgorithmException, BadPaddingException,
            InvalidKeyException {
        String key = ToastUtils.mContext.getString(R.string.config_aes_key);
        String iv = ToastUtils.mContext.getString(R.string.config_aes_iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
