/*
 * Builds binary command frames and sends each through MyApplication.writeTCPCmd, and offers
 * helpers that pack and unpack little-endian 16-bit values and 4-bit nibbles. Every frame starts
 * with the same three header bytes, then a length byte counting the bytes between the type byte
 * and the check byte, then the type byte, the payload, and a final byte that XORs bytes 3 through
 * the one before it. commandData queues a type and starts a thread that sends it four times, while
 * the other senders write once on the caller's thread.
 */
package com.valdelix.melratro.sjtst.utils;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.ixdaria.map2.LngLat;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConvertUtils {


    private ConvertUtils() {
    }

    public static ConvertUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static ConvertUtils instance = new ConvertUtils();
    }

    /**
     * 写入数据，发送四次
     */
    Runnable commandThread = new Runnable() {
        @Override
        public void run() {
            int i = 0;
            // Runs exactly four times. Each thread takes one call's type, so every call's type
            // goes out four times however close the calls come.
            int typeValue = typeValues.poll();
            while (++i <= 4) {
                byte[] data = new byte[7];
                //固定包头
                data[0] = 0x42;
                data[1] = 0x54;
                data[2] = 0x3C;
                //数据的长度
                data[3] = 0x01;//第五个字节
                //数据类型
                data[4] = 0x64;
                //命令类型
                data[5] = (byte) typeValue;

                // Worked check for type 0x02: 0x01 ^ 0x64 = 0x65, then ^ 0x02 = 0x67, which goes
                // in data[6].
                byte needCheck = 0x00;
                for (int j = 3; j < data.length - 1; j++) {
                    byte silgleData = data[j];
                    int value = silgleData & 0xFF;
                    needCheck ^= value;
                }
                data[6] = needCheck;
                MyApplication.getInstance().writeTCPCmd(data);
            }
        }
    };

    /**
     * Holds one entry per commandData call, and each started thread polls one, so the entries
     * added and the threads started must stay equal in number.
     */
    private final Queue<Integer> typeValues = new ConcurrentLinkedQueue<>();

    /**
     * Returns at once; the sends happen on a new thread, so one call's four frames may interleave
     * with frames from other calls or other methods.
     */
    public void commandData(int type) {
        typeValues.add(type);
        new Thread(commandThread).start();
    }

    /**
     * 设置飞机参数
     */
    public void setParam(int distance, int height, int returnHeight) {
        // Each value goes out as its low 16 bits, low byte first; distance 300 becomes 0x2C then
        // 0x01.
        byte[] distance_byte = getByte(distance);
        byte[] height_byte = getByte(height);
        byte[] return_height_byte = getByte(returnHeight);

        byte[] data = new byte[12];
        //固定包头
        data[0] = 0x42;
        data[1] = 0x54;
        data[2] = 0x3C;
        //数据的长度
        data[3] = 0x06;//第五个字节
        //数据类型
        data[4] = 0x71;
        //命令类型
        data[5] = distance_byte[0];//lou
        data[6] = distance_byte[1];//gao
        data[7] = height_byte[0];//lou
        data[8] = height_byte[1];//gao
        data[9] = return_height_byte[0];//lou
        data[10] = return_height_byte[1];//gao

        byte needCheck = 0x00;
        for (int i = 3; i < data.length - 1; i++) {
            byte silgleData = data[i];
            int value = silgleData & 0xFF;
            needCheck ^= value;
        }
        data[11] = needCheck;

        MyApplication.getInstance().writeTCPCmd(data);
    }

    public void flyPointData(int type, List<LngLat> mappings) {
        int listSize = 9;//纬度*4 +经度*4+是否抵达
        int per_listSize = 1;//点类型

        // Six fixed bytes, nine per point, then the check: two points give a 25-byte frame with
        // data[3] = 19 and the check at index 24, and an empty list gives a 7-byte frame with
        // count 0.
        int needCheck_index = 5 + per_listSize + mappings.size() * listSize;//校验位的位置
        byte[] data = new byte[needCheck_index + 1];

        //固定包头
        data[0] = 0x42;
        data[1] = 0x54;
        data[2] = 0x3C;
        //数据的长度
        data[3] = (byte) (per_listSize + mappings.size() * listSize);//前一个个字节
        //数据类型
        data[4] = 0x6A;
        //命令类型
        data[5] = (byte) mappings.size();//所有的点的个数

        for (int i = 0; i < mappings.size(); i++) {
            // Degrees are scaled by 1e7 and truncated toward zero; 22.5 becomes 225000000, sent as
            // 0x40 0x3A 0x69 0x0D.
            int latitude = (int) (mappings.get(i).getLatitude() * 1e7);
            int longitude = (int) (mappings.get(i).getLongitude() * 1e7);

            data[6 + i * listSize] = (byte) (latitude & 0x000000FF);

            data[7 + i * listSize] = (byte) ((latitude & 0x0000FF00) >> 8);

            data[8 + i * listSize] = (byte) ((latitude & 0x00FF0000) >> 16);

            // The shift sign-extends negative coordinates, but the byte cast keeps only the low
            // eight bits, so the four bytes still form the two's-complement value.
            data[9 + i * listSize] = (byte) ((latitude & 0xFF000000) >> 24);


            data[10 + i * listSize] = (byte) (longitude & 0x000000FF);

            data[11 + i * listSize] = (byte) ((longitude & 0x0000FF00) >> 8);

            data[12 + i * listSize] = (byte) ((longitude & 0x00FF0000) >> 16);

            data[13 + i * listSize] = (byte) ((longitude & 0xFF000000) >> 24);

            // The caller's type fills the ninth byte of every point alike.
            data[14 + i * listSize] = (byte) type;

            LogUtils.d(mappings.get(i).getLatitude(),mappings.get(i).getLongitude());
        }

        byte needCheck = 0x00;
        for (int i = 3; i < needCheck_index; i++) {
            byte silgleData = data[i];
            int value = silgleData & 0xFF;
            needCheck ^= value;
        }
        data[needCheck_index] = needCheck;
        LogUtils.d("航点");
        MyApplication.getInstance().writeTCPCmd(data);
    }

    public void cycleData(int index, int time, float latitude, float longitude) {
        // The float inputs are scaled by 1e7f in float arithmetic before truncation to int.
        int latitudeI = (int) (latitude * 1e7f);
        int longitudeI = (int) (longitude * 1e7f);
        // Bytes 6 and 7 come from index, low byte first, while time fills data[8] with only its
        // low eight bits.
        byte[] time_byte = getByte(index);
        byte[] data = new byte[18];
        //固定包头
        data[0] = 0x42;
        data[1] = 0x54;
        data[2] = 0x3C;
        //数据的长度
        data[3] = 0X0C;//第五个字节
        //数据类型
        data[4] = 0x69;
        //命令类型
        data[5] = 0x01;
        data[6] = time_byte[0];//低地址
        data[7] = time_byte[1];//高地址
        data[8] = (byte) time;


        data[9] = (byte) (latitudeI & 0x000000FF);

        data[10] = (byte) ((latitudeI & 0x0000FF00) >> 8);

        data[11] = (byte) ((latitudeI & 0x00FF0000) >> 16);

        data[12] = (byte) ((latitudeI & 0xFF000000) >> 24);


        data[13] = (byte) (longitudeI & 0x000000FF);

        data[14] = (byte) ((longitudeI & 0x0000FF00) >> 8);

        data[15] = (byte) ((longitudeI & 0x00FF0000) >> 16);

        data[16] = (byte) ((longitudeI & 0xFF000000) >> 24);


        byte needCheck = 0x00;
        for (int j = 3; j < data.length - 1; j++) {
            byte silgleData = data[j];
            int value = silgleData & 0xFF;
            needCheck ^= value;
        }
        data[data.length - 1] = needCheck;
        LogUtils.d(latitude,longitude);
        LogUtils.d("环绕");
        MyApplication.getInstance().writeTCPCmd(data);
    }

    /**
     * 查询参数
     */
    public void getSetParamData() {
        // Query frame with payload 0x01, so the check is 0x01 ^ 0x70 ^ 0x01 = 0x70.
        byte[] data = new byte[7];
        //固定包头
        data[0] = 0x42;
        data[1] = 0x54;
        data[2] = 0x3C;
        //数据的长度
        data[3] = 0x01;//第五个字节
        //数据类型
        data[4] = 0x70;
        //需要查询的参数类型
        data[5] = 0x01;

        byte needCheck = 0x00;
        for (int j = 3; j < data.length - 1; j++) {
            byte silgleData = data[j];
            int value = silgleData & 0xFF;
            needCheck ^= value;
        }
        data[data.length - 1] = needCheck;
        MyApplication.getInstance().writeTCPCmd(data);
    }

    /**
     * int 转 字节
     */
    public static byte[] getByte(int s) {
        byte[] buf = new byte[2];
        buf[0] = (byte) (s & 0x00ff);
        buf[1] = (byte) (s >> 8 & 0x00ff);
        return buf;

    }

    /**
     * 半字节转换int
     */
    public static int getLow4(byte low4) {
        // Masking after widening removes sign extension: 0xA7 gives 7 here and 10 from getHigh4.
        return (int) low4 & 0x0f;
    }

    public static int getHigh4(byte high4) {
        return ((int) high4 & 0xf0) >> 4;
    }

    /**
     * 两字节转无符号整型
     */
    public static int getInt(byte[] buf) {
        // Reads buf[0] as the low byte and buf[1] as the high byte, both unsigned, so {0x2C, 0x01}
        // gives 300 and {0xFF, 0xFF} gives 65535; bytes past index 1 are ignored.
        int a = (0 & 0x000000ff) | ((buf[0] & 0x000000ff) << 8 * 0);
        int b = (0 & 0x0000ffff) | ((buf[1] & 0x000000ff) << 8 * 1);
        return (a | b);
    }

    /**
     * 两字节转有符号整型
     */
    public static short byte2Short2(byte[] mByte) {
        // Same byte order as getInt, but the short result turns 0x8000 and above negative: {0xFF,
        // 0xFF} gives -1.
        short a = (short) ((mByte[1] & 0x00ff) << 8);
        short b = (short) (mByte[0] & 0x00ff);
        return (short) (a | b);
    }

    /**
     * java双字节short型变量转换成byte数组
     */
    public static byte[] shortToByte(short s) {
        byte[] targets = new byte[2];
        for (int i = 0; i < targets.length; i++) {
            // offset stays 0 while s itself shifts right by 8 each pass, so targets[0] is the low
            // byte and targets[1] the high byte, the inverse of byte2Short2.
            int offset = 0;
            targets[i] = Integer.valueOf((s >> offset) & 0xFF).byteValue();
            s >>= 8;
        }
        return targets;
    }

    public static float byte2ToFloat(byte[] mByte) {
        // Reads a signed value in tenths and returns its magnitude: {0x9C, 0xFF} is -100, giving
        // 10.0.
        short s = byte2Short2(mByte);
        float f = s / 10.0f;
        return Math.abs(f);
    }
}
