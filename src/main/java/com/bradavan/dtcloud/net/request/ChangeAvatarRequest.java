/*
 * Reads the image file only when send runs, adds it as the avatar parameter, and then continues
 * with the normal send.
 */
package com.bradavan.dtcloud.net.request;

import android.util.Base64;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 修改头像：图片以 Base64 放在参数 avatar 里；文件读不到时以 VolleyError("File Not Found") 交给错误监听
 */
public class ChangeAvatarRequest extends BaseRequest {

    private final String avatarFile;

    public ChangeAvatarRequest(String uid, String token, String avatarFile) {
        super("user/avatar");
        put("uid", uid);
        put("token", token);
        this.avatarFile = avatarFile;
    }

    @Override
    public void send() {
        File file = new File(avatarFile);
        byte[] image = new byte[(int) file.length()];
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            int read = 0;
            // Reads until the buffer is full or the stream ends early; a file that shrank after
            // length was taken leaves trailing zero bytes.
            while (read < image.length) {
                int count = input.read(image, read, image.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            input.close();
        } catch (IOException e) {
            // Any read error is reported as File Not Found on the caller's thread, so an error
            // listener must already be set.
            getErrorListener().onErrorResponse(new VolleyError("File Not Found"));
            return;
        }
        put("avatar", Base64.encodeToString(image, Base64.NO_WRAP));
        super.send();
    }
}
