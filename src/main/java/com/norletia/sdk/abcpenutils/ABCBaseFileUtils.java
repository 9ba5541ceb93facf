package com.norletia.sdk.abcpenutils;

/** The pen SDK's name for the shared file helpers of org.norletia.common.util.util. */
public class ABCBaseFileUtils extends org.norletia.common.util.util.ABCBaseFileUtils {
}
