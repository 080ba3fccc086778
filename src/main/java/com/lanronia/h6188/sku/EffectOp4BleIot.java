/*
 * Holds the single shared effect operation for the H6188 SKU.
 */
package com.lanronia.h6188.sku;

class EffectOp4BleIot extends AbsEffectOp4BleIot {

   private EffectOp4BleIot(){
       super();
   }

   /**
    * Initialised from the holder class, so every caller gets the same instance.
    */
   public static EffectOp4BleIot INSTANCE = Builder.instance;

   private static class Builder{
       private static final  EffectOp4BleIot instance = new EffectOp4BleIot();
   }

}
