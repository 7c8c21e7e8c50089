/*
 * Application subclass that sets ConfigureInfo flags, runs the base setup, publishes itself as the
 * static instance, and prepares hand-recognition files and the album. UDP data is matched against
 * fixed hex prefixes and reported to analysisListener as format notify codes. TCP data is split
 * into frames of one of two protocols and passed to AnalysisUtils, with PROTOCOL_TYPE recording
 * which protocol was seen.
 */
package com.valdelix.melratro.sjtst.app;

import com.photoalbum.entity.Setting;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.melratro.sjtst.utils.AnalysisUtils;
import com.valdelix.melratro.sjtst.utils.DroneTypeEnum;
import com.valdelix.melratro.sjtst.utils.HandRecUtils;

import java.util.Locale;

public class MyApplication extends BaseApplication {

    /**
     * Set in onCreate after the base setup, so it is null before then.
     */
    public static MyApplication instance;
    public static MyApplication getInstance(){
        return instance;
    }
    /**
     * Overwritten by every TCP buffer that starts with a known marker.
     */
    public static int PROTOCOL_TYPE = 0;//0无 1:sjrc协议 2:BiteGps协议

    public static final int NOTIFY_FORMAT_BEGIN = 3011;
    public static final int NOTIFY_FORMAT_FINISHED = 3012; //格式化完成
    public static final int NOTIFY_FORMAT_FAIL = 3014; //格式化失败

    public static final int NOTIFY_FORMAT_NO_CARD = 3013; //无卡

    public static  DroneTypeEnum DRONE_TYPE;//飞机类型
    public static  String DRONE_TYPE_KEY = "drone_type_key";//飞机类型

    @Override
    public void onCreate() {

        // Set before super.onCreate, so they are already in place when the base setup runs.
        ConfigureInfo.checkTcp=true;
        ConfigureInfo.LOG_SHOW_PASSWORD=true;
        ConfigureInfo.LOG_SHOW_DELETE_ALL=false;
        ConfigureInfo.CAUGHT_EXCEPTION = true;

        super.onCreate();
        instance=this;
        AppUtils.init(this);
        HandRecUtils.initHandFile(this);
        initAlbum();
    }



    /**
     * 收到UDP消息的响应
     *
     * @param msg
     */
    @Override
    public void onUdpReceiveData(byte[] msg) {
        super.onUdpReceiveData(msg);

        // Matching uses the hex text of the bytes and compares only a prefix. The notify carries
        // no data, and nothing is sent when there is no listener or no match.
        String result = ObjectUtils.bytesToHexString(msg);
        int notifyCode=0;
        if (result.startsWith("626567696e20666f726d6174")) {
            if(analysisListener!=null){
                notifyCode=NOTIFY_FORMAT_BEGIN;
                analysisListener.data(notifyCode,null);
            }
        }else if (result.startsWith("666f726d61742066696e6973686564")) {
            if(analysisListener!=null){
                notifyCode=NOTIFY_FORMAT_FINISHED;
                analysisListener.data(notifyCode,null);
            }
        } else if (result.startsWith("6e6f2063617264")) {
            if(analysisListener!=null){
                notifyCode=NOTIFY_FORMAT_NO_CARD;
                analysisListener.data(notifyCode,null);
            }
        }




    }

    /**
     * 收到TCP消息的响应
     *
     * @param msg
     */
    @Override
    public void onTcpReceiveData(final byte[] msg) {
        super.onTcpReceiveData(msg);
        String hexString= ObjectUtils.bytesToHexString(msg);
        if (hexString.startsWith("5a5f")){
            PROTOCOL_TYPE = 1;
            // The leading marker is cut before splitting, so the first piece isn't empty; each
            // piece gets the marker back below.
            hexString= hexString.substring(4);
            String[] hexStrings = hexString.split("5a5f");
            try {
                for (int i = 0; i < hexStrings.length; i++) {
                    String s="5a5f"+hexStrings[i];
                    String head_start = s.substring(4, 6);
                    // The byte after the two-byte marker is the payload length. A frame is marker,
                    // length byte, payload and one more byte, so a length of 03 gives 14 hex chars
                    // (7 bytes). Longer pieces are cut to that size, and shorter ones are only
                    // logged.
                    int payloadLength = Integer.parseInt(head_start, 16);
                    int length = payloadLength * 2 + 8;
                    if(s.length()>=length){
                        s=s.substring(0,length);
                        byte[] bytes = ObjectUtils.hexStringToByte(s);
                        AnalysisUtils.sjrc(analysisListener,bytes);
                    }else{
                        LogUtils.i("数据不正常 不解析 "+s+"\n 完整："+hexString);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }else if(hexString.startsWith("42543e")){
            PROTOCOL_TYPE = 2;
            // The buffer starts with the marker, so split leaves an empty first entry, which the
            // loop skips by starting at 1.
            String[] hexStrings = hexString.split("42543e");
            for(int i = 1; i< hexStrings.length; i++){
                String s="42543e"+hexStrings[i];
                if (s.length() < 2 * 3 + 2) {
                    continue;
                }
                int head_start = Integer.parseInt(s.substring(2 * 3, 2 * 3 + 2), 16);
                // Expected hex length after the marker is the length byte, the payload and two
                // more bytes, so 05 needs 16 hex chars. Pieces of any other length are dropped
                // without notice.
                head_start=head_start * 2 + 6;
                if(hexStrings[i].length()==head_start){
                    byte[] bytes = ObjectUtils.hexStringToByte(s);
                    AnalysisUtils.BiteGps(analysisListener,bytes);
                }
            }
        }
    }

    private void initAlbum() {
        Setting.init(Locale.getDefault(), null, null, false, true);
    }

}
