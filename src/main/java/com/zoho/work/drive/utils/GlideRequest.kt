package com.zoho.work.drive.utils

import com.bumptech.glide.RequestBuilder

/** A Glide request as GlideApp hands it out. */
typealias GlideRequest<T> = RequestBuilder<T>
