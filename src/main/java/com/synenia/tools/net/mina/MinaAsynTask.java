/*
 * Runs one request off the calling thread and delivers the outcome through an Android Handler
 * bound to the constructing thread's Looper. It checks the network, then picks cluster or
 * single-server mode from configuration. A non-empty JSON reply's msgDataStatus is compared with
 * the configured success code. The shared result field is filled in and an empty message is
 * posted, so the callback calls onPostExecute(result) on the Looper thread. A BaseHandler with
 * messageType 0 is kept so that cancel() can close any live connection.
 */
package com.synenia.tools.net.mina;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.synenia.tools.config.ConfigKey;
import com.synenia.tools.config.ConfigParser;
import com.synenia.tools.config.OperationMode;
import com.synenia.tools.constant.Constants;
import com.synenia.tools.log.LogUtils;
import com.synenia.tools.net.mina.vo.BaseRequestMessage;
import com.synenia.tools.net.mina.vo.BaseResponseMessage;
import com.synenia.tools.thread.BaseAsynTask;
import com.synenia.tools.thread.Result;
import com.synenia.tools.thread.ResultStatus;
import com.synenia.tools.utils.NetworkUtils;

/**
 * 构建异步请求。
 */

public abstract class MinaAsynTask extends BaseAsynTask {
    private BaseHandler handler = null;
    private BaseRequestMessage requestMessage = null;
    private int encrypt = 0;

    public BaseHandler getHandler() {
        return handler;
    }

    private Handler mhandler;

    /**
     * The message content is ignored; the callback passes on the shared result. Returning false
     * lets Handler's own handleMessage also run.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            onPostExecute(result);
            return false;
        }
    };

    public MinaAsynTask(Context context, BaseRequestMessage requestMessage, int encrypt) {
        this.requestMessage = requestMessage;
        this.encrypt = encrypt;
        this.context = context;
        handler = new BaseHandler(requestMessage, null, encrypt, 0);
        // new Handler(callback) binds to the current thread's Looper, so the task must be
        // constructed on a thread that has one.
        mhandler = new Handler(callback);
        result = new Result();
    }

    @Override
    public void run() {
        // A task cancelled before it runs skips the request and posts no result.
        if (isCancel()) {
            super.run();
        } else {
            String resultData = null;
            if (!NetworkUtils.isAvailable(context)) {
                result.setResultStatus(ResultStatus.NETWORK_EXCEPTION);
                result.setNetworkStatus(NetworkUtils.checkNetwork(context));
                mhandler.sendEmptyMessage(0);
            } else {
                String functionId = requestMessage.getFunctionId();
                String groupName = null;
                // The group name is the part of functionId before the first "_": "user_login"
                // gives "user". It stays null when functionId is null.
                if (functionId != null && functionId != "") {
                    groupName = functionId.split("_")[0];
                }
                // The configured value must be an OperationMode constant name, or valueOf throws.
                OperationMode operationMode = OperationMode.valueOf(ConfigParser.getInstance().getValue(ConfigKey.OPERATIONMODE));
                if (operationMode == OperationMode.CLUSTER) {
                    //集群模式，通过ServerMessageSend发送请求
                    LogUtils.i(MinaAsynTask.class, "Use CLUSTER Enviroment");

                    resultData = new ServerMessageSend()
                            .request(requestMessage, groupName, encrypt);

                } else {
                    LogUtils.i(NetworkUtils.class, "Use SINGLE Enviroment");
                    // initMinaEngine is called before Constants.HOST and Constants.PORT are read
                    // to form the "host:port" address.
                    ConfigParser.getInstance().initMinaEngine();
                    String server = Constants.HOST + ":" + Constants.PORT;
                    LogUtils.i(NetworkUtils.class, "SINGLE:" + server);
                    try {
                        resultData = new RequestMessageSend().request(
                                requestMessage, encrypt, server, handler);
                    } catch (Exception e) {
                        // A failed request leaves resultData null, which is reported below as
                        // SERVICE_NO_FIND.
                        e.printStackTrace();
                    }
                }
                // Null, empty or cancelled results all become SERVICE_NO_FIND.
                if (resultData != null && !resultData.equals("") && !isCancel()) {
                    BaseResponseMessage responseMessage = new Gson().fromJson(resultData, BaseResponseMessage.class);
                    String status = responseMessage.getMsgDataStatus();

                    int successcode = Integer.valueOf(ConfigParser.getInstance().getValue(ConfigKey.SUCCESSCODE)).intValue();
                    // Example: with success code 0, a status of "0" sets RESULT_OK with the JSON
                    // as data. A status of "500" sets RESULT_ERROR with error code "500". A
                    // non-numeric status makes Integer.valueOf throw.
                    if (successcode == Integer.valueOf(status).intValue()) {
                        result.setResultStatus(ResultStatus.RESULT_OK);
                        result.setData(resultData);
                        mhandler.sendEmptyMessage(0);
                    } else {
                        result.setResultStatus(ResultStatus.RESULT_ERROR);
                        result.setErrorStateCode(status);
                        mhandler.sendEmptyMessage(0);
                    }
                } else {
                    result.setResultStatus(ResultStatus.SERVICE_NO_FIND);
                    mhandler.sendEmptyMessage(0);
                }
            }
            super.run();
        }
    }


    @Override
    public void cancel() {
        // The connection handler is cancelled only on the first call; super.cancel() then marks
        // the task as cancelled.
        if (!this.isCancel) {
            handler.cancel();
        }
        super.cancel();
    }

    public abstract void onPostExecute(Result result);

}
