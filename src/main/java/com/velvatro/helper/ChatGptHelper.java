/*
 * Shared helper that holds a user token set by init, a JSON media type, an OkHttp client and a
 * cached thread pool. sendRequest submits its task to that pool so the caller's thread is not used
 * for the work. The listener, parameter id, text, wait id and flag arguments match those of
 * invokeJS.
 */
package com.velvatro.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.okhttp3.MediaType;
import org.cocos2dx.okhttp3.OkHttpClient;

public class ChatGptHelper
{
    private String mUserToken = null;
    private final MediaType JSON = MediaType.get("application/json");
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A cached pool creates threads on demand and reuses idle ones, so the number of threads grows
     * with concurrent requests.
     */
    private final ExecutorService ThreadPool = Executors.newCachedThreadPool();

    private static ChatGptHelper _inst;

    /**
     * Creates the single instance on the first call; the constructor is private, so this is the
     * only way to obtain one.
     */
    public static ChatGptHelper getInstance() {
        if (_inst == null) {
            _inst = new ChatGptHelper();
        }

        return _inst;
    }

    private ChatGptHelper() {
    }

    public void init(String code) {
        mUserToken = code;
    }

    public void sendRequest(final int nodeListener, final int paramId, final String parms, final String userId, final boolean f) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void invokeJS(final int nodeListener, final int paramId, final String codeStr, final String waitId, final boolean f) {
    }


}
