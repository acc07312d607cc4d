package com.wallet.ui.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequests保存默认选项所用的类型
 */
public final class GlideOptions extends RequestOptions {
}
