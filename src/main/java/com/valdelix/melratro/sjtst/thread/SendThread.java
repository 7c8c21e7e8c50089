package com.valdelix.melratro.sjtst.thread;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.melratro.sjtst.app.MyApplication;

/**
 * Resends the flight-control frame over UDP every 20 ms until cancel(), so a set flag goes out in
 * every frame until it is set back to 0.
 */
public class SendThread extends Thread{

    private boolean isRun = true;
    private int mToflyValue = 0;
    private int mToLandValue =0;
    private int oneKeyBack =0;
    private int mStopValue =0;

    @Override
    public void run() {
        super.run();

        while (isRun){


            /**
             * head1       ( 1byte) 固定帧头： 5A
             * head2       ( 1byte) 固定帧头： 55
             * len        ( 1byte)版本命令长度
             * cmd        (1byte)   2
             * command    (1byte) bit0起飞 bit1降落 bit2自动返回 bit7停转
             * rocker_lr  ( 1byte)rocker_lr：左右舵量（Aileron）
             * rocker_fb  ( 1byte)rocker_fb：前后舵量（Elevator）
             * rocker_ud  ( 1byte)rocker_ud：油门舵量（Throttle）
             * rocker_tr  ( 1byte) rocker_tr：转弯舵量（Rudder）
             * check_sum   ( 1byte) 方式：byte 2异或到byte 10
             */



            byte[] data = new byte[12];
            data[0] = (byte) 0x5A;
            data[1] = (byte) 0x55;
            data[2] = (byte) 0x08;
            data[3] = (byte) 0x02;
            data[4] = 0;
            // Each flag is ORed into its own bit, so only 0 or 1 keeps bits separate. For example,
            // land=1 and stop=1 give 0x82.
            data[4] =(byte) (data[4] | mToflyValue);
            data[4] =(byte) (data[4]|mToLandValue<<1);
            data[4] =(byte)(data[4]|oneKeyBack<<2);
            data[4] =(byte)(data[4]|mStopValue<<7);
            // The stick and trailing bytes are fixed, so only byte 4 changes between frames.
            data[5] = (byte) 0x7F;  //rocker_lr
            data[6] = (byte) 0x7F;  //rocker_fb
            data[7] = (byte) 0x80;  //rocker_ud
            data[8] = (byte) 0x80;  //rocker_tr
            data[9] = (byte)0x20;
            data[10] = (byte) (0x20);
            // The XOR runs over bytes 2 through 10, as in the layout above. It has to be extended
            // if the frame grows.
            data[11] = (byte) (data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6] ^ data[7] ^ data[8]^data[9]^data[10]);

            LogUtils.d("发送 飞控 数据------",mToflyValue,mToLandValue,oneKeyBack,mStopValue);
            MyApplication.getInstance().writeUDPCmd(data);

            try {
                sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置 停转 的值
     * @param mStopValue
     */
    public void setmStopValue(int mStopValue) {
        this.mStopValue = mStopValue;
    }

    /**
     * 设置 起飞 的值
     * @param toflyValue
     */
    public void setmToflyValue(int toflyValue) {
        this.mToflyValue = toflyValue;
    }

    /**
     * 设置 降落 的值
     * @param mToLandValue
     */
    public void setmToLandValue(int mToLandValue) {
        this.mToLandValue = mToLandValue;
    }

    /**
     * 设置 自动返回 的值
     * @param back
     */
    public void setOneKeyBack(int back) {
        this.oneKeyBack = back;
    }

    public void cancel() {
        isRun = false;
        interrupt();
    }

    public boolean getRun() {
        return isRun;
    }
}
