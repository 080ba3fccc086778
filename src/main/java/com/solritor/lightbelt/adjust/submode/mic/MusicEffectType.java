/*
 * Saved choice between the soft and dynamic mic effects, stored through StorageInfra; read() falls
 * back to dynamic and saves it when nothing is stored yet.
 */
package com.solritor.lightbelt.adjust.submode.mic;

import com.solritor.base2app.infra.StorageInfra;

public enum MusicEffectType {
 soft,dynamic;

 public void save(){
  StorageInfra.put(this);
 }

 public static MusicEffectType read(){
  MusicEffectType read = StorageInfra.get(MusicEffectType.class);
  if (read == null){
   read = dynamic;
   read.save();
  }
  return read;
 }

 public static boolean isDynamic(MusicEffectType type){
  return dynamic == type;
 }
}
