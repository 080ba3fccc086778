package com.lanronia.h721214.communication;

/**
 * Command names sent to and matched from the device. CmdResult chooses the result class by these
 * exact strings, so renaming one changes how its replies parse.
 */
public interface Cmd {
    String loop = "loop";//单曲循环
    String status = "status";//查询设备状态
    String online = "online";//查询设备在线状态
    String setting = "setting";//查询设备设置
    String wifiMac = "wifiMac";//查询wifi Mac地址
    String tmpAlert = "tmpAlert";//温度告警
    String humAlert = "humAlert";//湿度告警
    String sensitivity = "sensitivity";//灵敏度
    String moveStv = "moveStv";//移动
    String listen = "listen";//监听
    String speakVol = "speakVol";//音量查询
    String speak = "speak";//对讲
    String turn = "turn";//开启/关闭对讲
    String socket = "socket";//收到websocket
    String nightLight = "nightLight";//小夜灯开关
    String brightness = "brightness";//小夜灯亮度设置
    String volume = "volume";//状态里面的音量
    String delayClose = "delayClose";//摇篮延时关闭
    String play = "play";//摇篮播放
    String lullaby = "lullaby";
    String IoTConnected = "IoTConnected";
}
