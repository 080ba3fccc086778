/*
 * Holds app-wide constant tables and static helpers: country codes with station images,
 * per-run-mode host tables, and URL builders that format https links onto the host picked by
 * RunMode at call time. Two color ramps back two value pickers: power from 2000 to 9000 and
 * brightness from 1800 to 3000, both in steps of 100, with each step owning two consecutive
 * colors. The *Plan methods turn a value into {1, value, color} using the even position of its
 * pair. The *ForColor methods map a color back by halving its position, so the two directions
 * round-trip. The only state is the static tables.
 */
package com.lanronia.base2home;

import android.graphics.Color;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.config.LocalConfig;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Constant {
  /**
   * Eight codes, the same count as stationImages has entries.
   */
  public static final String[] countryCodes = new String[]{
      "US",
      "UK",
      "DE",
      "FR",
      "ES",
      "IT",
      "CA",
      "JP"
  };

  /**
   * Eight mipmap resource ids, as many as countryCodes has codes.
   */
  public static final int[] stationImages = new int[]{
      R.mipmap.new_deals_station_us,
      R.mipmap.new_deals_station_uk,
      R.mipmap.new_deals_station_germany,
      R.mipmap.new_deals_station_france,
      R.mipmap.new_deals_station_spain,
      R.mipmap.new_deals_station_italy,
      R.mipmap.new_deals_station_canada,
      R.mipmap.new_deals_station_japan,
  };

  // Hosts indexed by run mode: ci, pr, qa, qa inner.
  private static final String[] h5Hosts = new String[]{"dev-app-h5.vendor.example", "pda-app-h5.vendor.example", "app-h5.vendor.example",
      "app-h5.vendor.example"};
  /**
   * Base host for every BI page URL built here, from FAQ links to SKU guides and solution pages;
   * slots follow the same run-mode order as h5Hosts.
   */
  private static final String[] biHosts = new String[]{"dev-bi.vendor.example", "pda-bi.vendor.example", "bi.vendor.example",
      "bi.vendor.example"};
  /**
   * Private and read only through getWebviewHost, with the same four-slot layout as the other host
   * tables.
   */
  private static final String[] webviewHosts = new String[]{"dev-webview.vendor.example", "pda-webview.vendor.example",
      "webview.vendor.example",
      "webview.vendor.example"};


  /**
   * 142 opaque colors, two per power step: 71 steps from 2000 to 9000, times two. Position 2k is
   * what getPowerPlan returns for step k, and getPowerForColor maps both 2k and 2k+1 to that step.
   * The "#ff" prefix gives each parseColor call full alpha. Changing the length breaks the
   * pairing, since getPowerPlan rejects steps whose 2k falls past the end.
   */
  public static final Integer[] warmColors = {
      Color.parseColor("#ff" + "ff8d0b"),
      Color.parseColor("#ff" + "ff8912"),
      Color.parseColor("#ff" + "ff921d"),
      Color.parseColor("#ff" + "ff8e21"),
      Color.parseColor("#ff" + "ff9829"),
      Color.parseColor("#ff" + "ff932c"),
      Color.parseColor("#ff" + "ff9d33"),
      Color.parseColor("#ff" + "ff9836"),
      Color.parseColor("#ff" + "ffa23c"),
      Color.parseColor("#ff" + "ff9d3f"),
      Color.parseColor("#ff" + "ffa645"),
      Color.parseColor("#ff" + "ffa148"),
      Color.parseColor("#ff" + "ffaa4d"),
      Color.parseColor("#ff" + "ffa54f"),
      Color.parseColor("#ff" + "ffae54"),
      Color.parseColor("#ff" + "ffa957"),
      Color.parseColor("#ff" + "ffb25b"),
      Color.parseColor("#ff" + "ffad5e"),
      Color.parseColor("#ff" + "ffb662"),
      Color.parseColor("#ff" + "ffb165"),
      Color.parseColor("#ff" + "ffb969"),
      Color.parseColor("#ff" + "ffb46b"),
      Color.parseColor("#ff" + "ffbd6f"),
      Color.parseColor("#ff" + "ffb872"),
      Color.parseColor("#ff" + "ffc076"),
      Color.parseColor("#ff" + "ffbb78"),
      Color.parseColor("#ff" + "ffc37c"),
      Color.parseColor("#ff" + "ffbe7e"),
      Color.parseColor("#ff" + "ffc682"),
      Color.parseColor("#ff" + "ffc184"),
      Color.parseColor("#ff" + "ffc987"),
      Color.parseColor("#ff" + "ffc489"),
      Color.parseColor("#ff" + "ffcb8d"),
      Color.parseColor("#ff" + "ffc78f"),
      Color.parseColor("#ff" + "ffce92"),
      Color.parseColor("#ff" + "ffc994"),
      Color.parseColor("#ff" + "ffd097"),
      Color.parseColor("#ff" + "ffcc99"),
      Color.parseColor("#ff" + "ffd39c"),
      Color.parseColor("#ff" + "ffce9f"),
      Color.parseColor("#ff" + "ffd5a1"),
      Color.parseColor("#ff" + "ffd1a3"),
      Color.parseColor("#ff" + "ffd7a6"),
      Color.parseColor("#ff" + "ffd3a8"),
      Color.parseColor("#ff" + "ffd9ab"),
      Color.parseColor("#ff" + "ffd5ad"),
      Color.parseColor("#ff" + "ffdbaf"),
      Color.parseColor("#ff" + "ffd7b1"),
      Color.parseColor("#ff" + "ffddb4"),
      Color.parseColor("#ff" + "ffd9b6"),
      Color.parseColor("#ff" + "ffdfb8"),
      Color.parseColor("#ff" + "ffdbba"),
      Color.parseColor("#ff" + "ffe1bc"),
      Color.parseColor("#ff" + "ffddbe"),
      Color.parseColor("#ff" + "ffe2c0"),
      Color.parseColor("#ff" + "ffdfc2"),
      Color.parseColor("#ff" + "ffe4c4"),
      Color.parseColor("#ff" + "ffe1c6"),
      Color.parseColor("#ff" + "ffe5c8"),
      Color.parseColor("#ff" + "ffe3ca"),
      Color.parseColor("#ff" + "ffe7cc"),
      Color.parseColor("#ff" + "ffe4ce"),
      Color.parseColor("#ff" + "ffe8d0"),
      Color.parseColor("#ff" + "ffe6d2"),
      Color.parseColor("#ff" + "ffead3"),
      Color.parseColor("#ff" + "ffe8d5"),
      Color.parseColor("#ff" + "ffebd7"),
      Color.parseColor("#ff" + "ffe9d9"),
      Color.parseColor("#ff" + "ffedda"),
      Color.parseColor("#ff" + "ffebdc"),
      Color.parseColor("#ff" + "ffeede"),
      Color.parseColor("#ff" + "ffece0"),
      Color.parseColor("#ff" + "ffefe1"),
      Color.parseColor("#ff" + "ffeee3"),
      Color.parseColor("#ff" + "fff0e4"),
      Color.parseColor("#ff" + "ffefe6"),
      Color.parseColor("#ff" + "fff1e7"),
      Color.parseColor("#ff" + "fff0e9"),
      Color.parseColor("#ff" + "fff3ea"),
      Color.parseColor("#ff" + "fff2ec"),
      Color.parseColor("#ff" + "fff4ed"),
      Color.parseColor("#ff" + "fff3ef"),
      Color.parseColor("#ff" + "fff5f0"),
      Color.parseColor("#ff" + "fff4f2"),
      Color.parseColor("#ff" + "fff6f3"),
      Color.parseColor("#ff" + "fff5f5"),
      Color.parseColor("#ff" + "fff7f7"),
      Color.parseColor("#ff" + "fff6f8"),
      Color.parseColor("#ff" + "fff8f8"),
      Color.parseColor("#ff" + "fff8fb"),
      Color.parseColor("#ff" + "fff9fb"),
      Color.parseColor("#ff" + "fff9fd"),
      Color.parseColor("#ff" + "fff9fd"),
      Color.parseColor("#ff" + "fef9ff"),
      Color.parseColor("#ff" + "fefaff"),
      Color.parseColor("#ff" + "fcf7ff"),
      Color.parseColor("#ff" + "fcf8ff"),
      Color.parseColor("#ff" + "f9f6ff"),
      Color.parseColor("#ff" + "faf7ff"),
      Color.parseColor("#ff" + "f7f5ff"),
      Color.parseColor("#ff" + "f7f5ff"),
      Color.parseColor("#ff" + "f5f3ff"),
      Color.parseColor("#ff" + "f5f4ff"),
      Color.parseColor("#ff" + "f3f2ff"),
      Color.parseColor("#ff" + "f3f3ff"),
      Color.parseColor("#ff" + "f0f1ff"),
      Color.parseColor("#ff" + "f1f1ff"),
      Color.parseColor("#ff" + "eff0ff"),
      Color.parseColor("#ff" + "eff0ff"),
      Color.parseColor("#ff" + "edefff"),
      Color.parseColor("#ff" + "eeefff"),
      Color.parseColor("#ff" + "ebeeff"),
      Color.parseColor("#ff" + "eceeff"),
      Color.parseColor("#ff" + "e9edff"),
      Color.parseColor("#ff" + "eaedff"),
      Color.parseColor("#ff" + "e7ecff"),
      Color.parseColor("#ff" + "e9ecff"),
      Color.parseColor("#ff" + "e6ebff"),
      Color.parseColor("#ff" + "e7eaff"),
      Color.parseColor("#ff" + "e4eaff"),
      Color.parseColor("#ff" + "e5e9ff"),
      Color.parseColor("#ff" + "e3e9ff"),
      Color.parseColor("#ff" + "e4e9ff"),
      Color.parseColor("#ff" + "e1e8ff"),
      Color.parseColor("#ff" + "e3e8ff"),
      Color.parseColor("#ff" + "e0e7ff"),
      Color.parseColor("#ff" + "e1e7ff"),
      Color.parseColor("#ff" + "dee6ff"),
      Color.parseColor("#ff" + "e0e6ff"),
      Color.parseColor("#ff" + "dde6ff"),
      Color.parseColor("#ff" + "dfe5ff"),
      Color.parseColor("#ff" + "dce5ff"),
      Color.parseColor("#ff" + "dde4ff"),
      Color.parseColor("#ff" + "dae4ff"),
      Color.parseColor("#ff" + "dce3ff"),
      Color.parseColor("#ff" + "d9e3ff"),
      Color.parseColor("#ff" + "dbe2ff"),
      Color.parseColor("#ff" + "d8e3ff"),
      Color.parseColor("#ff" + "dae2ff"),
      Color.parseColor("#ff" + "d7e2ff"),
      Color.parseColor("#ff" + "d9e1ff"),
      Color.parseColor("#ff" + "d6e1ff"),};
  /**
   * Fixed-size list view over warmColors, so set writes through to the array while add and remove
   * throw.
   */
  public static final List<Integer> warmColorList = Arrays.asList(warmColors);

  /**
   * 26 colors, two per brightness step: 13 steps from 1800 to 3000. Positions 4 to 25 repeat the
   * first 22 entries of warmColors, so a color from that stretch is found in both tables.
   */
  public static final Integer[] brightColors = {
      Color.parseColor("#ff" + "ff8200"),
      Color.parseColor("#ff" + "ff7e00"),
      Color.parseColor("#ff" + "ff8700"),
      Color.parseColor("#ff" + "ff8300"),
      Color.parseColor("#ff" + "ff8d0b"),
      Color.parseColor("#ff" + "ff8912"),
      Color.parseColor("#ff" + "ff921d"),
      Color.parseColor("#ff" + "ff8e21"),
      Color.parseColor("#ff" + "ff9829"),
      Color.parseColor("#ff" + "ff932c"),
      Color.parseColor("#ff" + "ff9d33"),
      Color.parseColor("#ff" + "ff9836"),
      Color.parseColor("#ff" + "ffa23c"),
      Color.parseColor("#ff" + "ff9d3f"),
      Color.parseColor("#ff" + "ffa645"),
      Color.parseColor("#ff" + "ffa148"),
      Color.parseColor("#ff" + "ffaa4d"),
      Color.parseColor("#ff" + "ffa54f"),
      Color.parseColor("#ff" + "ffae54"),
      Color.parseColor("#ff" + "ffa957"),
      Color.parseColor("#ff" + "ffb25b"),
      Color.parseColor("#ff" + "ffad5e"),
      Color.parseColor("#ff" + "ffb662"),
      Color.parseColor("#ff" + "ffb165"),
      Color.parseColor("#ff" + "ffb969"),
      Color.parseColor("#ff" + "ffb46b"),};
  public static final List<Integer> brightColorList = Arrays.asList(brightColors);
  private static final Integer[] levels = {1, 2, 3, 4};
  /**
   * Fixed-size view over levels, holding 1 through 4 in order.
   */
  public static  List<Integer> levelList = Arrays.asList(levels);

  /**
   * Blocks instances; every member is static.
   */
  private Constant() {
  }

  /** The phone's screen class sent with a light's Wi-Fi packet: 1 for a tablet (600dp and wider), 0 for a phone. */
  public static int getScreenType() {
    // smallestScreenWidthDp is the narrower screen side, so the result does not change when the
    // device rotates.
    return com.solritor.base2app.BaseApplication.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 1 : 0;
  }

  public static String getApNetLinkFailUrl() {
    // %1$s is filled with the BI host for the current run mode, so the link follows RunMode each
    // time it is built.
    return String.format("https://%1$s/faq/apNetLinkFail", getBiHost());
  }

  public static String getBecomePowerUserUrl() {
    return String.format("https://%1$s/become-power-user", getBiHost());
  }

  public static String getBlueNetLinkFailUrl() {
    return String.format("https://%1$s/faq/blueNetLinkFail", getBiHost());
  }

  /**
   * Colors not in the table fall back to 2000. lastIndexOf returns the last match, so a color listed
   * twice maps to its later position, the one getPowerPlan returns. Example: position 5 gives 5 / 2
   * = 2, so 2000 + 2 * 100 = 2200.
   */
  public static int getPowerForColor(int color) {
    int index = warmColorList.lastIndexOf(color);
    if (index == -1) {
      return 2000;
    }
    // Halving folds both colors of a pair onto one step, and the cap keeps the result at or below
    // 9000, the top of getPowerOptions.
    index = index / 2;
    return Math.min(2000 + index * 100, 9000);
  }

  /**
   * Builds a fresh list of 71 values, 2000 to 9000 inclusive, on every call; list position k is
   * the step that owns warmColors positions 2k and 2k+1.
   */
  public static List<Integer> getPowerOptions() {
    List<Integer> powerOptions = new ArrayList<Integer>();
    for (int i = 2000; i <= 9000; i += 100) {
      powerOptions.add(i);
    }
    return powerOptions;
  }
  /**
   * subSku and sku are inserted into the query verbatim by String.format.
   */
  public static String getDeviceAddToSkuUrl(String subSku, String sku) {
    return String.format("https://%1$s/device-add-to-sku?subSku=%2$s&sku=%3$s", getBiHost(), subSku, sku);
  }

  public static String getH5Host() {
    // QA is checked before the other modes, and a mode that matches none of the four checks also
    // gets slot 2.
    if (RunMode.isQaMode()) {
      return h5Hosts[2];
    }
    if (RunMode.isCiMode()) {
      return h5Hosts[0];
    }
    if (RunMode.isPrMode()) {
      return h5Hosts[1];
    }
    if (RunMode.isQaInnerMode()) {
      return h5Hosts[3];
    }
    return h5Hosts[2];
  }

  /**
   * Same mode-to-slot mapping as getH5Host, applied to biHosts; every BI URL builder here calls it
   * at format time.
   */
  public static String getBiHost() {
    if (RunMode.isQaMode()) {
      return biHosts[2];
    }
    if (RunMode.isCiMode()) {
      return biHosts[0];
    }
    if (RunMode.isPrMode()) {
      return biHosts[1];
    }
    if (RunMode.isQaInnerMode()) {
      return biHosts[3];
    }
    return biHosts[2];
  }

  /**
   * Same mapping again, over webviewHosts.
   */
  public static String getWebviewHost() {
    if (RunMode.isQaMode()) {
      return webviewHosts[2];
    }
    if (RunMode.isCiMode()) {
      return webviewHosts[0];
    }
    if (RunMode.isPrMode()) {
      return webviewHosts[1];
    }
    if (RunMode.isQaInnerMode()) {
      return webviewHosts[3];
    }
    return webviewHosts[2];
  }

  public static String getSkuGuideUrl(String sku) {
    return String.format("https://%1$s/skus/%2$s/guide", getBiHost(), sku);
  }

  public static String getSkuGuideUrlWithType(String sku, int type) {
    // type goes through %s, so an int such as 2 appears as guideType=2.
    return String.format("https://%1$s/skus/%2$s/guide?guideType=%3$s", getBiHost(), sku, type);
  }

  public static String getAndroidAddWidgetUrl() {
    return String.format("https://%1$s/faq/androidAddWidget", getBiHost());
  }

  /**
   * Uses indexOf, the first match, unlike getPowerForColor; colors not in the table give 1800, the
   * lowest option. Example: position 7 gives 7 / 2 = 3, so 1800 + 300 = 2100.
   */
  public static int getBrightnessForColor(int color) {
    int index = brightColorList.indexOf(color);
    if (index == -1) {
      return 1800;
    }
    index = index / 2;
    // With 26 entries the largest position is 25, which halves to 12 and gives 3000, so the cap
    // equals the table's top.
    return Math.min(1800 + index * 100, 3000);
  }

  /**
   * Fresh list of 13 values, 1800 to 3000 inclusive; position k owns brightColors positions 2k and
   * 2k+1.
   */
  public static List<Integer> getBrightnessOptions() {
    List<Integer> brightnessOptions = new ArrayList<Integer>();
    for (int i = 1800; i <= 3000; i += 100) {
      brightnessOptions.add(i);
    }
    return brightnessOptions;
  }

  public static int[] getBrightnessPlan(int brightness) {
    // Values above 3000 are clamped to the top step; values below 1800 or off the 100 grid are not
    // adjusted and miss the lookup.
    brightness = Math.min(3000, brightness);
    int index = getBrightnessOptions().indexOf(brightness);
    // {0, 0, 0} means no plan; the size check turns away an option whose color pair would lie past
    // the end of the table.
    if (index == -1 || index * 2 >= brightColorList.size()) {
      return new int[]{0, 0, 0};
    }
    // Example: 3500 clamps to 3000, which is option 12, so the color at position 24 is returned;
    // passing that color to getBrightnessForColor gives 24 / 2 = 12, back to 3000.
    return new int[]{1, brightness, brightColorList.get(index * 2)};
  }

  public static int getIotVersion() {
    // QA mode always reports version 0; every other mode reads the value from LocalConfig.
    if (RunMode.isQaMode()) {
      return 0;
    }
    return LocalConfig.getIotVersion();
  }

  public static String getCommunityPostUrl(long postId) {
    // postId is a long formatted through %s, so it appears as plain decimal digits.
    return String.format("https://%1$s/appH5Community.html?postId=%2$s", Constant.getBiHost(), postId);
  }

  public static int getReportRunModeNumber() {
    RunMode runMode = RunMode.getRunModel();
    // qa_inner is reported with plain qa's number, so reports do not tell the two apart;
    // getRunModeNumber keeps the distinction.
    if (RunMode.qa_inner.equals(runMode)) {
      return RunMode.qa.getNumber();
    }
    return runMode.getNumber();
  }
  public static int getRunModeNumber() {
    RunMode runMode = RunMode.getRunModel();
    return runMode.getNumber();
  }

  /**
   * sku is the first path segment and errorCode the code query value; for example sku X with code
   * 3 gives /X/solution?code=3.
   */
  public static String getSolutionUrl(String sku, int errorCode) {
    return String.format("https://%1$s/%2$s/solution?code=%3$s", Constant.getBiHost(), sku, errorCode);
  }

  /**
   * Unlike getBrightnessPlan there is no clamp, so 9100 or 2050 find no option and return {0, 0,
   * 0}. Example: 2200 is option 2, so the color at warm position 4 is returned; getPowerForColor
   * on that color gives 4 / 2 = 2, back to 2200.
   */
  public static int[] getPowerPlan(int value) {
    int index = getPowerOptions().indexOf(value);
    if (index == -1 || index * 2 >= warmColorList.size()) {
      return new int[]{0, 0, 0};
    }
    return new int[]{1, value, warmColorList.get(index * 2)};
  }

  /**
   * Uses the H5 host rather than the BI host. transaction is the current time in milliseconds, so
   * two calls give different URLs, and the language and version name are read from AppUtil on each
   * call.
   */
  public static String getDiyVideoShareUrl(int diyId) {
    String languageCode = AppUtil.getLocalLanguage();
    String appVersion = AppUtil.getVersionName(BaseApplication.getContext());
    long nowTS = System.currentTimeMillis();
    return String.format("https://%1$s/share/diyVideo?videoId=%2$s&language=%3$s&appVersion=%4$s&transaction=%5$s",
        Constant.getH5Host(), diyId, languageCode, appVersion, nowTS);
  }
}
