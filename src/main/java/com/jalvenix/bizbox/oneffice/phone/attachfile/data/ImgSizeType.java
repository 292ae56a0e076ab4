/*
 * Image size variants; AttFileInfo.getFilePath sends any value except none by name as imgSizeType.
 */
package com.jalvenix.bizbox.oneffice.phone.attachfile.data;

public enum ImgSizeType {
    none,
    thum,                   //썸네일
    name
}
