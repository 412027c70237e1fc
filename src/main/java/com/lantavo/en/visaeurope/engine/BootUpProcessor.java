/*
 * Reconciles a boot-up response with what is held locally for the current agent. The parsed
 * permission entity is compared with the per-agent cache, and the raw "limitProducts" object is
 * compared with the stored row for the current language and agent. Only the parts that differ are
 * written back, to the cache and to the database respectively, and one summary line is logged. The
 * boolean result tells whether anything changed.
 */
package com.lantavo.en.visaeurope.engine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.cache.BootUpCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.net.entity.AirportProductLimitEntity;
import com.lantavo.en.visaeurope.net.entity.BootUpEntity;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;
import com.lantavo.dalvitra.utils.Logger;

import org.json.JSONObject;

/**
 * BootUp任务处理器
 */
public class BootUpProcessor {

    /**
     * Replaces the stored product-limit row for the current language and agent by deleting that
     * pair's rows and inserting one new row. A null productsJson is stored as null data, which
     * applyBootUp later reads as "no limit". Exceptions are printed and swallowed, so the caller
     * still reports success.
     */
    private static void appendProductLimitData(JSONObject productsJson, StringBuilder sb) {
        try {
            sb.append("更新可用产品数据: ");
            sb.append(null == productsJson ? "产品无限制" : productsJson.toString());
            AirportProductLimitEntity dbEntity = new AirportProductLimitEntity();
            dbEntity.setLanguage(ApiUrls.getLanguage());
            dbEntity.setData(null == productsJson ? null : productsJson.toString());
            dbEntity.setAgentIdentity(DragonUserUtils.getAgentId());
            int count = DatabaseProvider.getAirportProductLimitDao()
                    .deleteByLanguageAndAgentIdentity(ApiUrls.getLanguage(), dbEntity.getAgentIdentity());
            DatabaseProvider.getAirportProductLimitDao().insert(dbEntity);
            Logger.logWarn("Bootup", "删除以前的boot up数据：" + count
                    + ", 当前Agent：" + dbEntity.getAgentIdentity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean applyBootUp(String responseJson, String identity) {
        String currentIdentity = DragonUserUtils.getAgentId();
        // A response requested under a different agent id is dropped before parsing, so it cannot
        // overwrite the current agent's cache or rows.
        if (!currentIdentity.equals(identity)) {
            Logger.logError("Bootup", "[ " + identity + " ] 与当前identity [ " + currentIdentity + " ]不符，忽略本次boot up");
            return false;
        }
        try {
            BootUpEntity bootUpEntity = JSON.parseObject(responseJson, BootUpEntity.class);
            // Relies on BootUpEntity.equals; when nothing is cached for this agent the comparison
            // is with null, so it is false and forces a cache write.
            boolean isBootUpEqual = bootUpEntity.equals(BootUpCache.getBootUpEntity(DragonUserUtils.getAgentId()));
            // optJSONObject yields null when the key is absent or not an object, which the check
            // below treats as "no product limit".
            JSONObject productsJson = new JSONObject(responseJson).optJSONObject("limitProducts");

            AirportProductLimitEntity airportUseDataResponse = DatabaseProvider.getAirportProductLimitDao()
                    .findByLanguageAndAgentIdentity(ApiUrls.getLanguage(), DragonUserUtils.getAgentId());

            // 判断当最新的Boot UP数据和本地的一致时不更新本地
            String data = null;
            if (null == airportUseDataResponse) {
                data = null;
            } else {
                data = airportUseDataResponse.getData();
            }
            boolean isProductsEqual = false;
            // Example: no limitProducts in the response and no stored row gives data null, so the
            // products count as equal; a stored non-empty string with an absent key counts as
            // changed and is overwritten with null.
            if (null != productsJson) {
                isProductsEqual = productsJson.toString().equals(data);
            } else {
                isProductsEqual = TextUtils.isEmpty(data);
            }

            if (isBootUpEqual && isProductsEqual) {
                Logger.logWarn("Bootup", "bootUp权限和产品数据和本地一致...");
                return false;
            }

            // 当Boot UP数据和本地不一致时需要更新
            StringBuilder log = new StringBuilder();
            log.append("当前 agent identity: ");
            log.append(DragonUserUtils.getAgentId());
            log.append(", ");
            if (!isBootUpEqual) {
                log.append("更新权限开关: ");
                log.append(JSON.toJSONString(bootUpEntity));
                log.append("\n");
                // 保存BootUp cache
                BootUpCache.saveBootUpEntity(bootUpEntity, DragonUserUtils.getAgentId());
            } else {
                log.append("权限开关无更新");
                log.append("\n");
            }

            if (!isProductsEqual) {
                // 保存产品可用数据
                appendProductLimitData(productsJson, log);
            } else {
                log.append("可用产品数据无更新");
            }
            Logger.logWarn("Bootup", log.toString());
            // True is also returned when the product write failed, because appendProductLimitData
            // swallows its own exceptions.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
