/*
 * Application subclass that sets base-library flags, keeps a static handle to itself and
 * initializes album settings at startup. Incoming UDP packets are hex-encoded and matched against
 * fixed prefixes to raise format notifications through the inherited analysisListener. Incoming
 * TCP buffers are classified by their leading bytes, which also sets PROTOCOL_TYPE: the first kind
 * is cut into length-checked frames parsed one by one by AnalysisUtils, and the second is handed
 * over whole. supportFormat decides from PlayInfo's device id and firmware string whether
 * formatting is offered.
 */
package melratro.app.sjtst.app;

import com.fh.lib.PlayInfo;
import com.photoalbum.entity.Setting;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;

import java.util.Locale;

import melratro.app.sjtst.utils.AnalysisUtils;
import melratro.app.sjtst.utils.DroneTypeEnum;

public class MyApplication extends BaseApplication {
  public static DroneTypeEnum DRONE_TYPE;
  public static String DRONE_TYPE_KEY = "drone_type_key";
  public static final int NOTIFY_FORMAT_BEGIN = 3011;
  public static final int NOTIFY_FORMAT_FINISHED = 3012;//格式化成功
  public static final int NOTIFY_FORMAT_FAIL = 3014;//格式化错误
  public static final int NOTIFY_FORMAT_NO_CARD = 3013;//没有卡
  /**
   * Assigned in onCreate, so it is null until the application has been created.
   */
  public static MyApplication instance;
  /**
   * PROTOCOL_TYPE=1 以 5a5f 开头的 TCP 数据
   * PROTOCOL_TYPE=2 以 42543e 开头的 TCP 数据
   */
  public static int PROTOCOL_TYPE = 0;

  public static MyApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    //是否检测TCP 连接
    ConfigureInfo.checkTcp = true;
    //是否显示视频Wifi 密码
    ConfigureInfo.LOG_SHOW_PASSWORD = true;
    //是否显示视频格式化按钮(TRUE 显示，FALSE 不显示)
    ConfigureInfo.LOG_SHOW_DELETE_ALL = false;
    // The flags above are assigned before super.onCreate(), so base initialization already sees
    // these values.
    super.onCreate();
    instance = this;
    initAlbum();
  }

  @Override
  public void onUdpReceiveData(byte[] data) {
    super.onUdpReceiveData(data);
    String hexString = ObjectUtils.bytesToHexString(data);
    // Only the start of the packet is compared; other packets, or a null listener, produce no
    // notification.
    if (hexString.startsWith("626567696e20666f726d6174")) {
      if (analysisListener != null) {
        analysisListener.data(NOTIFY_FORMAT_BEGIN, null);
      }
    } else if (hexString.startsWith("666f726d61742066696e6973686564")) {
      if (analysisListener != null) {
        analysisListener.data(NOTIFY_FORMAT_FINISHED, null);
      }
    } else if (hexString.startsWith("6e6f2063617264")) {
      if (analysisListener != null) {
        analysisListener.data(NOTIFY_FORMAT_NO_CARD, null);
      }
    }

  }

  @Override
  public void onTcpReceiveData(byte[] buffer) {
    super.onTcpReceiveData(buffer);
    String hexString = ObjectUtils.bytesToHexString(buffer);
    if (hexString.startsWith("5a5f")) {
      PROTOCOL_TYPE = 1;
      String subString = hexString.substring(4);
      // Removing the leading marker and splitting on it yields one piece per frame, and each piece
      // gets the marker back below.
      String[] split = subString.split("5a5f");
      try {
        for (int i = 0; i < split.length; i++) {
          String realFlagData = "5a5f" + split[i];
          // The third byte is the payload length: a value of 0x0a gives 10*2+8 = 28 hex chars, so
          // the frame is cut to 14 bytes.
          int realLength = Integer.parseInt(realFlagData.substring(4, 6), 16) * 2 + 8;
          if (realFlagData.length() >= realLength) {
            realFlagData = realFlagData.substring(0, realLength);
            byte[] realData = ObjectUtils.hexStringToByte(realFlagData);
            AnalysisUtils.sjrc(analysisListener, realData);
          } else {
            LogUtils.i("数据不正常 不解析 " + realFlagData + "\n 完整：" + subString);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (hexString.startsWith("42543e")) {
      PROTOCOL_TYPE = 2;
      AnalysisUtils.BiteGps(analysisListener, buffer);
    }
  }

  /**
   * 根据设备型号与固件版本判断是否支持格式化
   */
  @Override
  public boolean supportFormat() {
    if (PlayInfo.deviceId != null && !"".equals(PlayInfo.deviceId)) {
      switch (PlayInfo.deviceId) {
        case "720p":
          // compareTo is lexicographic, so "V2.10.0" sorts before "V2.5.0" and this check returns
          // false for it.
          if ("V2.5.0".compareTo(PlayInfo.firmwareVer) <= 0) {
            return true;
          } else {
            return false;
          }
        case "1080P":
          //排除 V2.7.1 固件
          if (!"V2.7.1".equals(PlayInfo.firmwareVer) && "V2.4.2".compareTo(PlayInfo.firmwareVer) <= 0) {
            return true;
          } else {
            return false;
          }
        case "720P-5G":
        case "1080P-5G":
          if ("V2.3.4".compareTo(PlayInfo.firmwareVer) <= 0) {
            return true;
          } else {
            return false;
          }
        default:
          return false;
      }
    } else {
      return false;
    }
  }

  private void initAlbum() {
    Setting.init(Locale.getDefault(), null, null, false, true);
  }
}
