/*
 * Runs a hand detector over the latest camera frame in a loop, and emits 0 or 1 to an RxJava
 * emitter when one of those results appears. A producer passes frames in through setYuvData, and
 * the loop reads each frame and then clears it. setGestures(true) must be called before subscribe
 * or the loop exits at once, and setGestures(false) ends it. After each emission, detection pauses
 * until reset() is called. While recording, any result other than 0 is dropped, followed by a 400
 * ms pause.
 */
package com.valdelix.melratro.sjtst.rx;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.melratro.sdk.JNIManage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class GesOnSubscribe implements ObservableOnSubscribe<Integer> {

    private volatile byte[] data;
    private int curHand = -1;
    private volatile int width, height;
    private volatile boolean isRecording;
    /**
     * isAction starts true so detection runs at once, while isGestures starts false.
     */
    private volatile boolean isGestures, isAction = true;

    public GesOnSubscribe() {
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) {

        LogUtils.d("手势检测  sisGestures =" + isGestures);
        while (isGestures) {
            LogUtils.d("手势检测 curHand =" + curHand, "isRecording = " + isRecording, "data = " + data);
            // 取一份本地引用，避免检测过程中被其他线程置空
            byte[] yuvData = data;
            // When there is no frame, or a result is waiting for reset(), the loop retries
            // immediately without sleeping.
            if (yuvData == null || !isAction) continue;

            curHand = JNIManage.detectorHand(width, height, yuvData);
            if (isRecording && curHand != 0) {
                LogUtils.d("录像中，跳过");
                data = null;
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                continue;
            }

            if (-2 == curHand) {
                LogUtils.d("curHand，-2");

                try {
                    Thread.sleep(400);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } else if (-1 == curHand) {
                LogUtils.d("curHand，-1");

                try {
                    Thread.sleep(400);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } else if (curHand == 0) {
                isAction = false;
                e.onNext(0);
            } else if (curHand == 1) {
                isAction = false;
                e.onNext(1);
            }

            // Clearing here also discards any frame that setYuvData stored while the detector was
            // running.
            data = null;
        }
    }

    public void setYuvData(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setGestures(boolean gestures) {
        isGestures = gestures;
    }

    public void reset() {
        isAction = true;
        curHand = -1;
    }
}
