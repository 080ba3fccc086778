package com.lanronia.h608689.iot;

/**
 * Command names sent as the cmd field. CmdDiy and CmdScenes both send mode.
 */
public interface Cmd {
    String turn="turn";//开关
    String brightness="brightness";//亮度
    String sleep="sleep";//睡眠
    String wakeup="wakeup";//唤醒
    String timer="timer";//定时器
    String mode="mode";//情景
    String color="color";//颜色
    String colorTem="colorTem";//色温
    String status="status";
    String pt="pt";
    String online="online";


}
