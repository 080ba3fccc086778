/*
 * Read-only event holding an operation type, a code and a list position; post wraps the three
 * values and sends them on the default EventBus, so only subscribers registered there receive it.
 */
package com.lanronia.home.main.deals;

import org.greenrobot.eventbus.EventBus;

public class CodeApplyEvent {
  private int type;
  private int position;
  private String code;

  private CodeApplyEvent(int type, String code, int position) {
    this.type = type;
    this.code = code;
    this.position = position;
  }

  static void post(int type, String code, int position) {
    EventBus.getDefault().post(new CodeApplyEvent(type, code, position));
  }

  public String getCode() {
    return code;
  }

  public int getPosition() {
    return position;
  }

  public int getType() {
    return type;
  }
}
