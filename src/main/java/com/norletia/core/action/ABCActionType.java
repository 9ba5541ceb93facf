package com.norletia.core.action;

/**
 * The system an action model belongs to; the whiteboard socket handles only ABC_WB_SYSTEM.
 */
public enum ABCActionType {
    ABC_WB_SYSTEM
}
