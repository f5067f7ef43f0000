/*
 * Turns an image URL into a cache file name for Universal Image Loader. A parsable URL keeps its
 * path and query with slashes turned into underscores; other strings are MD5-hashed.
 */
package com.telmevel.tools.handler;

import com.telmevel.tools.util.EncryptionUtil;
import com.telmevel.tools.util.LogUtil;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

/**
 * 自定义文件名称生成器
 *
 */

public class FileNameWithPathGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        String fileName = imageUri;
        try {

            URL url = new URL(imageUri);

            fileName = url.getFile().replace("/", "_");

        } catch (MalformedURLException exception) {
            try {
                // If MD5 is not available, the raw string is used with slashes replaced.
                fileName = EncryptionUtil.md5Encode(imageUri);
            } catch (NoSuchAlgorithmException e) {
                fileName = imageUri.replace("/", "_");
            }
        }

        LogUtil.d("imageUrl:" + imageUri + " fileName:" + fileName);

        return fileName;
    }
}
