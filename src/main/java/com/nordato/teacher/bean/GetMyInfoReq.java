/*
 * Carries three public string fields, uid, token and t, on top of the fields inherited from
 * BaseReq.
 */
package com.nordato.teacher.bean;

import com.norletia.open.api.req.BaseReq;

public class GetMyInfoReq extends BaseReq {
  public String uid;
  public String token;
  public String t;
}
