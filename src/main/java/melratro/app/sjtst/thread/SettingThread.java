/*
 * Sends one 12-byte settings packet over TCP twice, 1.5 s apart, and then the thread ends. run
 * reads the fields set by setData each time it builds the packet, so calling setData before start
 * makes both sends carry the same values. The packet holds height, distance capped to one byte,
 * return height, a beginner-mode byte, a language byte and twice the distance in two bytes. The
 * last byte is the XOR of bytes 2 through 10.
 */
package melratro.app.sjtst.thread;

import melratro.app.sjtst.app.MyApplication;
import melratro.app.sjtst.utils.ConvertUtils;

public class SettingThread extends Thread {

    private int flyHeight;//飞行高度
    private int flyDistance;//飞行距离
    private boolean newfishMode;//新手模式
    private boolean isChinese;//是否中文

    private int returnHeight;//返航高度

    private int count = 0;
    private int TIMES = 2;//发送 2 次

    @Override
    public void run() {
        super.run();

        // count is tested before it is incremented, so the body runs for count 0 and 1, which is
        // exactly two sends.
        while (count++ < TIMES){

            byte[] setting = new byte[12];
            setting[0] = (byte) 0x5a;
            setting[1] = (byte) 0x55;
            setting[2] = (byte) 0x08;
            setting[3] = (byte) 0x06;
            // The cast keeps only the low 8 bits, so only values from 0 to 255 come through
            // unchanged.
            setting[4] = (byte) flyHeight;
            // One byte cannot carry larger values, so a distance of 300 is sent here as 0xFA
            // (250).
            if (flyDistance > 250) {
                setting[5] = (byte)0xFA;
            } else {
                setting[5] = (byte) flyDistance;
            }
            setting[6] = (byte) returnHeight;

            if (newfishMode)//新手模式
            {
                setting[7] = (byte) 0x2f;
            } else {
                setting[7] = (byte) 0x20;
            }
            if (isChinese) {
                setting[8] = (byte) 0x01;
            } else {
                setting[8] = (byte) 0;
            }


            // This field uses the uncapped distance, so a distance of 300 puts 600 into bytes 9
            // and 10.
            byte[] flyDistanceByte = ConvertUtils.shortToByte((short)(2*flyDistance));
            setting[9] = flyDistanceByte[0];
            setting[10] = flyDistanceByte[1];
            byte checkByte = setting[2];
            for (int i = 3; i < 11; i++) {
                checkByte = (byte) (checkByte ^ setting[i]);
            }
            setting[11] = checkByte;

            MyApplication.getInstance().writeTCPCmd(setting);

            try {
              // A 1.5 s pause separates the two sends.
              Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public void setData(int flyDistance, int flyHeight,int returnHeight, boolean newfishMode, boolean isChinese) {
        this.flyDistance = flyDistance;
        this.flyHeight = flyHeight;
        this.returnHeight = returnHeight;
        this.newfishMode = newfishMode;
        this.isChinese = isChinese;
    }
}
