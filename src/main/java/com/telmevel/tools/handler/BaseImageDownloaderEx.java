package com.telmevel.tools.handler;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The image loader's downloader: http(s), file, content, assets and drawable URIs.
 */
public class BaseImageDownloaderEx extends BaseImageDownloader {

    public BaseImageDownloaderEx(Context context) {
        super(context);
    }
}
