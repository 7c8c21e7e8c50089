/*
 * Builds and sends command frames over MyApplication's TCP writer, and provides little-endian byte
 * conversions. Every frame starts with three fixed bytes, then a length byte, a command byte, the
 * payload, and a final XOR checksum over everything from the length byte onward. commandData
 * queues a value and starts a thread that sends it four times. The other senders build and write a
 * single frame on the calling thread.
 */
package melratro.app.sjtst.utils;

import com.valdelix.baselibrary.utils.LogUtils;
import com.ixdaria.map2.LngLat;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import melratro.app.sjtst.app.MyApplication;

/**
 * 消息转换工具类
 */
public final class ConvertUtils {

    /**
     * The nested holder creates the singleton the first time getInstance is called.
     */
    private static class SingletonHolder {
        private static ConvertUtils instance = new ConvertUtils();
    }

    private ConvertUtils() {
    }

    public static ConvertUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Little-endian and signed. For example, {0x2C, 0x01} gives 300, and {0xD4, 0xFE} gives -300.
     */
    public static short byte2Short2(byte[] b)
    {
        int s = ((b[1]&0xff) << 8) | (b[0]&0xff );
        return (short) s;
    }

    /**
     * Writes the low byte first. For example, 300 becomes {0x2C, 0x01}.
     */
    public static byte[] shortToByte(short shortValue)
    {
        int temp = shortValue;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(temp & 0xff).byteValue();
            temp = temp >> 8; // 向右移8位
        }
        return b;
    }

    /**
     * byte转float
     */
    public static float byte2ToFloat(byte[] bits)
    {
        // Returns the absolute value of the signed 16-bit value divided by ten. Both {0x2C, 0x01}
        // and {0xD4, 0xFE} give 30.0.
        return  Math.abs(byte2Short2(bits)/10f);
    }

    /**
     * Keeps only the low 16 bits, low byte first.
     */
    public  static byte[]  getByte(int value)
    {
        byte[] bls=new byte[2];
        bls[0] = (byte)(value&0xFF);
        bls[1] = (byte)((value>>8)&0xFF);
        return bls;
    }

    /**
     * Reads two bytes as unsigned. For example, {0xD4, 0xFE} gives 65236, not -300.
     */
    public static int getInt(byte[] byteLen){
        int sum = 0;
        sum |= (byteLen[0] & 0xff) << (0);
        sum |= (byteLen[1] & 0xff) << (8);
        return sum;
    }

    private final Queue<Integer> typeValues = new ConcurrentLinkedQueue<>();

    Runnable commandThread = new Runnable() {
        @Override
        public void run() {
            // Each commandData call adds one value and starts one thread that polls one value.
            // Every queued value is therefore sent, though threads can take them in a different
            // order.
            int typeValue = typeValues.poll();
            for (int i = 0; i < 4; i++) {
                byte[] commands = new byte[]{0x42, 0x54, 0x3C,
                        0x01,0x64, (byte) typeValue,0};
                int result = 0x00;
                // The checksum slot starts at 0, so including it in the XOR does not change the
                // result. For example, with typeValue 2: 0x01 ^ 0x64 ^ 0x02 = 0x67.
                for (int j = 3; j < commands.length; j++) {
                    result ^= (commands[j] & 0xFF);
                }
                commands[commands.length - 1] = (byte) result;
                MyApplication.getInstance().writeTCPCmd(commands);
            }
        }
    };

    //发送类型指令，连发4次
    public void commandData(int typeValue) {
        typeValues.add(typeValue);
        new Thread(commandThread).start();
    }

    //设置参数
    public void setParam(int distance, int height, int returnHeight) {
        byte[] distanceBytes=getByte(distance);
        byte[] heightBytes=getByte(height);
        byte[] returnHeightBytes=getByte(returnHeight);
        // The length byte is 6, covering the three 2-byte little-endian values.
        byte[] commands = new byte[] {0x42, 0x54, 0x3C, 0x06,0x71,
                distanceBytes[0],distanceBytes[1],
                heightBytes[0],heightBytes[1],
                returnHeightBytes[0],returnHeightBytes[1],
                0};
        int result = 0x00;
        for (int i = 3; i < commands.length; i++) {
            result ^= (commands[i] & 0xFF);
        }
        commands[commands.length - 1] = (byte) result;
        MyApplication.getInstance().writeTCPCmd(commands);
    }

    //航点
    public void flyPointData(int height, List<LngLat> points){
        // For two points, len is 19, the array is 25 bytes, the last point ends at index 23, and
        // the checksum sits at 24. The length, count and height are each cast to a single byte.
        int len = points.size()*9 + 1;
        byte[] commands = new byte[len + 6];
        commands[0] = (byte) 0x42;
        commands[1] = (byte) 0x54;
        commands[2] = (byte) 0x3C;
        commands[3] = (byte) len;
        commands[4] = (byte) 0x6A;
        commands[5] = (byte) points.size();
        for(int i = 0; i < points.size(); i++){
            int lat = (int) (points.get(i).getLatitude()*1e7);
            int lng = (int) (points.get(i).getLongitude()*1e7);
            commands[6 + i*9] = (byte) (lat&0xff);
            commands[7 + i*9] = (byte) ((lat&0xff00)>>8);
            commands[8 + i*9] = (byte) ((lat&0xff0000)>>16);
            commands[9 + i*9] = (byte) ((lat&0xff000000)>>24);

            commands[10 + i*9] = (byte) (lng&0xff);
            commands[11 + i*9] = (byte) ((lng&0xff00)>>8);
            commands[12 + i*9] = (byte) ((lng&0xff0000)>>16);
            commands[13 + i*9] = (byte) ((lng&0xff000000)>>24);
            commands[14 + i*9] = (byte) height;
            LogUtils.d(points.get(i).getLatitude(),points.get(i).getLongitude());
        }
        int result = 0x00;
        for (int i = 3; i < commands.length; i++) {
            result ^= (commands[i] & 0xFF);
        }
        commands[commands.length - 1] = (byte) result;
        LogUtils.d("航点");
        MyApplication.getInstance().writeTCPCmd(commands);

    }


    //环绕
    public void cycleData(int height, int radius, float lat, float lng){
        // Coordinates are scaled by 1e7 and sent as 4-byte little-endian integers. The length byte
        // of 12 counts the mode byte, the height, the radius and both coordinates.
        int latInt = (int) (lat*1e7f);
        int lngInt = (int) (lng*1e7f);

        byte[] heightBytes=getByte(height);

        byte[] commands = new byte[] {0x42, 0x54, 0x3C, 0x0c,0x69,
                0x01,
                heightBytes[0],heightBytes[1],
                (byte) radius,
                (byte) (latInt&0xff),
                (byte) ((latInt&0xff00)>>8),
                (byte) ((latInt&0xff0000)>>16),
                (byte) ((latInt&0xff000000)>>24),
                (byte) (lngInt&0xff),
                (byte) ((lngInt&0xff00)>>8),
                (byte) ((lngInt&0xff0000)>>16),
                (byte) ((lngInt&0xff000000)>>24),
                0};
        int result = 0x00;
        for (int i = 3; i < commands.length; i++) {
            result ^= (commands[i] & 0xFF);
        }
        commands[commands.length - 1] = (byte) result;
        LogUtils.d(lat,lng);
        LogUtils.d("环绕");
        MyApplication.getInstance().writeTCPCmd(commands);


    }

    //查询设置参数
    public void getSetParamData(){
        // Uses command 0x70, the same byte that BiteGps maps to NOTIFY_TO_PARAM.
        byte[] commands = new byte[]{0x42, 0x54, 0x3C,
                0x01,0x70, 0x01,0};
        int result = 0x00;
        for (int j = 3; j < commands.length; j++) {
            result ^= (commands[j] & 0xFF);
        }
        commands[commands.length - 1] = (byte) result;
        MyApplication.getInstance().writeTCPCmd(commands);
    }


    /**
     * 获取高四位
     */
    public static int getHigh4(byte b) {
        // For example, 0xA7 gives 10 here and 7 from getLow4.
        return (b & 0xF0) >> 4;
    }

    /**
     * 获取低四位
     */
    public static int getLow4(byte b) {
        return b & 0x0F;
    }


}
