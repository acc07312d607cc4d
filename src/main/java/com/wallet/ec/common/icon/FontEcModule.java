/*
 * Registers an icon font with Iconify: glyphs load from iconfont.ttf and every EcIcons value is
 * offered as an icon.
 */
package com.wallet.ec.common.icon;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class FontEcModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconfont.ttf";
    }

    @Override
    public Icon[] characters() {
        return EcIcons.values();
    }
}
