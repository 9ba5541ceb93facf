/*
 * Holds a replaceable list of Page20 plus an index. getPage returns null for an index past the end
 * or a null list, and clearAll clears each page in place without removing it from the list.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import java.util.ArrayList;

public class UserPage {
  private ArrayList<Page20> pages = new ArrayList<>();
  private int index;
  private boolean changed;

  public void setPages(ArrayList<Page20> pages) {
    this.pages = pages;
  }

  public ArrayList<Page20> getPages() {
    return this.pages;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public Page20 getPage(int index) {
    if (pages == null || pages.size() <= index) {
      return null;
    }
    return pages.get(index);
  }

  public void clearAll() {
    if (pages != null) {
      for (Page20 page20 : pages) {
        page20.clear();
      }
    }
  }
}
