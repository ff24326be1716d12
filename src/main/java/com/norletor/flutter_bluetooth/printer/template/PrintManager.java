/*
 * Wraps an RNPrintHelper so callers build a printout through small steps: style methods pass fixed
 * codes or the caller's value to the helper, and output methods pass text, images, barcodes and QR
 * codes. Text, image, barcode and QR methods skip null or empty input. Style calls are separate
 * from text calls, so they have to come before the text they should shape.
 */
package com.norletor.flutter_bluetooth.printer.template;

import androidx.annotation.Nullable;

import com.norletor.flutter_bluetooth.printer.RNPrintHelper;

public class PrintManager {
  private RNPrintHelper printHelper;

  public PrintManager(RNPrintHelper printHelper) {
    super();
    this.printHelper = printHelper;
  }

  //初始化
  public void initPrinter() {
    printHelper.initPrinter();
  }

  public void cut() {
    printHelper.cut();

  }

  public void print() {
  }

  /**
   * Prints the text and then a line feed; null or empty input prints nothing, not even the feed.
   */
  public void printSingleText(String str) {
    if (str != null && !str.isEmpty()) {
      printHelper.printText(str);
      printHelper.nextLine();
    }
  }

  public void printText(String str) {
    if (str != null && !str.isEmpty()) {
      printHelper.printText(str);
    }
  }

  //字体常规
  public void fontNormal() {
    printHelper.fontSize("0");
  }

  //字体放大
  public void fontLarge() {
    printHelper.fontSize("1");
  }

  public void fontSizeNum(String num) {
    printHelper.fontSizeNum(num);
  }

  public void fontScale(int size) {
    printHelper.fontScale(size);
  }

  //对其方式靠左
  public void alignLeft() {
    printHelper.textAlign("0");
  }

  //对齐方式居中
  public void alignCenter() {
    printHelper.textAlign("1");
  }

  //对其方式靠右
  public void alignRight() {
    printHelper.textAlign("2");
  }

  //加粗文字
  public void textBold() {
    printHelper.fontBold("2");
  }

  //文字不加粗
  public void textNormal() {
    printHelper.fontBold("0");
  }

  //图片
  public void printImage(String imageName) {
    if (imageName != null && !imageName.isEmpty()) {
      printHelper.printImage(imageName);
    }
  }

  /**
   * The font is reset to normal only for a non-empty title, so a null title leaves the font as it
   * was.
   */
  public void printSingleLine(String title) {
    if (title != null && !title.isEmpty()) {
      this.fontNormal();
      this.printSingleText(title);
    }
  }

  /**
   * 获取字符串的打印宽度，单字节字符计 1，其他字符计 2
   */
  public int getTextLength(String text) {
    int textLength = 0;
    for (int j = 0; j < text.length(); j++) {
      // Chars 0 to 255 add 1 and all others add 2, so "ab中" gives 4; a null text throws
      // NullPointerException at text.length().
      if ((int) text.charAt(j) >= 0 && (int) text.charAt(j) <= 255) {
        textLength += 1;
      } else {
        textLength += 2;
      }
    }
    return textLength;
  }

  //打印横线 同行文字居中
  public void printSingleLine(String title, boolean isBold, int paperWidth) {

    String underline = "";
    if (title == null || title.isEmpty()) {
      return;
    }
    underline = "";
    int len = getTextLength(title);
    if (isBold) {
      len = len * 2;
      fontLarge();
    } else {
      fontNormal();
    }
    // len is the room left beside the title and its two spaces, and integer division makes the
    // Math.floor calls no-ops. Example: normal mode, width 32, title "Total" gives len=25 and 12
    // steps; steps 0-5 add "--", step 6 adds " Total ", and steps 7-11 add "--".
    len = paperWidth - len - 2;
    // With len below 2 the title is never added; below 0 the loop does not run, so nothing prints,
    // though the font has already changed.
    for (int x = 0; x < Math.floor(len / 2); x++) {
      if (isBold) {
        if (x < Math.floor(len / 4)) {
          underline = underline + "-";
        } else if (x == Math.floor(len / 4)) {
          underline = underline + " " + title + " ";
        } else {
          underline = underline + "-";
        }
      } else {
        if (x < Math.floor(len / 4)) {
          underline = underline + "--";
        } else if (x == Math.floor(len / 4)) {
          underline = underline + " " + title + " ";
        } else {
          underline = underline + "--";
        }
      }
    }

    printSingleText(underline);
  }

  public void printOneDCode(String barCodeString) {
    if (barCodeString != null && !barCodeString.isEmpty()) {
      printHelper.printOneDCode(barCodeString, "350", "102");
    }
  }

  public void printQR(String content, String width, String height) {
    if (content != null && !content.isEmpty()) {
      // Only a null width or height falls back to "300"; an empty string is passed on unchanged.
      if (width == null) {
        width = "300";
      }
      if (height == null) {
        height = "300";
      }
      printHelper.printQR(content, width, height);
    }
  }


  //换行
  public void nextLine() {
    printHelper.nextLine();
  }


  //按指定行距空一行，之后恢复默认行距
  public void gapStyleOne(@Nullable String gapLine) {
    if (gapLine == null) {
      gapLine = "15";
    }
    // The feed sits between the gap change and the reset, so only that one feed runs with the
    // custom gap.
    printHelper.lineGap(gapLine);
    printHelper.nextLine();
    printHelper.lineGapDefault();
  }


}
