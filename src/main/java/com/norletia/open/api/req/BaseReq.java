package com.norletia.open.api.req;

import java.io.Serializable;

/** Base of the request models sent to the open API; subclasses add their public fields. */
public class BaseReq implements Serializable {
}
