/*
 * Stores one DragonCardEntity under the key "MembershipCardPaper". Saving uses the timing encode
 * proxy, reading decodes it as an object and gives null on any exception, and clearing deletes the
 * key.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.dalvitra.manager.MMKVManager;

/**
 * 会员卡缓存
 */
public class MembershipCardCache {

    public static void saveMembershipCard(DragonCardEntity dragonCardEntity) {
        MembershipCardEncodeProxy.encodeWithTiming("MembershipCardPaper", dragonCardEntity);
    }

    public static DragonCardEntity getMembershipCard() {
        try {
            return MMKVManager.decodeObject("MembershipCardPaper", DragonCardEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearMembershipCard() {
        MMKVManager.removeKey("MembershipCardPaper");
    }
}
