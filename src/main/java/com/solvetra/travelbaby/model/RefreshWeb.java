/*
 * Wraps one qid that the constructor sets and getQid returns; nothing here changes it afterward.
 */
package com.solvetra.travelbaby.model;

/**
 * 通知发现页刷新
 */

public class RefreshWeb {
  public RefreshWeb(String qid){
      this.qid=qid;
  }
    public String getQid() {
        return qid;
    }

    private  String qid;
}
