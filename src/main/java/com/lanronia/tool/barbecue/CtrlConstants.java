package com.lanronia.tool.barbecue;

/**
 * @ClassName: CtrlConstants
 */
public interface CtrlConstants {


     //======协议新增部分====


     byte MSG_HEART = (byte)0xBB;// 发送空的情况下的心跳

     /**
      * Read and write direction bytes of the command set.
      */
     byte CTR_READ = (byte) 0xAA;// 读
     byte CTR_WRITE = 0x33;// 写

     //======主温度======
     byte PRE_TEM=0x01; //主温度
     byte PRE_TEM_DEFAULT=(byte) 0xFF;

    //====多温度设置====
    byte MULTI_READ=(byte) 0xA2;
    byte MULTI_WRITE=(byte) 0xA1;

    //======当前温度======
    byte CURRENT_TEM=0x02; //当前温度

    //======单位======
    byte TEM_UNIT=0x03; //温度单位

    //===硬件====
    byte DEVICE_HARD_VERSION=0x04;//硬件版本
    byte DEVICE_SOFT_VERSION=0x05;//软件版本
    byte DEVICE_UUID=0x06;//硬件设备串码

    byte ALL_TEM=0x07; //所有温度

    /**
     * Single byte BleMultiComm passes to onResult when a multi-packet write succeeds.
     */
    byte MULTI_WRITE_SUC=0; //多包写入成功

}
