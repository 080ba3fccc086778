package com.lanronia.base2home.main.user;

import com.lanronia.base2home.main.tab.Skip;
import com.solritor.base2app.KeepNoProguard;

import java.io.Serializable;

/**
 * A deal of the deals page, parsed from JSON: its picture and video, prices, where it leads and,
 * for a deal with codes (codeType 1), how many codes are left and the code the user got.
 */
@KeepNoProguard
public class Deal implements Serializable {
    private int entityId;
    private String title;
    private String url;
    private String gifUrl;
    private String video;
    private String price;
    private String priceDiscount;
    private int codeType;
    private int available;
    private String code;
    private Skip skipInfo;
    private int fromType;

    public int getEntityId() {
        return entityId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getVideo() {
        return video;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceDiscount() {
        return priceDiscount;
    }

    /**
     * Only codeType 1 has codes to get.
     */
    public boolean needGetCode() {
        return codeType == 1;
    }

    public int getAvailable() {
        return available;
    }

    /**
     * One code was handed out: one fewer is left (never below 0).
     */
    public void availableCodeSub() {
        if (available > 0) {
            available--;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Skip getSkipInfo() {
        return skipInfo;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
