/*
 * Pairs an image path string with an int result code; the constructor sets both together and each
 * setter changes one alone. The code gives the int no fixed meaning or range.
 */
package com.lorvevio.moblie.yitu.data.events;

public class HeadPortraitEvent {
    private String imgPath;
    private int result;

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getResult() {
        return result;
    }

    public HeadPortraitEvent(String imgPath, int result) {
        this.imgPath = imgPath;
        this.result = result;
    }
}
