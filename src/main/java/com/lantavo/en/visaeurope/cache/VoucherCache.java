/*
 * Stores a VoucherSummaryEntity under "Voucher" and two boolean flags under "show_voucher" and
 * "show_voucher_dot", all written through the timing encode proxy. Readers return null or false
 * when decoding throws. clearVoucher removes only the entity key and leaves both flags in place.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.net.entity.VoucherSummaryEntity;
import com.lantavo.dalvitra.manager.MMKVManager;

public class VoucherCache {

    public static void saveVoucher(VoucherSummaryEntity dragonImageEntity) {
        VoucherEncodeProxy.encodeWithTiming("Voucher", dragonImageEntity);
    }

    /**
     * Writes the entity first, then sets both flags to the same value, so showing the voucher also
     * shows its dot and hiding it hides the dot.
     */
    public static void saveVoucherWithFlags(VoucherSummaryEntity voucherEntity, boolean showVoucher) {
        VoucherEncodeProxy.encodeWithTiming("Voucher", voucherEntity);
        setShowVoucher(showVoucher);
        //如果显示建议dot一起显示
        setShowVoucherDot(showVoucher);
    }

    public static void setShowVoucher(boolean showVoucher) {
        VoucherEncodeProxy.encodeWithTiming("show_voucher", showVoucher);
    }

    public static void setShowVoucherDot(boolean showDot) {
        VoucherEncodeProxy.encodeWithTiming("show_voucher_dot", showDot);
    }

    public static boolean isShowVoucher() {
        try {
            // Returns false when the flag was never stored, and also when decoding throws.
            return MMKVManager.decodeBooleanWithDefault("show_voucher", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isShowVoucherDot() {
        try {
            // Reads the dot flag with decodeBoolean, which has no explicit default, and falls back
            // to false only when that call throws.
            return MMKVManager.decodeBoolean("show_voucher_dot");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static VoucherSummaryEntity getVoucher() {
        try {
            return MMKVManager.decodeObject("Voucher", VoucherSummaryEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearVoucher() {
        MMKVManager.removeKey("Voucher");
    }
}
