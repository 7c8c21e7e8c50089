/*
 * Sends a 12-byte control packet over UDP every 20 ms until cancel is called. Byte 4 packs the
 * take-off, landing, one-key-back and stop values into bits 0, 1, 2 and 7. The setters can change
 * these values while the loop runs, and the next packet built picks them up. Bytes 5 through 10
 * are fixed, and the last byte is the XOR of bytes 2 through 10.
 */
package melratro.app.sjtst.thread;

import com.valdelix.baselibrary.utils.LogUtils;

import melratro.app.sjtst.app.MyApplication;

public class SendThread extends Thread {

    private int mStopValue = 0;//停止
    private int mToflyValue = 0;//起飞
    private int mToLandValue = 0;//降落
    private int oneKeyBack = 0;//一键返航
    private boolean isRun = true;

    @Override
    public void run() {
        super.run();
        while (isRun) {
            byte[] control = new byte[12];
            control[0] = (byte) 0x5a;
            control[1] = (byte) 0x55;
            control[2] = (byte) 0x08;
            control[3] = (byte) 0x02;
            control[4] = (byte) 0x00;
            // Each value is OR-ed in without a mask, so it stays in its own bit only if it is 0 or
            // 1. A take-off value of 2 would set bit 1, the landing bit. Landing 1 plus stop 1
            // gives 0x82.
            control[4] = (byte) (control[4] | mToflyValue);
            control[4] = (byte) (control[4] | (mToLandValue << 1));
            control[4] = (byte) (control[4] | (oneKeyBack << 2));
            control[4] = (byte) (control[4] | (mStopValue << 7));
            control[5] = (byte) 0x7F;
            control[6] = (byte) 0x7F;
            control[7] = (byte) 0x80;
            control[8] = (byte) 0x80;
            control[9] = (byte) 0x20;
            control[10] = (byte) 0x20;

            byte checkByte = control[2];
            for (int i = 3; i < 11; i++) {
                checkByte = (byte) (checkByte ^ control[i]);
            }
            control[11] = checkByte;

            LogUtils.d("发送 飞控 数据------", mToflyValue, mToLandValue, oneKeyBack, mStopValue);
            MyApplication.getInstance().writeUDPCmd(control);

            try {
                // A 20 ms pause gives about fifty packets a second.
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void cancel() {
        isRun = false;
        this.interrupt();
    }

    /**
     * Reports false once cancel has been called.
     */
    public boolean getRun() {
        return isRun;
    }


    public void setmStopValue(int mStopValue) {
        this.mStopValue = mStopValue;
    }

    public void setmToflyValue(int mToflyValue) {
        this.mToflyValue = mToflyValue;
    }

    public void setmToLandValue(int mToLandValue) {
        this.mToLandValue = mToLandValue;
    }

    public void setOneKeyBack(int oneKeyBack){
        this.oneKeyBack = oneKeyBack;
    }


}
