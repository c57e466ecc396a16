/*
 * Value type for one image path: equals and hashCode both use only path, and two null paths count
 * as equal, so Images act as set members and map keys by path.
 */
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

/**
 * 一张本地图片；两张图片路径相同即相等
 */
public class Image implements Serializable {
    public String path;

    public Image(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        Image other = (Image) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
