/*
 * Runs one request off the main thread with AsyncTask: request() starts it, doInBackground calls
 * the subclass's onRequest, and the result reaches onResponse on the main thread.
 */
package com.sdk.jumeng.network;

import android.os.AsyncTask;

public abstract class BaseHttpRequester extends AsyncTask<Void, Void, ResponseResult> {

    public void request() {
        // The shared pool lets requests run in parallel; each instance executes only once.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected ResponseResult doInBackground(Void... params) {
        return onRequest();
    }

    @Override
    protected void onPostExecute(ResponseResult result) {
        onResponse(result);
    }

    protected abstract ResponseResult onRequest();

    protected abstract void onResponse(ResponseResult resultEntity);
}
