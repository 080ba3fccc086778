/*
 * Decides which shared effects (single-colour, DIY and version-0 scene effects) the SKUs from
 * getSkus() can take, and applies them by opening a BLE/IoT dialog. The device's settings JSON
 * supplies the Bluetooth address, BLE name and IoT topic. Support for DIY and scene effects is
 * judged by the effect codes that Diy.getSupport() reports. The key and the SKU list are both
 * fixed once, in the constructor.
 */
package com.lanronia.h6188.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6188.adjust.Diy;
import com.lanronia.h6188.iot.OpColorCommDialog4BleIot;
import com.lanronia.h6188.iot.OpDiyCommDialog4BleIot;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {

   /**
    * Runs after the field initialisers, so skus already exists here. Because getSkus() is called
    * from the constructor, an override must not read fields of its own subclass.
    */
   public AbsEffectOp4BleIot() {
      String[] skuArray = getSkus();
      if (skuArray == null || skuArray.length == 0) {
         // A null or empty SKU array gives the key "0" and leaves skus empty, so support() then
         // returns false for every device.
         key = "0";
         return;
      }
      skus.addAll(Arrays.asList(skuArray));
      // The key is the SKUs joined with no separator; for example, {"H6188"} gives "H6188".
      StringBuilder sb = new StringBuilder();
      for (String sku : skuArray) {
         sb.append(sku);
      }
      key = sb.toString();
   }

   private final List<String> skus = new ArrayList<>();
   private final String key;

   /**
    * Returns false and opens nothing if the data does not parse as a DIY protocol or the settings
    * JSON gives no BleWifiDeviceSetting. Otherwise it shows the dialog and returns true.
    */
   private boolean launchDiyDialog(Context ac, @NonNull AbsDevice device, String data, int type) {
      DiyProtocol iotProtocol = ShareDiy.parseDiyProtocol(data);
      if (iotProtocol == null) {
         return false;
      }
      BleWifiDeviceSetting deviceSetting =
              JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
      if (deviceSetting == null) {
         return false;
      }
      OpDiyCommDialog4BleIot.showDialog(ac, deviceSetting.getAddress(), deviceSetting.getBleName(), deviceSetting.getTopic(), device.getSku(), device.getDevice(), iotProtocol, type);
      return true;
   }

   @Override
   public boolean applyColorEffect(Context ac, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
      // The settings JSON must give the BLE address, BLE name and IoT topic; if it does not parse,
      // the effect is not applied.
      BleWifiDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
      if (deviceSetting == null) {
         return false;
      }
      OpColorCommDialog4BleIot.showDialog(ac, deviceSetting.getAddress(), deviceSetting.getBleName(), deviceSetting.getTopic(), device.getSku(), device.getDevice(), colorEffect);
      return true;
   }

   @Override
   public boolean applyDiyEffect(Context ac, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
      // The share's name field is passed as the protocol string to parse, with its type as the
      // dialog type.
      return launchDiyDialog(ac, device, diyShare.name, diyShare.type);
   }

   protected String[] getSkus() {
      return new String[]{"H6188"};
   }

   @Override
   public String getKey() {
      return key;
   }

   @Override
   public boolean support(@NonNull AbsDevice device, int supportType) {
      // Membership is decided by SKU alone; supportType is not consulted.
      return skus.contains(device.getSku());
   }

   @Override
   public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
      // Only single-colour effects are accepted.
      return colorEffect.isSingleColor();
   }

   @Override
   public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCode) {
      EffectCodes ec = Diy.getSupport().effectCodes;
      // If no effect codes are loaded, no DIY effect is reported as supported.
      return ec != null && ec.supportDiyEffect(effectCode);
   }

   @Override
   public boolean applySceneEffect(Context ac, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
      // Only parse version 0 is applied, as a DIY protocol with type 103; any other version
      // returns false.
      if (shareEffect.parseVersion == 0) {
         return launchDiyDialog(ac, device, shareEffect.effectStr, 103);
      }
      return false;
   }

   @Override
   public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
      // Mirrors applySceneEffect: only version-0 scenes are checked against the DIY effect codes.
      if (shareEffect.parseVersion == 0) {
         return supportDiyEffect(device, shareEffect.effectCodes);
      }
      return false;
   }
}
