package com.mivorio.dev648834.app803764;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    @Override
    public final void a( GlideBuilder builder )
    {
        // Glide decodes in the 32-bit ARGB format rather than its default.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
