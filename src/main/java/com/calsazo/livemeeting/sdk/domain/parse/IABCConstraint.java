package com.calsazo.livemeeting.sdk.domain.parse;

/**
 * Decides whether parsed data of a board page is handed on to the screen.
 */
public interface IABCConstraint {
    boolean canDoCallBackData(String wbID, int pageNo);
}
