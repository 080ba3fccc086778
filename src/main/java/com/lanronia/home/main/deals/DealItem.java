/*
 * Row model for the deals list: view type 0 carries a header title, type 1 carries a deal, and the
 * other field stays null.
 */
package com.lanronia.home.main.deals;

import com.lanronia.base2home.main.user.Deal;
import com.solritor.base2app.adapter.AbsAdapterModel;

public class DealItem extends AbsAdapterModel {
  private String headerTitle;
  private Deal deal;

  public DealItem(String headerTitle) {
    super(0);
    this.headerTitle = headerTitle;
  }

  public DealItem(Deal deal) {
    super(1);
    this.deal = deal;
  }

  public Deal getDeal() {
    return deal;
  }

  public String getHeaderTitle() {
    return headerTitle;
  }
}
