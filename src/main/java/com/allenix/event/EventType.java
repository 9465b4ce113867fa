/*
 * Three event kinds, each carrying the translation key for the broadcast of a scheduled passive
 * event; the same constants also key the bait groups and cooldowns.
 */
package com.allenix.event;

import net.minecraft.network.chat.Component;

/**
 * 定义所有事件类型的枚举。
 * 每种类型包含事件发生时广播的翻译键。
 */
public enum EventType {
    // 被动事件通知（由 PassiveEventHandler 使用）
    ANIMAL("allenix.event.animal_notice"),
    BEAST("allenix.event.beast_notice"),
    MONSTER("allenix.event.monster_notice");

    private final String translationKey;

    EventType(String translationKey) {
        this.translationKey = translationKey;
    }

    /**
     * 获取渲染后的通知消息，包含目标玩家名称。
     *
     * @param playerName 目标玩家名
     * @return 可广播的翻译后消息
     */
    public Component getNotification(String playerName) {
        // The player name becomes the first argument of the translated message.
        return Component.translatable(translationKey, playerName);
    }
}
