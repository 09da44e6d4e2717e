/* Stand-in for PictureSelector 2.x (not served): one picked picture (the path of its compressed copy). */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String compressPath;

    public LocalMedia(String path) {
        // The original path doubles as compressPath; PictureSelector keeps the two apart.
        this.compressPath = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
