/*
 * Reads the cached membership card to give a dragon code and an agent id, each falling back to
 * "guest" when the card or value is missing. It also maps a change-type number to the matching
 * reload calls on DragonCardsManager and Update. All state comes from MembershipCardCache, and
 * nothing is held here.
 */
package com.lantavo.en.visaeurope.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.engine.Update;
import com.lantavo.en.visaeurope.manager.DragonCardsManager;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.dalvitra.utils.StringUtils;

public class DragonUserUtils {
    /**
     * Returns "guest" when no card is cached or its code is null or empty; otherwise it returns
     * the code unchanged.
     */
    public static String getDragonCode() {

        DragonCardEntity dragonCardEntity = MembershipCardCache.getMembershipCard();
        if (dragonCardEntity == null || TextUtils.isEmpty(dragonCardEntity.getDragoncode())) {
            return "guest";
        } else {
            return dragonCardEntity.getDragoncode();
        }

    }

    /**
     * Removes every "/" before handing the rest to StringUtils.removeWhitespace, so the result
     * cannot hold a path separator.
     */
    private static String toSafeFileName(@NonNull String filename) {
        return StringUtils.removeWhitespace(filename.replaceAll("/", ""));
    }

    // 根据数据变化响应相关的API接口请求
    public static void refreshByCode(Context context, int changedType) {
        // Type 17 only sends the boot-up refresh. Types 16 and 18 reload the cards first, then
        // send the same refresh. Type 19 refreshes user info and sends an empty message instead.
        // Any other value does nothing.
        switch (changedType) {
            case 17:
                Update.updateBootUpData(context, false, "msg_boot_up_refresh");

                break;

            case 16:
            case 18:
                DragonCardsManager.loadDragonCards();
                Update.updateBootUpData(context, false, "msg_boot_up_refresh");

                break;

            case 19:
                Update.updateUserInfoDefault();
                Update.updateBootUpData(context, false, "");
                break;

            default:
                break;

        }
    }

    public static String getAgentId() {
        DragonCardEntity cardEntity = MembershipCardCache.getMembershipCard();
        String agentId = null;
        if (cardEntity != null) {
            agentId = cardEntity.getAgentId();
            if (!TextUtils.isEmpty(agentId)) {
                agentId = cardEntity.getAgentId();
            }
            // When the card has no agent id, the lowercased agent name is used instead. For
            // example, "North/East" becomes "north/east" here and loses its "/" in toSafeFileName.
            if (TextUtils.isEmpty(agentId)) {
                if (!TextUtils.isEmpty(cardEntity.getAgentName())) {
                    agentId = cardEntity.getAgentName().toLowerCase();

                }
            }
        }
        if (agentId == null || TextUtils.isEmpty(agentId)) {
            return "guest";
        } else {
            return toSafeFileName(agentId);
        }
    }
}
