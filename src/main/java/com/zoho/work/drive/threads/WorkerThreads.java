package com.zoho.work.drive.threads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zoho.work.drive.utils.PrintLogUtils;

/**
 * this is used for processing task inside the worker thread.
 * The Worker executes the task assigned and it sends messages to uiHandler
 * uiHandler is the callback method to update the ui.
 * This is used for callback method.
 */
public class WorkerThreads extends Thread {

    private Handler uiHandler;
    private Handler workerHandler;

    /**
     * Keeps the handler that receives an empty message each time workerHandler handles a message.
     */
    public WorkerThreads(Handler uiHandler) {
        this.uiHandler = uiHandler;
        PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(),"-----Check WorkerThreads handler:"+uiHandler);
    }

    public void run() {

        Looper.prepare();

        // The handler is bound to this thread's looper, so its messages are handled on the worker thread.
        workerHandler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(),"-----Check WorkerThreads handleMessage:"+msg);
                // The incoming msg is not forwarded; uiHandler gets a fresh message with no what,
                // arg or data.
                Message message = uiHandler.obtainMessage();
                uiHandler.sendMessage(message);
            }

        };
        Looper.loop();
    }

    /**
     * Returns null until run() has assigned workerHandler, so callers must wait for the thread to
     * start.
     */
    public Handler getHandlerToMsgQueue() {
        return workerHandler;
    }
}
