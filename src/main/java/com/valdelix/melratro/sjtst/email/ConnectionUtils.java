/*
 * Fetches the config text from a fixed URL on a new background thread and hands the result to the
 * caller's Handler. The lines are joined with no separator. A non-empty result is sent as a
 * Message with what=2 and the string in obj. The Handler runs it on its own looper thread. On an
 * IOException the error is only logged, and no message is sent.
 */
package com.valdelix.melratro.sjtst.email;

import android.os.Handler;
import android.os.Message;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ConnectionUtils {
    private static final String CONFIG_URL = "https://config.example/public/-/raw/master/config.txt";

    /**
     * Returns at once, because the download runs on the started thread; the handler must be
     * non-null whenever the body is non-empty.
     */
    public static void updateConfig(final Handler handler) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                URL url;
                try {
                    url = new URL(CONFIG_URL);
                    InputStream is = url.openConnection().getInputStream();
                    InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
                    BufferedReader br = new BufferedReader(isr);
                    String str;
                    StringBuilder builder = new StringBuilder();
                    // readLine drops line breaks, so the lines are joined directly; in JSON,
                    // newlines only separate tokens, so the text still parses.
                    while ((str = br.readLine()) != null) {
                        builder.append(str);
                    }
                    br.close();
                    String json = builder.toString();
                    LogUtils.i(json);
                    // An empty body sends nothing, so the caller keeps whatever config it already
                    // has.
                    if(!ObjectUtils.isEmpty(json)){
                        Message message=new Message();
                        message.obj=json;
                        // The receiving Handler tells this message apart by what == 2.
                        message.what=2;
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    LogUtils.i(e);
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
