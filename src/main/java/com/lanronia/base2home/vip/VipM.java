/*
 * Keeps the app's local copy of the member rewards data (spendable and lifetime points, a derived
 * level and gauge angle, delivery addresses, redeemable goods, market sites and phone) and sends
 * the network calls that change it. Each public fetch or edit method builds a request with a new
 * transaction, enqueues it with a Network.IHCallBack, and returns at once. The reply arrives later
 * at an EventBus subscriber. That subscriber checks that the transaction is this manager's,
 * updates the shared lists and fields, and posts a success event. Failed calls reach onErrorVo,
 * which posts the matching failure event. The chosen site is also written to shared preferences,
 * so the constructor can restore it.
 */
package com.lanronia.base2home.vip;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.device.OfflineDevicePointsReportConfig;
import com.lanronia.base2home.device.SimpleDevice;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2home.main.user.SiteUtil;
import com.lanronia.base2home.util.UuidV1;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipM extends BaseNetManager {
    /**
     * Country codes that defaultSiteForLocale maps to each market site, matched after
     * upper-casing; a code found in none of these arrays falls back to US.
     */
    private static final String[] usCountryCodes = new String[]{"UM", "AS", "VI", "US"};
    private static final String[] ukCountryCodes = new String[]{"IE", "GB"};
    private static final String[] frCountryCodes = new String[]{"BE", "FR"};
    private static final String[] esCountryCodes = new String[]{"ES"};
    private static final String[] itCountryCodes = new String[]{"IT"};
    private static final String[] caCountryCodes = new String[]{"CA"};
    private static final String[] jpCountryCodes = new String[]{"JP"};
    private static final String[] deCountryCodes = new String[]{"AT", "DE"};
    /**
     * Reading this field first loads Builder, whose static initializer runs the private
     * constructor once, so callers share this instance and its mutable lists.
     */
    public static VipM sharedInstance = VipM.Builder.instance;
    /**
     * These lists are never reassigned, only changed in place, so the references handed out by the
     * getters stay the same objects and see later updates.
     */
    private List<Address> addresses = new ArrayList();
    private List<Goods> goods = new ArrayList();
    private List<Site> sites = new ArrayList();
    /**
     * Spendable points, replaced by each info reply and lowered by onEventExchangeOrderSuc.
     */
    private int totalPoints;
    /**
     * Lifetime points; level and angle are derived from this only in onResponseVipSimpleInfos.
     */
    private int historyAllPoints;
    /**
     * Gauge value from 0 to 66: levels 0 and 1 each cover 5.5 units, and levels 2 to 6 each cover
     * 11.
     */
    private int angle;
    private int level;
    /**
     * Current market site code; when it is empty, fetchVipInfos picks one from the device locale.
     */
    private String site;
    /**
     * Set only by onResponsePhone, so it is null until the first checkPhone reply arrives.
     */
    private String phone;
    private Comparator<Address> addressComparator;

    private VipM() {
        // Default address sorts first
        this.addressComparator = (lhs, rhs) -> {
            if (rhs.isDef) {
                return 1;
            } else {
                return lhs.isDef ? -1 : 0;
            }
        };
        // Restores the site saved in the last session; when nothing is saved the result is empty,
        // and fetchVipInfos then falls back to the locale.
        this.site = this.loadLastSite();
    }

    /**
     * Merges one address into the local list. If the new address is default, every stored address
     * loses its flag; a stored entry with the same id is overwritten in place; an unknown id is
     * inserted at the front. Example: stored ids 5 (default) and 7, then save 7 as default: 5
     * loses its flag and 7 is updated. Saving id 9 instead adds it at index 0.
     */
    private void saveAddress(Address address) {
        long addressId = address.addressId;
        boolean isDef = address.isDef;
        boolean saveNew = true;

        for (Address old : this.addresses) {
            if (isDef) {
                old.isDef = false;
            }

            if (old.addressId == addressId) {
                old.copyAddress(address);
                saveNew = false;
            }
        }

        if (saveNew) {
            this.addresses.add(0, address);
        }
    }

    private String loadLastSite() {
        return SharedPreManager.getInstance().getString("sp_key_last_site_4_savvy_user_center", "");
    }

    /**
     * Maps the device country to a market site. Example: "at" becomes "AT", is found in
     * deCountryCodes, and gives "DE". "BR" matches no array and, like a missing code, gives "US".
     */
    private String defaultSiteForLocale() {
        String countryCode = AppUtil.getLocalCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            return "US";
        }
        countryCode = countryCode.toUpperCase();
        if (Arrays.asList(usCountryCodes).contains(countryCode)) {
            return "US";
        }
        if (Arrays.asList(ukCountryCodes).contains(countryCode)) {
            return "UK";
        }
        if (Arrays.asList(frCountryCodes).contains(countryCode)) {
            return "FR";
        }
        if (Arrays.asList(esCountryCodes).contains(countryCode)) {
            return "ES";
        }
        if (Arrays.asList(itCountryCodes).contains(countryCode)) {
            return "IT";
        }
        if (Arrays.asList(caCountryCodes).contains(countryCode)) {
            return "CA";
        }
        if (Arrays.asList(jpCountryCodes).contains(countryCode)) {
            return "JP";
        }
        if (Arrays.asList(deCountryCodes).contains(countryCode)) {
            return "DE";
        }
        return "US";
    }

    /**
     * Empty sites are not written, so a blank defSite or newSite leaves the previously stored site
     * in preferences.
     */
    private void saveLastSite(String site) {
        if (!TextUtils.isEmpty(site)) {
            SharedPreManager.getInstance().saveString("sp_key_last_site_4_savvy_user_center", site);
        }

    }

    /**
     * Uses the bundled market icon for the current site as placeholder and error image. The loop
     * does not stop at a hit, so with duplicate site codes the last URL wins. With no match the
     * URL stays null and Glide shows the icon instead.
     */
    public void loadSiteFlag(Activity activity, ImageView sitePlaceHolder) {
        if (sitePlaceHolder != null) {
            try {
                int placeHolder = SiteUtil.getMarketIconRes(this.site);
                String siteFlagUrl = null;
                Iterator iterator = this.sites.iterator();

                while (iterator.hasNext()) {
                    Site vipSite = (Site) iterator.next();
                    if (!TextUtils.isEmpty(this.site) && this.site.equals(vipSite.site)) {
                        siteFlagUrl = vipSite.url;
                    }
                }

                RequestOptions requestOptions = (new RequestOptions()).placeholder(placeHolder).error(placeHolder);
                Glide.with(activity).load(siteFlagUrl).apply(requestOptions).into(sitePlaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Updates only the first goods entry with this id; an unknown id changes nothing.
     */
    public void updateGoodsPoints(int goodsId, int points) {
        if (this.goods != null) {
            Iterator iterator = this.goods.iterator();

            while (iterator.hasNext()) {
                Goods goods = (Goods) iterator.next();
                if (goods.goodsId == goodsId) {
                    goods.points = points;
                    break;
                }
            }
        }

    }

    /**
     * The request goes to the callback with the call, and onResponseAddAddress reads it back
     * through event.getRequest() to build the stored address.
     */
    public void addAddress(Address address) {
        RequestAddAddress request = new RequestAddAddress(transactions.createTransaction(), address);
        Cache.get(IVipNet.class).addAddress(request).enqueue(new Network.IHCallBack(request));
    }

    /**
     * The network call takes no arguments. The request is handed only to the callback, so that
     * onResponsePhone can match the reply by its transaction.
     */
    public void checkPhone() {
        RequestPhone request = new RequestPhone(transactions.createTransaction());
        Cache.get(IVipNet.class).checkPhone().enqueue(new Network.IHCallBack(request));
    }

    public void fetchVipSimpleInfo() {
        RequestVipSimpleInfos request = new RequestVipSimpleInfos(transactions.createTransaction());
        Cache.get(IVipNet.class).getVipSimpleInfo().enqueue(new Network.IHCallBack(request));
    }

    /**
     * Nothing is removed locally until onResponseDeleteAddress handles the reply.
     */
    public void deleteAddress(long addressId) {
        RequestDeleteAddress request = new RequestDeleteAddress(transactions.createTransaction(), addressId);
        Cache.get(IVipNet.class).deleteAddress(request.addressId).enqueue(new Network.IHCallBack(request));
    }

    /**
     * The local list changes only in onResponseEditAddress, using the request's own data.
     */
    public void editAddress(Address address) {
        RequestEditAddress request = new RequestEditAddress(transactions.createTransaction(), address);
        Cache.get(IVipNet.class).editAddress(request).enqueue(new Network.IHCallBack(request));
    }

    /**
     * Returns the address with this id. If none matches, it returns the last address flagged
     * default, or else the first in list order. It returns null only for an empty list. Example:
     * ids [3, 8 default, 4] and a request for 9 give 8; with no default the result is 3.
     */
    public Address getAddress(long addressId) {
        if (this.addresses.isEmpty()) {
            return null;
        } else {
            Address newEmpty = null;
            Address defEmpty = null;
            Iterator iterator = this.addresses.iterator();

            while (iterator.hasNext()) {
                Address address = (Address) iterator.next();
                if (address.addressId == addressId) {
                    return address;
                }

                if (newEmpty == null) {
                    newEmpty = address;
                }

                // There is no break, so a later default overwrites an earlier one.
                if (address.isDef) {
                    defEmpty = address;
                }
            }

            if (defEmpty != null) {
                return defEmpty;
            } else {
                return newEmpty;
            }
        }
    }

    /**
     * Sorts the shared list in place and returns it, so callers see defaults first and any change
     * they make alters this manager's own list.
     */
    public List<Address> getAddresses() {
        try {
            Collections.sort(this.addresses, this.addressComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.addresses;
    }

    /**
     * Returns the first site whose code equals the current site, or null when the current site is
     * empty or not in the list.
     */
    public Site getCurrentSite() {
        if (this.sites.isEmpty()) {
            return null;
        } else {
            Iterator iterator = this.sites.iterator();

            Site site;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                site = (Site) iterator.next();
            } while (TextUtils.isEmpty(this.site) || !this.site.equals(site.site));

            return site;
        }
    }

    public String getSite() {
        return this.site;
    }

    /**
     * Returns the live list, which onResponseSiteGoods and onResponseVipInfos later refill in
     * place.
     */
    public List<Goods> getGoods() {
        return this.goods;
    }

    public List<Site> getSites() {
        return this.sites;
    }

    public Goods getGoodsById(int goodsId) {
        if (this.goods.isEmpty()) {
            return null;
        } else {
            Iterator iterator = this.goods.iterator();

            while (iterator.hasNext()) {
                Goods goods = (Goods) iterator.next();
                if (goods.goodsId == goodsId) {
                    return goods;
                }
            }

            return null;
        }
    }

    public int getHistoryAllPoints() {
        return this.historyAllPoints;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Turns a failed call into a failure event. A failed full info fetch posts both the simple and
     * the center event. Other request types, such as phone checks and offline point reports, post
     * nothing here.
     */
    @Override
    public void onErrorVo(ErrorResponse errorVo) {
        super.onErrorVo(errorVo);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("VipM", "onErrorVo()");
        }

        BaseRequest request = errorVo.request;
        if (request instanceof RequestVipInfos) {
            EventVipSimpleInfo.post(false);
            EventVipCenterInfo.post(false);
        } else if (request instanceof RequestSiteGoods) {
            EventSiteGoods.post(false);
        } else if (request instanceof RequestDeleteAddress) {
            EventAddressDelete.post(false);
        } else if (request instanceof RequestAddAddress) {
            EventAddressAdd.post(false);
        } else if (request instanceof RequestEditAddress) {
            EventAddressEdit.post(false);
        } else if (request instanceof RequestVipSimpleInfos) {
            EventVipSimpleInfo.post(false);
        }

    }

    /**
     * Runs on the main thread and lowers the spendable total by the event's orderId value.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventExchangeOrderSuc(EventExchangeOrderSuc suc) {
        int points = suc.orderId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("VipM", "onEventExchangeOrderSuc() points = " + points);
        }

        this.totalPoints -= points;
        // Clamps at zero: with 500 points and 800 deducted, the total becomes 0, not -300.
        this.totalPoints = Math.max(0, this.totalPoints);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onResponseAddAddress(ResponseAddAddress event) {
        if (this.transactions.isMyTransaction(event)) {
            ResponseAddAddress.Data data = event.data;
            if (data != null) {
                long addressId = data.addressId;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("VipM", "onResponseAddAddress() addressId = " + addressId);
                }

                RequestAddAddress request = event.getRequest();
                this.saveAddress(request.toAddress(addressId));
                EventAddressAdd.post(true);
            } else {
                EventAddressAdd.post(false);
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onResponseDeleteAddress(ResponseDeleteAddress event) {
        if (!this.transactions.isMyTransaction(event)) {
            ;
        } else {
            RequestDeleteAddress request = event.getRequest();
            long addressId = request.addressId;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("VipM", "onResponseDeleteAddress() addressId = " + addressId);
            }

            Address oldEmpty = null;
            Iterator iterator = this.addresses.iterator();

            while (iterator.hasNext()) {
                Address address = (Address) iterator.next();
                if (address.addressId == addressId) {
                    oldEmpty = address;
                    break;
                }
            }

            if (oldEmpty != null) {
                this.addresses.remove(oldEmpty);
            }

            EventAddressDelete.post(true);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onResponseEditAddress(ResponseEditAddress event) {
        if (!this.transactions.isMyTransaction(event)) {
            ;
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("VipM", "onResponseEditAddress()");
            }

            RequestEditAddress request = event.getRequest();
            this.saveAddress(request.toAddress());
            EventAddressEdit.post(true);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onResponseOfflineDevicePoints(ResponseOfflineDevicePoints event) {
        if (!this.transactions.isMyTransaction(event)) {
            ;
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("VipM", "onResponseOfflineDevicePoints()");
            }

            // The devices come from the request, so only those actually sent are recorded.
            RequestOfflineDevicePoints request = event.getRequest();
            List<SimpleDevice> devices = request.devices;
            // Runs on a background thread. It records the reported devices in the config whose set
            // reportOfflineDevicePoints checks before reporting again.
            OfflineDevicePointsReportConfig.read().addOfflineDevicePointsReport(devices);
        }
    }

    /**
     * Runs on a background thread, so the phone field is written off the main thread before
     * EventPhone is posted.
     */
    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onResponsePhone(ResponsePhone event) {
        if (!this.transactions.isMyTransaction(event)) {
            ;
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("VipM", "onResponsePhone()");
            }

            this.phone = event.getPhone();
            EventPhone.post();
        }
    }

    /**
     * Handles the goods reply for a site chosen by changeSite, and stores that site again from the
     * request.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onResponseSiteGoods(ResponseSiteGoods event) {
        if (!this.transactions.isMyTransaction(event)) {
            ;
        } else {
            RequestSiteGoods request = event.getRequest();
            String site = request.site;
            this.saveLastSite(site);
            this.site = site;
            List<Goods> newGoods = event.data != null ? event.data.goods : null;
            // A missing or empty goods list keeps the previous goods, whereas onResponseVipInfos
            // clears them first.
            if (newGoods != null && !newGoods.isEmpty()) {
                this.goods.clear();
                this.goods.addAll(newGoods);
            }

            EventSiteGoods.post(true);
        }
    }

    /**
     * Replaces addresses, goods and sites wholesale from a full info reply. A reply with no data
     * body changes nothing and posts no event here.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onResponseVipInfos(ResponseVipInfos event) {
        if (!this.transactions.isMyTransaction(event)) {
            ;
        } else {
            ResponseVipInfos.Data data = event.data;
            if (data != null) {
                // The list is cleared before the new one is checked, so a reply with no addresses
                // empties the local list.
                this.addresses.clear();
                List<Address> newAddresses = data.addresses;
                if (newAddresses != null && !newAddresses.isEmpty()) {
                    this.addresses.addAll(newAddresses);
                }

                this.totalPoints = data.totalPoints;
                boolean savvyUser = data.savvyUser;
                SavvyUserManager.instance.setSavvyUser(savvyUser);
                this.goods.clear();
                List<Goods> newGoods = data.goods;
                if (newGoods != null && !newGoods.isEmpty()) {
                    this.goods.addAll(newGoods);
                }

                // The server's default site overrides the restored choice in memory; a blank
                // defSite is not persisted by saveLastSite.
                this.site = data.defSite;
                this.sites.clear();
                List<Site> newSites = data.sites;
                if (newSites != null && !newSites.isEmpty()) {
                    this.sites.addAll(newSites);
                }

                this.saveLastSite(data.defSite);
                EventVipCenterInfo.post(true);
            }

        }
    }


    /**
     * The success event is posted even when the reply has no data, which leaves the old points,
     * level and angle in place.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN_ORDERED
    )
    public void onResponseVipSimpleInfos(ResponseVipSimpleInfo event) {
        if (!this.transactions.isMyTransaction(event)) {
            ;
        } else {
            ResponseVipSimpleInfo.Data data = event.data;
            if (data != null) {
                boolean savvyUser = data.savvyUser;
                this.totalPoints = data.totalPoints;
                this.historyAllPoints = data.historyAllPoints;
                // Level from lifetime points
                if (this.historyAllPoints < 1000) {
                    // Each threshold is an exclusive upper bound: exactly 1000 points is level 1,
                    // and exactly 70000 is level 7.
                    this.level = 0;
                } else if (this.historyAllPoints < 3000) {
                    this.level = 1;
                } else if (this.historyAllPoints < 7000) {
                    this.level = 2;
                } else if (this.historyAllPoints < 15000) {
                    this.level = 3;
                } else if (this.historyAllPoints < 25000) {
                    this.level = 4;
                } else if (this.historyAllPoints < 40000) {
                    this.level = 5;
                } else if (this.historyAllPoints < 70000) {
                    this.level = 6;
                } else {
                    this.level = 7;
                }

                // Angle grows piecewise linearly with lifetime points, capped at 66
                switch (this.level) {
                    // Each band starts where the previous one ends, so level 2 starts at 11 and
                    // level 7 is pinned at 66. Example: 5000 points is level 2; 11*2000/4000 is 5
                    // by integer division, plus 11 gives 16.
                    case 0:
                        // The arithmetic is done in double and then truncated: 999 points gives
                        // 5.49, which becomes 5.
                        this.angle = (int) ((double) this.historyAllPoints * 5.5 / 1000.0);
                        break;
                    case 1:
                        // Example: 2000 points gives 1000*5.5/2000 + 5.5 = 8.25, which is cast to
                        // 8.
                        this.angle = (int) ((this.historyAllPoints - 1000) * 5.5 / 2000.0 + 5.5);
                        break;
                    case 2:
                        // Integer arithmetic from here on. Each band's upper threshold keeps
                        // 11*(points-base) far below the int range.
                        this.angle = 11 * (this.historyAllPoints - 3000) / 4000 + 11;
                        break;
                    case 3:
                        this.angle = 11 * (this.historyAllPoints - 7000) / 8000 + 22;
                        break;
                    case 4:
                        this.angle = 11 * (this.historyAllPoints - 15000) / 10000 + 33;
                        break;
                    case 5:
                        this.angle = 11 * (this.historyAllPoints - 25000) / 15000 + 44;
                        break;
                    case 6:
                        this.angle = 11 * (this.historyAllPoints - 40000) / 30000 + 55;
                        break;
                    case 7:
                        this.angle = 66;
                        break;
                    default:
                        this.angle = 0;
                }

                SavvyUserManager.instance.setSavvyUser(savvyUser);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("VipM", "onResponseVipSimpleInfos() savvyUser = " + savvyUser + " ; totalPoints = " + this.totalPoints + " ; historyAllPoints = " + this.historyAllPoints + " ; Angle = " + this.angle);
                }
            }

            EventVipSimpleInfo.post(true);
        }
    }

    public String getPhone() {
        return this.phone;
    }

    public int getTotalPoints() {
        return this.totalPoints;
    }

    /**
     * Returns false and sends nothing only when refresh is false and newSite is non-empty and
     * equal to the current site. Otherwise it switches site, stores it, requests that site's goods
     * and returns true. Example: with current "US", changeSite(false, "US") gives false and
     * changeSite(true, "US") fetches again.
     */
    public boolean changeSite(boolean refresh, String newSite) {
        if (!refresh && !TextUtils.isEmpty(newSite) && newSite.equals(this.site)) {
            return false;
        } else {
            // The site changes before the reply arrives, so getSite already shows the new choice
            // while the goods still belong to the old site.
            this.site = newSite;
            this.saveLastSite(newSite);
            RequestSiteGoods request = new RequestSiteGoods(this.transactions.createTransaction(), newSite);
            Cache.get(IVipNet.class).getSiteGoods(request.site).enqueue(new Network.IHCallBack(request));
            return true;
        }
    }

    public int getAngle() {
        return this.angle;
    }

    public void fetchVipInfos() {
        // A site picked from the locale is not saved here; what gets saved is the defSite that
        // onResponseVipInfos receives.
        String site = !TextUtils.isEmpty(this.site) ? this.site : this.defaultSiteForLocale();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("VipM", "getVipCenterInfo() site = " + site);
        }

        RequestVipInfos request = new RequestVipInfos(this.transactions.createTransaction(), site);
        Cache.get(IVipNet.class).getVipInfos(request.site).enqueue(new Network.IHCallBack(request));
    }

    public boolean isSavvyUser() {
        return SavvyUserManager.instance.isSavvyUser();
    }

    public void removeGoods(int goodId) {
        if (this.goods != null) {
            Goods old = null;
            Iterator iterator = this.goods.iterator();

            while (iterator.hasNext()) {
                Goods g = (Goods) iterator.next();
                if (g.goodsId == goodId) {
                    old = g;
                    break;
                }
            }

            // If nothing matched, old stays null and removing null from the ArrayList changes
            // nothing.
            this.goods.remove(old);
        }
    }

    /**
     * Reports devices for offline points only for a savvy user whose account config reports no
     * token. Only devices not yet in the saved report set, keyed as sku_id, are included. Example:
     * sku S with device id d, not yet in the set, yields SimpleDevice(S, d); once the reply
     * records it, later calls skip it.
     */
    public void reportOfflineDevicePoints(List<AbsDevice> devices) {
        if (devices != null && !devices.isEmpty()) {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (!hadToken) {
                if (this.isSavvyUser()) {
                    List<SimpleDevice> reportDevices = new ArrayList();
                    HashSet<String> offlineDevicePointsReportSet = OfflineDevicePointsReportConfig.read().offlineDevicePointsReportSet;

                    for (AbsDevice device : devices) {
                        String sku = device.getSku();
                        String deviceId = device.getDevice();
                        SimpleDevice reportDevice = null;
                        // For skus in UuidV1.skuList, the BLE name replaces the device id both as
                        // the reported id and in the set key. A device whose BLE name is empty is
                        // skipped.
                        if (UuidV1.skuList.contains(sku)) {
                            String bleName = UuidV1.getBleName(device);
                            if (LogInfra.openLog()) {
                                LogInfra.Log.i("VipM", "reportOfflineDevicePoints() bleName = " + bleName);
                            }

                            if (!TextUtils.isEmpty(bleName) && !offlineDevicePointsReportSet.contains(sku + "_" + bleName)) {
                                reportDevice = new SimpleDevice(sku, bleName);
                            }
                        } else if (!offlineDevicePointsReportSet.contains(sku + "_" + deviceId)) {
                            reportDevice = new SimpleDevice(sku, deviceId);
                        }

                        if (reportDevice != null) {
                            reportDevices.add(reportDevice);
                        }
                    }

                    // No request is sent when every device was filtered out.
                    if (reportDevices.isEmpty()) {
                        return;
                    }

                    RequestOfflineDevicePoints request = new RequestOfflineDevicePoints(this.transactions.createTransaction(), reportDevices);
                    Cache.get(IVipNet.class).reportOfflineDevicePoints(request).enqueue(new Network.IHCallBack(request));
                }
            }
        }
    }

    /**
     * Holder class: its instance is created when Builder is first used, which happens while VipM's
     * static sharedInstance is initialised.
     */
    private static class Builder {
        private static VipM instance = new VipM();

        private Builder() {
        }
    }
}
