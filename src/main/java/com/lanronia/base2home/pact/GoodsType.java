/*
 * Picks a BleUtil scan-record parser by goods type and wraps the two values it extracts in a
 * Protocol. The long list of types uses parseBroadcastPact, 7 uses parseBroadcastPact4Th, 8 and 14
 * use parseBroadcastPactMultiTh, and 28, 29, 33 and 34 use parseBroadcastPact4ThWide. An unlisted
 * type, or a record the chosen parser rejects, gives null.
 */
package com.lanronia.base2home.pact;

import com.solritor.base2app.infra.LogInfra;

public class GoodsType {
    private GoodsType() {
    }

    /**
     * Lets code outside the package build a Protocol from a type code and sub code, since
     * Protocol's int constructor is package-private.
     */
    public static Protocol createProtocol(int typeCode, int subCode) {
        return new Protocol(typeCode, subCode);
    }

    public static Protocol parseProtocolInfo(int goodsType, byte[] scanRecord) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GoodsType", "parseBleBroadcastPactInfo() goodsType = "
                    + goodsType);
        }
        // The order of the values does not matter. Goods types 4, 9, 10, 15 and 26 appear in no
        // branch and fall through to the final null.
        if (1 == goodsType ||
                2 == goodsType ||
                3 == goodsType ||
                5 == goodsType ||
                6 == goodsType ||
                11 == goodsType ||
                12 == goodsType ||
                13 == goodsType ||
                16 == goodsType ||
                17 == goodsType ||
                18 == goodsType ||
                19 == goodsType ||
                20 == goodsType ||
                21 == goodsType ||
                24 == goodsType ||
                23 == goodsType ||
                25 == goodsType ||
                22 == goodsType ||
                27 == goodsType ||
                30 == goodsType ||
                31 == goodsType ||
                35 == goodsType ||
                32 == goodsType ||
                36 == goodsType ||
                37 == goodsType ||
                38 == goodsType ||
                39 == goodsType ||
                40 == goodsType ||
                41 == goodsType ||
                42 == goodsType
        ) {
            int[] iArrret = BleUtil.parseBroadcastPact(scanRecord);
            // Element 0 is the match flag. Elements 1 and 2 become typeCode and subCode.
            if (iArrret[0] == 1) {
                return new Protocol(iArrret[1], iArrret[2]);
            }
            return null;
        }
        if (7 == goodsType) {
            int[] iArrret = BleUtil.parseBroadcastPact4Th(scanRecord);
            if (iArrret[0] == 1) {
                return new Protocol(iArrret[1], iArrret[2]);
            }
            return null;
        }
        if (14 == goodsType) {
            int[] iArrret = BleUtil.parseBroadcastPactMultiTh(scanRecord);
            if (iArrret[0] == 1) {
                return new Protocol(iArrret[1], iArrret[2]);
            }
            return null;
        }
        if (8 == goodsType) {
            int[] iArrret = BleUtil.parseBroadcastPactMultiTh(scanRecord);
            if (iArrret[0] == 1) {
                return new Protocol(iArrret[1], iArrret[2]);
            }
            return null;
        }
        if (28 == goodsType
                || 29 == goodsType
                || 34 == goodsType
                || 33 == goodsType
        ) {
            int[] iArrret = BleUtil.parseBroadcastPact4ThWide(scanRecord);
            if (iArrret[0] == 1) {
                return new Protocol(iArrret[1], iArrret[2]);
            }
            return null;
        }
        // Reached only for unlisted types, e.g. the 0 that Pact.getGoodsType returns for an
        // unknown sku.
        if (LogInfra.openLog()) {
            LogInfra.Log.e("GoodsType", "parseBleBroadcastPactInfo() goodsType = "
                    + goodsType + " ; 未找到对应的广播解析Protocol定义");
        }
        return null;
    }

}
