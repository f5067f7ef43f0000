/*
 * Runs a repeating heartbeat while the service is alive. onCreate sends one heartbeat at once and
 * schedules the runnable; the runnable reposts itself every minute before each send, until
 * onDestroy removes it from the handler.
 */
package com.telmevel.beauty.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.telmevel.tools.util.LogUtil;
import com.telmevel.tools.util.UserUtil;

/**
 * this service for ping/pong.
 */
public class StatService extends Service {

    private final int HEART_BEAT_INTERVAL = 60 * 1000;
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Reposting before sending keeps the cycle alive even when sendHeartBeat throws,
                // because the catch comes after the repost.
                handler.postDelayed(this, HEART_BEAT_INTERVAL);
                sendHeartBeat();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public StatService() {
        LogUtil.d("StatService init...");
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.postDelayed(runnable, HEART_BEAT_INTERVAL);
        this.sendHeartBeat();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * do sent heart-beat.
     */
    private void sendHeartBeat() {
        UserUtil.heartBeat(this);
    }
}
