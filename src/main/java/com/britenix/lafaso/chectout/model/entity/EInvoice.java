/*
 * Carries one electronic invoice's content; the detail screen decodes its Base64 picture.
 */
package com.britenix.lafaso.chectout.model.entity;

public class EInvoice {
    public String pdfContent;
    // Base64 编码的电子发票图片
    public String pictureContent;
}
