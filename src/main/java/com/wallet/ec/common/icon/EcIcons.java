/*
 * Supplies icons to Iconify. Each constant carries one font character, and key() builds the icon
 * key from the constant name by turning underscores into hyphens, so ec_scan becomes ec-scan.
 */
package com.wallet.ec.common.icon;

import com.joanzapata.iconify.Icon;

/**
 * iconfont.ttf 中的图标：key 为名称，character 为字体中的字符
 */
public enum EcIcons implements Icon {
    ;

    private final char character;

    EcIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
