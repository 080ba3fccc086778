/*
 * Response whose Info payload groups banner deals, DIY display sections and module sections, along
 * with a market update time and a deal version. Info.hadSavvyUserData relies on
 * DiyDisplay.isValid, which reports an empty section.
 */
package com.lanronia.base2home.main.tab.net;

import com.lanronia.base2home.main.user.Deal;
import com.lanronia.base2home.main.user.SubDiy;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SUInfoResponse extends BaseResponse {

    @KeepNoProguard
    public static class DiyDisplay {
        /**
         * Named values for type that match the 1 and 2 listed below; type itself is never checked
         * against them.
         */
        public static final int NEW_PRODUCT = 1;
        public static final int FLASH_SALE = 2;
        /**
         * 1: NEW PRODUCT
         * 2: FLASH SALE
         */
        int type;
        /**
         * 专属板块标题
         */
        String title;
        /**
         * 元素
         */
        List<SubDiy> data;

        public List<SubDiy> getData() {
            return data;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setData(List<SubDiy> data) {
            this.data = data;
        }

        /**
         * True when there are no elements.
         */
        public boolean isValid() {
            // A null list counts as empty, so both null and an empty list return true.
            return data == null || data.isEmpty();
        }
    }

    @KeepNoProguard
    public static class ModuleDisplay {

        String title;
        List<Deal> data;

        public List<Deal> getData() {
            // A missing list yields a fresh empty list on each call, so adding to it changes
            // nothing that is stored.
            return data == null ? new ArrayList<>():data;
        }

        public String getTitle() {
            return title;
        }
    }

    @KeepNoProguard
    public static class Info {
        /**
         * Returns true at the first non-empty source: the banner, then any DIY section with
         * elements, then a non-empty module list even when its modules hold no deals. Example: an
         * empty banner, one DIY section with an empty list and a null moduleDisplay give false.
         */
        public boolean hadSavvyUserData(){
            if (banner != null && !banner.isEmpty()){
                return true;
            }
            if (diyDisplay != null && !diyDisplay.isEmpty() ){
                for (DiyDisplay display : diyDisplay) {
                    // isValid is true for an empty section, so its negation picks out a section
                    // that has elements.
                    if (!display.isValid()){
                        return true;
                    }
                }
            }
            if (moduleDisplay != null && !moduleDisplay.isEmpty()){
                return true;
            }
            return false;
        }

        List<ModuleDisplay> moduleDisplay;
        List<DiyDisplay> diyDisplay;
        List<Deal> banner;
        long marketUpdateTime;
        int dealVersion;

        public List<ModuleDisplay> getModuleDisplay() {
            return moduleDisplay;
        }

        public List<Deal> getBanner() {
            return banner;
        }

        public List<DiyDisplay> getDisplays() {
            return diyDisplay;
        }

        public long getMarketUpdateTime() {
            return marketUpdateTime;
        }

        public int getDealVersion() {
            return dealVersion;
        }
    }

    private Info data;

    public Info getData() {
        return data;
    }

    public SUInfoRequest getRequest() {
        return (SUInfoRequest) request;
    }
}
