/*
 * Wraps a MinaAsynTask so that subclasses implement only onPostExecute. initRequest must run
 * first: it builds the task with MESSAGE_ENCODE and forwards its result callback. Until then,
 * execute() and cancel() do nothing.
 */
package com.synenia.tools.net.mina;

import android.content.Context;

import com.synenia.tools.constant.Constants;
import com.synenia.tools.net.mina.vo.BaseRequestMessage;
import com.synenia.tools.thread.Result;

public abstract class BaseMinaRequest {
    protected MinaAsynTask minaAsynTask;

    public void initRequest(Context mContext, BaseRequestMessage requestVo) {
        // Anonymous subclass that routes the task's callback to this object's abstract
        // onPostExecute.
        minaAsynTask = new MinaAsynTask(mContext, requestVo, Constants.MESSAGE_ENCODE) {
            @Override
            public void onPostExecute(Result result) {
                BaseMinaRequest.this.onPostExecute(result);
            }
        };
    }

    public void execute() {
        if (minaAsynTask != null) {
            minaAsynTask.execute();
        }
    }

    public void cancel() {
        if (minaAsynTask != null) {
            minaAsynTask.cancel();
        }
    }

    public abstract void onPostExecute(Result result);

}
