/*
 * Sends the settings frame over TCP twice, 1.5 s apart, and then the thread ends. run builds every
 * frame from the values passed to setData, and any field left unset goes out as 0.
 */
package com.valdelix.melratro.sjtst.thread;

import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.utils.ConvertUtils;

public class SettingThread extends Thread {

    private int flyHeight;
    private int flyDistance;
    private int returnHeight;
    private boolean newfishMode;
    private boolean isChinese;

    private int count = 0;
    /**
     * count is incremented on each check, so with TIMES at 2 the body runs for count 0 and 1 and
     * sends exactly two frames.
     */
    private int TIMES = 2;

    @Override
    public void run() {
        super.run();

        while (count++ < TIMES) {


            /**
             * head1            (1byte)固定帧头： 5A
             * head2            (1byte)固定帧头： 55
             * len              (1byte)命令长度
             * cmd              (1byte)6
             * flyhigh          (1byte)飞机默认高度
             * flydistance      (1byte)飞机默认飞行距离，最大250
             * autoBackHeight   (1byte)一键自动返回自动返航高度
             * mode             (1byte)新鱼摆尾模式 0x2F，否则 0x20
             * language         (1byte)中文 1，否则 0
             * taillength       (2byte)两个字節，代表新鱼摆尾的中间传递距离，单位1米=2
             * check_sum        (1byte)方式：byte 2异或到byte 10
             * */

            byte[] data = new byte[12];
            data[0] = (byte) 0x5A;
            data[1] = (byte) 0x55;
            data[2] = (byte) 0x08;//长度
            data[3] = (byte) 0x06;//TCP命令

            // The byte cast keeps only the low 8 bits, so a height of 300 goes out as 44.
            data[4] = (byte) flyHeight;
            // This byte is capped at 250, so a distance of 400 is sent as 250.
            if (flyDistance > 250) {
                data[5] = (byte) 250;
            } else {
                data[5] = (byte) flyDistance;
            }
            data[6] =  (byte) returnHeight;
            data[7] = (byte) (newfishMode ? (0x2f) : (0x20));
            data[8] = (byte) (isChinese ? ( 1) : (0));

            // The 2-byte field is not capped: a distance of 400 gives 800, which
            // ConvertUtils.shortToByte splits into bytes 9 and 10.
            short len = (short) (flyDistance * 2);
            byte[] flyLength = ConvertUtils.shortToByte(len);
            data[9] = flyLength[0];
            data[10] = flyLength[1];
            // Check byte is the XOR of bytes 2 through 10.
            data[11] = (byte) (data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6] ^ data[7] ^ data[8] ^ data[9] ^ data[10]);

            MyApplication.getInstance().writeTCPCmd(data);

            // The sleep also runs after the last frame, so run ends about 3 s after start.
            try {
                sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Arguments come as distance first and height second, in a different order from the fields.
     */
    public void setData(int flyDistance, int flyHeight, int returnHeight, boolean newfish, boolean isChinese) {
        this.flyDistance = flyDistance;
        this.flyHeight = flyHeight;
        this.returnHeight = returnHeight;
        this.newfishMode = newfish;
        this.isChinese = isChinese;
    }
}
