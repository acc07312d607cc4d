/*
 * Registers the app's Glide module so the annotation processor generates its typed request API.
 */
package com.wallet.ui.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class LatteGlideModel extends AppGlideModule {
}
