/*
 * Keeps one lazily created instance that holds a group id and user token set by init, a JSON media
 * type, an HTTP client and a cached thread pool. sendRequest passes a Runnable to that pool, so it
 * returns to its caller at once.
 */
package com.velvatro.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.okhttp3.MediaType;
import org.cocos2dx.okhttp3.OkHttpClient;

public class GlowHelper {

    private static GlowHelper _inst;

    private String mGroupId = null;
    private String mUserToken = null;

    private final MediaType JSON = MediaType.get("application/json");
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A cached pool reuses idle threads and starts new ones when none are free, so requests
     * submitted together don't wait in a queue.
     */
    private final ExecutorService ThreadPool = Executors.newCachedThreadPool();

    public static GlowHelper getInstance(){
        if(_inst == null){
            _inst = new GlowHelper();
        }
        return _inst;
    }

    private GlowHelper(){
    }

    /**
     * Stores both values as given, with no checks; until this runs they stay null.
     */
    public void init(String groupId, String userToken){
        mGroupId = groupId;
        mUserToken = userToken;
    }

    public void sendRequest(int method, int callbackId, String path, String data, boolean isStudioApi){
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void invokeJS(int callbackId, int format, String result, String error, boolean success){
    }
}
